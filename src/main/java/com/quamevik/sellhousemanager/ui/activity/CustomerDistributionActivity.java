/*
 * Shows a paged list of customers fetched from the transaction endpoint, with pull-to-refresh and
 * load-more handled by XRefreshView. The first load, the pull-to-refresh gesture, the load-more
 * gesture and the network-retry button all go through getNewGoCustomerList. That method sends the
 * current page number, the signed-in user ID and any filters taken from the launching intent. Its
 * response callback updates the adapter, the empty-state tip and the refresh widget. Two fields
 * are shared across every request: currenPage, which tracks the next page to ask for, and
 * isLoddinged, which stops the full-screen loading view from showing after the first reply. The
 * search text opens CustomerQueryActivity and passes it the same filter values.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CustomerDistributionAdapter;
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
import com.quamevik.sellhousemanager.view.CommRefreshViewHeader;
import com.quamevik.sellhousemanager.widget.RecycleViewDivider;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class CustomerDistributionActivity extends BaseActivity {

    private TextView tvSearch;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private CustomerDistributionAdapter customerQueryAdapter;
    /**
     * Given to the adapter as its starting list; the load-more branch later reassigns this field
     * to the items of the page just received.
     */
    private List<Items> customerInfoList = new ArrayList<>();
    /**
     * Page number sent as "page". Callers reset it to 1 before each refresh, and it is increased
     * only when the server reports another page, so it always points at the next page to fetch.
     */
    private int currenPage = 1;
    private TextView tvTips;
    // 定义加载框
    private LoadingHelper loadingHelper;
    // 是否显示加载框
    private boolean isLoddinged;
    //流程类型
    private int processId;
    /**
     * Both come from intent extras and stay 0 when absent. subMessageType is only forwarded to the
     * search screen.
     */
    private int followTipsType;
    private int subMessageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_distribution);

        // With no extras, processId and followTipsType stay 0, which getNewGoCustomerList treats
        // as "no filter" and leaves out of the request.
        if (getIntent().getExtras() != null) {
            processId = getIntent().getExtras().getInt("processId");
            followTipsType = getIntent().getExtras().getInt("followTipsType");
            subMessageType = getIntent().getExtras().getInt("subMessageType");
        }

        //加载加载框
        loadingHelper = new LoadingHelper(this);
        //网络连接错误点击重试
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                // A retry starts over from page 1 as a refresh, so the whole list is reloaded.
                currenPage = 1;
                getNewGoCustomerList("1", 0, 0, 0, followTipsType, 0);
            }
        });

        // initView sends the first request, which uses loadingHelper, so the helper must be
        // created before this call.
        initView();
        ininEvent();
    }

    // 获取新客户列表
    private void getNewGoCustomerList(final String refreashType, int customerLevel, int source, int age, int followTipsType, int followStatus) {
        // When offline, no request is sent and the network-error view with its retry button
        // appears below the toolbar.
        if (!NetUtils.isNetworkAvailable()) {
            //没有网络连接
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", currenPage + "");
            // Each page holds 20 rows; currenPage selects which page.
            params.put("rows", "20");
            //用户ID
            String userId = (String) SharedPreferenceUtil.getValue(CustomerDistributionActivity.this, "userId", "");
            params.put("userId", userId);
            params.put("transactionFlag", "1");

            if (customerLevel != 0) {
                params.put("customerLevel", "" + customerLevel);
            }
            //来源
            if (source != 0) {
                params.put("source", "" + source);
            }
            //年龄
            if (age != 0) {
                params.put("age", "" + age);
            }
            //标签
            if (followTipsType != 0) {
                params.put("followTipsType", "" + followTipsType);
            }
            //跟进状态
            if (followStatus != 0) {
                params.put("followStatus", "" + followStatus);
            }
            //流程类型
            if (processId != 0) {
                params.put("processId", "" + processId);
            }

            HttpService.get("/api/v1/app/customer/transaction", params, new NetResponse<CustomerData>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // 显示示加载框
                    if (!isLoddinged) {
                        loadingHelper.showLoading(R.id.toolbar);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // Stops whichever indicator matches this request, so the widget does not stay
                    // stuck in a refreshing or loading state.
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                    //加载框隐藏标志
                    isLoddinged = true;
                    //系统异常
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<CustomerData> response) {
                    //加载框隐藏标志
                    isLoddinged = true;
                    // 返回 0表示成功
                    if (response.getCode() == 0) {
                        CustomerData result = response.getData();
                        if (result != null) {
                            // A null list hides the list and shows the empty tip, the same as a
                            // null data object below.
                            if (result.getList() == null) {
                                xRefreshView.setVisibility(View.GONE);
                                xRefreshView.stopRefresh();
                                tvTips.setVisibility(View.VISIBLE);
                            } else {
                                if ("1".equals(refreashType)) {
                                    /*刷新*/
                                    currenPage = 1;
                                    CustomerInfo customerList = result.getList();
                                    if (customerList != null) {
                                        List<Items> customerInfoList = customerList.getItems();
                                        if (!CollectionUtils.isNullList(customerInfoList)) {
                                            xRefreshView.setVisibility(View.VISIBLE);
                                            // 下拉刷新
                                            customerQueryAdapter.downCustomerData(customerInfoList);
                                            tvTips.setVisibility(View.GONE);
                                        } else {
                                            xRefreshView.setVisibility(View.GONE);
                                            tvTips.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // 是否有下一页
                                    if (!result.getList().isHasNextPage()) {
                                        xRefreshView.setPullLoadEnable(false);
                                    } else {
                                        currenPage++;
                                        xRefreshView.setLoadComplete(false);
                                    }
                                    xRefreshView.stopRefresh();
                                } else {
                                    /*加载更多*/
                                    CustomerInfo customerList = result.getList();
                                    // Adds the new page's items to the adapter through
                                    // pullCustomerData.
                                    if (customerList != null) {
                                        customerInfoList = customerList.getItems();
                                        customerQueryAdapter.pullCustomerData(customerInfoList);
                                    }

                                    // 是否有下一页
                                    if (result.getList().isHasNextPage()) {
                                        currenPage++;
                                        xRefreshView.stopLoadMore();
                                    } else {
                                        xRefreshView.setLoadComplete(true);
                                    }
                                }
                            }
                        } else {
                            // Null data is treated the same as a null list: the list is hidden and
                            // the tip is shown.
                            xRefreshView.setVisibility(View.GONE);
                            xRefreshView.stopRefresh();
                            tvTips.setVisibility(View.VISIBLE);
                        }
                        //关闭加载框
                        loadingHelper.closeLoading();
                    } else {
                        if ("1".equals(refreashType)) {
                            xRefreshView.stopRefresh();
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                        //显示没有数据
                        loadingHelper.showNoData(response.getMsg());
                    }
                }
            });
        }
    }

    private void initView() {
        //标题
        setTitle("客户分配");
        tvSearch = (TextView) findViewById(R.id.tv_search);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);
        tvTips = (TextView) findViewById(R.id.tv_tips);

        // The adapter starts with the shared, initially empty list. Its contents are later filled
        // only through downCustomerData and pullCustomerData.
        customerQueryAdapter = new CustomerDistributionAdapter(CustomerDistributionActivity.this, customerInfoList, 1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(customerQueryAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(CustomerDistributionActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new RecycleViewDivider(CustomerDistributionActivity.this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.split_line_color));
        // Load-more starts enabled. A refresh that reports no next page turns it off.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(CustomerDistributionActivity.this));
        customerQueryAdapter.setCustomLoadMoreView(new XRefreshViewFooter(CustomerDistributionActivity.this));
        // A refresh resets the page to 1, while load-more uses currenPage as the last reply left
        // it.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                currenPage = 1;
                getNewGoCustomerList("1", 0, 0, 0, followTipsType, 0);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getNewGoCustomerList("2", 0, 0, 0, followTipsType, 0);
            }
        });

        // 获取新客户列表
        getNewGoCustomerList("1", 0, 0, 0, followTipsType, 0);
    }

    private void ininEvent() {
        // Passes type 1 and the current filter values, so the search screen keeps the same process
        // and tip filters.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putInt("followTipsType", followTipsType);
                bundle.putInt("processId", processId);
                bundle.putInt("subMessageType", subMessageType);
                showActivity(CustomerQueryActivity.class, bundle);
            }
        });
    }
}
