/*
 * Lists the current user's customer follow-up records page by page and lets the user search them
 * by text. onCreate sets up a LoadingHelper retry, the RecyclerView with its adapter, and the
 * XRefreshView listener, then the search box, cancel button and item-click handlers. Every data
 * load goes through getFollowList, with "1" meaning fetch the first page and replace the list, and
 * any other value meaning fetch the next page and append. The field currenPage is shared: each
 * first-page trigger resets it to 1 before the call, and a successful response with hasNextPage
 * advances it so the next load-more asks for the following page. onCreate itself issues no
 * request; the list fills after a search, a pull-to-refresh or a network retry.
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
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CustomerQueryAdapter;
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

/**
 * 客户跟进查询页面
 */
public class CustomerFollowQueryActivity extends BaseActivity {


    private ClearableEditText clearableEditText; //客户查询的控件
    private TextView tvCancel; //取消
    private List<Items> customerList = new ArrayList<>(); // 客户列表数据

    private CharSequence temp;

    private RecyclerView recyclerView;  //客户列表

    private CustomerQueryAdapter customerFollowAdapter;  //跟进人列表

    /**
     * Page number sent as the "page" parameter; after a successful response it already points at
     * the next page to fetch, while failed requests leave it unchanged so the same page is asked
     * for again.
     */
    private int currenPage = 1;
    private XRefreshView xRefreshView;

    private String title; // 跳转到这个页面传过来的现实的标题栏


    private LoadingHelper loadingHelper;

    /**
     * Filters sent as "followType" and "dateType"; both default to 1, and a value of 0 leaves the
     * parameter out of the request.
     */
    private int followType = 1;
    private int dataType = 1;

    private TextView tvTips;

    /**
     * Sent as customerLevel with every request; nothing in this class assigns it, so it stays 0.
     */
    private int level = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_query);
        loadingHelper = new LoadingHelper(this);
        // Retry from the network-error page restarts at the first page with the current search
        // text.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                currenPage = 1;
                getFollowList("1", level, clearableEditText.getText().toString(), followType, dataType);
            }
        });
        initView();

        ininEvent();
    }

    private void initView() {


        // Without extras the defaults of 1 stay; with extras but a missing key, Bundle.getInt
        // returns 0, so that filter is dropped from the query. The keys "floowType" and "dateType"
        // are read exactly as spelled.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("title");
            followType = getIntent().getExtras().getInt("floowType");
            dataType = getIntent().getExtras().getInt("dateType");
        }
        clearableEditText = (ClearableEditText) findViewById(R.id.cet_customer);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);

        // 初始化 列表
        customerFollowAdapter = new CustomerQueryAdapter(this, customerList, 1);
        recyclerView.setAdapter(customerFollowAdapter);

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        RecycleViewDivider divider = new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 2,
                getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider); //客户列表添加分割线


        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // Load-more starts enabled; responses switch it off when the server reports no further
        // page.
        xRefreshView.setPullLoadEnable(true);

        recyclerView.setHasFixedSize(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);


        //添加自定义刷新头部
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        //设置加载更多的底部视图
        customerFollowAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        // Pull-down restarts at page 1 and replaces the list; pull-up requests currenPage as it
        // stands and appends.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() { //下拉刷新和上拉加载的
            @Override
            public void onRefresh() {
                currenPage = 1;
                // 重新请求第一页数据
                getFollowList("1", level, clearableEditText.getText().toString(), followType, dataType);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getFollowList("2", level, clearableEditText.getText().toString(), followType, dataType);
            }


        });

    }


    /**
     * 获取客户跟进数据
     *
     * @param refreashType "1" 为下拉刷新，其他为上拉加载
     */
    private void getFollowList(final String refreashType, int customerLevel, String searchFiled,
                               int floowType, int dateType) {
        // With no network only the error page is shown; no request is made and no refresh
        // animation is stopped here.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.rl_title);


        } else {


            HashMap<String, String> params = new HashMap<>();
            params.put("page", "" + currenPage);
            // Page size is fixed at 20 rows.
            params.put("rows", "20");
            // The user id comes from shared preferences, falling back to an empty string when none
            // is stored.
            String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
            params.put("userId", userId);
            params.put("customerLevel", "" + customerLevel);
            if (floowType != 0) {
                params.put("followType", "" + floowType);
            }
            if (dateType != 0) {

                params.put("dateType", "" + dateType);
            }
            params.put("searchFiled", searchFiled);

            // Both callbacks end the refresh or load-more animation matching refreashType so the
            // XRefreshView does not stay in its loading state.
            HttpService.get("/api/v1/app/customer/getFollowList", params, new NetResponse<CustomerData>() {


                @Override
                public void onError(Call call, Exception e) {

                    // A failed call does not touch currenPage, so pulling again repeats the same
                    // page.
                    if ("1".equals(refreashType)) { //下拉刷新
                        xRefreshView.stopRefresh();
                    } else {    // 上拉加载
                        xRefreshView.stopLoadMore();
                    }

                    loadingHelper.showServerError();


                }

                @Override
                public void onResponse(NetResult<CustomerData> response) {
                    // Code 0 counts as success; any other code stops the animation and shows the
                    // server's message through the no-data view.
                    if (response.getCode() == 0) {

                        CustomerData result = response.getData();
                        if (result != null) {
                            // A null list shows the empty tip while the existing rows stay in the
                            // adapter.
                            if (result.getList() == null) {
                                tvTips.setVisibility(View.VISIBLE);

                                xRefreshView.stopRefresh();
                            } else {

                                if ("1".equals(refreashType)) { //下拉刷新

                                    tvTips.setVisibility(View.GONE);
                                    xRefreshView.setVisibility(View.VISIBLE);

                                    // Reset before the hasNextPage check so a refresh always
                                    // leaves currenPage at 1 or 2; for example, hasNextPage true
                                    // means the next load-more asks for page 2.
                                    currenPage = 1;
                                    CustomerInfo customerList = result.getList();
                                    if (customerList != null) {
                                        List<Items> customerInfoList = customerList.getItems();
                                        // An empty or null item list hides the whole refresh view
                                        // and shows the tip instead of an empty list.
                                        if (!CollectionUtils.isNullList(customerInfoList)) {
                                            tvTips.setVisibility(View.GONE);
                                            customerFollowAdapter.downCustomerData(customerInfoList);
                                        } else {
                                            xRefreshView.setVisibility(View.GONE);
                                            tvTips.setVisibility(View.VISIBLE);

                                        }

                                    }

                                    // result.getList() is non-null here because the null case was
                                    // handled above.
                                    if (!result.getList().isHasNextPage()) { //没有下一页的时候


                                        xRefreshView.setPullLoadEnable(false);
                                    } else {

                                        // Example: page 1 loaded with more pages gives currenPage
                                        // 2; load-more then requests 2, and on success with
                                        // another page moves to 3.
                                        currenPage++;
                                        xRefreshView.setPullLoadEnable(true);
                                        xRefreshView.setLoadComplete(false);

                                    }

                                    xRefreshView.stopRefresh();


                                } else { //上拉加载
                                    // Load-more appends the returned items to the adapter rather
                                    // than replacing them.
                                    CustomerInfo customerList = result.getList();
                                    if (customerList != null) {
                                        List<Items> customerInfoList = customerList.getItems();
                                        tvTips.setVisibility(View.GONE);
                                        customerFollowAdapter.pullCustomerData(customerInfoList);
                                    }

                                    // On the last page setLoadComplete(true) ends load-more
                                    // without advancing the page.
                                    if (result.getList().isHasNextPage()) {
                                        currenPage++;
                                        xRefreshView.stopLoadMore();
                                    } else {


                                        xRefreshView.setLoadComplete(true);
                                    }

                                }
                            }
                        } else {
                            // A null data body is shown the same way as an empty result.
                            xRefreshView.setVisibility(View.GONE);
                            tvTips.setVisibility(View.VISIBLE);

                            xRefreshView.stopRefresh();
                        }


                        // Only the success-code path closes the loading overlay.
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
     * 界面点击事件
     */
    private void ininEvent() {

        clearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            //软键盘回车键搜索
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false lets other actions
                // keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) clearableEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Empty text sends no request, so clearing the box leaves the previous results
                    // on screen.
                    if (!TextUtils.isEmpty(clearableEditText.getText().toString())) {
                        currenPage = 1;
                        getFollowList("1", level, clearableEditText.getText().toString(), followType, dataType);
                    }

                    return true;
                }
                return false;
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // VdsAgent receives the click before finish closes the screen.
                VdsAgent.onClick(this, view);
                finish();
            }
        });

        customerFollowAdapter.setOnItemClickLitener(new CustomerQueryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // 进入详情 传递数据过去
                Bundle bundle = new Bundle();
                Items info = (Items) customerFollowAdapter.getItem(position);
                // A transactionFlag of 1 opens the detail screen in its no-trade mode; any other
                // value opens it in has-trade mode.
                if (info.getTransactionFlag() == 1) {
                    bundle.putInt("type", CustomerDetailActivity.TYPE_NO_TRADE);
                } else {
                    bundle.putInt("type", CustomerDetailActivity.TYPE_HAS_TRADE);
                }
                // The detail screen receives the tapped row's customer id and demand id along with
                // the mode.
                bundle.putInt("customerId", info.getCustomerId());
                bundle.putInt("demandId", info.getCustomerDemandId());

                showActivity(CustomerDetailActivity.class, bundle);

            }

            @Override
            public void onItemLongClick(View view, int position) {


            }
        });

    }

    /**
     * Returning false tells BaseActivity this screen needs no title bar.
     */
    @Override
    protected boolean needTitleBar() {
        return false;
    }
}
