/*
 * Shows BuildingContainer groups as rows, each with a product title and a nested ListView of that
 * group's buildings. Every getView call builds a new ChooseBuildingGridAdapter for the nested
 * list. It also sets a click handler that opens CustomerChooseRoomActivity for a selectable
 * building. The host activity's own intent supplies the class and type extras passed on to that
 * screen.
 */
package com.quamevik.sellhousemanager.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.Building;
import com.quamevik.sellhousemanager.bean.BuildingContainer;
import com.quamevik.sellhousemanager.ui.activity.CustomerChooseRoomActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class ChooseBuildingListAdapter extends BaseAdapter {


    private
    ArrayList<BuildingContainer> mList;
    /**
     * Kept as an Activity because the click handler reads its intent and starts the next screen
     * from it.
     */
    private Activity mContext;


    public ChooseBuildingListAdapter(ArrayList<BuildingContainer> arrayList, Activity application) {
        mList = arrayList;
        mContext = application;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, and getItem then returns null.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent; the holder caches the title and the nested ListView,
            // which is stored in the gridView field.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_choose_building, null, false);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.gridView = (ListView) convertView.findViewById(R.id.gv_building);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (mList != null) {

            if (holder.textView != null) {
                holder.textView.setText(mList.get(position).getProductName());

            }

            if (holder.gridView != null) {
                List<Building> arrayListForEveryGridView = mList.get(position).getBuildingInfoList();
                // A new inner adapter is made on every bind, so a recycled row always shows the
                // buildings of the group it now displays.
                ChooseBuildingGridAdapter gridViewAdapter = new ChooseBuildingGridAdapter(mContext, arrayListForEveryGridView);
                holder.gridView.setAdapter(gridViewAdapter);
            }

            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This position is the index within the nested list, not the outer row; it
                    // shadows the row position of getView.
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    Building building = (Building) parent.getAdapter().getItem(position);
                    // Only buildings with sellable rooms and a status other than 1 open the room
                    // screen, the same buildings ChooseBuildingGridAdapter does not grey out. Taps
                    // on any other building do nothing.
                    if (building.getVendibilityCount() > 0 && building.getStatus() != 1) {
                        Intent intent = new Intent(mContext, CustomerChooseRoomActivity.class);
                        intent.putExtra("class", mContext.getIntent().getStringExtra("class"));
                        intent.putExtra("buildingId", building.getBuildingId());
                        intent.putExtra("buildingName", building.getBuildingName());
                        // The type extra falls back to 0 when the host intent has none.
                        intent.putExtra("type", mContext.getIntent().getIntExtra("type", 0));
                        mContext.startActivity(intent);
                    }
                }
            });

        }
        return convertView;
    }

    /**
     * VIew复用 快速滑动流程
     */
    private class ViewHolder {
        TextView textView;
        ListView gridView;
    }
}
