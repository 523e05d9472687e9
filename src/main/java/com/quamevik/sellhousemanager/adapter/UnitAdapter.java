/*
 * Supplies unit names to an AdapterView as radio buttons and checks only the button at the
 * selected index. updateUnitData swaps in a new list and refreshes. updateSelIndex only stores the
 * index, so the new check appears only after the caller triggers a redraw, such as
 * notifyDataSetChanged. The row layout can be replaced through setLayoutRes; it needs a
 * RadioButton with the tv_unit_name ID.
 */
package com.quamevik.sellhousemanager.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.Unit;
import com.quamevik.sellhousemanager.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * unit信息adapter
 */
public class UnitAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until data arrives. updateUnitData replaces this
     * reference with the caller's list instead of copying it.
     */
    private List<Unit> unitList = new ArrayList<Unit>();
    private Activity mContext;
    /**
     * Defaults to 0, so the first unit shows as checked until updateSelIndex is called.
     */
    private int selIndex = 0;
    //item布局
    private Integer layoutRes = R.layout.item_customer_unit;

    public UnitAdapter(Activity context) {
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return unitList.size();
    }


    @Override
    public Object getItem(int position) {
        return unitList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a null convertView causes inflation; recycled rows are reused as they are.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        }
        Unit unit = (Unit) getItem(position);
        RadioButton tv_unit_name = (RadioButton) convertView.findViewById(R.id.tv_unit_name);
        // Both branches set the state because a recycled row may still carry the check from
        // another position.
        if (position == selIndex) {
            tv_unit_name.setChecked(true);
        } else {
            tv_unit_name.setChecked(false);
        }
        tv_unit_name.setText(unit.getUnitName());
        return convertView;
    }


    /**
     * 更新数据
     */
    public void updateUnitData(List<Unit> newUnitResultBeanList) {
        // Null or empty input keeps the current list and does not redraw.
        if (!CollectionUtils.isNullList(newUnitResultBeanList)) {
            this.unitList = newUnitResultBeanList;
            this.notifyDataSetChanged();
        }

    }

    /**
     * Affects only rows inflated later; rows passed back as convertView keep their old layout.
     */
    public void setLayoutRes(Integer layoutRes) {
        this.layoutRes = layoutRes;
    }


    public void updateSelIndex(int posIndex) {
        selIndex = posIndex;
    }


}
