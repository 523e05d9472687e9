/*
 * Loads one customer's details and shows them in tabbed pages, choosing the request from the type,
 * customerId and demandId extras of the launching Intent. onCreate calls initData, which reads the
 * extras and fires the detail and URM requests, then initView builds the pager and buttons that
 * the network callbacks later fill. Each successful detail response is stored in data, rebuilds
 * fragmentClassList, refreshes the header through updateHeader and notifies the pager adapter,
 * which reads both fields directly. updateHeader also sets isInfoOk and customerList, which the
 * title buttons and the PopMenuBuilder menu check or forward when they open the pledge,
 * subscription, signing, refund, exit and rename flows. onActivityResult reloads after an OK
 * result for REQ_EDIT and forwards request 9145 to the signed-order fragment.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.Customer;
import com.quamevik.sellhousemanager.bean.CustomerBasic;
import com.quamevik.sellhousemanager.bean.rsp.AppQuestionInfoViewVo;
import com.quamevik.sellhousemanager.bean.rsp.CustomerAppVo;
import com.quamevik.sellhousemanager.bean.rsp.CustomerDetailBaseVo;
import com.quamevik.sellhousemanager.bean.rsp.CustomerOrderVo;
import com.quamevik.sellhousemanager.bean.rsp.CustomersBean;
import com.quamevik.sellhousemanager.bean.rsp.OrderDetailBaseVo;
import com.quamevik.sellhousemanager.bean.rsp.OrderPledgedDetailBaseVo;
import com.quamevik.sellhousemanager.bean.rsp.OrderSignedDetailBaseVo;
import com.quamevik.sellhousemanager.bean.rsp.OrderSubscriptionDetailBaseVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.CGenJinFragment;
import com.quamevik.sellhousemanager.ui.fragment.CInformationFragment;
import com.quamevik.sellhousemanager.ui.fragment.CInformationFragment.Category;
import com.quamevik.sellhousemanager.ui.fragment.COrderListFragment;
import com.quamevik.sellhousemanager.ui.fragment.CPledgedInfoFragment;
import com.quamevik.sellhousemanager.ui.fragment.CSingedInfoFragment;
import com.quamevik.sellhousemanager.ui.fragment.CSubscriptionInfoFragment;
import com.quamevik.sellhousemanager.ui.fragment.CustomerDetailBaseFragment;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.HttpDictionary;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.quamevik.sellhousemanager.widget.AlertDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CustomerDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the edit screen and the signing screen; an OK result with this code makes
     * onActivityResult reload the details and report RESULT_OK to this screen's caller. The
     * follow-up screen is started with the literal 1, which equals this value, so its OK results
     * reload too.
     */
    public static final int REQ_EDIT = 1;
    /**
     * The TYPE_ values come from the "type" extra and choose the detail request in getDetailInfo,
     * the menu built by PopMenuBuilder, and how updateHeader shows the relationship badge.
     */
    public static final int TYPE_NO_TRADE = 1;              //未成交带看客户详情
    public static final int TYPE_HAS_TRADE = 2;            //已成交意向客户详情
    public static final int TYPE_HAS_REN_CHOU = 3;       //认筹客户详情
    public static final int TYPE_HAS_REN_GOU = 4;       //认购客户详情
    public static final int TYPE_HAS_QIAN_YUE = 5;      //签约客户详情
    /**
     * Bundle keys for the order creation screens: PLEDGEDID carries demandId, KEY_IS_RE_ACTION
     * carries needReAction, and KEY_OLD_DATA is only added when needReAction is true.
     */
    public static final String PLEDGEDID = "PLEDGEDID";
    public static final String KEY_IS_RE_ACTION = "KEY_IS_RE_ACTION";
    public static final String KEY_OLD_DATA = "KEY_OLD_DATA";

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout llMessage; //短信
    private LinearLayout llCall;   //电话
    private TextView tvRelationship;
    private LoadingHelper loadingHelper;
    /**
     * Pages in tab order; MViewPagerAdapter reads this list directly, so every load clears and
     * refills it and then calls notifyDataSetChanged.
     */
    private ArrayList<CustomerDetailBaseFragment> fragmentClassList;
    /**
     * Payload of the last successful detail response. It is null until a load succeeds, and the
     * click handlers, the adapter's getItemPosition and getZiliaoCategory all read it.
     */
    private CustomerDetailBaseVo data;
    /**
     * When true, the menu offers the "re-" variants of pledge, subscription and signing, and those
     * flows receive the current order detail under KEY_OLD_DATA.
     */
    private boolean needReAction = false;
    private int customerId;//当前客户id
    /**
     * Stays TYPE_NO_TRADE only when the Intent has no extras; if extras exist without "type",
     * Bundle.getInt returns 0, which matches none of the TYPE_ values.
     */
    private int type = TYPE_NO_TRADE;
    /**
     * For TYPE_NO_TRADE and TYPE_HAS_TRADE this goes into the request as the customer demand id.
     * For the three order types it is the order id in the request path, and it is also sent as
     * "orderId" by the refund and exit requests.
     */
    private int demandId;//客户需求ID
    /**
     * Built lazily by getPopupWindow and cached, so its items reflect type and needReAction at the
     * moment it is first built.
     */
    private PopupWindow popupWindow;
    /**
     * Set by updateHeader from the customer's keyInfo; subscription can only be started from the
     * title button or the menu while this is true.
     */
    private boolean isInfoOk = false;
    /**
     * Stays -1 until a TYPE_HAS_REN_GOU load stores the subscription's apartment id; it is sent as
     * APARTMENT_ID to the signing screen.
     */
    protected Integer aptId = -1;
    private TextView inner_right_title_renchou, inner_right_title_rengou;
    /**
     * Kept so onActivityResult can forward request 9145; only the signed branches of
     * TYPE_HAS_TRADE and TYPE_HAS_QIAN_YUE assign it.
     */
    private CSingedInfoFragment cSingedInfoFragment;
    /**
     * Made visible only when the URM check answers code 0 with data 1; nothing in this class hides
     * it again.
     */
    private TextView tvCustomerAnalysis;
    /**
     * Customers forwarded as the parcelable "customer" list to the order screens; getDetailInfo
     * clears it before each load and updateHeader refills it.
     */
    private List<Customer> customerList;

    /**
     * Starts this screen for the traded-customer view with request code 11. The extra keys must
     * match the ones initData reads, and both ids must be set or initData skips loading.
     */
    public static void showHasTradeCustomerInfo(Activity context, int customerId, int demandId) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", TYPE_HAS_TRADE);
        bundle.putInt("customerId", customerId);
        bundle.putInt("demandId", demandId);
        Intent intent = new Intent(context, CustomerDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 11);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The retry listener re-runs the same type-based request when the user retries after a
        // network error.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        loadingHelper = new LoadingHelper(this);
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                getDetailInfo();
            }
        });
        // initData must run before initView because initView hands the adapter fragmentClassList,
        // and the adapter's getCount reads that list as soon as it is attached.
        initData();
        initView();
    }

    /**
     * Creates both lists before anything can read them, then loads. When both ids are present, or
     * the Intent has no extras, it fires the detail request and the URM check.
     */
    private void initData() {
        fragmentClassList = new ArrayList<>();
        customerList = new ArrayList<>();
        // Without extras, type keeps its default and both ids stay 0, yet the requests below are
        // still sent with those values.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
            // getIntExtra returns -1 when the key is absent; that value is the signal for the
            // early return below.
            customerId = getIntent().getIntExtra("customerId", -1);
            demandId = getIntent().getIntExtra("demandId", -1);
            Log.d("认筹订单号", demandId + "");
            // If either id is missing, neither the detail request nor the URM check is sent, so no
            // pages are added.
            if (customerId == -1 || demandId == -1) {
                return;
            }
        }
        getDetailInfo();
        //判断客户是否是URM客户
        isUrmCustomer();
    }

    /**
     * 判断客户是否是URM客户
     */
    private void isUrmCustomer() {
        // Asks whether this customer is a URM customer. Errors are only logged. The answer only
        // controls the analysis entry, and tvCustomerAnalysis is assigned in initView.
        HttpService.get("/api/v1/Customer/isUrmCustomer?customerId=" + customerId, new NetResponse<Integer>() {
            @Override
            public void onError(Call call, Exception e) {
                Log.d("onError", e.toString());
            }

            @Override
            public void onResponse(NetResult<Integer> result) {
                // The null check must come before the comparison, because comparing a null Integer
                // with 1 unboxes it and would throw; only code 0 with value 1 shows the entry.
                if (result.getCode() == 0 && result.getData() != null && result.getData() == 1) {
                    tvCustomerAnalysis.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends the request that matches type. Without network it shows the network error below the
     * toolbar and sends nothing. Otherwise every branch follows the same pattern: onError shows
     * the server error, a non-zero code shows the result-code error, null data shows the no-data
     * view, and any other response rebuilds the pages, updates the header, notifies the adapter
     * and closes the loading view. A type outside the five constants sends nothing after the
     * loading view is shown.
     */
    private void getDetailInfo() {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.m_toolbar);
        } else {
            loadingHelper.showLoading(R.id.m_toolbar);
            // Clearing here matters because updateHeader's single-customer branch appends without
            // clearing; without it a reload after an edit would list the customer twice.
            if (customerList != null) {
                customerList.clear();
            }
            switch (type) {
                case TYPE_NO_TRADE:
                    // Not-traded customer: the customer id and demand id go into the path. The
                    // pages are the information page followed by the follow-up page, and both
                    // title buttons are shown.
                    HttpService.get("/api/v1/app/customer/notTrade/" + customerId + "/" + demandId, new NetResponse<CustomerDetailBaseVo>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            loadingHelper.showServerError();
                        }

                        @Override
                        public void onResponse(NetResult<CustomerDetailBaseVo> response) {
                            if (response.getCode() == 0) {
                                data = response.getData();
                                if (data == null) {
                                    loadingHelper.showNoData("暂无数据");
                                } else {
                                    // Each load replaces the page list, so repeated loads never
                                    // stack pages.
                                    fragmentClassList.clear();
                                    updateHeader(data.getCustInfo(), null);
                                    inner_right_title_renchou.setVisibility(View.VISIBLE);//设置认筹按钮
                                    inner_right_title_rengou.setVisibility(View.VISIBLE);//设置认购按钮
                                    fragmentClassList.add(CInformationFragment.newInstance(getZiliaoCategory(data.getCustLevel(), data
                                            .getCustFeatures()), customerId, data.getCustInfo().getCustomerDemandId()));
                                    fragmentClassList.add(CGenJinFragment.newInstance(data.getCustContact()));
                                    // This makes the pager call getItemPosition on each existing
                                    // fragment, which is where the information and follow-up pages
                                    // receive the new data.
                                    viewPager.getAdapter().notifyDataSetChanged();
                                    loadingHelper.closeLoading();
                                }
                            } else {
                                loadingHelper.showErrorResultCode();
                            }
                        }
                    });
                    break;
                case TYPE_HAS_TRADE:
                    // Traded customer: the ids are query parameters. The order detail is typed as
                    // JsonElement because its concrete class is only known after reading its
                    // "orderType" field.
                    HttpService.get("/api/v1/app/customer/getTransactioned?customerId=" + customerId + "&customerDemandId=" + demandId, new NetResponse<CustomerDetailBaseVo<JsonElement>>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            loadingHelper.showServerError();
                        }

                        @Override
                        public void onResponse(NetResult<CustomerDetailBaseVo<JsonElement>> response) {
                            if (response.getCode() == 0) {
                                data = response.getData();
                                if (data == null) {
                                    loadingHelper.showNoData("暂无数据");
                                } else {
                                    fragmentClassList.clear();
                                    // A non-null order list gives one order-list page. Otherwise a
                                    // non-null single order detail gives one typed order page. If
                                    // both are null there is no order page, and the information
                                    // and follow-up pages always follow.
                                    if (data.getOrderInfo() != null) {//订单信息列表
                                            ArrayList<CustomerOrderVo> orderInfo = data.getOrderInfo();
                                            int count = 0;
                                            for (int i = 0; i < orderInfo.size(); i++) {
                                                if (orderInfo.get(i).getOrderType() == OrderDetailBaseVo.ORDER_PLEDGED) {
                                                    count++;
                                                }
                                            }
                                            //不显示 "再次签约"
                                        fragmentClassList.add(COrderListFragment.newInstance(data
                                                .getOrderInfo(), 2, false));
                                    } else if (data.getOrderDetail() != null) {//订单信息详情
                                        // Any parsing failure, such as a non-object element or a
                                        // missing "orderType", is caught and printed and only the
                                        // order page is skipped. An orderType matching no case
                                        // adds no page and throws nothing.
                                        try {
                                            // Gson re-reads the same JsonObject into the class
                                            // that matches the order type, so each fragment
                                            // receives a typed detail.
                                            JsonObject jsonObject = ((JsonElement) data.getOrderDetail()).getAsJsonObject();
                                            int orderType = jsonObject.get("orderType").getAsInt();
                                            switch (orderType) {
                                                case OrderDetailBaseVo.ORDER_PLEDGED:
                                                    fragmentClassList.add(CPledgedInfoFragment.newInstance(new Gson().fromJson(jsonObject,
                                                            OrderPledgedDetailBaseVo.class), "订单信息"));
                                                    break;
                                                case OrderDetailBaseVo.ORDER_SUBSCRIPTION:
                                                    fragmentClassList.add(CSubscriptionInfoFragment.newInstance(new Gson().fromJson(jsonObject, OrderSubscriptionDetailBaseVo
                                                            .class), "订单信息"));
                                                    break;
                                                case OrderDetailBaseVo.ORDER_SIGNED:
                                                    // Also kept in cSingedInfoFragment so results for
                                                    // request 9145 can reach it.
                                                    cSingedInfoFragment = CSingedInfoFragment.newInstance(new Gson().fromJson(jsonObject, OrderSignedDetailBaseVo.class), demandId, "订单信息", 2, false);
                                                    fragmentClassList.add(cSingedInfoFragment);
                                                    break;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    fragmentClassList.add(CInformationFragment.newInstance(getZiliaoCategory(data.getCustLevel(), data
                                            .getCustFeatures()), customerId, data.getCustInfo().getCustomerDemandId()));
                                    fragmentClassList.add(CGenJinFragment.newInstance(data.getCustContact()));
                                    // Here the header update follows the page building. Passing
                                    // null customers makes customerList hold only the current
                                    // customer.
                                    updateHeader(data.getCustInfo(), null);
                                    inner_right_title_renchou.setVisibility(View.VISIBLE);//设置认筹按钮
                                    inner_right_title_rengou.setVisibility(View.VISIBLE);//设置认购按钮
                                    viewPager.getAdapter().notifyDataSetChanged();
                                    loadingHelper.closeLoading();
                                }
                            } else {
                                loadingHelper.showErrorResultCode();
                            }
                        }
                    });
                    break;
                case TYPE_HAS_REN_CHOU:
                    // Pledged order: demandId is the order id in the path. The order's own
                    // customer list goes to updateHeader, so customerList holds every customer on
                    // the order.
                    HttpService.get("/api/v1/app/orderPledgeds/" + demandId, new NetResponse<CustomerDetailBaseVo<OrderPledgedDetailBaseVo>>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            loadingHelper.showServerError();
                        }

                        @Override
                        public void onResponse(NetResult<CustomerDetailBaseVo<OrderPledgedDetailBaseVo>> response) {
                            if (response.getCode() == 0) {
                                data = response.getData();
                                if (data == null) {
                                    loadingHelper.showNoData("暂无数据");
                                } else {
                                    fragmentClassList.clear();
                                    // The cast matches the type parameter given to NetResponse for
                                    // this request; the order detail must be non-null because
                                    // getCustomers is called on it right away.
                                    OrderPledgedDetailBaseVo orderDetail = (OrderPledgedDetailBaseVo) data.getOrderDetail();
                                    updateHeader(data.getCustInfo(), orderDetail.getCustomers());
                                    fragmentClassList.add(CPledgedInfoFragment
                                            .newInstance(orderDetail, "认筹信息"));
                                    fragmentClassList.add(CInformationFragment.newInstance(getZiliaoCategory(data.getCustLevel(), data
                                            .getCustFeatures()), customerId, data.getCustInfo().getCustomerDemandId()));
                                    fragmentClassList.add(CGenJinFragment.newInstance(data.getCustContact()));
                                    viewPager.getAdapter().notifyDataSetChanged();
                                    loadingHelper.closeLoading();
                                }
                            } else {
                                loadingHelper.showErrorResultCode();
                            }
                        }
                    });
                    break;
                case TYPE_HAS_REN_GOU:
                    // Subscribed order: besides the pages, this branch stores the apartment id,
                    // area, room and surface price that the signing flow sends on.
                    HttpService.get("/api/v1/app/orderSubscriptions/" + demandId, new NetResponse<CustomerDetailBaseVo<OrderSubscriptionDetailBaseVo>>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            loadingHelper.showServerError();
                        }

                        @Override
                        public void onResponse(
                                NetResult<CustomerDetailBaseVo<OrderSubscriptionDetailBaseVo>> response) {
                            if (response.getCode() == 0) {
                                data = response.getData();
                                if (data == null) {
                                    loadingHelper.showNoData("暂无数据");
                                } else {
                                    fragmentClassList.clear();

                                    OrderSubscriptionDetailBaseVo orderDetail = (OrderSubscriptionDetailBaseVo) data.getOrderDetail();
                                    updateHeader(data.getCustInfo(), orderDetail.getCustomers());
                                    fragmentClassList.add(CSubscriptionInfoFragment
                                            .newInstance(orderDetail, "认购信息"));
                                    fragmentClassList.add(CInformationFragment.newInstance(getZiliaoCategory(data.getCustLevel(), data
                                            .getCustFeatures()), customerId, data.getCustInfo().getCustomerDemandId()));
                                    fragmentClassList.add(CGenJinFragment.newInstance(data.getCustContact()));

                                    // These values are read later when ACTION_CREAT_QIAN_YUE
                                    // builds the signing Intent.
                                    aptId = orderDetail.getAptId();
                                    apartmentArea = orderDetail.getArea();
                                    apartmentName = orderDetail.getRoom();
                                    apartmentSurfacePrice = orderDetail.getSurfacePrice();
                                    viewPager.getAdapter().notifyDataSetChanged();
                                    loadingHelper.closeLoading();
                                }
                            } else {
                                loadingHelper.showErrorResultCode();
                            }
                        }
                    });
                    break;
                case TYPE_HAS_QIAN_YUE:
                    // Signed order: this branch also stores area, room and surface price, but not
                    // aptId, so aptId keeps whatever value it already had, -1 unless a
                    // subscription load set it.
                    HttpService.get("/api/v1/app/orderSigneds/" + demandId, new NetResponse<CustomerDetailBaseVo<OrderSignedDetailBaseVo>>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            loadingHelper.showServerError();
                        }

                        @Override
                        public void onResponse(
                                NetResult<CustomerDetailBaseVo<OrderSignedDetailBaseVo>> response) {
                            if (response.getCode() == 0) {
                                data = response.getData();
                                if (data == null) {
                                    loadingHelper.showNoData("暂无数据");
                                } else {
                                    fragmentClassList.clear();
                                    OrderSignedDetailBaseVo orderDetail = (OrderSignedDetailBaseVo) data.getOrderDetail();
                                    updateHeader(data.getCustInfo(), orderDetail.getCustomers());
                                    cSingedInfoFragment = CSingedInfoFragment.
                                            newInstance(orderDetail, demandId, "签约信息");
                                    fragmentClassList.add(cSingedInfoFragment);
                                    fragmentClassList.add(CInformationFragment.newInstance(getZiliaoCategory(data.getCustLevel(), data
                                            .getCustFeatures()), customerId, data.getCustInfo().getCustomerDemandId()));
                                    fragmentClassList.add(CGenJinFragment.newInstance(data.getCustContact()));

                                    apartmentArea = orderDetail.getArea();
                                    apartmentName = orderDetail.getRoom();
                                    apartmentSurfacePrice = orderDetail.getSurfacePrice();
                                    viewPager.getAdapter().notifyDataSetChanged();
                                    loadingHelper.closeLoading();
                                }
                            } else {
                                loadingHelper.showErrorResultCode();
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Builds the question groups for CInformationFragment. Only TYPE_HAS_TRADE gets a leading
     * basic-info group of three single-answer items, ID number, contact address and postcode, each
     * showing a placeholder when empty. The intention group and the feature group follow, each
     * added only when its list is non-null. Example: type TYPE_NO_TRADE with custLevel non-null
     * and custFeatures null gives one group, and type 2 with both lists gives three. It reads the
     * data field, so data must already hold the response.
     */
    private ArrayList<Category> getZiliaoCategory(ArrayList<AppQuestionInfoViewVo> custLevel, ArrayList<AppQuestionInfoViewVo> custFeatures) {
        ArrayList<Category> categories = new ArrayList<>();
        // The literal 2 is the value of TYPE_HAS_TRADE.
        if (type == 2) {
            ArrayList<AppQuestionInfoViewVo> cusBase = new ArrayList<>();
            AppQuestionInfoViewVo credentialNoViewVo = new AppQuestionInfoViewVo();
            credentialNoViewVo.setQuestionDesc("证件号");
            ArrayList<String> credentialNo = new ArrayList<>();
            // TextUtils.isEmpty treats null and "" alike, so a missing value also gets the
            // placeholder answer.
            if (TextUtils.isEmpty(data.getCustInfo().getCredentialNo())) {
                credentialNo.add("暂无");
            } else {
                credentialNo.add(data.getCustInfo().getCredentialNo());
            }
            credentialNoViewVo.setAnswers(credentialNo);

            AppQuestionInfoViewVo addressViewVo = new AppQuestionInfoViewVo();
            addressViewVo.setQuestionDesc("联系地址");
            ArrayList<String> arrdress = new ArrayList<>();
            if (TextUtils.isEmpty(data.getCustInfo().getAddress())) {
                arrdress.add("暂无");
            } else {
                arrdress.add(data.getCustInfo().getAddress());
            }
            addressViewVo.setAnswers(arrdress);

            AppQuestionInfoViewVo postcodeViewVo = new AppQuestionInfoViewVo();
            postcodeViewVo.setQuestionDesc("邮编");
            ArrayList<String> postcode = new ArrayList<>();
            if (TextUtils.isEmpty(data.getCustInfo().getPostcode())) {
                postcode.add("暂无");
            } else {
                postcode.add(data.getCustInfo().getPostcode());
            }
            postcodeViewVo.setAnswers(postcode);

            cusBase.add(credentialNoViewVo);
            cusBase.add(addressViewVo);
            cusBase.add(postcodeViewVo);

            categories.add(new Category("基本信息", cusBase));
        }
        // A null list omits its group, but an empty non-null list still adds a group with no
        // questions.
        if (custLevel != null) {
            categories.add(new Category("意向信息", custLevel));
        }
        if (custFeatures != null) {
            categories.add(new Category("特征信息", custFeatures));
        }
        return categories;
    }

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    /**
     * Click listener that reloads the details in the same way as the LoadingHelper retry.
     */
    private View.OnClickListener onNetRetry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getDetailInfo();
        }
    };

    /**
     * Fills the header views from customerBasic and rebuilds customerList. The view work is posted
     * with runOnUiThread, while the customerList part runs immediately on the calling thread, so
     * the list can be updated before the views change. customerBasic must be non-null and data
     * must already be assigned.
     */
    private void updateHeader(final CustomerBasic customerBasic, final ArrayList<CustomersBean> customers) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An updateFlag of 0 means the customer may be edited: the header becomes
                // clickable for the edit screen, the arrow icon shows and the keyInfo count is
                // visible.
                boolean canEditInfo = customerBasic.getUpdateFlag() == 0;
                findViewById(R.id.layout_info_header).setEnabled(canEditInfo);
                findViewById(R.id.icon_right).setVisibility(canEditInfo ? View.VISIBLE : View.GONE);
                String keyInfo = customerBasic.getKeyInfo();
                if (TextUtils.isEmpty(keyInfo)) {
                    isInfoOk = false;
                } else {
                    // keyInfo counts as complete only if it splits on "/" into exactly two parts
                    // that are equal after trimming. "5/5" gives true, "3/5" gives false, "5"
                    // gives false, and "5/" also gives false because split drops the trailing
                    // empty part and leaves one element.
                    String[] keyInfoParts = keyInfo.split("/");
                    if (keyInfoParts.length != 2) {
                        isInfoOk = false;
                    } else {
                        isInfoOk = keyInfoParts[0].trim().equals(keyInfoParts[1].trim());
                    }
                }
                ImageView imv_icon = (ImageView) findView(R.id.imv_icon);
                // A gender of 0 selects touxiang_nan and any other value selects touxiang_nv.
                imv_icon.setImageResource(customerBasic.getGender() == 0 ? R.mipmap.touxiang_nan : R.mipmap.touxiang_nv);
                TextView tvName = (TextView) findView(R.id.tv_name);
                tvName.setText(customerBasic.getName());
                TextView tvintentionLevel = (TextView) findView(R.id.tv_intentionLevel);
                // Only a positive intention level is translated through HttpDictionary; 0 or less
                // hides the label.
                if (customerBasic.getIntentionLevel() > 0) {
                    tvintentionLevel.setText(HttpDictionary.getIntentionLevel(customerBasic.getIntentionLevel()));
                } else {
                    tvintentionLevel.setVisibility(View.GONE);
                }

                TextView tvsource = (TextView) findView(R.id.tv_source);
                // Source codes above 2 hide the label. Lower codes are mapped through
                // HttpDictionary, and an empty mapping also hides it.
                if (customerBasic.getSource() > 2) {
                    tvsource.setVisibility(View.GONE);
                } else {
                    String peopleSource = HttpDictionary.getPeopleSource(getBaseContext(), customerBasic.getSource());
                    if (TextUtils.isEmpty(peopleSource)) {
                        tvsource.setVisibility(View.GONE);
                    } else {
                        tvsource.setText(peopleSource);
                    }
                }
                // For the two customer types the badge reflects followStatus, 1 for the
                // first-visit label and 2 for the return label, and any other value hides it. For
                // the order types it is shown only when relationship is 0, keeping the text
                // already in the layout.
                if (type == TYPE_NO_TRADE || type == TYPE_HAS_TRADE) {
                    if (customerBasic.getFollowStatus() == 1) {
                        tvRelationship.setText(R.string.label_firstVisit);
                        tvRelationship.setVisibility(View.VISIBLE);
                    } else if (customerBasic.getFollowStatus() == 2) {
                        tvRelationship.setText(R.string.label_return);
                        tvRelationship.setVisibility(View.VISIBLE);
                    } else {
                        tvRelationship.setVisibility(View.GONE);
                    }
                } else {
                    if (customerBasic.getRelationship() == 0) {
                        tvRelationship.setVisibility(View.VISIBLE);
                    } else {
                        tvRelationship.setVisibility(View.GONE);
                    }
                }

                TextView tvPhone = (TextView) findView(R.id.tv_phone);
                tvPhone.setText((customerBasic.getPhone()));

                TextView tv_count = (TextView) findView(R.id.tv_count);
                // String concatenation turns a null keyInfo into the text "null"; the view only
                // shows while the customer is editable.
                tv_count.setText("" + customerBasic.getKeyInfo());
                tv_count.setVisibility(canEditInfo ? View.VISIBLE : View.GONE);

                TextView tv_phone_sum = (TextView) findView(R.id.tv_phone_sum);
                // Call, visit and return-visit counts, each formatted by getGenJinString.
                tv_phone_sum.setText(getGenJinString(customerBasic.getCall(), "来电"));
                TextView tv_people_sum = (TextView) findView(R.id.tv_people_sum);
                tv_people_sum.setText(getGenJinString(customerBasic.getToPeople(), "来人"));
                TextView tv_back_sum = (TextView) findView(R.id.tv_back_sum);
                tv_back_sum.setText(getGenJinString(customerBasic.getNotCallAndToPeople(), "回访"));

                TextView tv_description = (TextView) findView(R.id.tv_description);
                if (TextUtils.isEmpty(customerBasic.getDescription())) {
                    tv_description.setText("描述：");
                } else {
                    tv_description.setText("描述：" + customerBasic.getDescription());
                }
            }
        });
        // With no order customers, one Customer is appended from data's custInfo without clearing,
        // which relies on getDetailInfo having cleared the list. Otherwise the list is cleared and
        // each CustomersBean is copied, with its id becoming customerId along with name, phone,
        // crux info, demand id and channel flag.
        if (customers == null || customers.size() == 0) {
            Customer currentCustomer = new Customer();
            currentCustomer.setCustomerId(data.getCustInfo().getCustomerId());
            currentCustomer.setName(data.getCustInfo().getName());
            currentCustomer.setChannelFlag(data.getCustInfo().getChannelFlag());
            customerList.add(currentCustomer);
        } else {
            customerList.clear();
            for (CustomersBean customersBean : customers) {
                Customer currentCustomer = new Customer();
                currentCustomer.setCustomerId(customersBean.getId());
                currentCustomer.setName(customersBean.getName());
                currentCustomer.setPhone(customersBean.getPhone());
                currentCustomer.setCruxInfo(customersBean.getCruxInfo());
                currentCustomer.setDemandId(customersBean.getCustomerDemandId());
                currentCustomer.setChannelFlag(customersBean.getChannelFlag());
                customerList.add(currentCustomer);
            }
        }
    }

    /**
     * Builds a label such as "来电: 3": the action and ": " keep the view's style, and only the
     * number gets font_black_color at 12 dp, since the second AbsoluteSizeSpan argument marks the
     * size as density-independent.
     */
    private SpannableStringBuilder getGenJinString(int num, String action) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(action + ": ");

        SpannableString spannableString = new SpannableString("" + num);

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getBaseContext(), R.color.font_black_color)), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString);
        return stringBuilder;
    }

    private void initView() {
        setTitleBgDrawable(getResources().getDrawable(R.drawable.bg_customerinfo_head));
        tvRelationship = (TextView) findViewById(R.id.tv_is_relationship);
        initTitleClick();
        initBottomClick();
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter starts over the empty fragmentClassList, so no pages exist until a load
        // succeeds and notifies it.
        viewPager.setAdapter(new MViewPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // setupWithViewPager builds the tabs from the adapter's page titles and rebuilds them when
        // the adapter is notified, so tab titles follow each reload.
        tabLayout.setupWithViewPager(viewPager);
        llMessage = (LinearLayout) findViewById(R.id.ll_message);
        llCall = (LinearLayout) findViewById(R.id.ll_call);
        llMessage.setOnClickListener(this);
        llCall.setOnClickListener(this);
        findView(R.id.ll_history).setOnClickListener(this);
        // Opens the edit screen with REQ_EDIT; it is only reachable while updateHeader keeps the
        // header enabled, and it reads data, so it needs a completed load.
        findViewById(R.id.layout_info_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerAppVo customerAppVo = new CustomerAppVo();
                customerAppVo.setCustomerId(customerId);
                CustomerBasic custInfo = data.getCustInfo();
                customerAppVo.setAge(custInfo.getGender());
                customerAppVo.setPhone(custInfo.getPhone());
                EditCustomerActivity.jump2MeForResult(CustomerDetailActivity.this, customerAppVo, customerId, demandId, REQ_EDIT);
            }
        });
        inner_right_title_renchou = (TextView) findView(R.id.inner_right_title_renchou);
        inner_right_title_rengou = (TextView) findView(R.id.inner_right_title_rengou);
        inner_right_title_renchou.setOnClickListener(this);
        inner_right_title_rengou.setOnClickListener(this);

        tvCustomerAnalysis = (TextView) findView(R.id.tv_customer_analysis);
        // Opens the analysis page in BannerWebActivity with its title hidden. The URL carries the
        // stored token and caseId from shared preferences, with defaults "" and 0, plus the
        // customer's phone and customerId. The (Integer) cast needs caseId to be stored as an
        // integer.
        tvCustomerAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(), "token", "");
                int caseId = (Integer) SharedPreferenceUtil.getValue(MyApplication.getContext(), "caseId", 0);
                String url = "https://analysis.example/#/customDetail?xt=" + token + "&phoneNumber=" + data.getCustInfo().getPhone() + "&caseId=" + caseId + "&customerId=" + customerId;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putBoolean("isHiddenTitle", true);
                bundle.putInt("message", 1);
                IntentUtils.showActivity(CustomerDetailActivity.this, BannerWebActivity.class, bundle);
            }
        });
    }

    /**
     * 底部按钮绑定事件
     */
    private void initBottomClick() {
        // The add-follow-up button is handled in this activity's onClick.
        findViewById(R.id.l_add_cominute).setOnClickListener(this);
    }

    /**
     * 顶部按钮绑定事件
     */
    private void initTitleClick() {
        // The back button in the custom header calls finish through onClick.
        findViewById(R.id.inner_left_title).setOnClickListener(this);
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager by position and calls
     * getItem only for positions without one. So after a reload the existing instances stay on
     * screen, and getItemPosition is where new data reaches them.
     */
    class MViewPagerAdapter extends FragmentPagerAdapter {

        public MViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from each page's own getTitle.
            return getItem(position).getTitle();
        }

        @Override
        public CustomerDetailBaseFragment getItem(int position) {
            return fragmentClassList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentClassList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // The default PagerAdapter result is POSITION_UNCHANGED, so existing follow-up and
            // information fragments stay in place and receive the fresh contact list or question
            // groups. Other page types keep their current content.
            if (object instanceof CGenJinFragment) {
                CGenJinFragment cGenJinFragment = (CGenJinFragment) object;
                cGenJinFragment.updateDataList(data.getCustContact());
            } else if (object instanceof CInformationFragment) {
                CInformationFragment cInformationFragment = (CInformationFragment) object;
                cInformationFragment.updateDataList(getZiliaoCategory(data.getCustLevel(), data
                        .getCustFeatures()));
            }
            return super.getItemPosition(object);
        }
    }

    /**
     * Builds the menu on first use and caches it; later changes to type or needReAction do not
     * rebuild its items.
     */
    private PopupWindow getPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopMenuBuilder(type).buildPopMenu();
        }
        return popupWindow;
    }

    /**
     * Inner class, so it reads and writes this activity's fields. The constructor adds menu items
     * to footView according to type and needReAction, each tagged with an action id, and one
     * shared listener dispatches on that tag.
     */
    class PopMenuBuilder {
        /**
         * The tag holds the boxed action id; it is turned into text and parsed back, and a tag
         * that is not a number is caught as NumberFormatException and ignored.
         */
        View.OnClickListener menuItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int action = Integer.parseInt(v.getTag().toString());
                    switch (action) {
                        // Starts pledge creation with needReAction, the old pledged detail only
                        // when re-acting, demandId and customerList, then closes the menu.
                        case ACTION_CREAT_REN_CHOU:
                            StatisticsUtil.statisticsEvent(CustomerDetailActivity.this, "新建认筹", "点击新增认筹按钮");
                            Bundle mBundle = new Bundle();
                            mBundle.putBoolean(CustomerDetailActivity.KEY_IS_RE_ACTION, needReAction);
                            if (needReAction) {
                                mBundle.putParcelable(CustomerDetailActivity.KEY_OLD_DATA, (OrderPledgedDetailBaseVo) data.getOrderDetail());
                            }
                            mBundle.putInt(CustomerDetailActivity.PLEDGEDID, demandId);
                            mBundle.putParcelableArrayList("customer", (ArrayList<? extends Parcelable>) customerList);
                            IntentUtils.showActivity(CustomerDetailActivity.this, CustomerAddFromActivity.class, mBundle);
                            disMissWindow();
                            break;
                        case ACTION_CREAT_REN_GOU:
                            // When the customer info is incomplete a toast is shown and the menu
                            // stays open; otherwise it works like the pledge case with the old
                            // subscription detail.
                            if (!isInfoOk) {
                                toastMsg("资料信息未完善，不能发起认购!");
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean(CustomerDetailActivity.KEY_IS_RE_ACTION, needReAction);
                                if (needReAction) {
                                    bundle.putParcelable(CustomerDetailActivity.KEY_OLD_DATA, (OrderSubscriptionDetailBaseVo) data.getOrderDetail());
                                }
                                bundle.putInt(CustomerDetailActivity.PLEDGEDID, demandId);
                                bundle.putParcelableArrayList("customer", (ArrayList<? extends Parcelable>) customerList);
                                IntentUtils.showActivity(CustomerDetailActivity.this, CustomerAddSubscriptionActivity.class, bundle);
                                disMissWindow();
                            }
                            break;
                        // Signing is started for a result with REQ_EDIT, so an OK result reloads
                        // this screen. Without re-action the order detail is cast to a
                        // subscription detail for its final sum and signed broker. That cast holds
                        // because the menu only offers plain signing for TYPE_HAS_REN_GOU.
                        case ACTION_CREAT_QIAN_YUE:
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(CustomerDetailActivity.this, CustomerAddSignActivity.class));
                            intent.putExtra(CustomerDetailActivity.KEY_IS_RE_ACTION, needReAction);
                            if (needReAction) {
                                intent.putExtra(CustomerDetailActivity.KEY_OLD_DATA, (OrderSignedDetailBaseVo) data.getOrderDetail());
                            } else {
                                OrderSubscriptionDetailBaseVo subscriptionDetailBaseVo = (OrderSubscriptionDetailBaseVo) data.getOrderDetail();
                                intent.putExtra("subscriptio_final_sum", subscriptionDetailBaseVo.getFinalSum());
                                intent.putExtra("SignedBroker", subscriptionDetailBaseVo.getSignedBrokerName());
                            }
                            intent.putExtra(CustomerDetailActivity.PLEDGEDID, demandId);
                            // The apartment values come from the last TYPE_HAS_REN_GOU or
                            // TYPE_HAS_QIAN_YUE load; aptId is -1 and the other fields are 0 or
                            // null if none ran.
                            intent.putExtra("APARTMENT_ID", aptId);
                            intent.putExtra("APARTMENT_NAME", apartmentName);
                            intent.putExtra("APARTMENT_AREA", apartmentArea);
                            intent.putExtra("APARTMENT_SURFACE_PRICE", apartmentSurfacePrice);
                            intent.putExtra("customer", (ArrayList<? extends Parcelable>) customerList);
                            startActivityForResult(intent, REQ_EDIT);
                            disMissWindow();
                            break;
                        // The menu is closed before the confirmation dialog. Confirming sends a
                        // PUT with demandId as "orderId", and success reloads the details so the
                        // page reflects the refund.
                        case ACTION_TUI_CHOU:
                            disMissWindow();
                            new AlertDialog(CustomerDetailActivity.this).builder().setTitle("退筹").setMsg("确定将此订单进行退筹处理？").setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("orderId", demandId);
                                    HttpService.put("/api/v1/app/orderPledgeds", jsonObject.toString(), new NetResponse<Object>() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            toastMsg("退筹提交 onError");
                                        }

                                        @Override
                                        public void onResponse(NetResult<Object> response) {
                                            if (response.getCode() == 0) {
                                                toastMsg("退筹提交成功");
                                                getDetailInfo();
                                            } else {
                                                toastMsg("退筹提交失败");
                                            }
                                        }
                                    });

                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                            break;
                        // Exit is only in the TYPE_HAS_REN_GOU and TYPE_HAS_QIAN_YUE menus, so one
                        // of the two cases below always sets url. The subscription exit uses a
                        // fixed path with the id in the body, and the signed exit also puts
                        // demandId in the path.
                        case ACTION_TUI_FANG:
                            StatisticsUtil.statisticsEvent(CustomerDetailActivity.this, "退房", "点击退房按钮");
                            disMissWindow();
                            new AlertDialog(CustomerDetailActivity.this).builder().setTitle("退房").setMsg("确定将此订单进行退房处理？").setPositiveButton("确认", new View
                                    .OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("orderId", demandId);
                                    String url = "";
                                    switch (type) {
                                        case TYPE_HAS_REN_GOU:
                                            url = "/api/v1/app/orderSubscriptions/exit";
                                            break;
                                        case TYPE_HAS_QIAN_YUE:
                                            url = "/api/v1/app/orderSigneds/" + demandId + "/exit";
                                            break;
                                    }
                                    HttpService.put(url, jsonObject.toString(), new NetResponse<String>() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            toastMsg("退房提交 onError");
                                        }

                                        @Override
                                        public void onResponse(NetResult<String> response) {
                                            if (response.getCode() == 0) {
                                                toastMsg("退房提交成功");
                                                getDetailInfo();
                                            } else {
                                                toastMsg("退房提交失败");
                                            }
                                        }
                                    });
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                            break;
                        // Joins the signed order's customer names with commas and drops the final
                        // comma, so ["A", "B"] becomes "A,B". A null or empty list leaves names
                        // null. The cast holds because this item only appears for
                        // TYPE_HAS_QIAN_YUE, and the braces keep these locals out of the other
                        // cases.
                        case ACTION_UPDATE_NAME: {
                            OrderSignedDetailBaseVo orderDetail = (OrderSignedDetailBaseVo) data.getOrderDetail();
                            List<CustomersBean> customers = orderDetail.getCustomers();
                            String names = null;
                            if (!CollectionUtils.isNullList(customers)) {
                                StringBuilder builder = new StringBuilder();
                                for (CustomersBean customer : customers) {
                                    builder.append(customer.getName()).append(",");
                                }
                                builder.deleteCharAt(builder.length() - 1);
                                names = builder.toString();
                            }
                            CustomerChangeNameActivity.jump2Me(getBaseContext(), demandId, names);
                            disMissWindow();
                        }
                        break;
                        default:
                            break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        };

        /**
         * Action ids stored as view tags by getPopMenuItem and matched by the listener's switch.
         */
        static final int ACTION_CREAT_REN_CHOU = 1;
        static final int ACTION_CREAT_REN_GOU = 2;
        static final int ACTION_CREAT_QIAN_YUE = 3;
        static final int ACTION_TUI_CHOU = 4;
        static final int ACTION_TUI_FANG = 5;
        static final int ACTION_UPDATE_NAME = 6;

        /**
         * Each builder inflates its own container with no parent; buildPopMenu later makes it the
         * popup content.
         */
        private LinearLayout footView = (LinearLayout) getLayoutInflater().inflate(R.layout
                .layout_pop_customer_add, null);

        /**
         * Plain create actions for the two customer types. For the order types needReAction
         * selects either the single redo action or the follow-on actions, for example signing and
         * exit for a subscription.
         */
        public PopMenuBuilder(int type) {
            switch (type) {
                case TYPE_NO_TRADE:
                    addMenuItem(R.mipmap.kehu_faqirenchou, "发起认筹", ACTION_CREAT_REN_CHOU);
                    addMenuItem(R.mipmap.kehu_faqirengou, "发起认购", ACTION_CREAT_REN_GOU);
                    break;
                case TYPE_HAS_TRADE:
                    addMenuItem(R.mipmap.kehu_faqirenchou, "再次认筹", ACTION_CREAT_REN_CHOU);
                    addMenuItem(R.mipmap.kehu_faqirengou, "再次认购", ACTION_CREAT_REN_GOU);
                    break;
                case TYPE_HAS_REN_CHOU:
                    if (needReAction) {
                        addMenuItem(R.mipmap.kehu_faqirenchou, "重新认筹", ACTION_CREAT_REN_CHOU);
                    } else {
                        addMenuItem(R.mipmap.kehu_faqirengou, "发起认购", ACTION_CREAT_REN_GOU);
                        addMenuItem(R.mipmap.customer_icon_tui_chou, "退筹", ACTION_TUI_CHOU);
                    }
                    break;
                case TYPE_HAS_REN_GOU:
                    if (needReAction) {
                        addMenuItem(R.mipmap.kehu_faqirengou, "重新认购", ACTION_CREAT_REN_GOU);
                    } else {
                        addMenuItem(R.mipmap.customer_icon_create_qian_yue, "新增签约", ACTION_CREAT_QIAN_YUE);
                        addMenuItem(R.mipmap.customer_icon_tui_fang, "退房", ACTION_TUI_FANG);
                    }
                    break;
                case TYPE_HAS_QIAN_YUE:
                    if (needReAction) {
                        addMenuItem(R.mipmap.customer_icon_create_qian_yue, "重新签约", ACTION_CREAT_QIAN_YUE);
                    } else {
                        addMenuItem(R.mipmap.customer_icon_tui_fang, "退房", ACTION_TUI_FANG);
                        addMenuItem(R.mipmap.customer_icon_change_name, "更名", ACTION_UPDATE_NAME);
                    }
                    break;
            }

        }

        /**
         * A 1 dp divider goes before every item except the first; two items give item, divider,
         * item. It returns the builder so calls can be chained.
         */
        private PopMenuBuilder addMenuItem(int iconRsc, String title, int action_id) {
            if (footView.getChildCount() > 0) {
                footView.addView(getSplite(), LinearLayout.LayoutParams.MATCH_PARENT, PxUtils.dpToPx(1, getBaseContext()));
            }
            footView.addView(getPopMenuItem(iconRsc, title, action_id));
            return this;
        }

        /**
         * The popup is 160 dp wide and as tall as its content, with the pop_bg background, and a
         * touch outside it dismisses it.
         */
        private PopupWindow buildPopMenu() {
            PopupWindow popupWindow = new PopupWindow(CustomerDetailActivity.this);
            popupWindow.setContentView(footView);
            popupWindow.setWidth(PxUtils.dpToPx(160, getBaseContext()));
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.pop_bg));
            return popupWindow;
        }

        /**
         * Inflates one row with its icon and title. The action id is stored as the tag, and the
         * builder's shared listener is attached.
         */
        private View getPopMenuItem(int iconRsc, String title,
                                    int action_id) {
            View itemView = getLayoutInflater().inflate(R.layout.layout_pop_menu_item, null,
                    false);
            ImageView micon = (ImageView) itemView.findViewById(R.id.iv_left_icon);
            TextView mtitle = (TextView) itemView.findViewById(R.id.iv_right_title);
            micon.setImageResource(iconRsc);
            mtitle.setText(title);
            itemView.setTag(action_id);
            itemView.setOnClickListener(menuItemClickListener);
            return itemView;
        }

        private View getSplite() {
            return getLayoutInflater().inflate(R.layout.layout_pop_menu_item_splite, null,
                    false);
        }
    }

    /**
     * Handles the buttons that use this activity as their listener. SMS, call and add-follow-up
     * read data, so they depend on a completed load.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_message://短信
                IntentUtils.intent2Message(this, data.getCustInfo().getPhone(), "");
                StatisticsUtil.statisticsEvent(this, "客户跟进", "客户跟进-短信");
                break;
            case R.id.ll_call:
                StatisticsUtil.statisticsEvent(this, "客户跟进", "客户跟进-联系客户");
                IntentUtils.intent2Call(this, data.getCustInfo().getPhone());
                break;
            case R.id.l_add_cominute://添加跟进
                StatisticsUtil.statisticsEvent(this, "客户跟进", "客户跟进-新增跟进");
                // Passes the customer's intention level, demand id and product to the follow-up
                // screen. isShow is true only for TYPE_NO_TRADE, and request code 1 equals
                // REQ_EDIT, so an OK result reloads.
                Bundle bundle = new Bundle();
                bundle.putInt("level", data.getCustInfo().getIntentionLevel());
                bundle.putInt("customerId", customerId);
                bundle.putInt("demandId", data.getCustInfo().getCustomerDemandId());
                bundle.putString("intentionProduct", data.getCustInfo().getIntentionProduct());
                if (type == TYPE_NO_TRADE) {
                    bundle.putBoolean("isShow", true);
                } else {
                    bundle.putBoolean("isShow", false);
                }
                showActivityForResult(CustomerAddFollowActivity.class, bundle, 1);
                break;
            case R.id.ll_history:
                QuestionHistoryActivity.jump2Me(getBaseContext(), customerId);
                break;
            // Unlike the menu's pledge action, this never adds KEY_OLD_DATA and tags the source
            // with an "event" string.
            case R.id.inner_right_title_renchou:
                StatisticsUtil.statisticsEvent(this, "新建认筹", "新建认筹-客户详情-认筹");
                Bundle mBundle = new Bundle();
                mBundle.putBoolean(CustomerDetailActivity.KEY_IS_RE_ACTION, needReAction);
                mBundle.putInt(CustomerDetailActivity.PLEDGEDID, demandId);
                mBundle.putParcelableArrayList("customer", (ArrayList<? extends Parcelable>) customerList);
                mBundle.putString("event", "新建认筹-客户详情页");
                IntentUtils.showActivity(this, CustomerAddFromActivity.class, mBundle);
                break;
            case R.id.inner_right_title_rengou:
                // Same completeness gate as the menu, but this bundle carries no KEY_IS_RE_ACTION
                // flag.
                if (!isInfoOk) {
                    toastMsg("资料信息未完善，不能发起认购!");
                } else {
                    StatisticsUtil.statisticsEvent(this, "新建认购", "新建认购-客户详情-认购");
                    Bundle args = new Bundle();
                    args.putInt(CustomerDetailActivity.PLEDGEDID, demandId);
                    args.putParcelableArrayList("customer", (ArrayList<? extends Parcelable>)
                            customerList);
                    args.putString("event", "新建认购-客户详情页");
                    IntentUtils.showActivity(this, CustomerAddSubscriptionActivity.class,
                            args);
                }
                break;
            case R.id.inner_left_title:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses only a menu that exists and is showing, so actions can call this freely.
     */
    private void disMissWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Apartment details stored by the TYPE_HAS_REN_GOU and TYPE_HAS_QIAN_YUE loads and sent to the
     * signing screen; they keep Java defaults until then.
     */
    protected double apartmentArea;
    protected String apartmentName;
    protected double apartmentSurfacePrice;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result for REQ_EDIT, which covers edit, signing and follow-up, reloads the details
        // and sets RESULT_OK so the caller of this screen also sees a change.
        if (requestCode == REQ_EDIT && resultCode == RESULT_OK) {
            Log.d(TAG, "onActivityResult: 需要刷新数据");
            getDetailInfo();
            setResult(RESULT_OK);
        } else if (requestCode == 9145 && resultCode == RESULT_OK && data.getExtras() != null) {
            cSingedInfoFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
