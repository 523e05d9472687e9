/*
 * Shows a paged, searchable list of customer records loaded from "/api/v1/customer/bases" and lets
 * the user tick rows to collect their demand IDs; it can also post a string of IDs to
 * "/api/v1/customer/pull". onCreate builds the LoadingHelper with a retry hook, then initView
 * wires the views and the pull-to-refresh listener and sends the first request, and initEvent
 * wires row selection and the keyboard search action. Every list load goes through
 * getCustomerLibrayInto, which reads the shared currenPage field: refresh, search and retry reset
 * it to 1 before calling, and successful responses advance it when the server reports another
 * page.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.app.Service;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CustomerLibrayAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.CustomerLibray;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.NetWaitingDialogFragment;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.view.ClearableEditText;
import com.quamevik.sellhousemanager.view.CommRefreshViewHeader;
import com.quamevik.sellhousemanager.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * @title: 客户库
 * 布局文件名称：activity_customer_library
 */
public class CustomerLibraryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Demand IDs of the ticked rows, kept as strings; a row's ID is added when it is checked and
     * removed when it is unchecked.
     */
    private List<String> customerDemandIds = new ArrayList<String>();
    /**
     * Initial list handed to the adapter; later rows are read back through the adapter's
     * getCustomerData, and the response handler's local items variable shadows this field.
     */
    private List<CustomerLibray.ItemsBean> items = new ArrayList<CustomerLibray.ItemsBean>();
    private CustomerLibrayAdapter customerLibrayAdapter;
    private XRefreshView xRefreshView;
    /**
     * Page number sent as "page". Example: the first load sends 1 and, if hasNextPage is true,
     * leaves 2; the next load-more then sends 2 and moves it to 3 only if yet another page exists.
     */
    private int currenPage = 1;
    private TextView tvTips;
    private TextView mTvTotalNum;
    private ClearableEditText clearableEditText;
    private LoadingHelper loadingHelper;
    /**
     * Stays false until the first request ends in onError or onResponse; while false, onBefore
     * shows the full loading overlay, and afterwards only the refresh indicators show progress.
     */
    private boolean isLoddinged;
    private LinearLayout llCustomerJoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_library);
        loadingHelper = new LoadingHelper(this);
        // Retry after a network error restarts from page 1 with whatever search text is currently
        // entered.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                currenPage = 1;
                getCustomerLibrayInto("1", clearableEditText.getText().toString());
            }
        });
        initView();
        initEvent();
    }

    private void initView() {
        setTitle("客户库");
        clearableEditText = findViewById(R.id.cet_customer);
        tvTips = findViewById(R.id.tv_tips);
        mTvTotalNum = findViewById(R.id.tv_total_num);
        xRefreshView = findViewById(R.id.xrefreshview);
        recyclerView = findViewById(R.id.rlv_customer);
        llCustomerJoin = findViewById(R.id.ll_customer_join);
        // The join bar starts disabled; its visibility later follows whether the current result
        // has rows.
        llCustomerJoin.setEnabled(false);
        customerLibrayAdapter = new CustomerLibrayAdapter(this, items);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(customerLibrayAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);
        // Pull-to-load is turned on at first, and each first-page response turns it on or off
        // based on hasNextPage.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        customerLibrayAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh resets paging so the request fetches page 1 and the response
                // replaces the list.
                currenPage = 1;
                getCustomerLibrayInto("1", clearableEditText.getText().toString());
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Load-more passes type "2" and does not reset currenPage, so it requests the page
                // the last response advanced to.
                getCustomerLibrayInto("2", clearableEditText.getText().toString());
            }
        });
        // Initial load of page 1, filtered by the search box's current text.
        getCustomerLibrayInto("1", clearableEditText.getText().toString());
    }

    private void initEvent() {
        customerLibrayAdapter.setOnItemClickLitener(new CustomerLibrayAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the row's check flag, redraws only that row, and keeps customerDemandIds
                // in step. Prefixing with "" turns the ID into a String, so remove matches by
                // value (for example "42") rather than treating the number as a list index.
                if (customerLibrayAdapter.getCustomerData().get(position).isCheck()) {
                    customerLibrayAdapter.getCustomerData().get(position).setCheck(false);
                    customerLibrayAdapter.notifyItemChanged(position);
                    // Skips removal when no IDs are stored.
                    if (customerDemandIds.size() >= 1)
                        customerDemandIds.remove("" + customerLibrayAdapter.getCustomerData().get(position).getCustomerDemandId());
                } else {
                    customerLibrayAdapter.getCustomerData().get(position).setCheck(true);
                    customerLibrayAdapter.notifyItemChanged(position);
                    customerDemandIds.add("" + customerLibrayAdapter.getCustomerData().get(position).getCustomerDemandId());

                }
                if (!CollectionUtils.isNullList(customerDemandIds)) {
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        clearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)
                            clearableEditText.getContext().
                                    getSystemService(Service.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(CustomerLibraryActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // A new search always starts from the first page, so the results replace the
                    // current list.
                    currenPage =1;
                    getCustomerLibrayInto("1", clearableEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * @title: 请求客户林
     */
    private void getCustomerLibrayInto(final String refreashType, String phoneOrName) {
        // With no network the request is not sent and a network error view is shown, positioned
        // relative to the toolbar.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", currenPage + "");
        // Each page asks for 20 rows.
        params.put("rows", "20");
        params.put("phoneOrName", phoneOrName);
        HttpService.get("/api/v1/customer/bases", params,
                new NetResponse<CustomerLibray>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The full loading overlay appears only before the first request has
                        // completed.
                        if (!isLoddinged)
                            loadingHelper.showLoading(R.id.toolbar);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Type "1" marks a first-page load (initial, refresh, search or retry);
                        // any other value is a load-more, so the matching indicator is stopped.
                        if ("1".equals(refreashType)) {
                            xRefreshView.stopRefresh();
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                        isLoddinged = true;
                        loadingHelper.showServerError();
                    }

                    @Override
                    public void onResponse(NetResult<CustomerLibray> response) {
                        isLoddinged = true;
                        // Code 0 means success; any other code is shown as the server's message.
                        if (response.getCode() == 0) {
                            CustomerLibray customerLibray = response.getData();
                            if (customerLibray != null) {
                                // Shows the server's total count, not the number of rows loaded so
                                // far.
                                mTvTotalNum.setText("总数：" + customerLibray.getTotalCount());
                                List<CustomerLibray.ItemsBean> items = customerLibray.getItems();
                                if (!CollectionUtils.isNullList(items)) {
                                    llCustomerJoin.setVisibility(View.VISIBLE);
                                    // A first-page result replaces the adapter data. Without a
                                    // next page, pull-to-load is switched off; otherwise
                                    // currenPage goes from 1 to 2 and the load-complete state is
                                    // cleared for the new list.
                                    if ("1".equals(refreashType)) {
                                        xRefreshView.setVisibility(View.VISIBLE);
                                        currenPage = 1;
                                        tvTips.setVisibility(View.GONE);
                                        customerLibrayAdapter.downCustomerData(items);
                                        if (!customerLibray.isHasNextPage())
                                            xRefreshView.setPullLoadEnable(false);
                                        else {
                                            xRefreshView.setPullLoadEnable(true);
                                            ++currenPage;
                                            xRefreshView.setLoadComplete(false);
                                        }
                                        xRefreshView.stopRefresh();
                                    } else {
                                        tvTips.setVisibility(View.GONE);
                                        customerLibrayAdapter.pullCustomerData(items);
                                        if (customerLibray.isHasNextPage()) {
                                            ++currenPage;
                                            xRefreshView.stopLoadMore();
                                        } else {
                                            xRefreshView.setLoadComplete(true);
                                        }
                                    }
                                }else {
                                    // An empty item list, whether from a refresh or a load-more,
                                    // hides the list and join bar and shows the tips view instead.
                                    xRefreshView.stopRefresh();
                                    xRefreshView.setVisibility(View.GONE);
                                    tvTips.setVisibility(View.VISIBLE);
                                    llCustomerJoin.setVisibility(View.GONE);
                                }
                            }else {
                                // A missing data object is treated the same way as an empty list.
                                xRefreshView.stopRefresh();
                                xRefreshView.setVisibility(View.GONE);
                                tvTips.setVisibility(View.VISIBLE);
                                llCustomerJoin.setVisibility(View.GONE);
                            }
                            // The loading overlay is closed only for a successful response.
                            loadingHelper.closeLoading();
                        } else {
                            if ("1".equals(refreashType)) {
                                xRefreshView.stopRefresh();
                            } else {
                                xRefreshView.stopLoadMore();
                            }
                            // For a non-zero code the indicator is stopped and the server's
                            // message is shown in the no-data view.
                            loadingHelper.showNoData(response.getMsg());
                        }
                    }
                });
    }

    /**
     * @title: 引入客户
     */
    private void introduceCustomer(String customerDemandIds) {
        // Offline, the import is not sent and the network error view is shown instead.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // All selected IDs are sent as a single string parameter.
        params.put("customerDemandIds", customerDemandIds);
        // A waiting dialog covers the screen during the post; commitAllowingStateLoss lets it be
        // added even after the activity state has been saved.
        final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
        getSupportFragmentManager().beginTransaction().add(waitingDialogFragment, "wait")
                .commitAllowingStateLoss();

        HttpService.post("/api/v1/customer/pull", params,
                new NetResponse<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        loadingHelper.showServerError();
                        // On a network or server failure the error view is shown and the waiting
                        // dialog is removed.
                        waitingDialogFragment.dismiss();
                    }

                    @Override
                    public void onResponse(NetResult response) {
                        // The dialog is dismissed first, so it closes whether or not the import
                        // succeeded.
                        waitingDialogFragment.dismiss();
                        if (response.getCode() == 0) {
                            String data = (String) response.getData();
                            toastMsg("引入客户成功");
                            // On success a confirmation toast is shown and the activity closes.
                            finish();
                        } else {
                            // On failure the server's message is shown and the user stays on this
                            // screen with the selection intact.
                            Toast.makeText(CustomerLibraryActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
