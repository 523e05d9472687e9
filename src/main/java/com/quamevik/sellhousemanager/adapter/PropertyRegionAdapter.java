/*
 * Single-choice district list for the property filter. Each row shows a DistrictBean's name; rows
 * with isChoosed set are blue with a visible check image, and the rest are gray with it hidden.
 * The adapter only shows the flag; setting it and refreshing are up to the caller.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.DistrictBean;

import java.util.List;

/**
 * 楼盘筛选：区域列表（单选）
 */
public class PropertyRegionAdapter extends BaseListAdapter<DistrictBean> {

    public PropertyRegionAdapter(Context context, List<DistrictBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the row layout's root are not
            // applied.
            convertView = mInflater.inflate(R.layout.item_property_select, null);
        }
        DistrictBean districtBean = getItem(position);
        TextView contentTv = ViewHolder.get(convertView, R.id.item_content);
        ImageView selectImg = ViewHolder.get(convertView, R.id.img_selected);
        contentTv.setText(districtBean.districtName);
        // Both branches reset the color and the visibility, because convertView may still show
        // another row's state.
        if (districtBean.isChoosed) {
            contentTv.setTextColor(mContext.getResources().getColor(R.color.font_blue_color));
            selectImg.setVisibility(View.VISIBLE);
        } else {
            contentTv.setTextColor(mContext.getResources().getColor(R.color.font_gray_color));
            selectImg.setVisibility(View.GONE);
        }
        return convertView;
    }
}
