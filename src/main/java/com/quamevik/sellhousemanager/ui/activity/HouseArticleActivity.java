/*
 * Shows article categories as tabs over a swipeable pager, with one list fragment per category id.
 * onCreate wires the pager to the tab layout with an adapter that starts empty, then fetches the
 * category list. A successful reply stores the array in articleTypes, which the adapter and the
 * page listener both read. It then picks fixed or scrollable tabs by measuring the titles, drops
 * cached fragments and refreshes the adapter. LoadingHelper covers the no-network, loading,
 * no-data and error states, and its retry runs the fetch again.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.HouseArticleType;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.HouseArticleListFragment;
import com.quamevik.sellhousemanager.util.DensityUtil;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.quamevik.sellhousemanager.util.StatisticsUtil;

import okhttp3.Call;

public class HouseArticleActivity extends BaseActivity {
    /**
     * Fragments cached by page position; cleared on each new type list so positions are rebuilt
     * for the new category ids.
     */
    private SparseArray<HouseArticleListFragment> fragmentHashMap;
    /**
     * Null until a successful response, which keeps the adapter count at zero.
     */
    private HouseArticleType[] articleTypes;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Never shown; created lazily once and used only for its Paint to measure tab title widths.
     */
    private TextView measureTxtView;
    /**
     * 4dp converted to pixels, counted on both sides of every measured title.
     */
    private int paddingTabTxt;
    private int widthPixels;

    private LoadingHelper loadingHelper;


    /**
     * NEW_TASK lets a non-Activity context, such as a service or application context, start this
     * screen.
     */
    public static void jump2Me(Context context) {
        Intent intent = new Intent(context, HouseArticleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_article);
        paddingTabTxt = PxUtils.dpToPx(4, getBaseContext());
        widthPixels = getResources().getDisplayMetrics().widthPixels;
        viewPager = findView(R.id.viewPager);
        tabLayout = findView(R.id.tablayout);
        fragmentHashMap = new SparseArray<>();
        // The adapter reports zero pages here because articleTypes is still null.
        viewPager.setAdapter(new MVPAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        loadingHelper = new LoadingHelper(this);
        // Retrying from the error view repeats the whole fetch, including the connectivity check.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                getTypeList();
            }
        });
        getTypeList();
    }


    private void getTypeList() {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            loadingHelper.showLoading(R.id.toolbar);
            HttpService.get("/api/v1/plat/article/getHouseArticleTypeList", new NetResponse<HouseArticleType[]>() {
                @Override
                public void onResponse(NetResult<HouseArticleType[]> houseArticleTypeNetResult) {
                    // Code 0 counts as success; any other code shows the error-code state, and
                    // transport failures go to onError instead.
                    if (houseArticleTypeNetResult.getCode() == 0) {
                        articleTypes = houseArticleTypeNetResult.getData();
                        // Runs before the null check below; it returns early itself on null.
                        updataTabLayoutMode(articleTypes);
                        if (articleTypes == null) {
                            loadingHelper.showNoData("未获取到数据");
                        } else {
                            // Without clearing, getItem would hand back fragments built for the
                            // old categories at the same positions.
                            fragmentHashMap.clear();
                            viewPager.getAdapter().notifyDataSetChanged();
                            loadingHelper.closeLoading();
                        }
                    } else {
                        loadingHelper.showErrorResultCode();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showServerError();
                }
            });
        }
    }

    /**
     * Sums title widths plus padding to choose the tab mode. Example: titles of 80, 100 and 120 px
     * with 8 px padding per side give 96 + 116 + 136 = 348, below a 1080 px screen, so MODE_FIXED;
     * a sum at or above the width gives MODE_SCROLLABLE. The compound += truncates each addition
     * to int.
     */
    private void updataTabLayoutMode(final HouseArticleType[] articleTypes) {
        if (articleTypes == null) {
            return;
        }
        if (measureTxtView == null) {
            measureTxtView = new TextView(getBaseContext());
            measureTxtView.setTextSize(DensityUtil.dip2px(this,14));
        }
        // Total width of all tab titles plus their horizontal padding
        int totalSize = 0;
        for (int i = 0; i < articleTypes.length; i++) {
            totalSize += measureTxtView.getPaint().measureText(articleTypes[i].getArticleTypeName()) + paddingTabTxt * 2;
        }
        if(totalSize < widthPixels){
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }else{
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // Sends a statistics event naming the selected category, read from the array passed to
        // this method.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                StatisticsUtil.businessEvent(HouseArticleActivity.this,"动态","房产热点-" + articleTypes[position].getArticleTypeName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Page count, titles and fragments all come from articleTypes, so it must be non-null whenever
     * the count is above zero.
     */
    private class MVPAdapter extends FragmentPagerAdapter {
        public MVPAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return articleTypes == null ? 0 : articleTypes.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return articleTypes[position].getArticleTypeName();
        }

        @Override
        public Fragment getItem(int position) {
            Log.i(TAG, "getItem: position=" + position );
            // FragmentPagerAdapter asks for an item only when it holds no fragment for that
            // position; the cache then returns the same instance for repeat requests.
            HouseArticleListFragment fragment = fragmentHashMap.get(position);
            if (fragment == null) {
                fragment = HouseArticleListFragment.newInstance(articleTypes[position].getArticleTypeId());
                fragmentHashMap.put(position, fragment);
            }
            return fragment;
        }
    }

}
