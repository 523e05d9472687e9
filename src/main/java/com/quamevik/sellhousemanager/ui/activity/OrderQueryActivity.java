/*
 * Searches the signed-in user's orders by keyword and shows the matches in a pull-to-refresh list
 * that loads more pages as the user scrolls. The "type" extra picks one of three order endpoints.
 * Every entry point (search key, pull refresh, load more, network retry) goes through the same
 * switch to the matching fetch method with a mode flag: "1" starts again at page 1 and "2" asks
 * for the next page. The fetch methods share currenPage, the adapter and the refresh view, and
 * they advance the page only when the server reports another page. initView must run before
 * ininEvent, because the listeners attach to views and the adapter that initView creates.
 */
package com.quamevik.sellhousemanager.ui.activity;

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
import com.quamevik.sellhousemanager.adapter.NewOrderAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.OrderData;
import com.quamevik.sellhousemanager.bean.OrderInfo;
import com.quamevik.sellhousemanager.bean.OrderItems;
import com.quamevik.sellhousemanager.bean.rsp.OrderDetailBaseVo;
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
 * Screen that holds the shared paging state for the three order searches; tapping a row opens the
 * order detail screen for the same order kind.
 */
public class OrderQueryActivity extends BaseActivity {

    private ClearableEditText clearableEditText;
    private TextView tvCancel;
    private RelativeLayout rlTips;               //无数据布局
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private LoadingHelper loadingHelper;
    private NewOrderAdapter orderAdapter;
    /**
     * Backing list handed to the adapter when it is built; after that the fetch methods change
     * rows only through the adapter's downCustomerData and pullCustomerData calls.
     */
    private List<OrderItems> orderList = new ArrayList<>();
    /**
     * Picks the order kind: 1, 2 and 3 map to the pledged, subscription and signed endpoints, and
     * any other value makes every switch below do nothing. Stays 1 when the intent carries no
     * extras.
     */
    private int type = 1;
    /**
     * Page number for the next request. It is reset to 1 before each first-page fetch and raised
     * only after a response whose hasNextPage is true. For example, a first page with more to come
     * leaves it at 2, so the next load-more asks for page 2.
     */
    private int currenPage = 1;
    /**
     * Sent as auditStatus by the pledged search only when it is nonzero.
     */
    private int auditStatus;
    /**
     * Read from the intent in onCreate; like auditStatus, it reaches the pledged request only when
     * it is nonzero.
     */
    private int orderType;
    private int shared = 2;
    private int relation = 2;

    /**
     * Creates the loading helper before initView so the fetch callbacks can report through it,
     * then reads orderType and wires the views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_query);
        loadingHelper = new LoadingHelper(this);
        // A retry after a network error starts again from page 1 with the current text; unlike
        // pull refresh, it does not skip an empty query.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                currenPage = 1;
                switch (type) {
                    case 1:
                        getOrderPledgeds("1",clearableEditText.getText()
                                .toString());
                        break;
                    case 2:
                        getOrderSubscriptions("1",clearableEditText.getText()
                                .toString());
                        break;
                    case 3:
                        getOrderSigneds("1",clearableEditText.getText()
                                .toString());
                        break;
                }
            }
        });
            // Read before any search can run, so the first pledged request already carries it.
            orderType = getIntent().getExtras().getInt("orderType");
        initView();
        // Has to follow initView, because it attaches listeners to the edit text, cancel button
        // and adapter created there.
        ininEvent();
    }

    /**
     * Finds the views and sets up the list and refresh widget.
     */
    private void initView() {
        if (getIntent().getExtras() != null) {
            // type is read before the adapter is built because the adapter takes it as a
            // constructor argument.
            type = getIntent().getExtras().getInt("type");
        }
        clearableEditText = (ClearableEditText) findViewById(R.id.cet_customer);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        rlTips = (RelativeLayout) findViewById(R.id.rl_tips);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);
        orderAdapter = new NewOrderAdapter(this, orderList,type);
        recyclerView.setAdapter(orderAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        // Draws a divider in the split line color between rows of the vertical list.
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        recyclerView.setHasFixedSize(true);
        // Load-more starts enabled; a first-page response turns it off when the server reports no
        // further page.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        orderAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull refresh resets the page but fetches only when there is search text, so
                // pulling on an empty query sends no request and leaves the spinner to the widget.
                currenPage = 1;
                if (!TextUtils.isEmpty(clearableEditText.getText().toString())) {
                    switch (type) {
                        case 1:
                            getOrderPledgeds("1",clearableEditText.getText()
                                    .toString());
                            break;
                        case 2:
                            getOrderSubscriptions("1",clearableEditText.getText()
                                    .toString());
                            break;
                        case 3:
                            getOrderSigneds("1",clearableEditText.getText()
                                    .toString());
                            break;
                    }
                }
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Load-more keeps currenPage, which the last successful response already moved to
                // the next page number, and passes mode "2".
                switch (type) {
                    case 1:
                        getOrderPledgeds("2",clearableEditText.getText()
                                .toString());
                        break;
                    case 2:
                        getOrderSubscriptions("2",clearableEditText.getText()
                                .toString());
                        break;
                    case 3:
                        getOrderSigneds("2",clearableEditText.getText()
                                .toString());
                        break;
                }
            }
        });
    }

    /**
     * Fetches one page of 20 pledged orders for the stored userId. refreashType decides which
     * indicator to stop and whether the results go to downCustomerData ("1") or pullCustomerData
     * ("2"). Without a network, the helper shows its error view, anchored on rl_title, and no
     * request is made.
     */
    private void getOrderPledgeds(final String refreashType,String searchFiled) {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.rl_title);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("page", currenPage + "");
            params.put("rows", "20");
            // userId falls back to an empty string when none is stored.
            String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
            params.put("userId", userId);
            params.put("orderByFlag","0");
            // An empty or null query is still sent, as an empty searchFiled value.
            if (!TextUtils.isEmpty(searchFiled)) {
                params.put("searchFiled", searchFiled);
            } else {
                params.put("searchFiled", "");
            }
            // These filters are optional: zero means unset, and the key is left out.
            if (auditStatus != 0) {
                params.put("auditStatus", auditStatus + "");
            }
            if (orderType != 0) {
                params.put("orderType", orderType + "");
            }
            HttpService.get("/api/v1/app/orderPledgeds", params, new NetResponse<OrderData>() {
                @Override
                public void onError(Call call, Exception e) {
                    // A failed call stops only the indicator that this request started, then shows
                    // the server error view.
                    if ("1".equals(refreashType)){
                        xRefreshView.stopRefresh();
                    }else{
                        xRefreshView.stopLoadMore();
                    }
                    loadingHelper.showServerError();
                }
                @Override
                public void onResponse(NetResult<OrderData> response) {
                    // Code 0 means success; any other code stops the matching indicator and shows
                    // the server's message through showNoData.
                    if (response.getCode() == 0) {
                        OrderData orderData = response.getData();
                        if (orderData != null){
                            OrderInfo orderInfo = orderData.getList();
                            List<OrderItems> orderInfoList = orderInfo.getItems();
                            // A nonempty page is shown. An empty first page switches to the
                            // no-data tips, while an empty later page only marks loading complete.
                            if (!CollectionUtils.isNullList(orderInfoList)) {
                                xRefreshView.setVisibility(View.VISIBLE);
                                if ("1".equals(refreashType)){
                                    rlTips.setVisibility(View.GONE);
                                    orderAdapter.downCustomerData(orderInfoList);
                                // With no next page, load-more is turned off. Otherwise currenPage
                                // moves on, for example from 1 to 2, and load-more is turned back
                                // on with its complete flag cleared, so a fresh search can page
                                // again after an earlier one ran out.
                                if (!orderInfo.isHasNextPage()) {
                                    xRefreshView.setPullLoadEnable(false);
                                } else {
                                    currenPage++;
                                    xRefreshView.setPullLoadEnable(true);
                                    xRefreshView.setLoadComplete(false);
                                  }
                                xRefreshView.stopRefresh();
                                }else {
                                    rlTips.setVisibility(View.GONE);
                                    orderAdapter.pullCustomerData(orderInfoList);
                                    // On load-more, the page advances only while more pages
                                    // remain; the last page calls setLoadComplete(true) instead of
                                    // stopLoadMore.
                                    if (orderInfo.isHasNextPage()){
                                        currenPage ++;
                                        xRefreshView.stopLoadMore();
                                    }else{
                                        xRefreshView.setLoadComplete(true);
                                    }
                                   }
                                } else if ("1".equals(refreashType)) {
                                    xRefreshView.setVisibility(View.GONE);
                                    rlTips.setVisibility(View.VISIBLE);
                                    xRefreshView.stopRefresh();
                                } else {
                                    xRefreshView.setLoadComplete(true);
                                }
                        }else{
                            // A success with no data object is handled like an empty first page:
                            // the list is hidden and the tips are shown.
                            xRefreshView.setVisibility(View.GONE);
                            rlTips.setVisibility(View.VISIBLE);
                            xRefreshView.stopRefresh();
                        }
                            // Reached for every code-0 response, whichever branch ran above.
                            loadingHelper.closeLoading();
                    } else {
                        if ("1".equals(refreashType)){
                            xRefreshView.stopRefresh();
                        }else{
                            xRefreshView.stopLoadMore();
                        }
                        loadingHelper.showNoData(response.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Same flow and page size as the pledged search, but against the subscriptions endpoint and
     * without orderByFlag or the status and type filters.
     */
    private void getOrderSubscriptions(final String refreashType, String searchFiled) {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.rl_title);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("page", currenPage + "");
            params.put("rows", "20");
            String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
            params.put("userId", userId);
            // Here an empty query leaves searchFiled out entirely instead of sending an empty
            // value.
            if (!TextUtils.isEmpty(searchFiled)) {
                params.put("searchFiled", searchFiled + "");
            }
            HttpService.get("/api/v1/app/orderSubscriptions", params, new NetResponse<OrderData>() {
                @Override
                public void onError(Call call, Exception e) {
                    if ("1".equals(refreashType)){
                        xRefreshView.stopRefresh();
                    }else{
                        xRefreshView.stopLoadMore();
                    }
                    loadingHelper.showServerError();
                }
                @Override
                public void onResponse(NetResult<OrderData> response) {
                    // Code 0 is success; the branches below match the pledged search case for
                    // case.
                    if (response.getCode() == 0) {
                        OrderData orderData = response.getData();
                        if (orderData != null){
                            OrderInfo orderInfo = orderData.getList();
                            List<OrderItems> orderInfoList = orderInfo.getItems();
                            if (!CollectionUtils.isNullList(orderInfoList)) {
                                xRefreshView.setVisibility(View.VISIBLE);
                                if ("1".equals(refreashType)){
                                    rlTips.setVisibility(View.GONE);
                                    orderAdapter.downCustomerData(orderInfoList);
                                    // Last page: turn load-more off; otherwise advance currenPage
                                    // and re-enable paging.
                                    if (!orderInfo.isHasNextPage()) {
                                        xRefreshView.setPullLoadEnable(false);
                                    } else {
                                        currenPage++;
                                        xRefreshView.setPullLoadEnable(true);
                                        xRefreshView.setLoadComplete(false);
                                    }
                                    xRefreshView.stopRefresh();
                                }else {
                                    rlTips.setVisibility(View.GONE);
                                    orderAdapter.pullCustomerData(orderInfoList);
                                    // Advance the page only while the server reports more;
                                    // otherwise mark loading complete.
                                    if (orderInfo.isHasNextPage()){
                                        currenPage ++;
                                        xRefreshView.stopLoadMore();
                                    }else{
                                        xRefreshView.setLoadComplete(true);
                                    }
                                }
                            } else if ("1".equals(refreashType)) {
                                xRefreshView.setVisibility(View.GONE);
                                rlTips.setVisibility(View.VISIBLE);
                                xRefreshView.stopRefresh();
                            } else {
                                xRefreshView.setLoadComplete(true);
                            }
                        }else{
                            // A success with no data object hides the list and shows the tips.
                            xRefreshView.setVisibility(View.GONE);
                            rlTips.setVisibility(View.VISIBLE);
                            xRefreshView.stopRefresh();
                        }
                        loadingHelper.closeLoading();
                    } else {
                        if ("1".equals(refreashType)){
                            xRefreshView.stopRefresh();
                        }else{
                            xRefreshView.stopLoadMore();
                        }
                        loadingHelper.showNoData(response.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Same flow for signed orders, with fixed transactionFlag and orderByFlag parameters added to
     * each request.
     */
    private void getOrderSigneds(final String refreashType, String searchFiled) {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.rl_title);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("page", currenPage + "");
            params.put("rows", "20");
            String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
            params.put("userId", userId);
            // Sent unchanged on every signed-order request, whatever the query or page.
            params.put("transactionFlag", "2");
            params.put("orderByFlag", "0");
            if (!TextUtils.isEmpty(searchFiled)) {
                params.put("searchFiled", searchFiled + "");
            }
            HttpService.get("/api/v1/app/orderSigneds/", params, new NetResponse<OrderData>() {
                @Override
                public void onError(Call call, Exception e) {
                    if ("1".equals(refreashType)){
                        xRefreshView.stopRefresh();
                    }else{
                        xRefreshView.stopLoadMore();
                    }
                    loadingHelper.showServerError();
                }
                @Override
                public void onResponse(NetResult<OrderData> response) {
                    if (response.getCode() == 0) {
                        OrderData orderData = response.getData();
                        if (orderData != null){
                            OrderInfo orderInfo = orderData.getList();
                            List<OrderItems> orderInfoList = orderInfo.getItems();
                            // The list is made visible before the emptiness check, so an empty
                            // first page hides it again a few lines below.
                            xRefreshView.setVisibility(View.VISIBLE);
                            if (!CollectionUtils.isNullList(orderInfoList)) {
                                if ("1".equals(refreashType)){
                                    rlTips.setVisibility(View.GONE);
                                    orderAdapter.downCustomerData(orderInfoList);
                                    if (!orderInfo.isHasNextPage()) {
                                        xRefreshView.setPullLoadEnable(false);
                                    } else {
                                        currenPage++;
                                        xRefreshView.setPullLoadEnable(true);
                                        xRefreshView.setLoadComplete(false);
                                    }
                                    xRefreshView.stopRefresh();
                                }else {
                                    rlTips.setVisibility(View.GONE);
                                    orderAdapter.pullCustomerData(orderInfoList);
                                    // As in the other searches, currenPage moves on only when
                                    // another page exists.
                                    if (orderInfo.isHasNextPage()){
                                        currenPage ++;
                                        xRefreshView.stopLoadMore();
                                    }else{
                                        xRefreshView.setLoadComplete(true);
                                    }
                                }
                            } else if ("1".equals(refreashType)) {
                                xRefreshView.setVisibility(View.GONE);
                                rlTips.setVisibility(View.VISIBLE);
                                xRefreshView.stopRefresh();
                            } else {
                                xRefreshView.setLoadComplete(true);
                            }
                        }else{
                            xRefreshView.setVisibility(View.GONE);
                            rlTips.setVisibility(View.VISIBLE);
                            xRefreshView.stopRefresh();
                        }
                        // The loading view closes after any successful response, including an
                        // empty one.
                        loadingHelper.closeLoading();
                    } else {
                        if ("1".equals(refreashType)){
                            xRefreshView.stopRefresh();
                        }else{
                            xRefreshView.stopLoadMore();
                        }
                        loadingHelper.showNoData(response.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Wires the search key, the cancel button and row taps; it relies on the fields set in
     * initView.
     */
    private void ininEvent() {
        clearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search action is handled. It hides the keyboard first, then
                // restarts at page 1 if the text is nonempty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) clearableEditText.getContext().getSystemService(clearableEditText.getContext().INPUT_METHOD_SERVICE);
                    // The window token comes from whichever view currently holds focus.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!TextUtils.isEmpty(clearableEditText.getText()
                            .toString())) {
                        currenPage = 1;
                        switch (type) {
                            case 1:
                                getOrderPledgeds("1",clearableEditText.getText()
                                        .toString());
                                break;
                            case 2:
                                getOrderSubscriptions("1",clearableEditText.getText()
                                        .toString());
                                break;
                            case 3:
                                getOrderSigneds("1",clearableEditText.getText()
                                        .toString());
                                break;
                        }
                    }
                    // Returning true consumes the search action even when the query is empty;
                    // other actions return false so the default handling still runs.
                    return true;
                }
                return false;
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to the GrowingIO agent before closing the screen.
                VdsAgent.onClick(this, view);
                finish();
            }
        });
        // Maps the list type to a detail kind (1 pledged, 2 subscription, 3 signed) and opens the
        // detail screen for the tapped row's order id.
        orderAdapter.setOnItemClickLitener(new NewOrderAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row is read back from the adapter by position and cast to OrderItems.
                OrderItems orderItems = (OrderItems) orderAdapter.getItem(position);
                Bundle bundle = new Bundle();
                switch (type) {
                    case 1:
                        bundle.putInt("type",3);
                        OrderDetailActivity.showWithCustomerInfo(OrderQueryActivity.this, OrderDetailBaseVo.ORDER_PLEDGED, orderItems.getOrderId());

                        break;
                    case 2:
                        bundle.putInt("type", 4);
                        OrderDetailActivity.showWithCustomerInfo(OrderQueryActivity.this, OrderDetailBaseVo.ORDER_SUBSCRIPTION, orderItems.getOrderId());
                        break;
                    case 3:
                        bundle.putInt("type", 5);
                        OrderDetailActivity.showWithCustomerInfo(OrderQueryActivity.this, OrderDetailBaseVo.ORDER_SIGNED, orderItems.getOrderId());
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * Returns false, telling BaseActivity's hook that this screen wants no title bar from the base
     * class.
     */
    @Override
    protected boolean needTitleBar () {
        return false;
    }
}
