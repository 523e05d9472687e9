/*
 * Renders the row of the outer list whose element is a WorkBenchFollowData[] as a four-column grid
 * of number-and-title tiles; every tile opens CustomerNotDealActivity with a follow-up filter. It
 * works like BusinessDelegate: isForViewType picks the row by element type, and onCreateViewHolder
 * inflates index_follow. onBindViewHolder copies the array into the followData field, wraps it in
 * a new CommRecyclerviewAdapter that uses the item_business tile layout, and installs that adapter
 * in the nested RecyclerView. Tile text is read from the delegate's field, so it follows the
 * latest bind.
 */
package com.quamevik.sellhousemanager.ui.fragment.index;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.AdapterDelegate;
import com.quamevik.sellhousemanager.adapter.CommRecyclerviewAdapter;
import com.quamevik.sellhousemanager.adapter.MultiItemTypeAdapter;
import com.quamevik.sellhousemanager.adapter.base.ViewHolder;
import com.quamevik.sellhousemanager.bean.WorkBenchFollowData;
import com.quamevik.sellhousemanager.ui.activity.CustomerNotDealActivity;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class FollowDalegate extends AdapterDelegate<ArrayList> {
    /**
     * Context for the grid, the tile adapter, activity launches and statistics events.
     */
    private Context mContext;
    /**
     * Rebuilt on every bind; convert reads each tile's number and title from it by position.
     */
    private List<WorkBenchFollowData> followData;
    private CommRecyclerviewAdapter<WorkBenchFollowData> followAdapter;

    public FollowDalegate(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected boolean isForViewType(@NonNull ArrayList items, int position) {
        // Claims the position only when its element is a WorkBenchFollowData array; a null element
        // fails instanceof.
        return items.get(position) instanceof WorkBenchFollowData[];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_follow, parent, false);
        return new FollowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArrayList items, RecyclerView.ViewHolder holder, int position) {
        WorkBenchFollowData[] workBenchFollowDatas = (WorkBenchFollowData[]) items.get(position);
        // The field is replaced before the null and length check, so it holds an empty list
        // whenever the array is null or empty.
        followData = new ArrayList<>();
        // With no entries nothing is attached, and a recycled holder keeps the grid it already
        // showed.
        if (workBenchFollowDatas != null && workBenchFollowDatas.length > 0) {
            for (WorkBenchFollowData workBenchFollowData : workBenchFollowDatas) {
                followData.add(workBenchFollowData);
            }

            FollowViewHolder followViewHolder = (FollowViewHolder) holder;
            if (followData != null) {
                // Four columns, so six follow-up tiles lay out as a row of four and a row of two.
                followViewHolder.rlv_follow.setLayoutManager(new GridLayoutManager(mContext, 4));
                // item_business is the tile layout here too, so it must contain tv_number and
                // tv_title for convert's lookups.
                followAdapter = new CommRecyclerviewAdapter<WorkBenchFollowData>(mContext, R.layout.item_business, followData) {
                    @Override
                    protected void convert(ViewHolder holder, WorkBenchFollowData workBenchFollowData, int position) {
                        TextView tvNubmer = (TextView) holder.getView(R.id.tv_number);
                        // Concatenation turns the number into text; an int passed to setText on
                        // its own would be taken as a string resource id.
                        tvNubmer.setText(followData.get(position).getNumber() + "");

                        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                        tvTitle.setText(followData.get(position).getTitle());
                    }
                };
                followAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                        Bundle bundle = new Bundle();
                        // Every tile opens CustomerNotDealActivity, and only the extras differ.
                        // followTipsType is the position plus one and title is the tile's label,
                        // so tapping index 2 sends followTipsType 3. An index above 5 matches no
                        // case and does nothing, so the array order must follow this mapping.
                        switch (position) {
                            case 0:
                                bundle.putString("title", "今日待回访");
                                bundle.putInt("followTipsType", 1);
                                IntentUtils.showActivity(mContext, CustomerNotDealActivity.class, bundle);
                                // Logs after launching, using the shared category string and a
                                // label naming the tile.
                                StatisticsUtil.businessEvent(mContext, "首页", "跟进提醒-今日待回访");
                                break;
                            case 1:
                                bundle.putString("title", "逾期未跟进");
                                bundle.putInt("followTipsType", 2);
                                IntentUtils.showActivity(mContext, CustomerNotDealActivity.class, bundle);
                                StatisticsUtil.businessEvent(mContext, "首页", "跟进提醒-逾期未跟进");
                                break;
                            case 2:
                                bundle.putString("title", "三日内回收");
                                bundle.putInt("followTipsType", 3);
                                IntentUtils.showActivity(mContext, CustomerNotDealActivity.class, bundle);
                                StatisticsUtil.businessEvent(mContext, "首页", "跟进提醒-三日内回收");
                                break;
                            case 3:
                                bundle.putInt("followTipsType", 4);
                                bundle.putString("title", "新分配客户");
                                IntentUtils.showActivity(mContext, CustomerNotDealActivity.class, bundle);
                                StatisticsUtil.businessEvent(mContext, "首页", "跟进提醒-新分配客户");
                                break;
                            case 4:
                                bundle.putInt("followTipsType", 5);
                                bundle.putString("title", "资料待完善");
                                IntentUtils.showActivity(mContext, CustomerNotDealActivity.class, bundle);
                                StatisticsUtil.businessEvent(mContext, "首页", "跟进提醒-资料待完善");
                                break;
                            case 5:
                                bundle.putInt("followTipsType", 6);
                                bundle.putString("title", "三日内回访");
                                IntentUtils.showActivity(mContext, CustomerNotDealActivity.class, bundle);
                                StatisticsUtil.businessEvent(mContext, "首页", "跟进提醒-三日内回访");
                                break;
                        }
                    }
                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                        // Returning false leaves long presses unconsumed, so they get no handling
                        // here.
                        return false;
                    }
                });
                // Replaces any adapter that an earlier bind left on this holder's nested list.
                followViewHolder.rlv_follow.setAdapter(followAdapter);
            }
        }
    }

    private class FollowViewHolder extends RecyclerView.ViewHolder {

        RecyclerView rlv_follow;

        public FollowViewHolder(View itemView) {
            super(itemView);
            // Found once per holder, so each bind reuses the nested list without a view lookup.
            rlv_follow = (RecyclerView) itemView.findViewById(R.id.rlv_follow);
        }
    }
}
