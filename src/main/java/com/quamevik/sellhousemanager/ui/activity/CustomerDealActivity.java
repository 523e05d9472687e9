/*
 * Shows the signed-in user's traded customers as a paged, pull-to-refresh list that can be
 * narrowed by level through a drop-down popup, or by filters returned from an advanced search
 * screen. Every path that changes the list ends in getCustomerDealInfo: first load, pull down,
 * load more, retry, a popup choice or a search result. That method reads the shared filter fields
 * and the page counter currenPage. Refreshes pass type "1" and reset the page to 1 first, while
 * type "2" appends the next page. The first successful response also fills the popup rows with
 * per-level counts.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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
 * 我的客户>>成交客户
 */
public class CustomerDealActivity extends BaseActivity {

    private LinearLayout llSearch;
    /**
     * Filter values kept between requests. A value of 0 means the filter is left out of the query;
     * the popup and onActivityResult overwrite them before reloading.
     */
    private int level;
    private int source;
    private RecyclerView recyclerView;
    private CustomerQueryAdapter customerQueryAdapter;
    private List<Items> customerInfoList = new ArrayList<>();
    /**
     * Follow-status filter, only changed by the advanced search result; 0 leaves it out of the
     * query.
     */
    private int followStatus = 0;
    private TextView tvAdd, tvSearch;
    private int age;
    /**
     * isSell is only passed on to the advanced search screen and stays 0 in this class.
     */
    private int isSell = 0;
    private int isRelationship = 0;
    private XRefreshView xRefreshView;
    /**
     * Next page to request. It is set back to 1 before each refresh and advanced by one only when
     * the server reports another page.
     */
    private int currenPage = 1;
    private LoadingHelper loadingHelper;
    /**
     * Becomes true once the first request finishes, with or without error. After that the
     * full-screen loading view is skipped and later loads show only the pull indicators.
     */
    private boolean isLoddinged;
    private LinearLayout llTips;
    private TextView tvTips;
    /**
     * Request code that onActivityResult matches to pick up filters from the advanced search
     * screen.
     */
    public static final int DEAL_SEARCH = 0x124;
    private Button btReload;
    private LinearLayout llCommNetwork;
    private TextView tvAll;
    private TextView tvFollow;
    private TextView mTvTotalNum;
    private SupportPopupWindow popupWindow;
    private RecyclerView mSelectRv;
    /**
     * Rows of the level popup, built once from the first response. They keep the same order as
     * options, so a row position also indexes options.
     */
    private List<PopSelectBean> mSelectData = new ArrayList<>();
    private NotDealSelectPopAdapter notDealSelectPopAdapter;

    private CharSequence temp;
    /**
     * Popup labels; position 0 clears the level filter and the others map to level codes in
     * setSelectRvData.
     */
    private String[] options = {"全部", "我的关注", "A", "B", "C", "D"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);
        loadingHelper = new LoadingHelper(this);
        // Retry from the network error view starts again from page 1 with whatever filters are
        // currently set.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                currenPage = 1;
                getCustomerDealInfo("1", level, source, age, followStatus);
            }
        });
        // initView must run before ininEvent, because ininEvent attaches listeners to the views
        // and the adapter that initView creates.
        initView();
        ininEvent();

    }


    /**
     * Builds the query from the current page, a fixed page size of 20 and the non-zero filters. It
     * then replaces the list when refreashType is "1" and appends to it for any other value. For
     * example, a refresh with level 2 and no other filters sends page=1, rows=20, the user id, the
     * two fixed flags and customerLevel=2. Without network it only shows the network error view
     * and leaves the refresh indicators as they are.
     */
    private void getCustomerDealInfo(final String refreashType, final int customerLevel, final int source, final int age, final int followStatus) {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", currenPage + "");
            params.put("rows", "20");
            // The user id comes from shared preferences, with an empty string as the default when
            // none is stored.
            String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
            params.put("userId", userId);
            params.put("transactionFlag", "2");
            params.put("orderByFlag", "0");
            // Zero filters are omitted rather than sent as 0, so no restriction is requested for
            // them.
            if (customerLevel != 0) {
                params.put("customerLevel", customerLevel + "");
            }
            if (source != 0) {
                params.put("source", source + "");
            }
            if (age != 0) {
                params.put("age", age + "");
            }
            if (followStatus != 0) {
                params.put("followStatus", followStatus + "");
            }

            HttpService.get("/api/v1/app/customer/customerList", params, new NetResponse<CustomerData>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Only the very first request covers the screen with the loading view.
                    if (!isLoddinged) {
                        loadingHelper.showLoading(R.id.toolbar);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // The indicator that was started must be stopped: pull-down for type "1",
                    // load-more otherwise.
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

                        // The empty-list tip text is set here so it is ready before any branch
                        // below makes llTips visible.
                        tvTips.setText("暂无已交易客户记录");
                        CustomerData result = response.getData();
                        if (result != null) {
                            if (result.getList() != null) {
                                mTvTotalNum.setText("总数：" + result.getList().getTotalCount());
                            }
                            // Counts are written into the popup only once, when it has no rows
                            // yet; later responses leave the labels and the current selection
                            // untouched.
                            if (mSelectData.size() == 0) {
                                resetSelectData(result);
                            }

                            if (result.getList() == null) {

                                llTips.setVisibility(View.VISIBLE);
                                xRefreshView.setVisibility(View.GONE);
                                xRefreshView.stopRefresh();
                            } else if ("1".equals(refreashType)) {
                                currenPage = 1;
                                CustomerInfo customerList = result.getList();
                                if (customerList != null) {
                                    List<Items> customerInfoList = customerList.getItems();
                                    if (!CollectionUtils.isNullList(customerInfoList)) {
                                        llTips.setVisibility(View.GONE);
                                        xRefreshView.setVisibility(View.VISIBLE);
                                        customerQueryAdapter.downCustomerData(customerInfoList);
                                    } else {
                                        xRefreshView.setVisibility(View.GONE);
                                        llTips.setVisibility(View.VISIBLE);
                                    }
                                }
                                // With another page, currenPage moves past the page just shown.
                                // After loading page 1 it becomes 2, so the next load-more asks
                                // for page 2. setLoadComplete(false) re-opens loading after an
                                // earlier end of list.
                                if (!result.getList().isHasNextPage()) {
                                    xRefreshView.setPullLoadEnable(false);
                                } else {
                                    currenPage++;
                                    xRefreshView.setPullLoadEnable(true);
                                    xRefreshView.setLoadComplete(false);
                                }
                                xRefreshView.stopRefresh();

                            } else {
                                // Load-more appends the new page to the adapter and stores it in
                                // the customerInfoList field.
                                CustomerInfo customerList = result.getList();
                                if (customerList != null) {
                                    customerInfoList = customerList.getItems();
                                    llTips.setVisibility(View.GONE);
                                    customerQueryAdapter.pullCustomerData(customerInfoList);
                                }
                                // currenPage advances only when the server reports a next page;
                                // otherwise the footer is marked complete and the page stays where
                                // it is.
                                if (result.getList().isHasNextPage()) {
                                    currenPage++;
                                    xRefreshView.stopLoadMore();
                                } else {

                                    xRefreshView.setLoadComplete(true);
                                }
                            }
                        } else {
                            // A response with no data at all hides the list and shows the tip,
                            // stopping the pull-down indicator.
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
     * Builds the six popup rows in the order of options, labelling each with its count from the
     * response; with a level A count of 7 the third row reads "A ( 7 )". The first row starts
     * selected.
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

    private void insertSelectData(String content, boolean isChoosed) {
        PopSelectBean bean = new PopSelectBean(content, isChoosed);
        mSelectData.add(bean);
    }

    /**
     * Looks up the views, hides the add button, sets up the adapter and the refresh view, and
     * starts the first refresh with all filters at 0.
     */
    private void initView() {

        setTitle("已交易客户");
        tvSearch = (TextView) findViewById(R.id.tv_search);
        llTips = (LinearLayout) findViewById(R.id.ll_tips);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        tvAdd.setVisibility(View.GONE);
        llSearch = (LinearLayout) findViewById(R.id.layout_search);
        tvAll = (TextView) findViewById(R.id.tv_all);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        mTvTotalNum = (TextView) findViewById(R.id.tv_total_num);
        //comm network error
        llCommNetwork = (LinearLayout) findViewById(R.id.ll_comm_network);
        btReload = (Button) findViewById(R.id.bt_reload);
        // 改造过的下拉列表
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        xRefreshView.setPullLoadEnable(true);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);
        // The adapter is created on the same list object the customerInfoList field holds at this
        // point; the third argument is 2.
        customerQueryAdapter = new CustomerQueryAdapter(this, customerInfoList, 2);
        // The first load is issued only after xRefreshView, the adapter and loadingHelper exist,
        // since the request callbacks use all three.
        getCustomerDealInfo("1", 0, 0, 0, 0);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(customerQueryAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        RecyclerView.ItemDecoration itemDecoration = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.split_line_color));
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        // The load-more footer is given to the adapter rather than to the refresh view.
        customerQueryAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        // Pull-down restarts from page 1, while load-more uses currenPage as left by the last
        // successful response; both keep the current filters.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                currenPage = 1;
                getCustomerDealInfo("1", level, source, age, followStatus);
            }


            @Override
            public void onLoadMore(boolean isSlience) {
                getCustomerDealInfo("2", level, source, age, followStatus);
            }


        });


    }

    /**
     * Wires the plain search, the advanced search, list item taps and the filter popup.
     */
    private void ininEvent() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                // Type 2 is passed on to the query screen, the same value given to this screen's
                // adapter.
                bundle.putInt("type", 2);
                showActivity(CustomerQueryActivity.class, bundle);
            }
        });
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 跳到高级搜索界面
                Bundle bundle = new Bundle();
                bundle.putInt("source", source);
                bundle.putInt("level", level);
                bundle.putInt("age", age);
                bundle.putInt("isSell", isSell);
                showActivityForResult(CustomerSeniorSearchActivity.class, bundle, DEAL_SEARCH);

            }
        });

        customerQueryAdapter.setOnItemClickLitener(new CustomerQueryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen in its traded-customer mode with the ids of the tapped
                // row, read from the adapter at that position.
                Bundle bundle = new Bundle();
                bundle.putInt("type", CustomerDetailActivity.TYPE_HAS_TRADE);
                Items info = (Items) customerQueryAdapter.getItem(position);
                bundle.putInt("customerId", info.getCustomerId());
                bundle.putInt("demandId", info.getCustomerDemandId());
                showActivity(CustomerDetailActivity.class, bundle);
            }


            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showSelectPop();
            }
        });
    }

    /*
        *
        * pop 弹窗指示器
        *
        * */
    private void showSelectPop() {
        // Switches the arrow on tvAll to the up chevron while the popup is open; the dismiss
        // listener below switches it back.
        Drawable drawable = getResources().getDrawable(R.mipmap.ico_chevron_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAll.setCompoundDrawables(null, null, drawable, null);
        // Any popup still showing is closed before a new one is built, so only one is open at a
        // time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View popupView = getLayoutInflater().inflate(R.layout.layout_customer_not_deal_pop, null, false);
        mSelectRv = (RecyclerView) popupView.findViewById(R.id.rv_select_pop);
        setSelectRvData(mSelectRv);
        // Width and height of -1 make the popup fill its parent in both directions, and it is
        // created focusable.
        popupWindow = new SupportPopupWindow(popupView, -1, -1, true);
        VdsAgent.showAsDropDown(popupWindow, findViewById(R.id.layout_select));
        // Touching the popup's own background closes it and drops the reference; returning false
        // lets the touch carry on to other handlers.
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
                Drawable drawable = getResources().getDrawable(R.mipmap.ico_chevron);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAll.setCompoundDrawables(null, null, drawable, null);
            }
        });

    }

    /*
    *
    * pop 设置弹窗列表的数据
    *
    * */
    private void setSelectRvData(RecyclerView recyclerView) {
        // A new adapter is built each time the popup opens, over the shared mSelectData, so
        // selection marks carry over between openings.
        notDealSelectPopAdapter = new NotDealSelectPopAdapter(this, mSelectData);
        notDealSelectPopAdapter.setOnItemClickLitener(new NotDealSelectPopAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marks only the tapped row as chosen and clears every other, so exactly one row
                // is selected.
                for (int i = 0; i < mSelectData.size(); i++) {
                    if (i == position) {
                        mSelectData.get(position).isChoosed = true;
                        continue;
                    }
                    mSelectData.get(i).isChoosed = false;
                }
                notDealSelectPopAdapter.notifyDataSetChanged();

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // tvAll shows the plain label from options, without the count.
                tvAll.setText(options[position]);
                // Maps the row to a level code: row 0 gives 0, so no level filter is sent, and row
                // 1 gives 5. Rows 2 to 5 give 1 to 4, so tapping "C" at row 4 sends
                // customerLevel=3.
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
                // A new selection reloads from page 1 and leaves the other filters unchanged.
                currenPage = 1;
                getCustomerDealInfo("1", level, source, age, followStatus);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(notDealSelectPopAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new RecycleViewDivider(this
                , LinearLayoutManager.HORIZONTAL, 2
                , getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(itemDecoration);

    }

    /**
     * 处理跳转UI界面返回的数据，获取高级搜索中筛选的参数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is used; anything else keeps the current filters and
        // list.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                switch (requestCode) {
                    // 高级搜索界面返回的筛选条件
                    case DEAL_SEARCH:
                        // Keys missing from the returned extras read as 0, which drops that filter
                        // from the next query.
                        level = bundle.getInt("level");
                        source = bundle.getInt("source");
                        age = bundle.getInt("age");
                        followStatus = bundle.getInt("followStatus");
                        currenPage = 1;
                        getCustomerDealInfo("1", level, source, age, followStatus);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
