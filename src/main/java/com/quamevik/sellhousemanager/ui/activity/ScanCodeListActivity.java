/*
 * Shows a paged list of scan-code customer records for the signed-in user, filtered by a date
 * range taken from an intent extra or chosen in a drop-down popup. onCreate reads the starting
 * dateType, builds the views and sends the first page request. Pull-to-refresh, load-more, network
 * retry and popup selection all lead into getScanCodeList, which sends the page, page size, user
 * id and dateType to the server. currenPage and dateType are the shared state: each refresh path
 * resets currenPage to 1 before calling, and a successful response that reports another page
 * advances it so the next load-more asks for the following page. Search opens a query screen that
 * carries the current dateType.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CustomerScanCodeAdapter;
import com.quamevik.sellhousemanager.adapter.NotDealSelectPopAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.PopSelectBean;
import com.quamevik.sellhousemanager.bean.ScanCodeBean;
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
 * 扫码列表页面
 */
public class ScanCodeListActivity extends BaseActivity {

    private TextView tvAll;
    private TextView tvTotalNum;
    private TextView tvSearch;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private TextView tvTips;

    /**
     * Set true once the first response or error arrives, so later requests skip the full-screen
     * loading view and rely on the pull-to-refresh animation instead.
     */
    private boolean isLoddinged;
    private LoadingHelper loadingHelper;
    private CustomerScanCodeAdapter customerScanCodeAdapter;
    /**
     * Page number sent with the next request; starts at 1 and is advanced only by a successful
     * response that says another page exists.
     */
    private int currenPage = 1;
    /**
     * Popup labels in display order; index 0 is the "all" entry, and indices 1 to 3 line up with
     * dateType values 1 to 3.
     */
    private String[] options = new String[] { "全部", "本日", "本周", "本月" };
    private  SupportPopupWindow popupWindow;
    private RecyclerView mSelectRv;
    /**
     * Backing data for the popup; filled by initSelectData and shared with each new popup adapter,
     * so the checked state carries over between popup openings.
     */
    private List<PopSelectBean> mSelectData = new ArrayList<>();
    private NotDealSelectPopAdapter notDealSelectPopAdapter;
    private int dateType = 4;//传入的时间参数没有全部，默认用4
    /**
     * Handed to the adapter at construction; refresh and load-more change the rows through the
     * adapter's own methods rather than through this field.
     */
    private List<ScanCodeBean.ScanCodeInfo.ItemsBean> scanCodeList = new ArrayList<>();
    /**
     * Empty-state text; assigned in onCreate only for dateType 1, 2 or 3.
     */
    private String tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_scancode_list);
        // getInt returns 0 when the extras exist but hold no "dateType" key, and 0 matches no case
        // in the switch below.
        if(getIntent().getExtras()!=null){
           dateType = getIntent().getExtras().getInt("dateType");
        }
        loadingHelper = new LoadingHelper(this);
        // Retry after a network error restarts from the first page with the current filter.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                currenPage = 1;
                getScanCodeList("1", dateType);
            }
        });
        initView();
        ininEvent();
        // Sets the filter label, screen title and empty-state text for the starting range; any
        // other value keeps the layout's defaults.
        switch (dateType){
            case 1:
                tvAll.setText("本日");
                setTitle("本日扫码列表");
                tips = "暂无本日扫码数据";
                break;
            case 2:
                tvAll.setText("本周");
                setTitle("本周扫码列表");
                tips = "暂无本周扫码数据";
                break;
            case 3:
                tvAll.setText("本月");
                setTitle("本月扫码列表");
                tips = "暂无本月扫码数据";
                break;
            default:
                break;
        }
        // Runs after dateType is settled for this launch, so the matching popup entry starts
        // checked.
        initSelectData();
    }

    private void initView(){
        tvAll = (TextView) findViewById(R.id.tv_all);
        tvTotalNum = (TextView) findViewById(R.id.tv_total_num);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvTips = (TextView) findViewById(R.id.tv_tips);

        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);
        customerScanCodeAdapter = new CustomerScanCodeAdapter(this,scanCodeList);
        // The first request is sent here, before the refresh listener is attached; its response is
        // handled by the callback inside getScanCodeList.
        getScanCodeList("1",dateType);
        recyclerView.setAdapter(customerScanCodeAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.split_line_color));
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        customerScanCodeAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        // Pull-down resets to page 1 and replaces the list; load-more keeps currenPage, which the
        // previous response has already advanced.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                currenPage = 1;
                getScanCodeList("1",dateType);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getScanCodeList("2",dateType);
            }
        });

    }

    private void ininEvent(){
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 6);  //筛选参数，属于哪个消息的
                bundle.putInt("subMessageType", 3);  //扫码客户
                bundle.putInt("dateType", dateType);  //时间类型
                showActivity(CustomerQueryActivity.class,bundle);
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
     * 加载全部数据
     */
    private void initSelectData() {

        mSelectData.clear();
        for (int i = 0; i < options.length; i++) {
            PopSelectBean selectBean;
            // Index i is checked when it equals dateType, e.g. dateType 2 checks index 2, "本周".
            if(dateType == i) {
                selectBean = new PopSelectBean(options[i], true);
            }else{
                selectBean = new PopSelectBean(options[i],false);
            }
            mSelectData.add(selectBean);
        }
    }

    private void showSelectPop(){
        // Points the filter label's chevron up while the popup is open; the dismiss listener below
        // restores it.
        Drawable drawable= getResources().getDrawable(R.mipmap.ico_chevron_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAll.setCompoundDrawables(null,null,drawable,null);
        // Closes any popup still on screen before a new one replaces the reference.
        if(popupWindow!=null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        // A fresh view and adapter are built on every opening; only mSelectData carries over.
        View popupView = getLayoutInflater().inflate(R.layout.layout_customer_not_deal_pop, null, false);
        mSelectRv = (RecyclerView) popupView.findViewById(R.id.rv_select_pop);
        setSelectRvData(mSelectRv);
        // Full-screen and focusable, anchored below the filter bar, so a touch outside the option
        // list lands on popupView.
        popupWindow = new SupportPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAsDropDown(findViewById(R.id.layout_select));

        // Touching the popup's backdrop dismisses it; returning false lets the touch continue to
        // the view's normal handling.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(popupWindow!=null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable= getResources().getDrawable(R.mipmap.ico_chevron);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAll.setCompoundDrawables(null,null,drawable,null);
            }
        });
    }


    private void setSelectRvData(RecyclerView customerRecyclerview) {
        notDealSelectPopAdapter = new NotDealSelectPopAdapter(this,mSelectData);
        notDealSelectPopAdapter.setOnItemClickLitener(new NotDealSelectPopAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
//                打钩处理
                for (int i = 0; i < mSelectData.size(); i++){
                    if(i==position){
                        mSelectData.get(position).isChoosed = true;
                    }else{
                        mSelectData.get(i).isChoosed = false;
                    }
                }
                notDealSelectPopAdapter.notifyDataSetChanged();
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
                tvAll.setText(options[position]);
//             刷新，position和type不一致，position0对应type4，其余相同
                switch (position){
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
                    default:
                        break;
                }
                // A filter change always starts again from page 1 and replaces the current list.
                currenPage = 1;
                getScanCodeList("1",dateType);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        customerRecyclerview.setHasFixedSize(true);
        customerRecyclerview.setAdapter(notDealSelectPopAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        customerRecyclerview.setLayoutManager(layoutManager);
        RecycleViewDivider itemDecoration =
                new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2,
                        getResources().getColor(R.color.split_line_color));
        customerRecyclerview.addItemDecoration(itemDecoration);
    }

    /**
     * 获取扫码列表
     * @param refreashType 1刷新数据类型  2加载更多
     */
    private void getScanCodeList(final String refreashType, int type){

        // Without a network, the error view replaces the content and no request is sent.
        if(!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
            return;
        }

        // Query fields: currenPage, a fixed page size of 20, the stored user id (an empty string
        // when none is saved) and the date filter.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + currenPage);
        params.put("rows", "" + 20);
        String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
        params.put("userId", userId);
        params.put("dateType", "" + type);

        HttpService.get("/api/v1/app/customer/getScanCodeList", params, new NetResponse<ScanCodeBean>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                //没有加载过时才显示加载中
                if(!isLoddinged){
                    loadingHelper.showLoading(R.id.toolbar);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                // Stops whichever animation matches the request type; the server-error view is
                // shown in either case.
                if("1".equals(refreashType)) {
                    xRefreshView.stopRefresh();
                }else {
                    xRefreshView.stopLoadMore();
                }
                isLoddinged = true;
                loadingHelper.showServerError();
            }

            @Override
            public void onResponse(NetResult<ScanCodeBean> response) {
                isLoddinged = true;
                // Code 0 means success; any other code stops the animation and shows the server's
                // message as a no-data state.
                if (response.getCode() == 0) {
                    ScanCodeBean result = response.getData();
                    if (result != null) {
                        if (result.getList() != null) {
                            // The label shows the server's totalCount, not the number of rows
                            // loaded so far.
                            tvTotalNum.setText("顾问总数：" + result.getList().getTotalCount());
                        }
                        tvTips.setText(tips);
                        // A missing list body is treated as empty: the tips view replaces the
                        // list.
                        if (result.getList() == null){
                            tvTips.setVisibility(View.VISIBLE);
                            xRefreshView.setVisibility(View.GONE);
                            xRefreshView.stopRefresh();
                        }else if ("1".equals(refreashType)) {
                            currenPage =1;
                            ScanCodeBean.ScanCodeInfo scanCodeInfo = result.getList();
                            if (scanCodeInfo != null) {
                                List<ScanCodeBean.ScanCodeInfo.ItemsBean> scanCodeInfoList = scanCodeInfo.getItems();
                                if(!CollectionUtils.isNullList(scanCodeInfoList)) {
                                    xRefreshView.setVisibility(View.VISIBLE);
                                    tvTips.setVisibility(View.GONE);
                                    // A non-empty first page replaces the adapter's data; an empty
                                    // one shows the tips instead.
                                    customerScanCodeAdapter.downCustomerData(scanCodeInfoList);
                                }else {
                                    tvTips.setVisibility(View.VISIBLE);
                                    xRefreshView.setVisibility(View.GONE);
                                }
                            }
                            // With another page, currenPage goes from 1 to 2 so the next load-more
                            // fetches page 2; without one, load-more is turned off.
                            if (!result.getList().isHasNextPage()){
                                xRefreshView.setPullLoadEnable(false);
                            }else {
                                currenPage ++;
                                xRefreshView.setPullLoadEnable(true);
                                xRefreshView.setLoadComplete(false);
                            }
                            xRefreshView.stopRefresh();
                        } else {

                            ScanCodeBean.ScanCodeInfo scanCodeInfo = result.getList();
                            if (scanCodeInfo != null) {
                                tvTips.setVisibility(View.GONE);
                                List<ScanCodeBean.ScanCodeInfo.ItemsBean> scanCodeInfoList = scanCodeInfo.getItems();
                                // Load-more appends the new page to the adapter's existing rows.
                                customerScanCodeAdapter.pullCustomerData(scanCodeInfoList);
                            }

                            // E.g. after page 2 with hasNextPage true, currenPage becomes 3; when
                            // it is false, the footer is set to its load-complete state.
                            if (result.getList().isHasNextPage()){
                                currenPage ++;
                                xRefreshView.stopLoadMore();
                            }else {
                                xRefreshView.setLoadComplete(true);
                            }
                        }
                    } else {
                        // A null data object is also shown as the empty state.
                        tvTips.setVisibility(View.VISIBLE);
                        xRefreshView.setVisibility(View.GONE);
                        xRefreshView.stopRefresh();
                    }
                    // Removes the loading view for every code-0 outcome.
                    loadingHelper.closeLoading();

                } else {
                    if("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    }else {
                        xRefreshView.stopLoadMore();
                    }
                    loadingHelper.showNoData(response.getMsg());
                }
            }
        });
    }
}
