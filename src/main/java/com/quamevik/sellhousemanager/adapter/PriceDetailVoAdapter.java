/*
 * Shows a list of price-detail entries as RecyclerView rows, each with an area name, the average
 * price as a whole number, and a month-on-month change with a color and an arrow. The refresh
 * library's base adapter asks for holders through two paths: getViewHolder for non-row views and
 * onCreateViewHolder for inflated rows. All binding reads the single shared list.
 * pullPriceDetailVoData appends to that list and downPriceDetailVoData replaces it, and both
 * redraw the whole list.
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

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.PriceDetailVo;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class PriceDetailVoAdapter extends BaseRecyclerAdapter<PriceDetailVoAdapter.PriceDetailVoViewHoler> {
    /**
     * Handlers are attached only while a row is bound, so this listener must be set before rows
     * bind or those rows get no clicks.
     */
    private OnItemClickLitener mOnItemClickLitener;
    private Context mContext;
    /**
     * The constructor keeps the caller's list without copying it, so later appends also change the
     * caller's list.
     */
    private List<PriceDetailVo> priceDetailVoList;


    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public PriceDetailVoAdapter(Context context, List<PriceDetailVo> priceDetailVoList) {
        mContext = context;
        this.priceDetailVoList = priceDetailVoList;
    }

    @Override
    public PriceDetailVoViewHoler getViewHolder(View view) {
        // Passing false skips the view lookups, so this holder's widget fields stay null.
        return new PriceDetailVoViewHoler(view, false);
    }

    @Override
    public PriceDetailVoViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_trend, parent, false);
        PriceDetailVoViewHoler vh = new PriceDetailVoViewHoler(v, true);
        return vh;
    }


    @Override
    public void onBindViewHolder(final PriceDetailVoViewHoler holder, int position, boolean isItem) {
            // A null or empty list binds nothing, and the row keeps whatever it last showed.
            if (!CollectionUtils.isNullList(priceDetailVoList)) {
                // With five entries only position 4 hides its divider. The else branch restores
                // the divider because recycled holders may arrive with it hidden.
                if (priceDetailVoList.size() - 1 == position) {
                    //最后一条数据，不要下面的横线
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                }
                // The change text below uses the absolute value, so the sign shows only through
                // color and arrow. For example, -2.5 is shown as "2.5%" with the down icon.
                holder.tvArea.setText(priceDetailVoList.get(position).getName());
                //均价
                holder.tvPrice.setText(((priceDetailVoList.get(position).getAveragePrice().intValue())) + "");// 均价
                //增降  大于0上涨 小于0下降 等于0无变化
                if (priceDetailVoList.get(position).getMonthOnMonthByPrice().doubleValue() > 0.0) {
                    //增长
                    holder.tvPercentage.setTextColor(Color.parseColor("#F15824"));
                    holder.tvPercentage.setText(Math.abs(priceDetailVoList.get(position).getMonthOnMonthByPrice().doubleValue()) + "%");
                    holder.ivRange.setVisibility(View.VISIBLE);
                    holder.ivRange.setImageResource(R.mipmap.quotation_up);

                } else if (priceDetailVoList.get(position).getMonthOnMonthByPrice().doubleValue() < 0.0) {
                    //下降
                    holder.tvPercentage.setTextColor(Color.parseColor("#30CDA0"));
                    holder.tvPercentage.setText(Math.abs(priceDetailVoList.get(position).getMonthOnMonthByPrice().doubleValue()) + "%");
                    holder.ivRange.setVisibility(View.VISIBLE);
                    holder.ivRange.setImageResource(R.mipmap.quotation_down);
                } else {
                    // A change of exactly zero hides the arrow but still shows the number, as
                    // "0.0%".
                    holder.tvPercentage.setTextColor(Color.parseColor("#999999"));
                    holder.ivRange.setVisibility(View.GONE);
                    holder.tvPercentage.setText(Math.abs(priceDetailVoList.get(position).getMonthOnMonthByPrice().doubleValue()) + "%");
                }

                // Handlers are reassigned on each bind and replace those from the holder's
                // previous row.
                if (mOnItemClickLitener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The position is read when the click happens, not captured at bind
                            // time, so it stays correct after rows shift.
                            int pos = holder.getLayoutPosition();
                            mOnItemClickLitener.onItemClick(holder.itemView, pos);
                        }
                    });
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            int pos = holder.getLayoutPosition();
                            mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                            // Returning false leaves the long press unconsumed, so the view may
                            // also treat the release as an ordinary click.
                            return false;
                        }
                    });
                }
            }
    }

    @Override
    public int getAdapterItemCount() {
        // Each entry is one row.
        return priceDetailVoList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses the same view type and the same layout.
        return 0;
    }

    public Object getItem(int position) {
        return priceDetailVoList.get(position);
    }

    /**
     * 上拉刷新
     *
     * @param newPriceDetailVo
     */
    public void pullPriceDetailVoData(List<PriceDetailVo> newPriceDetailVo) {
        // Null or empty pages are ignored, so no redraw happens.
        if (!CollectionUtils.isNullList(newPriceDetailVo)) {
            priceDetailVoList.addAll(newPriceDetailVo);
            notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新
     */
    public void downPriceDetailVoData(List<PriceDetailVo> newPriceDetailVo) {
        // This swaps in the given list by reference, and later appends go into that new list.
        priceDetailVoList = newPriceDetailVo;
        notifyDataSetChanged();
    }


    public class PriceDetailVoViewHoler extends RecyclerView.ViewHolder {
        TextView tvArea;
        TextView tvPrice;
        ImageView ivRange;
        TextView tvPercentage;
        View line;


        /**
         * Only inflated rows (isItem true) look up their widgets.
         */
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
     * Both callbacks receive the row view and its layout position at the time of the event.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


}
