/*
 * Adapts a list of price-range options for an Android list view. Every entry but the last becomes
 * a selectable row, with blue text and a visible check image when chosen, or gray text and no
 * image otherwise. The last entry is always replaced by a custom-range row with two text fields
 * and a confirm button. That button hands both texts to the registered listener.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.CommonSelectBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class PropertyTotalPriceAdapter extends BaseAdapter{

private LayoutInflater mInflater;
private Context mContext;
private List<CommonSelectBean> mData;

private OnConfirmBtnClickListener onConfirmBtnClickListener;


/**
 * Set this before the last row is built, because getView wires the confirm button only if a
 * listener already exists.
 */
public void setOnConfirmBtnClickListener(OnConfirmBtnClickListener onConfirmBtnClickListener) {
        this.onConfirmBtnClickListener = onConfirmBtnClickListener;
        }

public PropertyTotalPriceAdapter(Context context,List<CommonSelectBean> list){
        this.mData=list;
        this.mContext=context;
        mInflater =LayoutInflater.from(mContext);
        }

@Override
public int getCount(){
        // The last entry is counted even though its own content is never shown, since that
        // position always becomes the custom-range row.
        return mData.size();
        }

@Override
public Object getItem(int position){
        return mData.get(position);
        }

@Override
public long getItemId(int position){
        // Ids are plain positions, so they change whenever entries are inserted or removed.
        return position;
        }

@Override
public View getView(final int position,View convertView,ViewGroup parent){
        // The recycled view is discarded here and the custom row inflated anew each time, so its
        // fields start empty on every rebind.
        if(position==mData.size()-1){//最后一条显示自定义区间设置
            convertView=mInflater.inflate(R.layout.item_layout_property_custom_price,null);
            final EditText minPriceEt=(EditText)convertView.findViewById(R.id.et_min_price);
            final EditText maxPriceEt=(EditText)convertView.findViewById(R.id.et_max_price);
            Button confirmBtn=(Button)convertView.findViewById(R.id.btn_confirm);
            if(onConfirmBtnClickListener!=null)
            confirmBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                @Instrumented
                public void onClick(View v){
                    VdsAgent.onClick(this, v);
                    Log.d("DEBUG","onClick: "+minPriceEt.getText().toString()+"//"+maxPriceEt.getText().toString());
                    // Both strings go out unchecked, so they may be empty, non-numeric or have min
                    // above max.
                    onConfirmBtnClickListener.onBtnClick(minPriceEt.getText().toString(),maxPriceEt.getText().toString());
                }
            });
        }else{
            // A recycled view might be the custom row, which lacks item_content, so this check
            // forces a fresh option row.
            if(convertView==null||convertView.findViewById(R.id.item_content)==null){
                convertView=mInflater.inflate(R.layout.item_property_select,null);
            }
            CommonSelectBean districtBean=mData.get(position);
            TextView contentTv=ViewHolder.get(convertView,R.id.item_content);
            ImageView selectImg=ViewHolder.get(convertView,R.id.img_selected);
            contentTv.setText(districtBean.getContent());
            // The choosed flag alone picks the color and whether the check image shows.
            if(districtBean.isChoosed()){
                contentTv.setTextColor(mContext.getResources().getColor(R.color.font_blue_color));
                selectImg.setVisibility(View.VISIBLE);
            }else{
                contentTv.setTextColor(mContext.getResources().getColor(R.color.font_gray_color));
                selectImg.setVisibility(View.GONE);
            }
        }
        return convertView;
        }


public interface OnConfirmBtnClickListener{
    void onBtnClick(String minPrice,String maxPrice);
}


}
