/*
 * Shows the property listing screen: a toolbar with a city label and a search box, four filter
 * buttons, and a vertical RecyclerView of PropertyInfo rows inside a StickyScrollView.
 * onCreateView inflates the layout and then runs initView, initListeners and addData in that
 * order. initView assigns the views and the adapter that the other two methods use, so that order
 * must stay. The fragment is its own click listener: the city label and the search box open other
 * activities, and the filter buttons show short toasts. It is also the callback target for the
 * sticky scroll view's scroll and touch events.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.PropertyListAdapter;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.entity.PropertyInfo;
import com.quamevik.sellhousemanager.ui.activity.ChooseCityActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerQueryActivity;
import com.quamevik.sellhousemanager.ui.activity.EstateDetailActivity;
import com.quamevik.sellhousemanager.view.StickyScrollView;
import com.quamevik.sellhousemanager.widget.RecycleViewDivider;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class PropertyFragment extends BaseFragment implements View.OnClickListener, StickyScrollView.Callbacks {

    RecyclerView mPropertyList;

    PropertyListAdapter mAdapter;

    StickyScrollView mStickyScrollView;

    LinearLayout mStickyView;

    LinearLayout mPlaceholderView;

    XRefreshView xRefreshView;

    TextView locationTv;

    LinearLayout mSearchLayout;

    RelativeLayout mRegionLayout;

    RelativeLayout mTotalPriceLayout;

    RelativeLayout mHouseStyle;

    RelativeLayout mMoreLayout;

    /**
     * The adapter is built over this list in initView. addData changes the list in place and then
     * notifies the adapter.
     */
    List<PropertyInfo> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must come first, because initListeners and addData read locationTv, the filter
        // layouts and mAdapter, which initView assigns. Calling them earlier would throw
        // NullPointerException.
        View view = inflater.inflate(R.layout.fragment_property, container, false);
        initView(view);
        initListeners();
        addData();
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(View view) {
        initToolbar(view);
        initSticky(view);
        mRegionLayout = (RelativeLayout) view.findViewById(R.id.layout_region);
        mTotalPriceLayout = (RelativeLayout) view.findViewById(R.id.layout_total_price);
        mHouseStyle = (RelativeLayout) view.findViewById(R.id.layout_house_style);
        mMoreLayout = (RelativeLayout) view.findViewById(R.id.layout_more);
        mPropertyList = (RecyclerView) view.findViewById(R.id.rlv_property);
        // The adapter is created before the listeners are wired, because initListeners registers
        // the item click handler on it.
        mAdapter = new PropertyListAdapter(getActivity(), mData);
        // Tells RecyclerView that changes to its items never resize the RecyclerView itself, so
        // adapter updates do not force a relayout of the parent.
        mPropertyList.setHasFixedSize(true);
        mPropertyList.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mPropertyList.setLayoutManager(layoutManager);

        // Adds a separator decoration between rows, passing 1 as its size argument and the
        // split_line_color resource as its colour.
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.split_line_color));
        mPropertyList.addItemDecoration(divider);
    }

    private void initToolbar(View view) {
        FrameLayout mLeft = (FrameLayout)view.findViewById(R.id.layout_left);
        mLeft.setVisibility(View.VISIBLE);
        locationTv = (TextView)view.findViewById(R.id.tv_back);
        // Sets a fixed city label in code. A region-menu icon is added to the right of the label.
        locationTv.setText("上海");
        locationTv.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.mipmap.building_region_menu);
        // setCompoundDrawables uses the drawable's existing bounds, unlike the WithIntrinsicBounds
        // variant. Without bounds set here to the drawable's minimum size, the icon would not be
        // drawn.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        locationTv.setCompoundDrawables(null, null, drawable, null);

        FrameLayout mMid = (FrameLayout) view.findViewById(R.id.layout_middle);
        mMid.setVisibility(View.VISIBLE);
        mSearchLayout = (LinearLayout)view.findViewById(R.id.layout_search);
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    private void initSticky(View view) {
        mStickyScrollView = (StickyScrollView) view.findViewById(R.id.sticky_scroll);
        // The fragment receives the scroll view's Callbacks. These are onScrollChanged and the
        // down and up-or-cancel touch events.
        mStickyScrollView.setCallbacks(this);
        mStickyView = (LinearLayout) view.findViewById(R.id.sticky);
        // The listener is never removed, so it runs after every layout pass of the scroll view.
        // Each time, it replays the current scrollY through onScrollChanged, so scroll handling
        // sees the position even when no scroll has happened.
        mStickyScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScrollChanged(mStickyScrollView.getScrollY());
            }
        });
    }

    private void addData() {
        // Clearing first means repeated calls leave exactly ten rows instead of adding another ten
        // each time. All ten entries carry identical field values.
        mData.clear();
        for (int i = 0; i < 10; i++) {
            PropertyInfo propertyInfo = new PropertyInfo("5折优惠",
                    "http://img4.imgtn.bdimg.com/it/u=3052089044,3887933556&fm=21&gp=0.jpg",
                    "水月洞天", "花果山水帘洞交界处","150-200m²",
                    "高级住宅","50000 元/m²");
            mData.add(propertyInfo);
        }
        // Required because mData was changed after it was handed to the adapter; otherwise the
        // list would not redraw.
        mAdapter.notifyDataSetChanged();
    }

    private void initListeners() {
        locationTv.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);
        mRegionLayout.setOnClickListener(this);
        mTotalPriceLayout.setOnClickListener(this);
        mHouseStyle.setOnClickListener(this);
        mMoreLayout.setOnClickListener(this);

        // Any row tap opens EstateDetailActivity with the constant 14, whatever the position. Long
        // presses are ignored.
        mAdapter.setOnItemClickLitener(new PropertyListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                EstateDetailActivity.jump2Me(getActivity(), 14);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is passed to VdsAgent before it is routed by view id.
        VdsAgent.onClick(this, view);
        // tv_back is the id of locationTv, the city label, so that case opens ChooseCityActivity.
        // The search box opens CustomerQueryActivity. The four filter layouts only show a toast
        // naming the filter. Any other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.tv_back:
                Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_search:
                Intent mIntent = new Intent(getActivity(), CustomerQueryActivity.class);
                startActivity(mIntent);
                break;
            case R.id.layout_region:
                VdsAgent.showToast(Toast.makeText(getActivity(), "区域筛选", Toast.LENGTH_SHORT));
                break;
            case R.id.layout_total_price:
                VdsAgent.showToast(Toast.makeText(getActivity(), "总价筛选", Toast.LENGTH_SHORT));
                break;
            case R.id.layout_house_style:
                VdsAgent.showToast(Toast.makeText(getActivity(), "房型筛选", Toast.LENGTH_SHORT));
                break;
            case R.id.layout_more:
                VdsAgent.showToast(Toast.makeText(getActivity(), "更多筛选", Toast.LENGTH_SHORT));
                break;
            default:
                break;
        }
    }

    /**
     * These three callbacks come from StickyScrollView.Callbacks. onScrollChanged is also called
     * from the global layout listener in initSticky.
     */
    @Override
    public void onScrollChanged(int scrollY) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent() {

    }
}
