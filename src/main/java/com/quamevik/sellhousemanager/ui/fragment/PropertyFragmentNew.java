/*
 * Shows a paged, filterable list of property listings for the chosen city, with an advert header
 * and a filter bar that sticks to the top once the list scrolls past it. onCreateView reads the
 * city from preferences, registers a broadcast receiver and starts a banner request. Only when
 * that request ends, by success or error, does the fragment build its filter data, views and
 * listeners and load page one. Filter picks, pull-to-refresh, load-more, a city choice and the
 * broadcast all end in getPropertyList. That method reads the shared page and isLoadingMore fields
 * to decide whether rows are replaced or appended, and whether the page number is rolled back.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.PropertyListAdapterNew;
import com.quamevik.sellhousemanager.base.BaseRefreshFragment;
import com.quamevik.sellhousemanager.base.IRefreshCallBack;
import com.quamevik.sellhousemanager.bean.CommonSelectBean;
import com.quamevik.sellhousemanager.bean.DistrictBean;
import com.quamevik.sellhousemanager.bean.FilterData;
import com.quamevik.sellhousemanager.bean.PropertyBean;
import com.quamevik.sellhousemanager.bean.StartupBannerBean;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.activity.ChooseCityActivity;
import com.quamevik.sellhousemanager.ui.activity.EstateDetailActivity;
import com.quamevik.sellhousemanager.ui.activity.PropertyQueryActivity;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.DensityUtil;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.SystemUtils;
import com.quamevik.sellhousemanager.view.FilterView;
import com.quamevik.sellhousemanager.view.HeaderAdViewView;
import com.quamevik.sellhousemanager.view.HeaderFilterViewView;
import com.quamevik.sellhousemanager.view.SmoothListView.SmoothListView;
import com.quamevik.sellhousemanager.view.StickyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * The fragment is its own click listener for the search box and city label, the list's refresh and
 * load-more listener, and the IRefreshCallBack target whose refreshData reloads from the stored
 * city.
 */
public class PropertyFragmentNew extends BaseRefreshFragment implements View.OnClickListener,
        SmoothListView.ISmoothListViewListener,
        IRefreshCallBack {

    private View view;
    TextView locationTv;
    LinearLayout mSearchLayout;
    FrameLayout contentLayout;
    RelativeLayout loadingLayout;
    LinearLayout emptyLayout;
    SmoothListView smoothListView;
    XRefreshView xRefreshView;
    RecyclerView mPropertyList;

    FilterView fvTopFilter;
    private PropertyListAdapterNew mAdapter;

    private HeaderAdViewView listViewAdHeaderView;
    //列表头 --- > 广告
    private View itemHeaderAdView;//使用方式：获取该View的  top 值判断headerview是否完全滚动离开屏幕
    //列表头 --- > FilterView
    private View itemHeaderFilterView;
    /**
     * Top of the ad header in dp, from onScroll; starts at 0, so the first scroll events are
     * always measured.
     */
    private int adViewTopSpace;


    /**
     * Second list header, holding the in-list copy of the filter bar; its clicks scroll the list
     * so that fvTopFilter takes over.
     */
    private HeaderFilterViewView headerFilterViewView;
    //标题栏高度
    private int titleViewHeight = 44;
    /**
     * Index of the filter tab last tapped; fvTopFilter opens this tab once the bar becomes sticky.
     */
    private int filterPosition = -1;
    /**
     * Set by a tap on the in-list filter bar and cleared in onScroll after the sticky bar has
     * opened the tapped tab, so the tab opens only once per tap.
     */
    private boolean isSmooth = false;
    private int adViewHeight = 180;
    private int filterViewTopSpace;
    /**
     * Adapter position of the in-list filter header; initView recomputes it as the header count
     * minus one, and item clicks subtract it to index mData.
     */
    private int filterViewPosition = 2;

    private String cityName;
    private String caseName;
    private int cityId;

    /**
     * One-based page sent to the server; onRefresh and filter changes reset it to 1, onLoadMore
     * increments it, and failed or empty load-more responses step it back.
     */
    private int page = 1;
    private int rows = 30;
    /**
     * -1 means no district filter, and getPropertyList then leaves districtId out of the request.
     */
    private int districtId = -1;
    private long startMoney;
    private long endMoney;
    private String houseInfo;
    private String houseArea;
    private String label;
    private String interest;

    private List<StartupBannerBean> adList = new ArrayList<>();
    private List<PropertyBean.ItemsBean> mData = new ArrayList<>();
    /**
     * Held so that a second onCreateView can unregister the earlier receiver before registering a
     * new one.
     */
    private RequestPropertyDataReceiver requestPropertyDataReceiver;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A city picked by the user ("cityNameChoosed") wins over the default "cityName"; an empty
        // chosen name falls back to the default.
        if (!TextUtils.isEmpty((String) SharedPreferenceUtil.getValue(getContext(), "cityNameChoosed", ""))) {
            cityName = (String) SharedPreferenceUtil.getValue(getContext(), "cityNameChoosed", "");
        } else {
            cityName = (String) SharedPreferenceUtil.getValue(getContext(), "cityName", "");
        }
        // The same fallback for the id: a chosen id of 0 or less, including the -1 default, means
        // none was picked.
        if ((int) SharedPreferenceUtil.getValue(getContext(), "cityIdChoosed", -1) > 0) {
            cityId = (int) SharedPreferenceUtil.getValue(getContext(), "cityIdChoosed", -1);
        } else {
            cityId = (int) SharedPreferenceUtil.getValue(getContext(), "cityId", -1);
        }
        caseName = (String) SharedPreferenceUtil.getValue(getContext(), "caseName", "");
        view = inflater.inflate(R.layout.fragment_property_new, container, false);
        // View setup is deferred to the banner callback, so the fields set in initView are still
        // null when this method returns.
        getBannerImg(4, 3, view);
        if (requestPropertyDataReceiver != null) {
            // Registered on the activity, not the fragment, so the receiver is also unregistered
            // through the activity in onDestroy.
            getActivity().unregisterReceiver(requestPropertyDataReceiver);
        }
        requestPropertyDataReceiver = new RequestPropertyDataReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quamevik.questPropertydata");
        getActivity().registerReceiver(requestPropertyDataReceiver, intentFilter);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(requestPropertyDataReceiver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Same action string as the filter registered in onCreateView; any broadcast with it reloads
     * the list.
     */
    public static final String QUEST_PROPERTY_DATA_ACTION = "com.quamevik.questPropertydata";
    /**
     * Sent as the houseType request parameter and passed to the search screen; 1 unless set by
     * newInstance.
     */
    private int houseType = 1;

    /**
     * 存放楼盘类型数据
     *
     * @param houseType 楼盘类型
     */
    public static PropertyFragmentNew newInstance(int houseType) {
        PropertyFragmentNew fragment = new PropertyFragmentNew();
        Bundle args = new Bundle();
        args.putInt("houseType", houseType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to 1 when the argument is absent.
            houseType = getArguments().getInt("houseType", 1);
        }
    }

    /**
     * Needs filterData, built by addData, before it runs, and must run before initListeners, which
     * attaches listeners to the views found here.
     */
    private void initView(View view) {
        initToolbar(view);

        contentLayout = (FrameLayout) view.findViewById(R.id.layout_content);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.layout_loading);
        emptyLayout = (LinearLayout) view.findViewById(R.id.layout_no_data);

        smoothListView = (SmoothListView) view.findViewById(R.id.smoothlist);
        fvTopFilter = (FilterView) view.findViewById(R.id.fv_top_filter);
        //筛选项--- > 列表头部
        fvTopFilter.setVisibility(View.INVISIBLE);
        fvTopFilter.setFilterData(getActivity(), filterData);

        listViewAdHeaderView = new HeaderAdViewView(getActivity());
        // adList holds the banners from getBannerImg, or stays empty when that request failed or
        // returned no data.
        listViewAdHeaderView.fillView(adList, smoothListView);

        headerFilterViewView = new HeaderFilterViewView(getActivity());
        headerFilterViewView.fillView(new Object(), smoothListView);

        mAdapter = new PropertyListAdapterNew(getActivity(), mData);
        smoothListView.setAdapter(mAdapter);

        // The filter header is the last header added, so its position is the header count minus
        // one. With three headers, for example, filterViewPosition is 2, and list position 3 maps
        // to mData[0].
        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
    }

    RelativeLayout mRegionLayout, mTotalPriceLayout, mHouseStyle, mMoreLayout;
    private FilterData filterData;
    StickyScrollView mStickyScrollView;
    LinearLayout mStickyView;
    LinearLayout mPlaceholderView;
    private int mScreenHeight;
    private boolean isScrollIdle = true;
    private boolean isStickyTop = false;

    /**
     * Resolves the city name with the same fallback as onCreateView and shows it on the location
     * label; tapping the label opens city selection with request code 1001.
     */
    private void initToolbar(View view) {
        locationTv = (TextView) view.findViewById(R.id.tv_back);
        FrameLayout mMid = (FrameLayout) view.findViewById(R.id.layout_middle);
        mMid.setVisibility(View.VISIBLE);
        mSearchLayout = (LinearLayout) view.findViewById(R.id.layout_search);
        mSearchLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty((String) SharedPreferenceUtil.getValue(getContext(), "cityNameChoosed", ""))) {
            cityName = (String) SharedPreferenceUtil.getValue(getContext(), "cityNameChoosed", "");
        } else {
            cityName = (String) SharedPreferenceUtil.getValue(getContext(), "cityName", "");
        }
        locationTv.setText(cityName);
        // initListeners later replaces this listener with the fragment itself; both open
        // ChooseCityActivity for request code 1001.
        locationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChooseCityActivity.class);
                startActivityForResult(intent, 1001);
            }
        });

    }

    /**
     * Builds the option lists the filter bar shows. The district list is the shared
     * districtBeanList field, which getDistrict refills in place once its response arrives.
     */
    private void addData() {
        // mScreenHeight is set here but is not read anywhere in this class.
        mScreenHeight = DensityUtil.getWindowHeight(getActivity());
        filterData = new FilterData();
        filterData.setDistrictBeanList(districtBeanList);
        filterData.setTotalPriceList(addTotalPriceToList());
        filterData.setHouseStyleList(addHouseStyleToList());
        filterData.setAreaList(addAreaToList());
        filterData.setTagList(addTagToList());
        filterData.setRightList(addrightToList());
    }

    private List<CommonSelectBean> totalPriceList = new ArrayList<>();
    private List<CommonSelectBean> houseStyleList = new ArrayList<>();
    private List<CommonSelectBean> areaList = new ArrayList<>();
    private List<CommonSelectBean> tagList = new ArrayList<>();
    private List<CommonSelectBean> rightList = new ArrayList<>();
    private List<DistrictBean> districtBeanList = new ArrayList<>();
    /**
     * Labels only: each becomes an unselected CommonSelectBean, and the values sent to the server
     * come from FilterView's callbacks.
     */
    private String[] totalPriceArray = new String[]{"不限", "100万以下", "100-150万", "150-200万", "200-300万", "300-500万", "自定义价格"};
    private String[] houseStyleArray = new String[]{"1室", "2室", "3室", "4室", "5室", "5室以上"};
    private String[] areaArray = new String[]{"50以下", "50-70", "70-90", "90-110", "110-130", "130-150", "150-200", "200以上"};
    private String[] tagArray = new String[]{"刚需精选", "改善房", "地铁沿线", "高绿化率", "学区房"};
    private String[] rightArray = new String[]{"70年", "50年", "40年"};

    /**
     * Clears the list before refilling it, so repeated addData calls never duplicate entries; the
     * four methods below work the same way.
     */
    private List<CommonSelectBean> addTotalPriceToList() {
        totalPriceList.clear();
        for (int i = 0; i < totalPriceArray.length; i++) {
            CommonSelectBean commonSelectBean = new CommonSelectBean(totalPriceArray[i], false);
            totalPriceList.add(commonSelectBean);
        }
        return totalPriceList;
    }

    private List<CommonSelectBean> addHouseStyleToList() {
        houseStyleList.clear();
        for (int i = 0; i < houseStyleArray.length; i++) {
            CommonSelectBean commonSelectBean = new CommonSelectBean(houseStyleArray[i], false);
            houseStyleList.add(commonSelectBean);
        }
        return houseStyleList;
    }

    private List<CommonSelectBean> addAreaToList() {
        areaList.clear();
        for (int i = 0; i < areaArray.length; i++) {
            CommonSelectBean commonSelectBean = new CommonSelectBean(areaArray[i], false);
            areaList.add(commonSelectBean);
        }
        return areaList;
    }

    private List<CommonSelectBean> addTagToList() {
        tagList.clear();
        for (int i = 0; i < tagArray.length; i++) {
            CommonSelectBean commonSelectBean = new CommonSelectBean(tagArray[i], false);
            tagList.add(commonSelectBean);
        }
        return tagList;
    }

    private List<CommonSelectBean> addrightToList() {
        rightList.clear();
        for (int i = 0; i < rightArray.length; i++) {
            CommonSelectBean commonSelectBean = new CommonSelectBean(rightArray[i], false);
            rightList.add(commonSelectBean);
        }
        return rightList;
    }


    /**
     * Marks that a filter tab was tapped, so the next successful load may add the bottom padding
     * view; the load clears it once the padding is shown.
     */
    private boolean isSelect = false;

    /**
     * Note : 初始化监听
     */
    private void initListeners() {
        locationTv.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);

        headerFilterViewView.setOnFilterClickListener(new HeaderFilterViewView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                isSelect = true;
                filterPosition = position;
                Log.d("DEBUG", filterPosition + "");
                isSmooth = true;
                Log.d("DEBUG", "假的点击");
                // Free space under the rows: screen height minus 50, 45 and 44 dp, the status bar
                // and 110 dp per loaded item. With 3 items that is 330 dp of rows. A positive
                // result is used as the height of a padding view, so the list can still scroll the
                // filter header to the top.
                int containHeight = SystemUtils.getScreenHeight(getActivity()) - DensityUtil.dip2px(getContext(), 50) - (DensityUtil.dip2px(getContext(), 45) + DensityUtil.dip2px(getContext(), 44) + (mData.size() * DensityUtil.dip2px(getContext(), 110)) + SystemUtils.getStatusBarHeight(getActivity()));
                Log.d("DEBUG", "onFilterClick: " + containHeight + "////" + SystemUtils.getScreenHeight(getActivity()) + "////" + ((DensityUtil.dip2px(getContext(), 45)) * 2) + "////" + (mData.size() * DensityUtil.dip2px(getContext(), 110)) + "////" + SystemUtils.getStatusBarHeight(getActivity()));
                if (containHeight > 0) {
                    if (mData.size() > 0) {
                        // With rows present the padding view is used; with none, the no-data view
                        // gets the same height.
                        smoothListView.showContainView();
                        smoothListView.setContainHeight(containHeight);
                    } else {
                        smoothListView.showNoDataView();
                        smoothListView.setNoDataHeight(containHeight);
                    }
                } else {
                    smoothListView.hideContainView();
                }

                Log.i("onFilterClick", "onFilterClick: smoothScrollToPositionFromTop");
                // setSelection after the smooth scroll jumps straight to the header. The onScroll
                // calls that follow find the header at the top, make the bar sticky and, because
                // isSmooth is set, open the tapped tab.
                smoothListView.smoothScrollToPositionFromTop(filterViewPosition, DensityUtil.dip2px(getContext(), 0));
                smoothListView.setSelection(filterViewPosition);
            }
        });
        fvTopFilter.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                isSelect = true;
                // Taps on the sticky bar only act while it is sticky. If the in-list header is
                // still more than 3 dp below the top, the list is scrolled so the header lines up
                // under it.
                if (isStickyTop) {
                    filterPosition = position;
                    Log.d("DEBUG", filterPosition + "");
                    fvTopFilter.showFilterLayout(position);
                    if (filterViewTopSpace > 3) {
                        smoothListView.smoothScrollToPositionFromTop(filterViewPosition, DensityUtil.dip2px(getContext(), 0));
                    }
                    Log.d("DEBUG", "真的点击");
                }
            }
        });

        fvTopFilter.setOnItemRegionClickListener(new FilterView.OnItemRegionClickListener() {
            @Override
            public void onItemRegionClick(int districtid) {
                // Index 0 is the "不限" entry that getDistrict puts first, so it clears the district
                // filter. Any other index is looked up in the district list for its district id.
                if (districtid != 0) {
                    districtId = filterData.getDistrictBeanList().get(districtid).districtId;
                } else {
                    districtId = -1;
                }
                // A new filter starts again at page 1, so the response replaces mData instead of
                // appending to it.
                page = 1;
                isLoadingMore = false;
                getPropertyList(cityId, districtId, "", startMoney, endMoney, houseInfo, houseArea, label, interest);
            }
        });

        fvTopFilter.setOnItemTotalPriceClickListener(new FilterView.OnItemTotalPriceClickListener() {
            @Override
            public void onItemTotalPriceClick(long startMoneyTemp, long endMoneyTemp) {
                // Both bounds are kept as given; getPropertyList sends them only when endMoney is
                // non-zero.
                startMoney = startMoneyTemp;
                endMoney = endMoneyTemp;
                page = 1;
                isLoadingMore = false;
                getPropertyList(cityId, districtId, "", startMoney, endMoney, houseInfo, houseArea, label, interest);
            }
        });

        fvTopFilter.setOnItemHouseStyleClickListener(new FilterView.OnItemHouseStyleClickListener() {
            @Override
            public void onItemHouseStyleClick(String houseTemp) {
                houseInfo = houseTemp;
                page = 1;
                isLoadingMore = false;
                getPropertyList(cityId, districtId, "", startMoney, endMoney, houseInfo, houseArea, label, interest);
            }
        });

        fvTopFilter.setOnItemMoreClickListener(new FilterView.OnItemMoreClickListener() {
            @Override
            public void onItemMoreClick(String areaTemp, String tagTemp, String rightTemp) {
                // All three values from the "more" panel are replaced together, so an empty one
                // clears that filter, because getPropertyList leaves empty strings out.
                houseArea = areaTemp;
                label = tagTemp;
                interest = rightTemp;
                page = 1;
                isLoadingMore = false;
                getPropertyList(cityId, districtId, "", startMoney, endMoney, houseInfo, houseArea, label, interest);
            }
        });

        smoothListView.setRefreshEnable(true);
        // Load-more is off until rows exist; each response then sets it from hasNextPage.
        if (mData.size() > 0) {
            smoothListView.setLoadMoreEnable(true);
        } else {
            smoothListView.setLoadMoreEnable(false);
        }
        smoothListView.setSmoothListViewListener(this);

        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {

            @Override
            public void onSmoothScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // 0, 1 and 2 are AbsListView's idle, touch-scroll and fling states; only the idle
                // state lets onScroll skip its measuring.
                switch (scrollState) {
                    case 0:
                        isScrollIdle = true;
                        break;
                    case 1:
                        isScrollIdle = false;
                        break;
                    case 2:
                        isScrollIdle = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i("onScroll", "onScroll:begin-- ");
                // Measures while the list is moving, or while the ad header's last top is at or
                // below the list top. When idle with the ad header partly scrolled off, nothing is
                // recomputed.
                if (!isScrollIdle || adViewTopSpace >= 0) {
                    if (itemHeaderAdView == null) {
                        // The ad header is taken to be at adapter position 1, so its child index
                        // is 1 minus firstVisibleItem. Once that index is out of range, getChildAt
                        // returns null and the view stays unset.
                        itemHeaderAdView = smoothListView.getChildAt(1 - firstVisibleItem);
                    }
                    if (itemHeaderAdView != null) {
                        adViewTopSpace = DensityUtil.px2dip(getContext(), itemHeaderAdView.getTop());
                        adViewHeight = DensityUtil.px2dip(getContext(), itemHeaderAdView.getHeight());
                    }

                    if (itemHeaderFilterView == null) {
                        // Same approach for the filter header, at child index filterViewPosition
                        // minus firstVisibleItem.
                        itemHeaderFilterView = smoothListView.getChildAt(filterViewPosition - firstVisibleItem);
                    }
                    if (itemHeaderFilterView != null) {
                        filterViewTopSpace = DensityUtil.px2dip(getContext(), itemHeaderFilterView.getTop());
                    }
                    Log.i("onScroll", "onScroll: filterViewTopSpace=" + filterViewTopSpace);
                    // A positive top means the in-list filter header is still below the list top,
                    // so the sticky copy stays hidden; at 0 or above the top, the sticky copy is
                    // shown instead.
                    if (filterViewTopSpace > 0) {
                        isStickyTop = false;
                        fvTopFilter.setVisibility(View.INVISIBLE);
                        Log.i("onScroll", "onScroll: fvTopFilter  INVISIBLE");
                    } else {
                        isStickyTop = true;
                        fvTopFilter.setVisibility(View.VISIBLE);
                    }
                    // Once the first visible row is past the filter header, the sticky bar is kept
                    // showing whatever top was last measured.
                    if (firstVisibleItem > filterViewPosition) {
                        isStickyTop = true;
                        fvTopFilter.setVisibility(View.VISIBLE);
                    }

                    // Finishes a tap on the in-list filter bar: the tab opens only after the
                    // scroll has made the bar sticky.
                    if (isSmooth && isStickyTop) {
                        isSmooth = false;
                        fvTopFilter.showFilterLayout(filterPosition);
                    }
                    fvTopFilter.setStickyTop(isStickyTop);
                }
            }
        });

        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("position", mData.size() + " / " + position);

                // Rows above and including the filter header are headers. Position
                // filterViewPosition + 1 maps to mData[0]; with filterViewPosition 2, a tap at
                // position 5 opens the detail screen for mData[2].
                if (position >= (filterViewPosition + 1)) {
                    EstateDetailActivity.jump2Me(getActivity(), mData.get(position - (filterViewPosition + 1)).getCaseId());
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:  //搜索
                PropertyQueryActivity.queryWithHoustType(getActivity(), houseType);
                break;
            case R.id.tv_back: // 城市选择
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChooseCityActivity.class);
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Choose City
                case 1001:
                    // Read by the next successful list response, which then resets the sticky
                    // bar's selections and reloads its options.
                    isChangedCity = true;
                    fvTopFilter.setVisibility(View.GONE);
                    cityName = data.getStringExtra("cityName");
                    cityId = data.getIntExtra("cityId", 0);
                    locationTv.setText(cityName);
                    // The district request runs without waiting; clearSelectData drops every
                    // filter, so the list request below asks for the whole new city from page 1.
                    getDistrict(cityId);
                    mData.clear();
                    clearSelectData();
                    page = 1;
                    getPropertyList(cityId, districtId, "", startMoney,
                            endMoney, houseInfo, houseArea, label, interest);
                    break;
            }
        }
    }
    private boolean isChangedCity = false;
    /**
     * Puts every filter back to the value getPropertyList leaves out of the request: -1 district,
     * 0 price and empty strings.
     */
    private void clearSelectData(){
        districtId = -1;
        startMoney = 0;
        endMoney = 0;
        houseInfo = "";
        houseArea = "";
        label = "";
        interest = "";
    }
    /**
     * Requests the districts of a city and replaces districtBeanList with a "不限" entry followed by
     * the returned districts. A null result or an error leaves the old list as it was.
     */
    private void getDistrict(int cityId) {
        Map<String, String> param = new HashMap<>();
        param.put("cityId", cityId + "");

        HttpService.get("/api/v1/address/district", param,
                new NetResponse<ArrayList<DistrictBean>>() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(NetResult<ArrayList<DistrictBean>> districtBeanArrayList) {
                        if (districtBeanArrayList.getData() != null) {
                            districtBeanList.clear();
                            // The "不限" entry at index 0 is the one the region callback treats as
                            // no district filter.
                            districtBeanList.add(0, new DistrictBean("不限", false));
                            districtBeanList.addAll(districtBeanArrayList.getData());
                        }
                    }
                });
    }

    private boolean isLoddinged = false;

    /**
     * 请求物业数据
     */
    //districtId, startMoney, endMoney, houseInfo,houseArea, label, interest
    private void getPropertyList(int cityId, int districtId, final String caseName, long startMoney, long endMoney,
                                 String houseInfo, String houseArea, String label, String interest) {
        Map<String, String> param = new HashMap<>();
        param.put("page", page + "");
        param.put("rows", rows + "");
        param.put("cityId", cityId + "");
        // Optional filters are added only when set. For example, startMoney 100 with endMoney 150
        // sends both bounds, while endMoney 0 sends neither, whatever startMoney holds.
        if (districtId != -1) {
            param.put("districtId", districtId + "");
        }
        // caseName is always sent; every caller here passes an empty string.
        param.put("caseName", caseName);
        if (endMoney != 0) {
            param.put("startMoney", startMoney + "");
            param.put("endMoney", endMoney + "");
        }
        if (!TextUtils.isEmpty(houseInfo)) {
            param.put("houseInfo", houseInfo);
        }
        if (!TextUtils.isEmpty(houseArea)) {
            param.put("houseArea", houseArea);
        }
        if (!TextUtils.isEmpty(label)) {
            param.put("label", label);
        }
        if (!TextUtils.isEmpty(interest)) {
            param.put("interest", interest);
        }
        param.put("houseType", houseType + "");
        new NetWaitingDialogFragment();
        HttpService.get("/api/v1/app/case", param,
                new NetResponse<PropertyBean>(
                ) {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The full-screen loading layout appears only until the first request
                        // finishes; later requests rely on the list's own refresh and load-more
                        // indicators.
                        if (!isLoddinged) {
                            contentLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("ERROR", e.toString());
                        smoothListView.stopRefresh();
                        smoothListView.stopLoadMore();
                        // A failed load-more undoes its page++, so the next load-more asks for the
                        // same page again.
                        if (isLoadingMore) {
                            page = page - 1;
                        }
                        isLoddinged = true;
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(NetResult<PropertyBean> propertyBeanNetResult) {
                        isLoddinged = true;
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        smoothListView.stopRefresh();
                        smoothListView.stopLoadMore();
                        // Page 1 always replaces the list; later pages append to it.
                        if (page == 1) {
                            mData.clear();
                        }

                        if (propertyBeanNetResult.getData() != null) {
                            if (propertyBeanNetResult.getData().getItems().size() > 0) {
                                PropertyBean bean = propertyBeanNetResult.getData();
                                if (!CollectionUtils.isNullList(bean.getItems())) {
                                    mData.addAll(bean.getItems());
                                    mAdapter.notifyDataSetChanged();
                                    // The sticky bar is hidden after new rows arrive; onScroll
                                    // shows it again once the filter header reaches the top.
                                    fvTopFilter.setVisibility(View.GONE);
                                    // After a city change, the bar's selections are reset and its
                                    // options reloaded from filterData, whose district list
                                    // getDistrict refills.
                                    if (isChangedCity){
                                        fvTopFilter.resetFilterStatus();
                                        fvTopFilter.setFilterData(getActivity(), filterData);
                                        isChangedCity = false;
                                    }

                                    // A refresh or filter change goes back to the top; a load-more
                                    // keeps the current scroll position.
                                    if (!isLoadingMore) {
                                        smoothListView.smoothScrollToPosition(0);
                                    }
                                    int containHeight = -1;
                                    if (getActivity() != null) {
                                        containHeight = SystemUtils.getScreenHeight(getActivity()) - DensityUtil.dip2px(getContext(), 50) - (DensityUtil.dip2px(getContext(), 45) + DensityUtil.dip2px(getContext(), 44) + (mData.size() * DensityUtil.dip2px(getContext(), 110)) + SystemUtils.getStatusBarHeight(getActivity()));

                                    }
                                    // The padding view is added only when a filter tab was tapped
                                    // and the rows don't fill the screen; isSelect is then
                                    // cleared, so later loads hide it.
                                    if (containHeight > 0 && isSelect) {
                                        smoothListView.showContainView();
                                        smoothListView.setContainHeight(containHeight);
                                        isSelect = false;
                                    } else {
                                        smoothListView.hideContainView();
                                    }
                                }

                                // Load-more stays on only while the server reports another page.
                                if (!bean.isHasNextPage()) {
                                    smoothListView.setLoadMoreEnable(false);
                                } else {
                                    smoothListView.setLoadMoreEnable(true);
                                }
                            } else {
                                // Handles an empty page. For a refresh or filter change, the list
                                // is emptied and the no-data view fills the free space. For a
                                // load-more, the rows are kept, the page is stepped back and
                                // load-more is turned off.
                                if (!isLoadingMore) {
                                    mData.clear();
                                }
                                mAdapter.notifyDataSetChanged();
                                if (!isLoadingMore) {
                                    smoothListView.smoothScrollToPosition(0);
                                }
                                int containHeight = -1;
                                if (getActivity() != null) {
                                    containHeight = SystemUtils.getScreenHeight(getActivity()) - DensityUtil.dip2px(getContext(), 50) - (DensityUtil.dip2px(getContext(), 45) + DensityUtil.dip2px(getContext(), 44) + (mData.size() * DensityUtil.dip2px(getContext(), 110)) + SystemUtils.getStatusBarHeight(getActivity()));
                                }
                                if (containHeight > 0) {
                                    smoothListView.showNoDataView();
                                    smoothListView.setNoDataHeight(containHeight);
                                } else {
                                    smoothListView.hideContainView();
                                }
                                if (isLoadingMore) {
                                    page = page - 1;
                                    smoothListView.setLoadMoreEnable(false);
                                }

                            }
                        } else {
                            smoothListView.setLoadMoreEnable(false);
                        }
                    }
                });
    }

    /**
     * The two numbers become path segments of the banner request. Every outcome (an error, null
     * data or a banner list) runs addData, initView, initListeners and initData once, in that
     * order; the only difference is whether adList is replaced first.
     */
    private void getBannerImg(int productName, int activityPosition, final View view) {

        HttpService.get("/v1/activity/detail/" + productName + "/" + activityPosition,
                new NetResponse<ArrayList<StartupBannerBean>>() {


                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        Log.d("DEBUG", "onBefore: onBefore");
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("DEBUG", "onError: " + e.toString());
                        addData();
                        initView(view);
                        initListeners();
                        initData();
                    }

                    @Override
                    public void onResponse(NetResult<ArrayList<StartupBannerBean>> arrayListNetResult) {
                        if (arrayListNetResult.getData() == null) {
                            addData();
                            initView(view);
                            initListeners();
                            initData();
                        }
                        if (arrayListNetResult.getData() != null) {
                            adList.clear();
                            // adList is replaced by the server's list before initView hands it to
                            // the ad header.
                            adList = arrayListNetResult.getData();
                            addData();
                            initView(view);
                            initListeners();
                            initData();

                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad header exists only after the banner callback ran, so it can still be null here.
        if (listViewAdHeaderView != null) {
            listViewAdHeaderView.stopADRotate();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        isLoadingMore = false;
        getPropertyList(cityId, districtId, "", startMoney, endMoney,
                houseInfo, houseArea, label, interest);
    }

    private boolean isLoadingMore = false;

    @Override
    public void onLoadMore() {
        isLoadingMore = true;
        page++;
        getPropertyList(cityId, districtId, "", startMoney, endMoney,
                houseInfo, houseArea, label, interest);
    }

    /**
     * Reloads from the stored city. A city from the fallback keys is also saved under the
     * "Choosed" keys, so later reads use it directly. The adapter must already exist, because
     * notifyDataSetChanged is called on it.
     */
    private void initData() {

        if (!TextUtils.isEmpty((String) SharedPreferenceUtil.getValue(getContext(), "cityNameChoosed", ""))) {
            cityName = (String) SharedPreferenceUtil.getValue(getContext(), "cityNameChoosed", "");
        } else {
            cityName = (String) SharedPreferenceUtil.getValue(getContext(), "cityName", "");
            SharedPreferenceUtil.setValue(getActivity(), "cityNameChoosed", cityName);
        }
        if ((int) SharedPreferenceUtil.getValue(getContext(), "cityIdChoosed", -1) > 0) {
            cityId = (int) SharedPreferenceUtil.getValue(getContext(), "cityIdChoosed", -1);
        } else {
            cityId = (int) SharedPreferenceUtil.getValue(getContext(), "cityId", -1);
            SharedPreferenceUtil.setValue(getActivity(), "cityIdChoosed", cityId);
        }
        getDistrict(cityId);
        page = 1;
        isLoadingMore = false;
        // Emptying mData and notifying the adapter before the request clears the old rows while
        // the new page loads.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        getPropertyList(cityId, districtId, "", startMoney, endMoney,
                houseInfo, houseArea, label, interest);
    }

    @Override
    public void refreshData() {
        initData();
    }

    /**
     * Reacts to the "com.quamevik.questPropertydata" broadcast. Once views are built (the adapter
     * is set) it reloads the data. Before that, it starts the banner request again, whose callback
     * builds the views and loads the list.
     */
    private class RequestPropertyDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAdapter != null) {
                initData();
            } else {
                getBannerImg(4, 3, view);
            }
        }
    }
}
