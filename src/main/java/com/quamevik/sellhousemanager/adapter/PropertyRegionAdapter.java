package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.DistrictBean;

import java.util.List;

/**
 * 楼盘筛选：区域列表（单选）
 */
public class PropertyRegionAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<DistrictBean> mData;

    public PropertyRegionAdapter(Context context, List<DistrictBean> list) {
        this.mData = list;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_property_select, null);
        }
        DistrictBean districtBean = mData.get(position);
        TextView contentTv = ViewHolder.get(convertView, R.id.item_content);
        ImageView selectImg = ViewHolder.get(convertView, R.id.img_selected);
        contentTv.setText(districtBean.districtName);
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
