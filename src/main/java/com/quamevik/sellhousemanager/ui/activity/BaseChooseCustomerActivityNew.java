/*
 * Lets the user search customers page by page and pick up to five of them, with the chosen ones
 * listed beside the search results. initViewAndEvent reads the type extra, then builds the views
 * and listeners. Type 1 searches without requiring complete info and hides the notice; any other
 * type requires it and shows the notice. Search responses fill the results adapter and re-check
 * rows for customers already in mSelectCustomerList. Selecting, removing and editing all act on
 * that shared list and refresh selectedAdapter, and an edit's result updates the customer at
 * editPos.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.CustomerChooseCusSelectedAdapter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CustomerChooseCusAdapter;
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
import com.quamevik.sellhousemanager.view.NoScrollListView;
import com.quamevik.sellhousemanager.widget.AlertDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 选择客户
 */

public class BaseChooseCustomerActivityNew extends BaseActivity {

    /**
     * Position in mSelectCustomerList of the customer sent to the questionnaire screen, read back
     * in onActivityResult; being static, it is shared by every instance of this class.
     */
    private static int editPos = -1;
    private LinearLayout mSearchCusLayout;

    private NoScrollListView mListView;
    protected CustomerChooseCusAdapter adapter;

    /**
     * Customers chosen so far, held to at most five by row clicks; both the selected list's
     * adapter and the row checks are driven from it, and its reference is replaced when the intent
     * passes a list.
     */
    protected List<Customer> mSelectCustomerList = new ArrayList<>();
    /**
     * Backing list of the search results adapter; row clicks take the customer from it by
     * position.
     */
    protected List<Customer> mCustomerList = new ArrayList<>();

    protected ClearableEditText clearableEditText;

    private TextView mNoCusTv;
    private TextView tv_customer_label;
    private NoScrollListView mChoosedCusLv;

    //=========当前类型=========
    protected int type;
    protected CustomerChooseCusSelectedAdapter selectedAdapter;
    //=========提示内容==========
    protected TextView mSelectNoticeTv;
    //=========当前页数=========
    protected int currenPage = 1;

    protected XRefreshView xRefreshView;
    private LoadingHelper loadingHelper;

    /**
     * Set after the first response or error; from then on onBefore skips the loading view, so only
     * the first search shows it.
     */
    private boolean isLoddinged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViewAndEvent can run, because loadCustomerData uses it for the
        // loading, error and empty states.
        loadingHelper = new LoadingHelper(this);
    }

    /**
     * Needs the layout already set, since initView looks views up by id; type stays 0 when no
     * extras were passed, which takes the non-1 branches.
     */
    public void initViewAndEvent() {
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
        }
        initView();
        initEvent();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mNoCusTv = (TextView) findViewById(R.id.tv_no_cus);

        mChoosedCusLv = (NoScrollListView) findViewById(R.id.lv_choosed_cus);
        selectedAdapter = new CustomerChooseCusSelectedAdapter(this, mSelectCustomerList);
        mChoosedCusLv.setAdapter(selectedAdapter);

        mListView = (NoScrollListView) findViewById(R.id.lv_searched);
        adapter = new CustomerChooseCusAdapter(mCustomerList);
        mListView.setAdapter(adapter);

        mSearchCusLayout = (LinearLayout) findViewById(R.id.layout_search_cus);

        mSelectNoticeTv = (TextView) findViewById(R.id.tv_select_notice);
        // Type 1 hides the notice and any other value shows it, matching the isRequireInfoComplete
        // flag that loadCustomerData sends.
        if (type==1){
            mSelectNoticeTv.setVisibility(View.GONE);
        }else {//type=2
            mSelectNoticeTv.setVisibility(View.VISIBLE);
        }


        tv_customer_label = (TextView) findView(R.id.tv_customer_label);
        SpannableString spannableString = new SpannableString(this.getString(R.string.label_choose_customer_seleced));
        // Colours the label gray from character index 5 to its end, so the first five characters
        // keep the default colour.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.font_gray_color)), 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_customer_label.setText(spannableString);

        //========解析数据显示=========
        //获取传递过来的已选客户
        List<Customer> mSelectCusotmer = getIntent().getParcelableArrayListExtra("customer");
        // Customers passed in by the caller become the initial selection; each cruxInfo is split
        // on '/' into opinion and question counts, e.g. "3/7" gives opinionCount 3 and
        // questionCount 7, so a value without two integer parts throws.
        if (!CollectionUtils.isNullList(mSelectCusotmer)) {
            for (Customer c : mSelectCusotmer) {
                Log.d(TAG, "initView: " + c.getCruxInfo());
                if (!TextUtils.isEmpty(c.getCruxInfo())) {
                    //cruxInfo 形如 "意见数/问题数"
                    String[] s = c.getCruxInfo().split("/");
                    c.setOpinionCount(Integer.parseInt(s[0]));
                    c.setQuestionCount(Integer.parseInt(s[1]));
                    Log.d(TAG, "initView: " + c.getCruxInfo() + "//" + s[0] + "/" + s[1]);
                }
            }
            // Replaces the field's reference, so selectedAdapter, built with the earlier empty
            // list, is handed the new one.
            mSelectCustomerList = mSelectCusotmer;
            selectedAdapter.updateCustomerData(mSelectCustomerList);
            mNoCusTv.setVisibility(View.GONE);
            mChoosedCusLv.setVisibility(View.VISIBLE);
        } else {
            mNoCusTv.setVisibility(View.VISIBLE);
            mChoosedCusLv.setVisibility(View.GONE);
        }

        clearableEditText = (ClearableEditText) findViewById(R.id.cet_customer);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // Load-more starts enabled; the response handler turns it off when the server reports no
        // next page.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        XRefreshViewFooter footerView = new XRefreshViewFooter(this);
        xRefreshView.setCustomFooterView(footerView);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only searches when the box has text, reloading page 1 with 30
                // rows; with an empty box it marks loading complete and ends the refresh without a
                // request.
                if (!TextUtils.isEmpty(clearableEditText.getText().toString())) {
                    loadCustomerData("1", "1", "30", clearableEditText.getText().toString(), type);
                } else {
                    xRefreshView.setLoadComplete(true);
                    xRefreshView.stopRefresh();
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Asks for currenPage, which is already 2 after a first page that has a successor,
                // because the response handler advances it after each such page.
                loadCustomerData("2", currenPage + "", "30", clearableEditText.getText().toString(), type);
            }
        });
    }

    private void initData() {

    }

    /**
     * 搜索客户
     *
     * @param refreshType
     * @param page
     * @param rows
     * @param searchValue
     */
    private void loadCustomerData(final String refreshType, String page, String rows, String searchValue, int type) {
        // With no network only the error view is shown, and no refresh or load-more animation is
        // stopped here.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
            return;
        }
        String url = null;
        // Both types call the same endpoint; type 1 sends isRequireInfoComplete=0 and every other
        // type sends 1.
        if (type == 1) {
            url = "/api/v1/app/customer/searchCustomer" + "?page=" + page + "&rows=" + rows + "&searchValue=" + searchValue
                    + "&isRequireInfoComplete=0";
        } else {
            //type=2
            url = "/api/v1/app/customer/searchCustomer" + "?page=" + page + "&rows=" + rows + "&searchValue=" + searchValue
                    + "&isRequireInfoComplete=1";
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
                // refreshType "1" marks a first-page search and anything else a load-more, so the
                // matching animation is stopped.
                if ("1".equals(refreshType)) {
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
                        mSearchCusLayout.setVisibility(View.VISIBLE);
                        // A first-page result resets paging: with a next page currenPage becomes 2
                        // and load-more is re-enabled, otherwise load-more is switched off.
                        if ("1".equals(refreshType)) {
                            xRefreshView.setVisibility(View.VISIBLE);
                            currenPage = 1;
                            adapter.downCustomerData(list);
                            onLoadCustomerDataSuccess(list);
                            //判断是否含有下一页
                            if (!customerPage.isHasNextPage()) {
                                xRefreshView.setPullLoadEnable(false);
                            } else {
                                currenPage++;
                                xRefreshView.setPullLoadEnable(true);
                                xRefreshView.setLoadComplete(false);
                            }
                            xRefreshView.stopRefresh();
                        } else {
                            // For load-more, currenPage only advances when yet another page
                            // exists; on the last page the footer is marked complete instead of
                            // being stopped.
                            if (customerPage.isHasNextPage()) {
                                currenPage++;
                                adapter.pullCustomerData(list);
                                xRefreshView.stopLoadMore();
                            } else {
                                adapter.pullCustomerData(list);
                                xRefreshView.setLoadComplete(true);
                            }
                            // Treats the new page as the last rows of the adapter, so earlier rows
                            // keep their checks; e.g. 30 earlier rows plus a page of 30 gives
                            // offset 30, and a selected customer at page index 4 checks row 34.
                            int offset = adapter.getCount() - list.size();
                            for (Customer cus : mSelectCustomerList) {
                                int index = list.indexOf(cus);
                                if (index >= 0) {
                                    mListView.setItemChecked(offset + index, true);
                                }
                            }
                        }
                        loadingHelper.closeLoading();
                    } else {
                        // An empty page hides the results area and shows the no-data view.
                        mSearchCusLayout.setVisibility(View.GONE);
                        loadingHelper.showNoData("暂无客户");
                        xRefreshView.stopRefresh();
                    }
                } else {
                    // A non-zero code stops whichever animation is running and shows the no-data
                    // view without touching either list.
                    if ("1".equals(refreshType)) {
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
     * 按已选客户同步列表的勾选状态
     *
     * @param list
     */
    private void onLoadCustomerDataSuccess(List<Customer> list) {
        Log.d(TAG, "onLoadCustomerDataSuccess: ///" + list.size());
        // Row i is checked exactly when page item i is in mSelectCustomerList, so the page is
        // taken to fill the list from row 0, as after a first-page load; matching relies on
        // Customer.equals through contains.
        if (!CollectionUtils.isNullList(list)) {
            for (int i = 0; i < list.size(); i++) {
                Customer c = list.get(i);
                Log.d(TAG, "onLoadCustomerDataSuccess: ......");
                if (mSelectCustomerList.contains(c)) {
                    mListView.setItemChecked(i, true);
                } else {
                    mListView.setItemChecked(i, false);
                }
            }
        }
    }

    private void initEvent() {
        //=====列表点击选择============
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                mNoCusTv.setVisibility(View.GONE);
                mChoosedCusLv.setVisibility(View.VISIBLE);
                // The row's checked state already reflects this click, so unchecked means the user
                // just deselected it and checked means a new selection.
                if (view instanceof CheckableLinearLayout) {
                    CheckableLinearLayout cll = (CheckableLinearLayout) view;
                    if (!cll.isChecked()) {
                        Customer customer = (Customer) parent.getItemAtPosition(position);
                        removeCostomer(customer);
                    } else {//选中
                        // At most five customers; a sixth click unchecks the row again and shows a
                        // toast instead of adding the customer.
                        if (mSelectCustomerList.size() < 5) {
                            mSelectCustomerList.add(mCustomerList.get(position));
                            selectedAdapter.updateCustomerData(mSelectCustomerList);
                        } else {
                            mListView.setItemChecked(position, false);
                            Toast.makeText(BaseChooseCustomerActivityNew.this, "最多可选择五个客户", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        //=======编辑================
        selectedAdapter.setOnEditClickListener(new CustomerChooseCusSelectedAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(int pos) {
                // Remembers the position so onActivityResult can update this customer; request
                // code 0 links the result back to it.
                editPos = pos;
                int customerId = mSelectCustomerList.get(pos).getCustomerId();
                int demandId = mSelectCustomerList.get(pos).getDemandId();
                CustomerQuestionnaireActivity.eidtForResult(BaseChooseCustomerActivityNew.this,customerId,demandId,0);
            }
        });
        //=======删除===================
        selectedAdapter.setOnRemoveClickListener(new CustomerChooseCusSelectedAdapter.OnRemoveClickListener() {
            @Override
            public void onRemoveClick(final int pos) {
                //删除前再次弹出提示框确定是否删除
                AlertDialog alertDialog = new AlertDialog(BaseChooseCustomerActivityNew.this);
                // The customer is removed only on confirm; the cancel button does nothing beyond
                // the analytics call.
                alertDialog.builder()
                        .setMsg("确定删除此客户吗？")
                        .setNegativeButton(getString(R.string.label_cancel), new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                            }
                        }).setPositiveButton(getString(R.string.label_sure), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Customer customer = mSelectCustomerList.get(pos);
                        removeCostomer(customer);

                        // Also unchecks the matching row in the search results, found by equality
                        // in mCustomerList.
                        int index = mCustomerList.indexOf(customer);
                        mListView.setItemChecked(index, false);
                    }
                }).show();
            }
        });

        //=======软键盘搜索事件============
        clearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // On the search action the keyboard is hidden and the event is consumed, even
                    // when the box is empty and no search runs.
                    InputMethodManager imm = (InputMethodManager) clearableEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //输入不为空时搜索
                    if (!TextUtils.isEmpty(clearableEditText.getText().toString())) {
                        loadCustomerData("1", "1", "30", clearableEditText.getText().toString(), type);
                        // Reset right after the request is sent; the response handler sets it
                        // again for first-page results.
                        currenPage = 1;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Removes by equality, refreshes the selected list, and switches between the empty hint and
     * the list depending on whether any customer is left.
     */
    private void removeCostomer(Customer customer) {
        mSelectCustomerList.remove(customer);
        selectedAdapter.updateCustomerData(mSelectCustomerList);
        if (mSelectCustomerList.size() == 0) {
            mNoCusTv.setVisibility(View.VISIBLE);
            mChoosedCusLv.setVisibility(View.GONE);
        } else {
            mNoCusTv.setVisibility(View.GONE);
            mChoosedCusLv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 0, the questionnaire edit, is handled;
        // isKeyAnswerNum defaults to 0 and becomes the opinion count of the customer at editPos.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                int isKeyAnswerNum = data.getIntExtra("isKeyAnswerNum", 0);
                //更新列表
                mSelectCustomerList.get(editPos).setOpinionCount(isKeyAnswerNum);
                selectedAdapter.updateCustomerData(mSelectCustomerList);
            }
        }
    }
}
