/*
 * Renders the row of the outer list whose element is a WorkBenchBusinessData[] as a four-column
 * grid of number-and-title tiles, each of which opens a filtered customer screen. The outer
 * adapter asks isForViewType which delegate owns a position, inflates index_business through
 * onCreateViewHolder, then calls onBindViewHolder. That method copies the array into the
 * businessData field, builds a new CommRecyclerviewAdapter over it and installs it in the row's
 * nested RecyclerView. The tile adapter's convert reads this delegate's fields, so tile text
 * follows the list built by the most recent bind.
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
import com.quamevik.sellhousemanager.bean.WorkBenchBusinessData;
import com.quamevik.sellhousemanager.ui.activity.CustomerFromActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerSignActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerSubscriptionActivity;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessDelegate extends AdapterDelegate<ArrayList> {

    /**
     * Context used for the grid layout manager, the tile adapter, launching activities and logging
     * statistics events.
     */
    private Context mContext;
    /**
     * Rebuilt from the array on every bind; convert reads each tile's number and title from here
     * by position.
     */
    private List<WorkBenchBusinessData> businessData;
    private CommRecyclerviewAdapter<WorkBenchBusinessData> businessAdapter;

    public BusinessDelegate(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected boolean isForViewType(@NonNull ArrayList items, int position) {
        // Claims a position only when its element is a WorkBenchBusinessData array; a null element
        // fails instanceof, so this delegate does not take it.
        return items.get(position) instanceof WorkBenchBusinessData[];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent,
        // while the parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_business, parent, false);
        return new BusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArrayList items, RecyclerView.ViewHolder holder, int position) {
        WorkBenchBusinessData[] workBenchBusinessDatas = (WorkBenchBusinessData[]) items.get(position);
        // A null or empty array binds nothing, so a recycled holder keeps whatever grid it showed
        // before.
        if (workBenchBusinessDatas != null && workBenchBusinessDatas.length > 0) {
            businessData = new ArrayList<>();
            for (WorkBenchBusinessData workBenchBusinessData : workBenchBusinessDatas) {
                businessData.add(workBenchBusinessData);
            }

            BusinessViewHolder businessViewHolder = (BusinessViewHolder) holder;
            if (businessData != null) {
                // With six entries, as the click switch expects, four columns lay the tiles out as
                // one row of four and one row of two.
                businessViewHolder.rlvBusiness.setLayoutManager(new GridLayoutManager(mContext, 4));
                businessAdapter = new CommRecyclerviewAdapter<WorkBenchBusinessData>(mContext, R.layout.item_business, businessData) {
                    @Override
                    protected void convert(ViewHolder holder, WorkBenchBusinessData workbenchData, int position) {
                        TextView tvNubmer = (TextView) holder.getView(R.id.tv_number);
                        // String concatenation turns the number into text, so setText shows it as
                        // characters; an int passed on its own would be read as a string resource
                        // id.
                        tvNubmer.setText(businessData.get(position).getNumber() + "");

                        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                        tvTitle.setText(businessData.get(position).getTitle());
                    }
                };
                businessAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                        Bundle bundle = new Bundle();
                        // The tile index alone picks the screen. orderType is always position plus
                        // one, and positions 0 and 3 open CustomerFromActivity, 1 and 4
                        // CustomerSubscriptionActivity, and 2 and 5 CustomerSignActivity. For
                        // example, tapping index 4 sends orderType 5 to
                        // CustomerSubscriptionActivity. An index above 5 matches no case and does
                        // nothing, so the array order must follow this mapping.
                        switch (position) {
                            case 0:
                                bundle.putInt("orderType", 1);
                                bundle.putString("orderTitle", "三日内认购");
                                // Each case launches its activity first and then logs a business
                                // event, using the shared category string and a label naming the
                                // tile.
                                IntentUtils.showActivity(mContext, CustomerFromActivity.class, bundle);
                                StatisticsUtil.businessEvent(mContext, "首页", "业务催办-三日内认购");
                                break;
                            case 1:
                                bundle.putInt("orderType", 2);
                                bundle.putString("orderTitle", "三日内签约");
                                IntentUtils.showActivity(mContext, CustomerSubscriptionActivity.class, bundle);
                                StatisticsUtil.businessEvent(mContext, "首页", "业务催办-三日内签约");
                                break;
                            case 2:
                                bundle.putInt("orderType", 3);
                                bundle.putString("orderTitle", "三日内到账");
                                IntentUtils.showActivity(mContext, CustomerSignActivity.class, bundle);
                                StatisticsUtil.businessEvent(mContext, "首页", "业务催办-三日内到账");
                                break;
                            case 3:
                                bundle.putInt("orderType", 4);
                                bundle.putString("orderTitle", "逾期未认购");
                                IntentUtils.showActivity(mContext, CustomerFromActivity.class, bundle);
                                StatisticsUtil.businessEvent(mContext, "首页", "业务催办-逾期未认购");
                                break;
                            case 4:
                                bundle.putInt("orderType", 5);
                                bundle.putString("orderTitle", "逾期未签约");
                                IntentUtils.showActivity(mContext, CustomerSubscriptionActivity.class, bundle);
                                StatisticsUtil.businessEvent(mContext, "首页", "业务催办-逾期未签约");
                                break;
                            case 5:
                                bundle.putInt("orderType", 6);
                                bundle.putString("orderTitle", "逾期未回款");
                                IntentUtils.showActivity(mContext, CustomerSignActivity.class, bundle);
                                StatisticsUtil.businessEvent(mContext, "首页", "业务催办-逾期未回款");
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
                // Replaces any adapter that the nested list held from an earlier bind of this
                // holder.
                businessViewHolder.rlvBusiness.setAdapter(businessAdapter);
            }
        }
    }

    private class BusinessViewHolder extends RecyclerView.ViewHolder {

        RecyclerView rlvBusiness;

        public BusinessViewHolder(View itemView) {
            super(itemView);
            // Looks up the nested grid once per holder, so each bind reuses it instead of
            // searching the view tree.
            rlvBusiness = (RecyclerView) itemView.findViewById(R.id.rlv_business);
        }
    }
}
