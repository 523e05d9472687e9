/*
 * Fills a pull-to-refresh RecyclerView with nearby price rows, each showing the area name, a
 * whole-number average price and its month-on-month change. A rise is shown in orange-red with an
 * up arrow, a fall in green with a down arrow, and no change in grey with no arrow. Pull-up
 * loading appends to the held list, while pull-down refresh replaces it. Holders made through
 * getViewHolder leave all view fields null; only holders from onCreateViewHolder have them filled.
 * Click callbacks are attached only when a listener has been set before binding.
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

/**
 * 功能：周边均价数据显示的adapter
 */
public class AveragePriceAdapter extends BaseRecyclerAdapter<AveragePriceAdapter.PriceDetailVoViewHoler> {

    private Context mContext;
    private List<PriceDetailVo> priceDetailVoList;
    /**
     * Optional: when it is null at bind time, no click or long-click handlers are attached.
     */
    private OnItemClickLitener mOnItemClickLitener;

    //点击回调
    public interface OnItemClickLitener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public AveragePriceAdapter(Context context, List<PriceDetailVo> priceDetailVoList) {
        this.mContext = context;
        this.priceDetailVoList = priceDetailVoList;
    }

    @Override
    public PriceDetailVoViewHoler getViewHolder(View itemView) {
        return new PriceDetailVoViewHoler(itemView, false);
    }

    @Override
    public PriceDetailVoViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_trend, parent, false);
        PriceDetailVoViewHoler vh = new PriceDetailVoViewHoler(v, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(final PriceDetailVoViewHoler holder, int position, boolean isItem) {
        // A null or empty list binds nothing, leaving the row's views as they were.
        if (!CollectionUtils.isNullList(priceDetailVoList)) {
            // The last row hides the connecting line and shows the end marker. With 5 items, only
            // position 4 does this.
            if (priceDetailVoList.size() - 1 == position) {
                holder.line.setVisibility(View.GONE);
                holder.end.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
                holder.end.setVisibility(View.GONE);
            }
            holder.tvArea.setText(priceDetailVoList.get(position).getName());
            // intValue drops the fractional part, so 12345.9 is shown as "12345".
            holder.tvPrice.setText("" + priceDetailVoList.get(position).getAveragePrice().intValue());
            // The sign is shown by colour and arrow, and the text shows only the absolute value.
            // For example, -2.5 is shown as green "2.5%" with the down arrow.
            if (priceDetailVoList.get(position).getMonthOnMonthByPrice().doubleValue() > 0.0) {
                holder.tvPercentage.setTextColor(Color.parseColor("#F15824"));
                holder.tvPercentage.setText(Math.abs(priceDetailVoList.get(position).getMonthOnMonthByPrice().doubleValue()) + "%");
                holder.ivRange.setVisibility(View.VISIBLE);
                holder.ivRange.setImageResource(R.mipmap.quotation_up);
            } else if (priceDetailVoList.get(position).getMonthOnMonthByPrice().doubleValue() < 0.0) {
                holder.tvPercentage.setTextColor(Color.parseColor("#30CDA0"));
                holder.tvPercentage.setText(Math.abs(priceDetailVoList.get(position).getMonthOnMonthByPrice().doubleValue()) + "%");
                holder.ivRange.setVisibility(View.VISIBLE);
                holder.ivRange.setImageResource(R.mipmap.quotation_down);
            } else {
                holder.tvPercentage.setTextColor(Color.parseColor("#999999"));
                holder.ivRange.setVisibility(View.GONE);
                holder.tvPercentage.setText(Math.abs(priceDetailVoList.get(position).getMonthOnMonthByPrice().doubleValue()) + "%");
            }
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The position is read at click time, so it matches the row's current
                        // place in the layout even after items are added.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so the view's normal
                        // click can still fire on release.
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
        // Every row uses the same single view type.
        return 0;
    }

    public Object getItem(int position) {
        return priceDetailVoList.get(position);
    }

    /**
     * 上拉加载周边均价数据
     * @param newPriceDetailVo
     */
    public void pullPriceDetailVoData(List<PriceDetailVo> newPriceDetailVo) {
        // Appends into the held list, which may be the caller's own list. A null or empty page
        // changes nothing.
        if (!CollectionUtils.isNullList(newPriceDetailVo)) {
            priceDetailVoList.addAll(newPriceDetailVo);
            notifyDataSetChanged();

        }
    }

    /**
     * 下拉刷新周边均价数据
     * @param newPriceDetailVo
     */
    public void downPriceDetailVoData(List<PriceDetailVo> newPriceDetailVo) {
            // Holds the caller's list directly, so later pull-up pages are appended to that list.
            priceDetailVoList = newPriceDetailVo;
            notifyDataSetChanged();
    }


    public class PriceDetailVoViewHoler extends RecyclerView.ViewHolder {

        View line;
        View end;
        TextView tvArea;
        TextView tvPrice;
        ImageView ivRange;
        TextView tvPercentage;

        public PriceDetailVoViewHoler(View itemView, boolean isItem) {
            super(itemView);
            // Only item rows look up their child views; holders created with false keep them null.
            if (isItem) {
                line = itemView.findViewById(R.id.line);
                end = itemView.findViewById(R.id.end);
                tvArea = (TextView) itemView.findViewById(R.id.tv_area);
                tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
                ivRange = (ImageView) itemView.findViewById(R.id.iv_range);
                tvPercentage = (TextView) itemView.findViewById(R.id.tv_percentage);
            }
        }
    }
}
