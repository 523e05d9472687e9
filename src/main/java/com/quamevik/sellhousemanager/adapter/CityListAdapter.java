/*
 * Shows CityBean names in a RecyclerView, one TextView per row, and passes row taps and long
 * presses to an OnItemClickLitener. The listener must be set before rows are bound, because the
 * handlers are attached only while a row is being bound.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.CityBean;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityViewHolder> {
    private List<CityBean> mlist;
    private Context mContext;
    /**
     * item 填充器
     */
    private LayoutInflater mInflater;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public CityListAdapter(Context context, List<CityBean> list) {
        this.mlist = list;
        this.mContext = context;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is fetched again from mContext for each new holder; mInflater only keeps
        // the latest one.
        mInflater = LayoutInflater.from(mContext);
         CityViewHolder  viewHoler = new CityViewHolder(mInflater.inflate(
                R.layout.item_activity_choose_city, parent, false));
        return viewHoler;
    }

    @Override
    public void onBindViewHolder(final CityViewHolder holder, int position) {
        // The name is set only when the list has entries, while the click wiring below runs either
        // way.
        if (!CollectionUtils.isNullList(mlist)) {
            holder.textView.setText(mlist.get(position).cityName);
        }
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Reads the layout position at tap time, so the reported index stays correct
                    // after rows move.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so a tap may also be
                    // reported when the finger lifts.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Precondition: the list must be non-null, since its size is read directly.
        return mlist.size();
    }


    /**
     * Both callbacks receive the row view and its layout position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    class CityViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public CityViewHolder(View itemView) {
            super(itemView);
            // The row uses only this one view, item_city, which shows the city name.
            textView = (TextView) itemView.findViewById(R.id.item_city);

        }


    }
}
