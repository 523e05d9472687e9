package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.MessageSummaryByTypeVo;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.UnreadMsgUtils;
import com.quamevik.sellhousemanager.widget.MsgView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 消息分类列表适配器
 */

public class MessageAdapter extends BaseRecyclerAdapter<MessageAdapter.MessageViewHoler> {

    private Context mContext;
    private List<MessageSummaryByTypeVo> messageList;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public MessageAdapter(Context context, List<MessageSummaryByTypeVo> messageList) {
        super();
        this.mContext = context;
        this.messageList = messageList;
    }

    @Override
    public MessageViewHoler getViewHolder(View view) {
        return new MessageViewHoler(view, false);
    }

    @Override
    public MessageViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // create a new view
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_message,
                parent, false);
        MessageViewHoler vh = new MessageViewHoler(v, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MessageViewHoler holder, final int position, boolean isItem) {
        Log.d("onBindViewHolder", "onBindViewHolder" + position);
        if (!CollectionUtils.isNullList(messageList)) {
            switch (messageList.get(position).getMessageType()) {
                case 10:
                    holder.ivIcon.setImageResource(R.mipmap.news_system);
                    break;
                case 11://客户
                    holder.ivIcon.setImageResource(R.mipmap.news_customer);
                    break;
                case 12:
                    holder.ivIcon.setImageResource(R.mipmap.news_sign);
                    break;
                case 17://动态
                    holder.ivIcon.setImageResource(R.mipmap.news_dynamic);
                    break;
                case 13:
                    holder.ivIcon.setImageResource(R.mipmap.news_payment);
                    break;
                default:
                    break;
            }
            if (messageList.get(position).getUnreadMessageCount() != 0) {
                UnreadMsgUtils.show(holder.msgView, "new");
            }
            holder.tvTitle.setText(messageList.get(position).getLabel());
            holder.tvTime.setText(messageList.get(position).getLastMessageCreateTime());
            if (!TextUtils.isEmpty(messageList.get(position).getLastMessageSummary())) {
                holder.tvContent.setText(messageList.get(position).getLastMessageSummary());
            } else {
                holder.tvContent.setText("暂无消息");
            }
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
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        return messageList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public class MessageViewHoler extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvBadge;
        TextView tvTime;
        TextView tvContent;
        MsgView msgView;

        public MessageViewHoler(View itemView, boolean isItem) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvBadge = (TextView) itemView.findViewById(R.id.tv_badge);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            msgView = (MsgView) itemView.findViewById(R.id.rtv_msg_tip);
        }
    }

    public Object getItem(int position) {
        return messageList.get(position);
    }

    public void pullCustomerData(List<MessageSummaryByTypeVo> newMessage) {
        if (!CollectionUtils.isNullList(newMessage)) {
            messageList.addAll(newMessage);
            notifyDataSetChanged();
        }
    }

    public void downCustomerData(List<MessageSummaryByTypeVo> newMessage) {
        if (!CollectionUtils.isNullList(newMessage)) {
            messageList.clear();
            messageList.addAll(newMessage);
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
