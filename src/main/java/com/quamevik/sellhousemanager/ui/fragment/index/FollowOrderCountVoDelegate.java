/*
 * Adapter delegate that renders one list row as a three-tab pager of sales counts for the current
 * day (本日), week (本周) and month (本月). onBindViewHolder turns the row's FollowOrderCountVo array
 * into PeroidEntity objects and hands them to OrderPageAdapter. Each page shows four visitor
 * counts in a grid (MHorizontalAdapter) and four order summaries in a list (MVerticalAdapter). The
 * delegate-level fields hold the data and the selected period, and they are shared by all the
 * inner classes. A page change rewrites the order types, titles and dateType. Item clicks read
 * those fields, fill the shared bundle, open a detail activity and log a statistics event.
 */
package com.quamevik.sellhousemanager.ui.fragment.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.AdapterDelegate;
import com.quamevik.sellhousemanager.bean.FollowOrderCountVo;
import com.quamevik.sellhousemanager.ui.activity.CustomerFollowListActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerFromActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerSignActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerSubscriptionActivity;
import com.quamevik.sellhousemanager.ui.activity.ScanCodeListActivity;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.quamevik.sellhousemanager.util.StatisticsUtil;

import java.util.ArrayList;

/**
 * Chooses rows whose item is a FollowOrderCountVo array. The per-period state lives in this
 * delegate's fields rather than in the view holder, so every pager this delegate binds reads the
 * same values.
 */
public class FollowOrderCountVoDelegate extends AdapterDelegate<ArrayList> {

    /**
     * Used to start activities from item clicks and to convert dp to px in
     * MHorizontalItemDecoration.
     */
    private Context mContext;
    private MVerticalAdapter mVerticalAdapter;
    private MHorizontalAdapter mHorizontalAdapter;
    /**
     * Rebuilt on each bind with exactly three entries, in the order day, week, month.
     * OrderPageAdapter reads this field at call time, so the most recent bind decides what every
     * page shows.
     */
    private ArrayList<PeroidEntity> peroidEntities;
    /**
     * The order-type codes and titles start at the day values (7/8/9, dateType 1), the same as
     * case 0 in onPageSelected. Clicks therefore carry day values even before any page has been
     * selected.
     */
    private int fromType = 7;
    private int subscriptionType = 8;
    private int siginType = 9;
    private String fromTitle = "本日认筹";
    private String subscriptionTitle = "本日认购";
    private String siginTitle = "本日签约";
    private String callTitle = "本日来电";
    private String toPeopleTitle = "本日来人";
    private String visitTitle = "本日回访";
    private String perfectTitle = "本日待完善客户";
    /**
     * Period code sent as "dateType": 1 for day, 2 for week, 3 for month, as set in
     * onPageSelected.
     */
    private int dateType=1;
    /**
     * Drawable and 1dp height (converted to px) that MVerticalItemDecoration draws as the divider
     * above each order row.
     */
    private Drawable mSpliteDivider;
    private int mSpliteHeight=0;
    /**
     * One bundle reused for every click. Keys written by earlier clicks stay in it, so a later
     * launch also carries them, for example an "orderType" left behind when a visitor cell is
     * opened.
     */
    Bundle bundle=new Bundle();

    public FollowOrderCountVoDelegate(Context context) {
        mContext = context;
        mSpliteDivider = ContextCompat.getDrawable(context, R.drawable.shape_splite_e5);
        mSpliteHeight = PxUtils.dpToPx(1, context);
    }

    @Override
    protected boolean isForViewType(@NonNull ArrayList items, int position) {
        // Matches on the array type itself, so a row must hold a FollowOrderCountVo[] and not a
        // single object or a list.
        return items.get(position) instanceof FollowOrderCountVo[];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_order, parent, false);
        return new FollowAndOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArrayList items, RecyclerView.ViewHolder holder, int position) {
        final FollowAndOrderViewHolder followAndOrderViewHolder = (FollowAndOrderViewHolder) holder;
        // Indexes 0, 1 and 2 are read without a length check, so the array must hold at least
        // three elements in day, week, month order.
        FollowOrderCountVo[] followOrderCountVos = (FollowOrderCountVo[]) items.get(position);
        peroidEntities = new ArrayList<>();
        peroidEntities.add(new PeroidEntity("本日", followOrderCountVos[0]));
        peroidEntities.add(new PeroidEntity("本周", followOrderCountVos[1]));
        peroidEntities.add(new PeroidEntity("本月", followOrderCountVos[2]));
        // A new pager adapter is created on each bind. Its page count comes from peroidEntities,
        // so the field must be filled before setAdapter.
        OrderPageAdapter orderAdapter = new OrderPageAdapter();
        followAndOrderViewHolder.viewPager.setAdapter(orderAdapter);
        // setupWithViewPager takes the tab titles from getPageTitle. Those titles are the tabName
        // of each PeroidEntity.
        followAndOrderViewHolder.tabLayout.setupWithViewPager(followAndOrderViewHolder.viewPager);
        // Tapping a tab moves the pager to the matching page. Swipes are passed back to the tabs
        // by the TabLayoutOnPageChangeListener added below.
        followAndOrderViewHolder.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                followAndOrderViewHolder.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        TabLayout.TabLayoutOnPageChangeListener listener = new TabLayout.TabLayoutOnPageChangeListener(followAndOrderViewHolder.tabLayout);
        followAndOrderViewHolder.viewPager.addOnPageChangeListener(listener);
        // Keeps the period fields in step with the visible page. Case 0, 1 and 2 set the day, week
        // and month codes. For example, the week page sets the order types to 10/11/12 and
        // dateType to 2. Any other position leaves the fields unchanged.
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        fromType = 7;
                        subscriptionType = 8;
                        siginType = 9;
                        fromTitle="本日认筹";
                        subscriptionTitle="本日认购";
                        siginTitle="本日签约";
                        dateType=1;
                        callTitle="本日来电";
                        toPeopleTitle="本日来人";
                        visitTitle="本日回访";
                        perfectTitle="本日待完善客户";
                        break;
                    case 1:
                        fromType = 10;
                        subscriptionType = 11;
                        siginType = 12;
                        fromTitle="本周认筹";
                        subscriptionTitle="本周认购";
                        siginTitle="本周签约";
                        dateType=2;
                        callTitle="本周来电";
                        toPeopleTitle="本周来人";
                        visitTitle="本周回访";
                        perfectTitle="本周待完善客户";
                        break;
                    case 2:
                        fromType = 13;
                        subscriptionType = 14;
                        siginType = 15;
                        fromTitle="本月认筹";
                        subscriptionTitle="本月认购";
                        siginTitle="本月签约";
                        dateType=3;
                        callTitle="本月来电";
                        toPeopleTitle="本月来人";
                        visitTitle="本月回访";
                        perfectTitle="本月待完善客户";
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // setOnPageChangeListener sets a single listener slot that is separate from the list
        // filled by addOnPageChangeListener. Calling it again on rebind replaces the earlier
        // period listener without removing the tab-sync listeners.
        followAndOrderViewHolder.viewPager.setOnPageChangeListener(pageChangeListener);
        // The listener only fires when the page changes. Calling it by hand with the current item
        // makes the shared fields match the page already shown after a rebind, for example a
        // recycled row left on the month page.
        pageChangeListener.onPageSelected(followAndOrderViewHolder.viewPager.getCurrentItem());
    }

    /**
     * Holds the tab strip and the pager from item_follow_order. Both are set up again on every
     * bind.
     */
    private class FollowAndOrderViewHolder extends RecyclerView.ViewHolder {

        TabLayout tabLayout;
        ViewPager viewPager;

        public FollowAndOrderViewHolder(View itemView) {
            super(itemView);
            tabLayout = (TabLayout) itemView.findViewById(R.id.tabLayout);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
        }
    }

    /**
     * Data for one pager tab: the tab label, four visitor counts in the fixed order scan, call,
     * visit, revisit, and four order rows in the order pledge, subscription, sign, consignment.
     * The adapters' fixed item count of 4 and their click switch positions depend on these exact
     * lengths and orders.
     */
    class PeroidEntity {
        String tabName;
        VisitorEntity[] visitorEntities;
        OrderEntity[] orderEntities;

        public PeroidEntity(String tabName, FollowOrderCountVo followOrderCountVo) {
            this.tabName = tabName;
            visitorEntities = new VisitorEntity[4];
            // A null scan-code count is shown as 0. The other getters are passed straight to the
            // int constructor parameter.
            if(followOrderCountVo.getScanCode()==null){
                visitorEntities[0] = new VisitorEntity(0, "扫码(组)");
            }else {
                visitorEntities[0] = new VisitorEntity(followOrderCountVo.getScanCode(), "扫码(组)");
            }
            visitorEntities[1] = new VisitorEntity(followOrderCountVo.getCall(), "来电(组)");
            visitorEntities[2] = new VisitorEntity(followOrderCountVo.getToPeople(), "来人(组)");
            visitorEntities[3] = new VisitorEntity(followOrderCountVo.getNotCallAndToPeople(), "回访(组)");
            orderEntities = new OrderEntity[4];
            // Each order row combines an icon, a heading and two summary lines built by string
            // concatenation, for example "认购：3套" when the subscription count is 3.
            orderEntities[0] = new OrderEntity(R.mipmap.home_from, "认筹", "认筹：" + followOrderCountVo.getOrderPledged() + "套", "退筹：" + followOrderCountVo.getReturnPledged() + "套");
            orderEntities[1] = new OrderEntity(R.mipmap.home_subscription, "认购", "认购：" + followOrderCountVo.getOrderSubscrition() + "套", "退定：" + followOrderCountVo.getReturnSubscrition() + "套");
            orderEntities[2] = new OrderEntity(R.mipmap.home_sign, "签约", "签约：" + followOrderCountVo.getOrderSigned() + "套", "退房：" + followOrderCountVo.getReturnSigned() + "套");
            // The consignment row's second line joins two counts in one string, separated by
            // spaces, so it still fits the two-line layout.
            orderEntities[3] = new OrderEntity(R.mipmap.home_lianxiao, "联销", "导客：" + followOrderCountVo.getConsignmentDoukeyCount()+"组", "认购：" + followOrderCountVo.getConsignmentSubCount()+"套     签约："+followOrderCountVo.getConsignmentSignCount()+"套");
        }
    }

    /**
     * One grid cell: a count shown as text, and its label.
     */
    class VisitorEntity {
        int value;
        String title;

        public VisitorEntity(int value, String title) {
            this.value = value;
            this.title = title;
        }
    }

    /**
     * One order-list row. title1 and title2 are the two summary lines under the heading.
     */
    class OrderEntity {
        @DrawableRes
        int icon;
        String title;
        String title1;
        String title2;

        public OrderEntity(@DrawableRes int icon, String title, String title1, String title2) {
            this.icon = icon;
            this.title = title;
            this.title1 = title1;
            this.title2 = title2;
        }
    }

    /**
     * Builds pages from peroidEntities. It also keeps the last page view that was removed so that
     * view can be reused for the next page created.
     */
    private class OrderPageAdapter extends PagerAdapter {
        /**
         * Last view taken out by destroyItem. instantiateItem reuses it only if it no longer has a
         * parent.
         */
        private View tempview;
        /**
         * Number of pending getItemPosition calls that should still report POSITION_NONE. It is
         * set by notifyDataSetChanged.
         */
        private int mChildCount = 0;

        @Override
        public void notifyDataSetChanged() {
            // Makes the next getCount() calls to getItemPosition return POSITION_NONE. ViewPager
            // then destroys and recreates every page instead of keeping stale views. With 3 pages,
            // the first three calls return POSITION_NONE and later calls fall back to the default.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            // Always 3 after a bind, because onBindViewHolder adds exactly three entries.
            return peroidEntities.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return peroidEntities.get(position).tabName;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the View itself, matching isViewFromObject. The removed view is
            // kept in tempview for reuse.
            View view = (View) object;
            container.removeView(view);
            tempview = view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d("MyVPAdapter", "instantiateItem() called with: container = [" + container + "], position = [" + position + "]");
            View view = null;
            // A recycled view still has its adapters and item decoration from an earlier page. The
            // null-adapter checks below then skip the setup and only swap in the new data.
            if (tempview != null && tempview.getParent() == null) {
                view = tempview;
            } else {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_item_sale_info, container, false);
            }
            final RecyclerView recyclerView_horizontal = (RecyclerView) view.findViewById(R.id.recyclerView_horizontal);
            final RecyclerView recyclerView_vertical = (RecyclerView) view.findViewById(R.id.recyclerView_vertical);

            final PeroidEntity peroidEntity = peroidEntities.get(position);
            // The adapter fields are overwritten with the adapters of the page created last. Each
            // page's own adapter is found through its RecyclerView, not through these fields.
            mHorizontalAdapter = (MHorizontalAdapter) recyclerView_horizontal.getAdapter();
            if (mHorizontalAdapter == null) {
                // Four grid columns, one for each VisitorEntity.
                recyclerView_horizontal.setLayoutManager(new GridLayoutManager(container.getContext(), 4));
                mHorizontalAdapter = new MHorizontalAdapter();
                recyclerView_horizontal.setAdapter(mHorizontalAdapter);
            }
            mHorizontalAdapter.setData(peroidEntity.visitorEntities);
            mHorizontalAdapter.notifyDataSetChanged();

            mVerticalAdapter = (MVerticalAdapter) recyclerView_vertical.getAdapter();
            if (mVerticalAdapter == null) {
                recyclerView_vertical.setLayoutManager(new LinearLayoutManager(container.getContext()));
                mVerticalAdapter = new MVerticalAdapter();
                recyclerView_vertical.setAdapter(mVerticalAdapter);
                // The decoration is added only when the adapter is first created. A reused view
                // therefore never gets a second divider decoration.
                recyclerView_vertical.addItemDecoration(new MVerticalItemDecoration());
            }
            mVerticalAdapter.setData(peroidEntity.orderEntities);
            mVerticalAdapter.notifyDataSetChanged();
            // The view is attached before it is returned. destroyItem removes it again, which is
            // what lets tempview be reused later.
            container.addView(view);
            return view;
        }
    }

    /**
     * Grid of visitor counts. Clicking a cell opens a customer list for the selected period.
     */
    private class MHorizontalAdapter extends RecyclerView.Adapter<MHorizontalHolder> {

        VisitorEntity[] visitorEntities;

        /**
         * Replaces the array reference, so the adapter shows the PeroidEntity's own array and not
         * a copy.
         */
        public void setData(VisitorEntity[] visitorEntities) {
            this.visitorEntities = visitorEntities;
            notifyDataSetChanged();
        }

        @Override
        public MHorizontalHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sale_horizontal, parent, false);
            return new MHorizontalHolder(inflate);
        }

        @Override
        public void onBindViewHolder(final MHorizontalHolder holder,  final int position) {
            holder.tv_title.setText(visitorEntities[position].title);
            // The int is turned into text by concatenation. Passing the int alone to setText would
            // be read as a string resource id.
            holder.tv_value.setText(visitorEntities[position].value + "");
            // position is captured when the cell is bound. The titles and dateType are read when
            // the click happens, so a click uses the period selected at that moment.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (position){
                        case 0:
                            // Cell 0, scan codes, opens the scan-code list with perfectTitle and
                            // floowType 1. Unlike the other cells, it logs no statistics event.
                            bundle.putString("title",perfectTitle);
                            bundle.putInt("floowType",1);
                            bundle.putInt("dateType",dateType);
                            IntentUtils.showActivity(mContext,ScanCodeListActivity.class,bundle);
                            break;
                        case 1:
                            bundle.putString("title",callTitle);
                            bundle.putInt("floowType",1);
                            bundle.putInt("dateType",dateType);
                            IntentUtils.showActivity(mContext,CustomerFollowListActivity.class,bundle);
                            // dateType picks the event label. Any value other than 1 or 2 is
                            // logged under the month label.
                            if(dateType==1) {
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本日-来电");
                            }else if(dateType==2){
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本周-来电");
                            }else {
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本月-来电");
                            }
                            break;
                        case 2:
                            // Cells 1, 2 and 3 all open CustomerFollowListActivity. They differ
                            // only by title and by floowType 1, 2 or 3.
                            bundle.putString("title",toPeopleTitle);
                            bundle.putInt("floowType",2);
                            bundle.putInt("dateType",dateType);
                            IntentUtils.showActivity(mContext,CustomerFollowListActivity.class,bundle);
                            if(dateType==1) {
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本日-来人");
                            }else if(dateType==2){
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本周-来人");
                            }else {
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本月-来人");
                            }
                            break;
                        case 3:
                            bundle.putString("title",visitTitle);
                            bundle.putInt("floowType",3);
                            bundle.putInt("dateType",dateType);
                            IntentUtils.showActivity(mContext,CustomerFollowListActivity.class,bundle);
                            if(dateType==1) {
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本日-回访");
                            }else if(dateType==2){
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本周-回访");
                            }else {
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本月-回访");
                            }
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Fixed at four to match the VisitorEntity array built in PeroidEntity. The array must
            // have at least four elements or binding fails.
            return 4;
        }
    }

    private class MHorizontalHolder extends RecyclerView.ViewHolder {

        TextView tv_value;
        TextView tv_title;

        public MHorizontalHolder(View itemView) {
            super(itemView);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * List of order summaries. Clicking one of the first three rows opens the matching order
     * activity for the current period.
     */
    private class MVerticalAdapter extends RecyclerView.Adapter<MVerticalHolder> {

        OrderEntity[] orderEntities;

        public void setData(OrderEntity[] orderEntities) {
            this.orderEntities = orderEntities;
            notifyDataSetChanged();
        }

        @Override
        public MVerticalHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sale_vertical, parent, false);
            return new MVerticalHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MVerticalHolder holder, final int position) {
            OrderEntity orderEntity = orderEntities[position];
            Glide.with(holder.itemView.getContext()).load(orderEntity.icon).into(holder.iv_icon);
            holder.tv_title.setText(orderEntity.title);
            holder.tv_summary_1.setText(orderEntity.title1);
            holder.tv_summary_2.setText(orderEntity.title2);
            // The fill image is hidden on the last row only. With four rows, that is position 3.
            if (position == orderEntities.length - 1) {
                holder.ivFill.setVisibility(View.GONE);
            } else {
                holder.ivFill.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each case passes the order-type code and title that onPageSelected stored.
                    // For example, row 1 on the week page sends orderType 11 and opens
                    // CustomerSubscriptionActivity.
                    switch (position){
                        case 0:
                            bundle.putInt("orderType",fromType);
                            bundle.putString("orderTitle",fromTitle);
                            IntentUtils.showActivity(mContext,CustomerFromActivity.class,bundle);
                            // The event label is chosen from the type code, not from dateType. A
                            // code outside 7, 10 and 13 logs nothing.
                            if(fromType == 7) {
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本日-认筹");
                            }else if(fromType == 10){
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本周-认筹");
                            }else if(fromType == 13){
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本月-认筹");
                            }

                            break;
                        case 1:
                            bundle.putInt("orderType",subscriptionType);
                            bundle.putString("orderTitle",subscriptionTitle);
                            IntentUtils.showActivity(mContext,CustomerSubscriptionActivity.class,bundle);

                            if(subscriptionType == 8) {
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本日-认购");
                            }else if(subscriptionType == 11){
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本周-认购");
                            }else if(subscriptionType == 14){
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本月-认购");
                            }
                            break;
                        case 2:
                            bundle.putInt("orderType",siginType);
                            bundle.putString("orderTitle",siginTitle);
                            IntentUtils.showActivity(mContext,CustomerSignActivity.class,bundle);
                            if(siginType == 9) {
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本日-签约");
                            }else if(siginType == 12){
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本周-签约");
                            }else if(siginType == 15){
                                StatisticsUtil.businessEvent(mContext,"首页","销售统计-本月-签约");
                            }
                            break;
                        // The consignment row has no click target, so tapping it does nothing.
                        case 3:

                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Fixed at four to match the OrderEntity array.
            return 4;
        }
    }

    /**
     * Draws vertical separators between cells of a four-column grid, drawn over the cells and
     * inset by 20dp at the top and 16dp at the bottom.
     */
    private class MHorizontalItemDecoration extends RecyclerView.ItemDecoration{

        Paint paint;
        int paddingTop;
        int paddingBottom;

        public MHorizontalItemDecoration() {
            paint = new Paint();
            paint.setColor(Color.parseColor("#e5e5e5"));
            // The stroke width is in pixels, so the line stays one pixel wide at every density.
            paint.setStrokeWidth(1f);
            paddingTop = PxUtils.dpToPx(20, mContext);
            paddingBottom = PxUtils.dpToPx(16, mContext);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i ++) {
                View childAt = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                // (i+1)%4 is 0 for the fourth child of each row, so the last column gets no line.
                // For example, children 0, 1 and 2 get a line at their right edge, and child 3
                // does not.
                if((i+1)%4 != 0) {
                    // The line sits at the child's right edge plus its right margin, which is
                    // where the next column begins.
                    int right = childAt.getRight() + params.rightMargin;
                    c.drawLine(right, childAt.getTop() + paddingTop, right, childAt.getBottom() - paddingBottom, paint);
                }
            }
        }
    }

    /**
     * Views of one order row. ivFill is the image that onBindViewHolder hides on the last row.
     */
    private class MVerticalHolder extends RecyclerView.ViewHolder {

        ImageView iv_icon;
        TextView tv_title;
        TextView tv_summary_1;
        TextView tv_summary_2;
        ImageView ivFill;

        public MVerticalHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_summary_1 = (TextView) itemView.findViewById(R.id.tv_summary_1);
            tv_summary_2 = (TextView) itemView.findViewById(R.id.tv_summary_2);
            ivFill = (ImageView) itemView.findViewById(R.id.iv_fill);
        }
    }

    /**
     * Gives each order row 1px of space above and below, and draws the shared divider drawable
     * over the top of each row.
     */
    private class MVerticalItemDecoration extends RecyclerView.ItemDecoration{

        int itemMargin = 0;

        public MVerticalItemDecoration() {
            itemMargin = 1;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The same 1px offset is added at the top and bottom of every row. Two neighbouring
            // rows are therefore 2px apart before any divider is drawn.
            outRect.set(0, itemMargin, 0, itemMargin);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
//            订单类型分割线
            int right;
            int left;
            // The divider spans the list's width inside its left and right padding.
            final int paddingLeft = parent.getPaddingLeft();
            left = paddingLeft;
            right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount ; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child .getLayoutParams();
                // Each divider starts at the child's top plus its top margin plus itemMargin, and
                // is mSpliteHeight tall. With a child top of 100 and a 1dp height of 3px, it
                // covers y 101 to 104.
                final int top = child.getTop() + params.topMargin + itemMargin;
                final int bottom = top + mSpliteHeight;
                mSpliteDivider.setBounds(left, top , right, bottom );
                mSpliteDivider.draw(c);
            }
        }


    }
}
