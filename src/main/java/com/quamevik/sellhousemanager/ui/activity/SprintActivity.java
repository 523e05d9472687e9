/*
 * Shows a full-screen ranking of yearly goal stats passed in through an Intent, along with the
 * number of days left in the current year. Callers start it through showSprint, which puts the
 * list into the extras. onCreate records the display time, reads the list back and hands it to an
 * inner adapter that draws a header row and then one row per entry. The "more" link opens a web
 * page built from the stored token and caseId. Every exit goes through the overridden finish,
 * which fades the screen out.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.YearGoalStatVo;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.SprintAlertHelper;
import com.quamevik.sellhousemanager.widget.DividerItemDecoration;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SprintActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ArrayList<YearGoalStatVo> yearGoalStatVos;
    private TextView tv_time;
    private TextView tv_more;
    private TextView tvClose;
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start this screen. The extra key must
     * match the one onCreate reads back.
     */
    public static void showSprint(Context context, ArrayList<YearGoalStatVo> yearGoalStatVos) {
        Intent intentSprint = new Intent(context, SprintActivity.class);
        intentSprint.putExtra("yearGoalStatVos", yearGoalStatVos);
        intentSprint.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentSprint);
    }

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The display time is saved before any view setup, so the alert counts as shown even if
        // the user leaves at once.
        SprintAlertHelper.saveLastTime(this);

        setContentView(R.layout.layout_sprint_alert);
        // This is null if the extra is missing. getItemCount then returns 0, so not even the
        // header is drawn.
        yearGoalStatVos = getIntent().getParcelableArrayListExtra("yearGoalStatVos");

        recyclerView = (RecyclerView)findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The adapter reads the yearGoalStatVos field directly, so the list has to be assigned
        // before the RecyclerView binds rows.
        recyclerView.setAdapter(new MAdapter());
        tv_time = (TextView)findView(R.id.tv_time);
        tv_more = (TextView)findView(R.id.tv_more);

        tvClose=(TextView)findView(R.id.close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                // The token and caseId are read when the link is clicked, with defaults of "" and
                // 0. The casts assume they were stored as String and int.
                String token = (String)SharedPreferenceUtil.getValue(MyApplication.getContext(), "token", "");
                int caseId = (int)SharedPreferenceUtil.getValue(MyApplication.getContext(), "caseId", 0);

                try {
                    // The token is URL-encoded because it goes into a query string. If encoding
                    // threw, the "url" key would be missing from the bundle. UTF-8 is a charset
                    // every Java platform must support, so this catch should not run.
                    bundle.putString("url", HttpUrl.H5_SERVER + "/platform-h5/#/race?caseId="+caseId+"&xt="+ URLEncoder.encode(token, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                IntentUtils.showActivity(SprintActivity.this, BannerWebActivity.class, bundle);
                // This alert closes after opening the web page, so pressing back there does not
                // return to it.
                finish();
            }
        });
        setTimeLeft();
    }

    /**
     * Counts the days left in the current year, including today. On the last day of the year the
     * max and the current day are equal, giving 1. On January 1 it gives 365, or 366 in a leap
     * year.
     */
    private void setTimeLeft() {
        Calendar cd = Calendar.getInstance();
        int maxDate = cd.getActualMaximum(Calendar.DAY_OF_YEAR);
        int curDate = cd.get(Calendar.DAY_OF_YEAR);
        int left = maxDate - curDate + 1;
        tv_time.setText(left + "");
    }

    /**
     * Position 0 is always the header. Position n, for n of 1 or more, shows list entry n-1, so
     * the item count is the list size plus one.
     */
    private class MAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER=0;
        private static final int TYPE_ITEM=1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_sprint_header, parent, false);
                viewHolder = new MHolderHeader(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_sprint, parent, false);
                viewHolder = new MHolderItem(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The header row is not bound, because MHolderHeader holds no views to fill.
            if (position > 0) {
                YearGoalStatVo bean = yearGoalStatVos.get(position - 1);

                MHolderItem holder = (MHolderItem) viewHolder;

                // The list is shown in the order received. The first three entries get a medal
                // image and red text in place of a numeric rank.
                if (position == 1) {
                    holder.iv_icon.setImageResource(R.mipmap.backwards_anking_one);
                    holder.iv_icon.setVisibility(View.VISIBLE);
                    holder.tv_rank.setVisibility(View.GONE);
                    holder.tv_company.setTextColor(getResources().getColor(R.color.label_red));
                    holder.tv_complite.setTextColor(getResources().getColor(R.color.label_red));
                } else if (position == 2) {
                    holder.iv_icon.setImageResource(R.mipmap.backwards_anking_two);
                    holder.iv_icon.setVisibility(View.VISIBLE);
                    holder.tv_rank.setVisibility(View.GONE);
                    holder.tv_company.setTextColor(getResources().getColor(R.color.label_red));
                    holder.tv_complite.setTextColor(getResources().getColor(R.color.label_red));
                } else if (position == 3) {
                    holder.iv_icon.setImageResource(R.mipmap.backwards_anking_three);
                    holder.iv_icon.setVisibility(View.VISIBLE);
                    holder.tv_rank.setVisibility(View.GONE);
                    holder.tv_company.setTextColor(getResources().getColor(R.color.label_red));
                    holder.tv_complite.setTextColor(getResources().getColor(R.color.label_red));
                } else {
                    // A recycled holder may last have shown a top-three row. This branch restores
                    // the icon visibility and text colors captured when the holder was built, and
                    // clears the image, so medals and red text do not carry over. The rank shown
                    // is the position itself, so position 4 shows "4".
                    holder.iv_icon.setVisibility(holder.iconVisibility);
                    holder.iv_icon.setImageDrawable(null);
                    holder.tv_rank.setVisibility(View.VISIBLE);
                    holder.tv_company.setTextColor(holder.companyColors);
                    holder.tv_complite.setTextColor(holder.compliteColors);
                    holder.tv_rank.setText(position + "");
                }

                holder.tv_company.setText(bean.getSubcompanyName());
                // 金额以万元显示
                String moneySumString = bean.getMoneySum() == 0 ? "0" : new DecimalFormat("##0.00")
                        .format(bean.getMoneySum() / 10000.0);
                holder.tv_complite.setText(moneySumString + "万元");
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only the first position uses the header layout.
            return position == 0 ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return yearGoalStatVos == null ? 0 : yearGoalStatVos.size() + 1;
        }
    }

    private class MHolderHeader extends RecyclerView.ViewHolder{
        public MHolderHeader(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the row's views and also their original text colors and icon visibility. These are
     * read from the freshly inflated layout, so rows ranked below third can be reset to them.
     */
    private class MHolderItem extends RecyclerView.ViewHolder{
        ImageView iv_icon;
        TextView tv_rank;
        TextView tv_company;
        TextView tv_complite;
        ColorStateList companyColors;
        ColorStateList compliteColors;
        int iconVisibility;

        public MHolderItem(View itemView) {
            super(itemView);
            tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            tv_complite = (TextView) itemView.findViewById(R.id.tv_complite);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            // These are captured in the constructor, before onBindViewHolder first changes them,
            // so they are the layout's own values.
            companyColors = tv_company.getTextColors();
            compliteColors = tv_complite.getTextColors();
            iconVisibility = iv_icon.getVisibility();
        }
    }

    @Override
    public void finish() {
        // Both click handlers end in finish, so this fade applies to every way of leaving the
        // screen.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
