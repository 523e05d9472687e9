/*
 * Shows a list of buildings fetched from the server. On creation the ListView is bound to an
 * adapter over mData, and then a GET request to the building endpoint starts. On a zero result
 * code the returned containers replace the contents of mData and the adapter is refreshed. Request
 * errors and non-zero codes are logged and shown as a toast. The activity also builds a broadcast
 * receiver that closes it, and defines a second adapter that renders single Building items from
 * buildingList.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.ChooseBuildingListAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.Building;
import com.quamevik.sellhousemanager.bean.BuildingContainer;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CustomerChooseBuildingActivity extends BaseActivity {

    ListView mBuildingLv;
    private List<Building> buildingList;
    /**
     * Backing list handed to mListAdapter in initView; the field is never reassigned, only cleared
     * and refilled in place when a load succeeds.
     */
    private ArrayList<BuildingContainer> mData = new ArrayList<>();
    ChooseBuildingListAdapter mListAdapter;
    protected BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_choose_building);
        setTitle("选择楼栋");
        initView();
        ininEvent();
        Log.i(TAG, "onCreate: getIntent=" + getIntent());
        Log.i(TAG, "onCreate: getComponent=" + getIntent().getComponent());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mBuildingLv = (ListView) findViewById(R.id.lv_choose_building);
        mListAdapter = new ChooseBuildingListAdapter(mData, this);
        mBuildingLv.setAdapter(mListAdapter);
        // Runs only after the adapter is attached, because the load callback writes into mData and
        // calls notifyDataSetChanged on mListAdapter.
        initData();

    }

    private void initData() {
        buildingList = new ArrayList<>();
        loadBuildingData();

        // Any intent delivered to this receiver closes the activity, whatever its action or
        // extras.
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
    }

    private void loadBuildingData() {
        String url = "/api/v1/app/model/getBuilding";
        HttpService.get(url, new NetResponse<ArrayList<BuildingContainer>>() {
            @Override
            public void onError(Call call, Exception e) {
                Log.e(TAG, "onError: " + e.toString());
                Toast.makeText(CustomerChooseBuildingActivity.this, "获取楼栋列表失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(NetResult<ArrayList<BuildingContainer>> response) {
                // Only a code of 0 counts as success; any other code logs the code and message and
                // shows the server's message as a toast.
                if (response.getCode() == 0) {
                    ArrayList<BuildingContainer> buildingContainerList = response.getData();
                    onLoadBuildingDataSuccess(buildingContainerList);
                } else {
                    Log.e(TAG, "onResponse: 失败 code=" + response.getCode() + " msg=" + response.getMsg());
                    Toast.makeText(CustomerChooseBuildingActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void onLoadBuildingDataSuccess(ArrayList<BuildingContainer> buildingContainerList) {
        // A null or empty result leaves the rows already shown as they are instead of clearing
        // them.
        if (buildingContainerList != null && buildingContainerList.size() > 0) {
            mData.clear();
            mData.addAll(buildingContainerList);
            mListAdapter.notifyDataSetChanged();
        }
    }


    private void ininEvent() {

    }

    /**
     * Renders each Building from buildingList as its name, a remaining-count line and a background
     * colour: green when getVendibilityCount is above zero, red otherwise, so a count of 0 shows
     * red.
     */
    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return buildingList.size();
        }

        @Override
        public Object getItem(int position) {
            return buildingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled view; a reused view is fully rebound below,
            // background included, so it never keeps the colour of the building it showed before.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_building, parent, false);
            }

            Building building = (Building) getItem(position);
            TextView name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView leftRooms = (TextView) convertView.findViewById(R.id.tv_left_rooms);
            name.setText(building.getBuildingName());
            leftRooms.setText("剩余" + building.getVendibilityCount() + "套");

            View flBuilding = convertView.findViewById(R.id.fl_building);
            if (building.getVendibilityCount() > 0) {
                flBuilding.setBackgroundResource(R.drawable.selector_btn_building_green);
            } else {
                flBuilding.setBackgroundResource(R.drawable.selector_btn_building_red);
            }
            return convertView;
        }


    }
}
