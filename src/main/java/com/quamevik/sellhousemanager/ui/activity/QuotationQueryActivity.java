/*
 * Searches cases by name for the chosen city and lists them page by page in a pull-to-refresh
 * list; tapping a result opens MarketQuotationActivity for that case and closes this screen.
 * onCreate reads the id and type extras, then initView wires the views and ininEvent wires the
 * listeners. The search key, pull-down, load-more and network retry all lead into queryCases.
 * queryCases and its callback share currenPage: a refresh resets it to 1 and each page that
 * reports a next page advances it, so the next load-more asks for the following page. With no
 * results, or on failure, the tips views replace the list.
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
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.QuotationQueryAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.CaseNameVo;
import com.quamevik.sellhousemanager.bean.CasesBean;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.view.ClearableEditText;
import com.quamevik.sellhousemanager.view.CommRefreshViewHeader;
import com.quamevik.sellhousemanager.widget.RecycleViewDivider;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 行情查询
 */
public class QuotationQueryActivity extends BaseActivity {
    private ClearableEditText clearableEditText;
    private TextView tvCancel;
    private RecyclerView recyclerView;
    private TextView tvTips;
    private TextView tvTry;
    private QuotationQueryAdapter quotationQueryAdapter;
    /**
     * Backing list given to the adapter; item clicks read id and type from this list by position.
     */
    private List<CaseNameVo> caseNameVoList = new ArrayList<>();
    private XRefreshView xRefreshView;
    /**
     * Next page to request, starting at 1.
     */
    private int currenPage = 1;
    private int id, type;
    private LoadingHelper loadingHelper;
    private CharSequence temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_query);
        loadingHelper = new LoadingHelper(this);
        // Retry after the no-network screen starts again from page 1 with the current search text.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {

                currenPage = 1;
                queryCases("1", id, type, clearableEditText.getText().toString());
            }
        });
        // getExtras() is used without a null check, so the launching intent must carry extras; a
        // missing key reads as 0.
        id = getIntent().getExtras().getInt("id");
        type = getIntent().getExtras().getInt("type");
        initView();
        ininEvent();
    }

    private void initView() {
        tvTips = (TextView) findView(R.id.tv_tips);
        tvTry = (TextView) findView(R.id.tv_try);
        clearableEditText = (ClearableEditText) findViewById(R.id.cet_customer);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);
        recyclerView.setAdapter(quotationQueryAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);
        // 下拉刷新
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        // Load-more stays off until a refresh reports a further page.
        xRefreshView.setPullLoadEnable(false);
        recyclerView.setHasFixedSize(true);
        quotationQueryAdapter = new QuotationQueryAdapter(this, caseNameVoList);
        recyclerView.setAdapter(quotationQueryAdapter);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        quotationQueryAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down starts over at page 1; both pull-down and load-more send 4 as the case
                // type.
                currenPage = 1;
                queryCases("1", id, 4, clearableEditText.getText().toString());
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Load-more keeps currenPage as the last successful page advanced it, and passes
                // "2" so the callback appends and stops the footer rather than the header.
                queryCases("2", id, 4, clearableEditText.getText().toString());
            }
        });
    }

    private void ininEvent() {
        clearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled: it hides the keyboard and, when
                // the text is non-empty, runs a fresh page-1 query. Returning true consumes the
                // action; other actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) clearableEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() must be non-null here for the window token lookup.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!TextUtils.isEmpty(clearableEditText.getText().toString())) {
                        currenPage = 1;
                        queryCases("1", id, 4, clearableEditText.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
        // Opens the quotation screen for the tapped case, passing its id and type, and finishes so
        // back does not return to this search.
        quotationQueryAdapter.setOnItemClickLitener(new QuotationQueryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", caseNameVoList.get(position).getId());
                bundle.putInt("type", caseNameVoList.get(position).getType());
                IntentUtils.showActivity(QuotationQueryActivity.this, MarketQuotationActivity.class, bundle);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    // 查询case
    private void queryCases(final String refreashType, int superId, int superType, final String caseName) {
        // Without network the retry screen is shown under the toolbar and no request is made; its
        // retry listener reruns the query.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            int cityId;
            // The user-chosen city wins when it is positive; otherwise the stored cityId is used,
            // and -1 is sent if neither was saved. E.g. cityIdChoosed -1 and cityId 7 gives
            // superId=7.
            if ((int) SharedPreferenceUtil.getValue(this, "cityIdChoosed", -1) > 0) {
                cityId = (int) SharedPreferenceUtil.getValue(this, "cityIdChoosed", -1);
            } else {
                cityId = (int) SharedPreferenceUtil.getValue(this, "cityId", -1);
            }

            HashMap<String, String> params = new HashMap<>();
            // superId is filled from the city id, not from the superId argument.
            params.put("superId", "" + cityId);
            params.put("superType", "" + superType);
            params.put("string", caseName);
            params.put("page", "" + currenPage);
            // Page size of 20 rows.
            params.put("rows", "" + 20);
            HttpService.get("/api/v1/plat/cases", params, new NetResponse<CasesBean>() {
                @Override
                public void onError(Call call, Exception e) {
                    // refreashType picks which indicator to stop: "1" means pull-down refresh, and
                    // any other value means load-more.
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();

                    }
                    loadingHelper.showServerError();
                    tvTips.setVisibility(View.VISIBLE);
                    tvTry.setVisibility(View.VISIBLE);
                    xRefreshView.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(NetResult<CasesBean> response) {
                    // Code 0 means success; any other code is handled the same way as a transport
                    // error.
                    if (response.getCode() == 0) {
                        CasesBean result = response.getData();
                        // A null data body changes no view and only closes the loading overlay.
                        if (result != null) {
                            List<CaseNameVo> items = result.getItems();
                            if (!CollectionUtils.isNullList(items)) {
                                tvTips.setVisibility(View.GONE);
                                tvTry.setVisibility(View.GONE);
                                xRefreshView.setVisibility(View.VISIBLE);

                                if ("1".equals(refreashType)) {//刷新
                                    xRefreshView.setVisibility(View.VISIBLE);
                                    quotationQueryAdapter.downCasesData(items);
                                    // Example: a refresh returns page 1 with hasNextPage true, so
                                    // currenPage becomes 2 and load-more is enabled. The next
                                    // load-more requests page 2 and, if that page also has a next
                                    // page, moves currenPage to 3.
                                    if (!result.isHasNextPage()) {
                                        xRefreshView.setPullLoadEnable(false);
                                    } else {
                                        currenPage++;
                                        xRefreshView.setPullLoadEnable(true);
                                        xRefreshView.setLoadComplete(false);
                                    }
                                    xRefreshView.stopRefresh();
                                } else { //加载更多
                                    quotationQueryAdapter.pullCasesData(items);
                                    if (result.isHasNextPage()) {
                                        currenPage++;
                                        xRefreshView.stopLoadMore();
                                    } else {
                                        // At the last page the footer is set to its complete state
                                        // instead of being stopped.
                                        xRefreshView.setLoadComplete(true);
                                    }
                                }
                            } else {
                                // An empty page hides the list behind the tips, for refresh and
                                // load-more alike.
                                tvTips.setVisibility(View.VISIBLE);
                                tvTry.setVisibility(View.VISIBLE);
                                xRefreshView.setVisibility(View.GONE);
                            }
                        }
                        loadingHelper.closeLoading();

                    } else {
                        if ("1".equals(refreashType)) {
                            xRefreshView.stopRefresh();
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                        loadingHelper.showServerError();
                        tvTips.setVisibility(View.VISIBLE);
                        tvTry.setVisibility(View.VISIBLE);
                        xRefreshView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    protected boolean needTitleBar() {
        // Returning false asks BaseActivity for no title bar.
        return false;
    }
}
