/*
 * Shows sales performance statistics from a single HttpService.get call. The result fills a
 * three-column grid of five conversion rates and a ViewPager with tabs for today, this week and
 * this month. getData clears and refills two activity-level lists, transformEntities and
 * peroidEntities, then notifies the adapters, which read those lists directly. Each page holds a
 * three-cell row of visitor counts and a three-row list of order and return pairs, both built from
 * a PeroidEntity. Item decorations draw divider lines over the rows, and LoadingHelper shows the
 * loading and error states and calls getData again on retry.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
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
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.SaleStatisticsVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.PxUtils;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 数据统计-业绩统计
 */
public class SaleStatisticsActivity extends BaseActivity {

    private RecyclerView recyclerView_transform;
    private TabLayout tabLayout;
    /**
     * Its pages come from peroidEntities through MVPAdapter, and tabLayout takes its tab titles
     * from MVPAdapter.getPageTitle.
     */
    private ViewPager viewPager;
    //itemView分割线
    private Drawable mSpliteDivider;
    /**
     * Divider thickness in pixels, used by MVerticalItemDecoration; it stays 0 until onCreate sets
     * it to 1dp.
     */
    private int mSpliteHeight = 0;
    /**
     * Created in onCreate before the first getData call, because getData uses it on every path.
     */
    private LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sale_statistics);

        recyclerView_transform = (RecyclerView) findView(R.id.recyclerView_transform);
        tabLayout = (TabLayout) findView(R.id.tabLayout);
        viewPager = (ViewPager) findView(R.id.viewPager);

        //设置【转化率】
        transformEntities = new ArrayList<>();
        // The list must exist before the adapter is attached, since getItemCount reads its size;
        // while empty, the grid has zero cells until the first successful response.
        recyclerView_transform.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView_transform.setAdapter(new MTransformAdapter());
        // Adds the grid lines only; GridItemDecoration changes no spacing.
        recyclerView_transform.addItemDecoration(new GridItemDecoration());

        //设置viewpager
        peroidEntities = new ArrayList<>();
        // peroidEntities is still empty here, so there are no pages or tabs until getData calls
        // notifyDataSetChanged on this adapter.
        viewPager.setAdapter(new MVPAdapter());
        tabLayout.setupWithViewPager(viewPager);

        // These two values are read only inside MVerticalItemDecoration.onDrawOver, which runs
        // after pages exist, so setting them after the adapters are attached is fine.
        mSpliteDivider = ContextCompat.getDrawable(getBaseContext(), R.drawable.shape_splite_e5);
        mSpliteHeight = PxUtils.dpToPx(1, getBaseContext());


        loadingHelper = new LoadingHelper(this);
        // Retry runs the whole request again, including the network check.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                getData();
            }
        });

        // First load; the screen stays empty behind the loading state until the callback fills the
        // lists.
        getData();

    }

    /**
     * Opens this screen with a plain explicit intent and no extras, because all data is fetched in
     * onCreate.
     */
    public static void jump2Me(Context context) {
        Intent intent = new Intent(context, SaleStatisticsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Fetches the statistics and rebuilds both lists. It can be called repeatedly, because each
     * success clears the lists before adding to them.
     */
    public void getData() {
        // When offline, no request is sent; the network error state is shown, and its retry comes
        // back here.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
            return;
        }
        loadingHelper.showLoading(R.id.toolbar);
        HttpService.get("/api/v1/plat/workSpace/saleStatistics", new NetResponse<SaleStatisticsVo>() {
            @Override
            public void onError(Call call, Exception e) {
                // On a transport failure, both lists keep their previous contents and only the
                // error state changes.
                loadingHelper.showServerError();
            }

            @Override
            public void onResponse(NetResult<SaleStatisticsVo> response) {
                // Code 0 is the only success value; any other code leaves the lists untouched and
                // shows the result-code error.
                if (response.getCode() == 0) {
                    SaleStatisticsVo data = response.getData();
                    SaleStatisticsVo.CustomerConvertRateVo customerConvertRate = data.getCustomerConvertRate();
                    // Clearing first keeps a retry from appending duplicates, so the grid always
                    // holds exactly these five cells in this fixed order.
                    transformEntities.clear();
                    transformEntities.add(new TransformEntity(R.mipmap.statistics_ico_visit, customerConvertRate.getCallToVisit(), "来电转来访"));
                    transformEntities.add(new TransformEntity(R.mipmap.statistics_ico_from, customerConvertRate.getVisitToPledged(), "来访转认筹"));
                    transformEntities.add(new TransformEntity(R.mipmap.statistics_ico_subscription, customerConvertRate.getVisitToSubscribe(), "来访转认购"));
                    transformEntities.add(new TransformEntity(R.mipmap.statistics_ico_subscription02, customerConvertRate.getPledgedToSubscribe(), "认筹转认购"));
                    transformEntities.add(new TransformEntity(R.mipmap.statistics_ico_sign, customerConvertRate.getSubscribeToSign(), "认购转签约"));
                    // The grid cells are rebound from the new list; the rate strings are shown
                    // exactly as received.
                    recyclerView_transform.getAdapter().notifyDataSetChanged();

                    // Builds three tabs in a fixed order. Each PeroidEntity converts one
                    // FollowOrderCountVo into the arrays its page shows.
                    peroidEntities.clear();
                    peroidEntities.add(new PeroidEntity("本日", data.getToday()));
                    peroidEntities.add(new PeroidEntity("本周", data.getThisWeek()));
                    peroidEntities.add(new PeroidEntity("本月", data.getThisMonth()));
                    viewPager.getAdapter().notifyDataSetChanged();

                    // Closes the loading state only on the success path; each error path replaces
                    // it with an error state instead.
                    loadingHelper.closeLoading();

                } else {
                    loadingHelper.showErrorResultCode();
                }
            }
        });
    }

    /**
     * It is assigned in onCreate, filled by getData and read by MTransformAdapter by position.
     */
    private ArrayList<TransformEntity> transformEntities = null;

    @SuppressWarnings("ResourceType")
    class TransformEntity {

        @DrawableRes
        int icon; //此处强制检测图片

        String value;
        String title;

        public TransformEntity(int icon, String value, String title) {
            this.icon = icon;
            this.value = value;
            this.title = title;
        }

        /**
         * This constructor leaves icon at its default of 0.
         */
        public TransformEntity(String value, String title) {
            this.value = value;
            this.title = title;
        }
    }


    /**
     * Binds transformEntities into the grid; each cell loads its icon through Glide and sets the
     * label and rate text.
     */
    private class MTransformAdapter extends RecyclerView.Adapter<MTransformHolder> {

        @Override
        public MTransformHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sale_statistics_transform, parent, false);
            return new MTransformHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MTransformHolder holder, int position) {
            TransformEntity transformEntity = transformEntities.get(position);
            Glide
                    .with(holder.itemView.getContext())
                    .load(transformEntity.icon)
                    .into(holder.iv_icon);
            holder.tv_title.setText(transformEntity.title);
            holder.tv_value.setText(transformEntity.value);
        }

        @Override
        public int getItemCount() {
            return transformEntities.size();
        }
    }

    private class MTransformHolder extends RecyclerView.ViewHolder {

        ImageView iv_icon;
        TextView tv_title;
        TextView tv_value;

        public MTransformHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }

    /**
     * Holds one entry per tab and is read by MVPAdapter for the page count, the titles and the
     * page content.
     */
    private ArrayList<PeroidEntity> peroidEntities;

    /**
     * One tab's data: a tab title, three visitor counts for the horizontal row and three
     * order/return pairs for the vertical list.
     */
    class PeroidEntity {

        String tabName;

        VisitorEntity[] visitorEntities;

        OrderEntity[] orderEntities;

        public PeroidEntity(String tabName, SaleStatisticsVo.FollowOrderCountVo followOrderCountVo) {
            this.tabName = tabName;
            // Both arrays always hold three entries, which matches the fixed getItemCount of 3 in
            // MHorizontalAdapter and MVerticalAdapter.
            visitorEntities = new VisitorEntity[3];
            visitorEntities[0] = new VisitorEntity(followOrderCountVo.getCall(), "来电(组)");
            visitorEntities[1] = new VisitorEntity(followOrderCountVo.getToPeople(), "来人(组)");
            visitorEntities[2] = new VisitorEntity(followOrderCountVo.getNotCallAndToPeople(), "回访(组)");

            orderEntities = new OrderEntity[3];
            // Each row pairs an order count with its matching return count, for example the pledge
            // count with the pledge-return count.
            orderEntities[0] = new OrderEntity(R.mipmap.work_from, "认筹", followOrderCountVo.getOrderPledged(), "退筹", followOrderCountVo.getReturnPledged());
            orderEntities[1] = new OrderEntity(R.mipmap.work_subscription, "认购", followOrderCountVo.getOrderSubscrition(), "退定", followOrderCountVo.getReturnSubscrition());
            orderEntities[2] = new OrderEntity(R.mipmap.work_sign, "签约", followOrderCountVo.getOrderSigned(), "退房", followOrderCountVo.getReturnSigned());
        }
    }

    class VisitorEntity {

        int value;
        String title;

        public VisitorEntity(int value, String title) {
            this.value = value;
            this.title = title;
        }
    }

    @SuppressWarnings("ResourceType")
    class OrderEntity {

        @DrawableRes
        int icon; //此处强制检测图片

        String title1;
        int value1;
        String title2;
        int value2;

        public OrderEntity(@DrawableRes int icon, String title1, int value1, String title2, int value2) {
            this.icon = icon;
            this.title1 = title1;
            this.value1 = value1;
            this.title2 = title2;
            this.value2 = value2;
        }
    }


    //TransformHolder的装饰
    private class GridItemDecoration extends RecyclerView.ItemDecoration {

        Paint paint;

        public GridItemDecoration() {
            paint = new Paint();
            paint.setColor(Color.parseColor("#e5e5e5"));
            paint.setStrokeWidth(PxUtils.dpToPx(1, getBaseContext()));
        }

        /**
         * 获得每个view的位置信息
         *
         * @param outRect
         * @param view
         * @param parent
         * @param state
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds no extra spacing, because the lines are painted over the cell edges.
            super.getItemOffsets(outRect, view, parent, state);

        }

        /**
         * 绘制分割线!!!
         *
         * @param c
         * @param parent
         * @param state
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The row and column come from the child index i, so they match the grid while the
            // first child on screen is item 0.
            int childCount = parent.getChildCount();
            int adapterCount = parent.getAdapter().getItemCount();

            for (int i = 0; i < childCount; i++) {
                View childAt = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                //最后一行不画底线
                if (i / 3 < (adapterCount - 1) / 3) {
                    int top = childAt.getBottom();
                    int bottom = childAt.getBottom();
                    int left = childAt.getLeft();
                    int right = childAt.getRight();
                    // top equals bottom, so this is a horizontal line along the child's bottom
                    // edge.
                    c.drawLine(left, top, right, bottom, paint);
                }
                //每行最后一列不画右侧竖线
                if ((i + 1) % 3 != 0) {
                    int top = childAt.getTop();
                    int right = childAt.getRight() + params.rightMargin;
                    int bottom = childAt.getBottom();
                    c.drawLine(right, top, right, bottom, paint);
                }

            }

        }
    }


    //横排item之间的竖线
    private class MHorizontalItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Draws vertical separators between the three visitor cells, inset from the cell's top and
         * bottom.
         */
        Paint paint;
        int paddingTop;
        int paddingBottom;

        public MHorizontalItemDecoration() {
            paint = new Paint();
            paint.setColor(Color.parseColor("#e5e5e5"));
            paint.setStrokeWidth(PxUtils.dpToPx(1, getBaseContext()));
            paddingTop = PxUtils.dpToPx(26, getBaseContext());
            paddingBottom = PxUtils.dpToPx(20, getBaseContext());
        }

        /**
         * 绘制分割线!!!
         *
         * @param c
         * @param parent
         * @param state
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View childAt = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childAt.getLayoutParams();

                if ((i + 1) % 3 != 0) {
                    // The line starts 26dp below the cell top and ends 20dp above its bottom.
                    int top = childAt.getTop() + paddingTop;
                    int right = childAt.getRight() + params.rightMargin;
                    int bottom = childAt.getBottom() - paddingBottom;
                    c.drawLine(right, top, right, bottom, paint);
                }

            }

        }
    }

    /**
     * Builds one page per PeroidEntity and reuses at most one destroyed page view.
     */
    private class MVPAdapter extends PagerAdapter {

        /**
         * Holds the most recently destroyed page view; instantiateItem reuses it if it is no
         * longer attached.
         */
        private View tempview;

        @Override
        public int getCount() {
            return peroidEntities.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return peroidEntities.get(position).tabName;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            tempview = view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d("MyVPAdapter", "instantiateItem() called with: container = [" + container + "], position = [" + position + "]");
            View view;
            //复用
            if (tempview != null && tempview.getParent() == null) {
                view = tempview;
            } else {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_item_sale_info, container, false);
            }
            RecyclerView recyclerView_horizontal = (RecyclerView) view.findViewById(R.id.recyclerView_horizontal);
            RecyclerView recyclerView_vertical = (RecyclerView) view.findViewById(R.id.recyclerView_vertical);
            //填充内容
            PeroidEntity peroidEntity = peroidEntities.get(position);
            MHorizontalAdapter mHorizontalAdapter = (MHorizontalAdapter) recyclerView_horizontal.getAdapter();
            // A null adapter means a freshly inflated view. A reused view keeps its adapters and
            // decorations, so the decorations are never added twice.
            if (mHorizontalAdapter == null) {
                //设置重用
                recyclerView_horizontal.setLayoutManager(new GridLayoutManager(container.getContext(), 3));
                mHorizontalAdapter = new MHorizontalAdapter();
                recyclerView_horizontal.setAdapter(mHorizontalAdapter);
                recyclerView_horizontal.addItemDecoration(new MHorizontalItemDecoration());
            }
            // Points the existing adapter at this tab's arrays; it holds the reference, not a
            // copy.
            mHorizontalAdapter.setData(peroidEntity.visitorEntities);

            MVerticalAdapter mVerticalAdapter = (MVerticalAdapter) recyclerView_vertical.getAdapter();
            if (mVerticalAdapter == null) {
                //设置重用
                recyclerView_vertical.setLayoutManager(new LinearLayoutManager(container.getContext()));
                mVerticalAdapter = new MVerticalAdapter();
                recyclerView_vertical.setAdapter(mVerticalAdapter);
                recyclerView_vertical.addItemDecoration(new MVerticalItemDecoration());
            }
            mVerticalAdapter.setData(peroidEntity.orderEntities);

            // The page must be added to the container before it is returned, because the returned
            // object is the key that isViewFromObject matches.
            container.addView(view);
            return view;
        }
    }

    private class MHorizontalAdapter extends RecyclerView.Adapter<MHorizontalHolder> {


        VisitorEntity[] visitorEntities;

        /**
         * Must be called before binding, because onBindViewHolder indexes the array directly.
         */
        public void setData(VisitorEntity[] visitorEntities) {
            this.visitorEntities = visitorEntities;
        }

        @Override
        public MHorizontalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sale_horizontal, parent, false);
            return new MHorizontalHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MHorizontalHolder holder, int position) {
            holder.tv_title.setText(visitorEntities[position].title);
            // Appending "" turns the count into text; setText with an int would look it up as a
            // string resource id.
            holder.tv_value.setText(visitorEntities[position].value + "");
        }

        @Override
        public int getItemCount() {
            // Fixed at 3 to match the array size that PeroidEntity builds.
            return 3;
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
     * Binds a tab's three order/return rows; each row loads an icon through Glide and shows two
     * summary lines.
     */
    private class MVerticalAdapter extends RecyclerView.Adapter<MVerticalHolder> {

        OrderEntity[] orderEntities;

        public void setData(OrderEntity[] orderEntities) {
            this.orderEntities = orderEntities;
        }

        @Override
        public MVerticalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sale_vertical, parent, false);
            return new MVerticalHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MVerticalHolder holder, int position) {
            OrderEntity orderEntity = orderEntities[position];
            Glide
                    .with(holder.itemView.getContext())
                    .load(orderEntity.icon)
                    .into(holder.iv_icon);
            // The title reuses title1. With title1 "认筹" and value1 5, the first summary reads "认筹:
            // 5套".
            holder.tv_title.setText(orderEntity.title1);

            holder.tv_summary_1.setText(orderEntity.title1 + ": " + orderEntity.value1 + "套");
            holder.tv_summary_2.setText(orderEntity.title2 + ": " + orderEntity.value2 + "套");
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    private class MVerticalHolder extends RecyclerView.ViewHolder {

        ImageView iv_icon;
        TextView tv_title;
        TextView tv_summary_1;
        TextView tv_summary_2;

        public MVerticalHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_summary_1 = (TextView) itemView.findViewById(R.id.tv_summary_1);
            tv_summary_2 = (TextView) itemView.findViewById(R.id.tv_summary_2);
        }
    }

    /**
     * Separates the order rows with extra spacing and a drawn divider.
     */
    private class MVerticalItemDecoration extends RecyclerView.ItemDecoration {

        int itemMargin = 0;

        public MVerticalItemDecoration() {
            itemMargin = PxUtils.dpToPx(1, getBaseContext());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds itemMargin above and below each row, so adjacent rows are 2 × itemMargin apart.
            outRect.set(0, itemMargin, 0, itemMargin);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The divider spans the list width inside its horizontal padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // If itemMargin and mSpliteHeight both come to 3px, a child with top 100 and
                // topMargin 0 gets its divider drawn from y 103 to 106.
                int top = child.getTop() + params.topMargin + itemMargin;
                int bottom = top + mSpliteHeight;
                mSpliteDivider.setBounds(left, top, right, bottom);
                mSpliteDivider.draw(c);
            }
        }
    }


}
