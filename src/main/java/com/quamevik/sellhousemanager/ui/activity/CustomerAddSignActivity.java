/*
 * Runs the screen that creates a new signed contract or re-signs an existing one. It gathers a
 * customer list, a final price, a signing date, contract, payment and special-application images,
 * and a payment plan, then posts them all as one multipart form. Starting values come from intent
 * extras: the customers, the bottom price and, in re-sign mode, the old contract. Child screens
 * and a local broadcast can replace or edit the customer list at any time. The title bar's right
 * button validates the input and can ask for confirmation when the price is below the bottom
 * price. It then adds a payment-plan fragment, and finish() removes that fragment before the
 * activity itself can close.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CustomerInfoAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.Customer;
import com.quamevik.sellhousemanager.bean.rsp.OrderSignedDetailBaseVo;
import com.quamevik.sellhousemanager.bean.rsp.PayPlansBean;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.NetWaitingDialogFragment;
import com.quamevik.sellhousemanager.ui.fragment.ReturnDetailFragment;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.DecimalFormatUtils;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.PictureUtil;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.quamevik.sellhousemanager.util.TimeUtils;
import com.quamevik.sellhousemanager.util.UnitUtils;
import com.quamevik.sellhousemanager.widget.AlertDialog;
import com.quamevik.sellhousemanager.widget.DividerItemDecoration;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lzy.imagepicker.bean.ImageItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Description:客户签约添加合同跟进
 * <p>
 */
public class CustomerAddSignActivity extends CustomerBaseAddActivity {
    /**
     * 编辑证件信息请求码
     */
    public static final int EDITCREDENTIALS = 9501;
    /**
     * 新增证件客户信息请求码
     */
    public static final int CREDENTIALSCUSTOMER = 9502;
    /**
     * 编辑证件客户信息请求码
     */
    public static final int EDITCREDENTIALSCUSTOMER = 9503;
    /**
     * 附件信息
     */
    public static final int REQUEST_ANNEXDATA = 9528;
    /**
     * 选择客户广播Action
     */
    public static final String SELECT_CUSTOMER_SUCCESS_ACTION = "com.quamevik.selectCustomer";
    /**
     * 选择客户
     */
    private static final int SELECT_CUSTOMER = 17;

    /**
     * Read-only subscription total, filled once in initView. Its value comes from the
     * "subscriptio_final_sum" extra, or from the old contract in re-sign mode.
     */
    private TextView tvTotalPrice;//签约价格
    private LinearLayout layoutImgFiles;//图片
    private TextView tvSignDate;//签约日期
    private TextView tvSignedBrokerId;//签约员工
    private TextView tvCustomerBlongToId;//客户归属
    private EditText etContractNum;//签约编号
    private EditText etFinalSum;//签约总价
    private TextView tvBuilding;//选择房间
    private TextView tvChannel;//是否为渠道
    private TextView tvAddCustomer;//添加客户
    private TextView tvCredentialsCustomer;//添加证件客户
    private Context mContext;

    /**
     * Set only after a successful response, before navigating away, so finish() sets RESULT_OK
     * instead of looking for the plan fragment.
     */
    private boolean isSignSuccess = false;  //签约是否成功

    /**
     * Each attachment kind keeps two lists. The "select" list is the one validated and uploaded.
     * The "show" list is only passed to and from the attachment screen. In re-sign mode both lists
     * start with the same ImageItem objects.
     */
    private ArrayList<ImageItem> selectContractImageList = new ArrayList<>();
    private ArrayList<ImageItem> showContractImageList = new ArrayList<>();
    private ArrayList<ImageItem> selectPaymentImageList = new ArrayList<>();
    private ArrayList<ImageItem> showPaymentImageList = new ArrayList<>();
    private ArrayList<ImageItem> selectSpecialImageList = new ArrayList<>();
    private ArrayList<ImageItem> showSpecialImageList = new ArrayList<>();

    private int businessLoanYear; //商业贷款年限
    private int housingFundLoanYear;  //公积金贷款年限
    private int payType; //付款方式
    private int bankId;//开户银行Id
    /**
     * Set only from the attachment screen's result and shown in tvSelected. In re-sign mode the
     * first label is instead summed from the three select lists.
     */
    private int selectedImageCount;//已选文件数量
    /**
     * Passed as the count argument of renameFile. The value 0 prefixes contract file names with
     * signedContract_, and any other value uses draftSignedContract_. Re-sign mode sets 1 when the
     * old contract has draft images.
     */
    private int signContractType;//签约类型
    private ArrayList<PayPlansBean> plansBeenList;//付款计划类表
    /**
     * Row index saved when a customer row is tapped, so the edit result in onActivityResult writes
     * back to that same row. It is -1 until the first tap.
     */
    private int selectPosition = -1; //选择的position
    private TextView tvSelected;//已选文件
    /**
     * Read from shared preferences in onCreate. Only the value 1 turns on the bottom-price check
     * before validation.
     */
    private int isExclusiveSale; //是否支持独销
    private double bottomPrice; //实收底价
    /**
     * Channel flag sent to the server as "1" or "0". initView and onResume keep it in step with
     * the inherited isChannel.
     */
    private String tempChannel;//渠道
    private OrderSignedDetailBaseVo signedDetailBaseVo;//合同详细数据

    /**
     * Replaced wholesale by chooser results, broadcasts and adapter callbacks, and edited in place
     * by credential edit results. The adapter receives the replacements through
     * updateCustomerData.
     */
    private ArrayList<Customer> customerList = new ArrayList<>();//当前客户列表集合

    private SwipeMenuRecyclerView recyclerView;
    private CustomerInfoAdapter customerInfoAdapter;

    private SelectCustomerInfoBroadcastReceiver selectCustomerInfoBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_add_sign);
        mContext = this;
        // The cast works because the default is an Integer 0. Any stored value must also be an
        // Integer.
        isExclusiveSale = (Integer) SharedPreferenceUtil.getValue(mContext, "isExclusiveSale", 0);
        // Without extras the list stays the empty list it was initialised with, and isChannel
        // keeps its inherited value.
        if (getIntent().getExtras() != null) {
            customerList = getIntent().getExtras().getParcelableArrayList("customer");
            bottomPrice = getIntent().getExtras().getDouble("APARTMENT_BOTTOM_PRICE");
            if (!CollectionUtils.isNullList(customerList)) {
                // Votes on the channel flag. Each customer with flag 2 adds one and every other
                // customer subtracts one, so the screen counts as channel only when flag-2
                // customers are a strict majority. Example: flags 2, 2, 1 give count 1, so
                // isChannel is true. Flags 2, 1 give 0, so it is false.
                int count = 0;
                for (Customer customer : customerList) {
                    if (customer.getChannelFlag() == 2) {
                        ++count;
                    } else {
                        --count;
                    }
                }

                if (count > 0) {
                    isChannel = true;
                } else {
                    isChannel = false;
                }
            }
        }

        // initView builds the views and customerInfoAdapter, which the result handlers and the
        // broadcast receiver registered last both update.
        initView();
        initBaseViewAndEvent(0);
        initRightEvent();
        cleanCustomer();
        registerSelectCustomerInfoBroadcastReceiver();
    }

    /**
     * 右按钮触发事件
     */
    private void initRightEvent() {
        // Also called from finish() after the plan fragment is removed. This resets the button
        // text and the listener back to this screen's step.
        setRightTilteText("下一步");
        setTitleBarClickListener(new BaseActivity.ITitleBarClickListener() {
            @Override
            public void onRightClick() {
                // 统计：新建签约-保存
                StatisticsUtil.statisticsEvent(CustomerAddSignActivity.this, "新建签约", "新建签约-保存");
                // The bottom-price comparison applies only to exclusive-sale users. Everyone else
                // goes straight to validation.
                if (isExclusiveSale == 1) {
                    // The bottom price and the typed price are both built with new
                    // BigDecimal(double), so both sides of the comparison carry the exact binary
                    // value of a double.
                    BigDecimal bottom = new BigDecimal(bottomPrice);
                    if (!TextUtils.isEmpty(etFinalSum.getText().toString())) {
                        BigDecimal finalPrice;
                        try {
                            // Thousands separators are stripped first because Double.parseDouble
                            // rejects commas. Example: "1,250,000.50" becomes "1250000.50" and
                            // parses to 1250000.5.
                            if (etFinalSum.getText().toString().contains(",")) {
                                String sum = etFinalSum.getText().toString().replaceAll(",", "");
                                finalPrice = new BigDecimal(Double.parseDouble(sum));
                            } else {
                                finalPrice = new BigDecimal(Double.parseDouble(etFinalSum.getText().toString()));
                            }
                        } catch (NumberFormatException e) {
                            // A non-numeric price stops here with a toast. No dialog or fragment
                            // is started.
                            e.printStackTrace();
                            toastMsg("请检查签约总价");
                            return;
                        }

                        // compareTo returns -1 only when the final price is strictly lower, so an
                        // equal price skips the dialog. Example: with bottom 800000, a final price
                        // of 790000 asks for confirmation and 800000 does not.
                        if (finalPrice.compareTo(bottom) == -1) {
                            // Confirming continues with the same verificationData call as the
                            // other branches. Cancelling only closes the dialog and leaves the
                            // form unchanged.
                            new AlertDialog(mContext).builder().setMsg("  签约总价已经低于销售底价，需要高层领导审批，确认继续？")
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            VdsAgent.onClick(this, v);
                                            verificationData();
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                }
                            }).show();
                        } else {
                            verificationData();
                        }
                    } else {
                        // An empty price skips the comparison and is left for checkInputInfo to
                        // reject with its own message.
                        verificationData();
                    }
                } else {
                    verificationData();
                }

            }
        });
    }


    /**
     * Runs checkInputInfo first, then parses the price with DecimalFormatUtils. It then adds the
     * payment-plan fragment over R.id.layout_content under the tag "return", the tag finish()
     * looks up. In re-sign mode the plan list, pay type, bank and loan years handed over are those
     * loaded from the old contract.
     */
    private void verificationData() {
        if (checkInputInfo()) {
            try {
                double totalPrice = DecimalFormatUtils.parse(etFinalSum.getText().toString());
                // commitAllowingStateLoss lets the add proceed even after the activity state was
                // saved. The transaction may then be lost if the activity is restored.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.layout_content, ReturnDetailFragment.getInstance(totalPrice, plansBeenList, payType, bankId, isReAction,
                                businessLoanYear, housingFundLoanYear), "return")
                        .commitAllowingStateLoss();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                toastMsg("请检查签约总价");
            } catch (ParseException e) {
                e.printStackTrace();
                toastMsg("请检查签约总价");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume from the inherited apartment fields, so the label shows whatever
        // values they hold when the screen returns to the front.
        if (!TextUtils.isEmpty(apartmentName)) {
            String str = apartmentName + "\n" + "面积：";
            // A zero surface price leaves the total text empty instead of printing 0元.
            String tempSufaceArea = apartmentSurfacePrice == 0 ? "" :
                    DecimalFormatUtils.format(apartmentSurfacePrice) + "元";
            String strArea = "\n" + "总价：" + tempSufaceArea;
            // With zero area no area number follows 面积：. Otherwise the area is appended to that
            // text and passed with the total line through UnitUtils.getSqM.
            String txt = apartmentArea == 0 ? str + strArea :
                    UnitUtils.getSqM(str + apartmentArea, strArea);
            tvChooseBuilding.setText(txt);
        }
        // isChannel can change through the SELECT_CUSTOMER result, which Android delivers before
        // onResume. The label and tempChannel are therefore refreshed here as well as in initView.
        if (isChannel) {
            tvChannel.setText("是");
            tempChannel = "1";
        } else {
            tvChannel.setText("否");
            tempChannel = "0";
        }
    }

    private void initView() {
        // isReAction is inherited and must already hold its final value here. It picks the title,
        // whether the old contract is loaded and where the broker name comes from.
        setTitle(isReAction ? "重新签约" : "新增签约");
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvSignDate = (TextView) findViewById(R.id.tv_sign_date);
        tvSignedBrokerId = (TextView) findViewById(R.id.tv_signed_broker_id);
        tvCustomerBlongToId = (TextView) findViewById(R.id.tv_customer_blong_to_id);
        layoutImgFiles = (LinearLayout) findViewById(R.id.tv_image_files);
        etContractNum = (EditText) findViewById(R.id.et_contract_num);
        etFinalSum = (EditText) findViewById(R.id.et_final_sum);
        etFinalSum.setFilters(new InputFilter[]{DecimalFormatUtils.getInputFilter(2)});
        tvChannel = (TextView) findViewById(R.id.tv_customer_chanel);
        if (isChannel) {
            tvChannel.setText("是");
            tempChannel = "1";
        } else {
            tvChannel.setText("否");
            tempChannel = "0";
        }

        tvSignDate.setText(TimeUtils.getTodayOrderFormat());
        //获取本地保存的userName
        String signedBrokerId = (String) SharedPreferenceUtil.getValue(mContext, "userName", "null");
        tvCustomerBlongToId.setText(signedBrokerId);
        tvBuilding = (TextView) findViewById(R.id.tv_choose_building);
        // Zero when the extra is absent. In re-sign mode it is replaced by the old contract's
        // subscription total before it is shown.
        double finalSum = getIntent().getDoubleExtra("subscriptio_final_sum", 0);
        tvSelected = (TextView) findViewById(R.id.tv_selected);
        ininEvent();
        if (isReAction) {
            // The old contract arrives as a Parcelable extra. When it is missing, every field
            // keeps its new-sign default, but the broker name is still not taken from
            // "SignedBroker".
            signedDetailBaseVo = getIntent().getParcelableExtra("KEY_OLD_DATA");
            if (signedDetailBaseVo != null) {
                apartmentArea = signedDetailBaseVo.getArea();
                etContractNum.setText(signedDetailBaseVo.getContractNum());
                finalSum = signedDetailBaseVo.getSubscriptionFinalSum();
                etFinalSum.setText(DecimalFormatUtils.format(signedDetailBaseVo.getFinalSum()));
                if (isChannel) {
                    tvChannel.setText("是");
                } else {
                    tvChannel.setText("否");
                }

                //签约合同
                if (!CollectionUtils.isNullList(signedDetailBaseVo.getSignedContractImage())) {
                    signContractType = 0;
                    for (int i = 0; i < signedDetailBaseVo.getSignedContractImage().size(); i++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = signedDetailBaseVo.getSignedContractImage().get(i).getImageUrl();
                        // A non-zero imageDataRelationId marks an image already stored on the
                        // server. updateFromData sends these ids instead of uploading the files
                        // again.
                        imageItem.imageDataRelationId = signedDetailBaseVo.getSignedContractImage().get(i).getImageDataRelationId();
                        selectContractImageList.add(imageItem);
                        showContractImageList.add(imageItem);
                    }
                }
                //草签合同
                if (!CollectionUtils.isNullList(signedDetailBaseVo.getDraftSignedContractImage())) {
                    signContractType = 1;
                    for (int i = 0; i < signedDetailBaseVo.getDraftSignedContractImage().size(); i++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = signedDetailBaseVo.getDraftSignedContractImage().get(i).getImageUrl();
                        imageItem.imageDataRelationId = signedDetailBaseVo.getDraftSignedContractImage().get(i).getImageDataRelationId();
                        selectContractImageList.add(imageItem);
                        showContractImageList.add(imageItem);
                    }
                }
                //首期单据
                if (!CollectionUtils.isNullList(signedDetailBaseVo.getInitialPaymentImage())) {
                    for (int i = 0; i < signedDetailBaseVo.getInitialPaymentImage().size(); i++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = signedDetailBaseVo.getInitialPaymentImage().get(i).getImageUrl();
                        imageItem.imageDataRelationId = signedDetailBaseVo.getInitialPaymentImage().get(i).getImageDataRelationId();
                        selectPaymentImageList.add(imageItem);
                        showPaymentImageList.add(imageItem);
                    }
                }
                //特殊申请
                if (!CollectionUtils.isNullList(signedDetailBaseVo.getSpecialApplyImage())) {
                    for (int i = 0; i < signedDetailBaseVo.getSpecialApplyImage().size(); i++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = signedDetailBaseVo.getSpecialApplyImage().get(i).getImageUrl();
                        imageItem.imageDataRelationId = signedDetailBaseVo.getSpecialApplyImage().get(i).getImageDataRelationId();
                        selectSpecialImageList.add(imageItem);
                        showSpecialImageList.add(imageItem);
                    }
                }
                // The old plan, pay type and bank are kept in fields so verificationData can hand
                // them to the plan fragment.
                plansBeenList = signedDetailBaseVo.getPayPlans();
                payType = signedDetailBaseVo.getPayType();
                bankId = signedDetailBaseVo.getBank();
                tvSignDate.setText(TimeUtils.getOrderFormatDate(signedDetailBaseVo.getSignedDate()));

                businessLoanYear = signedDetailBaseVo.getBusinessLoanYear();
                housingFundLoanYear = signedDetailBaseVo.getHousingFundLoanYear();
                // Only the local variable changes. tvSignedBrokerId is set from it below, while
                // tvCustomerBlongToId keeps the stored user name set earlier.
                signedBrokerId = signedDetailBaseVo.getSignedBrokerName();
            }
            // Sums the three kinds. Example: 2 contract, 1 payment and 0 special images show 已选3张.
            tvSelected.setText("已选" + (selectContractImageList.size() + selectPaymentImageList.size() + selectSpecialImageList.size()) + "张");
        } else {
            // A new sign takes the broker name from the "SignedBroker" extra, and it is null when
            // that extra is absent.
            signedBrokerId = getIntent().getStringExtra("SignedBroker");
        }
        tvTotalPrice.setText(DecimalFormatUtils.format(finalSum) + " 元");
        tvSignedBrokerId.setText(signedBrokerId);

        // Opens the attachment screen with all six lists and the contract type. Its
        // REQUEST_ANNEXDATA result replaces them all in onActivityResult.
        tvSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectContractImageList", selectContractImageList);
                bundle.putSerializable("selectPaymentImageList", selectPaymentImageList);
                bundle.putSerializable("selectSpecialImageList", selectSpecialImageList);

                bundle.putSerializable("showContractImageList", showContractImageList);
                bundle.putSerializable("showPaymentImageList", showPaymentImageList);
                bundle.putSerializable("showSpecialImageList", showSpecialImageList);
                if (isReAction) {
                    bundle.putBoolean("isReAction", true);
                }
                bundle.putInt("signContractType", signContractType);
                IntentUtils.showActivityForResult(CustomerAddSignActivity.this, CustomerAddSignAnnexDataActivity.class, bundle, REQUEST_ANNEXDATA);
            }
        });

        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        // The adapter receives this list object. Later replacements of customerList are pushed to
        // it through updateCustomerData or addCustomerData.
        customerInfoAdapter = new CustomerInfoAdapter(this, customerList, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL)); // 添加分割线。
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(customerInfoAdapter);

        customerInfoAdapter.setOnItemClickLitener(new CustomerInfoAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Saved so that the EDITCREDENTIALS or EDITCREDENTIALSCUSTOMER result can be
                // written back into this row.
                selectPosition = position;
                Bundle bundle = new Bundle();
                bundle.putParcelable("customer", customerList.get(position));
                //点击进入客户信息填充页面
                if (customerList.get(position).getCustomerType() == 0) {//进入证件信息编辑页面
                    IntentUtils.showActivityForResult(CustomerAddSignActivity.this,
                            EditCredentialsInfoActivity.class, bundle, EDITCREDENTIALS);
                } else {//进入证件客户信息编辑页面
                    IntentUtils.showActivityForResult(CustomerAddSignActivity.this,
                            EditCredentialsCustomerActivity.class, bundle, EDITCREDENTIALSCUSTOMER);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemModify(ArrayList<Customer> mCustomerList) {
                // The adapter hands back its edited list, and the activity adopts it so validation
                // and upload read the same data the rows show.
                customerList = mCustomerList;
                customerInfoAdapter.notifyDataSetChanged();

            }
        });

        tvAddCustomer = (TextView) findView(R.id.tv_add_customer);
        tvCredentialsCustomer = (TextView) findView(R.id.tv_credentials_customer);
        //添加客户
        tvAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                // The chooser receives the current list. Its SELECT_CUSTOMER result replaces both
                // the list and isChannel.
                bundle.putParcelableArrayList("customer", customerList);
                bundle.putInt("type", 0);
                //直接跳转到选择客户列表界面去查询添加
                IntentUtils.showActivityForResult(CustomerAddSignActivity.this, CustomerChooseCusActivity.class, bundle, SELECT_CUSTOMER);
            }
        });

        //添加证件客户
        tvCredentialsCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //进入到证件客户信息编辑页面
                IntentUtils.showActivityForResult(CustomerAddSignActivity.this,
                        EditCredentialsCustomerActivity.class, CREDENTIALSCUSTOMER);
            }
        });
    }

    /**
     * Gives every row one red delete item on the right side. Its width comes from R.dimen.dimen_60
     * and it fills the row height. No left-side item is added.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dimen_60);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            //删除
            SwipeMenuItem deleteItem = new SwipeMenuItem(CustomerAddSignActivity.this)
                    .setBackground(R.color.color_FF3300)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };


    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the row is removed, so no open menu is left on a deleted
            // row.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int position = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            // -1：右侧菜单
            if (direction == -1) {
                customerInfoAdapter.deleteCustomerData(position);
            }
        }
    };

    /**
     * 保存表单数据
     *
     * @param payType     付款类型
     * @param bankId      开户银行Id
     * @param plansBeens  付款计划
     */
    public void saveFromData(int payType, int bankId,
                             ArrayList<PayPlansBean> plansBeens, String businessLoanYear, String housingFundLoanYear) {

        // Without network only a toast is shown and nothing is sent. Otherwise the waiting dialog
        // is added first and passed on, so the request callbacks can dismiss it on both success
        // and error.
        if (!NetUtils.isNetworkAvailable()) {
            Toast.makeText(this, R.string.label_hint_net_error, Toast.LENGTH_SHORT).show();
        } else {
            // 显示等待框
            NetWaitingDialogFragment fragment = new NetWaitingDialogFragment();
            getSupportFragmentManager().beginTransaction().add(fragment, "wait").commitAllowingStateLoss();
            saveFromData(fragment, payType, bankId, plansBeens, businessLoanYear, housingFundLoanYear);
        }
    }

    /**
     * 重命名
     */
    private File renameFile(String fileName, String tag, int count) {
        // Moves the picked image into PictureUtil.getImagePath under a prefixed name built from
        // tag. Example: tag "IMG_01.jpg" with count 1 becomes draftSignedContract_IMG_01.jpg, and
        // count 0 gives signedContract_IMG_01.jpg. Any exception is printed and the method returns
        // null.
        File renamed = null;
        try {
            File file = new File(fileName);
            StringBuilder builder = new StringBuilder(128);
            if (!TextUtils.isEmpty(tag)) {
                // Splits at the last dot, so only the final extension is kept apart. A tag with no
                // dot gets no extension.
                int dot = tag.lastIndexOf(".");
                String filePrefix = dot < 0 ? tag : tag.substring(0, dot);
                String extension = dot < 0 ? "" : tag.substring(dot, tag.length());

                if (count == 0) {
                    builder.append("signedContract_").append(filePrefix).append(extension);
                } else {
                    builder.append("draftSignedContract_").append(filePrefix).append(extension);
                }
            }
            renamed = new File(PictureUtil.getImagePath(this), builder.toString());
            file.renameTo(renamed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return renamed;
    }

    /*
     *真正保存数据
	 */
    private void saveFromData(final NetWaitingDialogFragment fragment, int payType, int bankId, ArrayList<PayPlansBean> plansBeens, String businessLoanYear, String housingFundLoanYear) {
        // Re-sign mode goes to updateFromData, which uses a different endpoint and field set. The
        // branch below builds a brand-new signed contract.
        if (isReAction) {
            updateFromData(fragment, payType, bankId, plansBeens, businessLoanYear, housingFundLoanYear);
        } else {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("aptId", "" + aptId);
            // demandId is sent as subscriptionId here, but as id in updateFromData.
            paramsMap.put("subscriptionId", "" + demandId);
            // Sent as the raw text of the field, whereas updateFromData sends the parsed number.
            paramsMap.put("finalSum", "" + etFinalSum.getText().toString());
            paramsMap.put("payType", "" + payType);
            // The bank is included only for pay types 2, 3 and 4. Other pay types omit the field.
            if (payType > 1 && payType < 5) {
                paramsMap.put("bank", "" + bankId);
            }
            paramsMap.put("signDate", "" + tvSignDate.getText().toString());
            paramsMap.put("channel", tempChannel);
            List<Customer> normalCustomerList = new ArrayList<>();
            List<Customer> certificateCustomerList = new ArrayList<>();
            // Customers are split by type into two JSON arrays. A customer whose type is neither 0
            // nor 1 appears in neither array.
            if (!CollectionUtils.isNullList(customerList)) {
                for (Customer customer : customerList) {
                    if (customer.getCustomerType() == 0) {
                        normalCustomerList.add(customer);
                    } else if (customer.getCustomerType() == 1) {
                        certificateCustomerList.add(customer);
                    }
                }
            }
            paramsMap.put("customerInfo", new Gson().toJson(normalCustomerList));
            paramsMap.put("certificateClientInfo", new Gson().toJson(certificateCustomerList));
            paramsMap.put("payPlans", new Gson().toJson(plansBeens));
            paramsMap.put("businessLoanYear", businessLoanYear);
            paramsMap.put("housingFundLoanYear", housingFundLoanYear);
            HashMap<String, File> fileHashMap = new HashMap<>();

            // Contract images are renamed before upload and keyed by their new absolute path.
            // Payment and special images keep their own paths as keys, so two items with the same
            // path collapse into one entry.
            for (int i = 0; i < selectContractImageList.size(); i++) {
                //重命名
                File file = renameFile(selectContractImageList.get(i).path, selectContractImageList.get(i).name, signContractType);
                fileHashMap.put(file.getAbsolutePath(), file);
            }

            for (int i = 0; i < selectPaymentImageList.size(); i++) {
                File file = new File(selectPaymentImageList.get(i).path);
                fileHashMap.put(selectPaymentImageList.get(i).path, file);
            }

            for (int i = 0; i < selectSpecialImageList.size(); i++) {
                File file = new File(selectSpecialImageList.get(i).path);
                fileHashMap.put(selectSpecialImageList.get(i).path, file);
            }
            // Multipart POST carrying every form field plus every file under the part name
            // imageFiles. The builder goes through HttpService.buildWithHeader before execute.
            HttpService.buildWithHeader(OkHttpUtils.post()
                    .url(HttpUrl.SERVER + "/api/v1/app/orderSigneds")
                    .params(paramsMap)
                    .files("imageFiles", fileHashMap)
            ).execute(new NetResponse<SignResult>() {

                @Override
                public void onError(Call call, Exception e) {
                    // On failure only the dialog is dismissed. The form, lists and fragments stay
                    // as they were, so the user can submit again.
                    Toast.makeText(mContext, "服务器异常，请再次提交", Toast.LENGTH_SHORT).show();
                    fragment.dismissAllowingStateLoss();
                }

                @Override
                public void onResponse(NetResult<SignResult> response) {

                    fragment.dismissAllowingStateLoss();
                    // Code 0 means success. PictureUtil.deleteAlbuPath runs first, and
                    // isSignSuccess is set before navigating so finish() reports RESULT_OK instead
                    // of removing the plan fragment.
                    if (response.getCode() == 0) {
                        PictureUtil.deleteAlbuPath(mContext);
                        Toast.makeText(mContext, "新增签约成功", Toast.LENGTH_SHORT).show();
                        isSignSuccess = true;
                        jump2SignActivity();
                    } else {
                        // Any non-zero code shows the server's message and keeps the screen open.
                        Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    /*
     *更新到服务器--重新签约
     */
    private void updateFromData(final NetWaitingDialogFragment fragment, int payType, int bankId, ArrayList<PayPlansBean> plansBeens, String businessLoanYear, String housingFundLoanYear) {

        // Sends the contract number, signContractType and the comma-joined ids of kept server
        // images, on top of the fields a new sign sends.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", "" + demandId);
        paramsMap.put("contractNum", "" + etContractNum.getText().toString());
        // On a ParseException no finalSum entry is added to the map.
        try {
            paramsMap.put("finalSum", "" + DecimalFormatUtils.parse(etFinalSum.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        paramsMap.put("payType", "" + payType);
        if (payType > 1 && payType < 5) {
            paramsMap.put("bank", "" + bankId);
        }
        paramsMap.put("signDate", "" + tvSignDate.getText().toString());
        paramsMap.put("channel", tempChannel);

        List<Customer> normalCustomerList = new ArrayList<>();
        List<Customer> certificateCustomerList = new ArrayList<>();
        if (!CollectionUtils.isNullList(customerList)) {
            for (Customer customer : customerList) {
                if (customer.getCustomerType() == 0) {
                    normalCustomerList.add(customer);
                } else if (customer.getCustomerType() == 1) {
                    certificateCustomerList.add(customer);
                }
            }
        }

        paramsMap.put("customerInfo", new Gson().toJson(normalCustomerList));
        paramsMap.put("certificateClientInfo", new Gson().toJson(certificateCustomerList));
        paramsMap.put("businessLoanYear", businessLoanYear);
        paramsMap.put("housingFundLoanYear", housingFundLoanYear);
        paramsMap.put("payPlans", new Gson().toJson(plansBeens));
        paramsMap.put("signContractType", "" + signContractType);
        HashMap<String, File> fileHashMap = new HashMap<>();
        // Collects the ids of server images that are still selected. Only items with id 0, meaning
        // newly picked, are put in the file map.
        StringBuilder existImageRelationIds = new StringBuilder();

        if (!CollectionUtils.isNullList(selectContractImageList)) {
            for (int i = 0; i < selectContractImageList.size(); i++) {
                if (selectContractImageList.get(i).imageDataRelationId != 0) {
                    existImageRelationIds.append(selectContractImageList.get(i).imageDataRelationId + ",");
                } else {
                    File file = renameFile(selectContractImageList.get(i).path, selectContractImageList.get(i).name, signContractType);
                    fileHashMap.put(file.getAbsolutePath(), file);
                }
            }
        }
        if (!CollectionUtils.isNullList(selectPaymentImageList)) {
            for (int i = 0; i < selectPaymentImageList.size(); i++) {
                if (selectPaymentImageList.get(i).imageDataRelationId != 0) {
                    existImageRelationIds.append(selectPaymentImageList.get(i).imageDataRelationId + ",");
                } else {
                    File file = new File(selectPaymentImageList.get(i).path);
                    fileHashMap.put(selectPaymentImageList.get(i).path, file);
                }
            }
        }

        if (!CollectionUtils.isNullList(selectSpecialImageList)) {
            for (int i = 0; i < selectSpecialImageList.size(); i++) {
                if (selectSpecialImageList.get(i).imageDataRelationId != 0) {
                    existImageRelationIds.append(selectSpecialImageList.get(i).imageDataRelationId + ",");
                } else {
                    File file = new File(selectSpecialImageList.get(i).path);
                    fileHashMap.put(selectSpecialImageList.get(i).path, file);
                }
            }
        }
        // Drops the trailing comma. Example: ids 12 and 40 build "12,40," and become "12,40". With
        // no kept images it stays empty and is sent as an empty string.
        if (existImageRelationIds.length() > 0) {
            existImageRelationIds.deleteCharAt(existImageRelationIds.length() - 1);
        }
        paramsMap.put("existImageRelationIds", existImageRelationIds.toString());

        HttpService.buildWithHeader(OkHttpUtils.post()
                .url(HttpUrl.SERVER + "/api/v1/app/orderSigneds/updateSigned")
                .params(paramsMap)
                .files("imageFiles", fileHashMap)
        ).execute(new NetResponse<SignResult>() {

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(mContext, "服务器异常，请再次提交", Toast.LENGTH_SHORT).show();
                fragment.dismissAllowingStateLoss();
            }

            @Override
            public void onResponse(NetResult<SignResult> response) {

                fragment.dismissAllowingStateLoss();
                if (response.getCode() == 0) {
                    PictureUtil.deleteAlbuPath(mContext);
                    Toast.makeText(mContext, "重新签约成功", Toast.LENGTH_SHORT).show();
                    isSignSuccess = true;
                    // finish() runs with isSignSuccess already true, so it sets RESULT_OK and
                    // closes. jump2SignActivity then starts the main and list screens.
                    finish();
                    jump2SignActivity();
                } else {
                    Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 保存成功跳转到签约列表界面去刷新数据
     */
    private void jump2SignActivity() {
        //跳转到签约列表页面去获取数据
        Intent mainIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity back to the front and removes
        // the activities above it, instead of creating a second instance. The sign list is then
        // started on top of it.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainIntent);
        Intent signListIntent = new Intent(this, CustomerSignActivity.class);
        startActivity(signListIntent);
        finish();
    }

    /**
     * Response body type for both sign endpoints, handed to NetResponse as its generic type. It
     * holds only the id field.
     */
    public static class SignResult {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * 检测输入框的内容是否正确
     */
    private boolean checkInputInfo() {
        // Checks run in a fixed order and the first failure returns false with its own toast. The
        // order is customers, their credentials and address, room, final sum, belong-to and then
        // contract images.
        if (customerList.size() == 0) {
            toastMsg("请选择客户");
            return false;
        } else {
            if (!CollectionUtils.isNullList(customerList)) {
                List<Customer> normalCustomerList = new ArrayList<>();
                if (!CollectionUtils.isNullList(customerList)) {
                    for (Customer customer : customerList) {
                        if (customer.getCustomerType() == 0) {
                            normalCustomerList.add(customer);
                        }
                    }
                }
                // Only type-0 customers are checked. mSatisfyNum counts those with a credential
                // number, and mCompleteNum counts those that also have an address and postcode.
                // Example: two customers with numbers, one of them with address and postcode, give
                // 2 and 1, which passes both checks.
                int mSatisfyNum = 0;
                int mCompleteNum = 0;
                for (Customer customer : normalCustomerList) {
                    if (!TextUtils.isEmpty(customer.getCredentialNo())) {
                        ++mSatisfyNum;
                    }
                    if (!TextUtils.isEmpty(customer.getCredentialNo())) {
                        if (!TextUtils.isEmpty(customer.getAddress()) && !TextUtils.isEmpty(customer.getPostcode())) {
                            ++mCompleteNum;
                        }
                    }
                }
                // A list with no type-0 customers leaves mCompleteNum at 0 and fails here, even
                // when certificate customers are present.
                if (mCompleteNum <= 0) {
                    toastMsg("请保证至少一个客户的证件，联系地址和邮编信息完整");
                    return false;
                }
                if (mSatisfyNum < normalCustomerList.size()) {
                    toastMsg("请保证所有客户的证件类型和证件号码完整");
                    return false;
                }
            }
            if (TextUtils.isEmpty(tvBuilding.getText().toString())) {
                toastMsg("请选择房间");
                return false;
            } else if (TextUtils.isEmpty(etFinalSum.getText().toString())) {
                toastMsg("请输入成交总价");
                return false;
            } else if (TextUtils.isEmpty(tvCustomerBlongToId.getText().toString())) {
                toastMsg("请输入客户归属");
                return false;
            } else if (CollectionUtils.isNullList(selectContractImageList)) {
                toastMsg("请完善附件资料");
                return false;
            }
            return true;
        }
    }

    private void ininEvent() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //新增签约附加文件选中数据返回
        if (requestCode == REQUEST_ANNEXDATA && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                //已选择图片数量
                selectedImageCount = data.getIntExtra("selectedImageCount", 0);
                //签约合同
                selectContractImageList = (ArrayList<ImageItem>) data.getSerializableExtra("selectContractImageList");
                //首期单据
                selectPaymentImageList = (ArrayList<ImageItem>) data.getSerializableExtra("selectPaymentImageList");
                //特殊申请
                selectSpecialImageList = (ArrayList<ImageItem>) data.getSerializableExtra("selectSpecialImageList");

                //签约合同
                showContractImageList = (ArrayList<ImageItem>) data.getSerializableExtra("showContractImageList");
                //首期单据
                showPaymentImageList = (ArrayList<ImageItem>) data.getSerializableExtra("showPaymentImageList");
                //特殊申请
                showSpecialImageList = (ArrayList<ImageItem>) data.getSerializableExtra("showSpecialImageList");


                signContractType = data.getIntExtra("signContractType", 0);
                tvSelected.setText("已选" + selectedImageCount + "张");
            }
        } else if (requestCode == EDITCREDENTIALS && resultCode == RESULT_OK) {
            //修改只能修改聘卖双方的证件信息
            //更新列表并且刷新界面即可
            if (data.getExtras() != null) {
                // Writes the edited credential fields into the row saved in selectPosition and
                // refreshes only that row.
                customerList.get(selectPosition).setCredentialNo(data.getExtras().getString("credentialsNo"));
                customerList.get(selectPosition).setCredentialType(data.getExtras().getInt("credentialsType"));
                customerList.get(selectPosition).setAddress(data.getExtras().getString("address"));
                customerList.get(selectPosition).setPostcode(data.getExtras().getString("postCode"));
                customerInfoAdapter.notifyItemChanged(selectPosition);
            }
        } else if (requestCode == EDITCREDENTIALSCUSTOMER && resultCode == RESULT_OK) {
            //更新列表并且刷新界面即可--对应位置修改
            if (data.getExtras() != null) {
                Customer customer = data.getExtras().getParcelable("customer");
                // Copies each field onto the existing Customer instead of swapping the object, so
                // fields the editor does not return stay as they were.
                customerList.get(selectPosition).setCustomerName(customer.getCustomerName());
                customerList.get(selectPosition).setPhone(customer.getPhone());
                customerList.get(selectPosition).setCredentialNo(customer.getCredentialNo());
                customerList.get(selectPosition).setCredentialType(customer.getCredentialType());
                customerList.get(selectPosition).setAddress(customer.getAddress());
                customerList.get(selectPosition).setPostcode(customer.getPostcode());
                customerInfoAdapter.notifyItemChanged(selectPosition);
            }
        } else if (requestCode == CREDENTIALSCUSTOMER && resultCode == RESULT_OK) {
            //新增证件客户--在末尾添加
            if (data.getExtras() != null) {
                // Appends the new customer, then hands the whole list to the adapter.
                customerList.add((Customer) data.getExtras().getParcelable("customer"));
                customerInfoAdapter.addCustomerData(customerList);
            }
        }
        else if (requestCode == SELECT_CUSTOMER && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                // The chooser returns the full new list and the channel flag. The following
                // onResume then updates the channel label and tempChannel from isChannel.
                customerList = data.getExtras().getParcelableArrayList("customer");
                isChannel = data.getExtras().getBoolean("isChannel");
                customerInfoAdapter.updateCustomerData(customerList);
            }
        }
    }

    @Override
    public void finish() {
        // Every finish() call passes through here. While the fragment tagged "return" exists and
        // no sign has succeeded, it is removed and the right button is reset, and the activity
        // stays open. After a successful sign, RESULT_OK is set and the activity closes.
        if (isSignSuccess) {
            setResult(RESULT_OK);
        } else {
            Fragment aReturn = getSupportFragmentManager().findFragmentByTag("return");
            if (aReturn != null) {
                getSupportFragmentManager().beginTransaction().remove(aReturn).commitAllowingStateLoss();
                initRightEvent();
                return;
            }
        }
        super.finish();
    }

    @Override
    protected boolean needShowCustomerInfo() {
        return false;
    }


    /**
     * Replaces the list with the one carried by a SELECT_CUSTOMER_SUCCESS_ACTION broadcast. Unlike
     * the SELECT_CUSTOMER result, it leaves isChannel unchanged.
     */
    private class SelectCustomerInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null) {
                customerList = intent.getExtras().getParcelableArrayList("customer");
                customerInfoAdapter.updateCustomerData(customerList);
            }
        }
    }


    /**
     * 注册广播
     */
    private void registerSelectCustomerInfoBroadcastReceiver() {
        selectCustomerInfoBroadcastReceiver = new SelectCustomerInfoBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SELECT_CUSTOMER_SUCCESS_ACTION);
        // The export flag exists from API 33 (TIRAMISU). RECEIVER_NOT_EXPORTED stops other apps
        // from delivering broadcasts to this receiver. Older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(selectCustomerInfoBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(selectCustomerInfoBroadcastReceiver, intentFilter);
        }
    }

    /**
     * 解除注册
     */
    private void unRegisterSelectCustomerInfoBroadcastReceiver() {
        // Skips unregistering when no receiver was created, since unregisterReceiver throws for a
        // receiver that was never registered.
        if (selectCustomerInfoBroadcastReceiver != null) {
            unregisterReceiver(selectCustomerInfoBroadcastReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made at the end of onCreate, so the receiver stops updating
        // the adapter once the activity is destroyed.
        unRegisterSelectCustomerInfoBroadcastReceiver();
    }


}
