/*
 * Builds the home-page list row that shows last month's average price per square metre, last
 * month's sales count and the month label for list entries of type MainOrderStatOverviewVo. The
 * list adapter first asks isForViewType whether an entry belongs here. It then calls
 * onCreateViewHolder, which inflates the layout and caches its four TextViews in a holder. Finally
 * onBindViewHolder fills those views and sets the "more" view to open MarketQuotationActivity.
 * Both numbers go through getSpannaString, which sets their unit suffix at a fixed smaller size.
 */
package com.quamevik.sellhousemanager.ui.fragment.new_home_page;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.AdapterDelegate;
import com.quamevik.sellhousemanager.ui.activity.MarketQuotationActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class MainOrderStatOverDelegate extends AdapterDelegate<ArrayList> {


    @Override
    protected boolean isForViewType(@NonNull ArrayList items, int position) {
        // Only MainOrderStatOverviewVo entries are claimed, so a null entry returns false here.
        if (items.get(position) instanceof MainOrderStatOverviewVo) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maket_price_new_home_page, parent, false);
        return new MVIewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ArrayList items, RecyclerView.ViewHolder holder, int position) {
        // The cast depends on isForViewType having accepted this same position.
        final MainOrderStatOverviewVo mainOrderStatOverviewVo = (MainOrderStatOverviewVo) items.get(position);
        MVIewHolder vIewHolder = (MVIewHolder) holder;

        vIewHolder.tv_price.setText(getSpannaString(mainOrderStatOverviewVo.getPreviousMonthPrice(), "元／平米"));
        vIewHolder.tv_count.setText(getSpannaString(mainOrderStatOverviewVo.getPreviousSellCount(), " 套"));
        // The month is a String concatenated as-is, so a null month would display as "null月成交".
        vIewHolder.tv_lastMouth.setText(mainOrderStatOverviewVo.getLastMonth() + "月成交");
        // Each bind replaces any listener left by an earlier bind of this recycled holder.
        vIewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(holder.itemView.getContext(), MarketQuotationActivity.class);
                // NEW_TASK lets startActivity work even when the item view's context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                holder.itemView.getContext().startActivity(intent);
            }
        });

    }

    /**
     * Builds the number text with its unit suffix appended, for example 8500 and "元／平米" give
     * "8500元／平米". Only the suffix carries the size span, so the number keeps the TextView's own
     * text size.
     */
    private CharSequence getSpannaString(int value, String append) {
        String lastMonthPrice = "" + value;
        SpannableStringBuilder lastPriceBuilder = new SpannableStringBuilder(lastMonthPrice);
        SpannableString pinfangStr = new SpannableString(append);
        // The true flag makes 14 a dip value, so the suffix scales with screen density rather than
        // raw pixels.
        pinfangStr.setSpan(new AbsoluteSizeSpan(14, true), 0, pinfangStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        lastPriceBuilder.append(pinfangStr);
        return lastPriceBuilder;
    }

    /**
     * Holds the views looked up once in the constructor, so binding avoids repeated findViewById
     * calls.
     */
    private class MVIewHolder extends RecyclerView.ViewHolder {

        TextView tv_price;
        TextView tv_count;
        TextView tv_more;
        TextView tv_lastMouth;

        public MVIewHolder(View inflate) {
            super(inflate);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            tv_lastMouth = (TextView) itemView.findViewById(R.id.tv_lastMouth);
        }
    }
}
