/*
 * Shows a paged list of customers to follow up, loaded from the server and filtered by customer
 * level, follow type and date type. onCreate reads the title and both types from the intent
 * extras, initView sets up the list and pull-to-refresh and sends the first request, and ininEvent
 * wires the search, row and filter clicks. Every fetch goes through getFollowList: refresh type
 * "1" passes the page to downCustomerData, and any other value passes it to pullCustomerData.
 * currenPage is shared state that callers reset to 1 before a refresh, and a response advances it
 * when another page exists. The first successful response also builds mSelectData, the labelled
 * counts in the level filter popup, and picking a row there sets level and starts a new refresh.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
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
 * 客户的跟进列表
 */

public class CustomerFollowListActivity extends BaseActivity {

    /**
     * tvAll shows the chosen level filter and opens the popup, tvTips carries the empty message,
     * and mTvTotalNum shows the server's total count.
     */
    private TextView tvSearch, tvTips, tvAll, mTvTotalNum;

    /**
     * The initial list handed to the adapter; on a load-more this field is replaced by that page's
     * items.
     */
    private List<Items> customerInfoList = new ArrayList<>();

    private XRefreshView xRefreshView;

    private CustomerQueryAdapter customerQueryAdapter;

    private RecyclerView recyclerView;

    private String title;

    /**
     * Values used: 0 for all, 1 to 4 for A to D, and 5 for followed customers, set by the popup
     * row handler.
     */
    private int level = 0;//客户等级  默认
    /**
     * Next page to request. Refresh paths set it to 1, and a success raises it only when the
     * server reports another page, so a load-more asks for the page after the last one shown.
     */
    private int currenPage = 1;

    /**
     * Filled only while empty, so it is built from the first successful response and later
     * responses do not update its counts.
     */
    private List<PopSelectBean> mSelectData = new ArrayList<>();

    private RecyclerView mSelectRv;

    private SupportPopupWindow popupWindow;

    private NotDealSelectPopAdapter notDealSelectPopAdapter;

    /**
     * Row labels for the popup; the index order must match resetSelectData and the position switch
     * in setSelectRvData.
     */
    private String[] options = {"全部", "我的关注", "A", "B", "C", "D"};

    private int followType = 1;//待跟进

    private int dataType = 1;//筛选方式1：本日查询2：本周查询3：本月查询

    private LoadingHelper loadingHelper;

    /**
     * Set after the first response or error; from then on onBefore skips the loading overlay and
     * only the pull indicators show progress.
     */
    private boolean isLoddinged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_follow);
        // Extras are optional; with none, title stays null and both types keep 1. If extras exist
        // but lack a key, Bundle.getInt gives 0, which getFollowList then leaves out of the
        // request.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("title");
            followType = getIntent().getExtras().getInt("floowType");
            dataType = getIntent().getExtras().getInt("dateType");
        }
        loadingHelper = new LoadingHelper(this);
        // A retry from the error view restarts at page 1 with the current filters.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                currenPage = 1;
                getFollowList("1", level, followType, dataType);
            }
        });
        initView();
        ininEvent();
    }

    private void initView() {

        // Falls back to a fixed title when none was passed.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle("本日来电");
        }

        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvAll = (TextView) findViewById(R.id.tv_all);
        mTvTotalNum = (TextView) findViewById(R.id.tv_total_num);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);

        customerQueryAdapter = new CustomerQueryAdapter(this, customerInfoList, 1);

        // Starts the first page-1 fetch with the defaults or the intent's types.
        getFollowList("1", level, followType, dataType);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(customerQueryAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(this,
                LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);

        // Load-more starts enabled; a response without a next page turns it off.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        customerQueryAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts from page 1, so the response goes down the replace path.
                currenPage = 1;
                getFollowList("1", level, followType, dataType);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // "2" takes the load-more path and keeps currenPage, which then names the
                // following page.
                getFollowList("2", level, followType, dataType);
            }
        });
    }

    private void ininEvent() {

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the title and both types to the query screen under the same keys onCreate
                // reads.
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putInt("floowType", followType);//待跟进
                bundle.putInt("dateType", dataType);//筛选方式1：本日查询2：本周查询3：本月查询
                showActivity(CustomerFollowQueryActivity.class, bundle);
            }
        });

        customerQueryAdapter.setOnItemClickLitener(new CustomerQueryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Position indexes the adapter's own data, which downCustomerData and
                // pullCustomerData fill.
                Items info = (Items) customerQueryAdapter.getItem(position);
                if (info.getTransactionFlag() == 1) {
                    // 0: 未成交客户 ,  1: 已成交客户
                    bundle.putInt("type", CustomerDetailActivity.TYPE_NO_TRADE);
                } else {
                    bundle.putInt("type", CustomerDetailActivity.TYPE_HAS_TRADE);
                }
                //customerId  客户id  demandId    需求id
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
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Opens the level filter popup below the select bar.
                showSelectPop();
            }
        });
    }

    //获取数据
    private void getFollowList(final String refreashType, final int customerLevel, final int followType, final int dataType) {

        // Without a network, the error view is shown below the toolbar and no request is sent.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("page", currenPage + "");
        // Fixed page size of 20 rows.
        params.put("rows", 20 + "");
        String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
        params.put("userId", userId);
        // Both branches send the level, so "all" is sent as an explicit 0.
        if (customerLevel != 0) {
            params.put("customerLevel", customerLevel + "");
        } else {
            params.put("customerLevel", 0 + "");
        }
        // A type of 0 is left out of the request instead of being sent.
        if (followType != 0) {
            params.put("followType", followType + "");
        }
        if (dataType != 0) {
            params.put("dateType", dataType + "");
        }

        HttpService.get("/api/v1/app/customer/getFollowList", params, new NetResponse<CustomerData>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The full overlay covers the select area only on the first load.
                if (!isLoddinged) {
                    loadingHelper.showLoading(R.id.layout_select);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Stops whichever indicator started this request.
                if ("1".equals(refreashType)) {
                    xRefreshView.stopRefresh();
                } else {
                    xRefreshView.stopLoadMore();
                }
                loadingHelper.showServerError();
                isLoddinged = true;
            }

            @Override
            public void onResponse(NetResult<CustomerData> response) {
                isLoddinged = true;
                // Code 0 is success; any other code stops the indicator and shows the server's
                // message through showNoData.
                if (response.getCode() == 0) {
                    CustomerData result = response.getData();
                    if (result != null) {
                        if (result.getList() != null) {
                            mTvTotalNum.setText("总数：" + result.getList().getTotalCount());
                        }
                        // Builds the popup entries once, from the first successful response.
                        if (mSelectData.size() == 0) {
                            resetSelectData(result);
                        }
                        // With no list object, only the empty message and a stopped refresh
                        // indicator remain.
                        if (result.getList() == null) {
                            tvTips.setVisibility(View.VISIBLE);
                            tvTips.setText(title + "暂无数据");
                            xRefreshView.stopRefresh();
                        } else if ("1".equals(refreashType)) {
                            tvTips.setVisibility(View.GONE);
                            xRefreshView.setVisibility(View.VISIBLE);
                            // With more pages this becomes 2 just below, so the next load-more
                            // asks for page 2 after a page-1 refresh.
                            currenPage = 1;

                            CustomerInfo customerList = result.getList();
                            if (customerList != null) {
                                List<Items> customerInfoList = customerList.getItems();
                                // An empty first page hides the list and shows the title followed
                                // by the no-data text.
                                if (!CollectionUtils.isNullList(customerInfoList)) {
                                    tvTips.setVisibility(View.GONE);
                                    customerQueryAdapter.downCustomerData(customerInfoList);
                                } else {
                                    xRefreshView.setVisibility(View.GONE);
                                    tvTips.setVisibility(View.VISIBLE);
                                    tvTips.setText(title + "暂无数据");
                                }
                            }

                            // setLoadComplete(false) reopens load-more that an earlier last page
                            // had closed.
                            if (!result.getList().isHasNextPage()) {
                                xRefreshView.setPullLoadEnable(false);
                            } else {
                                currenPage++;
                                xRefreshView.setPullLoadEnable(true);
                                xRefreshView.setLoadComplete(false);
                            }

                            xRefreshView.stopRefresh();
                        } else {
                            // Load-more path: the page's items go to pullCustomerData and also
                            // replace the field.
                            CustomerInfo customerList = result.getList();
                            if (customerList != null) {
                                customerInfoList = customerList.getItems();
                                tvTips.setVisibility(View.GONE);
                                customerQueryAdapter.pullCustomerData(customerInfoList);
                            }

                            // With a next page, advance and stop the footer; otherwise mark
                            // loading complete so no further load-more runs.
                            if (result.getList().isHasNextPage()) {
                                currenPage++;
                                xRefreshView.stopLoadMore();
                            } else {
                                xRefreshView.setLoadComplete(true);
                            }
                        }

                    } else {
                        // No data at all is shown like an empty list.
                        xRefreshView.setVisibility(View.GONE);
                        tvTips.setVisibility(View.VISIBLE);
                        tvTips.setText(title + "暂无数据");
                        xRefreshView.stopRefresh();
                    }
                    // The overlay is closed only for a success code.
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

    /**
     * Rows are added in the same order as options, and the first row starts selected. For example,
     * if getLevela returns 12, the third row reads "A ( 12 )".
     */
    private void resetSelectData(CustomerData result) {
        mSelectData.clear();
        if (result != null) {
            insertSelectData(options[0] + " ( " + result.getAttention().getMyall() + " )", true);
            insertSelectData(options[1] + " ( " + result.getAttention().getAttention() + " )", false);//我的关注客户
            insertSelectData(options[2] + " ( " + result.getAttention().getLevela() + " )", false);//A类客户
            insertSelectData(options[3] + " ( " + result.getAttention().getLevelb() + " )", false);//B类客户
            insertSelectData(options[4] + " ( " + result.getAttention().getLevelc() + " )", false);//C类客户
            insertSelectData(options[5] + " ( " + result.getAttention().getLeveld() + " )", false);//D类客户
        }
    }

    private void insertSelectData(String content, boolean isChoosed) {
        PopSelectBean bean = new PopSelectBean(content, isChoosed);
        mSelectData.add(bean);
    }

    private void showSelectPop() {
        // The arrow turns up while the popup is open; the dismiss listener turns it back.
        Drawable drawable = getResources().getDrawable(R.mipmap.ico_chevron_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAll.setCompoundDrawables(null, null, drawable, null);
        // Closes a popup that is still open before building a new one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // 一个自定义的布局，作为显示的内容
        View popupView = getLayoutInflater().inflate(R.layout.layout_customer_not_deal_pop, null, false);
        // A new adapter is built over the shared mSelectData on each opening, so the last choice
        // is still marked.
        mSelectRv = (RecyclerView) popupView.findViewById(R.id.rv_select_pop);
        setSelectRvData(mSelectRv);
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new SupportPopupWindow(popupView, -1, -1, true);
        // 以下拉方式显示popupwindow
        VdsAgent.showAsDropDown(popupWindow, findViewById(R.id.layout_select));

        // A touch reaching the popup's root view dismisses it and drops the reference; returning
        // false leaves the event unconsumed.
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

        //监听 pop dismiss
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
                // Keeps exactly one row chosen: the tapped one.
                for (int i = 0; i < mSelectData.size(); i++) {
                    if (i == position) {
                        mSelectData.get(position).isChoosed = true;
                    } else {
                        mSelectData.get(i).isChoosed = false;
                    }
                }
                notDealSelectPopAdapter.notifyDataSetChanged();

                // The window may already be null if the touch handler dismissed it first.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The bar shows the label without the count.
                tvAll.setText(options[position]);
                // Maps row to level; for example, row 2 "A" gives level 1, and row 1 gives 5.
                switch (position) {
                    case 0:
                        level = 0;//客户等级  默认
                        break;
                    case 1:
                        level = 5;//我的关注客户
                        break;
                    case 2:
                        level = 1;//A类客户
                        break;
                    case 3:
                        level = 2;//B类客户
                        break;
                    case 4:
                        level = 3;//C类客户
                        break;
                    case 5:
                        level = 4;//D类客户
                        break;
                    default:
                        break;
                }
                // A new filter always restarts from page 1 through the replace path.
                currenPage = 1;
                getFollowList("1", level, followType, dataType);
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
        RecycleViewDivider divider = new RecycleViewDivider(this,
                LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);
    }
}
