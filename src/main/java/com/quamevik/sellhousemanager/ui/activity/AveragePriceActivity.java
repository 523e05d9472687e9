/*
 * Shows a paged list of reference prices for the item named by the launching intent's "id", "type"
 * and "name" extras. onCreate reads the extras and requests page 1, and initView builds the
 * RecyclerView, the pull-to-refresh view and their listeners. Every load goes through
 * getAveragePrice: refreshes and the retry callback reset currenPage to 1 and pass "1", which
 * replaces the list, while load-more passes "2", which appends. After each page that reports a
 * next page, currenPage advances so the next load-more asks for the following page.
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
import com.quamevik.sellhousemanager.adapter.AveragePriceAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.AveragePriceBean;
import com.quamevik.sellhousemanager.bean.PriceDetailVo;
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
import okhttp3.Request;

//参考价格
public class AveragePriceActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Rows the click listener reads to find the tapped entry's id and type; each load assigns a
     * new list instead of changing this one.
     */
    private List<PriceDetailVo> subPriceDetails = new ArrayList<PriceDetailVo>();
    private AveragePriceAdapter averagePriceAdapter;
    private XRefreshView xRefreshView;
    private TextView tvTips;
    private int id;
    private int type;
    /**
     * Page number sent with the next request; it starts at 1 and only grows when a response
     * reports a next page.
     */
    private int currenPage = 1;
    private LoadingHelper loadingHelper;

    /**
     * Set by the first response or error, so the full-screen loading view appears only for the
     * first request and later loads rely on the pull indicators.
     */
    private boolean isLoddinged; //是否加载过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_average_price);
        loadingHelper = new LoadingHelper(this);
        // A retry after a network error reloads from page 1, like a refresh.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                currenPage = 1;
                getAveragePrice("1", id, type);
            }
        });
        // Missing extras default to 0 for both id and type.
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        String title = getIntent().getStringExtra("name");
        // Runs before initView; the only member it uses synchronously is loadingHelper, created
        // above, while the views are touched in the response callbacks.
        getAveragePrice("1", id, type);
        initView(title);
    }

    private void initView(String title) {
        setTitle(title + "参考价格");
        tvTips = (TextView) findViewById(R.id.tv_tips);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        averagePriceAdapter = new AveragePriceAdapter(this, subPriceDetails);
        recyclerView.setAdapter(averagePriceAdapter);
        xRefreshView = (XRefreshView) findViewById(R.id.refreshView);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);

        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));

        // The load-more footer is attached through the adapter, which is also where
        // removeFooterView later takes it away.
        averagePriceAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                currenPage = 1;
                getAveragePrice("1", id, type);

            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // currenPage already points at the next page, because it was advanced when the
                // previous page reported hasNextPage.
                getAveragePrice("2", id, type);
            }
        });
        averagePriceAdapter.setOnItemClickLitener(new AveragePriceAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Entries of type 2 ignore taps; any other type opens the market quotation screen
                // with that entry's id and type.
                if (subPriceDetails.get(position).getType()==2){
                    return;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", subPriceDetails.get(position).getId());
                    bundle.putInt("type", subPriceDetails.get(position).getType());
                    IntentUtils.showActivity(AveragePriceActivity.this, MarketQuotationActivity.class, bundle);
                }
            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    /**
     * refreashType "1" replaces the rows and "2" appends them; the page sent is always the field
     * currenPage, so callers set it first. Example: page 1 with hasNextPage true leaves currenPage
     * at 2, and a load-more then requests page 2.
     */
    private void getAveragePrice(final String refreashType, int id, int type) {

        // Without network no request is made and the net-error view is shown below the toolbar;
        // its retry starts a page-1 load.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "" + id);
        params.put("type", "" + type);
        params.put("page", "" + currenPage);
        // Each page holds 20 rows.
        params.put("rows", "20");
        HttpService.get("/api/v1/plat/orderStat/sub", params, new NetResponse<AveragePriceBean>() {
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
            public void onResponse(NetResult<AveragePriceBean> response) {
                isLoddinged = true;
                loadingHelper.closeLoading();
                if (response.getCode() == 0) {
                    AveragePriceBean result = response.getData();
                    if (result != null) {
                        List<PriceDetailVo> items = result.getItems();
                        // A null or empty page hides the list and shows the tip, whether it came
                        // from a refresh or a load-more.
                        if (CollectionUtils.isNullList(items)) {
                            tvTips.setVisibility(View.VISIBLE);
                            xRefreshView.setVisibility(View.GONE);
                            xRefreshView.stopRefresh();
                        } else {
                            if ("1".equals(refreashType)) {
                                tvTips.setVisibility(View.GONE);
                                xRefreshView.setVisibility(View.VISIBLE);
                                currenPage = 1;
                                // Copies the page so subPriceDetails does not share the response's
                                // list.
                                subPriceDetails = new ArrayList<PriceDetailVo>(items);
                                averagePriceAdapter.downPriceDetailVoData(items);
                                // On the last page, load-more is disabled and the footer removed,
                                // so no further pull is offered.
                                if (!result.isHasNextPage()) {
                                    xRefreshView.setPullLoadEnable(false);
                                    xRefreshView.setHideFooterWhenComplete(true);
                                    averagePriceAdapter.removeFooterView();
                                    xRefreshView.setHideFooterWhenComplete(true);
                                } else {
                                    // More pages exist: move to page 2 and clear any earlier
                                    // load-complete state so load-more works again.
                                    currenPage++;
                                    xRefreshView.setLoadComplete(false);
                                }
                                xRefreshView.stopRefresh();
                            } else {
                                // Builds the old rows followed by the new ones, so indices in
                                // subPriceDetails follow the order in which pages arrived.
                                List<PriceDetailVo> merged = new ArrayList<PriceDetailVo>(subPriceDetails);
                                merged.addAll(items);
                                subPriceDetails = merged;
                                averagePriceAdapter.pullPriceDetailVoData(items);
                                if (result.isHasNextPage()) {
                                    currenPage++;
                                    xRefreshView.stopLoadMore();
                                } else {
                                    // No further page: the footer shows its load-complete state
                                    // and currenPage stays where it is.
                                    xRefreshView.setLoadComplete(true);
                                }
                            }
                        }
                    } else {
                        tvTips.setVisibility(View.VISIBLE);
                        xRefreshView.stopRefresh();
                    }

                    loadingHelper.closeLoading();
                } else {
                    // For a non-zero code, the indicator for this kind of load is stopped before
                    // the server message is shown as the no-data view.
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
