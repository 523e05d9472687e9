/*
 * Screen for creating a subscription order for the chosen customers and apartment, or, when the
 * inherited isReAction flag is set, re-submitting an earlier one prefilled from the "KEY_OLD_DATA"
 * extra. onCreate reads intent extras and preferences. initView then fills default and prefilled
 * values, and ininEvent wires the title-bar save button, the date pickers, the channel picker and
 * the attachment link. A save tap records statistics and may ask for confirmation when exclusive
 * sale is on and the total is below the floor price. checkInputInfo then validates, and
 * saveFromData posts a multipart form to the create endpoint, or through updateFromData to the
 * update endpoint. The four image lists go to AnnexDataActivity in a bundle, and onActivityResult
 * takes back replacements.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.SellParam;
import com.quamevik.sellhousemanager.bean.rsp.OrderSubscriptionDetailBaseVo;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.service.ICalenderCallback;
import com.quamevik.sellhousemanager.service.INetSuccess;
import com.quamevik.sellhousemanager.service.IOptionListCallback;
import com.quamevik.sellhousemanager.service.SellParamService;
import com.quamevik.sellhousemanager.ui.fragment.NetWaitingDialogFragment;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.DecimalFormatUtils;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.ListenerUtils;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.quamevik.sellhousemanager.util.TimeUtils;
import com.quamevik.sellhousemanager.util.UnitUtils;
import com.quamevik.sellhousemanager.view.ItemSelectedView;
import com.quamevik.sellhousemanager.widget.AlertDialog;
import com.lzy.imagepicker.bean.ImageItem;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 新建认购
 */
public class CustomerAddSubscriptionActivity extends CustomerBaseAddActivity {

    private TextView tvArea;
    private TextView tvTotalPrice;
    private TextView tvSignDate;
    private TextView tvSigner;
    private TextView tvCustomerBlongToId;
    private EditText etDeposit;
    private TextView tvDepositDate;
    private TextView tvSignContactDate;
    private RelativeLayout rlDepositDate;
    private RelativeLayout rlSignContactDate;
    private RelativeLayout rlSignDate;
    private ItemSelectedView isvChannel;
    private TextView tvChannel;
    /**
     * Set to "1" or "0" from the inherited isChannel flag just before each request and sent as the
     * channel parameter.
     */
    private String tempChannel;
    private TextView tvSelected;
    private TextView tvBuilding;
    private String event;
    private EditText etFinalSum;  // 认购总价
    private EditText etSubscriptionNumber; // 认购编号
    /**
     * Read from the "PLEDGEDID" extra and 0 when absent; sent as pledgedId on create and as id on
     * update.
     */
    private int demandId; // 需求管理Id
    private Context mContext;
    private List<OrderSubscriptionDetailBaseVo.InformContractImage> informContractImages; // 告知合同图片
    private List<OrderSubscriptionDetailBaseVo.SubscriptionContractImage> subscriptionContractImages; // 认购合同图片
    /**
     * Count handed back by AnnexDataActivity; only used to refresh the "已选N张" label.
     */
    private int selectedImageCount;
    /**
     * The select lists are what gets uploaded, while the show lists only travel to and from
     * AnnexDataActivity. Items loaded from an earlier subscription carry a nonzero
     * imageDataRelationId and new picks keep 0, and updateFromData relies on that to tell them
     * apart.
     */
    private ArrayList<ImageItem> selectCustomerImageList = new ArrayList<>(); // 选择的告知函图片
    private ArrayList<ImageItem> selectSubscriptionImageList = new ArrayList<>(); // 选择的认购图片
    private ArrayList<ImageItem> showCustomerImageList = new ArrayList<>(); // 显示的告知函图片
    private ArrayList<ImageItem> showSubscriptionImageList = new ArrayList<>(); // 显示的认购图片
    /**
     * Request code used to open AnnexDataActivity; onActivityResult only accepts results carrying
     * it.
     */
    public static final int REQUEST_ANNEXDATA = 9528;
    /**
     * Read from "APARTMENT_BOTTOM_PRICE". Bundle.getDouble yields 0 when the key is missing, and
     * the save handler then falls back to the inherited apartmentBottomPrice.
     */
    private double bottomPrice;  // 销售底价传进来的值
    /**
     * Read from the "isExclusiveSale" preference with default 0; only the value 1 turns on the
     * floor-price check in the save handler.
     */
    private int isExclusiveSale; // 是否开启独家销售0:未开启，1:已开启
    /**
     * Filled from the sell parameters in initData and added to today's date to give the default
     * expected signing date.
     */
    private int subscriptionToSignedDay; // 默认预计签约天数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_add_subscription);
        event = getIntent().getExtras().getString("event");
        mContext = this;
        isExclusiveSale = (int) SharedPreferenceUtil.getValue(mContext, "isExclusiveSale", 0); // 是否开启独家销售
        if (getIntent().getExtras() != null){
            bottomPrice = getIntent().getExtras().getDouble("APARTMENT_BOTTOM_PRICE");
        }
        // The base views are set up first, then initView, which must run before ininEvent.
        // ininEvent attaches a click listener to tvSelected, which only initView looks up, so the
        // reverse order would hit a null field.
        initBaseViewAndEvent(0);
        initView();
        ininEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the room summary and channel label pick up
        // apartment or channel values set while another screen was on top.
        if (!TextUtils.isEmpty(apartmentName)) {
            // 选择房源后显示具体信息楼栋-房间 + 面积 + 总价
            String roomName = apartmentName + "\n" + "面积：";
            // A surface price of 0 leaves the price part empty after "总价："; any other price is
            // formatted and followed by "元".
            String roomPrice = "\n" + "总价：" + (apartmentSurfacePrice == 0 ? "" : DecimalFormatUtils.format(apartmentSurfacePrice) + "元");
            // When the area is 0 the name and price are joined as plain text; otherwise the name
            // with the area appended and the price line are passed to UnitUtils.getSqM.
            tvChooseBuilding.setText(apartmentArea == 0 ? roomName + roomPrice : UnitUtils.getSqM(roomName + apartmentArea, roomPrice));
        }
        if (isChannel) {
            tvChannel.setText("是");
        } else {
            tvChannel.setText("否");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        initData();
        // Title and right-button text depend on isReAction; the right button is the save action
        // wired in ininEvent.
        setTitle(isReAction ? "重新认购" : "新建认购");
        setRightTilteText("保存");

        tvArea = (TextView) findViewById(R.id.tv_area);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvDepositDate = (TextView) findViewById(R.id.tv_deposit_date);
        tvSignContactDate = (TextView) findViewById(R.id.tv_sign_contact_date);

        tvSignDate = (TextView) findViewById(R.id.tv_sign_date);
        tvSigner = (TextView) findViewById(R.id.tv_signer);
        tvCustomerBlongToId = (TextView) findViewById(R.id.tv_customer_blong_to_id);
        etFinalSum = (EditText) findViewById(R.id.et_final_sum);
        etFinalSum.setFilters(new InputFilter[]{DecimalFormatUtils.getInputFilter(2)});
        etSubscriptionNumber = (EditText) findViewById(R.id.et_subscription_number);
        etDeposit = (EditText) findViewById(R.id.et_deposit);
        etDeposit.setFilters(new InputFilter[]{DecimalFormatUtils.getInputFilter(2)});
        rlDepositDate = (RelativeLayout) findViewById(R.id.rl_deposit_date);
        rlSignContactDate = (RelativeLayout) findViewById(R.id.rl_sign_contact_date);
        rlSignDate = (RelativeLayout) findViewById(R.id.rl_sign_date);
        isvChannel = (ItemSelectedView) findViewById(R.id.isv_channel);
        isvChannel.setTag(new Integer(0));
        // Deposit and signing dates default to today in the order format; in re-action mode the
        // branch below overwrites them with the stored dates.
        tvDepositDate.setText(TimeUtils.getTodayOrderFormat());
        tvSignDate.setText(TimeUtils.getTodayOrderFormat());
        // Signer and customer-owner labels both show the stored user name, or the literal text
        // "null" when none is stored. The requests send userId for these roles, not the label
        // text.
        String userName = (String) SharedPreferenceUtil.getValue(mContext, "userName", "null");
        tvSigner.setText(userName); // 签约人
        tvCustomerBlongToId.setText(userName); // 客户归属人
        tvBuilding = (TextView) findViewById(R.id.tv_choose_building);
        tvChannel = (TextView) findViewById(R.id.tv_channel);
        if (isReAction) {
            // Apartment fields here are inherited and are read later by onResume and by the save
            // methods. Setting apartmentName is what makes onResume show the room summary in this
            // mode.
            OrderSubscriptionDetailBaseVo subscriptionDetailBaseVo = getIntent().getParcelableExtra("KEY_OLD_DATA");
            if (subscriptionDetailBaseVo != null){
                apartmentArea = subscriptionDetailBaseVo.getArea();
                aptId = subscriptionDetailBaseVo.getAptId();
                apartmentSurfacePrice = subscriptionDetailBaseVo.getSurfacePrice();
                etDeposit.setText(DecimalFormatUtils.format(subscriptionDetailBaseVo.getDeposit()));
                etFinalSum.setText(DecimalFormatUtils.format(subscriptionDetailBaseVo.getFinalSum()));
                tvDepositDate.setText(TimeUtils.getOrderFormatDate(subscriptionDetailBaseVo.getDepositDate()));
                tvSignContactDate.setText(TimeUtils.getOrderFormatDate(subscriptionDetailBaseVo.getSignedDate()));
                apartmentName = subscriptionDetailBaseVo.getRoom();
                etSubscriptionNumber.setText(subscriptionDetailBaseVo.getSubscriptionNum());
                if (isChannel) {
                    tvChannel.setText("是");
                } else {
                    tvChannel.setText("否");
                }
                tvSignDate.setText(TimeUtils.getOrderFormatDate(subscriptionDetailBaseVo.getSignDate()));
                // Earlier images are copied into both the select and show lists with their
                // imageDataRelationId kept, so updateFromData sends them back by id instead of
                // re-uploading them.
                informContractImages = getIntent().getExtras().getParcelableArrayList("informContractImage");
                subscriptionContractImages = getIntent().getExtras().getParcelableArrayList("subscriptionContractImage");
                if (!CollectionUtils.isNullList(informContractImages)){
                    for (int i = 0; i < informContractImages.size(); i++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = informContractImages.get(i).getImageUrl();
                        imageItem.imageDataRelationId = informContractImages.get(i).getImageDataRelationId();
                        selectCustomerImageList.add(imageItem);
                        showCustomerImageList.add(imageItem);
                    }
                }
                if (!CollectionUtils.isNullList(subscriptionContractImages)){
                    for (int i = 0; i < subscriptionContractImages.size(); i++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = subscriptionContractImages.get(i).getImageUrl();
                        imageItem.imageDataRelationId = subscriptionContractImages.get(i).getImageDataRelationId();
                        selectSubscriptionImageList.add(imageItem);
                        showSubscriptionImageList.add(imageItem);
                    }
                }
            }
        }
        // In both modes the label follows the inherited isChannel flag.
        if (isChannel){
            tvChannel.setText("是");
        }else{
            tvChannel.setText("否");
        }
        tvSelected = (TextView) findViewById(R.id.tv_selected);
        // Example: two earlier notice images and one subscription image give "已选3张".
        tvSelected.setText("已选" + (selectSubscriptionImageList.size() + selectCustomerImageList.size()) + "张");
    }

    private void initData(){
        if (getIntent().getExtras() != null){
            demandId = getIntent().getIntExtra("PLEDGEDID", 0); // 未消化认筹信息传进来的需求id
        }
        // Only in create mode are the sell parameters requested; when they arrive non-null, the
        // default expected signing date is derived from them.
        if (!isReAction) {
            SellParamService.getSellParams(mContext, new INetSuccess() {
                @Override
                public void onLoadDataSuccess(SellParam sellParam) {
                    if (sellParam != null){
                        subscriptionToSignedDay = sellParam.getSubscriptionToSignedDay();
                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date());
                        // Calendar is lenient by default, so a day past the month's end rolls
                        // over: adding 10 days to the 25th of a 30-day month gives the 5th of the
                        // next month.
                        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + subscriptionToSignedDay);
                        Date expireDate = new Date(c.getTimeInMillis());
                        String expireDateStr = TimeUtils.getOrderFormatDate(expireDate);
                        // The date string is also stored as the view's tag, and the same view is
                        // passed to the signing-date picker binding in ininEvent.
                        tvSignContactDate.setTag(expireDateStr);
                        tvSignContactDate.setText(expireDateStr);
                    }
                }
            });
        }
    }

    /**
     * 保存数据到服务器
     */
    private void saveFromData() {
        // Re-action mode hands off entirely to updateFromData; everything below is the create
        // path.
        if (isReAction){
            updateFromData();// 重新认购更新数据到服务器
        }else {
            // When the network check fails, nothing is sent and only a toast appears.
            if (!NetUtils.isNetworkAvailable()) {
                Toast.makeText(this, R.string.label_hint_net_error, Toast.LENGTH_SHORT).show();
            } else {
                if (isChannel) {
                    tempChannel = "1";
                } else {
                    tempChannel = "0";
                }
                // Preference fallbacks are caseId 1 and userId "". userId is sent both as
                // customerBlongToId and as signedBrokerId.
                Integer caseId = (Integer) SharedPreferenceUtil.getValue(mContext, "caseId", 1); // 案场id
                String userId = (String) SharedPreferenceUtil.getValue(mContext, "userId", "");
                HashMap<String, String> params = new HashMap<>();
                params.put("aptId", "" + aptId);
                params.put("channel", tempChannel);
                params.put("caseId", "" + caseId);
                params.put("customerBlongToId", userId);
                params.put("customerIds", customerIds);
                // Money fields go out as typed here, while updateFromData first passes them
                // through DecimalFormatUtils.parse.
                params.put("deposit", etDeposit.getText().toString());
                params.put("depositDate", tvDepositDate.getText().toString());
                params.put("finalSum", etFinalSum.getText().toString());
                params.put("pledgedId", "" + demandId);
                params.put("signContactDate", tvSignContactDate.getText().toString());
                params.put("signDate", tvSignDate.getText().toString());
                params.put("signedBrokerId", userId);
                // Every selected image in both lists is uploaded as a file under the field
                // imageFiles, keyed by its path. Two items with the same path therefore produce a
                // single entry.
                HashMap<String, File> fileMap = new HashMap<>();
                if (!CollectionUtils.isNullList(selectCustomerImageList)){
                    for (int i = 0; i < selectCustomerImageList.size(); i++){
                        File file = new File(selectCustomerImageList.get(i).path);
                        fileMap.put(selectCustomerImageList.get(i).path, file);
                    }
                }
                if (!CollectionUtils.isNullList(selectSubscriptionImageList)){
                    for (int i = 0; i < selectSubscriptionImageList.size(); i++){
                        File file = new File(selectSubscriptionImageList.get(i).path);
                        fileMap.put(selectSubscriptionImageList.get(i).path, file);
                    }
                }
                // The waiting dialog is dismissed in both the error and the response callback.
                final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
                waitingDialogFragment.show(getSupportFragmentManager(), "wait");
                HttpService.buildWithHeader(OkHttpUtils.post()
                        .url(HttpUrl.SERVER + "/api/v1/app/orderSubscriptions")
                        .params(params)
                        .files("imageFiles", fileMap))
                        .execute(new NetResponse<String>() {

                            @Override
                            public void onError(Call call, Exception e) {
                                Toast.makeText(mContext, "服务器异常，请再次提交", Toast.LENGTH_SHORT).show();
                                waitingDialogFragment.dismiss();
                            }

                            @Override
                            public void onResponse(NetResult<String> response) {
                                waitingDialogFragment.dismiss();
                                // Code 0 counts as success: the server's data string is toasted
                                // and the subscription list replaces this screen. Any other code
                                // toasts the server message and leaves the form open for another
                                // try.
                                if (response.getCode() == 0) {
                                    String msg = response.getData();
                                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                    showActivity(CustomerSubscriptionActivity.class);
                                    CustomerAddSubscriptionActivity.this.finish();
                                } else {
                                    Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    }

    /**
     * 重新认购，更新数据到服务器
     */
    private void updateFromData() {
        // Same network guard as the create path: no request, only a toast.
        if (!NetUtils.isNetworkAvailable()) {
            Toast.makeText(this, R.string.label_hint_net_error, Toast.LENGTH_SHORT).show();
        } else {
            if (isChannel) {
                tempChannel = "1";
            } else {
                tempChannel = "0";
            }
            Integer caseId = (Integer) SharedPreferenceUtil.getValue(mContext, "caseId", 1); // 案场id
            String userId = (String) SharedPreferenceUtil.getValue(mContext, "userId", "");
            HashMap<String, String> params = new HashMap<String, String>();
            // Update sends demandId as id and also sends subscriptionNumber, which the create
            // request does not include.
            params.put("id", "" + demandId);
            params.put("aptId", "" + aptId);
            params.put("channel", tempChannel);
            params.put("caseId", "" + caseId);
            params.put("customerBlongToId", userId);
            params.put("customerIds", customerIds);
            // If DecimalFormatUtils.parse throws ParseException, the trace is printed and no
            // deposit key is put, so the request goes out without it; finalSum below behaves the
            // same way.
            try {
                params.put("deposit", "" + DecimalFormatUtils.parse(etDeposit.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            params.put("depositDate", tvDepositDate.getText().toString());
            try {
                params.put("finalSum",  "" + DecimalFormatUtils.parse(etFinalSum.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            params.put("signContactDate", tvSignContactDate.getText().toString());
            params.put("signDate", tvSignDate.getText().toString());
            params.put("signedBrokerId", userId);
            params.put("subscriptionNumber", etSubscriptionNumber.getText().toString());
            final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
            waitingDialogFragment.show(getSupportFragmentManager(), "wait");
            HashMap<String, File> fileMap = new HashMap<>();
            // 已上传图片只传关联id，新选图片作为文件上传
            StringBuilder stringBuilder = new StringBuilder();
            if (!CollectionUtils.isNullList(selectCustomerImageList)){
                for (int i = 0; i < selectCustomerImageList.size(); i++){
                    if (selectCustomerImageList.get(i).imageDataRelationId != 0){
                        stringBuilder.append(selectCustomerImageList.get(i).imageDataRelationId + ",");
                    }else {
                        File file = new File(selectCustomerImageList.get(i).path);
                        fileMap.put(selectCustomerImageList.get(i).path, file);
                    }
                }
            }
            if (!CollectionUtils.isNullList(selectSubscriptionImageList)){
                for (int i = 0; i < selectSubscriptionImageList.size(); i++){
                    if (selectSubscriptionImageList.get(i).imageDataRelationId != 0){
                        stringBuilder.append(selectSubscriptionImageList.get(i).imageDataRelationId + ",");
                    }else {
                        File file = new File(selectSubscriptionImageList.get(i).path);
                        fileMap.put(selectSubscriptionImageList.get(i).path, file);
                    }
                }
            }
            // Drops the comma appended after the last id; skipped when nothing was appended.
            if (stringBuilder.length() > 0){
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            params.put("existImageRelationIds", stringBuilder.toString());
            HttpService.buildWithHeader(OkHttpUtils.post()
                    .url(HttpUrl.SERVER + "/api/v1/app/orderSubscriptions/update")
                    .params(params)
                    .files("imageFiles", fileMap)) // (文件参数名称，相关文件集合)
                    .execute(new NetResponse<String>() {

                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(mContext, "服务器异常，请再次提交", Toast.LENGTH_SHORT).show();
                            waitingDialogFragment.dismiss();
                        }

                        @Override
                        public void onResponse(NetResult<String> response) {
                            waitingDialogFragment.dismiss();
                            // On code 0 the subscription list is started with
                            // FLAG_ACTIVITY_CLEAR_TASK and this screen finishes; other codes keep
                            // the form open.
                            if (response.getCode() == 0) {
                                String msg = response.getData();
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(CustomerAddSubscriptionActivity.this, CustomerSubscriptionActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                CustomerAddSubscriptionActivity.this.finish();
                            } else {
                                Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 校验信息的合法性
     */
    private boolean checkInputInfo() {
        // Checks run in order and stop at the first failure, which shows its own toast; the result
        // is true only if every check passes. Example: with customers chosen and a room shown but
        // the total empty, only "请输入认购总价" appears.
        boolean isCan = false;
        if (mSelectCusotmer == null) {
            toastMsg("请选择客户");
        } else if (mSelectCusotmer.size() == 0) {
            toastMsg("请选择客户");
        } else if (TextUtils.isEmpty(tvBuilding.getText().toString())) {
            toastMsg("请选择房间");
        } else if (TextUtils.isEmpty(etFinalSum.getText().toString())) {
            toastMsg("请输入认购总价");
        } else if (TextUtils.isEmpty(etDeposit.getText().toString())) {
            toastMsg("请输入定金");
        } else if (TextUtils.isEmpty(tvDepositDate.getText().toString())) {
            toastMsg("请选择交定日期");
        } else if (TextUtils.isEmpty(tvSignContactDate.getText().toString())) {
            toastMsg("请选择预计签约时间");
        } else if (TextUtils.isEmpty(tvSignDate.getText().toString())) {
            toastMsg("请输入签署时间");
        } else if (TextUtils.isEmpty(tvSigner.getText().toString())){
            toastMsg("请输入签约人");
        } else if (TextUtils.isEmpty(tvCustomerBlongToId.getText().toString())){
            toastMsg("请输入客户归属");
        } else{
            isCan = true;
        }
        return isCan;
    }

    private void ininEvent() {
        setTitleBarClickListener(new BaseActivity.ITitleBarClickListener() {
            @Override
            public void onRightClick() {
                // These statistics events fire on every tap of save, before any validation.
                StatisticsUtil.statisticsEvent(CustomerAddSubscriptionActivity.this, "新建认购", "新建认购-保存");
                StatisticsUtil.businessEvent(CustomerAddSubscriptionActivity.this, "+", "新建认购-保存");
                StatisticsUtil.businessEvent(CustomerAddSubscriptionActivity.this, event, "保存");
                // The floor-price check runs only with exclusive sale enabled and a non-empty
                // total; every other path goes straight to verificationData.
                if (isExclusiveSale == 1){
                    if (!TextUtils.isEmpty(etFinalSum.getText().toString())){
                        BigDecimal finalSum;
                        // Commas are stripped before parsing, e.g. "1,200,000.50" becomes
                        // 1200000.5.
                        if (etFinalSum.getText().toString().contains(",")){
                            String finalPrice = etFinalSum.getText().toString().replaceAll(",", "");
                            finalSum = new BigDecimal(Double.parseDouble(finalPrice));
                        }else {
                            finalSum = new BigDecimal(Double.parseDouble(etFinalSum.getText().toString()));
                        }
                        // 0 means no floor price came in the intent extras, so the inherited
                        // apartmentBottomPrice is used instead.
                        if (bottomPrice == 0){
                            bottomPrice = apartmentBottomPrice;
                        }
                        BigDecimal salePrice = new BigDecimal(bottomPrice);
                        // compareTo gives -1 only when finalSum is below the floor. A total of
                        // 980000 against a floor of 1000000 opens the dialog, while an equal total
                        // saves directly. Confirm continues to validation and save; cancel only
                        // closes the dialog.
                        if (finalSum.compareTo(salePrice) == -1) {
                            new AlertDialog(mContext).builder()
                                    .setMsg("  认购总价已经低于销售底价，需要高层领导审批，确认继续？")
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            verificationData();
                                        }
                                    })
                                    .setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .show();
                        } else {
                            verificationData();
                        }
                    }else {
                        verificationData();
                    }
                }else {
                    verificationData();
                }
            }
        });
        // The picked deposit date is written in the same order format that the request sends as
        // depositDate.
        ListenerUtils.bindCalenderListener(rlDepositDate, this, "depositDate", new ICalenderCallback() {

            @Override
            public void onDatePicked(long timeMils) {
                tvDepositDate.setText(TimeUtils.getOrderFormatDate(timeMils));
            }
        });

        ListenerUtils.bindCalenderListener(rlSignContactDate, this, "signContactDate", tvSignContactDate, new ICalenderCallback() {

            @Override
            public void onDatePicked(long timeMils) {
                tvSignContactDate.setText(TimeUtils.getOrderFormatDate(timeMils));
            }
        });
        // Only updates the picker's summary text with the option chosen from R.array.isChannel.
        ListenerUtils.bindOptionListDialogListener(isvChannel, this, "是否渠道", "isvChannel", R.array.isChannel, new IOptionListCallback() {
            @Override
            public void onOptionListChecked(String middle) {
                isvChannel.setSummary(middle);
            }
        });
        // Opens AnnexDataActivity with all four lists; its result comes back in onActivityResult
        // under REQUEST_ANNEXDATA.
        tvSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectCustomerImageList", selectCustomerImageList);
                bundle.putSerializable("selectSubscriptionImageList", selectSubscriptionImageList);
                bundle.putSerializable("showCustomerImageList", showCustomerImageList);
                bundle.putSerializable("showSubscriptionImageList", showSubscriptionImageList);
                IntentUtils.showActivityForResult(CustomerAddSubscriptionActivity.this, AnnexDataActivity.class, bundle, REQUEST_ANNEXDATA);
            }
        });
    }

    /**
     * Common end of every save path: validation must pass before anything is sent.
     */
    private void verificationData() {
        if (checkInputInfo()) {
            saveFromData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this request code with extras is applied. The returned lists
        // replace the fields wholesale, so removals made on that screen apply to the next upload.
        // The label then shows the returned count instead of summing the lists.
        if (requestCode == REQUEST_ANNEXDATA && resultCode == RESULT_OK && data.getExtras() != null){
            selectedImageCount = data.getIntExtra("selectedImageCount", 0);
            selectCustomerImageList = (ArrayList<ImageItem>) data.getSerializableExtra("selectCustomerImageList");
            selectSubscriptionImageList = (ArrayList<ImageItem>) data.getSerializableExtra("selectSubscriptionImageList");
            showCustomerImageList = (ArrayList<ImageItem>) data.getSerializableExtra("showCustomerImageList");
            showSubscriptionImageList = (ArrayList<ImageItem>) data.getSerializableExtra("showSubscriptionImageList");
            tvSelected.setText("已选" + selectedImageCount + "张");
        }
        // super still runs for every request code, so other results reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
