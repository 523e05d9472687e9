/*
 * Grid adapter for the "more" filter panel. Each cell shows a CommonSelectBean's text, and its
 * choosed flag sets both the cell's selected state and a blue or gray text color.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.CommonSelectBean;

import java.util.List;

/**
 * 楼盘筛选“更多”：面积、标签、产权年限的网格选项
 */
public class PropertyAreaGridAdapter extends BaseListAdapter<CommonSelectBean> {

    public PropertyAreaGridAdapter(Context context, List<CommonSelectBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled cell to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_property_area_grid, parent, false);
        }
        CommonSelectBean bean = getItem(position);
        TextView contentTv = ViewHolder.get(convertView, R.id.item_content);
        contentTv.setText(bean.getContent());
        // Both branches set a color, so a recycled cell never keeps the previous item's look.
        contentTv.setSelected(bean.isChoosed());
        if (bean.isChoosed()) {
            contentTv.setTextColor(mContext.getResources().getColor(R.color.font_blue_color));
        } else {
            contentTv.setTextColor(mContext.getResources().getColor(R.color.font_gray_color));
        }
        return convertView;
    }
}
