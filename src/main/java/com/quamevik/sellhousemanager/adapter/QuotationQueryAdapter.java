/*
 * Shows case names as single-text rows in a pull-to-refresh recycler view and reports taps by
 * layout position. The caller's list is held by reference: pullCasesData appends a page to it and
 * downCasesData replaces its contents. Each of these then calls notifyDataSetChanged, and both
 * ignore input that CollectionUtils.isNullList rejects. Rows are inflated in onCreateViewHolder
 * and filled in onBindViewHolder, where click handlers are attached only if a listener has been
 * set.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.CaseNameVo;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class QuotationQueryAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter<QuotationQueryAdapter.QuotationViewHoler> {
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Shared with the caller: the pull and down methods mutate this same instance in place, so the
     * caller's reference also sees the appended or cleared items.
     */
    private List<CaseNameVo> CasesBeanList;
    private Context mContext;

    /**
     * Applies only to rows bound after this call, since handlers are attached during binding.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public QuotationQueryAdapter(Context context, List<CaseNameVo> list) {
        this.mContext = context;
        this.CasesBeanList = list;
    }

    /**
     * Holders built here pass false, so tvContent stays null. Only holders from onCreateViewHolder
     * have their text view looked up.
     */
    @Override
    public QuotationViewHoler getViewHolder(View view) {
        return new QuotationViewHoler(view, false);
    }


    @Override
    public QuotationViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_quotation, parent, false);
        QuotationViewHoler vh = new QuotationViewHoler(v, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(final QuotationViewHoler holder, int position, boolean isItem) {
        if (!CollectionUtils.isNullList(CasesBeanList)) {

            // Reads the item straight from the list by adapter position and shows only its name.
            holder.tvContent.setText(CasesBeanList.get(position).getName());
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The position is read at press time, so it reflects where the row
                        // currently sits rather than the position it was bound at.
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
    }


    @Override
    public int getAdapterItemCount() {
        return CasesBeanList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public Object getItem(int position) {
        return CasesBeanList.get(position);
    }


    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public class QuotationViewHoler extends RecyclerView.ViewHolder {
        TextView tvContent;

        public QuotationViewHoler(View itemView, boolean isItem) {
            super(itemView);
            // The lookup runs only when the flag is true, matching the values passed by the two
            // creation paths above.
            if (isItem) {
                tvContent = (TextView) itemView.findViewById(R.id.tv_result);
            }
        }
    }

    /**
     * Appends another page: 20 existing names plus 10 new ones give 30 rows. An empty or null page
     * leaves both the list and the display untouched.
     */
    public void pullCasesData(List<CaseNameVo> newCasesBean) {
        if (!CollectionUtils.isNullList(newCasesBean)) {
            CasesBeanList.addAll(newCasesBean);
            notifyDataSetChanged();
        }

    }

    /**
     * Replaces the contents for a refresh. Clearing and then calling addAll keeps the same list
     * instance the caller passed in. A null or empty result keeps the old rows rather than
     * clearing them.
     */
    public void downCasesData(List<CaseNameVo> CasesBean) {
        if (!CollectionUtils.isNullList(CasesBean)) {
            CasesBeanList.clear();
            CasesBeanList.addAll(CasesBean);
            notifyDataSetChanged();
        }

    }
}
