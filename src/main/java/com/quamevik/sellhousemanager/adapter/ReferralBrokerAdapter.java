/*
 * Shows broker referral entries as selectable rows: the broker name, reception counts, visit and
 * deal counts, and a checkbox image. The divider under the last row is hidden. Built on the plain
 * RecyclerView.Adapter, it holds the constructor's list by reference, and updateCaseProductData
 * appends to that list and refreshes every row. The checkbox image is derived on each bind from
 * the entry's isCheck flag, so a selection change needs the entry updated and the adapter
 * notified. Click handlers report the row's layout position to a listener set beforehand.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.rsp.BrokerCaseReferralVo;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class ReferralBrokerAdapter extends RecyclerView.Adapter<ReferralBrokerAdapter.ReferralBrokerViewHolder> {
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Held by reference; getItemCount calls size() on it directly, so it must be non-null.
     */
    private List<BrokerCaseReferralVo> brokerCaseReferralVoList;
    private LayoutInflater mInflater;
    private Context mContext;
    private int isLoading = 0;


    public ReferralBrokerAdapter(Context context, List<BrokerCaseReferralVo> brokerCaseReferralVo) {
        this.mContext = context;
        this.brokerCaseReferralVoList = brokerCaseReferralVo;
    }


    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public ReferralBrokerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the constructor's context rather than from the parent view.
        mInflater = LayoutInflater.from(mContext);
        ReferralBrokerViewHolder viewHoler = new ReferralBrokerViewHolder(mInflater.inflate(R.layout.item_adviser, parent,
                false));
        return viewHoler;
    }


    @Override
    public void onBindViewHolder(final ReferralBrokerViewHolder holder, int position) {
        if (!CollectionUtils.isNullList(brokerCaseReferralVoList)) {
            // The last row (position == size - 1) hides its divider: with 5 items, position 4 gets
            // GONE and positions 0–3 get VISIBLE. Both branches set visibility because holders are
            // recycled between positions.
            if (brokerCaseReferralVoList.size() - 1 == position) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.tvName.setText(brokerCaseReferralVoList.get(position).getBrokerName());
            // With succeedReception 3 and awaitReception 2 this reads "成功接收 3人   等待接收 2人"; the
            // literal spaces separate the two figures.
            holder.tvSuccess.setText("成功接收 " +
                    brokerCaseReferralVoList.get(position).getSucceedReception() +
                    "人   等待接收 " + brokerCaseReferralVoList.get(position).getAwaitReception() + "人");
            // Same pattern for visits and signed deals: comeCustomer 8 and succeedSigned 1 give
            // "到访客户 8人   成功成交 1套".
            holder.tvIntentionDesc.setText("到访客户 " +
                    brokerCaseReferralVoList.get(position).getComeCustomer() +
                    "人   成功成交 " + brokerCaseReferralVoList.get(position).getSucceedSigned() + "套");


            // The checkbox image mirrors the entry's isCheck flag on every bind; the adapter never
            // changes that flag itself.
            if (brokerCaseReferralVoList.get(position).isCheck()) {
                holder.ivCheckBox.setImageResource(R.mipmap.android_check_on);
            } else {
                holder.ivCheckBox.setImageResource(R.mipmap.android_check_off);
            }

            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The layout position is read when the row is pressed, so it matches the
                        // row's current place rather than the position it was bound at.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);//这里注意使用的是layoutposition
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);//这里注意使用的是layoutposition
                        // Not consuming the long press lets the ordinary click also fire when the
                        // press is released.
                        return false;
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return brokerCaseReferralVoList.size();
    }


    /**
     * 获取指定位置的数据
     */
    public BrokerCaseReferralVo getItem(int position) {
        return brokerCaseReferralVoList.get(position);
    }

    /**
     * 追加列表数据
     *
     * @param newCaseProductAppVo
     */
    public void updateCaseProductData(List<BrokerCaseReferralVo> newCaseProductAppVo) {
        if (!CollectionUtils.isNullList(newCaseProductAppVo)) {
            for (BrokerCaseReferralVo brokerCaseReferralVo : newCaseProductAppVo) {
                brokerCaseReferralVoList.add(brokerCaseReferralVo);
            }
            notifyDataSetChanged();
        }

    }


    /**
     * Caches the row's child lookups; line is the divider that is hidden for the last row.
     */
    class ReferralBrokerViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCheckBox;
        TextView tvName;
        TextView tvIntentionDesc;
        TextView tvSuccess;
        View line;

        public ReferralBrokerViewHolder(View itemView) {
            super(itemView);
            ivCheckBox = (ImageView) itemView.findViewById(R.id.iv_checkbox);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvSuccess = (TextView) itemView.findViewById(R.id.tv_successDesc);
            tvIntentionDesc = (TextView) itemView.findViewById(R.id.tv_intentionDesc);
            line = itemView.findViewById(R.id.line);
        }

    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
