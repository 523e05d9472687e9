/*
 * Shows a searchable, paged list of referral customers fetched from a broker API in a
 * pull-to-refresh RecyclerView. A search action, a pull-down refresh or a network retry resets the
 * page counter to 1 and calls getReferralCustomerInfo with type "1", which goes through the
 * adapter's downCustomerData. A pull-up load-more passes "2" and goes through pullCustomerData.
 * currenPage is shared state: it is sent as the page parameter and moves forward only after a
 * response reports another page. The intent extras referralFlag and customerIds choose the
 * endpoint and go with each request, and tapping a row opens CustomerDetailActivity.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CustomerReferralAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.CustomerData;
import com.quamevik.sellhousemanager.bean.CustomerInfo;
import com.quamevik.sellhousemanager.bean.Items;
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

public class CustomerReferralQueryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter when it is built; later pages reach the adapter through
     * its own data methods rather than through changes made to this list here.
     */
    private List<Items> customerList = new ArrayList<>();
    private CustomerReferralAdapter customerReferralAdapter;
    private XRefreshView xRefreshView;
    private RelativeLayout rlTips;
    private boolean isLoddinged;
    private ClearableEditText clearableEditText;
    /**
     * Next page to request, starting at 1. Example: a refresh sends page 1, the response reports a
     * next page, so this becomes 2 and the following load-more sends page 2.
     */
    private int currenPage = 1;
    /**
     * Read from the intent extras; a value of 3 selects the "New" endpoint, and it is also passed
     * to the adapter.
     */
    private int referralFlag = 0;
    private TextView tvCancel;
    private LoadingHelper loadingHelper;
    /**
     * Forwarded unchanged as the customerIds request parameter.
     */
    private String customerIds;

    @Override
    protected boolean needTitleBar() {
        // Returns false for the base class's title-bar hook.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_query);
        // The launching intent must carry extras; a missing referralFlag reads as 0 and a missing
        // customerIds as null.
        referralFlag = getIntent().getExtras().getInt("referralFlag");
        customerIds = getIntent().getExtras().getString("customerIds");
        loadingHelper = new LoadingHelper(this);
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                // A retry after a network error restarts from page 1 with the current search text,
                // as a full reload.
                currenPage = 1;
                getReferralCustomerInfo("1", clearableEditText.getText().toString());
            }
        });

        initView();
        ininEvent();

    }


    private void initView() {
        clearableEditText = (ClearableEditText) findViewById(R.id.cet_customer);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        rlTips = (RelativeLayout) findViewById(R.id.rl_tips);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);
        customerReferralAdapter = new CustomerReferralAdapter(this, customerList, referralFlag);
        recyclerView.setAdapter(customerReferralAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        // Vertical divider 2 units thick, drawn in the split-line colour between rows.
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2,
                getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // Pull-up loading starts enabled; each full reload then turns it on or off from
        // hasNextPage.
        xRefreshView.setPullLoadEnable(true);
        recyclerView.setHasFixedSize(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        // The footer is attached to the adapter, which shows it as the load-more row.
        customerReferralAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener
                (new XRefreshView.SimpleXRefreshListener() {
                    @Override
                    public void onRefresh() {
                        currenPage = 1;
                        getReferralCustomerInfo("1", clearableEditText.getText().toString());
                    }

                    @Override
                    public void onLoadMore(boolean isSlience) {
                        // Does not reset currenPage, so it asks for whatever page the last
                        // response advanced it to.
                        getReferralCustomerInfo("2", clearableEditText.getText().toString());
                    }
                });

    }


    /**
     * refreashType "1" takes the full-reload path and any other value the load-more path;
     * searchFiled is the search text. When the network is unavailable, it shows the network error
     * anchored to the toolbar view and sends no request.
     */
    private void getReferralCustomerInfo(final String refreashType, String searchFiled) {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", currenPage + "");
            // Page size is fixed at 20 rows.
            params.put("rows", "20");
            // The user id comes from shared preferences and is an empty string if none was saved.
            String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
            params.put("userId", userId);
            //搜索字段
            params.put("searchFiled", searchFiled);
            // The request always sends "2" here; the referralFlag field only picks the URL below.
            params.put("referralFlag", "2");
            params.put("customerIds", customerIds);
            String url;
            if (referralFlag == 3) {
                url = "/api/v1/app/brokers/byReferralCustomerNew";
            } else {
                url = "/api/v1/app/brokers/byReferralCustomer";
            }
            HttpService.get(url, params, new NetResponse<CustomerData>() {
                @Override
                public void onError(Call call, Exception e) {
                    // Stops whichever indicator matches the request type, then shows the server
                    // error.
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                    loadingHelper.showServerError();

                }

                @Override
                public void onResponse(NetResult<CustomerData> response) {
                    // Code 0 is success; any other code stops the indicator and passes the server
                    // message to showNoData.
                    if (response.getCode() == 0) {
                        CustomerData result = response.getData();
                        if (result != null) {
                            // A response without a list shows the tips view instead of the rows.
                            if (result.getList() == null) {
                                rlTips.setVisibility(View.VISIBLE);
                                xRefreshView.stopRefresh();
                            } else {
                                if ("1".equals(refreashType)) {
                                    rlTips.setVisibility(View.GONE);
                                    xRefreshView.setVisibility(View.VISIBLE);
                                    // Resetting here makes the increment below start from 1 on
                                    // every full reload.
                                    currenPage = 1;
                                    CustomerInfo customerList = result.getList();
                                    if (customerList != null) {
                                        List<Items> customerInfoList = customerList.getItems();
                                        if (!CollectionUtils.isNullList(customerInfoList)) {
                                            rlTips.setVisibility(View.GONE);
                                            customerReferralAdapter.downCustomerData(customerInfoList, 2);
                                        } else {
                                            // An empty or null first page hides the list and shows
                                            // the tips view.
                                            xRefreshView.setVisibility(View.GONE);
                                            rlTips.setVisibility(View.VISIBLE);
                                        }

                                    }
                                    // Example: 20 items with hasNextPage true give currenPage 2
                                    // and keep pull-up enabled. setLoadComplete(false) clears an
                                    // end-of-data state left by an earlier load-more.
                                    if (!result.getList().isHasNextPage()) {
                                        xRefreshView.setPullLoadEnable(false);
                                    } else {
                                        currenPage = currenPage + 1;
                                        xRefreshView.setPullLoadEnable(true);
                                        xRefreshView.setLoadComplete(false);
                                    }
                                    xRefreshView.stopRefresh();
                                } else {
                                    // Load-more path: the page's items go to pullCustomerData
                                    // without the emptiness check used on a reload.
                                    CustomerInfo customerList = result.getList();
                                    if (customerList != null) {
                                        List<Items> customerInfoList = customerList.getItems();
                                        rlTips.setVisibility(View.GONE);
                                        customerReferralAdapter.pullCustomerData(customerInfoList, 2);
                                    }

                                    // With more pages, the counter advances and the footer stops.
                                    // Otherwise setLoadComplete(true) marks the end and currenPage
                                    // stays unchanged.
                                    if (result.getList().isHasNextPage()) {
                                        currenPage = currenPage + 1;
                                        xRefreshView.stopLoadMore();
                                    } else {
                                        xRefreshView.setLoadComplete(true);
                                    }
                                }
                            }
                        } else {
                            // Null data is handled like an empty result.
                            xRefreshView.setVisibility(View.GONE);
                            rlTips.setVisibility(View.VISIBLE);
                            xRefreshView.stopRefresh();
                        }
                        // The loading overlay is closed for each code-0 response, whatever branch
                        // ran above.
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
     * Wires the keyboard search action, the cancel button and row clicks.
     */
    private void ininEvent() {

        clearableEditText.
                setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only the keyboard's search action triggers a query; returning true
                        // consumes it, and other actions return false so the default handling
                        // runs.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            //隐藏软键盘
                            InputMethodManager imm = (InputMethodManager) clearableEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Hides the keyboard using the window token of the currently focused
                            // view.
                            imm.hideSoftInputFromWindow(CustomerReferralQueryActivity.this.getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            // A new search always restarts from page 1, as a full reload.
                            currenPage = 1;
                            getReferralCustomerInfo("1", clearableEditText.getText().toString());
                            return true;
                        }
                        return false;
                    }
                });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click goes to VdsAgent first, then the screen closes.
                VdsAgent.onClick(this, v);
                CustomerReferralQueryActivity.this.finish();
            }
        });

        customerReferralAdapter.setOnItemClickLitener(new CustomerReferralAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // getItem returns a plain object for the position, so it is cast to Items.
                Items info = (Items) customerReferralAdapter.getItem(position);
                if (info != null) {
                    // A transactionFlag of 1 maps to TYPE_NO_TRADE and 2 to TYPE_HAS_TRADE; any
                    // other value puts no "type" entry in the bundle.
                    if (info.getTransactionFlag() == 1) {
                        bundle.putInt("type", CustomerDetailActivity.TYPE_NO_TRADE);
                    } else if (info.getTransactionFlag() == 2) {
                        bundle.putInt("type", CustomerDetailActivity.TYPE_HAS_TRADE);
                    }
                }
                // The customer and demand ids from the tapped row are passed as extras to the
                // detail screen.
                bundle.putInt("customerId", info.getCustomerId());
                bundle.putInt("demandId", info.getCustomerDemandId());
                showActivity(CustomerDetailActivity.class, bundle);
            }

            // Long clicks are ignored.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }


}
