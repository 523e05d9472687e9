/*
 * Shows area price entries in a RecyclerView built on the andview refresh adapter. Each row shows
 * the area name, the average price as a whole number and the month-on-month change, with a colour
 * and an arrow chosen by its sign. The constructor keeps the caller's list object.
 * pullPriceDetailVoData appends into that list and downPriceDetailVoData swaps in another list,
 * and both then redraw every row. Click and long-click listeners are attached only while a row is
 * bound, and only if an OnItemClickLitener was set by then.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.PriceDetailVo;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class PriceRankingAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter<PriceRankingAdapter.PriceDetailVoViewHoler> {

    private Context mContext;
    /**
     * Kept by reference, not copied. It must be non-null for getAdapterItemCount and getItem to
     * work.
     */
    private List<PriceDetailVo> priceDetailVoList;

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public PriceRankingAdapter(Context context, List<PriceDetailVo> priceDetailVoList) {
        this.mContext = context;
        this.priceDetailVoList = priceDetailVoList;
    }

    /**
     * Builds a holder for a view the base class supplies. Because isItem is false, none of the row
     * views are looked up and every field of this holder stays null.
     */
    @Override
    public PriceDetailVoViewHoler getViewHolder(View view) {
        return new PriceDetailVoViewHoler(view, false);
    }

    @Override
    public PriceDetailVoViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflates with the parent so the row gets its layout params, but passes false because
        // RecyclerView attaches the view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_ranking_trend, parent, false);
        PriceDetailVoViewHoler vh = new PriceDetailVoViewHoler(v, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(final PriceDetailVoViewHoler holder, int position, boolean isItem) {
        // Binds nothing when CollectionUtils.isNullList is true for the current list.
        if (!CollectionUtils.isNullList(priceDetailVoList)) {
            // Hides the divider only on the last row. With 5 entries, position 4 hides it and
            // positions 0 to 3 show it. Both branches are needed because recycled holders keep
            // their earlier visibility.
            if (priceDetailVoList.size() - 1 == position) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.tvArea.setText(priceDetailVoList.get(position).getName());
            // intValue drops the fraction, so an average of 12345.8 shows as "12345".
            holder.tvPrice.setText(priceDetailVoList.get(position).getAveragePrice().intValue() + "");

            // The sign picks the colour and the arrow, while Math.abs removes the sign from the
            // text. A change of -3.2 shows "3.2%" in the falling colour with the down arrow.
            if (priceDetailVoList.get(position).getMonthOnMonthByPrice() > 0) {
                holder.tvPercentage.setTextColor(Color.parseColor("#F15824"));
                holder.tvPercentage.setText( Math.abs(priceDetailVoList.get(position).getMonthOnMonthByPrice()) + "%");
                holder.ivRange.setVisibility(View.VISIBLE);
                holder.ivRange.setImageResource(R.mipmap.quotation_up);
            } else if (priceDetailVoList.get(position).getMonthOnMonthByPrice() < 0) {
                holder.tvPercentage.setTextColor(Color.parseColor("#30CDA0"));
                holder.tvPercentage.setText(Math.abs( priceDetailVoList.get(position).getMonthOnMonthByPrice()) + "%");
                holder.ivRange.setVisibility(View.VISIBLE);
                holder.ivRange.setImageResource(R.mipmap.quotation_down);
            } else {
                holder.tvPercentage.setTextColor(Color.parseColor("#999999"));
                holder.ivRange.setVisibility(View.GONE);
                holder.tvPercentage.setText(Math.abs( priceDetailVoList.get(position).getMonthOnMonthByPrice()) + "%");
            }


            // Listeners are attached only when a callback exists at bind time. A callback set
            // later reaches only rows bound after that.
            if (mOnItemClickLitener != null) {

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The position is read at click time rather than captured at bind time, so
                        // it reflects where the row sits in the layout when tapped.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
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
        return priceDetailVoList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }


    /**
     * Indexes the list directly. A position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return priceDetailVoList.get(position);
    }

    /**
     * Appends into the same list object the caller passed in, so the caller's list grows too. A
     * list for which isNullList is true is ignored, with no redraw.
     */
    public void pullPriceDetailVoData(List<PriceDetailVo> newPriceDetailVo) {
        if (!CollectionUtils.isNullList(newPriceDetailVo)) {
            priceDetailVoList.addAll(newPriceDetailVo);
            notifyDataSetChanged();
        }
    }


    /**
     * Replaces the list reference with no check, so later appends go into this new list. A null
     * here makes getAdapterItemCount throw.
     */
    public void downPriceDetailVoData(List<PriceDetailVo> newPriceDetailVo) {
        priceDetailVoList = newPriceDetailVo;
        notifyDataSetChanged();
    }

    /**
     * The row views are filled only when isItem is true, which is the case for holders made in
     * onCreateViewHolder.
     */
    public class PriceDetailVoViewHoler extends RecyclerView.ViewHolder {

        View line;
        TextView tvArea;
        TextView tvPrice;
        ImageView ivRange;
        TextView tvPercentage;

        public PriceDetailVoViewHoler(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                line = itemView.findViewById(R.id.line);
                tvArea = (TextView) itemView.findViewById(R.id.tv_area);
                tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
                ivRange = (ImageView) itemView.findViewById(R.id.iv_range);
                tvPercentage = (TextView) itemView.findViewById(R.id.tv_percentage);
            }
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
