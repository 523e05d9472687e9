/*
 * Serves the workbench list as a RecyclerView delegate for any position holding an
 * AchievementBean. The owning adapter asks isForViewType, then calls onCreateViewHolder and
 * onBindViewHolder. Each row shows two lines: the sales target with this month's target and
 * completion rate, and the repayment target with this month's target and progress. Tapping the row
 * opens sales statistics from the context given at construction.
 */
package com.quamevik.sellhousemanager.ui.fragment.index;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.AdapterDelegate;
import com.quamevik.sellhousemanager.bean.AchievementBean;
import com.quamevik.sellhousemanager.ui.activity.SaleStatisticsActivity;

import java.util.ArrayList;

/**
 * 个人业绩delegate：销售目标、回款目标及完成率，点击进入业绩统计
 */
public class AchievementAdapterDelegate extends AdapterDelegate<ArrayList> {

    /**
     * Used only by the click handler, which starts the statistics screen from this context.
     */
    private Context mContext;

    public AchievementAdapterDelegate(Context context) {
        this.mContext = context;
    }

    @Override
    protected boolean isForViewType(@NonNull ArrayList items, int position) {
        // The list is a raw ArrayList holding mixed item types; this instanceof test is what
        // routes AchievementBean positions to this delegate.
        return items.get(position) instanceof AchievementBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workbench_achievement, parent, false);
        return new AchievementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArrayList items, RecyclerView.ViewHolder holder, int position) {
        AchievementBean achievementBean = (AchievementBean) items.get(position);
        AchievementViewHolder achievementViewHolder = (AchievementViewHolder) holder;
        String monthName = achievementBean.getThisMonthName();
        // Values are joined as-is, with no number formatting. Example: target 100, month name M,
        // monthly target 10, rate 50 gives "销售目标：100（M：10）  完成率：50%".
        achievementViewHolder.tvSaleTarget.setText("销售目标：" + achievementBean.getSaleTarget()
                + "（" + monthName + "：" + achievementBean.getSaleTargetThisMonth() + "）  完成率："
                + achievementBean.getGoalCompleteRate() + "%");
        achievementViewHolder.tvBackTarget.setText("回款目标：" + achievementBean.getBackTarget()
                + "（" + monthName + "：" + achievementBean.getBackTargetThisMonth() + "）  回款进度："
                + achievementBean.getPayCompleteRate() + "%");
        //业绩统计
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is attached on every bind, replacing the one left from the
                // holder's previous item.
                SaleStatisticsActivity.jump2Me(mContext);
            }
        });
    }

    private class AchievementViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSaleTarget;
        private TextView tvBackTarget;

        public AchievementViewHolder(View itemView) {
            super(itemView);
            tvSaleTarget = (TextView) itemView.findViewById(R.id.tv_sale_target);
            tvBackTarget = (TextView) itemView.findViewById(R.id.tv_back_target);
        }
    }
}
