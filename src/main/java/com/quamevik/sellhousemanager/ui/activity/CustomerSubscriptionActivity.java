/*
 * Shows a paged list of subscription orders and lets the user filter, search, open and create
 * them. Its data comes from one of two endpoints. When the launching intent carries a non-zero
 * messageType, it fetches a fixed set of order ids. Otherwise it fetches a filtered query built
 * from the level, audit status, shared, relation, tag and date fields. Refresh, retry, the status
 * popup and the advanced-search result all reset or reuse the shared currenPage counter and call
 * the fetch method for the current mode. The response handlers then fill NewOrderAdapter and drive
 * the XRefreshView refresh and load-more states.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.NewOrderAdapter;
import com.quamevik.sellhousemanager.adapter.NotDealSelectPopAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.OrderData;
import com.quamevik.sellhousemanager.bean.OrderInfo;
import com.quamevik.sellhousemanager.bean.OrderItems;
import com.quamevik.sellhousemanager.bean.PopSelectBean;
import com.quamevik.sellhousemanager.bean.rsp.OrderDetailBaseVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.quamevik.sellhousemanager.util.takePic.TypeConversionUtil;
import com.quamevik.sellhousemanager.view.CommRefreshViewHeader;
import com.quamevik.sellhousemanager.widget.RecycleViewDivider;
import com.quamevik.sellhousemanager.widget.SupportPopupWindow;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class CustomerSubscriptionActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private TextView tvTips;
    private RelativeLayout llTips;
    /**
     * Backing list handed to NewOrderAdapter; the adapter's downCustomerData and pullCustomerData
     * calls replace or extend what it shows.
     */
    private List<OrderItems> orderList = new ArrayList<>();
    private NewOrderAdapter orderAdapter;
    /**
     * One-based page number sent with the next request. A successful page that reports a next page
     * advances it, so the following load-more asks for the page after it; refresh, retry, status
     * selection and search results set it back to 1.
     */
    private int currenPage = 1;
    private LoadingHelper loadingHelper;
    private RelativeLayout toolbarSearch;
    private TextView tvSearch;
    private TextView mTvTotalNum;
    private NotDealSelectPopAdapter notDealSelectPopAdapter;
    private RecyclerView mSelectRv;
    private LinearLayout llSearch;
    /**
     * Customer level filter; 0 means all. The level popup maps its rows to the values listed
     * beside options, e.g. row 1 gives 5 and row 2 gives 1.
     */
    private int level = 0;
    /**
     * 2 is the "not set" value: getOrderSubscriptions omits the shared parameter while it holds 2.
     */
    private int shared = 2;
    /**
     * Equals the row index chosen in the status popup, e.g. the third entry gives 2. The filtered
     * query omits it while it is 0, but the by-ids query always sends it.
     */
    private int auditStatus = 0;
    /**
     * As with shared, 2 means the relation parameter is left out of the filtered query.
     */
    private int relation = 2;
    /**
     * Set only from the advanced-search result; unlike the other filters it is always sent, 0
     * included.
     */
    private int otherTagType = 0;
    private RelativeLayout mStateLayout;
    /**
     * Rows of the status popup, built once from statusOptions by resetSelectData after the first
     * non-null response; each bean's isChoosed flag marks the active row.
     */
    private List<PopSelectBean> mSelectData = new ArrayList<>();
    /**
     * Rows for the level popup, read by setSelectRvDataLevel; nothing in this class adds entries
     * to it.
     */
    private List<PopSelectBean> mSelectData2 = new ArrayList<>();
    /**
     * The popup currently open, if any; kept so a new popup or a row click can dismiss it, and
     * cleared when a touch on its root view closes it.
     */
    private SupportPopupWindow popupWindow;
    private TextView tvFollow;
    /**
     * Sign-date bounds from the advanced search; empty or null values are not sent.
     */
    private String auditBeginDate;
    private String auditEndDate;
    //认购单
    private String[] statusOptions = {"全部状态", "审核中", "已审核", "退单中", "更名中"};
    //全部 0，我的关注 5,A级 1，B级 2，C级 3，D级 4
    private String[] options = {"全部", "我的关注", "A", "B", "C", "D"};
    /**
     * Order category from the launching intent, 0 when absent; it picks the statistics label for
     * the add button and is passed through to both endpoints and the advanced search.
     */
    private int orderType = 0;
    private String title;
    private String defaultTitle = "认购";
    /**
     * Non-zero selects the by-ids mode; Bundle.getInt returns 0 when the extra is missing, so a
     * plain launch uses the filtered query.
     */
    private int messageType = 0;
    /**
     * Ids joined with commas for the by-ids endpoint; only read in that mode.
     */
    private int[] orderIds;
    /**
     * False until the first response or error arrives; while false, each request shows the
     * full-screen loading view, and afterwards later requests rely on the pull indicators alone.
     */
    private boolean isLoddinged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_order_common);
        // Extras are optional; without them every field keeps its default and the screen opens in
        // filtered mode with no title.
        if (getIntent().getExtras() != null) {
            orderType = getIntent().getExtras().getInt("orderType");
            title = getIntent().getExtras().getString("orderTitle");
            messageType = getIntent().getExtras().getInt("messageType");
            orderIds = getIntent().getExtras().getIntArray("orderIds");
        }
        loadingHelper = new LoadingHelper(this);
        // Retry after a network or server error restarts from page 1 in whichever mode the screen
        // is in, asking for a full refresh ("1") instead of an append.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                currenPage = 1;
                if (messageType != 0) {
                    getOrderSubscriptionByIds("1", auditStatus, orderType, orderIds);
                } else {
                    getOrderSubscriptions("1", level, auditStatus, shared, relation, orderType, auditBeginDate,
                            auditEndDate);
                }
            }
        });
        // initView must run first: it creates tvSearch, tvFollow and orderAdapter, which ininEvent
        // attaches listeners to.
        initView();
        ininEvent();
    }

    private void initView() {
        // Falls back to a fixed title when no orderTitle extra was given.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle("认购单");
        }
        setRightTitleImage(R.mipmap.more);
        // The right title-bar button logs statistics events and opens the new-subscription screen.
        // The first event depends only on whether orderType is 0. The switch picks a label for
        // orderType 2, 5, 8, 11 or 14, and any other value, 0 included, uses the default label.
        setTitleBarClickListener(new BaseActivity.ITitleBarClickListener() {
            @Override
            public void onRightClick() {
                if (orderType == 0) {
                    StatisticsUtil.statisticsEvent(CustomerSubscriptionActivity.this, "新建认购",
                            "新建认购-认购列表");
                } else {
                    StatisticsUtil.statisticsEvent(CustomerSubscriptionActivity.this, "新建认购",
                            "新建认购-业务催办-认购");
                }

                switch (orderType) {
                    case 2:
                        StatisticsUtil.businessEvent(CustomerSubscriptionActivity.this, "首页",
                                "业务催办-三日内签约-“+”");
                        break;
                    case 5:
                        StatisticsUtil.businessEvent(CustomerSubscriptionActivity.this, "首页",
                                "业务催办-逾期未签约-“+”");
                        break;
                    case 8:
                        StatisticsUtil.businessEvent(CustomerSubscriptionActivity.this, "首页",
                                "销售统计-本日-认购-“+”");
                        break;
                    case 11:
                        StatisticsUtil.businessEvent(CustomerSubscriptionActivity.this, "首页",
                                "销售统计-本周-认购-“+”");
                        break;
                    case 14:
                        StatisticsUtil.businessEvent(CustomerSubscriptionActivity.this, "首页",
                                "销售统计-本月-认购-“+”");

                        break;

                    default:
                        StatisticsUtil.businessEvent(CustomerSubscriptionActivity.this, "首页",
                                "订单-认购-“+”");

                        break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("event", "新建认购-认购列表");
                showActivity(CustomerAddSubscriptionActivity.class, bundle);
            }
        });
        toolbarSearch = (RelativeLayout) findViewById(R.id.toolbar_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        llTips = (RelativeLayout) findViewById(R.id.ll_tips);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        llSearch = (LinearLayout) findViewById(R.id.layout_search);

        // Binds tvFollow and mTvTotalNum, which the response handlers and ininEvent use later.
        initStatusBar();
        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);
        // The third argument selects the adapter's layout for this list; the same backing list is
        // shared with the adapter.
        orderAdapter = new NewOrderAdapter(this, orderList, 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(orderAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // Load-more starts enabled; the first successful refresh turns it off when the server
        // reports no next page.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        orderAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        // Pull-to-refresh resets to page 1 and replaces the list, whereas load-more keeps
        // currenPage as advanced by the last success and asks for an append ("2").
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                currenPage = 1;
                if (messageType != 0) {
                    getOrderSubscriptionByIds("1", auditStatus, orderType, orderIds);
                } else {
                    getOrderSubscriptions("1", level, auditStatus, shared, relation, orderType, auditBeginDate,
                            auditEndDate);
                }
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                if (messageType != 0) {
                    getOrderSubscriptionByIds("2", auditStatus, orderType, orderIds);
                } else {
                    getOrderSubscriptions("2", level, auditStatus, shared, relation, orderType, auditBeginDate,
                            auditEndDate);
                }
            }
        });
        // In by-ids mode the search bar and its divider are hidden, and the first page is loaded
        // straight away in whichever mode applies.
        if (messageType != 0) {
            toolbarSearch.setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
            getOrderSubscriptionByIds("1", auditStatus, orderType, orderIds);
        } else {
            getOrderSubscriptions("1", level, auditStatus, shared, relation, orderType, auditBeginDate,
                    auditEndDate);
        }
    }

    /**
     * Initial label is the first status option, matching the row resetSelectData later marks as
     * chosen.
     */
    private void initStatusBar() {
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        tvFollow.setText("全部状态");
        setTextRightImg(tvFollow, R.mipmap.ico_chevron);
        mTvTotalNum = (TextView) findViewById(R.id.tv_total_num);
    }

    //设置右边图片
    private void setTextRightImg(TextView mTv, int resourseId) {
        // setCompoundDrawables uses the drawable's own bounds rather than its intrinsic size,
        // which is why the bounds are set from the minimum width and height first.
        Drawable drawable = getResources().getDrawable(resourseId);
        /// 这一步必须调用，否则不会显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Loads one page of the orders listed in orderIds. With no network it shows the network-error
     * view and sends nothing. refreashType "1" replaces the list and "2" appends to it.
     * customerLevel is fixed at "0", and auditStatus and orderType are sent even when zero.
     */
    private void getOrderSubscriptionByIds(final String refreashType, int auditStatus, int orderType, int[] orderIds) {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {


            HashMap<String, String> params = new HashMap<String, String>();
            params.put("page", currenPage + "");
            // Page size is fixed at 20 rows.
            params.put("rows", "20");
            // The user id stored at login; an empty string is sent if none is stored.
            String userId = (String) SharedPreferenceUtil.getValue(CustomerSubscriptionActivity.this, "userId", "");
            params.put("userId", userId);
            params.put("customerLevel", "0");
            params.put("auditStatus", auditStatus + "");
            params.put("orderType", orderType + "");
            params.put("orderIds", TypeConversionUtil.joinWithCommas(orderIds));

            HttpService.get("/api/v1/app/orderSubscriptions/byOrderIds", params, new NetResponse<OrderData>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Only the first load of the screen shows the blocking loading view; pulls use
                    // their own indicator.
                    if (!isLoddinged) {
                        loadingHelper.showLoading(R.id.toolbar);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // Stops whichever indicator this request started, then swaps in the
                    // server-error view, whose retry calls onRetry.
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                    isLoddinged = true;
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<OrderData> response) {
                    isLoddinged = true;
                    // Code 0 is success; anything else is shown through showNoData with the
                    // server's message.
                    if (response.getCode() == 0) {
                        // The empty-state text is prepared before the list is checked, so it is
                        // ready if this page turns out empty.
                        if (!TextUtils.isEmpty(title)) {
                            tvTips.setText("暂无" + title + "的客户");
                        } else {
                            tvTips.setText("暂无" + defaultTitle + "的客户");
                        }
                        OrderData orderData = response.getData();
                        if (orderData != null) {
                            OrderInfo orderInfo = orderData.getList();
                            mTvTotalNum.setText("总数 : " + orderData.getList().getTotalCount());
                            // The status popup rows are built only once, on the first successful
                            // response, so later responses keep the user's chosen row.
                            if (mSelectData.size() == 0) {
                                resetSelectData(orderData);
                            }
                            xRefreshView.setVisibility(View.VISIBLE);
                            // Refresh branch: an empty or null first page hides the list and shows
                            // the tips panel instead of clearing the adapter.
                            if ("1".equals(refreashType)) {
                                List<OrderItems> orderInfoList = orderInfo.getItems();
                                if (!CollectionUtils.isNullList(orderInfoList)) {
                                    llTips.setVisibility(View.GONE);
                                    orderAdapter.downCustomerData(orderInfoList);
                                } else {
                                    xRefreshView.setVisibility(View.GONE);
                                    llTips.setVisibility(View.VISIBLE);
                                }

                                // When another page exists, currenPage is advanced ahead of the
                                // next load-more and the footer's completed state is reset, which
                                // may be left over from an earlier exhausted list; otherwise
                                // pull-load is disabled.
                                if (!orderData.getList().isHasNextPage()) {
                                    xRefreshView.setPullLoadEnable(false);
                                } else {
                                    currenPage++;
                                    xRefreshView.setPullLoadEnable(true);
                                    xRefreshView.setLoadComplete(false);
                                }
                                xRefreshView.stopRefresh();
                            } else {
                                // Load-more branch: items are appended. If there is a further
                                // page, the page is advanced and the footer stops loading.
                                // Otherwise setLoadComplete(true) marks the list as finished and
                                // currenPage stays put.
                                List<OrderItems> items = orderInfo.getItems();
                                llTips.setVisibility(View.GONE);
                                orderAdapter.pullCustomerData(items);
                                if (orderInfo.isHasNextPage()) {
                                    currenPage++;
                                    xRefreshView.stopLoadMore();
                                } else {
                                    xRefreshView.setLoadComplete(true);
                                }
                            }
                        } else {
                            // A success with no data body is treated like an empty first page.
                            xRefreshView.setVisibility(View.GONE);
                            llTips.setVisibility(View.VISIBLE);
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
     * Loads one page of the filtered query; the parameters mirror the activity fields, but each
     * call passes its own values. Defaults are left out so the server applies none of those
     * filters: auditStatus 0, shared 2, orderType 0 and relation 2. For example, shared 2 with
     * relation 1 sends only relation=1. Response handling matches getOrderSubscriptionByIds,
     * except for the separator in the total-count label.
     */
    private void getOrderSubscriptions(final String refreashType, int customerLevel, int auditStatus, int shared,
                                       int relation, int orderType, String auditBeginDate, String auditEndDate) {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("page", currenPage + "");
            params.put("rows", "20");
            String userId = (String) SharedPreferenceUtil.getValue(CustomerSubscriptionActivity.this, "userId", "");
            params.put("userId", userId);
            //全部客户默认传0或者不传
            if (customerLevel != 0) {
                params.put("customerLevel", customerLevel + "");
            } else {
                params.put("customerLevel", 0 + "");
            }
            if (auditStatus != 0) {
                params.put("auditStatus", auditStatus + "");
            }
            if (shared != 2) {
                params.put("shared", shared + "");
            }

            if (orderType != 0) {
                params.put("orderType", orderType + "");
            }
            if (relation != 2) {
                params.put("relation", relation + "");
            }
            // Read from the field, not a parameter, so it always reflects the last advanced-search
            // result.
            params.put("otherTagType", otherTagType + "");

            // The dialog's date bounds are sent under the sign-date parameter names.
            if (!TextUtils.isEmpty(auditBeginDate)) {
                params.put("startSignDate", auditBeginDate);
            }
            if (!TextUtils.isEmpty(auditEndDate)) {
                params.put("endSignDate", auditEndDate);
            }
            HttpService.get("/api/v1/app/orderSubscriptions", params, new NetResponse<OrderData>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    if (!isLoddinged) {
                        loadingHelper.showLoading(R.id.toolbar);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                    isLoddinged = true;
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<OrderData> response) {
                    isLoddinged = true;
                    if (response.getCode() == 0) {
                        if (!TextUtils.isEmpty(title)) {
                            tvTips.setText("暂无" + title + "的客户");
                        } else {
                            tvTips.setText("暂无" + defaultTitle + "的客户");
                        }
                        OrderData orderData = response.getData();
                        if (orderData != null) {
                            OrderInfo orderInfo = orderData.getList();
                            // Total count uses a full-width colon here, unlike the by-ids handler.
                            mTvTotalNum.setText("总数：" + orderData.getList().getTotalCount());
                            if (mSelectData.size() == 0) {
                                resetSelectData(orderData);
                            }
                            xRefreshView.setVisibility(View.VISIBLE);
                            // Same paging rules as the by-ids handler: a refresh replaces the list
                            // and advances currenPage only when a next page exists, while a
                            // load-more appends.
                            if ("1".equals(refreashType)) {
                                List<OrderItems> orderInfoList = orderInfo.getItems();
                                if (!CollectionUtils.isNullList(orderInfoList)) {
                                    llTips.setVisibility(View.GONE);
                                    orderAdapter.downCustomerData(orderInfoList);
                                } else {
                                    xRefreshView.setVisibility(View.GONE);
                                    llTips.setVisibility(View.VISIBLE);
                                }

                                if (!orderData.getList().isHasNextPage()) {
                                    xRefreshView.setPullLoadEnable(false);
                                } else {
                                    currenPage++;
                                    xRefreshView.setPullLoadEnable(true);
                                    xRefreshView.setLoadComplete(false);
                                }
                                xRefreshView.stopRefresh();
                            } else {
                                List<OrderItems> items = orderInfo.getItems();
                                llTips.setVisibility(View.GONE);
                                orderAdapter.pullCustomerData(items);
                                if (orderInfo.isHasNextPage()) {
                                    currenPage++;
                                    xRefreshView.stopLoadMore();
                                } else {
                                    xRefreshView.setLoadComplete(true);
                                }
                            }
                        } else {
                            xRefreshView.setVisibility(View.GONE);
                            llTips.setVisibility(View.VISIBLE);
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
     * Rebuilds the status rows from statusOptions with only the first entry chosen; the response
     * argument is only checked for null, so a null response leaves the list empty.
     */
    private void resetSelectData(OrderData result) {
        mSelectData.clear();
        if (result != null) {
            for (int i = 0; i < statusOptions.length; i++) {
                if (i == 0) {
                    insertSelectData(statusOptions[0], true, mSelectData);

                } else {
                    insertSelectData(statusOptions[i], false, mSelectData);
                }
            }
        }
    }

    /**
     * Wraps one label and its chosen flag as a popup row and adds it to the given list.
     */
    private void insertSelectData(String content, boolean isChoosed, List<PopSelectBean> mSelectData) {
        PopSelectBean bean = new PopSelectBean(content, isChoosed);
        mSelectData.add(bean);
    }

    private void ininEvent() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                // Type 2 tells the query screen which order list it was opened from.
                bundle.putInt("type", 2);
                showActivity(OrderQueryActivity.class, bundle);
            }
        });
        // Opens the advanced search with the current filters so it can start from them; its result
        // returns to onActivityResult under SUBSCRIPTION_SEARCH.
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                bundle.putInt("auditStatus", auditStatus);
                bundle.putInt("orderType", orderType);
                bundle.putInt("shared", shared);
                bundle.putInt("relation", relation);
                bundle.putString("auditBeginDate", auditBeginDate);
                bundle.putString("auditEndDate", auditEndDate);
                bundle.putInt("orderListType", 2);
                bundle.putInt("otherTagType", otherTagType);
                showActivityForResult(CustomerOrderSeniorSearchActivity.class, bundle, SUBSCRIPTION_SEARCH);
            }
        });
        orderAdapter.setOnItemClickLitener(new NewOrderAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter's row at this position is cast to OrderItems; its order id opens the
                // subscription detail.
                OrderItems orderItems = (OrderItems) orderAdapter.getItem(position);

                OrderDetailActivity.showWithCustomerInfo(CustomerSubscriptionActivity.this, OrderDetailBaseVo.ORDER_SUBSCRIPTION, orderItems
                        .getOrderId());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // tvFollow's id selects the status list in showSelectPop.
                showSelectPop(tvFollow);

            }
        });
    }

    //状态选择
    private void showSelectPop(final TextView mTv) {
        // Flips the arrow up while open; the dismiss listener below flips it back.
        setTextRightImg(mTv, R.mipmap.ico_chevron_up);
        // A popup already showing is closed before a new one replaces the field.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View popupView = this.getLayoutInflater().inflate(R.layout.layout_customer_not_deal_pop, null, false);
        mSelectRv = (RecyclerView) popupView.findViewById(R.id.rv_select_pop);
        // The anchor's id picks the list: tv_all gives the level rows, tv_follow the status rows,
        // and any other id leaves the list without an adapter.
        if (mTv.getId() == R.id.tv_all) {
            setSelectRvDataLevel(mSelectRv);
        } else if (mTv.getId() == R.id.tv_follow) {
            setSelectRvData(mSelectRv);
        }
        // The popup fills the screen below layout_select; its focusable flag lets it take the
        // touch events.
        popupWindow = new SupportPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAsDropDown(findViewById(R.id.layout_select));
        // A touch that reaches the popup's root view closes the popup and clears the field.
        // Returning false does not consume the event.
        popupView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();

                    popupWindow = null;
                }

                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setTextRightImg(mTv, R.mipmap.ico_chevron);
            }
        });
    }

    /**
     * Reads the notDealSelectPopAdapter field, so callers must assign the adapter before calling
     * this.
     */
    private void initSelectRecylerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(notDealSelectPopAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayout.HORIZONTAL, 2, getResources()
                .getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);
    }

    /**
     * Level popup: choosing row n marks only that row, closes the popup and maps n to a level. Row
     * 0 gives 0, row 1 gives 5, and rows 2 to 5 give 1 to 4. It then reloads the filtered query as
     * a refresh, with currenPage left as it is.
     */
    private void setSelectRvDataLevel(RecyclerView recyclerView) {
        notDealSelectPopAdapter = new NotDealSelectPopAdapter(this, mSelectData2);
        notDealSelectPopAdapter.setOnItemClickLitener(new NotDealSelectPopAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single choice: exactly the clicked row ends up with isChoosed true before the
                // adapter redraws.
                for (int i = 0; i < mSelectData2.size(); i++) {
                    if (i == position) {
                        mSelectData2.get(position).isChoosed = true;
                    } else {
                        mSelectData2.get(i).isChoosed = false;
                    }
                }
                notDealSelectPopAdapter.notifyDataSetChanged();

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                switch (position) {
                    case 0:
                        level = 0;
                        break;
                    case 1:
                        level = 5;
                        break;
                    case 2:
                        level = 1;
                        break;
                    case 3:
                        level = 2;
                        break;
                    case 4:
                        level = 3;
                        break;
                    case 5:
                        level = 4;
                        break;
                    default:
                        break;
                }
                getOrderSubscriptions("1", level, auditStatus, shared, relation, orderType, auditBeginDate, auditEndDate);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        initSelectRecylerView(recyclerView);
    }

    /**
     * Status popup: the clicked row becomes the only chosen row, and its label is copied to
     * tvFollow. Its index becomes auditStatus, e.g. the fourth row gives 3. Page 1 is then
     * reloaded in the current mode.
     */
    private void setSelectRvData(RecyclerView recyclerView) {
        notDealSelectPopAdapter = new NotDealSelectPopAdapter(this, mSelectData);
        notDealSelectPopAdapter.setOnItemClickLitener(new NotDealSelectPopAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < mSelectData.size(); i++) {
                    if (i == position) {
                        mSelectData.get(position).isChoosed = true;
                    } else {
                        mSelectData.get(i).isChoosed = false;
                    }
                }
                notDealSelectPopAdapter.notifyDataSetChanged();

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                tvFollow.setText(statusOptions[position]);
                auditStatus = position;
                currenPage = 1;
                if (messageType != 0) {
                    getOrderSubscriptionByIds("1", auditStatus, orderType, orderIds);
                } else {
                    getOrderSubscriptions("1", level, auditStatus, shared, relation, orderType, auditBeginDate,
                            auditEndDate);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        initSelectRecylerView(recyclerView);
    }

    /**
     * Request code for the advanced search, matched in onActivityResult.
     */
    public static final int SUBSCRIPTION_SEARCH = 294;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled searches or results without data leave the filters untouched.
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case SUBSCRIPTION_SEARCH:
                    // Missing int extras read as 0, and otherTagType defaults to 0 explicitly.
                    // Unlike the status popup, this path does not change tvFollow's label or the
                    // popup rows.
                    auditStatus = bundle.getInt("auditStatus");
                    relation = bundle.getInt("relation");
                    shared = bundle.getInt("shared");
                    auditBeginDate = bundle.getString("auditBeginDate");
                    auditEndDate = bundle.getString("auditEndDate");
                    otherTagType = bundle.getInt("otherTagType", 0);
                    // New filters reload from page 1 through the filtered query, whatever the
                    // messageType.
                    currenPage = 1;
                    getOrderSubscriptions("1", level, auditStatus, shared, relation, orderType, auditBeginDate,
                            auditEndDate);

                    break;
                default:
                    break;
            }
        }
    }

}
