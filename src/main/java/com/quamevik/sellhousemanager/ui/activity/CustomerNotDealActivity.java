/*
 * Shows a paged customer list loaded from a server endpoint, with pull-to-refresh and load-more
 * handled by XRefreshView and rows drawn by CustomerQueryAdapter. onCreate reads the launch
 * extras, which set the title, the follow-reminder type, the push origin and the process id; with
 * no extras it uses a different endpoint instead. Every fetch goes through getCustomerNotDealInfo,
 * which builds query parameters from the filter fields and currenPage, then in its callback either
 * replaces the adapter's rows (type "1") or appends to them (any other type). Filters change
 * through a level popup, whose rows are built from counts in the first response, or through the
 * advanced-search result; both reset currenPage to 1 before a refresh fetch.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CustomerDistributionAdapter;
import com.quamevik.sellhousemanager.adapter.CustomerQueryAdapter;
import com.quamevik.sellhousemanager.adapter.NotDealSelectPopAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.CustomerData;
import com.quamevik.sellhousemanager.bean.CustomerInfo;
import com.quamevik.sellhousemanager.bean.Items;
import com.quamevik.sellhousemanager.bean.PopSelectBean;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.quamevik.sellhousemanager.view.CommRefreshViewHeader;
import com.quamevik.sellhousemanager.widget.RecycleViewDivider;
import com.quamevik.sellhousemanager.widget.SupportPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 未交易客户列表
 */

public class CustomerNotDealActivity extends BaseActivity {
    private RecyclerView mSelectRv;
    /**
     * Row labels for the level popup. A row's position is turned into a level in setSelectRvData
     * (0→0, 1→5, 2..5→1..4), and resetSelectData adds the server's count to each label.
     */
    private String[] options = {"全部", "我的关注", "A", "B", "C", "D"};
    private LoadingHelper loadingHelper;
    private RelativeLayout rlSelect;
    private LinearLayout llSearch;
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private CustomerQueryAdapter customerQueryAdapter;
    /**
     * Passed to the adapter when it is built; on load-more, onResponse reassigns this field to the
     * new page's items before appending them, while a refresh uses a local variable of the same
     * name.
     */
    private List<Items> customerInfoList = new ArrayList<>();
    private CustomerDistributionAdapter customerDistributionAdapter;
    /**
     * Request code for the advanced-search screen; onActivityResult matches on it to read the
     * returned filters.
     */
    public static final int NOT_DEAL_SEARCH = 0x123;
    private LinearLayout llTips;
    private TextView tvSearch;
    private TextView tvSearchTwo;
    private TextView tvTips;
    private TextView tvAdd;

    /**
     * Not changed anywhere in this class, so advanced search always receives 0.
     */
    private int isSell = 0;
    //关注状态
    private int followStatus = 0;
    /**
     * Page to request next. A refresh sets it to 1, and each successful page that reports a next
     * page increments it, so after a refresh it already points at page 2.
     */
    private int currenPage = 1;
    /**
     * Stays false until the first response or error; while false, onBefore shows the full loading
     * overlay, and later requests rely on the refresh header or footer animation instead.
     */
    private boolean isLoddinged;
    /**
     * level, source and age are the active filters; 0 means the parameter is left out of the
     * request.
     */
    private int level;
    private int source;
    private int age;
    private TextView tvAll;
    private TextView tvFollow;
    private String title;
    /**
     * Used in the empty-state text when no title extra was given.
     */
    private String defaultTitle = "未交易";
    /**
     * Endpoint used when the activity is started with extras; onCreate replaces it when there are
     * none.
     */
    private String url = "/api/v1/app/customer/transaction";
    private int fromMessage = 0;
    /**
     * When non-zero it is sent as processId, and it changes the empty-state text and hides the add
     * button.
     */
    private int processId = 0;
    private TextView mTvTotalNum;
    /**
     * Rows shown in the level popup; filled only while empty, so the counts stay those of the
     * first successful response that carried data.
     */
    private List<PopSelectBean> mSelectData = new ArrayList<>();
    private NotDealSelectPopAdapter notDealSelectPopAdapter;
    private SupportPopupWindow popupWindow;
    /**
     * Follow-reminder type from the extras; values 1 to 6 pick a statistics label, and any
     * non-zero value is sent with each request and passed on to the search screen.
     */
    private int followTipsType;
    private String event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);
        // Without extras, all launch values stay 0 and the title stays null, so initView falls
        // back to the default title; Bundle.getInt returns 0 for any key that is missing.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("title");
            followTipsType = getIntent().getExtras().getInt("followTipsType");

            fromMessage = getIntent().getExtras().getInt("fromMessage");
            processId = getIntent().getExtras().getInt("processId");
        } else {
            url = "/api/v1/app/customer/customerList";
        }
        // On retry from the error view, the list is reloaded from page 1 using whatever filters
        // are currently active.
        loadingHelper = new LoadingHelper(this);
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                currenPage = 1;
                getCustomerNotDealInfo("1", level, source, age, followTipsType, followStatus);
            }
        });
        // initView must run first: ininEvent attaches listeners to views and to the adapter that
        // initView creates.
        initView();
        ininEvent();
    }

    /**
     * refreashType "1" means refresh: rows are replaced and the page counter is reset. Any other
     * value appends the next page. Filters come in as parameters, but processId, url and
     * currenPage are read from fields.
     */
    private void getCustomerNotDealInfo(final String refreashType, final int customerLevel, final int source, final int age, final int followTipsType, final int followStatus) {
        if (NetUtils.isNetworkAvailable()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "" + currenPage);
            // Fixed page size of 20 rows per request.
            params.put("rows", "20");
            // User id from shared preferences, defaulting to an empty string when none is stored.
            String userId = (String) SharedPreferenceUtil.getValue(CustomerNotDealActivity.this, "userId", "");
            params.put("userId", userId);
            params.put("transactionFlag", "1");
            // Each zero filter is omitted so the server does not filter on it; for example,
            // picking "B" in the popup sets level 2, which is sent as customerLevel=2.
            if (customerLevel != 0) {
                params.put("customerLevel", "" + customerLevel);
            }
            if (source != 0) {
                params.put("source", "" + source);
            }
            if (age != 0) {
                params.put("age", "" + age);
            }
            if (followTipsType != 0) {
                params.put("followTipsType", "" + followTipsType);
            }
            if (followStatus != 0) {
                params.put("followStatus", "" + followStatus);
            }
            if (processId != 0) {
                params.put("processId","" + processId);
            }

            HttpService.get(url, params,
                    new NetResponse<CustomerData>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            // Only the first request shows the overlay below the toolbar;
                            // isLoddinged is set by every later callback.
                            if (!isLoddinged) {
                                loadingHelper.showLoading(R.id.toolbar);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // Stop whichever animation matches the request type, so a failed
                            // load-more does not leave the footer spinning.
                            if ("1".equals(refreashType)) {
                                xRefreshView.stopRefresh();
                            } else {
                                xRefreshView.stopLoadMore();
                            }
                            isLoddinged = true;
                            loadingHelper.showServerError();
                        }

                        @Override
                        public void onResponse(NetResult<CustomerData> response) {
                            isLoddinged = true;
                            if (response.getCode() == 0) {
                                //空状态的文件描述
                                if (processId != 0) {
                                    tvTips.setText("新分配的客户已经跟进");
                                    tvAdd.setVisibility(View.GONE);
                                } else if (!TextUtils.isEmpty(title)) {
                                    tvTips.setText("暂无" + title + "客户记录");
                                } else {
                                    tvTips.setText("暂无" + defaultTitle + "客户记录");
                                }
                                CustomerData result = response.getData();
                                if (result != null) {
                                    if (result.getList() != null) {
                                        mTvTotalNum.setText("总数：" + result.getList().getTotalCount());
                                    }
                                    //下拉选择
                                    if (mSelectData.size() == 0) {//初始化赋值的时候使用
                                        resetSelectData(result);
                                    }
                                    // A null list is treated as empty: the tips view replaces the
                                    // list and the refresh animation is stopped.
                                    if (result.getList() == null) {
                                        llTips.setVisibility(View.VISIBLE);
                                        xRefreshView.setVisibility(View.GONE);
                                        xRefreshView.stopRefresh();
                                    } else {
                                        //如果是下拉刷新则清空列表
                                        if ("1".equals(refreashType)) {
                                            // Reset, then possibly advance below. Example: a
                                            // refresh returns page 1 with a next page, so
                                            // currenPage becomes 2; the next load-more requests
                                            // page 2 and, if more exist, moves it to 3.
                                            currenPage = 1;
                                            CustomerInfo customerList = result.getList();
                                            if (customerList != null) {
                                                List<Items> customerInfoList = customerList.getItems();
                                                // An empty first page hides the list and shows the
                                                // tips; the list is shown again only when a later
                                                // refresh returns rows.
                                                if (!CollectionUtils.isNullList(customerInfoList)) {
                                                    xRefreshView.setVisibility(View.VISIBLE);
                                                    llTips.setVisibility(View.GONE);
                                                    customerQueryAdapter.downCustomerData(customerInfoList);
                                                } else {
                                                    llTips.setVisibility(View.VISIBLE);
                                                    xRefreshView.setVisibility(View.GONE);
                                                }
                                            }
                                            // With no next page, load-more is turned off.
                                            // Otherwise it is turned back on and the complete flag
                                            // set by an earlier last-page load-more is cleared.
                                            if (!result.getList().isHasNextPage()) {
                                                xRefreshView.setPullLoadEnable(false);
                                            } else {
                                                currenPage++;
                                                xRefreshView.setPullLoadEnable(true);
                                                xRefreshView.setLoadComplete(false);
                                            }
                                            xRefreshView.stopRefresh();
                                        } else {
                                            // Load-more path: the page is appended through
                                            // pullCustomerData, and the list's visibility is left
                                            // as it is.
                                            CustomerInfo customerList = result.getList();
                                            if (customerList != null) {
                                                customerInfoList = customerList.getItems();
                                                llTips.setVisibility(View.GONE);
                                                customerQueryAdapter.pullCustomerData(customerInfoList);
                                            }
                                            // On the last page, setLoadComplete(true) ends the
                                            // footer in place of stopLoadMore, and currenPage
                                            // stays where it is.
                                            if (result.getList().isHasNextPage()) {
                                                currenPage++;
                                                xRefreshView.stopLoadMore();
                                            } else {
                                                xRefreshView.setLoadComplete(true);
                                            }
                                        }
                                    }

                                } else {
                                    llTips.setVisibility(View.VISIBLE);
                                    xRefreshView.setVisibility(View.GONE);
                                    xRefreshView.stopRefresh();
                                }
                                // The loading overlay is closed only on a success code; any other
                                // code shows the server's message as the no-data state.
                                loadingHelper.closeLoading();
                            } else {
                                // A non-zero code still stops the matching refresh or load-more
                                // animation before the message is shown.
                                if ("1".equals(refreashType)) {
                                    xRefreshView.stopRefresh();
                                } else {
                                    xRefreshView.stopLoadMore();
                                }
                                loadingHelper.showNoData(response.getMsg());
                            }

                        }
                    });
        } else {
            // With no network, no request is made; the error view's retry listener from onCreate
            // reloads page 1.
            loadingHelper.showNetError(R.id.toolbar);
        }
    }

    /**
     * Builds six rows in the same order as options, each label followed by its count from
     * getAttention(); only the first row, the unfiltered one, starts chosen.
     */
    private void resetSelectData(CustomerData result) {
        mSelectData.clear();
        if (result != null) {
            insertSelectData(options[0] + " ( " + result.getAttention().getMyall() + " )", true);
            insertSelectData(options[1] + " ( " + result.getAttention().getAttention() + " )", false);
            insertSelectData(options[2] + " ( " + result.getAttention().getLevela() + " )", false);
            insertSelectData(options[3] + " ( " + result.getAttention().getLevelb() + " )", false);
            insertSelectData(options[4] + " ( " + result.getAttention().getLevelc() + " )", false);
            insertSelectData(options[5] + " ( " + result.getAttention().getLeveld() + " )", false);
        }
    }

    /**
     * Appends one popup row; the rows' order is their position, which setSelectRvData maps to a
     * level.
     */
    private void insertSelectData(String content, boolean isChoosed) {
        PopSelectBean bean = new PopSelectBean(content, isChoosed);
        mSelectData.add(bean);
    }

    private void initView() {
        // A title extra names the screen; with none, the fixed default title is shown.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle("未交易客户");
        }
        // The right title button logs statistics and then opens AddCustomerPhoneActivity. The
        // label depends on whether a follow-reminder type was given.
        setTitleBarClickListener(new ITitleBarClickListener() {
            @Override
            public void onRightClick() {
                if (followTipsType == 0) {
                    StatisticsUtil.statisticsEvent(CustomerNotDealActivity.this, "新建客户", "新建客户-未交易客户列表");
                } else {
                    StatisticsUtil.statisticsEvent(CustomerNotDealActivity.this, "新建客户", "新建客户-跟进提醒-客户列表");
                }
                // Types 1 to 6 each log their own business event; any other value, including 0,
                // logs none.
                switch (followTipsType) {
                    case 1:
                        StatisticsUtil.businessEvent(CustomerNotDealActivity.this, "首页", "跟进提醒-今日待回访-“+”");
                        break;
                    case 2:
                        StatisticsUtil.businessEvent(CustomerNotDealActivity.this, "首页", "跟进提醒-逾期未跟进-“+”");
                        break;
                    case 3:
                        StatisticsUtil.businessEvent(CustomerNotDealActivity.this, "首页", "跟进提醒-三日内回收-“+”");
                        break;
                    case 4:
                        StatisticsUtil.businessEvent(CustomerNotDealActivity.this, "首页", "跟进提醒-新分配客户-“+");
                        break;
                    case 5:
                        StatisticsUtil.businessEvent(CustomerNotDealActivity.this, "首页", "跟进提醒-资料待完善-“+”");
                        break;
                    case 6:
                        StatisticsUtil.businessEvent(CustomerNotDealActivity.this, "首页", "跟进提醒-三日内回访-“+”");
                        break;
                }

                Bundle bundle = new Bundle();
                bundle.putString("event","新建客户-客户列表");
                showActivity(AddCustomerPhoneActivity.class, bundle);
            }
        });
        rlSelect = (RelativeLayout) findViewById(R.id.layout_select);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvSearchTwo = (TextView) findViewById(R.id.tv_search_two);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        llTips = (LinearLayout) findViewById(R.id.ll_tips);
        llSearch = (LinearLayout) findViewById(R.id.layout_search);
        tvAll = (TextView) findViewById(R.id.tv_all);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        mTvTotalNum = (TextView) findViewById(R.id.tv_total_num);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);
        // The adapter must exist before the first request, because the response callback passes
        // rows to it.
        customerQueryAdapter = new CustomerQueryAdapter(this, customerInfoList, 1);
        //请求列表
        getCustomerNotDealInfo("1", 0, 0, 0, followTipsType, 0);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(customerQueryAdapter);
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.split_line_color));

        // Load-more starts enabled; the first refresh response turns it off when there is no next
        // page.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        customerQueryAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        // A pull refresh restarts at page 1; load-more uses currenPage as the last response left
        // it. Both send the current filter fields.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                currenPage = 1;
                getCustomerNotDealInfo("1", level, source, age, followTipsType, followStatus);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getCustomerNotDealInfo("2", level, source, age, followTipsType, followStatus);
            }
        });

        //接收推送
        if (fromMessage == 1) {
            llSearch.setVisibility(View.GONE);
            rlSelect.setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
            findViewById(R.id.toolbar_search).setVisibility(View.GONE);
            findViewById(R.id.not_search).setVisibility(View.VISIBLE);
        } else {
            setRightTitleImage(R.mipmap.more);
            findViewById(R.id.toolbar_search).setVisibility(View.VISIBLE);
            findViewById(R.id.not_search).setVisibility(View.GONE);
        }

    }

    private void ininEvent() {
        // Both search texts open CustomerQueryActivity with type 1 and the process id;
        // followTipsType is added only when non-zero.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putInt("processId", processId);
                if (followTipsType != 0) {
                    bundle.putInt("followTipsType", followTipsType);
                }

                showActivity(CustomerQueryActivity.class, bundle);
            }
        });
        tvSearchTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                if (followTipsType != 0) {
                    bundle.putInt("followTipsType", followTipsType);
                }
                bundle.putInt("processId", processId);
                showActivity(CustomerQueryActivity.class, bundle);
            }
        });
        // The advanced search receives the current filters so it can show them; its result returns
        // through onActivityResult with NOT_DEAL_SEARCH.
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("source", source);
                bundle.putInt("level", level);
                bundle.putInt("age", age);
                bundle.putInt("isSell", isSell);
                bundle.putInt("followStatus", followStatus);
                showActivityForResult(CustomerSeniorSearchActivity.class, bundle, NOT_DEAL_SEARCH);
            }
        });

        // A row tap opens the detail screen in its no-trade mode, with the customer id and demand
        // id of the adapter item at that position.
        customerQueryAdapter.setOnItemClickLitener(new CustomerQueryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", CustomerDetailActivity.TYPE_NO_TRADE);
                Items info = (Items) customerQueryAdapter.getItem(position);
                bundle.putInt("customerId", info.getCustomerId());
                bundle.putInt("demandId", info.getCustomerDemandId());
                showActivity(CustomerDetailActivity.class, bundle);
            }

            @Override
            public void onItemLongClick(View view, int position) {


            }
        });

        // The filter label opens the level popup.
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPop();
            }
        });

    }

    /**
     * 弹出用户筛选
     */
    private void showSelectPop() {
        // Swap in the up arrow while the popup is open; the dismiss listener below puts the down
        // arrow back.
        Drawable drawable = getResources().getDrawable(R.mipmap.ico_chevron_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAll.setCompoundDrawables(null, null, drawable, null);
        // Any popup still showing is dismissed before a new one is built.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // A new content view and adapter are built each time, both over the shared mSelectData, so
        // the chosen row carries over between openings.
        final View contentView = getLayoutInflater().inflate(R.layout.layout_customer_not_deal_pop, null, false);

        mSelectRv = (RecyclerView) contentView.findViewById(R.id.rv_select_pop);
        setSelectRvData(mSelectRv);

        // A focusable full-size popup anchored below the filter bar.
        popupWindow = new SupportPopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAsDropDown(findViewById(R.id.layout_select));

        // A touch that reaches the content view dismisses the popup and clears the field.
        // Returning false leaves the event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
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
                Drawable drawable = getResources().getDrawable(R.mipmap.ico_chevron);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAll.setCompoundDrawables(null, null, drawable, null);
            }
        });

    }

    /**
     * Binds the popup rows. A tap marks only that row chosen, closes the popup, shows the bare
     * label without its count on the filter text, maps the position to a level and refreshes from
     * page 1.
     */
    private void setSelectRvData(final RecyclerView recyclerView) {
        notDealSelectPopAdapter = new NotDealSelectPopAdapter(CustomerNotDealActivity.this, mSelectData);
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
                tvAll.setText(options[position]);
                // Example: position 3 ("B") sets level 2, and position 1 ("我的关注") sets level 5.
                // Only level changes; source, age and followStatus keep their values.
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
                }
                currenPage = 1;
                getCustomerNotDealInfo("1", level, source, age, followTipsType, followStatus);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(notDealSelectPopAdapter);
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 添加分割线
        RecycleViewDivider divider = new RecycleViewDivider(CustomerNotDealActivity.this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result that carries an Intent is handled; a cancelled or empty result
        // leaves the filters as they are.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            switch (requestCode) {

                case NOT_DEAL_SEARCH:
                    // Bundle.getInt returns 0 for any key that is missing, so an absent value
                    // clears that filter. The list then reloads from page 1.
                    level = bundle.getInt("level");
                    source = bundle.getInt("source");
                    age = bundle.getInt("age");
                    followStatus = bundle.getInt("followStatus");
                    currenPage = 1;

                    getCustomerNotDealInfo("1", level, source, age, followTipsType, followStatus);
                    break;

            }
        }
    }

}
