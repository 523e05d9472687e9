/*
 * Shows market statistics for one area: a single request to "/api/v1/plat/orderStat" returns one
 * record, and the response callback fills the text views, a price chart fragment, a sub-area list
 * and a two-tab rise/fall ranking pager. onCreate reads the id and type extras, initData creates
 * the fragment list and sends the request, initView binds views and the pager adapter, and
 * ininEvent wires clicks. The callback stores the record in the shared field result, which the
 * search and sub-area handlers read; both do nothing until a record has arrived. Tapping a
 * sub-area row opens another instance of this same screen for that area.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.PriceDetailVoAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.PlatOrderStatOverviewVoBean;
import com.quamevik.sellhousemanager.bean.PriceDetailVo;
import com.quamevik.sellhousemanager.bean.PriceTrendVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.MarketPriceChartFragment;
import com.quamevik.sellhousemanager.ui.fragment.RangeDownFragment;
import com.quamevik.sellhousemanager.ui.fragment.RangeUpFragment;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.DensityUtil;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MarketQuotationActivity extends BaseActivity {
    private TextView tvCity;
    private TextView tvPrice;
    private TextView tvUp;
    private TextView tvNumber;
    private TextView tvDown;
    private TextView tvNew;
    private TextView tvSellCount;
    private TextView tvPreviousSellCount;
    private TextView tvCall;
    private TextView tvVisitForMonth;
    private TextView tvMonthPrice;
    private TextView tvTitle;
    private TextView tvRange;
    private RecyclerView recyclerView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout llSub;
    private LinearLayout llTopBottom;
    private RangeUpFragment rangeUpFragment;
    private RangeDownFragment rangeDownFragment;
    private ImageView ivBack;
    private TextView tvSearch;
    private RelativeLayout rlSub;
    /**
     * Tab labels by pager position: index 0 pairs with the rise fragment and index 1 with the fall
     * fragment, in the order they are added to fragments.
     */
    private String[] titles = {"涨幅最高", "跌幅最高"};
    /**
     * Both default to 0 when the extra is absent; an id of 0 or less makes the request fall back
     * to the stored city.
     */
    private int id;
    private int type;
    private PriceDetailVoAdapter priceDetailVoAdapter;
    private NestedScrollView nestedScrollView;
    /**
     * Kept in a field because the row click listener reads it at click time to find the tapped
     * area's id and type.
     */
    private List<PriceDetailVo> subPriceDetails;
    private ArrayList<PriceDetailVo> topCases;
    private ArrayList<PriceDetailVo> bottomCases;
    /**
     * Backs the pager adapter. It is filled only in the response callback and is cleared and
     * refilled on every successful load.
     */
    private ArrayList<Fragment> fragments;
    private PriceTrendVo[] priceTrends;
    /**
     * Last record from a successful response. It stays null until then, so the click handlers
     * check it first.
     */
    private PlatOrderStatOverviewVoBean result;
    private LoadingHelper loadingHelper;
    private LinearLayout llHide;
    private LinearLayout page;
    private boolean isLoddinged;

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_quotation);
        loadingHelper = new LoadingHelper(this);
        // The listener reads the id and type fields when a retry happens, so it sees the extras
        // assigned a few lines below, not the zeros present now.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                getMarketQuotiation(id, type);
            }
        });
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        // initData must run before initView because it creates fragments, which the pager adapter
        // reads for its count.
        initData();
        initView();
        ininEvent();
    }

    private void initData() {
        fragments = new ArrayList<>();
        getMarketQuotiation(id, type);
    }


    private void initView() {
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvUp = (TextView) findViewById(R.id.tv_up);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvDown = (TextView) findViewById(R.id.tv_down);
        tvNew = (TextView) findViewById(R.id.tv_new);
        tvSellCount = (TextView) findViewById(R.id.tv_sellCount);
        tvPreviousSellCount = (TextView) findViewById(R.id.tv_previous_sellCount);
        tvCall = (TextView) findViewById(R.id.tv_call);
        tvVisitForMonth = (TextView) findViewById(R.id.tv_visit_ForMonth);
        tvMonthPrice = (TextView) findViewById(R.id.tv_month_price);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRange = (TextView) findViewById(R.id.tv_range);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        llTopBottom = (LinearLayout) findViewById(R.id.ll_top_bottom);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        rlSub = (RelativeLayout) findViewById(R.id.rl_sub);
        llSub = (LinearLayout) findViewById(R.id.ll_sub);
        // The adapter serves whatever fragments holds at call time, so the callback can change the
        // pages by editing the list and calling notifyDataSetChanged.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        viewPager.getAdapter().notifyDataSetChanged();
        tabLayout.setupWithViewPager(viewPager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedscrollview);
        // Posted so the scroll happens after the first layout pass, leaving the page at its top
        // rather than wherever a nested scrolling child pulls it.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                if (nestedScrollView != null) {
                    nestedScrollView.scrollTo(0, 0);
                }
            }
        });
        llHide = (LinearLayout) findViewById(R.id.ll_hide);
        page = (LinearLayout) findViewById(R.id.ll_page);
    }

    private void ininEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Before any successful load there is no id to pass on, so the tap is ignored.
                if (result == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("id", result.getId());
                // The query screen always gets type 4, the same type the request uses when it
                // falls back to a city id.
                bundle.putInt("type", 4);
                IntentUtils.showActivity(MarketQuotationActivity.this, QuotationQueryActivity.class, bundle);
            }
        });
        rlSub.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (result == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("id", result.getId());
                // Unlike the search button, this passes the record's own type plus its name, then
                // logs the tap as an analytics event.
                bundle.putInt("type", result.getType());
                bundle.putString("name", result.getName());
                IntentUtils.showActivity(MarketQuotationActivity.this, AveragePriceActivity.class, bundle);
                StatisticsUtil.businessEvent(MarketQuotationActivity.this, "动态", "市场行情-更多-各区参考均价-更多");
            }
        });

        // Only logs which ranking tab was chosen: position 0 counts as the rise tab and any other
        // position as the fall tab.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    if (tab.getPosition() == 0) {
                        StatisticsUtil.businessEvent(MarketQuotationActivity.this, "动态", "市场行情-更多-涨跌幅排行榜-涨幅最高");
                    } else {
                        StatisticsUtil.businessEvent(MarketQuotationActivity.this, "动态", "市场行情-更多-涨跌幅排行榜-跌幅最高");
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Fetches the statistics record and renders it; it is called from initData and from the retry
     * listener. With no network it shows the error view and returns without sending anything.
     */
    public void getMarketQuotiation(final int id, final int type) {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        int cityId;
        // A chosen city id is used only when it is greater than 0; otherwise the stored city id is
        // used, which may itself be the -1 default. For example, a chosen value of 0 falls back to
        // cityId.
        if ((int)(SharedPreferenceUtil.getValue(this, "cityIdChoosed", -1))> 0) {
            cityId = (int)(SharedPreferenceUtil.getValue(this, "cityIdChoosed", -1));
        } else{
            cityId = (int)(SharedPreferenceUtil.getValue(this, "cityId", -1));
        }
        // An explicit area wins: with id 12 and type 2 those are sent as given, while an id of 0
        // sends the city id with type "4".
        if (id > 0) {
            params.put("id", id + "");
            params.put("type", type + "");
        } else {
            params.put("id", cityId + "");
            params.put("type", "4");
        }
        HttpService.get("/api/v1/plat/orderStat", params, new NetResponse<PlatOrderStatOverviewVoBean>() {
            @Override
            public void onError(Call call, Exception e) {
                // isLoddinged is set to true whether the request fails or succeeds.
                isLoddinged = true;
                loadingHelper.showServerError();
            }

            @Override
            public void onResponse(NetResult<PlatOrderStatOverviewVoBean> response) {
                isLoddinged = true;
                loadingHelper.closeLoading();
                // A code of 0 means success; any other code shows the no-data view with the
                // server's message and touches no views.
                if (response.getCode() == 0) {
                    result = response.getData();
                    if (result != null) {
                        tvCity.setText(result.getName());
                        // intValue() drops any fractional part, so a price of 12345.9 is shown as
                        // "12345".
                        tvPrice.setText(result.getPreviousMonthPrice().intValue() + "");
                        // The sign picks the colour and prefix, and the absolute value follows it:
                        // -3 gives " - 3%" in #30CDA0, 3 gives " + 3%" in #F15824, and 0 gives "
                        // 0%" in grey.
                        if (result.getMonthOnMonthByPrice() > 0) {
                            tvUp.setTextColor(Color.parseColor("#F15824"));
                            tvUp.setText(" + " + Math.abs(result.getMonthOnMonthByPrice()) + "%");
                        } else if (result.getMonthOnMonthByPrice() < 0) {
                            tvUp.setTextColor(Color.parseColor("#30CDA0"));
                            tvUp.setText(" - " + Math.abs(result.getMonthOnMonthByPrice()) + "%");
                        } else {
                            tvUp.setTextColor(Color.parseColor("#999999"));
                            tvUp.setText(" " + Math.abs(result.getMonthOnMonthByPrice()) + "%");
                        }
                        tvNumber.setText(result.getForSellCount() + "");
                        // The listing count change uses the same sign rule as the price change
                        // above.
                        if (result.getMonthOnMonthByCount() > 0) {
                            tvDown.setTextColor(Color.parseColor("#F15824"));
                            tvDown.setText(" + " + Math.abs(result.getMonthOnMonthByCount()) + "%");
                        } else if (result.getMonthOnMonthByCount() < 0) {
                            tvDown.setTextColor(Color.parseColor("#30CDA0"));
                            tvDown.setText(" - " + Math.abs(result.getMonthOnMonthByCount()) + "%");
                        } else {
                            tvDown.setTextColor(Color.parseColor("#999999"));
                            tvDown.setText(" " + Math.abs(result.getMonthOnMonthByCount()) + "%");
                        }
                        tvNew.setText(result.getYesterdayNewCount() + "");
                        tvSellCount.setText(result.getYesterdaySellCount().intValue() + "");
                        tvPreviousSellCount.setText(result.getPreviousSellCount().intValue() + "");
                        tvCall.setText(result.getThisMonthCallCount().intValue() + "");
                        tvVisitForMonth.setText(result.getThisMonthVisitCount().intValue() + "");
                        tvMonthPrice.setText(result.getThisMonthPrice().intValue() + "");
                        tvTitle.setText(result.getSubPriceDetailsTitle());
                        tvRange.setText("统计范围［" + result.getName() + "］");
                        subPriceDetails = result.getSubPriceDetails();
                        priceTrends = result.getPriceTrends();

                        // A new chart fragment replaces the one in R.id.frame on each success.
                        // commitAllowingStateLoss lets the commit go through even if the response
                        // arrives after the activity state was saved.
                        final MarketPriceChartFragment marketPriceChartFragment = MarketPriceChartFragment.newInstance(priceTrends);
                        getSupportFragmentManager().beginTransaction().replace(R.id.frame, marketPriceChartFragment).commitAllowingStateLoss();
                        // For type 1 the whole block holding the sub-area list and rankings is
                        // hidden, and none of the list or pager work below runs.
                        if (result.getType() == 1) {
                            llHide.setVisibility(View.GONE);
                        } else {
                            // An adapter is built only for a non-empty list. When the list is
                            // empty, priceDetailVoAdapter keeps its earlier value, which is null
                            // on a first load, and that value is still set on the RecyclerView
                            // below.
                            if (!CollectionUtils.isNullList(subPriceDetails)) {
                                priceDetailVoAdapter = new PriceDetailVoAdapter(MarketQuotationActivity.this, subPriceDetails);
                                priceDetailVoAdapter.setOnItemClickLitener(new PriceDetailVoAdapter.OnItemClickLitener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // Opens a fresh copy of this screen for the tapped
                                        // sub-area, so drilling down stacks activities instead of
                                        // reloading this one.
                                        Intent intent = new Intent(MarketQuotationActivity.this, MarketQuotationActivity.class);
                                        intent.putExtra("id", subPriceDetails.get(position).getId());
                                        intent.putExtra("type", subPriceDetails.get(position).getType());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onItemLongClick(View view, int position) {

                                    }
                                });
                            } else {
                                llSub.setVisibility(View.GONE);
                            }
                            // Emptied before re-adding so a second successful load, such as after
                            // a retry, does not leave four pages.
                            fragments.clear();
                            recyclerView.setAdapter(priceDetailVoAdapter);
                            topCases = result.getTopCases();
                            bottomCases = result.getBottomCases();
                            if (!CollectionUtils.isNullList(topCases) || !CollectionUtils.isNullList(bottomCases)) {
                                // Existing fragments are updated in place rather than replaced,
                                // because FragmentPagerAdapter reuses fragments it has already
                                // attached for a position, and a new instance would not be shown.
                                if (rangeUpFragment != null) {
                                    rangeUpFragment.updateDataList(topCases);
                                } else {
                                    rangeUpFragment = RangeUpFragment.newInstance(topCases);
                                }
                                if (rangeDownFragment != null) {
                                    rangeDownFragment.updateDataList(bottomCases);
                                } else {
                                    rangeDownFragment = RangeDownFragment.newInstance(bottomCases);
                                }
                                fragments.add(rangeUpFragment);
                                fragments.add(rangeDownFragment);
                                int size;
                                // A null list counts as size 0, since only one of the two lists
                                // needs to have entries to reach this branch.
                                int topSize = topCases == null ? 0 : topCases.size();
                                int bottomSize = bottomCases == null ? 0 : bottomCases.size();
                                if (topSize > bottomSize) {
                                    size = topSize;
                                } else {
                                    size = bottomSize;
                                }
                                // ViewPager does not size itself to its pages, so it gets a fixed
                                // height of 50dp for each row of the longer list: 3 rising and 5
                                // falling entries give 250dp, converted to pixels.
                                int height = DensityUtil.dip2px(MarketQuotationActivity.this, size * 50);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                                viewPager.setLayoutParams(layoutParams);
                                // Makes the adapter re-read fragments, so the tabs set up with
                                // setupWithViewPager pick up the two pages and their titles.
                                viewPager.getAdapter().notifyDataSetChanged();
                            } else {
                                // With both ranking lists empty or null, the ranking section is
                                // hidden and the pager keeps whatever pages it had before.
                                llTopBottom.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Filling the views can shift the scroll position, so it is reset to the top
                    // after each successful response.
                    if (nestedScrollView != null) {
                        nestedScrollView.scrollTo(0, 0);
                    }
                } else {
                    loadingHelper.showNoData(response.getMsg());
                }
            }
        });
    }

}
