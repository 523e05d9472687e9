/*
 * Shows a paged, pull-to-refresh list of customers who scanned a code, filtered by a bind state
 * picked from a drop-down popup, and opens a follow-up screen for a tapped customer. Each list
 * load goes through getScanCodeCustomerInfo, which reads two shared fields: the page counter
 * currenPage and the filter code perfectType. Pull-down, network retry, a filter change and a
 * broadcast with REFRESH_DATA_ACTION all reset currenPage to 1 before loading, while load-more
 * keeps it. The response callback advances currenPage only when the server reports another page.
 * Tapping a row calls queryCustomerInfo, whose result status decides which screen opens next.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.quamevik.sellhousemanager.adapter.CustomerNotPerfectAdapter;
import com.quamevik.sellhousemanager.adapter.NotDealSelectPopAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.CustomerAppScanCountBean;
import com.quamevik.sellhousemanager.bean.PopSelectBean;
import com.quamevik.sellhousemanager.bean.Result;
import com.quamevik.sellhousemanager.bean.rsp.CustomerAppVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.IntentUtils;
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
 * Screen built on BaseActivity; showActivity used below comes from that base class.
 */
public class CustomerNotPerfectActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private CustomerNotPerfectAdapter customerNotPerfectAdapter;
    /**
     * Initial list handed to the adapter at construction; the load-more branch later reassigns
     * this field to each fetched page's items before passing them to the adapter.
     */
    private List<CustomerAppScanCountBean.ListBean.ItemsBean> customerInfoList = new ArrayList<CustomerAppScanCountBean.ListBean.ItemsBean>();

    /**
     * 1-based page number sent as "page". After a successful response with a next page it already
     * points at the page the next load-more will fetch: a refresh loads page 1, and if hasNextPage
     * is true the counter becomes 2.
     */
    private int currenPage = 1;

    private XRefreshView xRefreshView;
    private NotDealSelectPopAdapter notDealSelectPopAdapter;

    private TextView tvTips;
    private TextView tvTotalNum;
    private LinearLayout llTips;

    /**
     * False until the first response or error of either request arrives; while false, onBefore
     * shows the loading overlay under the toolbar. It is never reset, so later requests rely on
     * the refresh view's own indicators.
     */
    private boolean isLoddinged;
    /**
     * Action of broadcasts that make this screen reload its first page through
     * RefreshNotPerfactDataReceiver.
     */
    public static final String REFRESH_DATA_ACTION = "com.quamevik.refresh";
    private LoadingHelper loadingHelper;
    /**
     * Popup labels in position order; setSelectRvData maps positions 0, 1, 2 to perfectType 3, 1,
     * 2.
     */
    private String[] options = new String[]{"全部", "已绑定", "未绑定"};
    private TextView tvAll;
    private RefreshNotPerfactDataReceiver refreshNotPerfactDataReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_not_perfect);
        loadingHelper = new LoadingHelper(this);
        // Retry after a network error restarts from page 1 with the currently chosen filter.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                currenPage = 1;
                getScanCodeCustomerInfo("1", perfectType);
            }
        });
        // initView must run before ininEvent, because ininEvent attaches listeners to tvSearch,
        // tvAll and the adapter that initView creates.
        initView();
        ininEvent();
        initSelectData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH_DATA_ACTION);
        refreshNotPerfactDataReceiver = new RefreshNotPerfactDataReceiver();
        // Registered for the activity's lifetime and unregistered in onDestroy.
        registerReceiver(refreshNotPerfactDataReceiver, intentFilter);
    }

    /**
     * Each matching broadcast reloads the first page with the current filter, replacing the
     * adapter's rows.
     */
    private class RefreshNotPerfactDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            currenPage = 1;
            getScanCodeCustomerInfo("1", perfectType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy being reached without the receiver having been created.
        if (refreshNotPerfactDataReceiver != null) {
            unregisterReceiver(refreshNotPerfactDataReceiver);
        }
    }

    /**
     * 手机扫描码
     *
     * @param refreashType 刷新类型
     * @param type         1 绑定，2未绑定 3，全部
     */
    private void getScanCodeCustomerInfo(final String refreashType, int type) {
        // Without a network no request is made and the error view, whose retry listener reloads
        // page 1, is shown instead.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Pages hold 20 rows; userId comes from shared preferences and is sent as an empty string
        // when none is stored.
        params.put("page", currenPage + "");
        params.put("rows", "20");
        String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
        params.put("userId", userId);
        params.put("type", type + "");
        // refreashType "1" means a refresh that replaces the list from page 1; any other value
        // (load-more passes "2") appends to the adapter.
        HttpService.get("/api/v1/app/customer/updateScanCodeCustomerInfo", params, new NetResponse<CustomerAppScanCountBean>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (!isLoddinged) {
                    loadingHelper.showLoading(R.id.toolbar);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Stops whichever indicator matches the request kind, so a failed load-more does
                // not leave the footer spinning.
                if ("1".equals(refreashType)) {
                    xRefreshView.stopRefresh();
                } else {
                    xRefreshView.stopLoadMore();
                }
                isLoddinged = true;
                loadingHelper.showServerError();
            }

            @Override
            public void onResponse(NetResult<CustomerAppScanCountBean> response) {
                isLoddinged = true;
                // Code 0 marks success; any other code stops the matching indicator and shows the
                // server's message through showNoData.
                if (response.getCode() == 0) {
                    final CustomerAppScanCountBean result = response.getData();
                    if (result != null) {
                        if (result.getList() != null) {
                            tvTotalNum.setText("总数：" + result.getList().getTotalCount());
                        }
                        // A missing list is treated as an empty result: the tips view replaces the
                        // list.
                        if (result.getList() == null) {
                            llTips.setVisibility(View.VISIBLE);
                            xRefreshView.setVisibility(View.GONE);
                            xRefreshView.stopRefresh();
                        } else {
                            if ("1".equals(refreashType)) {
                                // Reset again so the increment below yields exactly 2 when a next
                                // page exists.
                                currenPage = 1;
                                final CustomerAppScanCountBean.ListBean customerList = result.getList();
                                if (customerList != null) {
                                    // Items of the first page go to downCustomerData, the
                                    // adapter's refresh path; a null or empty page hides the list
                                    // and shows the tips view instead.
                                    final List<CustomerAppScanCountBean.ListBean.ItemsBean> customerInfoList = customerList.getItems();
                                    if (!CollectionUtils.isNullList(customerInfoList)) {
                                        xRefreshView.setVisibility(View.VISIBLE);
                                        llTips.setVisibility(View.GONE);
                                        customerNotPerfectAdapter.downCustomerData(customerInfoList);
                                    } else {
                                        llTips.setVisibility(View.VISIBLE);
                                        xRefreshView.setVisibility(View.GONE);
                                    }
                                }
                                // On the last page pull-up loading is switched off; otherwise the
                                // counter moves to 2, loading is re-enabled, and any "load
                                // complete" state left by an earlier load-more is cleared.
                                if (!result.getList().isHasNextPage()) {
                                    xRefreshView.setPullLoadEnable(false);
                                } else {
                                    currenPage += 1;
                                    xRefreshView.setPullLoadEnable(true);
                                    xRefreshView.setLoadComplete(false);
                                }
                                xRefreshView.stopRefresh();
                            } else {
                                // Load-more branch: items are appended through pullCustomerData,
                                // and the tips view is hidden even if the page is empty.
                                final CustomerAppScanCountBean.ListBean customerList = result.getList();
                                if (customerList != null) {
                                    customerInfoList = customerList.getItems();
                                    llTips.setVisibility(View.GONE);
                                    customerNotPerfectAdapter.pullCustomerData(customerInfoList);
                                }
                                // With a next page the counter advances so the following load-more
                                // asks for the page after this one; on the last page, for example
                                // page 3 of 3, the counter stays 3 and setLoadComplete(true) marks
                                // the end of the list.
                                if (result.getList().isHasNextPage()) {
                                    currenPage += 1;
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
                    // The loading overlay is closed only for a success code; the failure path
                    // replaces it with the no-data view.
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
     * Asks the sync endpoint about the tapped customer's phone number; position is the adapter
     * index used to read that row again once the response arrives.
     */
    private void queryCustomerInfo(String phoneNo, final int position) {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
            return;
        }
        // The phone number is appended directly to the path rather than sent as a parameter.
        HttpService.get("/api/v1/app/case/cust/sync/" + phoneNo
                , new NetResponse<Result>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        if (!isLoddinged) {
                            loadingHelper.showLoading(R.id.toolbar);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        isLoddinged = true;
                        loadingHelper.showServerError();
                    }

                    @Override
                    public void onResponse(NetResult<Result> response) {
                        isLoddinged = true;
                        if (response.getCode() == 0) {
                            final Result result = response.getData();
                            final CustomerAppScanCountBean.ListBean.ItemsBean info = (CustomerAppScanCountBean.ListBean.ItemsBean) customerNotPerfectAdapter.getItem(position);
                            // Status 1 opens CustomerAscriptionQueryActivity with the phone and
                            // openid. Any other status opens AddCustomerActivity prefilled with
                            // the phone and name, the flag scanCutomer set to 1, and the row's
                            // userId under "urmuserId".
                            if (result.getStatus() == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putString("mobileNo", info.getPhone());
                                bundle.putString("openid", info.getOpenId());
                                IntentUtils.showActivity(CustomerNotPerfectActivity.this, CustomerAscriptionQueryActivity.class, bundle);

                            } else {
                                Bundle bundle = new Bundle();
                                CustomerAppVo customerAppVo = new CustomerAppVo();
                                customerAppVo.setPhone(info.getPhone());
                                customerAppVo.setCustomerName(info.getCustomerName());
                                bundle.putParcelable("key_data", customerAppVo);
                                bundle.putInt("scanCutomer", 1);
                                bundle.putInt("urmuserId", info.getUserId()); //别人的userId
                                showActivity(AddCustomerActivity.class, bundle);
                            }
                        } else {
                            loadingHelper.showNoData(response.getMsg());
                        }
                        // Runs for both success and failure codes, after showNoData on the failure
                        // path.
                        loadingHelper.closeLoading();
                    }

                });
    }


    /**
     * Three popup entries filled by initSelectData, with exactly one marked isChoosed. The list is
     * reused by every popup, so the last choice stays marked when the popup is reopened.
     */
    private List<PopSelectBean> mSelectData = new ArrayList<>();//选择数据
    private RecyclerView mSelectRv;

    /**
     * Filter code sent as "type". It starts at 3, the value the method comment gives for all
     * customers, and changes only when a popup entry is tapped.
     */
    private int perfectType = 3;

    private void initView() {
        tvAll = (TextView) findViewById(R.id.tv_all);
        tvTotalNum = (TextView) findViewById(R.id.tv_total_num);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        llTips = (LinearLayout) findViewById(R.id.ll_tips);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);
        customerNotPerfectAdapter = new CustomerNotPerfectAdapter(this, customerInfoList);
        // Starts the first-page load with the default filter 3.
        getScanCodeCustomerInfo("1", perfectType);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(customerNotPerfectAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.split_line_color));
        // Load-more is enabled up front; the response handler turns it off once the server reports
        // no next page.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));//自定义Header
        // The footer is attached to the adapter, not the refresh view, for load-more display.
        customerNotPerfectAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));//自定义Footer
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down always restarts from page 1 with the current filter.
                currenPage = 1;
                getScanCodeCustomerInfo("1", perfectType);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Load-more leaves currenPage as the last successful response set it, which is the
                // next page not yet fetched.
                getScanCodeCustomerInfo("2", perfectType);
            }
        });
    }

    private TextView tvSearch;

    private void ininEvent() {
        // Search opens CustomerQueryActivity with type 5, subMessageType 1 and the current
        // perfectType.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 5);
                bundle.putInt("perfectType", perfectType);
                bundle.putInt("subMessageType", 1);
                showActivity(CustomerQueryActivity.class, bundle);
            }
        });
        customerNotPerfectAdapter.setOnItemClickLitener(new CustomerNotPerfectAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's phone number is read from the adapter and checked through
                // queryCustomerInfo.
                String phone = ((CustomerAppScanCountBean.ListBean.ItemsBean) customerNotPerfectAdapter.getItem(position)).getPhone();
                queryCustomerInfo(phone, position);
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

    //选择填充数据
    private void initSelectData() {
        // Clearing first keeps repeated calls from duplicating entries; "all" is preselected to
        // match the default perfectType 3.
        mSelectData.clear();
        PopSelectBean all = new PopSelectBean(options[0], true);
        PopSelectBean bound = new PopSelectBean(options[1], false);
        PopSelectBean unbound = new PopSelectBean(options[2], false);
        mSelectData.add(all);
        mSelectData.add(bound);
        mSelectData.add(unbound);
    }

    //显示点下去的选择
    private SupportPopupWindow popupWindow;

    /**
     * Each call switches tvAll's arrow to the up icon, closes any popup still showing, then
     * inflates a fresh view and adapter and shows a full-size popup below layout_select.
     */
    private void showSelectPop() {
        Drawable drawable = getResources().getDrawable(R.mipmap.ico_chevron_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAll.setCompoundDrawables(null, null, drawable, null);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View popupWindowView = getLayoutInflater().inflate(R.layout.layout_customer_not_deal_pop, null, false);
        mSelectRv = (RecyclerView) popupWindowView.findViewById(R.id.rv_select_pop);
        setSelectRvData(mSelectRv);
        popupWindow = new SupportPopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAsDropDown(findViewById(R.id.layout_select));
        // Any touch reaching the popup's root view dismisses it and drops the reference; returning
        // false leaves the event unconsumed.
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        //箭头也朝下
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.ico_chevron);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAll.setCompoundDrawables(null, null, drawable, null);
            }
        });
    }

    //初始化列表
    private void setSelectRvData(RecyclerView recyclerView) {
        notDealSelectPopAdapter = new NotDealSelectPopAdapter(this, mSelectData);
        notDealSelectPopAdapter.setOnItemClickLitener(new NotDealSelectPopAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single choice: only the tapped position keeps isChoosed set, and the adapter is
                // then refreshed to redraw the marks.
                for (int i = 0; i < mSelectData.size(); i++) {
                    if (i == position) {
                        mSelectData.get(position).isChoosed = true;
                    } else {
                        mSelectData.get(i).isChoosed = false;
                    }
                }
                notDealSelectPopAdapter.notifyDataSetChanged();
                if (popupWindow != null) popupWindow.dismiss();
                tvAll.setText(options[position]);
                // Maps the popup position to the filter code; tapping the second entry (position
                // 1) sets perfectType to 1, then the list reloads from page 1.
                switch (position) {
                    case 0:
                        perfectType = 3;
                        break;
                    case 1:
                        perfectType = 1;
                        break;
                    case 2:
                        perfectType = 2;
                        break;
                }
                currenPage = 1;
                getScanCodeCustomerInfo("1", perfectType);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(notDealSelectPopAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Unlike the divider built in initView, this one is added to the popup's list.
        RecycleViewDivider divider = new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);
    }

}
