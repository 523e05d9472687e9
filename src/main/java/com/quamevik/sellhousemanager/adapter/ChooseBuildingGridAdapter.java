/*
 * Lists the Building entries of one group, showing each building's name and its count of sellable
 * rooms, and greys out buildings that cannot be chosen. getView reuses row views through a holder
 * stored in each view's tag.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.Building;

import java.util.List;

public class ChooseBuildingGridAdapter extends BaseAdapter {

	private List<Building> buildingList;
	private Context mContext;

	public ChooseBuildingGridAdapter(Context mContext, List<Building> buildingList) {
		this.mContext = mContext;
		this.buildingList = buildingList;
	}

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
		// Item ids are simply positions, so the same id can point to a different building after
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh view is inflated, and its two TextViews cached in the tag, only when no recycled
		// view is given; recycled views reuse the cached holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_building, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.leftRooms = (TextView) convertView.findViewById(R.id.tv_left_rooms);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Building building = (Building) getItem(position);
		holder.name.setText(building.getBuildingName());
		// The count is followed by the 套 unit, so 5 becomes 5套; the branch below may overwrite
		// this text.
		holder.leftRooms.setText(building.getVendibilityCount() + "套");

		// A building with no sellable rooms, or with status 1, gets grey text and the no-rooms
		// message. ChooseBuildingListAdapter opens the room screen only in the opposite case.
		if (building.getVendibilityCount() == 0 || building.getStatus() == 1) {
			holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.color_ccc));
			holder.leftRooms.setText("无可售房源");
			holder.leftRooms.setTextColor(ContextCompat.getColor(mContext, R.color.color_ccc));
		} else {
			// The colors are reset here because a recycled view may still carry the grey from a
			// disabled building.
			holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.font_black_color));
			holder.leftRooms.setTextColor(ContextCompat.getColor(mContext, R.color.font_mid_black_color));
		}
		return convertView;
	}

	/**
	 *
	 * VIew复用 快速滑动流程
	 */
	private class ViewHolder {
		TextView name;
		TextView leftRooms;
	}
}
