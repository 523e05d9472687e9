/*
 * Shows a broker's customer analysis: four level counts, and for each of four tabs a horizontal
 * bar chart of dated counts. Each tab owns a ReqStatus that holds its request state, its cached
 * array and the call that fetches it. Selecting or reselecting a tab fetches only when that state
 * is IDEL or ERROR; otherwise the cached state is shown again. ReqStatus.setStatus always records
 * the new state but updates the shared loading panel and chart only when its own tab is selected,
 * so a reply for a hidden tab waits until that tab is picked. MAdapger scales bar heights to the
 * largest count, and DividerItemDecoration draws vertical separators between the bars.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.BrokerStatisticsReportVo;
import com.quamevik.sellhousemanager.bean.rsp.CustomerAnalyzeLevelCount;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import okhttp3.Call;

public class CustomerAnalyzeActivity extends BaseActivity {


    private TabLayout tabLayout;
    private View layout_loading;
    private TextView tv_loading_hint;
    private ProgressBar pb_loading;
    private View layout_recycler_view;
    private RecyclerView recyclerView;

    /**
     * There is one ReqStatus per tab, and its position runs 0 to 3 in tab order. tabSelected maps
     * a tab position to one of these.
     */
    private ReqStatus phoneCallReqStatus;
    private ReqStatus comeReqStatus;
    private ReqStatus subscriptionReqStatus;
    private ReqStatus signedReqStatus;

    private int[] values = {100, 50, 60, 80, 90,50, 60, 52, 23, 25,21, 45, 56, 51, 75, 16};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_analyze);

        tabLayout = (TabLayout) findView(R.id.tablayout);
        layout_loading = findView(R.id.layout_loading);
        tv_loading_hint = (TextView) findView(R.id.tv_loading_hint);
        pb_loading = (ProgressBar) findView(R.id.pb_loading);

        layout_recycler_view = findView(R.id.layout_recycler_view);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);

        findView(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        // With the reversed horizontal layout, the highest adapter position sits at the left end,
        // so the left arrow scrolls there and the right arrow scrolls back to position 0 at the
        // right end.
        findView(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            }
        });
        findView(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // The order of the tabs must match the ReqStatus positions 0 to 3 and the cases in
        // tabSelected.
        tabLayout.addTab(tabLayout.newTab().setText("来电"));
        tabLayout.addTab(tabLayout.newTab().setText("来访"));
        tabLayout.addTab(tabLayout.newTab().setText("认购"));
        tabLayout.addTab(tabLayout.newTab().setText("签约"));

        // Each handle passes its own ReqStatus to getDate, so the reply is stored in, and shown
        // through, the state of the tab that asked for it.
        phoneCallReqStatus = new ReqStatus(0, new IReqHandle() {
            @Override
            public void req() {
                getDate("/api/v1/app/brokers/phoneCallCount", phoneCallReqStatus);
            }
        });
        comeReqStatus = new ReqStatus(1, new IReqHandle() {
            @Override
            public void req() {
                getDate("/api/v1/app/brokers/comeCount", comeReqStatus);
            }
        });
        subscriptionReqStatus = new ReqStatus(2, new IReqHandle() {
            @Override
            public void req() {
                getDate("/api/v1/app/brokers/subscriptionCount", subscriptionReqStatus);
            }
        });
        signedReqStatus = new ReqStatus(3, new IReqHandle() {
            @Override
            public void req() {
                getDate("/api/v1/app/brokers/signedCount", signedReqStatus);
            }
        });

        // Reselection is handled like selection: it shows the cached state again, and if the last
        // fetch failed it retries.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i(TAG, "onTabSelected: ");
                tabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i(TAG, "onTabReselected: ");
                tabSelected(tab.getPosition());
            }
        });
        // Adding the first tab already selects it, so this select() arrives as a reselect; either
        // way tabSelected(0) starts the first fetch. setStatus(OK) reads and casts the adapter, so
        // it relies on the reply arriving after setAdapter below.
        tabLayout.getTabAt(0).select();


        // reverseLayout true puts position 0 at the right end and starts the view there.
        // onBindViewHolder reverses the index again, so the array reads left to right in its own
        // order, with its last entry visible first.
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, true)

        );
        recyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext()));
        recyclerView.setAdapter(new MAdapger());


        // Level counts are fetched once per creation, apart from the tabs.
        getLevelCount();
    }

    private void tabSelected(int position) {
        // The method logs a business event for the tab, then fetches only if nothing has loaded
        // yet or the last try failed. A tab in LOADING or OK is not fetched again.
        ReqStatus reqStatus = null;
        switch (position) {
            case 0:
                StatisticsUtil.businessEvent(this, "首页", "客户管理-客户分析-来电");
                reqStatus = phoneCallReqStatus;
                break;
            case 1:
                StatisticsUtil.businessEvent(this, "首页", "客户管理-客户分析-来访");
                reqStatus = comeReqStatus;
                break;
            case 2:
                StatisticsUtil.businessEvent(this, "首页", "客户管理-客户分析-认购");
                reqStatus = subscriptionReqStatus;
                break;
            case 3:
                StatisticsUtil.businessEvent(this, "首页", "客户管理-客户分析-签约");
                reqStatus = signedReqStatus;
                break;
        }

        if (reqStatus.status == ReqStatus.IDEL || reqStatus.status == ReqStatus.ERROR) {
            reqStatus.iReqHandle.req();
        }
        // This applies the status that is current now (LOADING after a new fetch, or the cached
        // LOADING, ERROR or OK) so the shared panel shows this tab's state. For OK it feeds the
        // cached array to the adapter again; IDEL matches no case in setStatus.
        reqStatus.setStatus(reqStatus.status);
    }

    /**
     * On failure the level fields keep their layout text, and nothing retries.
     */
    private void getLevelCount() {
        HttpService.get("/api/v1/app/brokers/levelCount", new NetResponse<CustomerAnalyzeLevelCount>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(NetResult<CustomerAnalyzeLevelCount> response) {
                updateLevelCount(response.getData());
            }
        });
    }

    /**
     * Writes the four level counts, and "" + turns each value into text. A null data leaves the
     * fields unchanged.
     */
    private void updateLevelCount(CustomerAnalyzeLevelCount data) {
        if (data != null) {
            TextView tv_a = (TextView) findView(R.id.tv_a);
            tv_a.setText("" + data.getLevel_a());
            TextView tv_b = (TextView) findView(R.id.tv_b);
            tv_b.setText("" + data.getLevel_b());
            TextView tv_c = (TextView) findView(R.id.tv_c);
            tv_c.setText("" + data.getLevel_c());
            TextView tv_d = (TextView) findView(R.id.tv_d);
            tv_d.setText("" + data.getLevel_d());
        }
    }

    private void getDate(String path, final ReqStatus reqStatus) {
        // The state switches to LOADING before the call, so the selected tab shows the spinner.
        // The reply then lands in ERROR, or in OK after the array is stored.
        reqStatus.setStatus(ReqStatus.LOADING);
        HttpService.get(path, new NetResponse<BrokerStatisticsReportVo[]>() {
            @Override
            public void onError(Call call, Exception e) {
                reqStatus.setStatus(ReqStatus.ERROR);
            }

            @Override
            public void onResponse(NetResult<BrokerStatisticsReportVo[]> response) {
                // data must be stored before setStatus(OK), because that branch passes it to the
                // adapter.
                reqStatus.data = response.getData();
                reqStatus.setStatus(ReqStatus.OK);
            }
        });
    }

    class MViewHolder extends RecyclerView.ViewHolder {

        TextView tv_value, tv_name, tv_hint;

        public MViewHolder(View itemView) {
            super(itemView);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
        }
    }

    class MAdapger extends RecyclerView.Adapter<MViewHolder> {

        BrokerStatisticsReportVo[] data;
        /**
         * maxValue starts at 1 and never drops below it, so the height division in
         * onBindViewHolder never divides by zero.
         */
        int maxValue = 1;


        /**
         * Finds the largest count. For example, counts 3, 12 and 7 give maxValue 12; a null array,
         * or counts that are all zero or negative, leave it at 1, which gives zero-height bars.
         */
        public void setData(BrokerStatisticsReportVo[] data) {
            this.data = data;
            maxValue = 1;
            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    if (data[i].getCount() > maxValue) {
                        maxValue = data[i].getCount();
                    }
                }
            }
        }

        @Override
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_item_analyze, parent, false);
            return new MViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MViewHolder holder, int position) {
            // Position 0 binds the last array entry. With three entries, positions 0, 1 and 2 read
            // data[2], data[1] and data[0].
            BrokerStatisticsReportVo brokerStatisticsReportVo = data[getItemCount() - position - 1];
            ViewGroup.LayoutParams layoutParams = holder.tv_value.getLayoutParams();
            // Bars scale to 204 dp for the largest count using integer math. With maxValue 12, a
            // count of 3 gives 3*204/12 = 51 dp, which is then converted to pixels.
            layoutParams.height = PxUtils.dpToPx(brokerStatisticsReportVo.getCount() * 204 / maxValue, getBaseContext());

            // The label is the month, a dot, then the day, for example 3.15.
            holder.tv_name.setText(brokerStatisticsReportVo.getMonth() + "." + brokerStatisticsReportVo.getDay());
            holder.tv_hint.setText(String.valueOf(brokerStatisticsReportVo.getCount()));
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.length;
        }
    }

    interface IReqHandle {
        public void req();
    }

    /**
     * Holds one tab's fetch state, cached array and fetch call. States run IDEL, then LOADING,
     * then ERROR or OK, and ERROR returns to LOADING on the next selection.
     */
    class ReqStatus {
        static final int IDEL = 0;
        static final int LOADING = IDEL + 1;
        static final int ERROR = LOADING + 1;
        static final int OK = ERROR + 1;

        int tabPosition;
        private int status = 0;
        private BrokerStatisticsReportVo[] data;
        IReqHandle iReqHandle;

        public ReqStatus(int tabPosition, IReqHandle iReqHandle) {
            this.iReqHandle = iReqHandle;
            this.tabPosition = tabPosition;
        }

        /**
         * The status is stored even for a hidden tab, so tabSelected can show it later. Views
         * change only when tabPosition matches the selected tab, because all four tabs share one
         * loading panel and one chart.
         */
        public void setStatus(int status) {
            this.status = status;
            if (tabPosition != tabLayout.getSelectedTabPosition()) {
                return;
            }
            switch (status) {
                case LOADING:
                    layout_loading.setVisibility(View.VISIBLE);
                    layout_recycler_view.setVisibility(View.GONE);
                    pb_loading.setVisibility(View.VISIBLE);
                    tv_loading_hint.setVisibility(View.VISIBLE);
                    tv_loading_hint.setText("正在加载数据");
                    break;
                // The loading panel stays visible from LOADING; only the spinner is hidden, and
                // the hint switches to the failure text.
                case ERROR:
                    pb_loading.setVisibility(View.GONE);
                    tv_loading_hint.setText("加载数据失败");
                    break;
                case OK:
                    layout_loading.setVisibility(View.GONE);
                    layout_recycler_view.setVisibility(View.VISIBLE);

                    // Hands the cached array to the shared adapter, which recomputes maxValue
                    // before redrawing.
                    MAdapger adapger = (MAdapger) recyclerView.getAdapter();
                    adapger.setData(data);
                    adapger.notifyDataSetChanged();
                    break;
            }
        }
    }

    class DividerItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable mDivider;
        private int bottomOffset;

        public DividerItemDecoration(Context context) {
            mDivider = ContextCompat.getDrawable(context,
                    R.drawable.shape_spilit_analyze);
            bottomOffset = PxUtils.dpToPx(40, context);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            drawHorizontal(c, parent);

        }

        /**
         * Draws a divider just right of each visible child, from the top padding down to 40 dp
         * above the bottom padding edge. The child at the highest adapter position, which sits at
         * the left end, also gets one at its left edge so the chart is closed on both sides.
         */
        public void drawHorizontal(Canvas c, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mDivider.getIntrinsicWidth();
                if (parent.getChildLayoutPosition(child) == parent.getAdapter().getItemCount() - 1) {
                    int templeft = child.getLeft() - params.leftMargin - mDivider.getIntrinsicWidth();
                    mDivider.setBounds(templeft,
                            top,
                            templeft + mDivider.getIntrinsicWidth(),
                            bottom - bottomOffset);
                    mDivider.draw(c);
                }
                mDivider.setBounds(left, top, right, bottom - bottomOffset);
                mDivider.draw(c);
            }
        }

        /**
         * Reserves the divider width on every item's right side. The highest position (leftmost)
         * gets an extra 10 dp on its left, and position 0 (rightmost) an extra 10 dp on its right,
         * leaving a margin at both ends of the chart.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            int childCount = parent.getChildCount();


            int i = parent.getChildLayoutPosition(view);
            Log.i(TAG, "getItemOffsets: childCount=" + childCount + " indexOfChild=" + parent.indexOfChild(view) + "  getChildLayoutPosition=" + parent.getChildLayoutPosition(view));

            if (i == parent.getAdapter().getItemCount() - 1) {
                outRect.set(PxUtils.dpToPx(10, getBaseContext()),
                        0,
                        mDivider.getIntrinsicWidth(),
                        0);
            } else if (i == 0) {
                outRect.set(0, 0, mDivider.getIntrinsicWidth() + PxUtils.dpToPx(10, getBaseContext()), 0);
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }
        }
    }

}
