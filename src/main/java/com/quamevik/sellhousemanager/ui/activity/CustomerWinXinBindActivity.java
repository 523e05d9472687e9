/*
 * Shows a paged, pull-to-refresh list of customer scan-code records for the userId and workNo
 * passed in the launch extras, fetched from the getCustomerScanCodeInfo endpoint and filtered by a
 * date range picked from a popup. Every fetch goes through getCustomerWeiXinBindInfo, which reads
 * the shared currenPage and dateType fields. Refresh, retry and a filter change reset the page to
 * 1 and send type "1" to replace the list, while scrolling to the bottom sends type "2" to append.
 * The popup rewrites dateType and the selection flags in mSelectData before it refetches. Coming
 * back from the search screen, which is started with CLOSE_ACTIVITY, finishes this activity too.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CustomerBindWeiXinPerfectAdapter;
import com.quamevik.sellhousemanager.adapter.NotDealSelectPopAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.CustomerScanCodeInfo;
import com.quamevik.sellhousemanager.bean.PopSelectBean;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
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
 * description:微信绑定客户
 */
public class CustomerWinXinBindActivity extends BaseActivity {
    /**
     * Request code for the search screen; any result for it makes onActivityResult finish this
     * activity.
     */
    public static final int CLOSE_ACTIVITY = 9871;
    /**
     * Next page to request, starting at 1. It is advanced only after a response reports another
     * page, so a failed load-more asks for the same page again.
     */
    private int currenPage = 1;

    /**
     * Popup labels for all, 1 day, 7 days and 1 month; a label's index is the position that
     * setSelectRvData maps to dateType.
     */
    private String[] options = {"全部", "1天", "7天", "1个月"};
    private TextView tvAll, tvTotalNum, tvSearch;
    private TextView tvTips;
    private LinearLayout llTips;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    /**
     * Stays false until the first response or error arrives, so the full-screen loading view
     * appears only for the initial request and not on later refreshes or page loads.
     */
    private boolean isLoddinged;//第一次进来是否加载过
    private LoadingHelper loadingHelper;

    private NotDealSelectPopAdapter notDealSelectPopAdapter;
    private RecyclerView mSelectRv;
    private SupportPopupWindow popupWindow;
    /**
     * Popup row state, one bean per options entry in the same order, with exactly one row marked
     * chosen.
     */
    private List<PopSelectBean> mSelectData = new ArrayList<>();
    private RefreshNotPerfactDataReceiver refreshNotPerfactDataReceiver;
    private CustomerBindWeiXinPerfectAdapter customerBindWeiXinPerfectAdapter;
    /**
     * Date filter sent to the server; 4 goes with the "all" option, and 1, 2 and 3 go with 1 day,
     * 7 days and 1 month.
     */
    private int dateType = 4;
    /**
     * Handed to the adapter at first, but each response reassigns this field to that page's items,
     * so it holds the last page received rather than every row shown.
     */
    private List<CustomerScanCodeInfo.ListBean.ItemsBean> customerInfoList = new ArrayList<>();
    private String userId;
    private String workNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_weixin_bind);
        loadingHelper = new LoadingHelper(this);
        // Retry from the error view acts like a pull-down refresh: the page is reset to 1 and type
        // "1" replaces the list.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                //点击再次加载会调用此处
                currenPage = 1;
                getCustomerWeiXinBindInfo("1", dateType);
            }
        });
        // Without extras, userId and workNo stay null and go into the request parameters as null.
        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString("userId");
            workNo = getIntent().getExtras().getString("workNo");
        }
        // initView already starts the first fetch; ininEvent and initSelectData only prepare the
        // click handlers and the popup data that are used later.
        initView();
        ininEvent();
        initSelectData();
    }


    private void initView() {
        tvAll = (TextView) findViewById(R.id.tv_all);
        tvTotalNum = (TextView) findViewById(R.id.tv_total_num);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        llTips = (LinearLayout) findViewById(R.id.ll_tips);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);
        customerBindWeiXinPerfectAdapter = new CustomerBindWeiXinPerfectAdapter(this, customerInfoList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(customerBindWeiXinPerfectAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.split_line_color));
        // Load-more starts enabled; each refresh response turns it off or back on, depending on
        // whether the server reports a next page.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        customerBindWeiXinPerfectAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));

        // Pull-down resets to page 1 and replaces the list. Load-more keeps currenPage, which
        // already points at the next unread page.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                currenPage = 1;
                getCustomerWeiXinBindInfo("1", dateType);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getCustomerWeiXinBindInfo("2", dateType);
            }
        });
        // First fetch, using the default dateType 4 ("all").
        getCustomerWeiXinBindInfo("1", dateType);
    }

    private void ininEvent() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //搜索跳转
                Bundle bundle = new Bundle();
                bundle.putInt("type", 7);
                bundle.putInt("dateType", dateType);
                bundle.putInt("subMessageType", 4);
                bundle.putString("userId", userId);
                bundle.putString("workNo", workNo);
                showActivityForResult(CustomerQueryActivity.class, bundle, CLOSE_ACTIVITY);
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

    /**
     * Rebuilds the four popup rows from options with only "all" chosen, which matches the initial
     * dateType of 4. Clearing first keeps repeated calls from adding duplicate rows.
     */
    private void initSelectData() {
        mSelectData.clear();
        PopSelectBean allBean = new PopSelectBean(options[0], true);
        PopSelectBean dayBean = new PopSelectBean(options[1], false);
        PopSelectBean sevenDayBean = new PopSelectBean(options[2], false);
        PopSelectBean monthBean = new PopSelectBean(options[3], false);
        mSelectData.add(allBean);
        mSelectData.add(dayBean);
        mSelectData.add(sevenDayBean);
        mSelectData.add(monthBean);
    }


    //refreashType: "1" 下拉刷新, "2" 加载更多
    private void getCustomerWeiXinBindInfo(final String refreashType, final int dateType) {
        // With no network, the error view replaces the content and no request is sent; the retry
        // listener set in onCreate then starts over from page 1.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            // Asks for 20 rows per page. The page value is the shared currenPage, so callers set
            // it before calling; the refresh paths reset it to 1.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userId", userId);
            params.put("page", currenPage + "");
            params.put("rows", "20");
            params.put("workNo", workNo);
            params.put("dateType", dateType + "");
            HttpService.get("/api/v1/app/customer/getCustomerScanCodeInfo", params, new NetResponse<CustomerScanCodeInfo>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Only the very first request shows the full-screen loader.
                    if (!isLoddinged) {
                        loadingHelper.showLoading(R.id.toolbar);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // Stops whichever indicator matches the request type. It then marks loading as
                    // done, so later requests skip the full-screen loader.
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                    isLoddinged = true;
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<CustomerScanCodeInfo> response) {
                    isLoddinged = true;
                    // Code 0 means success. Any other code stops the matching indicator and shows
                    // the server's message as an empty state.
                    if (response.getCode() == 0) {
                        CustomerScanCodeInfo result = response.getData();
                        if (result != null) {
                            if (result.getList() != null) {
                                tvTotalNum.setText("总数：" + result.getList().getTotalCount());
                            }
                            // A missing list object counts as empty, and the tips view replaces
                            // the list.
                            if (result.getList() == null) {
                                tvTips.setVisibility(View.VISIBLE);
                                xRefreshView.setVisibility(View.GONE);
                                xRefreshView.stopRefresh();
                            } else if ("1".equals(refreashType)) {
                                currenPage = 1;
                                CustomerScanCodeInfo.ListBean customerList = result.getList();
                                if (customerList != null) {
                                    customerInfoList = customerList.getItems();
                                    if (!CollectionUtils.isNullList(customerInfoList)) {
                                        xRefreshView.setVisibility(View.VISIBLE);
                                        tvTips.setVisibility(View.GONE);

                                        customerBindWeiXinPerfectAdapter.downCustomerData(customerInfoList);
                                    } else {
                                        tvTips.setVisibility(View.VISIBLE);
                                        xRefreshView.setVisibility(View.GONE);
                                    }
                                }
                                if (!result.getList().isHasNextPage()) {
                                    xRefreshView.setPullLoadEnable(false);
                                } else {
                                    currenPage++;
                                    xRefreshView.setPullLoadEnable(true);
                                    xRefreshView.setLoadComplete(false);
                                }
                                xRefreshView.stopRefresh();
                            } else {
                                CustomerScanCodeInfo.ListBean customerList = result.getList();
                                if (customerList != null) {
                                    customerInfoList = customerList.getItems();
                                    tvTips.setVisibility(View.GONE);
                                    customerBindWeiXinPerfectAdapter.pullCustomerData(customerInfoList);
                                }

                                if (result.getList().isHasNextPage()) {
                                    currenPage++;
                                    xRefreshView.stopLoadMore();
                                } else {
                                    xRefreshView.setLoadComplete(true);
                                }
                            }
                        } else {
                            // A success without any data also shows the tips view.
                            tvTips.setVisibility(View.VISIBLE);
                            xRefreshView.setVisibility(View.GONE);
                            xRefreshView.stopRefresh();
                        }
                        // The loading overlay closes on every successful code, including the empty
                        // cases above.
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
     * Turns the filter arrow to point up while the popup is open; the dismiss listener turns it
     * back down.
     */
    private void showSelectPop() {
        //显示PopupWindow
        Drawable drawable = getResources().getDrawable(R.mipmap.ico_chevron_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAll.setCompoundDrawables(null, null, drawable, null);

        // Any popup still showing is dismissed before a new one is inflated. The row adapter is
        // rebuilt each time from mSelectData, so it keeps the last selection.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        View popupView = getLayoutInflater().inflate(R.layout.layout_customer_not_deal_pop, null, false);
        mSelectRv = (RecyclerView) popupView.findViewById(R.id.rv_select_pop);
        setSelectRvData(mSelectRv);
        // A focusable, full-size popup shown below layout_select.
        popupWindow = new SupportPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAsDropDown(findViewById(R.id.layout_select));
        // Touches that reach the popup's root view dismiss it and clear the field. Returning false
        // leaves the event unconsumed.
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

    private void setSelectRvData(RecyclerView recyclerView) {
        notDealSelectPopAdapter = new NotDealSelectPopAdapter(this, mSelectData);
        notDealSelectPopAdapter.setOnItemClickLitener(new NotDealSelectPopAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marks only the tapped row as chosen, then closes the popup and shows that row's
                // label on the filter button.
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
                // Maps the tapped position to the server's dateType. For example, position 2 (7
                // days) gives dateType 2, and position 0 gives 4.
                switch (position) {//全部 1天 7天 1个月
                    case 0:
                        dateType = 4;
                        break;
                    case 1:
                        dateType = 1;
                        break;
                    case 2:
                        dateType = 2;
                        break;
                    case 3:
                        dateType = 3;
                        break;
                }
                // A new filter always restarts from page 1 and replaces the list.
                currenPage = 1;
                getCustomerWeiXinBindInfo("1", dateType);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(notDealSelectPopAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only when the field holds one.
        if (refreshNotPerfactDataReceiver != null) {
            unregisterReceiver(refreshNotPerfactDataReceiver);
        }
    }

    /**
     * Closes this activity on any broadcast it receives.
     */
    private class RefreshNotPerfactDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the search screen closes this activity as well, whatever its resultCode.
        if (requestCode == CLOSE_ACTIVITY) {
            finish();
        }
    }
}
