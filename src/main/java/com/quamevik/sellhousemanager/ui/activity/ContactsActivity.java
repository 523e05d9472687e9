/*
 * Shows the contact list as a paged, pull-to-refresh list loaded from the address book endpoint.
 * onCreate sets a retry listener on LoadingHelper. initView then finds the views, sends the first
 * page request and attaches the adapter and the refresh listeners, and initEvent opens the search
 * screen. Every load goes through getContactsList: type "1" replaces the list starting from page
 * one, and any other type appends the next page. The currenPage field is shared by the refresh,
 * load-more and retry paths and holds the page that the next load-more request asks for.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.view.CommRefreshViewHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 通讯录
 */

public class ContactsActivity extends BaseActivity {

    private TextView tvSearch;
    private TextView tvTips;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;

    private ContactsAdapter contactsAdapter;
    /**
     * Backing list given to the adapter. The response handler declares a local list with the same
     * name, so each page's items reach the adapter through downContactsData and pullContactsData
     * rather than through this field.
     */
    private List<ContactsBean> contactsBeanList = new ArrayList<>();
    private LoadingHelper loadingHelper;
    /**
     * 1-based page number sent as the page parameter. It is reset to 1 before every reload and
     * moves forward only when the server reports another page.
     */
    private int currenPage = 1;
    private boolean isLoddinged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        loadingHelper = new LoadingHelper(this);
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                // Retry starts over from the first page with no search text, which is the same
                // request the screen makes when it opens.
                currenPage = 1;
                getContactsList("1","");
            }
        });
        initView();
        initEvent();
    }

    /**
     * refreashType "1" means refresh: page 1 replaces the list and the header is stopped. Any
     * other value means load more: items are appended and the footer is stopped. Pages are fixed
     * at 20 rows, and every call in this screen passes an empty searchValue.
     */
    private void getContactsList(final String refreashType,String searchValue){
        HashMap<String,String> params = new HashMap<>();
        params.put("page", currenPage+"");
        params.put("rows","20");
        params.put("searchValue",searchValue);

        // With no network, no request is sent and the error view is shown below the toolbar. The
        // retry listener set in onCreate then restarts from page 1.
        if(!NetUtils.isNetworkAvailable()){
            loadingHelper.showNetError(R.id.toolbar);
        }else {
            HttpService.get("/api/v1/plat/addressBook/getList", params, new NetResponse<ContactsInfo>() {
                @Override
                public void onError(Call call, Exception e) {
                    // Stops whichever indicator started this request, then shows the server error
                    // view.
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
                    // Code 0 is the success case. Any other code stops the indicator and shows the
                    // server message through the no-data view.
                    if(response.getCode() == 0){
                        ContactsInfo result = response.getData();
                        if(result != null){
                            List<ContactsBean> contactsBeanList = result.getItems();
                            // A null or empty item list shows the tips text instead of rows, and
                            // so does a null data object in the branch below.
                            if(CollectionUtils.isNullList(contactsBeanList)){
                                tvTips.setVisibility(View.VISIBLE);
                                xRefreshView.stopRefresh();
                            }else {
                                if("1".equals(refreashType)){
                                    tvTips.setVisibility(View.GONE);
                                    xRefreshView.setVisibility(View.VISIBLE);
                                    // Worked trace: a refresh requests page 1. If the server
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
                                        // Clears any load-complete state left by an earlier last
                                        // page, so the footer can load again after a refresh.
                                        xRefreshView.setLoadComplete(false);
                                    }
                                    xRefreshView.stopRefresh();
                                }else {
                                    contactsAdapter.pullContactsData(contactsBeanList);
                                    // When the last page arrives, the counter is not advanced and
                                    // the footer is marked complete, so no further page is
                                    // requested.
                                    if(result.isHasNextPage()){
                                        currenPage++;
                                        xRefreshView.stopLoadMore();
                                    }else{
                                        xRefreshView.setLoadComplete(true);
                                    }
                                }
                            }
                        }else {
                            tvTips.setVisibility(View.VISIBLE);
                            xRefreshView.stopRefresh();
                        }
                        loadingHelper.closeLoading();
                    }else{
                        if("1".equals(refreashType)){
                            xRefreshView.stopRefresh();
                        }else{
                            xRefreshView.stopLoadMore();
                        }
                        loadingHelper.showNoData(response.getMsg());
                    }
                }
            });
        }
    }

    private void initView() {
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        xRefreshView = (XRefreshView) findViewById(R.id.refreshView);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        getContactsList("1","");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        contactsAdapter = new ContactsAdapter(this,contactsBeanList);
        recyclerView.setAdapter(contactsAdapter);

        xRefreshView.setPullLoadEnable(true);    //设置可以上拉刷新
        xRefreshView.setPinnedTime(500);         //设置头部刷新布局停留的时间
        xRefreshView.setMoveForHorizontal(true); //设置是否可以水平滑动View
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        contactsAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        // Pull-down resets to page 1 before reloading. Pull-up requests currenPage, which the last
        // successful response has already moved forward.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                currenPage = 1;
                getContactsList("1","");
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getContactsList("2","");
            }
        });
    }

    private void initEvent() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.showActivity(ContactsActivity.this,ContactsQueryActivity.class);
            }
        });
    }
}
