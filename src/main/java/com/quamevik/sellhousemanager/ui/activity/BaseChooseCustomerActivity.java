/*
 * Base Activity for picking up to five customers from a paged, searchable list fetched from the
 * customer search endpoint. initViewAndEvent has to run after a layout with the list, refresh
 * view, search box and label is set, since onCreate here sets none; it reads "type", builds the
 * views and starts page 1 through loadCustomerData. Refresh, search and retry load page 1 with
 * "1", while load-more sends currenPage with "2" and appends. mSelectCustomerList holds the chosen
 * customers: it is seeded from the "customer" extra, re-checked in the list after each loaded
 * page, and changed by item clicks.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CustomerChooseCusAdapter;
import com.quamevik.sellhousemanager.adapter.CustomerSelectedAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.Customer;
import com.quamevik.sellhousemanager.bean.CustomerPage;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.view.CheckableLinearLayout;
import com.quamevik.sellhousemanager.view.ClearableEditText;
import com.quamevik.sellhousemanager.view.CommRefreshViewHeader;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

//选择客户基类Activity
public class BaseChooseCustomerActivity extends BaseActivity {
    protected ClearableEditText clearableEditText;
    protected ListView mListView;
    protected CustomerChooseCusAdapter adapter;
    protected CustomerSelectedAdapter gridAdapter;
    protected List<Customer> mCustomerList;
    protected List<Customer> mSelectCustomerList;
    protected XRefreshView xRefreshView;
    /**
     * Next page for load-more; reset to 1 by refresh-style loads and advanced only when a page
     * reports hasNextPage.
     */
    protected int currenPage = 1;
    private TextView tv_customer_label;
    /**
     * Picks the search filter: 1 lists all customers, any other value only those whose required
     * info is complete; it stays 0 when the intent has no extras.
     */
    protected int type;
    /**
     * Set by the first response or error, so the full-screen loading view is shown only for the
     * first request.
     */
    private boolean isLoddinged;
    private LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingHelper = new LoadingHelper(this);
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                currenPage = 1;
                // The retry repeats the current search from page 1 with 30 rows; clearableEditText
                // is only assigned in initView, so this depends on initViewAndEvent having run.
                loadCustomerData("1", "1", "30", clearableEditText.getText().toString(), type);

            }
        });
    }

    /**
     * Views are looked up by id in initView, so the content view must already be set; type is read
     * first because initData's first request uses it.
     */
    protected void initViewAndEvent() {
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
        }
        initView();
        ininEvent();
    }

    private void initView() {
        // initData runs before any view is found: it creates the lists the adapters receive and
        // starts a page-1 request with an empty search, whose result arrives later in the
        // callbacks.
        initData();
        mListView = (ListView) findViewById(R.id.listview);
        adapter = new CustomerChooseCusAdapter(mCustomerList);
        mListView.setAdapter(adapter);
        gridAdapter = new CustomerSelectedAdapter(this, mSelectCustomerList);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        xRefreshView.setCustomFooterView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                loadCustomerData("1", "1", "30", clearableEditText.getText().toString(), type);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // currenPage already points past the last loaded page.
                loadCustomerData("2", currenPage + "", "30", clearableEditText.getText().toString(), type);
            }
        });
        tv_customer_label = (TextView) findView(R.id.tv_customer_label);
        // Customers passed in by the caller become the starting selection when the extra is
        // non-empty; otherwise the empty list from initData stays.
        List<Customer> mSelectCusotmer = getIntent().getParcelableArrayListExtra("customer");
        if (!CollectionUtils.isNullList(mSelectCusotmer)) {
            mSelectCustomerList = mSelectCusotmer;
            gridAdapter.updateCustomerData(mSelectCustomerList);

        }
        // Assigned after initData's first request, which passes an empty search string instead of
        // reading this field.
        clearableEditText = (ClearableEditText) findViewById(R.id.cet_customer);
    }


    private void initData() {
        mCustomerList = new ArrayList<>();
        mSelectCustomerList = new ArrayList<>();
        loadCustomerData("1", "1", "30", "", type);
    }

    /**
     * 加载客户数据
     * refreashType 1下啦刷新  2上啦加载
     */
    private void loadCustomerData(final String refreashType, String page, String rows, String searchValue, int type) {
        // Without network no request is sent and the net-error view is shown below the toolbar.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
            return;
        }
        String encodedSearchValue;
        try {
            // The search text is URL-encoded as UTF-8 because it is concatenated into the query
            // string, so a space becomes "+"; if the charset were rejected, the raw text would be
            // used.
            encodedSearchValue = URLEncoder.encode(searchValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedSearchValue = searchValue;
        }
        String url;
        if (type == 1) {
            //isRequireInfoComplete =0 不拥有必要信息 查所有数据
            url = "/api/v1/app/customer/searchCustomer?page=" + page + "&rows=" + rows +
                    "&searchValue=" + encodedSearchValue + "&isRequireInfoComplete=0";
        } else {
            //isRequireInfoComplete = 1 代表拥有用户必填的信息，不包含不完整的信息
            url = "/api/v1/app/customer/searchCustomer?page=" + page + "&rows=" + rows +
                    "&searchValue=" + encodedSearchValue + "&isRequireInfoComplete=1";
        }
        HttpService.get(url, new NetResponse<CustomerPage>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (!isLoddinged) {
                    loadingHelper.showLoading(R.id.rl_title);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Stops whichever indicator started this request, then shows the server-error
                // view.
                if ("1".equals(refreashType)) {
                    xRefreshView.stopRefresh();
                } else {
                    xRefreshView.stopLoadMore();
                }
                loadingHelper.showServerError();
                isLoddinged = true;
            }

            @Override
            public void onResponse(NetResult<CustomerPage> response) {
                isLoddinged = true;
                if (response.getCode() == 0) {
                    CustomerPage customerPage = response.getData();
                    List<Customer> list = customerPage.getItems();
                    if (!CollectionUtils.isNullList(list)) {
                        //说明下啦刷新
                        if ("1".equals(refreashType)) {
                            xRefreshView.setVisibility(View.VISIBLE);
                            // A page-1 result replaces the adapter's data and re-checks the
                            // selected customers at their positions in this page.
                            currenPage = 1;
                            adapter.downCustomerData(list);
                            onLoadCustomerDataSuccess(list);
                            // With no further page, load-more is hidden; otherwise currenPage
                            // becomes 2 and load-more is enabled again in case an earlier result
                            // turned it off.
                            if (!customerPage.isHasNextPage()) {
                                //隐藏上啦加载
                                xRefreshView.setPullLoadEnable(false);
                            } else {
                                currenPage++;
                                xRefreshView.setPullLoadEnable(true);
                                xRefreshView.setLoadComplete(false);
                            }
                            xRefreshView.stopRefresh();
                        } else {
                            adapter.pullCustomerData(list);
                            // The appended page starts at total rows minus page size. Example: 30
                            // rows shown plus 30 new gives 60 - 30 = 30, so a selected customer at
                            // index 4 of the new page is checked at position 34.
                            int offset = adapter.getCount() - list.size();
                            for (Customer cus : mSelectCustomerList) {
                                // indexOf matches by Customer.equals, so a selected customer is
                                // found only if it equals an item of this page.
                                int index = list.indexOf(cus);
                                if (index >= 0) {
                                    mListView.setItemChecked(offset + index, true);
                                }
                            }
                            if (customerPage.isHasNextPage()) {
                                currenPage++;
                                xRefreshView.stopLoadMore();
                            } else {
                                xRefreshView.setLoadComplete(true);
                            }
                        }
                        loadingHelper.closeLoading();
                    } else {
                        // An empty page, from either refresh or load-more, shows the "no
                        // customers" view.
                        loadingHelper.showNoData("暂无客户");
                        xRefreshView.stopRefresh();
                    }
                } else {
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                    loadingHelper.showNoData("暂无客户");
                }
            }


        });


    }

    /**
     * 加载客户数据成功时调用，勾选已选中的客户
     */
    private void onLoadCustomerDataSuccess(List<Customer> list) {
        // Positions in list are used directly as list-view positions, which holds because this
        // runs right after a page-1 result replaces the adapter's data.
        if (!CollectionUtils.isNullList(list)) {
            for (Customer cus : mSelectCustomerList) {
                int index = list.indexOf(cus);
                if (index >= 0) {
                    mListView.setItemChecked(index, true);
                }
            }
        }
    }

    private void ininEvent() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // ListView toggles the row's checked state before calling this listener, so a row
                // that is now unchecked was just deselected.
                if (view instanceof CheckableLinearLayout) {
                    CheckableLinearLayout cll = (CheckableLinearLayout) view;
                    if (!cll.isChecked()) { //代表没有选中
                        Customer customer = (Customer) parent.getItemAtPosition(position);
                        removeCostomer(customer);

                    } else {
                        // Caps the selection at five: a sixth check is undone and a toast is
                        // shown; the added customer is taken from mCustomerList at the clicked
                        // position.
                        if (mSelectCustomerList.size() < 5) {
                            mSelectCustomerList.add(mCustomerList.get(position));
                            gridAdapter.updateCustomerData(mSelectCustomerList);
                        } else {
                            mListView.setItemChecked(position, false);
                            Toast.makeText(BaseChooseCustomerActivity.this, "最多可选择五个客户", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });


        clearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed: it hides the keyboard and, when the text is
                // non-empty, reloads page 1 with it; an empty search is ignored but still returns
                // true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) clearableEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(BaseChooseCustomerActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!TextUtils.isEmpty(clearableEditText.getText().toString())) {
                        loadCustomerData("1", "1", "30", clearableEditText.getText().toString(), type);
                        currenPage = 1;
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 移除客户
     */
    private void removeCostomer(Customer customer) {
        // remove matches by Customer.equals and drops the first equal entry; the label then shows
        // the new count.
        mSelectCustomerList.remove(customer);
        tv_customer_label.setText(getString(R.string.label_choose_customer_seleced, mSelectCustomerList.size()));
        gridAdapter.updateCustomerData(mSelectCustomerList);


    }
}
