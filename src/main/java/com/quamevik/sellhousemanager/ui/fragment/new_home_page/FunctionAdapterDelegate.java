/*
 * Renders a Product[] list item as a paged grid of function entries. A ViewPager shows pages that
 * are each a four-column RecyclerView holding up to eight products, and a RadioGroup of dots below
 * it acts as the page indicator. MyVPAdapter computes the page count and creates or reuses the
 * page RecyclerViews. Each page's MItemAdapter shows the slice of the shared array that starts at
 * its startIndex. Tapping an entry calls handleAction, which routes by product type and directory
 * to a web page, NewHouseActivity or an upgrade toast, while a page listener keeps the checked dot
 * in step with the pager.
 */
package com.quamevik.sellhousemanager.ui.fragment.new_home_page;

import android.content.Context;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.AdapterDelegate;
import com.quamevik.sellhousemanager.bean.Product;
import com.quamevik.sellhousemanager.ui.activity.NewHouseActivity;
import com.quamevik.sellhousemanager.ui.activity.WebLinkActivity;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class FunctionAdapterDelegate extends AdapterDelegate<ArrayList> {

    @Override
    protected boolean isForViewType(@NonNull ArrayList items, int position) {
        // Matches only array items. An array of a Product subclass also passes, since Java arrays
        // are covariant.
        return items.get(position) instanceof Product[];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function_nhp, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArrayList items, RecyclerView.ViewHolder holder, int position) {
        final MViewHolder mViewHolder = (MViewHolder) holder;
        // A new pager adapter is made on every bind, wrapping this row's array directly.
        final MyVPAdapter myVPAdapter = new MyVPAdapter((Product[]) items.get(position));
        final int size = myVPAdapter.functionEntities.length;
        mViewHolder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checks the dot at the selected page's index. This relies on updateIndicator
                // having added one button per page.
                mViewHolder.radioGroup.check(mViewHolder.radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ViewGroup.LayoutParams lp = mViewHolder.viewPager.getLayoutParams();
        // Uses 94dp for one grid row and doubles it to 188dp when there are more than four
        // products. For example, 3 products give 94dp, while 6 or 10 give 188dp. A page holds at
        // most eight products in four columns, so two rows is the most any page needs.
        int height = 94;
        if (size > 4) {
            height *= 2;
        }
        // The pager's existing LayoutParams are changed in place, converting dp to pixels for this
        // device.
        lp.height = PxUtils.dpToPx(height, holder.itemView.getContext());
        mViewHolder.viewPager.setAdapter(myVPAdapter);
        // Rebuilds the dots for the new page count, with the pager's current item checked.
        updateIndicator(mViewHolder.radioGroup, myVPAdapter.getCount(), mViewHolder.viewPager.getCurrentItem());
    }

    /**
     * Clears the old dots first because holders are recycled between rows. With zero or one page
     * no indicator is shown. Each dot is a 10dp square with 6dp margins on both sides.
     */
    private void updateIndicator(RadioGroup rg, int count, int curIndex) {
        rg.removeAllViews();
        if (count <= 1) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(rg.getContext());
        int size = PxUtils.dpToPx(10, rg.getContext());
        int margin = PxUtils.dpToPx(6, rg.getContext());
        for (int i = 0; i < count; i++) {
            // Inflated with no root, so the dot's size comes only from the RadioGroup.LayoutParams
            // passed to addView.
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_indicator_radiobtn, null, false);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(size, size);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            rg.addView(radioButton, layoutParams);
            if (i == curIndex) {
                radioButton.setChecked(true);
            }
        }
    }

    private class MViewHolder extends RecyclerView.ViewHolder {
        ViewPager viewPager;
        RadioGroup radioGroup;

        public MViewHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
            radioGroup = (RadioGroup) itemView.findViewById(R.id.rg_indicator);
        }
    }


    class MyVPAdapter extends PagerAdapter {
        /**
         * Page size: two rows of the four-column grid.
         */
        public static final int ITEM_COUNT_PAGE = 8;
        private Product[] functionEntities;

        public MyVPAdapter(Product[] functionEntities) {
            this.functionEntities = functionEntities;
        }

        @Override
        public int getCount() {
            // Rounds up: 8 products give 1 page, 9 give 2, 17 give 3. A null array gives 0.
            int count = (functionEntities == null ? 0 : (int) Math.ceil(functionEntities.length * 1.0 / ITEM_COUNT_PAGE));
            Log.d("MyVPAdapter", "getCount() called count=" + count);
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only one detached page is kept, and each removal overwrites the one before.
            RecyclerView tempview = (RecyclerView) object;
            container.removeView(tempview);
            this.tempview = tempview;
        }

        // page view kept for reuse after it has been removed from the pager
        private RecyclerView tempview;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d("MyVPAdapter", "instantiateItem() called with: " + "container = [" + container + "], position = [" + position + "]");
            RecyclerView recyclerView = null;
            // A kept page is reused only if it has no parent. Its adapter is pointed at the new
            // page's slice and fully refreshed.
            if (tempview != null && tempview.getParent() == null) {
                recyclerView = tempview;
                MItemAdapter adapter = (MItemAdapter) recyclerView.getAdapter();
                // For example, page 2 starts at array index 16.
                adapter.startIndex = position * ITEM_COUNT_PAGE;
                adapter.notifyDataSetChanged();
            } else {
                recyclerView = (RecyclerView) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_item_recycleview, container, false);
                // Four columns per row; with ITEM_COUNT_PAGE of 8 this gives at most two rows.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(container.getContext(), 4);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(new MItemAdapter(functionEntities, position * ITEM_COUNT_PAGE));
            }

            // The page view is both added here and returned as the key, which matches the identity
            // check in isViewFromObject.
            container.addView(recyclerView);
            return recyclerView;
        }
    }

    private class MItemAdapter extends RecyclerView.Adapter {
        private Product[] functionEntities;
        /**
         * Index of this page's first product in the shared array. It is package-visible so
         * MyVPAdapter can repoint a reused page.
         */
        int startIndex;

        public MItemAdapter(Product[] functionEntities, int startIndex) {
            this.functionEntities = functionEntities;
            this.startIndex = startIndex;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_func_nhp, parent, false);
            return new MSubItemVeiwHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MSubItemVeiwHolder subItemHolder = (MSubItemVeiwHolder) holder;
            // The position within the page is offset by startIndex, so page 1, position 3 reads
            // index 11.
            final Product functionEntity = functionEntities[startIndex + position];
            final Context context = holder.itemView.getContext();
            Glide.with(holder.itemView.getContext()).load(functionEntity.getProductPicture()).centerCrop().into(subItemHolder.iv_icon);
            subItemHolder.tv_name.setText(functionEntity.getProductName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Uses the context of the tapped item view to start activities or show toasts.
                    handleAction(functionEntity, context);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Eight items per page, or fewer on the last page. With 10 products and startIndex 8,
            // this is min(8, 2) = 2.
            int count = Math.min(MyVPAdapter.ITEM_COUNT_PAGE, functionEntities.length - startIndex);
            Log.d("MItemAdapter", "getItemCount() called count=" + count);
            return count;
        }
    }

    private void handleAction(Product functionEntity, Context context) {
        // Type 1 opens productLink in WebLinkActivity, titled with the product name. Type 2 passes
        // productDir values 1 to 3 straight to NewHouseActivity, and dir 4 does nothing. Any other
        // dir, and type 3 or any other type, shows the upgrade toast.
        switch (functionEntity.getType()) {
            case 1:
                WebLinkActivity.load(context, functionEntity.getProductName(), functionEntity.getProductLink());
                break;
            case 2:
                switch (functionEntity.getProductDir()) {
                    case 1:
                        NewHouseActivity.jump2Me(context, 1);
                        break;
                    case 2:
                        NewHouseActivity.jump2Me(context, 2);
                        break;
                    case 3:
                        NewHouseActivity.jump2Me(context, 3);
                        break;
                    case 4:
                        break;
                    default:
                        VdsAgent.showToast(Toast.makeText(context, "此版本不支持该功能，请升级到最新版本",
                                Toast.LENGTH_SHORT));
                        break;
                }
                break;
            case 3:
                VdsAgent.showToast(Toast.makeText(context, "此版本不支持该功能，请升级到最新版本",
                        Toast.LENGTH_SHORT));
                break;
            default:
                VdsAgent.showToast(Toast.makeText(context, "此版本不支持该功能，请升级到最新版本",
                        Toast.LENGTH_SHORT));
                break;
        }
    }

    /**
     * Holds the icon and name views of one function entry in the page grid.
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
}
