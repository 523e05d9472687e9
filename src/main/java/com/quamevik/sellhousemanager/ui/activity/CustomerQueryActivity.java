/*
 * Drives a searchable, paged customer list screen. The integer type from the launching intent
 * picks one of seven fetch methods and endpoints, while subMessageType separately picks which of
 * five adapters backs the RecyclerView. A search submit, pull-to-refresh and the LoadingHelper
 * retry all reset currenPage to 1 and call the chosen fetch method with refreashType "1"; pull-up
 * load-more calls it with "2" and whatever page the previous success left in currenPage. Each
 * fetch checks connectivity, sends 20 rows per page with the search text, and in its callback
 * switches between the list and the rlTips panel, feeds its adapter and stops the XRefreshView
 * animation. Each fetch method talks to its own adapter field, and initView creates only one
 * adapter, so type and subMessageType have to be passed as a matching pair.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CustomerBindWeiXinPerfectAdapter;
import com.quamevik.sellhousemanager.adapter.CustomerDistributionAdapter;
import com.quamevik.sellhousemanager.adapter.CustomerNotPerfectAdapter;
import com.quamevik.sellhousemanager.adapter.CustomerQueryAdapter;
import com.quamevik.sellhousemanager.adapter.CustomerScanCodeAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.CustomerAppScanCountBean;
import com.quamevik.sellhousemanager.bean.CustomerData;
import com.quamevik.sellhousemanager.bean.CustomerInfo;
import com.quamevik.sellhousemanager.bean.CustomerScanCodeInfo;
import com.quamevik.sellhousemanager.bean.Items;
import com.quamevik.sellhousemanager.bean.ScanCodeBean;
import com.quamevik.sellhousemanager.bean.rsp.CustomerAppVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.view.ClearableEditText;
import com.quamevik.sellhousemanager.view.CommRefreshViewHeader;
import com.quamevik.sellhousemanager.widget.RecycleViewDivider;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class CustomerQueryActivity extends BaseActivity {
    private ClearableEditText clearableEditText;
    private TextView tvCancel;
    private int status;
    private String level;
    private int age, isSell, isRelationship;
    private RecyclerView recyclerView;
    private CustomerQueryAdapter customerQueryAdapter;
    private CustomerDistributionAdapter customerDistributionAdapter;
    private CustomerNotPerfectAdapter customerNotPerfectAdapter;
    private CustomerScanCodeAdapter customerScanCodeAdapter;
    private CustomerBindWeiXinPerfectAdapter customerBindWeiXinPerfectAdapter;
    /**
     * Backing list given at construction to whichever of the distribution or query adapters
     * initView creates; the fetch methods hand each page's items to the adapter through
     * downCustomerData or pullCustomerData rather than writing into this list themselves.
     */
    private List<Items> customerList = new ArrayList<>();
    /**
     * Backing list for the not-perfect adapter. Load-more in getScanCodeCustomerInfo reassigns
     * this field to the newest page's items, which does not change the list object the adapter was
     * constructed with.
     */
    private List<CustomerAppScanCountBean.ListBean.ItemsBean> scanCustomerInfoList = new ArrayList<>();
    /**
     * Empty-state panel. Every callback keeps it and xRefreshView in opposite states: the panel is
     * shown and the list hidden when there is nothing to display, and the reverse when items
     * arrive.
     */
    private RelativeLayout rlTips;
    private XRefreshView xRefreshView;
    /**
     * Selects the data source: 1 and 2 go to getCustomerInfo, 3 to getHomeCustomerInfo, 4 to
     * getCustomerOverseaInfo, 5 to getScanCodeCustomerInfo, 6 to getScanCodeList and 7 to
     * getCustomerWeiXinBindInfo. Any other value matches no case in the dispatch switches, so
     * nothing is requested.
     */
    private int type;
    /**
     * Page number for the next request. Refresh, search and retry set it to 1; a successful
     * response that reports hasNextPage increments it. For example, page 1 with more data leaves 2
     * for the next load-more, page 2 with more data leaves 3, and once the last page arrives it
     * stays where it is.
     */
    private int currenPage;
    private LoadingHelper loadingHelper;
    /**
     * Sent under the key "type" by getScanCodeCustomerInfo; 0 when the intent does not carry it.
     */
    private int perfectType;
    /**
     * When non-zero it switches url to the transaction endpoint and is also sent as processId by
     * getCustomerInfo.
     */
    private int processId;
    /**
     * A value of 4 switches url to the transaction endpoint; any non-zero value is sent as
     * followTipsType by getCustomerInfo.
     */
    private int followTipsType;
    /**
     * Sent as dateType by getScanCodeList and getCustomerWeiXinBindInfo; 0 when the intent omits
     * it.
     */
    private int dateType;
    /**
     * Taken from the intent and read only by getCustomerWeiXinBindInfo. The other fetch methods
     * read userId from SharedPreferences into a local variable of the same name, which shadows
     * this field.
     */
    private String userId;
    /**
     * Taken from the intent and sent as workNo by getCustomerWeiXinBindInfo.
     */
    private String workNo;
    /**
     * Endpoint used only by getCustomerInfo. onCreate sets the customerList path and initView may
     * replace it before any request can run.
     */
    private String url;
    /**
     * Chooses the adapter: 1 not-perfect, 2 distribution, 3 scan code, 4 WeChat binding, and any
     * other value (including 0 when absent) the query adapter.
     */
    private int subMessageType;
    /**
     * Backing list given to the scan-code adapter at construction.
     */
    private List<ScanCodeBean.ScanCodeInfo.ItemsBean> scanCodeList = new ArrayList<>();
    /**
     * Backing list given to the WeChat-binding adapter at construction; getCustomerWeiXinBindInfo
     * later reassigns the field to each response's items.
     */
    private List<CustomerScanCodeInfo.ListBean.ItemsBean> weixinPerfacetList = new ArrayList<>();

    /**
     * Answers the BaseActivity hook with false, so this screen asks for no title bar.
     */
    @Override
    protected boolean needTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_query);
        // Defaults set before initView, which may overwrite type from the intent extras;
        // currenPage starts at 1 because the first request of any list is page 1.
        isSell = 0;
        isRelationship = 0;
        type = 1;
        currenPage = 1;
        processId = 0;
        // Default endpoint for getCustomerInfo; initView switches it to the transaction path when
        // followTipsType is 4 or processId is non-zero.
        url = "/api/v1/app/customer/customerList";
        // LoadingHelper shows the network, server and no-data states. Its retry callback repeats
        // the current type's first-page request with the present search text, the same dispatch as
        // pull-to-refresh.
        loadingHelper = new LoadingHelper(this);
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                // Retry always restarts from page 1 and passes refreashType "1", so the callbacks
                // treat it exactly like a refresh.
                currenPage = 1;
                // Types 1 and 2 share getCustomerInfo, which turns the type argument into
                // transactionFlag 1 or 2.
                switch (type) {
                    case 1:
                        //我的客户、公客列表
                        getCustomerInfo("1", type, clearableEditText.getText().toString());
                        break;
                    case 2:
                        //我的客户、公客列表
                        getCustomerInfo("1", type, clearableEditText.getText().toString());
                        break;
                    case 3:
                        //首页-客户列表
                        getHomeCustomerInfo("1", clearableEditText.getText().toString());
                        break;
                    case 4:
                        //境外客户列表-客户列表
                        getCustomerOverseaInfo("1", clearableEditText.getText().toString());
                        break;
                    case 5:
                        //待完善客户列表
                        getScanCodeCustomerInfo("1", clearableEditText.getText().toString());
                        break;
                    case 6:
                        //顾问扫码列表
                        getScanCodeList("1", clearableEditText.getText().toString());
                        break;
                    case 7:
                        //客户绑定微信列表
                        getCustomerWeiXinBindInfo("1", clearableEditText.getText().toString());
                        break;
                }
            }
        });
        // initView must run before ininEvent, because ininEvent attaches listeners to the views
        // and adapter that initView creates. No request is sent from onCreate, so the list stays
        // empty until a search, a pull-to-refresh or a retry.
        initView();
        ininEvent();
    }


    private void initView() {
        // With extras present, a missing int key reads as 0 and a missing string key as null. So
        // an intent with extras but no "type" leaves type 0 and every dispatch switch does
        // nothing, while an intent with no extras keeps the type 1 set in onCreate.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
            processId = getIntent().getExtras().getInt("processId");
            followTipsType = getIntent().getExtras().getInt("followTipsType");
            subMessageType = getIntent().getExtras().getInt("subMessageType");
            dateType = getIntent().getExtras().getInt("dateType");
            perfectType = getIntent().getExtras().getInt("perfectType");
            userId = getIntent().getExtras().getString("userId");
            workNo = getIntent().getExtras().getString("workNo");
        }
        // Either condition makes getCustomerInfo query the transaction endpoint instead of
        // customerList; getCustomerOverseaInfo uses its own fixed path and is not affected.
        if (followTipsType==4 || processId != 0) {
            url = "/api/v1/app/customer/transaction";
        }
        clearableEditText = (ClearableEditText) findViewById(R.id.cet_customer);
        // Types 6 and 7 search consultants and WeChat bindings, so they get their own hint text;
        // other types leave the hint unchanged.
        if (type == 6) {
            clearableEditText.setHint(R.string.consultant_search_hint);
        } else if (type == 7) {
            clearableEditText.setHint(R.string.customer_weixin_search_hint);
        }
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        rlTips = (RelativeLayout) findViewById(R.id.rl_tips);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);
        // Only the adapter chosen here is created and the others stay null. Fetch methods and
        // click wiring that use a different adapter therefore rely on a matching subMessageType,
        // for example type 5 with subMessageType 1, type 6 with 3 and type 7 with 4.
        if (subMessageType == 2) {
            customerDistributionAdapter = new CustomerDistributionAdapter(this, customerList, type);
            recyclerView.setAdapter(customerDistributionAdapter);
        } else if (subMessageType == 1) {
            customerNotPerfectAdapter = new CustomerNotPerfectAdapter(this, scanCustomerInfoList);
            recyclerView.setAdapter(customerNotPerfectAdapter);
        } else if (subMessageType == 3) {
            customerScanCodeAdapter = new CustomerScanCodeAdapter(this, scanCodeList);
            recyclerView.setAdapter(customerScanCodeAdapter);
        } else if (subMessageType == 4) {
            customerBindWeiXinPerfectAdapter = new CustomerBindWeiXinPerfectAdapter(this, weixinPerfacetList);
            recyclerView.setAdapter(customerBindWeiXinPerfectAdapter);
        } else {
            customerQueryAdapter = new CustomerQueryAdapter(this, customerList, type);
            recyclerView.setAdapter(customerQueryAdapter);
        }
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        //添加分割线
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        //设置上拉加载是否可用
        xRefreshView.setPullLoadEnable(true);
        recyclerView.setHasFixedSize(true);
        // Keeps the refresh header pinned for 500 ms after a refresh stops, with the custom
        // CommRefreshViewHeader set just below.
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        CommRefreshViewHeader commRefreshViewHeader = new CommRefreshViewHeader(this);
        xRefreshView.setCustomHeaderView(commRefreshViewHeader);

        // The load-more footer goes on the same adapter chosen above; this if-chain mirrors that
        // one, so the two chains must change together.
        if (subMessageType == 2) {
            customerDistributionAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        } else if (subMessageType == 1) {
            customerNotPerfectAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        } else if (subMessageType == 3) {
            customerScanCodeAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        } else if (subMessageType == 4) {
            customerBindWeiXinPerfectAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        } else {
            customerQueryAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        }
        // Pull-down refresh resets to page 1 and asks with refreashType "1"; pull-up load-more
        // keeps currenPage as the last success left it and asks with "2".
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                currenPage = 1;
                switch (type) {
                    case 1:
                        //我的客户、公客列表
                        getCustomerInfo("1", type, clearableEditText.getText().toString());
                        break;
                    case 2:
                        //我的客户、公客列表
                        getCustomerInfo("1", type, clearableEditText.getText().toString());
                        break;
                    case 3:
                        //首页-客户列表
                        getHomeCustomerInfo("1", clearableEditText.getText().toString());
                        break;
                    case 4:
                        //境外客户列表-客户列表
                        getCustomerOverseaInfo("1", clearableEditText.getText().toString());
                        break;
                    case 5:
                        //待完善客户列表
                        getScanCodeCustomerInfo("1", clearableEditText.getText().toString());
                        break;
                    case 6:
                        //扫码列表
                        getScanCodeList("1", clearableEditText.getText().toString());
                        break;
                    case 7:
                        //客户绑定微信列表
                        getCustomerWeiXinBindInfo("1", clearableEditText.getText().toString());
                        break;
                }
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // No page reset here: the page comes from the previous success, e.g. 3 after pages
                // 1 and 2 both reported more data.
                switch (type) {
                    case 1:
                        //我的客户、公客列表
                        getCustomerInfo("2", type, clearableEditText.getText().toString());
                        break;
                    case 2:
                        //我的客户、公客列表
                        getCustomerInfo("2", type, clearableEditText.getText().toString());
                        break;
                    case 3:
                        //首页-客户列表
                        getHomeCustomerInfo("2", clearableEditText.getText().toString());
                        break;
                    case 4:
                        //境外客户列表-客户列表
                        getCustomerOverseaInfo("2", clearableEditText.getText().toString());
                        break;
                    case 5:
                        //待完善客户列表
                        getScanCodeCustomerInfo("2", clearableEditText.getText().toString());
                        break;
                    case 6:
                        //顾问扫码列表
                        getScanCodeList("2", clearableEditText.getText().toString());
                        break;
                    case 7:
                        //客户绑定微信列表
                        getCustomerWeiXinBindInfo("2", clearableEditText.getText().toString());
                        break;
                }
            }
        });
    }

    /**
     * 获取我的客户、公客列表信息
     *
     * @param refreashType
     * @param type
     * @param searchFiled
     */
    private void getCustomerInfo(final String refreashType, final int type, String searchFiled) {
        // Without connectivity no request is sent and LoadingHelper shows its network error
        // anchored on R.id.rl_title.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.rl_title);
        } else {
            HashMap<String, String> params = new HashMap<>();
            // currenPage and a fixed 20 rows per page are sent as strings.
            params.put("page", "" + currenPage);
            params.put("rows", "20");
            params.put("searchFiled", searchFiled);
            // Reads the logged-in id from preferences with "" as default; this local shadows the
            // userId field.
            String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
            params.put("userId", userId);
            // The type parameter shadows the field; 1 sends transactionFlag 1 and any other value,
            // in practice 2, sends 2.
            if (type == 1) {
                params.put("transactionFlag", "1");
            } else {
                params.put("transactionFlag", "2");
            }
            params.put("orderByFlag", "0");
            // Optional filters are added only when non-zero, so intents without them send no such
            // keys at all.
            if (followTipsType != 0) {
                params.put("followTipsType", followTipsType + "");
            }
            if (processId != 0) {
                params.put("processId", processId + "");
            }
            // Uses the url field, so the endpoint was already fixed when initView ran.
            HttpService.get(url, params, new NetResponse<CustomerData>() {
                @Override
                public void onError(Call call, Exception e) {
                    // The animation to stop depends on the gesture that started the request: "1"
                    // is a refresh, anything else a load-more.
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<CustomerData> response) {
                    // Code 0 is success; any other code stops the matching animation and shows the
                    // response message through showNoData.
                    if (response.getCode() == 0) {
                        CustomerData result = response.getData();
                        if (result != null) {
                            // A missing list wrapper means there is nothing to show, so the empty
                            // panel replaces the list.
                            if (result.getList() == null) {
                                rlTips.setVisibility(View.VISIBLE);
                                xRefreshView.setVisibility(View.GONE);
                            } else if ("1".equals(refreashType)) {
                                rlTips.setVisibility(View.GONE);
                                xRefreshView.setVisibility(View.VISIBLE);
                                CustomerInfo customerList = result.getList();
                                if (!CollectionUtils.isNullList(customerList.getItems())) {
                                    List<Items> customerInfoList = customerList.getItems();
                                    if (subMessageType == 2) {
                                        customerDistributionAdapter.downCustomerData(customerInfoList);
                                    } else {
                                        customerQueryAdapter.downCustomerData(customerInfoList);
                                    }
                                    rlTips.setVisibility(View.GONE);
                                    xRefreshView.setVisibility(View.VISIBLE);
                                } else {
                                    rlTips.setVisibility(View.VISIBLE);
                                    xRefreshView.setVisibility(View.GONE);
                                }
                                // Paging state after the first page: no next page disables
                                // pull-up; otherwise currenPage moves on (1 to 2), pull-up is
                                // re-enabled and a completed flag left by an earlier search is
                                // cleared.
                                if (!result.getList().isHasNextPage()) {
                                    //关闭加载更多
                                    xRefreshView.setPullLoadEnable(false);
                                } else {
                                    currenPage++;
                                    xRefreshView.setPullLoadEnable(true);
                                    xRefreshView.setLoadComplete(false);
                                }
                                xRefreshView.stopRefresh();
                            } else {
                                //结束加载更多，并且向customerInfoList添加数据
                                CustomerInfo customerList = result.getList();
                                // Load-more path: items are added to the same adapter choice as
                                // above; an empty page only hides the empty panel and leaves the
                                // list as it is.
                                if (null != customerList) {
                                    List<Items> customerInfoList = customerList.getItems();
                                    if (!CollectionUtils.isNullList(customerInfoList)) {
                                        if (subMessageType == 2) {
                                            customerDistributionAdapter.pullCustomerData(customerInfoList);
                                        } else {
                                            customerQueryAdapter.pullCustomerData(customerInfoList);
                                        }
                                    } else {
                                        rlTips.setVisibility(View.GONE);
                                    }
                                }
                                // A next page advances currenPage and ends the load animation; the
                                // last page marks loading complete and leaves currenPage
                                // unchanged.
                                if (result.getList().isHasNextPage()) {
                                    currenPage++;
                                    xRefreshView.stopLoadMore();
                                } else {
                                    xRefreshView.setLoadComplete(true);
                                }
                            }
                        } else {
                            rlTips.setVisibility(View.VISIBLE);
                            xRefreshView.setVisibility(View.GONE);
                        }
                        // Runs for every code-0 response, empty ones included, so the loading
                        // overlay closes in each case.
                        loadingHelper.closeLoading();
                    } else {
                        if ("1".equals(refreashType)) {
                            xRefreshView.stopRefresh();
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                        loadingHelper.showNoData(response.getMsg());
                    }
                }
            });
        }

    }
    /**
     * 获取境外客户列表信息
     *
     * @param refreashType
     * @param searchFiled
     */
    private void getCustomerOverseaInfo(final String refreashType, String searchFiled) {
        // Same offline handling as getCustomerInfo: no request, network error anchored on
        // R.id.rl_title.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.rl_title);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "" + currenPage);
            params.put("rows", "20");
            String userId = (String) SharedPreferenceUtil.getValue(getBaseContext(), "userId", "");
            params.put("userId", userId);
            // isOversea 1 is added to the customerList query. The path is fixed here rather than
            // read from url, and no followTipsType, processId or transactionFlag is sent.
            params.put("isOversea", "1");
            params.put("searchFiled", searchFiled);
            params.put("orderByFlag", "0");
            HttpService.get("/api/v1/app/customer/customerList", params, new NetResponse<CustomerData>() {
                @Override
                public void onError(Call call, Exception e) {
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<CustomerData> response) {
                    if (response.getCode() == 0) {
                        CustomerData result = response.getData();
                        if (result != null) {
                            if (result.getList() == null) {
                                rlTips.setVisibility(View.VISIBLE);
                                xRefreshView.setVisibility(View.GONE);
                            } else if ("1".equals(refreashType)) {
                                rlTips.setVisibility(View.GONE);
                                xRefreshView.setVisibility(View.VISIBLE);
                                CustomerInfo customerList = result.getList();
                                if (!CollectionUtils.isNullList(customerList.getItems())) {
                                    List<Items> customerInfoList = customerList.getItems();
                                    // Always the query adapter, so type 4 works only when
                                    // subMessageType is outside 1 to 4.
                                    customerQueryAdapter.downCustomerData(customerInfoList);
                                    rlTips.setVisibility(View.GONE);
                                    xRefreshView.setVisibility(View.VISIBLE);
                                } else {
                                    rlTips.setVisibility(View.VISIBLE);
                                    xRefreshView.setVisibility(View.GONE);
                                }
                                if (!result.getList().isHasNextPage()) {
                                    //关闭加载更多
                                    xRefreshView.setPullLoadEnable(false);
                                } else {
                                    currenPage++;
                                    xRefreshView.setPullLoadEnable(true);
                                    xRefreshView.setLoadComplete(false);
                                }
                                xRefreshView.stopRefresh();
                            } else {
                                //结束加载更多，并且向customerInfoList添加数据
                                CustomerInfo customerList = result.getList();
                                if (null != customerList) {
                                    List<Items> customerInfoList = customerList.getItems();
                                    // Unlike getCustomerInfo, an empty load-more page here shows
                                    // the empty panel and hides the list.
                                    if (!CollectionUtils.isNullList(customerInfoList)) {
                                        customerQueryAdapter.pullCustomerData(customerInfoList);
                                        rlTips.setVisibility(View.GONE);
                                        xRefreshView.setVisibility(View.VISIBLE);
                                    } else {
                                        rlTips.setVisibility(View.VISIBLE);
                                        xRefreshView.setVisibility(View.GONE);
                                    }
                                }
                                if (result.getList().isHasNextPage()) {
                                    currenPage++;
                                    xRefreshView.stopLoadMore();
                                } else {
                                    xRefreshView.setLoadComplete(true);
                                }
                                // stopRefresh runs after the load-more handling as well.
                                xRefreshView.stopRefresh();
                            }
                        } else {
                            rlTips.setVisibility(View.VISIBLE);
                            xRefreshView.setVisibility(View.GONE);
                        }
                        loadingHelper.closeLoading();
                    } else {
                        if ("1".equals(refreashType)) {
                            xRefreshView.stopRefresh();
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                        loadingHelper.showNoData(response.getMsg());
                    }
                }
            });
        }
    }

    /**
     * 获取客户列表信息
     *
     * @param refreashType
     * @param searchValue
     */
    private void getHomeCustomerInfo(final String refreashType, String searchValue) {
        // Offline: no request is sent, and the network error is anchored on R.id.rl_title.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.rl_title);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", currenPage + "");
            params.put("rows", "20");
            String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
            params.put("userId", userId);
            params.put("searchFiled", searchValue);
            // searchCustomerList returns the paged CustomerInfo directly as data, without the
            // CustomerData wrapper the other customer list calls read through getList.
            HttpService.get("/api/v1/app/customer/searchCustomerList", params, new NetResponse<CustomerInfo>() {
                @Override
                public void onError(Call call, Exception e) {
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<CustomerInfo> response) {
                    if (response.getCode() == 0) {
                        CustomerInfo result = response.getData();
                        if (null != result) {
                            // The list is made visible first and hidden again only for an empty
                            // first page.
                            xRefreshView.setVisibility(View.VISIBLE);
                            if ("1".equals(refreashType)) {
                                List<Items> customerInfoList = result.getItems();
                                if (!CollectionUtils.isNullList(customerInfoList)) {
                                    rlTips.setVisibility(View.GONE);
                                    customerQueryAdapter.downCustomerData(customerInfoList);
                                } else {
                                    xRefreshView.setVisibility(View.GONE);
                                    rlTips.setVisibility(View.VISIBLE);
                                }
                                // Same first-page paging rule as the other methods, read straight
                                // from the CustomerInfo.
                                if (!result.isHasNextPage()) {
                                    //关闭加载更多
                                    xRefreshView.setPullLoadEnable(false);
                                } else {
                                    currenPage++;
                                    xRefreshView.setPullLoadEnable(true);
                                    xRefreshView.setLoadComplete(false);
                                }
                                xRefreshView.stopRefresh();
                            } else {
                                // Load-more hides the empty panel and hands the items to the query
                                // adapter without checking for an empty page.
                                List<Items> items = result.getItems();
                                rlTips.setVisibility(View.GONE);
                                customerQueryAdapter.pullCustomerData(items);
                                if (result.isHasNextPage()) {
                                    currenPage++;
                                    xRefreshView.stopLoadMore();
                                } else {
                                    xRefreshView.setLoadComplete(true);
                                }
                            }
                        } else {
                            // Null data is shown as empty and stops the refresh animation,
                            // whichever gesture started the request.
                            xRefreshView.setVisibility(View.GONE);
                            rlTips.setVisibility(View.VISIBLE);
                            xRefreshView.stopRefresh();
                        }
                        loadingHelper.closeLoading();
                    } else {
                        if ("1".equals(refreashType)) {
                            xRefreshView.stopRefresh();
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                        loadingHelper.showNoData(response.getMsg());
                    }
                }
            });
        }
    }

    /**
     * 获取待完善客户列表信息
     *
     * @param refreashType
     * @param searchFiled
     */
    private void getScanCodeCustomerInfo(final String refreashType, String searchFiled) {
        if (!NetUtils.isNetworkAvailable()) {
            // Offline handling anchors the network error on R.id.toolbar here, unlike the customer
            // list methods that use rl_title.
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", currenPage + "");
            params.put("rows", "20");
            String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
            params.put("userId", userId);
            // perfectType from the intent goes out under the key "type".
            params.put("type", perfectType + "");
            params.put("searchFiled", searchFiled);
            HttpService.get("/api/v1/app/customer/updateScanCodeCustomerInfo", params, new NetResponse<CustomerAppScanCountBean>() {
                @Override
                public void onError(Call call, Exception e) {
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<CustomerAppScanCountBean> response) {
                    if (response.getCode() == 0) {
                        CustomerAppScanCountBean result = response.getData();
                        if (result != null) {
                            if ("1".equals(refreashType)) {
                                // Setting 1 before the increment below makes the next load-more
                                // ask for page 2 whenever this first page reports more data.
                                currenPage = 1;
                                CustomerAppScanCountBean.ListBean customerList = result.getList();
                                if (null != customerList) {
                                    List<CustomerAppScanCountBean.ListBean.ItemsBean> customerInfoList = customerList.getItems();
                                    if (!CollectionUtils.isNullList(customerInfoList)) {
                                        xRefreshView.setVisibility(View.VISIBLE);
                                        customerNotPerfectAdapter.downCustomerData(customerInfoList);
                                        rlTips.setVisibility(View.GONE);
                                        xRefreshView.setVisibility(View.VISIBLE);
                                    } else {
                                        rlTips.setVisibility(View.VISIBLE);
                                        xRefreshView.setVisibility(View.GONE);
                                    }
                                }
                                // A null list wrapper also disables pull-up, so no load-more can
                                // follow it.
                                if (customerList == null || !customerList.isHasNextPage()) {
                                    //关闭加载更多
                                    xRefreshView.setPullLoadEnable(false);
                                } else {
                                    currenPage++;
                                    xRefreshView.setPullLoadEnable(true);
                                    xRefreshView.setLoadComplete(false);
                                }
                                xRefreshView.stopRefresh();
                            } else {
                                //结束加载更多，并且向customerInfoList添加数据
                                CustomerAppScanCountBean.ListBean customerList = result.getList();
                                if (null != customerList) {
                                    // Load-more replaces the field reference with this page's
                                    // items before handing them to the not-perfect adapter.
                                    scanCustomerInfoList = customerList.getItems();
                                    customerNotPerfectAdapter.pullCustomerData(scanCustomerInfoList);
                                }
                                // Same paging rule as the other methods: on a next page currenPage
                                // advances and the load animation stops; on the last page loading
                                // is marked complete.
                                if (result.getList().isHasNextPage()) {
                                    currenPage++;
                                    xRefreshView.stopLoadMore();
                                } else {
                                    xRefreshView.setLoadComplete(true);
                                }
                            }
                        } else {
                            rlTips.setVisibility(View.VISIBLE);
                            xRefreshView.setVisibility(View.GONE);
                            xRefreshView.stopRefresh();
                        }
                        loadingHelper.closeLoading();
                    } else {
                        if ("1".equals(refreashType)) {
                            xRefreshView.stopRefresh();
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                        loadingHelper.showNoData(response.getMsg());
                    }
                }
            });
        }
    }

    /**
     * 顾问扫码完善列表
     */
    private void getScanCodeList(final String refreashType, String searchFiled) {
        // Offline: no request is sent, and the network error is anchored on R.id.toolbar.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "" + currenPage);
            params.put("rows", "20");
            String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
            params.put("userId", userId);
            params.put("searchFiled", searchFiled);
            // dateType from the intent is sent as given, 0 when it was absent.
            params.put("dateType", dateType + "");
            HttpService.get("/api/v1/app/customer/getScanCodeList", params, new NetResponse<ScanCodeBean>() {
                @Override
                public void onError(Call call, Exception e) {
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<ScanCodeBean> response) {
                    if (response.getCode() == 0) {
                        ScanCodeBean result = response.getData();
                        if (result != null) {
                            // A null list wrapper shows the empty panel and stops the refresh
                            // animation.
                            if (result.getList() == null) {
                                rlTips.setVisibility(View.VISIBLE);
                                xRefreshView.setVisibility(View.GONE);
                                xRefreshView.stopRefresh();
                            } else if ("1".equals(refreashType)) {
                                // Setting 1 here means a first page with more data leaves
                                // currenPage at 2 for the next load-more.
                                currenPage = 1;
                                ScanCodeBean.ScanCodeInfo scanCodeInfo = result.getList();
                                if (null != scanCodeInfo) {
                                    List<ScanCodeBean.ScanCodeInfo.ItemsBean> scanCodeInfoList = scanCodeInfo.getItems();
                                    if (!CollectionUtils.isNullList(scanCodeInfoList)) {
                                        xRefreshView.setVisibility(View.VISIBLE);
                                        rlTips.setVisibility(View.GONE);
                                        customerScanCodeAdapter.downCustomerData(scanCodeInfoList);
                                    } else {
                                        rlTips.setVisibility(View.VISIBLE);
                                        xRefreshView.setVisibility(View.GONE);
                                    }
                                }
                                // Same first-page paging rule as the other methods, applied to the
                                // scan-code list.
                                if (!result.getList().isHasNextPage()) {
                                    //关闭加载更多
                                    xRefreshView.setPullLoadEnable(false);
                                } else {
                                    currenPage++;
                                    xRefreshView.setPullLoadEnable(true);
                                    xRefreshView.setLoadComplete(false);
                                }
                                xRefreshView.stopRefresh();
                            } else {
                                ScanCodeBean.ScanCodeInfo scanCodeInfo = result.getList();
                                if (null != scanCodeInfo) {
                                    // Load-more hides the empty panel and passes the page's items
                                    // to the scan-code adapter even when the page is empty.
                                    rlTips.setVisibility(View.GONE);
                                    List<ScanCodeBean.ScanCodeInfo.ItemsBean> scanCodeInfoList = scanCodeInfo.getItems();
                                    customerScanCodeAdapter.pullCustomerData(scanCodeInfoList);
                                }
                                // A next page advances currenPage and stops the load animation;
                                // the last page marks loading complete.
                                if (result.getList().isHasNextPage()) {
                                    currenPage++;
                                    xRefreshView.stopLoadMore();
                                } else {
                                    xRefreshView.setLoadComplete(true);
                                }
                            }
                        } else {
                            rlTips.setVisibility(View.VISIBLE);
                            xRefreshView.setVisibility(View.GONE);
                            xRefreshView.stopRefresh();
                        }
                        loadingHelper.closeLoading();
                    } else {
                        if ("1".equals(refreashType)) {
                            xRefreshView.stopRefresh();
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                        loadingHelper.showNoData(response.getMsg());
                    }
                }
            });
        }
    }

    /**
     * 客户绑定微信列表
     *
     * @param refreashType
     * @param searchFiled
     */
    private void getCustomerWeiXinBindInfo(final String refreashType, String searchFiled) {
        // Offline: no request is sent, and the network error is anchored on R.id.toolbar.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            HashMap<String, String> params = new HashMap<>();
            // Sends the userId and workNo extras from the intent rather than the login id stored
            // in preferences, together with dateType.
            params.put("userId", userId);
            params.put("page", currenPage + "");
            params.put("rows", "20");
            params.put("workNo",workNo);
            params.put("dateType", dateType + "");
            params.put("searchFiled", searchFiled);
            HttpService.get("/api/v1/app/customer/getCustomerScanCodeInfo", params, new NetResponse<CustomerScanCodeInfo>() {
                @Override
                public void onError(Call call, Exception e) {
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<CustomerScanCodeInfo> response) {
                    if (response.getCode() == 0) {
                        CustomerScanCodeInfo result = response.getData();
                        if (result != null) {
                            if (result.getList() == null) {
                                rlTips.setVisibility(View.VISIBLE);
                                xRefreshView.setVisibility(View.GONE);
                                xRefreshView.stopRefresh();
                            } else if ("1".equals(refreashType)) {
                                // Setting 1 here fixes the next load-more at page 2 when this
                                // first page reports more data.
                                currenPage = 1;
                                CustomerScanCodeInfo.ListBean customerList = result.getList();
                                if (null != customerList) {
                                    // Reassigns the field to the first page's items, then either
                                    // hands them to the WeChat-binding adapter or shows the empty
                                    // panel when there are none.
                                    weixinPerfacetList = customerList.getItems();
                                    if (!CollectionUtils.isNullList(weixinPerfacetList)) {
                                        xRefreshView.setVisibility(View.VISIBLE);
                                        rlTips.setVisibility(View.GONE);
                                        customerBindWeiXinPerfectAdapter.downCustomerData(weixinPerfacetList);
                                    } else {
                                        rlTips.setVisibility(View.VISIBLE);
                                        xRefreshView.setVisibility(View.GONE);
                                    }
                                }
                                // Same first-page paging rule as the other methods.
                                if (!result.getList().isHasNextPage()) {
                                    //关闭加载更多
                                    xRefreshView.setPullLoadEnable(false);
                                } else {
                                    currenPage++;
                                    xRefreshView.setPullLoadEnable(true);
                                    xRefreshView.setLoadComplete(false);
                                }
                                xRefreshView.stopRefresh();
                            } else {
                                CustomerScanCodeInfo.ListBean customerList = result.getList();
                                if (null != customerList) {
                                    rlTips.setVisibility(View.GONE);
                                    // Load-more reassigns the field to this page's items and
                                    // passes them to the adapter without an emptiness check.
                                    weixinPerfacetList = customerList.getItems();
                                    customerBindWeiXinPerfectAdapter.pullCustomerData(weixinPerfacetList);
                                }
                                // A next page advances currenPage and ends the load animation; the
                                // last page marks loading complete.
                                if (result.getList().isHasNextPage()) {
                                    currenPage++;
                                    xRefreshView.stopLoadMore();
                                } else {
                                    xRefreshView.setLoadComplete(true);
                                }
                            }
                        } else {
                            rlTips.setVisibility(View.VISIBLE);
                            xRefreshView.setVisibility(View.GONE);
                            xRefreshView.stopRefresh();
                        }
                        loadingHelper.closeLoading();
                    } else {
                        if ("1".equals(refreashType)) {
                            xRefreshView.stopRefresh();
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                        loadingHelper.showNoData(response.getMsg());
                    }
                }
            });
        }
    }

    private void ininEvent() {
        // Search key on the soft keyboard: hides the keyboard, then for non-empty text restarts
        // from page 1 with the current type's fetch method.
        clearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)
                            clearableEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The window token of the focused view is used to hide the soft keyboard
                    // before the request starts.
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Empty text sends no request, yet the search action is still consumed by
                    // returning true below.
                    if (!TextUtils.isEmpty(clearableEditText.getText().toString())) {
                        currenPage = 1;
                        switch (type) {
                            case 1:
                                //我的客户、公客列表
                                getCustomerInfo("1", type, clearableEditText.getText().toString());
                                break;
                            case 2:
                                //我的客户、公客列表
                                getCustomerInfo("1", type, clearableEditText.getText().toString());
                                break;
                            case 3:
                                //首页-客户列表
                                getHomeCustomerInfo("1", clearableEditText.getText().toString());
                                break;
                            case 4:
                                //境外客户列表-客户列表
                                getCustomerOverseaInfo("1", clearableEditText.getText().toString());
                                break;
                            case 5:
                                //待完善客户列表
                                getScanCodeCustomerInfo("1", clearableEditText.getText().toString());
                                break;
                            case 6:
                                //顾问扫码列表
                                getScanCodeList("1", clearableEditText.getText().toString());
                                break;
                            case 7:
                                //客户绑定微信列表
                                getCustomerWeiXinBindInfo("1", clearableEditText.getText().toString());
                                break;
                        }
                        currenPage = 1;
                    }
                    return true;
                }
                // Other editor actions return false so default handling still applies.
                return false;
            }
        });
        // Cancel reports the click to the VdsAgent analytics hook and then closes this screen with
        // finish.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
                Bundle bundle = new Bundle();
                bundle.putInt("status", status);
                bundle.putString("level", level);
                bundle.putInt("age", age);
                bundle.putInt("isSell", isSell);
                bundle.putInt("isRelationship", isRelationship);
            }
        });
        // 设置点击事件监听器
        if (null != customerQueryAdapter) {
            customerQueryAdapter.setOnItemClickLitener(new CustomerQueryAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    Items info = (Items) customerQueryAdapter.getItem(position);
                    // A null item still opens CustomerDetailActivity, with an empty bundle.
                    if (info != null) {
                        // Maps type to the detail screen's mode: types 1 and 4 open as not traded,
                        // 2 as traded, and 3 follows the item's own transactionFlag, 1 or 2; other
                        // types and other flag values put no "type".
                        switch (type) {
                            case 1:
                                bundle.putInt("type", CustomerDetailActivity.TYPE_NO_TRADE);
                                break;
                            case 2:
                                bundle.putInt("type", CustomerDetailActivity.TYPE_HAS_TRADE);
                                break;
                            case 3:
                                if (info.getTransactionFlag() == 1) {
                                    bundle.putInt("type", CustomerDetailActivity.TYPE_NO_TRADE);
                                } else if (info.getTransactionFlag() == 2) {
                                    bundle.putInt("type", CustomerDetailActivity.TYPE_HAS_TRADE);
                                }
                                break;
                            case 4:
                                bundle.putInt("type", CustomerDetailActivity.TYPE_NO_TRADE);
                                break;
                        }
                        // customerId and demandId tell CustomerDetailActivity which customer and
                        // demand to show.
                        bundle.putInt("customerId", info.getCustomerId());
                        bundle.putInt("demandId", info.getCustomerDemandId());
                    }
                    // 点击客户列表，会跳到客户详情界面上
                    showActivity(CustomerDetailActivity.class, bundle);
                }

                // Long press has no action.
                @Override
                public void onItemLongClick(View view, int position) {

                }

            });
        }

        // The not-perfect adapter exists only when subMessageType is 1.
        if (null != customerNotPerfectAdapter) {
            customerNotPerfectAdapter.setOnItemClickLitener(new CustomerNotPerfectAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Copies only the phone and name of the tapped record into a new
                    // CustomerAppVo, parcelled under key_data for AddCustomerActivity.
                    CustomerAppScanCountBean.ListBean.ItemsBean itemsBean = (CustomerAppScanCountBean.ListBean.ItemsBean) customerNotPerfectAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    CustomerAppVo customerAppVo = new CustomerAppVo();
                    customerAppVo.setPhone(itemsBean.getPhone());
                    customerAppVo.setCustomerName(itemsBean.getCustomerName());
                    bundle.putParcelable("key_data", customerAppVo);
                    //从待完善客户列表跳到新增客户的标志
                    bundle.putInt("scanCutomer", 1);
                    showActivity(AddCustomerActivity.class, bundle);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }

    }
}
