/*
 * Shows CaseProductAppVo entries as RecyclerView cards that can be expanded, collapsed and
 * checked, with all of that state kept on the entries themselves. onBindViewHolder reads each
 * entry's expand and check flags to decide which panel and which check icon to show. The open and
 * close buttons write the expand flag back and then ask for a redraw. updateListExpandStatus and
 * updateListCheckStatus set a flag on one index and clear it on every other entry, while
 * updateCaseProductData appends to the same list object passed to the constructor.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.rsp.CaseProductAppVo;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class CaseProductAdapter extends RecyclerView.Adapter<CaseProductAdapter.CaseProductViewHolder> {

    /**
     * Held by reference: the adapter changes the entries' flags and appends new entries, so
     * whoever passed the list in sees those changes.
     */
    private List<CaseProductAppVo> caseProductAppVoList;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public CaseProductAdapter(Context context, List<CaseProductAppVo> caseProductAppVoList) {
        this.mContext = context;
        this.caseProductAppVoList = caseProductAppVoList;
    }

    @Override
    public CaseProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new LayoutInflater is fetched from mContext on each call; mInflater only keeps the
        // latest one.
        mInflater = LayoutInflater.from(mContext);
        CaseProductViewHolder viewHoler = new CaseProductViewHolder(mInflater.inflate(
                R.layout.item_choice_type, parent, false));
        return viewHoler;
    }

    @Override
    public void onBindViewHolder(final CaseProductViewHolder holder, final int position) {

        if (!CollectionUtils.isNullList(caseProductAppVoList)) {
            // The divider line is hidden on the last row only; a one-entry list is just the case
            // where row 0 is also the last. With three entries, rows 0 and 1 show the line and row
            // 2 does not.
            if (caseProductAppVoList.size() == 1) {
                holder.line.setVisibility(View.GONE);
            } else if (caseProductAppVoList.size() - 1 == position) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.tvType.setText(caseProductAppVoList.get(position).getProductName());//占位符,根据不同的产品绑定不同的名称
            holder.tvName.setText(caseProductAppVoList.get(position).getCommissionType());//占位符,根据不同的产品绑定不同的名称

            holder.tvRewardContent.setText(caseProductAppVoList.get(position).getAward());
            holder.tvExplainContent.setText(caseProductAppVoList.get(position).getAwardExplain());

            holder.tvRewardContent1.setText(caseProductAppVoList.get(position).getAward());
            holder.tvDescribeContent.setText(caseProductAppVoList.get(position).getBrokerageExplain());

            holder.tvTime.setText(caseProductAppVoList.get(position).getEndDate());//占位符,根据不同的产品绑定不同的时间

            //判断是否需要展开
            if (caseProductAppVoList.get(position).isExpand()) {
                holder.llExpend.setVisibility(View.VISIBLE);
                holder.rlTop.setVisibility(View.GONE);
            } else {
                holder.rlTop.setVisibility(View.VISIBLE);
                holder.llExpend.setVisibility(View.GONE);
            }

            // The icon is set on every bind, checked or not, so a recycled holder never keeps
            // another row's check state.
            if (caseProductAppVoList.get(position).isCheck()) {
                holder.ivCheck.setBackgroundResource(R.mipmap.android_check_on);
            } else {
                holder.ivCheck.setBackgroundResource(R.mipmap.android_check_off);
            }

            // The open and close handlers use the position captured at bind time, while the row
            // click below reads the layout position at the moment of the tap.
            holder.tvOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    //是展开 将 此条设置为展开状态并且用Notfiydatechanged 其它条目设为闭合
                    caseProductAppVoList.get(position).setExpand(true);
                    // Expands this entry, clears the flag on every other entry, then redraws all
                    // rows so the others collapse on screen.
                    updateListExpandStatus(position);
                }
            });

            holder.tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    //是展开 将 此条设置为闭合状态并且用Notfiydatechanged  刷新当前条目
                    caseProductAppVoList.get(position).setExpand(false);
                    // Only this row is redrawn, because no other entry's flag changed.
                    notifyItemChanged(position);
                }
            });

            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so a regular click may
                        // follow when the finger lifts.
                        return false;
                    }
                });
            }
        } else {
            // When CollectionUtils.isNullList reports the list as null or empty, only the top view
            // is hidden and no text or handlers are set.
            holder.top.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Precondition: the list must be non-null, since its size is read directly.
        return caseProductAppVoList.size();
    }

    /**
     * 获取指定位置的商品
     */
    public CaseProductAppVo getItem(int position) {
        return caseProductAppVoList.get(position);
    }

    //更新数据
    public void updateCaseProductData(List<CaseProductAppVo> newCaseProductAppVo) {
        // Entries are appended one by one to the existing list rather than swapped in. A null or
        // empty argument changes nothing and skips the redraw.
        if (!CollectionUtils.isNullList(newCaseProductAppVo)) {
            for (CaseProductAppVo caseProductAppVo : newCaseProductAppVo) {
                caseProductAppVoList.add(caseProductAppVo);
            }
            notifyDataSetChanged();
        }
    }

    //更新展开的数据
    private void updateListExpandStatus(int position) {
        // Sets the expand flag on the entry at position and clears it on every other entry, then
        // rebinds all rows. A position outside the list leaves every entry collapsed.
        if (!CollectionUtils.isNullList(caseProductAppVoList)) {
            for (int i = 0; i < caseProductAppVoList.size(); i++) {
                if (position == i) {
                    caseProductAppVoList.get(i).setExpand(true);

                } else {
                    caseProductAppVoList.get(i).setExpand(false);
                }
            }
            notifyDataSetChanged();

        }
    }

    //更新选中后的数据
    public void updateListCheckStatus(int position) {
        // Single selection: checks the entry at position and unchecks all the others. With four
        // entries and position 2, only entry 2 ends up checked; a position outside 0 to size minus
        // 1 unchecks every entry. notifyDataSetChanged then rebinds all rows so the icons follow
        // the flags.
        if (!CollectionUtils.isNullList(caseProductAppVoList)) {
            for (int i = 0; i < caseProductAppVoList.size(); i++) {
                if (position == i) {
                    caseProductAppVoList.get(i).setCheck(true);

                } else {
                    caseProductAppVoList.get(i).setCheck(false);
                }
            }
            notifyDataSetChanged();

        }
    }

    /**
     * Looks up every view of item_choice_type once, so each bind only sets text, visibility and
     * icons.
     */
    class CaseProductViewHolder extends RecyclerView.ViewHolder {

        TextView tvType, tvName, tvRewardContent, tvOpen, tvExplainContent, tvDescribeContent, tvTime, tvClose, tvRewardContent1;
        LinearLayout llExpend;
        RelativeLayout rlTop;
        View top, line;
        ImageView ivCheck;

        public CaseProductViewHolder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvRewardContent = (TextView) itemView.findViewById(R.id.tv_reward_content);
            tvOpen = (TextView) itemView.findViewById(R.id.tv_open);
            llExpend = (LinearLayout) itemView.findViewById(R.id.ll_expend);
            tvExplainContent = (TextView) itemView.findViewById(R.id.tv_explain_content);
            tvDescribeContent = (TextView) itemView.findViewById(R.id.tv_describe_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvClose = (TextView) itemView.findViewById(R.id.tv_close);
            rlTop = (RelativeLayout) itemView.findViewById(R.id.rl_top);
            tvRewardContent1 = (TextView) itemView.findViewById(R.id.tv_reward_content1);
            top = itemView.findViewById(R.id.top);
            line = itemView.findViewById(R.id.line);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
        }


    }

    /**
     * Callback for taps and long presses on a whole row. The position is the holder's layout
     * position at the moment of the touch.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
