/*
 * Shows a paged list of customers fetched from "/api/v1/app/customer/transaction", with
 * pull-to-refresh, load-more, a level filter popup and an advanced search screen that returns
 * filters. Every reload path (retry, pull-down, popup choice, search result) sets currenPage to 1
 * and calls getCustomerNotDealInfo with refresh type "1", which replaces the list. Load-more
 * passes "2" and relies on the previous response having already advanced currenPage. The filter
 * fields level, source and age, plus followTipsType from the launching intent, are shared by all
 * these paths and sent with every request.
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
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * desc:新转接客户
 */
public class CustomerTransferActivity extends BaseActivity {
    /**
     * Request code for the advanced search screen; onActivityResult matches it to apply the
     * returned filters and reload from page 1.
     */
    public static final int TRANSFER_SEARCH = 291;
    private XRefreshView xRefreshView;
    private TextView tvSearch;
    private ImageView ivSearch;
    private TextView tvFollow;
    private TextView tvAll;
    private TextView mTvTotalNum;
    /**
     * Customer level filter, where 0 means no filter; set by the popup mapping or by the advanced
     * search result.
     */
    private int level;
    /**
     * Source and age filters follow the same rule as level: 0 leaves the parameter out of the
     * request.
     */
    private int source;
    private int age;
    private RecyclerView recyclerView;
    private CustomerQueryAdapter customerQueryAdapter;
    /**
     * Given to the adapter when it is built; each load-more then reassigns this field to the items
     * of the page just received.
     */
    private List<Items> customerInfoList = new ArrayList<>();
    private LoadingHelper loadingHelper;
    /**
     * isSell and isRelationship are only passed on to the advanced search screen and updated from
     * a 1234 result; they are never sent to the list request.
     */
    private int isSell = 0;
    private int isRelationship = 0;
    private int attention = 0;
    /**
     * Page number for the next request: set to 1 before every full reload and raised by one after
     * any response that reports a further page.
     */
    private int currenPage = 1;
    private RecyclerView mSelectRv;
    /**
     * Popup rows, filled once from the first successful response's counts; selection flags are
     * toggled in place, so the choice persists across popup openings.
     */
    private List<PopSelectBean> mSelectData = new ArrayList<>();
    /**
     * Index order must match the popup row positions and the switch in setSelectRvData that turns
     * a position into a level.
     */
    private String[] options = {"全部", "我的关注", "A", "B", "C", "D"};
    private SupportPopupWindow popupWindow;
    private NotDealSelectPopAdapter notDealSelectPopAdapter;
    private TextView tvTips;
    /**
     * Read from the intent extras and passed unchanged to every request; 0 leaves the parameter
     * out.
     */
    private int followTipsType;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_not_deal);
        // Extras are optional; without them title stays null, which selects the default title, and
        // followTipsType stays 0.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("title");
            followTipsType = getIntent().getExtras().getInt("followTipsType");
        }
        loadingHelper = new LoadingHelper(this);
        // Retry after a network or server error reloads the first page with the current filters.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                currenPage = 1;
                getCustomerNotDealInfo("1", level,
                        source, age, followTipsType);
            }
        });
        // initView issues the first request, so loadingHelper must exist before it; ininEvent must
        // run after initView because it attaches listeners to the views and adapter assigned
        // there.
        initView();
        ininEvent();
    }

    /**
     * Stays false until the first response or error arrives; onBefore shows the full-screen
     * loading view only while it is false, so later refreshes show only the XRefreshView
     * indicators.
     */
    private boolean isLoddinged;

    /**
     * A refreashType of "1" loads the page in currenPage and replaces the adapter data; any other
     * value appends the page. The parameter names source, age and followTipsType shadow the
     * fields, so callers decide which values are sent.
     */
    private void getCustomerNotDealInfo(final String refreashType, int customerLevel, int source, int age, int followTipsType) {
        // When offline this shows the network error and returns without stopping any running
        // refresh or load-more indicator.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Pages hold a fixed 20 rows.
        params.put("page", currenPage + "");
        params.put("rows", "20");
        // customerLevel starts as "0" and is overwritten when a level is set, so it is always
        // sent; source, age and followTipsType are added only when nonzero. Example: level 2 with
        // source 0 sends customerLevel=2 and no source key.
        params.put("customerLevel", "0");
        params.put("intentionLevel", "1");
        // userId comes from shared preferences, with an empty string when none is stored.
        String user_id = (String) SharedPreferenceUtil.getValue(this, "userId", "");
        params.put("userId", user_id);
        params.put("transactionFlag", "1");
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
        HttpService.get("/api/v1/app/customer/transaction", params, new NetResponse<CustomerData>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (!isLoddinged) {
                    loadingHelper.showLoading(R.id.toolbar);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Stops whichever indicator matches the request type, then marks loading as done
                // so later requests skip the full-screen loader.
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
                // A code of 0 means success; any other code stops the matching indicator and shows
                // the server message through showNoData.
                if (response.getCode() == 0) {
                    CustomerData result = response.getData();
                    tvTips.setText("暂无未交易的客户");
                    if (result != null) {
                        if (result.getList() != null) {
                            mTvTotalNum.setText("总数：" + result.getList().getTotalCount());
                        }
                        // Counts are built only while the row list is empty, so later responses,
                        // including filtered ones, leave the popup counts unchanged.
                        if (mSelectData.size() == 0) {
                            resetSelectData(result);
                        }
                        // A missing list shows the empty tip and ends the refresh indicator.
                        if (result.getList() == null) {
                            tvTips.setVisibility(View.VISIBLE);
                            xRefreshView.stopRefresh();
                        } else if ("1".equals(refreashType)) {
                            tvTips.setVisibility(View.GONE);
                            xRefreshView.setVisibility(View.VISIBLE);
                            currenPage = 1;
                            CustomerInfo customerInfo = result.getList();
                            if (customerInfo != null) {
                                List<Items> items = customerInfo.getItems();
                                // On refresh, a non-empty page replaces the adapter data; an empty
                                // page hides the list and shows the empty tip.
                                if (!CollectionUtils.isNullList(items)) {
                                    tvTips.setVisibility(View.GONE);
                                    customerQueryAdapter.downCustomerData(items);
                                } else {
                                    xRefreshView.setVisibility(View.GONE);
                                    tvTips.setVisibility(View.VISIBLE);
                                }
                            }
                            // With no next page, load-more is switched off; otherwise currenPage
                            // is raised. Example: a refresh requests page 1 with hasNextPage true,
                            // so currenPage becomes 2 and the next load-more requests page 2.
                            if (!result.getList().isHasNextPage()) {
                                xRefreshView.setLoadComplete(true);
                            } else {
                                currenPage++;
                                xRefreshView.setLoadComplete(false);
                            }
                            xRefreshView.stopRefresh();
                        } else {
                            // Load-more branch: the page's items are appended through
                            // pullCustomerData instead of replacing the list.
                            CustomerInfo customerInfo = result.getList();
                            if (customerInfo != null) {
                                customerInfoList = customerInfo.getItems();
                                tvTips.setVisibility(View.GONE);
                                customerQueryAdapter.pullCustomerData(customerInfoList);
                            }
                            // The page number advances only while more pages remain; on the last
                            // page the view is marked complete instead.
                            if (result.getList().isHasNextPage()) {
                                currenPage++;
                                xRefreshView.stopLoadMore();
                            } else {
                                xRefreshView.setLoadComplete(true);
                            }

                        }
                    } else {
                        // A success code with no data hides the list and shows the empty tip.
                        xRefreshView.setVisibility(View.GONE);
                        tvTips.setVisibility(View.VISIBLE);
                        xRefreshView.stopRefresh();
                    }

                    // The loading overlay is closed only on a success code.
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
     * Builds the six popup rows with labels like "A ( 12 )", marking the first row chosen; the
     * order follows options, and it reads result.getAttention() for every count.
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

    private void initView() {
        // A title passed in the intent replaces the default title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle("新转接客户");
        }
        setRightTitleImage(R.mipmap.customer_new);
        setTitleBarClickListener(new ITitleBarClickListener() {
            @Override
            public void onRightClick() {
                // The right title button opens the add-customer screen without waiting for a
                // result.
                showActivity(AddCustomerActivity.class);

            }
        });

        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        tvAll = (TextView) findViewById(R.id.tv_all);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        mTvTotalNum = (TextView) findViewById(R.id.tv_total_num);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);

        // The first request runs with level, source and age all 0, and with followTipsType as
        // received.
        customerQueryAdapter = new CustomerQueryAdapter(this, customerInfoList, 1);
        getCustomerNotDealInfo("1", 0, 0, 0, followTipsType);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(customerQueryAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);

        // Pull-down resets to page 1 and reloads with type "1"; load-more sends type "2" without
        // touching currenPage, because the previous response already moved it forward.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        // The load-more footer is set on the adapter, not on the refresh view.
        customerQueryAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                currenPage = 1;
                getCustomerNotDealInfo("1", level,
                        source, age, followTipsType);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getCustomerNotDealInfo("2", level,
                        source, age, followTipsType);
            }
        });

    }

    private void ininEvent() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text search box opens the query screen with type 1, and no result is
                // expected back.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                showActivity(CustomerQueryActivity.class, bundle);
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Current filters are handed to the advanced search screen so it can show them;
                // its answer arrives in onActivityResult under TRANSFER_SEARCH.
                Bundle bundle = new Bundle();
                bundle.putInt("source", source);
                bundle.putInt("level", level);
                bundle.putInt("age", age);
                bundle.putInt("isSell", isSell);
                bundle.putInt("isRelationship", isRelationship);
                showActivityForResult(CustomerSeniorSearchActivity.class, bundle, TRANSFER_SEARCH);

            }
        });

        customerQueryAdapter.setOnItemClickLitener(new CustomerQueryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", CustomerDetailActivity.TYPE_NO_TRADE);
                // The clicked row's customer and demand ids open the detail screen in its no-trade
                // mode.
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
            public void onClick(View v) {
                showSelectPop();
            }
        });
    }


    /**
     * Each opening inflates a new view and adapter over the shared mSelectData, so earlier choices
     * stay marked. The arrow on tvAll points up while the popup is shown and is restored by the
     * dismiss listener.
     */
    private void showSelectPop() {
        Drawable selectDrawable = getResources().getDrawable(R.mipmap.icon_collapse_up);
        selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());
        tvAll.setCompoundDrawables(null, null, selectDrawable, null);
        // Any popup still showing is closed before a new one replaces the reference.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View view = getLayoutInflater().inflate(R.layout.layout_customer_not_deal_pop, null, false);
        mSelectRv = (RecyclerView) view.findViewById(R.id.rv_select_pop);
        setSelectRvData(mSelectRv);
        popupWindow = new SupportPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAsDropDown(findViewById(R.id.layout_select));

        // A touch that reaches the popup's root view dismisses the popup and clears the reference;
        // returning false leaves the touch unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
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
                Drawable selectDrawable = getResources().getDrawable(R.mipmap.icon_collapse_down);
                selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());
                tvAll.setCompoundDrawables(null, null, selectDrawable, null);
            }
        });


    }

    /**
     * The row click keeps a single choice, closes the popup, turns the position into a level and
     * reloads page 1.
     */
    private void setSelectRvData(RecyclerView mSelectRv) {
        notDealSelectPopAdapter = new NotDealSelectPopAdapter(this, mSelectData);
        notDealSelectPopAdapter.setOnItemClickLitener(new NotDealSelectPopAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the tapped row stays chosen; all other rows are cleared.
                for (int i = 0; i < mSelectData.size(); i++) {
                    if (i == position) {
                        mSelectData.get(position).isChoosed = true;
                    } else {
                        mSelectData.get(i).isChoosed = false;
                    }
                }
                notDealSelectPopAdapter.notifyDataSetChanged();
                if (popupWindow != null)
                    popupWindow.dismiss();
                // The header shows the bare option label without the count.
                tvAll.setText(options[position]);
                // map the selected option to the customer level filter
                switch (position) {
                    // Position 1 (my follows) maps to level 5 and positions 2 to 5 (A to D) map to
                    // levels 1 to 4. Example: tapping "C" at position 4 sets level 3, so the
                    // request sends customerLevel=3.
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
                // A new filter always restarts from the first page and replaces the list.
                currenPage = 1;
                getCustomerNotDealInfo("1", level,
                        source, age, followTipsType);
            }


            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mSelectRv.setHasFixedSize(true);
        mSelectRv.setAdapter(notDealSelectPopAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSelectRv.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.split_line_color));
        mSelectRv.addItemDecoration(divider);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                switch (requestCode) {
                    // Request 1234 stores isSell, isRelationship, and source from the "status"
                    // key, but does not reload the list.
                    case 1234:
                        isSell = bundle.getInt("isSell");
                        source = bundle.getInt("status");
                        isRelationship = bundle.getInt("isRelationship");
                        break;
                    case TRANSFER_SEARCH:
                        // An advanced search result overwrites level, source and age, then reloads
                        // page 1; the popup's chosen row and the tvAll label are not updated to
                        // match.
                        level = bundle.getInt("level");
                        source = bundle.getInt("source");
                        age = bundle.getInt("age");
                        currenPage = 1;
                        getCustomerNotDealInfo("1", level,
                                source, age, followTipsType);
                        break;
                }
            }
        }
    }
}
