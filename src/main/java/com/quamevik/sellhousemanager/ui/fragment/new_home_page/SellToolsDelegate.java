/*
 * Renders a home-page list row that holds an array of HelpProduct as a horizontally paged grid of
 * tool icons, and opens the matching screen when an icon is tapped. The delegate claims a list
 * position whose element is a HelpProduct[], inflates a row containing a ViewPager, and on bind
 * gives that pager a new MyVPAdapter over the array. MyVPAdapter splits the array into pages of
 * ten, each page being a RecyclerView in a five-column grid. Each page's MItemAdapter shows the
 * slice that starts at page × 10, and a tapped cell is routed through handleAction by the
 * product's type and dir.
 */
package com.quamevik.sellhousemanager.ui.fragment.new_home_page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.AdapterDelegate;
import com.quamevik.sellhousemanager.bean.HelpProduct;
import com.quamevik.sellhousemanager.ui.activity.BannerWebActivity;
import com.quamevik.sellhousemanager.ui.activity.ContactsActivity;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class SellToolsDelegate extends AdapterDelegate<ArrayList> {

    @Override
    protected boolean isForViewType(@NonNull ArrayList items, int position) {

        // Dispatch is by the runtime type of the element, so a null element fails instanceof and
        // is left to other delegates.
        return items.get(position) instanceof HelpProduct[];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selltools_new_hp, parent, false);
        return new MViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ArrayList items, RecyclerView.ViewHolder holder, int position) {
        MViewHolder vh = (MViewHolder) holder;
        // A new pager adapter is built on every bind, so a recycled row always pages over the
        // array at its current position.
        MyVPAdapter adapter = new MyVPAdapter((HelpProduct[]) items.get(position));
        // More than five tools need two grid rows of five, so 7 tools give 152dp and 4 tools give
        // 76dp; the height is set before the adapter is attached.
        vh.viewPager.getLayoutParams().height = PxUtils.dpToPx(adapter.toolsModles.length > 5 ? 152 : 76, holder.itemView.getContext());
        vh.viewPager.setAdapter(adapter);
    }


    class MyVPAdapter extends PagerAdapter {
        /**
         * Cells per page: ten cells at five columns fill the two rows that the row height allows.
         * instantiateItem and MItemAdapter use the literal 10 rather than this constant, so both
         * must change together.
         */
        public static final int ITEM_COUNT_PAGE = 10;
        private HelpProduct[] toolsModles;


        public MyVPAdapter(HelpProduct[] toolsModles) {
            this.toolsModles = toolsModles;
        }


        @Override
        public int getCount() {

            Log.d("MyVPAdapter", "getCount() called count=" + (toolsModles == null ? 0 : (int) Math.ceil(toolsModles.length * 1.0 / ITEM_COUNT_PAGE)));
            // The page count rounds up: 23 tools give ceil(2.3) = 3 pages, 10 tools give 1, and an
            // empty or null array gives 0.
            return toolsModles != null ? (int) Math.ceil(toolsModles.length * 1.0 / ITEM_COUNT_PAGE) : 0;
        }

        /**
         * Holds the last page view removed in destroyItem so instantiateItem can reuse it instead
         * of inflating a new one; only one view is kept at a time.
         */
        private RecyclerView tempview;

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the RecyclerView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            RecyclerView vi = (RecyclerView) object;
            container.removeView(vi);
            // The removed page is remembered for reuse rather than discarded.
            tempview = vi;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d("MyVPAdapter", "instantiateItem() called with: container = [" + container + "], position = [" + position + "]");

            RecyclerView recyclerView;
            // The cached view is reused only while it is detached; once it has been re-added for
            // another page its parent is non-null and a fresh view is inflated. Reuse just moves
            // startIndex, so page 2 starts at index 20, and notifyDataSetChanged redraws the
            // cells.
            if (tempview != null && tempview.getParent() == null) {
                recyclerView = tempview;
                MItemAdapter adapter = (MItemAdapter) recyclerView.getAdapter();
                adapter.startIndex = position * 10;
                adapter.notifyDataSetChanged();
            } else {
                recyclerView = (RecyclerView) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_item_recycleview, container, false);
                // Five columns per row matches the five-per-row height rule in onBindViewHolder.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(container.getContext(), 5);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(new MItemAdapter(toolsModles, position * 10));
            }
            container.addView(recyclerView);

            return recyclerView;
        }
    }

    /**
     * Shows a window of up to ten products from the shared array, beginning at startIndex; the
     * window is shifted in place when its page view is reused.
     */
    private class MItemAdapter extends RecyclerView.Adapter {
        private HelpProduct[] toolsEntities;
        /**
         * Package-visible so MyVPAdapter can move the window when it recycles a page.
         */
        int startIndex;

        public MItemAdapter(HelpProduct[] toolsEntities, int startIndex) {

            this.toolsEntities = toolsEntities;
            this.startIndex = startIndex;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_selltools_nhp, parent, false);
            return new MSubItemVeiwHolder(inflate);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            MSubItemVeiwHolder vh = (MSubItemVeiwHolder) holder;
            // The cell position is an offset into the window, so cell 3 on page 2 reads
            // toolsEntities[23].
            final HelpProduct toolsEntity = toolsEntities[startIndex + position];
            Glide.with(holder.itemView.getContext()).load(toolsEntity.getProductPicture()).centerCrop().into(vh.iv_icon);
            vh.tv_name.setText(toolsEntity.getProductName());

            // A new listener is set on every bind, capturing this cell's product, so a recycled
            // cell opens the product it now shows; VdsAgent.onClick reports the click to the
            // GrowingIO SDK before the action runs.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    handleAction(toolsEntity, holder.itemView.getContext());
                }
            });

        }


        @Override
        public int getItemCount() {

            Log.d("MItemAdapter", "getItemCount() called count=" + Math.min(10, toolsEntities.length - startIndex));
            // The window holds ten cells or whatever remains: 23 tools with startIndex 20 give
            // min(10, 3) = 3 cells.
            return Math.min(10, toolsEntities.length - startIndex);
        }


        /**
         * Type 1 opens the product link in BannerWebActivity with the product name as title and
         * records a statistics event. Type 2 with dir 4 records an event and opens
         * ContactsActivity. Every other combination shows the same toast. The cast to Activity
         * requires the cell's context to be the hosting Activity.
         */
        private void handleAction(HelpProduct functionEntity, Context context) {
            switch (functionEntity.getType()) {
                case 1://web链接
                    Bundle bundle = new Bundle();
                    bundle.putString("title", functionEntity.getProductName());
                    bundle.putString("url", functionEntity.getProductLink());
                    IntentUtils.showActivity((Activity) context, BannerWebActivity.class, bundle);
                    StatisticsUtil.businessEvent(context,  "动态", "卖房助手-" + functionEntity.getProductName());
                    break;
                case 2:
                    switch (functionEntity.getProductDir()) {
                        case 4:
                            StatisticsUtil.businessEvent(context,  "动态", "卖房助手-通讯录");
                            Intent intent = new Intent(context, ContactsActivity.class);
                            context.startActivity(intent);
                            break;
                        default:
                            VdsAgent.showToast(Toast.makeText(context, "此版本不支持该功能，请升级到最新版本", Toast.LENGTH_SHORT));
                            break;
                    }
                    break;
                case 3:
                    VdsAgent.showToast(Toast.makeText(context, "此版本不支持该功能，请升级到最新版本", Toast.LENGTH_SHORT));
                    break;
                default:
                    VdsAgent.showToast(Toast.makeText(context, "此版本不支持该功能，请升级到最新版本", Toast.LENGTH_SHORT));
                    break;

            }
        }
    }

    /**
     * Caches the icon and name views of one grid cell so binding does not repeat the lookups.
     */
    private class MSubItemVeiwHolder extends RecyclerView.ViewHolder {

        private ImageView iv_icon;
        private TextView tv_name;

        public MSubItemVeiwHolder(View inflate) {
            super(inflate);
            iv_icon = (ImageView) inflate.findViewById(R.id.iv_icon);
            tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        }
    }

    /**
     * Caches the row's ViewPager so each bind can resize it and swap in a new adapter.
     */
    private class MViewHolder extends RecyclerView.ViewHolder {
        ViewPager viewPager;

        public MViewHolder(View inflate) {
            super(inflate);
            viewPager = (ViewPager) inflate.findViewById(R.id.viewpager);
        }
    }
}
