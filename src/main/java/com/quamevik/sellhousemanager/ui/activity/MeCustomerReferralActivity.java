/*
 * Shows a paged, pull-to-refresh list of the customers referred by the logged-in broker, fetched
 * from the broker's transformedCus endpoint with an optional status filter and a name-or-phone
 * search. Every fetch goes through getReferralCustomerInfo, where a refresh type of "1" replaces
 * the list and restarts paging, while any other value appends the next page. The pull gestures,
 * the keyboard search action and a choice in the status drop-down popup all call that method and
 * share three values: the current page, the selected status code and the search text. The popup's
 * option list is kept in mSelectData, so the highlighted option stays the same between openings.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.MeCustomerReferralAdapter;
import com.quamevik.sellhousemanager.adapter.NotDealSelectPopAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.PopSelectBean;
import com.quamevik.sellhousemanager.bean.rsp.CustomerLibray;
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
import com.quamevik.sellhousemanager.widget.SupportPopupWindow;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class MeCustomerReferralActivity extends BaseActivity {
    private ClearableEditText clearableEditText;
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private MeCustomerReferralAdapter meCustomerReferralAdapter;
    /**
     * Passed to the adapter in initView as its starting data. After that, this class changes the
     * list contents only through the adapter's downCustomerData and pullCustomerData.
     */
    private List<CustomerLibray.ItemsBean> customerInfoList = new ArrayList<>();
    private String title;
    private CharSequence temp;
    /**
     * Set after the first response or error. From then on, onBefore no longer covers the screen
     * with the loading view, so later refreshes show only the XRefreshView indicators.
     */
    private boolean isLoddinged;
    private LoadingHelper loadingHelper;
    /**
     * Next page to request, counting from 1. A refresh resets it to 1, and each successful page
     * that reports a following page moves it forward by one.
     */
    private int currenPage = 1;
    /**
     * Popup options, one per entry of statusOptions and in the same order, each carrying its
     * chosen flag. It is built by resetSelectData and reused every time the popup opens.
     */
    private List<PopSelectBean> mSelectData = new ArrayList<>();
    private RecyclerView mSelectRv;
    private TextView mTvTotalNum;
    private SupportPopupWindow popupWindow;
    private TextView tvAll;
    private NotDealSelectPopAdapter notDealSelectPopAdapter;
    /**
     * Labels for the status filter. An option's index is the position handled by the switch in
     * setSelectRvData, which turns it into the code sent to the server.
     */
    private String[] statusOptions = {"全部", "待接受", "接受", "接受失败", "来电", "来人", "回访", "认筹", "认购", "签约"};
    /**
     * Server status code of the current filter, not an index into statusOptions. The first option
     * gives 0.
     */
    private int status  = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_customer_referral);
        // The title extra is optional; initView falls back to a default title when it is missing
        // or empty.
        if (getIntent().getExtras()!= null){
            title = getIntent().getExtras().getString("title");
        }
        loadingHelper = new LoadingHelper(this);
        // A retry after a network or server error starts again from page 1 with status 0 and no
        // search text, whatever filter was showing before.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                currenPage = 1;
                getReferralCustomerInfo("1",0,"");
            }
        });
        // The first load starts before initView, and its callbacks use xRefreshView, mTvTotalNum
        // and the adapter, which initView assigns.
        getReferralCustomerInfo("1",0,"");
        initView();
        ininEvent();
    }
    /**
     * Requests page currenPage, 20 rows at a time, for the broker id stored under "userId" and
     * passes the items to the adapter. When refreashType is "1" the list is replaced; any other
     * value appends. With no network it shows the retry screen and sends no request.
     */
    private void getReferralCustomerInfo(String refreashType, int status, String nameOrPhone) {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        }else{
            HashMap<String, String> params = new HashMap<>();
            params.put("page",""+currenPage);
            params.put("rows", "20");
            String userId = (String) SharedPreferenceUtil.getValue(MeCustomerReferralActivity.this, "userId", "");
            // The status parameter is always sent; the first option's 0 goes out as "0".
            if(status!=0){
                params.put("status",""+status);
            }else{
                params.put("status","0");
            }
            // Search text is sent only when it is non-empty, so an empty box lists every referred
            // customer for the chosen status.
            if (!TextUtils.isEmpty(nameOrPhone)) {
                params.put("nameOrPhone", "" + nameOrPhone);
            }
            // If no userId is stored, the empty-string default leaves an empty path segment in
            // this URL.
            String url = "/api/v1/app/brokers/"+userId+"/transformedCus";
            HttpService.get(url, params,new NetResponse<CustomerLibray>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The full-screen loading view is shown only until the first request finishes.
                    if (!isLoddinged) {
                        loadingHelper.showLoading(R.id.rl_title);
                    }
                }
                @Override
                public void onError(Call call, Exception e) {
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    }else{
                        xRefreshView.stopLoadMore();
                    }
                    loadingHelper.showServerError();
                    isLoddinged = true;
                }
                @Override
                public void onResponse(NetResult<CustomerLibray> response) {
                    // Only code 0 counts as success. Any other code stops the indicator and shows
                    // the empty-list message.
                    if (response.getCode() == 0) {
                        isLoddinged = true;
                        CustomerLibray result = response.getData();
                        if (result != null) {
                            // The total comes from the server's count, not from the number of
                            // items loaded so far.
                            mTvTotalNum.setText("总数："+result.getTotalCount());
                            List<CustomerLibray.ItemsBean> items = result.getItems();
                            if (!CollectionUtils.isNullList(items)) {
                                // On a refresh the counter restarts at 1. If the server reports a
                                // next page it becomes 2, so the next load-more asks for page 2;
                                // if that page also has a next page, the counter moves to 3.
                                if ("1".equals(refreashType)) {
                                    xRefreshView.setVisibility(View.VISIBLE);
                                    currenPage = 1;
                                    meCustomerReferralAdapter.downCustomerData(items);
                                    if (!result.isHasNextPage()) {
                                        xRefreshView.setPullLoadEnable(false);
                                    } else {
                                        currenPage++;
                                        xRefreshView.setPullLoadEnable(true);
                                        // Clears a completed state left by an earlier last page,
                                        // so loading more works again after a refresh.
                                        xRefreshView.setLoadComplete(false);
                                    }
                                    xRefreshView.stopRefresh();
                                } else {
                                    meCustomerReferralAdapter.pullCustomerData(items);
                                    if (result.isHasNextPage()) {
                                        currenPage++;
                                        xRefreshView.stopLoadMore();
                                    } else {
                                        // On the last page the footer is marked complete instead
                                        // of stopped, and currenPage keeps its value.
                                        xRefreshView.setLoadComplete(true);
                                    }
                                }
                                loadingHelper.closeLoading();
                            } else {
                                loadingHelper.showNoData("暂无转介客户");
                                xRefreshView.stopRefresh();
                            }
                        } else {
                            loadingHelper.showNoData("暂无转介客户");
                        }
                    } else {
                        if ("1".equals(refreashType)) {
                            xRefreshView.stopRefresh();
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                        loadingHelper.showNoData("暂无转介客户");
                    }
                }
            });
        }
    }
    /**
     * Rebuilds the options so that only the first one, index 0, starts out chosen.
     */
    private void resetSelectData() {
        mSelectData.clear();
        for (int i = 0; i < statusOptions.length; i++) {
            if (i == 0) {
                insertSelectData(statusOptions[0], true, mSelectData);
            } else {
                insertSelectData(statusOptions[i], false, mSelectData);

            }
        }
    }
    /**
     * Adds to the list passed in; the parameter shadows the field of the same name.
     */
    private void insertSelectData(String content, boolean isChoosed, List<PopSelectBean> mSelectData) {
        PopSelectBean bean = new PopSelectBean(content,isChoosed);
        mSelectData.add(bean);
    }
    private void initView() {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle("我转介客户");
        }
        clearableEditText = (ClearableEditText) findViewById(R.id.cet_customer);
        tvAll = (TextView) findViewById(R.id.tv_all);
        mTvTotalNum = (TextView) findViewById(R.id.tv_total_num);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);
        // The adapter takes customerInfoList, and later data arrives through the adapter's own
        // methods.
        meCustomerReferralAdapter = new MeCustomerReferralAdapter(MeCustomerReferralActivity.this, customerInfoList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(meCustomerReferralAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(
                MeCustomerReferralActivity.this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(MeCustomerReferralActivity.this));
        meCustomerReferralAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        // Pull-down and load-more both reuse the current status filter and the search box text.
        // Only pull-down resets the page to 1.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                currenPage = 1;
                getReferralCustomerInfo("1", status, clearableEditText.getText().toString());
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getReferralCustomerInfo("2", status, clearableEditText.getText().toString());
            }
        });
        // Built here, so the first opening of the popup already has its options.
        resetSelectData();
    }

    private void ininEvent() {
        // The IME search key hides the keyboard and runs the query again from page 1 with the
        // current filter. Returning true consumes the search action; other actions go to the
        // default handling.
        clearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) clearableEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    currenPage = 1;
                    getReferralCustomerInfo("1", status, clearableEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before opening the popup.
                VdsAgent.onClick(this, v);
                showSelectPop();
            }
        });
    }

    /**
     * Opens the status popup below the title bar and turns the arrow on tvAll to point up. Any
     * popup that is still open is dismissed first, so only one exists at a time.
     */
    private void showSelectPop() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_collapse_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAll.setCompoundDrawables(null, null, drawable, null);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // A new view and adapter are built on every opening. Only mSelectData carries the chosen
        // option from one opening to the next.
        View popupWindow_view = getLayoutInflater().inflate(R.layout.layout_customer_not_deal_pop, null, false);
        mSelectRv = (RecyclerView) popupWindow_view.findViewById(R.id.rv_select_pop);
        setSelectRvData(mSelectRv);
        popupWindow = new SupportPopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        VdsAgent.showAsDropDown(popupWindow, findViewById(R.id.rl_title));
        // A touch that reaches the popup's root view dismisses the popup and clears the field.
        // Returning false leaves the event unconsumed.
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

        // Runs on every kind of dismissal, including option clicks and touches, and turns the
        // arrow back down.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_collapse_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAll.setCompoundDrawables(null, null, drawable, null);
            }
        });
    }

    /**
     * Binds the options to the given list and handles selection. A click marks that option as the
     * only chosen one, closes the popup, shows the label on tvAll, stores the matching server code
     * and reloads from page 1.
     */
    private void setSelectRvData(RecyclerView recyclerView) {
        notDealSelectPopAdapter = new NotDealSelectPopAdapter(MeCustomerReferralActivity.this, mSelectData);
        notDealSelectPopAdapter.setOnItemClickLitener(new NotDealSelectPopAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Keeps a single choice: every entry except the clicked position is cleared.
                for (int i = 0; i < mSelectData.size(); i++) {
                    if (i == position) {
                        mSelectData.get(position).isChoosed = true;
                    } else {
                        mSelectData.get(i).isChoosed = false;
                    }
                }
                notDealSelectPopAdapter.notifyDataSetChanged();
                // Dismissing here also triggers the dismiss listener, which restores the down
                // arrow.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                tvAll.setText(statusOptions[position]);
                // Map the option position to the server's status code
                switch (position) {
                    // Label order and code order differ. For example, position 1 sends status 8,
                    // position 2 sends 1, and positions 4 to 9 send 2 to 7.
                    case 0:
                        status = 0;
                        break;
                    case 1:
                        status = 8;
                        break;
                    case 2:
                        status = 1;
                        break;
                    case 3:
                        status = 9;
                        break;
                    case 4:
                        status = 2;
                        break;
                    case 5:
                        status =3;
                        break;
                    case 6:
                        status =4;
                        break;
                    case 7:
                        status = 5;
                        break;
                    case 8:
                        status = 6;
                        break;
                    case 9:
                        status = 7;
                        break;
                }
                // A new filter always starts from the first page, and refresh mode replaces the
                // old rows.
                currenPage = 1;
                getReferralCustomerInfo("1", status, clearableEditText.getText().toString());
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(notDealSelectPopAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(
                MeCustomerReferralActivity.this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);
    }

}
