/*
 * Shows a paged list of recommended properties for the project IDs and title given to newInstance.
 * The list is a pull-to-refresh SmoothListView under a toolbar with back and search actions.
 * onCreateView reads the saved city, builds the filter option lists, finds views, attaches
 * listeners and then calls initData, which starts the district and property requests.
 * getPropertyList drives paging through the shared page, isLoadingMore and isLoddinged fields:
 * refresh returns to page 1, and load-more advances one page and steps back when that page fails
 * or comes back empty. Each response fills mData, which the adapter shows, and decides whether
 * load-more stays enabled and whether a padding or no-data view fills the rest of the screen.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.quamevik.sellhousemanager.ui.activity.EstateDetailActivity;
import com.quamevik.sellhousemanager.ui.activity.PropertyQueryActivity;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.DensityUtil;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.SystemUtils;
import com.quamevik.sellhousemanager.view.FilterView;
import com.quamevik.sellhousemanager.view.HeaderAdViewView;
import com.quamevik.sellhousemanager.view.SmoothListView.SmoothListView;
import com.quamevik.sellhousemanager.view.StickyScrollView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * The list's refresh and load-more callbacks and the refreshData hook all lead to getPropertyList,
 * either directly or through initData.
 */
public class PropertyFragmentNewNoFilter extends BaseRefreshFragment implements View.OnClickListener, SmoothListView.ISmoothListViewListener, IRefreshCallBack {

    public static final String QUEST_PROPERTY_DATA_ACTION = "com.quamevik.questPropertydata";

    FrameLayout contentLayout;
    RelativeLayout loadingLayout;
    LinearLayout emptyLayout;

    RecyclerView mPropertyList;
    RelativeLayout mTotalPriceLayout;
    RelativeLayout mHouseStyle;
    RelativeLayout mRegionLayout;
    RelativeLayout mMoreLayout;
    LinearLayout mSearchLayout;
    LinearLayout mStickyView;
    LinearLayout mPlaceholderView;
    StickyScrollView mStickyScrollView;
    SmoothListView smoothListView;

    FilterView fvTopFilter;

    XRefreshView xRefreshView;

    private View itemHeaderAdView;
    /**
     * Sizes and offsets are in dp; the scroll listener overwrites the starting height of 180 with
     * the measured height of the view it tracks.
     */
    private int adViewHeight = 180, adViewTopSpace;
    private int filterViewPosition = 2, filterViewTopSpace;

    private View itemHeaderFilterView;
    private HeaderAdViewView listViewAdHeaderView;

    private PropertyListAdapterNew mAdapter;
    /**
     * Backing list shared with the adapter, so every change here needs notifyDataSetChanged before
     * the list shows it.
     */
    private List<PropertyBean.ItemsBean> mData = new ArrayList<>();

    private int titleViewHeight = 44;
    private boolean isScrollIdle = true;
    private boolean isStickyTop = false;
    private boolean isSmooth = false;
    private int filterPosition = -1;

    /**
     * One-based page number sent with each request; rows fixes the page size at 30 items.
     */
    private int page = 1, rows = 30;
    String recommendProjectIds;
    private String recommendedName;

    /**
     * Becomes true after the first request finishes, whether it succeeds or fails, and then stays
     * true so later requests no longer swap the content for the loading overlay.
     */
    private boolean isLoddinged = false;


    /**
     * Both values travel in the arguments Bundle, which the framework restores when it recreates
     * the fragment, so they are read back in onCreate instead of being set as fields here.
     */
    public static PropertyFragmentNewNoFilter newInstance(String recommendedName,String recommendProjectIds) {
        PropertyFragmentNewNoFilter propertyFragmentNew = new PropertyFragmentNewNoFilter();
        Bundle bundle = new Bundle();
        bundle.putString("recommendProjectIds", recommendProjectIds);
        bundle.putString("recommendedName", recommendedName);
        propertyFragmentNew.setArguments(bundle);
        return propertyFragmentNew;
    }

    /**
     * Runs before onCreateView, so recommendedName is ready when initToolbar sets the title and
     * recommendProjectIds is ready for the first request.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            recommendProjectIds = getArguments().getString("recommendProjectIds");
            recommendedName = getArguments().getString("recommendedName");
        }
    }

    /**
     * Needs the inflated layout and must run before initListeners, which uses locationTv and
     * smoothListView, and before initData, which notifies mAdapter.
     */
    private void initView(View view) {
        initToolbar(view);

        contentLayout = (FrameLayout) view.findViewById(R.id.layout_content);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.layout_loading);

        emptyLayout = (LinearLayout) view.findViewById(R.id.layout_no_data);


        smoothListView = (SmoothListView) view.findViewById(R.id.smoothlist);

        fvTopFilter = (FilterView) view.findViewById(R.id.fv_top_filter);
        fvTopFilter.setVisibility(View.GONE);
        mAdapter = new PropertyListAdapterNew(getActivity(), mData);
        smoothListView.setAdapter(mAdapter);
        // Stores the index of the last header row, read after the adapter is set, so with two
        // headers the value becomes 1.
        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
    }


    TextView locationTv;

    /**
     * Reuses the tv_back text view as the back button by placing the back icon on its right side.
     */
    private void initToolbar(View view) {
        FrameLayout mLeft = (FrameLayout) view.findViewById(R.id.layout_left);
        mLeft.setVisibility(View.VISIBLE);
        locationTv = (TextView) view.findViewById(R.id.tv_back);
        Drawable icoLocation = getResources().getDrawable(R.mipmap.ico_back);

        View mLine = view.findViewById(R.id.line);
        mLine.setVisibility(View.VISIBLE);

        TextView mTiTle = (TextView) view.findViewById(R.id.tv_commTitle);
        mTiTle.setVisibility(View.VISIBLE);
        mTiTle.setText(recommendedName);


        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // the icon's own minimum size first.
        icoLocation.setBounds(0, 0, icoLocation.getMinimumWidth(), icoLocation.getMinimumHeight());
        locationTv.setCompoundDrawables(null, null, icoLocation, null);

        FrameLayout middLE = (FrameLayout) view.findViewById(R.id.layout_middle);
        middLE.setVisibility(View.GONE);

        mSearchLayout = (LinearLayout) view.findViewById(R.id.layout_search);
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    private int mScreenHeight;

    /**
     * Rebuilds the filter model from scratch each time it runs; the district list passed in is the
     * one getDistrict fills when its response arrives.
     */
    private void addData() {
        mScreenHeight = DensityUtil.getWindowHeight(getActivity());
        filterData = new FilterData();
        filterData.setDistrictBeanList(districtBeanList);
        filterData.setTotalPriceList(addTotalPriceToList());
        filterData.setHouseStyleList(addHouseStyleToList());
        filterData.setAreaList(addAreaToList());
        filterData.setTagList(addTagToList());
        filterData.setRightList(addrightToList());
    }

    private List<DistrictBean> districtBeanList = new ArrayList<DistrictBean>();
    private FilterData filterData;
    private int districtId = -1;
    private long startMoney, endMoney;
    private String houseInfo, houseArea;
    private String label, interest;
    private boolean isLoadingMore = false;

    /**
     * 总价
     */
    private List<CommonSelectBean> totalPriceList = new ArrayList<>();
    private String[] totalPriceArray = {"不限", "100万以下", "100-150万", "150-200万", "200-300万", "300-500万", "自定义价格"};


    /**
     * Clears the list and then refills it, so repeated addData calls do not duplicate entries;
     * each entry is created with false. The house style, area, tag and right lists below follow
     * the same pattern.
     */
    private List<CommonSelectBean> addTotalPriceToList() {
        totalPriceList.clear();
        for (int i = 0; i < totalPriceArray.length; i++) {
            CommonSelectBean commonSelectBean = new CommonSelectBean(totalPriceArray[i], false);
            totalPriceList.add(commonSelectBean);
        }
        return totalPriceList;
    }

    /**
     * 居室信息
     */
    private List<CommonSelectBean> houseStyleList = new ArrayList<>();
    private String[] houseStyleArray = {"1室", "2室", "3室", "4室", "5室", "5室以上"};

    private List<CommonSelectBean> addHouseStyleToList() {
        houseStyleList.clear();
        for (int i = 0; i < houseStyleArray.length; i++) {
            CommonSelectBean commonSelectBean = new CommonSelectBean(houseStyleArray[i], false);
            houseStyleList.add(commonSelectBean);
        }
        return houseStyleList;
    }

    /**
     * 面积
     */
    private List<CommonSelectBean> areaList = new ArrayList<>();
    private String[] areaArray = {"50以下", "50-70", "70-90", "90-110", "110-130", "130-150", "150-200", "200以上"};

    private List<CommonSelectBean> addAreaToList() {
        areaList.clear();
        for (int i = 0; i < areaArray.length; i++) {
            CommonSelectBean commonSelectBean = new CommonSelectBean(areaArray[i], false);
            areaList.add(commonSelectBean);
        }
        return areaList;
    }

    /**
     * 标签
     */
    private List<CommonSelectBean> tagList = new ArrayList<>();
    private String[] tagArray = {"刚需精选", "改善房", "地铁沿线", "高绿化率", "学区房"};

    private List<CommonSelectBean> addTagToList() {
        tagList.clear();
        for (int i = 0; i < tagArray.length; i++) {
            CommonSelectBean commonSelectBean = new CommonSelectBean(tagArray[i], false);
            tagList.add(commonSelectBean);
        }
        return tagList;
    }

    /**
     * 产权
     */
    private List<CommonSelectBean> rightList = new ArrayList<>();
    private String[] rightArray = {"70年", "50年", "40年"};

    private List<CommonSelectBean> addrightToList() {
        rightList.clear();
        for (int i = 0; i < rightArray.length; i++) {
            CommonSelectBean commonSelectBean = new CommonSelectBean(rightArray[i], false);
            rightList.add(commonSelectBean);
        }
        return rightList;
    }

    /**
     * Load-more is enabled only when data already exists; on first creation mData is empty, so it
     * starts off until a response with a next page turns it on.
     */
    private void initListeners() {
        locationTv.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);
        smoothListView.setRefreshEnable(true);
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
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //0->空闲状态 1->触屏 2->惯性
                isScrollIdle = scrollState == 0;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Tracks the view while the list is moving, or while the view's top has not gone
                // above the list top (a top offset of zero or more).
                if (!isScrollIdle || adViewTopSpace >= 0) {
                    if (itemHeaderAdView == null) {
                        // The view is looked up once, at child index 1 - firstVisibleItem, which
                        // is the second child when the list is scrolled to the top, and then
                        // cached.
                        itemHeaderAdView = smoothListView.getChildAt(1 - firstVisibleItem);
                    }
                    if (itemHeaderAdView != null) {
                        // getTop and getHeight are in pixels and are converted to dp to match the
                        // units of the other offset fields.
                        adViewTopSpace = DensityUtil.px2dip(getContext(), itemHeaderAdView.getTop());
                        adViewHeight = DensityUtil.px2dip(getContext(), itemHeaderAdView.getHeight());
                    }
                }

            }
        });

        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Log.d("position", mData.size() + " / " + position);
                // Position 0 opens nothing; other positions are shifted down by one to index
                // mData, so tapping row 3 opens mData.get(2).
                if (position >= 1) {
                    EstateDetailActivity.jump2Me(getActivity(), mData.get(position - 1).getCaseId());
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Back closes the host activity; search opens the query screen without expecting a result.
        switch (view.getId()) {
            case R.id.tv_back:
                getActivity().finish();
                break;
            case R.id.layout_search:
                startActivity(new Intent(getActivity(), PropertyQueryActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code OK with request 1001 is handled; the new city replaces the current one,
        // districts are fetched again, and the filters are cleared before the list is requested.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            isChangedCity = true;
            cityName = data.getStringExtra("cityName");
            // If the result has no cityId extra, the id becomes 0.
            cityId = data.getIntExtra("cityId", 0);
            Log.d("city", cityName + "/" + cityId);
            getDistrict(cityId);
            mData.clear();
            clearSelectData();
            getPropertyList(cityId, districtId, "", startMoney, endMoney, houseInfo, houseArea, label, interest);
        }
    }

    /**
     * Resets every filter to its no-filter value: district -1, zero price bounds and empty
     * strings.
     */
    private void clearSelectData() {
        districtId = -1;
        startMoney = 0;
        endMoney = 0;
        houseInfo = "";
        houseArea = "";
        label = "";
        interest = "";
    }

    /**
     * An error leaves districtBeanList as it was; only a response with data replaces it.
     */
    private void getDistrict(int cityId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("cityId", cityId + "");
        HttpService.get("/api/v1/address/district", param, new NetResponse<ArrayList<DistrictBean>>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(NetResult<ArrayList<DistrictBean>> response) {
                if (response.getData() != null) {
                    districtBeanList.clear();
                    // A catch-all entry is put at index 0 before the server's districts, so the
                    // server's first district ends up at index 1.
                    districtBeanList.add(0, new DistrictBean("不限", false));
                    districtBeanList.addAll(response.getData());
                }
            }
        });
    }

    /**
     * The request carries page, rows and recommendProjectIds; the shared page and isLoadingMore
     * fields must be set by the caller before this runs.
     */
    private void getPropertyList(int cityId, int districtId, String caseName, long startMoney, long endMoney, String houseInfo, String houseArea, String label, String interest) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", page + "");
        param.put("rows", rows + "");
          param.put("recommendProjectIds",recommendProjectIds);
        NetWaitingDialogFragment fragment = new NetWaitingDialogFragment();
        HttpService.get("/api/v1/plat/houseCase/getRecommended", param, new NetResponse<PropertyBean>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The overlay hides the content only until the first request finishes; after that,
                // refresh and load-more use the list's own indicators.
                if (!isLoddinged) {
                    contentLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.e("ERROR", e.toString());
                // A failed load-more undoes the page increment from onLoadMore, so the next
                // attempt asks for the same page again.
                if (isLoadingMore) {
                    page -= 1;
                }
                isLoddinged = true;
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                // Both indicators are stopped on every outcome, because the list cannot tell which
                // one is running.
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
            }

            @Override
            public void onResponse(NetResult<PropertyBean> response) {
                isLoddinged = true;
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                smoothListView.stopRefresh();
                smoothListView.stopLoadMore();
                // A page-1 response replaces the list and any later page appends to it, so
                // clearing here keeps a refresh from stacking old rows above new ones.
                if (page == 1) {
                    mData.clear();
                }
                if (response.getData() != null) {
                    // getItems is called on the result without a null check.
                    if (response.getData().getItems().size() > 0) {
                        PropertyBean bean = response.getData();
                        if (!CollectionUtils.isNullList(bean.getItems())) {
                            mData.addAll(bean.getItems());
                            mAdapter.notifyDataSetChanged();
                            // Fresh loads scroll back to the top; load-more keeps the user's
                            // position.
                            if (!isLoadingMore) {
                                smoothListView.smoothScrollToPosition(0);
                            }
                            // Remaining space is the screen height minus 50dp, 45dp, 44dp, 110dp
                            // per item and the status bar. With a dip-to-px factor of 3, a 1920px
                            // screen, a 72px status bar and 3 items, the result is
                            // 1920-150-(135+132+990+72)=441px; with 5 items it is -219, so nothing
                            // is shown.
                            int height = -1;
                            if (getActivity() != null) {
                                //屏幕高度减去顶部各栏、列表和状态栏的高度
                                height = SystemUtils.getScreenHeight(getActivity()) - DensityUtil.dip2px(getContext(), 50)
                                        //列表(一个item高度110)
                                        - (DensityUtil.dip2px(getContext(), 45) + DensityUtil.dip2px(getContext(), 44) + mData.size() * DensityUtil.dip2px(getContext(), 110)
                                        + SystemUtils.getStatusBarHeight(getActivity()));
                            }
                            // The padding view appears only when space is left over and isSelect
                            // is set, and isSelect is then cleared so the padding is used once.
                            if (height > 0 && isSelect) {
                                smoothListView.showContainView();
                                smoothListView.setContainHeight(height);
                                isSelect = false;
                            } else {
                                smoothListView.hideContainView();
                            }
                        }
                        // hasNextPage alone decides whether load-more stays available after a page
                        // with items.
                        if (!bean.isHasNextPage()) {
                            smoothListView.setLoadMoreEnable(false);
                        } else {
                            smoothListView.setLoadMoreEnable(true);
                        }
                    } else {
                        // An empty first page clears the list, while an empty load-more page keeps
                        // the rows already shown.
                        if (!isLoadingMore) {
                            mData.clear();
                        }
                        mAdapter.notifyDataSetChanged();
                        if (!isLoadingMore) {
                            smoothListView.smoothScrollToPosition(0);
                        }
                        int height = -1;
                        if (getActivity() != null) {
                            //屏幕高度减去顶部各栏、列表和状态栏的高度
                            height = SystemUtils.getScreenHeight(getActivity()) - DensityUtil.dip2px(getContext(), 50)
                                    //列表(一个item高度110)
                                    - (DensityUtil.dip2px(getContext(), 45) + DensityUtil.dip2px(getContext(), 44) + mData.size() * DensityUtil.dip2px(getContext(), 110)
                                    + SystemUtils.getStatusBarHeight(getActivity()));
                        }
                        // The same remaining height sizes the no-data view, which appears only
                        // when the list is empty and space is left; otherwise the padding view is
                        // hidden.
                        if (height > 0 && mData.isEmpty()) {
                            smoothListView.showNoDataView();
                            smoothListView.setNoDataHeight(height);
                        } else {
                            smoothListView.hideContainView();
                        }
                        // An empty load-more page steps page back, just as an error does.
                        if (isLoadingMore) {
                            page -= 1;
                        }
                    }
                } else {
                    // A response without data turns load-more off and leaves page unchanged.
                    smoothListView.setLoadMoreEnable(false);
                }
            }
        });
    }

    /**
     * The path is built from the two ints; image URLs that are null or empty are dropped.
     */
    private void getBannerImg(int productName, int activityPosition, final View view) {
        HttpService.get("/v1/activity/detail/" + productName + "/" + activityPosition, new NetResponse<ArrayList<StartupBannerBean>>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                Log.d("DEBUG", "onBefore: onBefore");
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.e("DEBUG", "onError: " + e.toString());
            }

            @Override
            public void onResponse(NetResult<ArrayList<StartupBannerBean>> arrayListNetResult) {
                Log.d("DEBUG", "onResponse: response");
                if (arrayListNetResult.getData() != null) {
                    ArrayList<String> tempList = new ArrayList<String>();
                    for (StartupBannerBean bean : arrayListNetResult.getData()) {
                        if (!TextUtils.isEmpty(bean.getImageUrl1())) {
                            tempList.add(bean.getImageUrl1());
                        }
                    }
                    // The list is replaced only after the loop finishes, so adList never holds a
                    // partial set. The whole build sequence then runs again on the given view in
                    // the same order as onCreateView.
                    adList.clear();
                    adList.addAll(tempList);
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
        // Stops the header's rotation when the view goes away; the check skips this when no header
        // was created.
        if (listViewAdHeaderView != null) {
            listViewAdHeaderView.stopADRotate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A saved chosen city is used first, falling back to the default city; a chosen id counts
        // only when it is greater than zero.
        if (!TextUtils.isEmpty((String) SharedPreferenceUtil.getValue(getContext(), "cityNameChoosed", ""))) {
            cityName = (String) SharedPreferenceUtil.getValue(getContext(), "cityNameChoosed", "");
        } else {
            cityName = (String) SharedPreferenceUtil.getValue(getContext(), "cityName", "");
        }
        if ((int) SharedPreferenceUtil.getValue(getContext(), "cityIdChoosed", -1) > 0) {
            cityId = (int) SharedPreferenceUtil.getValue(getContext(), "cityIdChoosed", -1);
        } else {
            cityId = (int) SharedPreferenceUtil.getValue(getContext(), "cityId", -1);
        }
        caseName = (String) SharedPreferenceUtil.getValue(getContext(), "caseName", "");
        // The order matters: filter data, then views, then listeners that use those views, then
        // initData that uses the adapter.
        View view = inflater.inflate(R.layout.fragment_property_new, container, false);
        addData();
        initView(view);
        initListeners();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always restarts at page 1 and clears the load-more flag, so the
        // response replaces mData.
        page = 1;
        isLoadingMore = false;
        getPropertyList(cityId, districtId, "", startMoney, endMoney, houseInfo, houseArea, label, interest);
    }

    @Override
    public void onLoadMore() {
        // The flag is set before the request so the callbacks know to append, and to step page
        // back on failure or an empty page.
        isLoadingMore = true;
        page += 1;
        getPropertyList(cityId, districtId, "", startMoney, endMoney, houseInfo, houseArea, label, interest);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private boolean isChangedCity = false;
    private boolean isSelect = false;
    private String caseName;
    private List<String> adList = new ArrayList<>();
    private int cityId;
    private String cityName;

    private void initData() {
        // Works out the city as onCreateView does, but also writes the fallback name and id into
        // the chosen-city keys so later reads find them there.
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
        // Resets paging and empties the list before the request, so the response's page-1 branch
        // starts from a clean list.
        page = 1;
        isLoadingMore = false;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        getPropertyList(cityId, districtId, "", startMoney, endMoney, houseInfo, houseArea, label, interest);
    }

    @Override
    public void refreshData() {
        // Outside callers get the same full reload as first creation: the city is read again,
        // districts fetched and page 1 requested.
        initData();
    }
}
