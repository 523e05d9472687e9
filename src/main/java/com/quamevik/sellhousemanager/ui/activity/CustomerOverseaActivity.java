/*
 * Shows a paged, pull-to-refresh list of overseas customers: every request sends isOversea=1 plus
 * the current level, source, age, follow-tips and follow-status filters held in fields. All entry
 * points (first load, network retry, pull-to-refresh, a level pick in the popup, the
 * advanced-search result) set currenPage to 1 and call getCustomerNotDealInfo with refresh type
 * "1", which replaces the list. Load-more passes "2" and appends, relying on the previous response
 * having advanced currenPage. The first successful response also fills mSelectData with per-level
 * counts, which showSelectPop later renders as a single-choice drop-down.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.app.Activity;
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
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * @类描述: 客户列表页面
 */
public class CustomerOverseaActivity extends BaseActivity {
    private TextView tvSearch;
    private LinearLayout llTips, llSearch;
    private TextView tvTips, tvAll, tvFollow;
    private TextView mTvTotalNum;
    private RecyclerView recyclerView;

    private XRefreshView xRefreshView;
    private CustomerQueryAdapter customerQueryAdapter;
    /**
     * Handed to the adapter at construction; the load-more branch later reassigns this field to
     * the items of the latest page.
     */
    private List<Items> customerInfoList = new ArrayList<>();
    /**
     * Stays false until the first response or error arrives; only while it is false does onBefore
     * show the full-screen loading view, so later refreshes show just the refresh view's own
     * indicators.
     */
    private boolean isLoddinged;
    private SupportPopupWindow popupWindow;
    private RecyclerView mSelectRv;
    /**
     * Only forwarded to the advanced search screen; the code shown never changes it from 0.
     */
    private int isSell = 0;
    /**
     * A value of 0 means "no filter": getCustomerNotDealInfo leaves the matching parameter out.
     * followTipsType comes from the launching intent and is not changed afterwards.
     */
    private int source, level, age, followTipsType, followStatus;
    private int attention = 0;
    /**
     * Next page to request. It is set to 1 before every refresh-type call and incremented after
     * each response that reports hasNextPage.
     */
    private int currenPage = 1;
    private LoadingHelper loadingHelper;
    /**
     * Request code for the advanced search screen, matched in onActivityResult.
     */
    public static final int OVERSEA_SEARCH = 291; // 客户高级搜索
    private NotDealSelectPopAdapter notDealSelectPopAdapter;
    /**
     * Built once, from the first successful response that carries data; entry i lines up with
     * options[i] and with the level mapping in setSelectRvData.
     */
    private List<PopSelectBean> mSelectData = new ArrayList<>();
    /**
     * Labels for the level drop-down; index 0 is all, 1 is my attention, 2 to 5 are grades A to D.
     */
    private String[] options = {"全部", "我的关注", "A", "B", "C", "D"};
    private String title;
    /**
     * Used in the empty-state text when no title extra was supplied.
     */
    private String defaultTitle = "海外";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);
        // Without extras, title stays null (initView then shows "海外客户") and followTipsType stays
        // 0, so it is not sent.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("title");
            followTipsType = getIntent().getExtras().getInt("followTipsType");
        }

        loadingHelper = new LoadingHelper(this);
        // A retry after a network error restarts from page 1 with whatever filters are currently
        // set.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                currenPage = 1;
                getCustomerNotDealInfo("1", level, source, age, followTipsType, followStatus);
            }

        });
        // initView must run first: it finds the views and creates the adapter that ininEvent
        // attaches listeners to.
        initView();
        ininEvent();
    }

    /**
     * refreashType "1" means a refresh that replaces the list; any other value appends a further
     * page. The filter parameters shadow the fields of the same names. When offline, the method
     * only shows the network error and sends nothing, so any running refresh or load-more
     * indicator is left as it is.
     */
    private void getCustomerNotDealInfo(final String refreashType, final int customerLevel, int source, int age, int followTipsType, int followStatus) {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            HashMap<String, String> params = new HashMap<>();
            // The page comes from currenPage and the page size is fixed at 20. Example: after page
            // 1 reports hasNextPage, currenPage is 2, so the next load-more sends page=2.
            params.put("page", "" + currenPage);
            params.put("rows", "20");
            // The user id is read from shared preferences, with "" when none has been stored.
            String userId = (String) SharedPreferenceUtil.getValue(CustomerOverseaActivity.this, "userId", "");
            params.put("userId", userId);
            params.put("isOversea", "1");
            // Each zero filter is left out of the request. Example: picking "我的关注" sets level 5,
            // which sends customerLevel=5, while level 0 sends no customerLevel at all.
            if (customerLevel != 0) {
                params.put("customerLevel", customerLevel + "");
            }
            if (source != 0) {
                params.put("source", source + "");
            }
            if (age != 0) {
                params.put("age", age + "");
            }
            if (followTipsType != 0) {
                params.put("followTipsType", followTipsType + "");
            }
            if (followStatus != 0) {
                params.put("followStatus", followStatus + "");
            }
            HttpService.get("/api/v1/app/customer/customerList", params, new NetResponse<CustomerData>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The overlay appears only before the first response; pull-to-refresh and
                    // load-more show their own progress instead.
                    if (!isLoddinged) {
                        loadingHelper.showLoading(R.id.toolbar);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    //停止刷新
                    if ("1".equals(refreashType)) {
                        // The indicator that gets stopped depends on the request type. isLoddinged
                        // is then set so later requests skip the overlay, and the server-error
                        // view is shown.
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
                    // Code 0 means success; any other code stops the matching indicator and passes
                    // the server message to showNoData.
                    if (response.getCode() == 0) {
                        // The empty-state text is set up front so it is ready whichever empty
                        // branch below makes it visible.
                        if (!TextUtils.isEmpty(title)) {
                            tvTips.setText("暂无" + title + "客户记录");
                        } else {
                            tvTips.setText("暂无" + defaultTitle + "客户记录");
                        }
                        CustomerData result = response.getData();
                        if (result != null) {
                            if (result.getList() != null) {
                                mTvTotalNum.setText("总数：" + result.getList().getTotalCount());
                            }

                            // The drop-down counts are filled only while the list is empty, so
                            // later responses, even with other filters, leave the first counts in
                            // place.
                            if (mSelectData.size() == 0) {
                                resetSelectData(result);
                            }
                            // With no list object, the empty state replaces the list.
                            if (result.getList() == null) {
                                llTips.setVisibility(View.VISIBLE);
                                xRefreshView.setVisibility(View.GONE);
                                xRefreshView.stopRefresh();
                            } else {
                                // Refresh branch: it forces page 1 and replaces the adapter
                                // contents. The local customerInfoList shadows the field. An empty
                                // page hides the list and shows the tips.
                                if ("1".equals(refreashType)) { //下拉刷新
                                    currenPage = 1;
                                    CustomerInfo customerList = result.getList();
                                    if (customerList != null) {
                                        List<Items> customerInfoList = customerList.getItems();
                                        if (!CollectionUtils.isNullList(customerInfoList)) {
                                            xRefreshView.setVisibility(View.VISIBLE);
                                            llTips.setVisibility(View.GONE);
                                            customerQueryAdapter.downCustomerData(customerInfoList);
                                        } else {
                                            llTips.setVisibility(View.VISIBLE);
                                            xRefreshView.setVisibility(View.GONE);
                                        }
                                    }
                                    // With more pages, currenPage becomes 2 and load-more is
                                    // re-enabled; setLoadComplete(false) clears any "all loaded"
                                    // state left from an earlier pass. Without more pages,
                                    // load-more is turned off.
                                    if (!result.getList().isHasNextPage()) {
                                        xRefreshView.setPullLoadEnable(false);
                                    } else {
                                        ++currenPage;
                                        xRefreshView.setPullLoadEnable(true);
                                        xRefreshView.setLoadComplete(false);
                                    }
                                    xRefreshView.stopRefresh();
                                } else { //加载更多
                                    // Load-more branch: it appends the page's items and hides the
                                    // empty tips.
                                    CustomerInfo customerList = result.getList();
                                    if (customerList != null) {
                                        customerInfoList = customerList.getItems();
                                        llTips.setVisibility(View.GONE);
                                        customerQueryAdapter.pullCustomerData(customerInfoList);
                                    }
                                    // Example: page 2 of 3 advances currenPage to 3 and stops the
                                    // load-more indicator; page 3 reports no next page, so
                                    // currenPage stays 3 and setLoadComplete(true) marks the end
                                    // of the list.
                                    if (result.getList().isHasNextPage()) {
                                        ++currenPage;
                                        xRefreshView.stopLoadMore();
                                    } else {
                                        xRefreshView.setLoadComplete(true);
                                    }
                                }
                            }
                        } else {
                            // A successful response with no data is shown as empty.
                            llTips.setVisibility(View.VISIBLE);
                            xRefreshView.setVisibility(View.GONE);
                            xRefreshView.stopRefresh();
                        }
                        // On success the loading overlay is closed whichever branch ran above.
                        loadingHelper.closeLoading();
                    } else {
                        //停止刷新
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
     * 重置下拉数据
     *
     * @param result
     */
    private void resetSelectData(CustomerData result) {
        // Entries are appended in the order of options, each label followed by its count in
        // parentheses, with the first entry ("全部") marked as chosen. The popup's index-to-level
        // mapping depends on this order.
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

    private void insertSelectData(String content, boolean isChoosed) {
        PopSelectBean bean = new PopSelectBean(content, isChoosed);
        mSelectData.add(bean);
    }

    private void initView() {
        if (!TextUtils.isEmpty(title)) {
            // The title extra, when present, replaces the default screen title.
            setTitle(title);
        } else {
            setTitle("海外客户");
        }
        setRightTitleImage(R.mipmap.more);
        // The right title-bar icon logs a statistics event, then opens the new-customer flow.
        setTitleBarClickListener(new ITitleBarClickListener() {
            @Override
            public void onRightClick() {
                StatisticsUtil.statisticsEvent(CustomerOverseaActivity.this, "新建客户", "新建客户-海外客户列表");
                showActivity(AddCustomerPhoneActivity.class);
            }
        });
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        llTips = (LinearLayout) findViewById(R.id.ll_tips);
        llSearch = (LinearLayout) findViewById(R.id.layout_search);

        tvAll = (TextView) findViewById(R.id.tv_all);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        mTvTotalNum = (TextView) findViewById(R.id.tv_total_num);

        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);

        // The adapter shares customerInfoList and is created before the first fetch, so the
        // response callbacks always find it set.
        customerQueryAdapter = new CustomerQueryAdapter(this, customerInfoList, 1);
        // The first load runs with no level, source, age or status filter, only followTipsType
        // from the intent. Its result arrives asynchronously, after the rest of this setup has
        // run.
        getCustomerNotDealInfo("1", 0, 0, 0, followTipsType, 0);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(customerQueryAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.split_line_color));


        // Load-more starts enabled; the first refresh response turns it off or on depending on
        // hasNextPage.
        xRefreshView.setPullLoadEnable(true);
        //固定列表的pinned高度，默认不需要设置这个时间
        xRefreshView.setPinnedTime(500);

        //设置滑动冲突
        xRefreshView.setMoveForHorizontal(true);
        //设置刷新view
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        //设置加载更多view
        customerQueryAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));

        // Pull-to-refresh restarts at page 1, while load-more sends "2" and uses currenPage as the
        // last response left it; both keep the current filters.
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
    }

    private void ininEvent() {
        //搜索
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Quick search opens the query screen with type 4.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 4);
                showActivity(CustomerQueryActivity.class, bundle);
            }
        });

        //高级搜索
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The current filters are passed so the advanced search screen can pre-fill them.
                // Its result comes back in onActivityResult under OVERSEA_SEARCH.
                Bundle bundle = new Bundle();
                bundle.putInt("source", source);
                bundle.putInt("level", level);
                bundle.putInt("age", age);
                bundle.putInt("isSell", isSell);
                bundle.putInt("followStatus", followStatus);
                showActivityForResult(CustomerSeniorSearchActivity.class, bundle, OVERSEA_SEARCH);
            }
        });

        customerQueryAdapter.setOnItemClickLitener(new CustomerQueryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail screen opens in no-trade mode for the tapped item's customer and
                // demand ids.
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

        //下拉所有
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the "all" label opens the level drop-down.
                showSelectPop();
            }
        });
    }

    private void showSelectPop() {
        // The arrow turns up while the popup is open; the dismiss listener below puts back the
        // normal chevron.
        Drawable drawable = getResources().getDrawable(R.mipmap.ico_chevron_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAll.setCompoundDrawables(null, null, drawable, null);

        // An open popup is dismissed first, because a new view and adapter are built on every
        // call.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View popupWindow_view = getLayoutInflater().inflate(R.layout.layout_customer_not_deal_pop, null, false);
        mSelectRv = (RecyclerView) popupWindow_view.findViewById(R.id.rv_select_pop);
        // The rows come from mSelectData, so before the first successful response the drop-down
        // has no entries.
        setSelectRvData(mSelectRv);

        // The popup is full size and focusable, anchored below the filter bar.
        popupWindow = new SupportPopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.showAsDropDown(findViewById(R.id.layout_select));
        // Any touch on the popup's root view dismisses it and drops the reference. Returning false
        // lets the touch carry on to its normal handling.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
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
                Drawable drawable = getResources().getDrawable(R.mipmap.ico_chevron);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAll.setCompoundDrawables(null, null, drawable, null);
            }
        });
    }

    private void setSelectRvData(RecyclerView recyclerView) {
        notDealSelectPopAdapter = new NotDealSelectPopAdapter(this, mSelectData);
        notDealSelectPopAdapter.setOnItemClickLitener(new NotDealSelectPopAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single choice: the tapped row becomes the only chosen entry.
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
                // The label shows the bare option name, without the count.
                tvAll.setText(options[position]);
                // Maps a drop-down index to the level code sent as customerLevel. Example: tapping
                // "C" (index 4) sets level 3, so the request carries customerLevel=3; index 1 maps
                // to 5 and index 0 clears the filter.
                switch (position) {
                    case 0: //全部
                        level = 0;
                        break;
                    case 1: //我的关注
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
                // A new level restarts from page 1 and keeps the other filters.
                currenPage = 1;
                getCustomerNotDealInfo("1", level, source, age, followTipsType, followStatus);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(notDealSelectPopAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.split_line_color));
        // Row separators for the drop-down list.
        recyclerView.addItemDecoration(divider);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is used. The four filters are replaced by the returned
        // values, and Bundle.getInt gives 0, meaning no filter, for any missing key. The list then
        // refreshes from page 1.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case OVERSEA_SEARCH:
                    level = bundle.getInt("level");
                    source = bundle.getInt("source");
                    age = bundle.getInt("age");
                    followStatus = bundle.getInt("followStatus");
                    currenPage = 1;
                    getCustomerNotDealInfo("1", level, source, age, followTipsType, followStatus);
                    break;
                default:
                    break;
            }
        }
    }
}
