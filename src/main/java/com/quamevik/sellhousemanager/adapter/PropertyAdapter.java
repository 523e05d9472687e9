/*
 * Shows property listings in a RecyclerView built on the andview refresh adapter. Each row gets a
 * name, an address, an area range, an average price, an optional promotion line, an image loaded
 * with Glide, and one outlined label per tag, with label colours taken in turn from a resource
 * array. The list object given to the constructor is the one kept and changed. pullCustomerData
 * appends to it, and downCustomerData clears it and refills it in place. Row clicks and long
 * clicks go to an OnItemClickLitener, which is attached only when a row is bound.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.PropertyBean;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.quamevik.sellhousemanager.view.WordWrapView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class PropertyAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter<PropertyAdapter.ProperyViewHoler> {

    private Context mContext;
    /**
     * This is the caller's list itself. Both update methods change it in place and never replace
     * it.
     */
    List<PropertyBean.ItemsBean> mList;

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public PropertyAdapter(Context context, List<PropertyBean.ItemsBean> list) {
        this.mContext = context;
        this.mList = list;
    }


    @Override
    public ProperyViewHoler getViewHolder(View view) {
        return new ProperyViewHoler(view, false);
    }

    @Override
    public ProperyViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_property_list, parent, false);
        ProperyViewHoler vh = new ProperyViewHoler(v, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ProperyViewHoler holder, int position, boolean isItem) {
        if (!CollectionUtils.isNullList(mList)) {
            PropertyBean.ItemsBean entity = mList.get(position);
            holder.mTitle.setText(entity.getCaseName());
            holder.mAddress.setText(entity.getCaseAddress());
            // Both bounds are cast to int, which truncates. A minimum of 89.6 and a maximum of
            // 120.0 give "89-120m²".
            holder.mRange.setText((int) entity.getMinArea() + "-" + (int) entity.getMaxArea() + "m²");
            // The average price is printed as is, followed by the per-square-metre yuan unit.
            holder.mPrice.setText(entity.getAvgPrice() + "元/m²");
            // The promotion is shown only for non-empty text. Setting GONE otherwise stops a
            // recycled row from showing another listing's promotion.
            if (!TextUtils.isEmpty(entity.getFavorable())) {
                holder.mPromotion.setVisibility(View.VISIBLE);
                holder.mPromotion.setText(entity.getFavorable());
            } else {
                holder.mPromotion.setVisibility(View.GONE);
            }
            Glide.with(mContext).load(entity.getHouseImg())
                    .centerCrop()
                    .into(holder.mImg);

            // The colour list is read from resources on every bind. Label i uses entry i modulo
            // the array length.
            String[] labelColorArray = this.mContext.getResources().getStringArray(R.array.label_color_list);
            // Clearing first is needed because holders are recycled. Without it, labels from
            // earlier listings would pile up in the row.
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
                    // Colours cycle through the array. With 3 colours, the fifth label (i = 4)
                    // uses entry 4 % 3 = 1.
                    int strokeColor = Color.parseColor(labelColorArray[i % labelColorArray.length]);
                    int fillColor = Color.TRANSPARENT;
                    // The label background has a transparent fill and a 1dp outline, and the text
                    // uses the same colour as the outline.
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(fillColor);
                    gd.setStroke(strokeWidth, strokeColor);
                    textView.setBackgroundDrawable(gd);
                    textView.setTextColor(strokeColor);
                    holder.mAutoLayout.addView(textView);
                }
            } else {
                // A null label list hides the whole tag area. An empty list leaves the area
                // visible with no labels in it.
                holder.mAutoLayout.setVisibility(View.GONE);
            }

            // Listeners are attached only if a callback was set before this row was bound.
            if(mOnItemClickLitener != null) {

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The layout position is read at tap time, so it matches the row's current
                        // place even after the list changes.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v)    {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false reports the long click as not consumed.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // The list must be non-null.
        return mList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }


    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Adds the new items to the end of the shared list and redraws every row. A list for which
     * isNullList is true is ignored.
     */
    public void pullCustomerData(List<PropertyBean.ItemsBean> newCustomer) {
        if (!CollectionUtils.isNullList(newCustomer)){
            mList.addAll(newCustomer);
            notifyDataSetChanged();
        }
    }


    /**
     * Clears and refills the same list object, so the caller's list is replaced in place. When
     * isNullList is true for the input, the old rows stay.
     */
    public void downCustomerData(List<PropertyBean.ItemsBean> newCustomer) {
        if (!CollectionUtils.isNullList(newCustomer)){
            mList.clear();
            mList.addAll(newCustomer);
            notifyDataSetChanged();
        }

    }

    /**
     * Each row view is looked up once here, and the holder is reused across binds.
     */
    public class ProperyViewHoler extends RecyclerView.ViewHolder{
        ImageView mImg;
        TextView mTitle;
        TextView mAddress;
        TextView mRange;
        TextView mPrice;
        TextView mPromotion;
        WordWrapView mAutoLayout;

        public ProperyViewHoler(View itemView, boolean isItem) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.item_img);
            mPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTitle = (TextView) itemView.findViewById(R.id.item_title);
            mAddress = (TextView) itemView.findViewById(R.id.item_address);
            mRange = (TextView) itemView.findViewById(R.id.item_range);
            mPromotion = (TextView) itemView.findViewById(R.id.tv_promotion);
            mAutoLayout = (WordWrapView) itemView.findViewById(R.id.ll_tag);
        }


    }

    /**
     * Item点击的回调接口
     *
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
