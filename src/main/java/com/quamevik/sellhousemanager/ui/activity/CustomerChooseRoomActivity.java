/*
 * Lets the user browse the rooms of one building, unit by unit and floor by floor. The building id
 * and name arrive as intent extras; the unit list is fetched, one tab is built per unit, and the
 * first unit's embedded apartment data fills the floor list at once. Choosing another tab,
 * directly or from the "more" popup grid, fetches that unit's apartments by id. Each load rebuilds
 * three parallel collections (floor-to-apartments maps, floor statuses and sidebar index words),
 * updates the header figures and refreshes the sidebar index. posIndex remembers the selected unit
 * so the popup can highlight it.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.ApartmentAdapter;
import com.quamevik.sellhousemanager.adapter.UnitAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.Apartment;
import com.quamevik.sellhousemanager.bean.Floor;
import com.quamevik.sellhousemanager.bean.Unit;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.quamevik.sellhousemanager.view.SideBarListView;
import com.quamevik.sellhousemanager.widget.SupportPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class CustomerChooseRoomActivity extends BaseActivity {
    public static final String APARTMENT_ID = "APARTMENT_ID";
    public static final String APARTMENT_BOTTOM_PRICE = "APARTMENT_BOTTOM_PRICE";
    public static final String APARTMENT_SURFACE_PRICE = "APARTMENT_SURFACE_PRICE";
    public static final String APARTMENT_AREA = "APARTMENT_AREA";
    public static final String APARTMENT_NAME = "APARTMENT_NAME";

    private List<String> indexWords;
    private SideBarListView sideBarListView;
    /**
     * One single-entry map per floor, keyed by floor name, kept in step with statusList and
     * indexWords; it is shared with apartmentAdapter, which is notified after each rebuild.
     */
    private List<HashMap<String, ArrayList<Apartment>>> list = new ArrayList<>();
    private TextView tv_not_sold_count, tv_sold_count, tv_sold_percentage, tv_not_sold_percentage, tv_not_open_percentage;
    private ApartmentAdapter apartmentAdapter;
    private TabLayout tab_unit;
    private View layout_more;
    private ArrayList<Unit> mUnitlist = new ArrayList<>();
    private UnitAdapter moreUnitAdapter;
    private SupportPopupWindow morePopupWindow;
    /**
     * Position of the last selected unit tab, used to highlight the matching cell when the
     * more-units popup opens.
     */
    private int posIndex = 0;
    private int type;
    private List<Integer> statusList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_choose_room);
        setTitle("选择房间");
        // type stays 0 when the activity is started without extras.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
        }
        initView();
        ininEvent();
    }

    private void initView() {
        sideBarListView = (SideBarListView) findViewById(R.id.sidebar_listview);
        // Header holding the sales figures, the unit tabs and the more button; as a ListView
        // header it scrolls with the floors and takes list position 0.
        View view = getLayoutInflater().inflate(R.layout.item_customer_room_header, null);

        tv_not_sold_count = (TextView) view.findViewById(R.id.tv_not_sold_count);
        tv_sold_count = (TextView) view.findViewById(R.id.tv_not_sold_count);
        tv_sold_percentage = (TextView) view.findViewById(R.id.tv_sold_percentage);
        tv_not_sold_percentage = (TextView) view.findViewById(R.id.tv_not_sold_percentage);
        tv_not_open_percentage = (TextView) view.findViewById(R.id.tv_not_open_percentage);
        String buildingName = getIntent().getStringExtra("buildingName");
        // Replaces the title set in onCreate with the building name extra.
        setTitle(buildingName);
        tab_unit = (TabLayout) view.findViewById(R.id.tab_unit);
        layout_more = view.findViewById(R.id.layout_more);

        sideBarListView.getListview().addHeaderView(view);
        apartmentAdapter = new ApartmentAdapter(this, list,statusList);
        sideBarListView.setIndexAdapter(apartmentAdapter);
        // Started only after the adapter and header views exist, since both network callbacks
        // write into them.
        initData();
    }


    private void initData() {
        list.clear();
        indexWords = new ArrayList<>();
        indexWords.add("#");
        // A missing extra gives 0, so the request then goes to getUnit/0.
        final int buildingId = getIntent().getIntExtra("buildingId", 0);
        loadUnitData(buildingId + "");

    }

    private void loadUnitData(String buildingId) {
        String url = "/api/v1/app/model/getUnit/" + buildingId;

        HttpService.get(url, new NetResponse<ArrayList<Unit>>() {
            @Override
            public void onError(Call call, Exception e) {
                Log.e(TAG, "onError: " + e.toString());
                Toast.makeText(CustomerChooseRoomActivity.this, "获取楼栋列表失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(NetResult<ArrayList<Unit>> response) {
                if (response.getCode() == 0) {
                    onLoadUnitDataSuccess(response.getData());
                } else {
                    Log.e(TAG, "onResponse: 失败 code=" + response.getCode() + " msg=" + response.getMsg());
                    Toast.makeText(CustomerChooseRoomActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void loadApartmentData(String unitId) {
        String url = "/api/v1/app/model/getApt/" + unitId;
        HttpService.get(url, new NetResponse<Unit.ApartmentBean>() {
            @Override
            public void onError(Call call, Exception e) {
                Log.e(TAG, "onError: " + e.toString());
                Toast.makeText(CustomerChooseRoomActivity.this, "获取房间列表失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(NetResult<Unit.ApartmentBean> response) {
                if (response.getCode() == 0) {
                    onLoadApartmentDataSuccess(response.getData());
                } else {
                    Log.e(TAG, "onResponse: 失败 code=" + response.getCode() + " msg=" + response.getMsg());
                    Toast.makeText(CustomerChooseRoomActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void onLoadApartmentDataSuccess(Unit.ApartmentBean apartmentBean) {
        initApartmentData(apartmentBean);
    }

    private void onLoadUnitDataSuccess(ArrayList<Unit> unitlist) {
        mUnitlist.clear();
        if (unitlist != null) {
            mUnitlist.addAll(unitlist);
        }

        // Old tabs are removed and the more button hidden first, so a reload with fewer units
        // keeps no stale tabs.
        tab_unit.removeAllTabs();
        layout_more.setVisibility(View.GONE);

        if (mUnitlist != null && mUnitlist.size() > 0) {

            int length = mUnitlist.size();

            // With more than five units the tabs scroll and 72dp of right padding is reserved
            // while layout_more is visible; with five or fewer they share the width and the
            // padding is removed.
            if (mUnitlist.size() > 5) {
                layout_more.setVisibility(View.VISIBLE);
                tab_unit.setTabMode(TabLayout.MODE_SCROLLABLE);
                tab_unit.setPadding(0, 0, PxUtils.dpToPx(72, this), 0);
            } else {
                tab_unit.setTabMode(TabLayout.MODE_FIXED);
                tab_unit.setPadding(0, 0, 0, 0);
            }

            for (int i = 0; i < length; i++) {
                Unit unit = mUnitlist.get(i);
                tab_unit.addTab(tab_unit.newTab().setText(unit.getUnitName()));
            }
            // The first unit is shown from the apartment data that came with the unit list,
            // without a separate getApt request.
            Unit.ApartmentBean apartmentBean = mUnitlist.get(0).getApartment();
            initApartmentData(apartmentBean);
        }
    }

    private void initApartmentData(Unit.ApartmentBean apartmentBean) {

        // Null data or null floors keep the previous collections and header text, but the adapter
        // and sidebar are still refreshed below.
        if (apartmentBean != null && apartmentBean.getFloors() != null) {

            indexWords.clear();
            list.clear();
            statusList.clear();

            List<Floor> floors = apartmentBean.getFloors();
            // The map, index word and status for a floor are appended together, so position i in
            // list, indexWords and statusList always describes the same floor.
            for (Floor floor : floors) {
                HashMap<String, ArrayList<Apartment>> map = new HashMap<String, ArrayList<Apartment>>();
                String floorName = floor.getFloor();
                map.put(floorName, floor.getAptInfos());
                indexWords.add(floorName);
                list.add(map);
                statusList.add(floor.getStatus());
            }
            tv_not_sold_percentage.setText(apartmentBean.getNotSoldCount() + "套  " + apartmentBean.getNotSoldPercentage() + "%");
            tv_sold_percentage.setText(apartmentBean.getSoldCount() + "套  " + apartmentBean.getSoldPercentage() + "%");
            tv_not_open_percentage.setText(apartmentBean.getNotOpenCount() + "套  " + apartmentBean.getNotOpenPercentage() + "%");
        }
        apartmentAdapter.notifyDataSetChanged(); //数据刷新时务必调用此方法刷新索引界面
        // Must come after indexWords is rebuilt, since handleWords samples from it.
        sideBarListView.getSidebar().setWords(handleWords());

    }


    // Thins out the sidebar index so it shows only about 30 entries
    private String[] handleWords() {
        int div = 1;
        List<String> strings = new ArrayList<>();
        if (indexWords.size() > 30) {
            // div is the step between sampled names: up to 30 names gives 1, 31 to 59 gives 2, 60
            // to 89 gives 3. Example: 45 names gives div 2 and length 22, so the result is "#"
            // followed by the names at indexes 1, 3, ..., 43, which is 23 entries.
            div += (indexWords.size() - 30) / 30 + 1;
        }
        int length = indexWords.size() / div;
        for (int i = 0; i <= length; i++) {
            if (i == 0) {
                strings.add("#");
            } else {
                // div * i - 1 is at most div * length - 1, which never passes the last index
                // because length is size / div rounded down.
                strings.add(indexWords.get(div * i - 1));
            }
        }
        // The list holds length + 1 entries, so toArray allocates a new array that holds every
        // entry rather than filling the one passed in.
        return strings.toArray(new String[length]);
    }

    private void ininEvent() {
        tab_unit.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position doubles as the index into mUnitlist because the tabs were added
                // in list order; each selection records it and fetches that unit's apartments by
                // unit id.
                posIndex = tab.getPosition();
                Unit unit = mUnitlist.get(tab.getPosition());
                loadApartmentData(unit.getUnitId() + "");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        layout_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMoreUnit();

            }
        });
    }

    private void showMoreUnit() {
        // The popup, its grid and its adapter are built once, on first use; later opens only
        // update the highlighted cell and show the popup again.
        if (morePopupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.layout_room_grid_more, null);
            morePopupWindow = new SupportPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            GridView gvMoreUnit = (GridView) view.findViewById(R.id.gv_more_unit);

            moreUnitAdapter = new UnitAdapter(this);
            moreUnitAdapter.setLayoutRes(R.layout.item_customer_unit_more);
            gvMoreUnit.setAdapter(moreUnitAdapter);
            moreUnitAdapter.updateUnitData(mUnitlist);

            morePopupWindow.setFocusable(true);
            morePopupWindow.setOutsideTouchable(true);
            morePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            morePopupWindow.setTouchable(true);
            // Tapping the popup's root view dismisses it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();
                }
            });

            gvMoreUnit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Selecting the tab, rather than loading directly, lets onTabSelected fetch
                    // the unit's apartments and keeps the tab strip in step with the grid.
                    posIndex = position;
                    tab_unit.getTabAt(position).select();
                    morePopupWindow.dismiss();
                }
            });

        }

        moreUnitAdapter.updateSelIndex(posIndex);

        // A negative y offset equal to the tab strip's height puts the popup's top at the top of
        // the tab strip, so it covers the tabs.
        morePopupWindow.showAsDropDown(tab_unit, 0, -tab_unit.getHeight());
    }
}
