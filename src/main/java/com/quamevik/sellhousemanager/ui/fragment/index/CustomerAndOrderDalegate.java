/*
 * Fills the row of the outer list whose element is a PlatWorkSpaceVo with seven tappable panels,
 * each of which opens a customer or order screen. onCreateViewHolder inflates index_customer, and
 * the holder caches the seven LinearLayouts; onBindViewHolder then attaches one click listener to
 * each panel. Binding never reads the PlatWorkSpaceVo or the position, so every bound row behaves
 * the same. Each listener first hands the click to VdsAgent, then starts its activity with
 * mContext cast to Activity. Every panel except the not-perfect one also records a StatisticsUtil
 * business event.
 */
package com.quamevik.sellhousemanager.ui.fragment.index;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.AdapterDelegate;
import com.quamevik.sellhousemanager.bean.PlatWorkSpaceVo;
import com.quamevik.sellhousemanager.ui.activity.CustomerDealActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerFromActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerNotDealActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerNotPerfectActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerOverseaActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerSignActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerSubscriptionActivity;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class CustomerAndOrderDalegate extends AdapterDelegate<ArrayList> {

    /**
     * Must be an Activity: every listener casts it, so any other Context type throws
     * ClassCastException on the first tap.
     */
    private Context mContext;

    public CustomerAndOrderDalegate(Context context) {
        mContext = context;
    }

    @Override
    protected boolean isForViewType(@NonNull ArrayList items, int position) {
        // Matches on the element's runtime type; a null element fails instanceof and is not
        // claimed.
        return items.get(position) instanceof PlatWorkSpaceVo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_customer, parent, false);
        return new CustomerAndOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArrayList items, RecyclerView.ViewHolder holder, int position) {
        // Listeners are set again on every bind and replace those from a previous bind of the same
        // recycled holder, so rebinding never stacks handlers.
        CustomerAndOrderViewHolder viewHolder = (CustomerAndOrderViewHolder) holder;
        viewHolder.llNotPerfect.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Each onClick below passes the click to VdsAgent before doing its own work.
                VdsAgent.onClick(this, v);
                // Starts the screen with no extras and, unlike the other six panels, logs no
                // statistics event.
                IntentUtils.showActivity((Activity) mContext, CustomerNotPerfectActivity.class);
            }
        });
        viewHolder.llTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                IntentUtils.showActivity((Activity) mContext, CustomerDealActivity.class);
                // Logs after the activity starts, using the shared category string and a label for
                // the panel.
                StatisticsUtil.businessEvent(mContext,"首页","客户-已交易");
            }
        });

        viewHolder.llNotranscation.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                IntentUtils.showActivity((Activity) mContext, CustomerNotDealActivity.class);
                StatisticsUtil.businessEvent(mContext,"首页","客户-未交易");
            }
        });
        viewHolder.llOverseas.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                IntentUtils.showActivity((Activity) mContext, CustomerOverseaActivity.class);
                StatisticsUtil.businessEvent(mContext,"首页","客户-海外");
            }
        });
        // The three order panels open the same activities that BusinessDelegate opens with
        // orderType extras, but here they pass no Bundle.
        viewHolder.llFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                IntentUtils.showActivity((Activity) mContext, CustomerFromActivity.class);
                StatisticsUtil.businessEvent(mContext,"首页","订单-认筹");
            }
        });
        viewHolder.llSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                IntentUtils.showActivity((Activity) mContext, CustomerSubscriptionActivity.class);
                StatisticsUtil.businessEvent(mContext,"首页","订单-认购");
            }
        });
        viewHolder.llSign.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                IntentUtils.showActivity((Activity) mContext, CustomerSignActivity.class);
                StatisticsUtil.businessEvent(mContext,"首页","订单-签约");
            }
        });
    }

    /**
     * Holds the seven panels, found once at creation, so a bind only has to attach listeners.
     */
    private class CustomerAndOrderViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llNotPerfect;
        LinearLayout llTransaction;
        LinearLayout llNotranscation;
        LinearLayout llOverseas;
        LinearLayout llFrom;
        LinearLayout llSubscription;
        LinearLayout llSign;
        CustomerAndOrderViewHolder(View itemView) {
            super(itemView);
            llNotPerfect = (LinearLayout) itemView.findViewById(R.id.ll_not_perfect);
            llTransaction = (LinearLayout) itemView.findViewById(R.id.ll_transaction);
            llNotranscation = (LinearLayout) itemView.findViewById(R.id.ll_notranscation);
            llOverseas = (LinearLayout) itemView.findViewById(R.id.ll_overseas);
            llFrom = (LinearLayout) itemView.findViewById(R.id.ll_from);
            llSubscription = (LinearLayout) itemView.findViewById(R.id.ll_subscription);
            llSign = (LinearLayout) itemView.findViewById(R.id.ll_sign);
        }
    }

}
