/*
 * Shows property listings in a ListView-style adapter built on BaseListAdapter. It uses mContext,
 * mInflater, mImageManager and the data methods from that base class. getView reuses a row view
 * when one is passed in and keeps its looked-up views in a ViewHolder stored as the view's tag.
 * Each row is then filled with the name, area range, price, optional promotion, image and coloured
 * tag labels. setData replaces all the rows at once.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.PropertyBean;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.quamevik.sellhousemanager.view.WordWrapView;

import java.util.List;

public class PropertyListAdapterNew extends BaseListAdapter<PropertyBean.ItemsBean>{

    public PropertyListAdapterNew(Context mContext) {
        super(mContext);
    }

    public PropertyListAdapterNew(Context mContext, List<PropertyBean.ItemsBean> list) {
        super(mContext,list);
    }

    /**
     * Empties the base class's data, adds the new list and then asks for a redraw, so the rows
     * show only the new items.
     */
    public void setData(List<PropertyBean.ItemsBean> list){
        clearAll();
        addALL(list);
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Logs the current item count each time a row is built or rebound.
        Log.d("DEBUG", "getView: " +getData().size());
        ViewHolder holder = null;
        // A reused view already carries its holder in its tag, so no views are looked up again.
        if(convertView != null){
            holder = (ViewHolder) convertView.getTag();
        }else {
            // Inflating with a null parent means the layout_ attributes on the row's root are not
            // applied. The tag is set right after so the view can be reused.
            convertView = mInflater.inflate(R.layout.item_fragment_property_list,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        PropertyBean.ItemsBean entity = getItem(position);
        // When getItem returns null nothing is rebound, so a reused row keeps the values it showed
        // before.
        if (entity != null) {
            holder.mTitle.setText(entity.getCaseName());
            holder.mAddress.setText(entity.getCaseAddress());
            // Truncating casts turn a minimum of 89.6 and a maximum of 120.0 into "89-120m²".
            holder.mRange.setText((int) entity.getMinArea() + "-" + (int) entity.getMaxArea() + "m²");
            holder.mPrice.setText(entity.getAvgPrice() + "元/m²");
            // The promotion is hidden when it is empty so that reused rows do not keep old text.
            if (!TextUtils.isEmpty(entity.getFavorable())) {
                holder.mPromotion.setVisibility(View.VISIBLE);
                holder.mPromotion.setText(entity.getFavorable());
            } else {
                holder.mPromotion.setVisibility(View.GONE);
            }
            mImageManager.loadUrlImage(entity.getHouseImg(),holder.mImg);

            String[] labelColorArray = this.mContext.getResources().getStringArray(R.array.label_color_list);
            // Clearing first keeps labels from earlier items out of a reused row.
            holder.mAutoLayout.removeAllViews();
            if (entity.getLabels() != null) {
                holder.mAutoLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < entity.getLabels().size(); i++) {
                    TextView textView = new TextView(this.mContext);
                    textView.setText(entity.getLabels().get(i));
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    textView.setVisibility(View.VISIBLE);
                    int strokeWidth = PxUtils.dpToPx( 1, this.mContext);
                    // Colours repeat in order. With 3 colours, the label at index 4 takes entry 1.
                    int strokeColor = Color.parseColor(labelColorArray[i % labelColorArray.length]);
                    int fillColor = Color.TRANSPARENT;
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(fillColor);
                    gd.setStroke(strokeWidth, strokeColor);
                    textView.setBackgroundDrawable(gd);
                    textView.setTextColor(strokeColor);
                    holder.mAutoLayout.addView(textView);
                }
            } else {
                // A null label list hides the tag area entirely.
                holder.mAutoLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Static, so it holds no adapter reference. One instance lives in each row's tag.
     */
    static class ViewHolder {
        ImageView mImg;
        TextView mTitle;
        TextView mAddress;
        TextView mRange;
        TextView mTag;
        TextView mPrice;
        TextView mPromotion;
        WordWrapView mAutoLayout;

        public ViewHolder(View itemView) {
            mImg = (ImageView) itemView.findViewById(R.id.item_img);
            mPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTitle = (TextView) itemView.findViewById(R.id.item_title);
            mAddress = (TextView) itemView.findViewById(R.id.item_address);
            mRange = (TextView) itemView.findViewById(R.id.item_range);
            mPromotion = (TextView) itemView.findViewById(R.id.tv_promotion);
            mAutoLayout = (WordWrapView) itemView.findViewById(R.id.ll_tag);
        }

    }


}
