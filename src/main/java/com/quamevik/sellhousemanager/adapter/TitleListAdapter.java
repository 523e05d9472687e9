/*
 * Shows a list of title strings as tappable rows, hides the divider under the last row, and
 * forwards taps and long presses to a listener by layout position. The list is held by reference
 * and the adapter has no method that changes it, so a caller that edits the list must notify the
 * adapter itself. Click handlers are attached outside the list check in onBindViewHolder, so they
 * depend only on a listener being set.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 列表适配器
 */
public class TitleListAdapter extends RecyclerView.Adapter<TitleListAdapter.TitleViewHolder> {
    private List<String> mlist;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;


    /**
     * Applies only to rows bound after this call, since handlers are attached during binding.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    public TitleListAdapter(Context context, List<String> list) {
        this.mlist = list;
        this.mContext = context;
    }


    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the constructor's context, not from the parent view.
        mInflater = LayoutInflater.from(mContext);
        TitleViewHolder viewHoler = new TitleViewHolder(mInflater.inflate(R.layout.item_share_choose_title, parent,
                false));
        return viewHoler;
    }


    @Override
    public void onBindViewHolder(final TitleViewHolder holder, int position) {
        if (!CollectionUtils.isNullList(mlist)) {
            // With 3 titles, the row at position 2 hides its divider. Visibility is set in both
            // branches because a recycled holder may come from a former last row.
            if (mlist.size() - 1 == position) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.textView.setText(mlist.get(position));
        }

        // Sits outside the list check, so handlers are set whenever a listener exists, even on a
        // bind that skipped the text.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The position is read at press time, so it matches the row's current place
                    // even if items moved after binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);//这里注意使用的是layoutposition
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);//这里注意使用的是layoutposition
                    return false;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows instead of throwing, unlike the other adapters, which call
        // size() directly.
        return mlist != null ? mlist.size() : 0;

    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        View line;

        public TitleViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
