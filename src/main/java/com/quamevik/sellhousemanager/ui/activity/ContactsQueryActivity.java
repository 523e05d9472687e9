/*
 * Searches the address book using the text typed in the edit box and shows the matches as a paged,
 * pull-to-refresh list. onCreate sets a retry listener, and initView attaches the adapter and the
 * refresh listeners without loading anything. initEvent wires the cancel button and the keyboard
 * search action, and that action sends the first request. getContactsList builds the query. Its
 * callback either replaces the list (type "1") or appends a page (any other type), and it moves
 * the shared currenPage counter forward when the server reports more pages. A full-screen loading
 * view appears only until the first answer arrives.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.ContactsAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.ContactsBean;
import com.quamevik.sellhousemanager.bean.ContactsInfo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.view.CommRefreshViewHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 通讯录搜索
 */

public class ContactsQueryActivity extends BaseActivity {


    private EditText clearableEditText;
    private TextView tvCancel;
    private RelativeLayout rlTips;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;

    private ContactsAdapter contactsAdapter;
    private List<ContactsBean> contactsBeanList = new ArrayList<>();
    private LoadingHelper loadingHelper;
    /**
     * 1-based page sent with each request. It is reset to 1 for a new search, refresh or retry,
     * and goes up by one only when a response says more pages exist.
     */
    private int currenPage = 1;
    /**
     * Becomes true once any response or error arrives. onBefore reads it so the full-screen
     * loading view is limited to the first request.
     */
    private boolean isLoddinged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_query);
        loadingHelper = new LoadingHelper(this);
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                currenPage = 1;
                // Retry runs the search again from page 1, using whatever text is in the box at
                // that moment.
                getContactsList("1",clearableEditText.getText().toString());
            }
        });
        initView();
        initEvent();
    }

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    /**
     * refreashType "1" replaces the results starting at page 1. Any other value appends the page
     * in currenPage. searchValue is sent unchanged with a fixed page size of 20 rows.
     */
    private void getContactsList(final String refreashType,String searchValue){
        HashMap<String,String> params = new HashMap<>();
        params.put("page", currenPage+"");
        params.put("rows","20");
        params.put("searchValue",searchValue);

        // With no network, no request is sent and the error view is shown below the toolbar. Retry
        // then starts again from page 1.
        if(!NetUtils.isNetworkAvailable()){
            loadingHelper.showNetError(R.id.toolbar);
        }else {
            HttpService.get("/api/v1/plat/addressBook/getList", params, new NetResponse<ContactsInfo>() {
                @Override
                public void onError(Call call, Exception e) {
                    // Stops whichever indicator started this request before showing the server
                    // error view.
                    if("1".equals(refreashType)){
                        xRefreshView.stopRefresh();
                    }else{
                        xRefreshView.stopLoadMore();
                    }
                    isLoddinged=true;
                    loadingHelper.showServerError();
                }
                @Override
                public void onResponse(NetResult<ContactsInfo> response) {
                    isLoddinged = true;
                    if(response.getCode() == 0){
                        ContactsInfo result = response.getData();
                        if(result != null){
                            List<ContactsBean> contactsBeanList = result.getItems();
                            // No matches hides the list and shows the tips layout, so results from
                            // an earlier search do not stay on screen.
                            if(CollectionUtils.isNullList(contactsBeanList)){
                                rlTips.setVisibility(View.VISIBLE);
                                xRefreshView.setVisibility(View.GONE);
                                xRefreshView.stopRefresh();
                            }else {
                                if("1".equals(refreashType)){
                                    rlTips.setVisibility(View.GONE);
                                    xRefreshView.setVisibility(View.VISIBLE);
                                    // Worked trace: a search requests page 1. If the server
                                    // reports a next page, currenPage becomes 2 and the next
                                    // pull-up asks for page 2. Otherwise pull-up loading is turned
                                    // off and currenPage stays 1.
                                    currenPage = 1;
                                    contactsAdapter.downContactsData(contactsBeanList);
                                    if(!result.isHasNextPage()){
                                        xRefreshView.setPullLoadEnable(false);
                                    }else {
                                        currenPage++;
                                        xRefreshView.setPullLoadEnable(true);
                                        // Clears a load-complete state left by a previous search
                                        // that reached its last page, so the footer works again
                                        // for the new results.
                                        xRefreshView.setLoadComplete(false);
                                    }
                                    xRefreshView.stopRefresh();
                                }else {
                                    contactsAdapter.pullContactsData(contactsBeanList);
                                    // On the last page, the counter stays where it is and the
                                    // footer is marked complete, so no further page is requested.
                                    if(result.isHasNextPage()){
                                        currenPage++;
                                        xRefreshView.stopLoadMore();
                                    }else{
                                        xRefreshView.setLoadComplete(true);
                                    }
                                }
                            }
                        }else {
                            // A null data object shows the tips layout but does not change the
                            // list view's visibility.
                            rlTips.setVisibility(View.VISIBLE);
                            xRefreshView.stopRefresh();
                        }
                        loadingHelper.closeLoading();
                    }else{
                        if("1".equals(refreashType)){
                            xRefreshView.stopRefresh();
                        }else{
                            xRefreshView.stopLoadMore();
                        }
                        // Any code other than 0 stops the active indicator and shows the server
                        // message through the no-data view.
                        loadingHelper.showNoData(response.getMsg());
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Only requests sent before any response or error has arrived show the
                    // full-screen loading view. Later refreshes and pages rely on the header and
                    // footer indicators instead.
                    if(!isLoddinged)loadingHelper.showLoading(R.id.toolbar);
                }
            });
        }
    }

    private void initView() {
        clearableEditText = (EditText) findViewById(R.id.clearable_editText);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        rlTips = (RelativeLayout) findViewById(R.id.rl_tips);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        contactsAdapter = new ContactsAdapter(this,contactsBeanList);
        recyclerView.setAdapter(contactsAdapter);

        xRefreshView.setPullLoadEnable(true);    //设置可以上拉刷新
        xRefreshView.setPinnedTime(500);         //设置头部刷新布局停留的时间
        xRefreshView.setMoveForHorizontal(true); //设置是否可以水平滑动View
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        contactsAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        // Both pull-down and pull-up read the box's current text, not the text of the last
        // submitted search.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                currenPage = 1;
                getContactsList("1",clearableEditText.getText().toString());
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getContactsList("2",clearableEditText.getText().toString());
            }
        });
    }

    private void initEvent() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled here. The soft keyboard is hidden,
                // and a non-empty query restarts from page 1. Returning true consumes the action
                // even when the query is empty, so an empty search sends nothing.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager inputMethodManager = (InputMethodManager) clearableEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if(!TextUtils.isEmpty(clearableEditText.getText().toString())){
                        currenPage = 1;
                        getContactsList("1",clearableEditText.getText().toString());
                    }
                    return true;
                }
                // Other editor actions return false, so the default handling still applies to
                // them.
                return false;
            }
        });
    }
}
