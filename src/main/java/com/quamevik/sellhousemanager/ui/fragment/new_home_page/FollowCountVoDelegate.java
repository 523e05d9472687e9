/*
 * Shows a FollowCountVo list item as four TextViews with styled text. onBindViewHolder builds each
 * string by joining a count with a unit and passes it to one of two helpers. dealPeopleFontSize
 * makes the number large and the final unit character small. dealVisitFontSize colours the
 * four-character label gray and the rest black. The Context given to the constructor converts dp
 * sizes to pixels and supplies the colours.
 */
package com.quamevik.sellhousemanager.ui.fragment.new_home_page;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.AdapterDelegate;
import com.quamevik.sellhousemanager.util.DensityUtil;

import java.util.ArrayList;

public class FollowCountVoDelegate extends AdapterDelegate<ArrayList> {
    private Context mcontext;

    public FollowCountVoDelegate(Context context) {
        this.mcontext = context;
    }

    @Override
    protected boolean isForViewType(@NonNull ArrayList items, int position) {
        return items.get(position) instanceof FollowCountVo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_transaction_dynamic, parent, false);
        return new FollowCountVoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArrayList items, RecyclerView.ViewHolder holder, int position) {
        FollowCountVo followCountVo = (FollowCountVo) items.get(position);
        FollowCountVoHolder followCountVoHolder = (FollowCountVoHolder) holder;
        // A null count is concatenated as text: comeCount 12 gives "12人", but null gives "null人".
        followCountVoHolder.tvPeople.setText(dealPeopleFontSize(followCountVo.getComeCount() + "人"));
        // For yearComeCount 30 this builds "全年来访 30  人". The helper greys indices 0 to 3, the
        // label, and blacks out everything from the space at index 4 onward.
        followCountVoHolder.tvVisit.setText(dealVisitFontSize("全年来访 " + followCountVo.getYearComeCount() + "  人"));
        followCountVoHolder.tvCount.setText(dealPeopleFontSize(followCountVo.getSignCount() + "套"));
        followCountVoHolder.tvDeal.setText(dealVisitFontSize("全年成交 " + followCountVo.getYearSignCount() + "  套"));
    }

    /**
     * Sizes everything except the last character at 20dp and that last character at 14dp. For
     * "12人" (length 3), "12" is 20dp and "人" is 14dp. Both callers append a one-character unit to
     * at least one character of count, so length - 1 is never negative.
     */
    private CharSequence dealPeopleFontSize(String result) {
        SpannableString spStr = new SpannableString(result);
        //设置字体
        spStr.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mcontext, 20)), 0,
                result.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mcontext, 14)),
                result.length() - 1,
                result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spStr;
    }

    /**
     * The fixed index 4 matches the four-character labels built in onBindViewHolder. A shorter
     * string would make setSpan throw.
     */
    private CharSequence dealVisitFontSize(String result) {
        SpannableString spStr = new SpannableString(result);
        spStr.setSpan(new ForegroundColorSpan(mcontext.getResources().getColor(R.color.font_gray_color)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new ForegroundColorSpan(mcontext.getResources().getColor(R.color.font_black_color)), 4,
                result.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spStr;
    }


    /**
     * Caches the four count views once per inflated row for reuse across binds.
     */
    class FollowCountVoHolder extends RecyclerView.ViewHolder {
        TextView tvPeople;
        TextView tvVisit;
        TextView tvCount;
        TextView tvDeal;

        public FollowCountVoHolder(View itemView) {
            super(itemView);
            tvPeople = (TextView) itemView.findViewById(R.id.tv_people);
            tvVisit = (TextView) itemView.findViewById(R.id.tv_visit);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvDeal = (TextView) itemView.findViewById(R.id.tv_deal);
        }
    }
}
