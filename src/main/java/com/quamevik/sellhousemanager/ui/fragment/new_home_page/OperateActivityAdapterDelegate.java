/*
 * Shows list entries that are OperateActivityAppVo arrays as a banner carousel: a ViewPager of
 * images with a RadioGroup of dots below it. Binding gives the pager a fresh adapter over the
 * array, rebuilds the dots, and keeps the checked dot in step with the selected page. Attaching a
 * row posts a Runnable that moves to the next page every 5 seconds and reposts itself. Detaching
 * removes that Runnable. The switchRunnable field holds the Runnable from the latest attach.
 */
package com.quamevik.sellhousemanager.ui.fragment.new_home_page;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.AdapterDelegate;
import com.quamevik.sellhousemanager.ui.activity.BannerWebActivity;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class OperateActivityAdapterDelegate extends AdapterDelegate<ArrayList> {

    /**
     * Set on attach and cleared on detach, so a detach cancels whichever Runnable the latest
     * attach posted.
     */
    private Runnable switchRunnable;
    private Handler mTimerHandle = new Handler();


    @Override
    protected boolean isForViewType(@NonNull ArrayList items, int position) {
        // Claims a position only when its element is an OperateActivityAppVo array, which is what
        // getEntity casts to.
        if (items.get(position) instanceof OperateActivityAppVo[]) {
            return true;
        }
        return false;
    }


    @Override
    public MAdViewHolder onCreateViewHolder(ViewGroup parent) {
        View inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_new_home_page, parent, false);
        return new MAdViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(@NonNull ArrayList items, RecyclerView.ViewHolder holder, int position) {
        final MAdViewHolder mAdViewHolder = (MAdViewHolder) holder;
        // An empty array gets a 48dp pager with no adapter and no dots, and returns early; the
        // auto-advance Runnable then finds no adapter and only reposts itself.
        if (getEntity(items, position).length == 0) {
            ViewGroup.LayoutParams layoutParams = mAdViewHolder.viewPager.getLayoutParams();
            int dp = PxUtils.dpToPx(48, holder.itemView.getContext());
            layoutParams.height = dp;
            return;
        }

        // Each bind builds a new adapter, so a recycled holder never shows the previous row's
        // banners.
        final MViewPagerAdapger mViewPagerAdapger = new MViewPagerAdapger(getEntity(items, position));
        mAdViewHolder.viewPager.setAdapter(mViewPagerAdapger);
        int count = mViewPagerAdapger.operateActivityAppVos.length;
        // Read after setAdapter, so the first dot checked matches the page the pager reports.
        int index = mAdViewHolder.viewPager.getCurrentItem();

        updateIndicator(mAdViewHolder.radioGroup, count, index);

        mAdViewHolder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With one banner or fewer, updateIndicator adds no dots, so there is no child to
                // check.
                if (mAdViewHolder.radioGroup.getChildCount() > 1) {
                    mAdViewHolder.radioGroup.check(mAdViewHolder.radioGroup.getChildAt(position % mViewPagerAdapger.operateActivityAppVos.length).getId());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        switchRunnable = new Runnable() {

            @Override
            public void run() {
                MAdViewHolder mAdViewHolder = (MAdViewHolder) holder;
                // nothing to rotate when no banners were bound
                if (mAdViewHolder.viewPager.getAdapter() != null && mAdViewHolder.viewPager.getAdapter().getCount() > 0) {
                    // Advances one page and wraps: with 3 banners on page 2, (2 + 1) % 3 = 0
                    // returns to the first.
                    mAdViewHolder.viewPager.setCurrentItem((mAdViewHolder.viewPager.getCurrentItem() + 1) % ((MAdViewHolder) holder).viewPager.getAdapter().getCount(), true);
                }
                // Reposts even when nothing was rotated, so the timer keeps running until the row
                // is detached.
                mTimerHandle.postDelayed(switchRunnable, 5000);
            }
        };
        mTimerHandle.postDelayed(switchRunnable, 5000);
    }

    @Override
    protected void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Drops the pending post so a detached holder's pager is not advanced.
        if (switchRunnable != null) {
            mTimerHandle.removeCallbacks(switchRunnable);
        }
        switchRunnable = null;
    }


    class MViewPagerAdapger extends PagerAdapter {

        /**
         * Held as given; getCount treats null as zero pages.
         */
        private OperateActivityAppVo[] operateActivityAppVos;

        public MViewPagerAdapger(OperateActivityAppVo[] operateActivityAppVos) {
            this.operateActivityAppVos = operateActivityAppVos;
        }

        @Override
        public int getCount() {
            return operateActivityAppVos == null ? 0 : operateActivityAppVos.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is enough.
            return view == object;
        }

        /**
         * Keeps the most recently destroyed page so instantiateItem can reuse it instead of
         * inflating.
         */
        private ImageView tempview;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;

            container.removeView(view);
            tempview = view;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            ImageView view = null;
            // Reuses the cached view only if it has no parent. A cached view already put back into
            // the container keeps its parent, so a new one is inflated.
            if (tempview == null || tempview.getParent() != null) {
                view = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_item_imgview, container, false);
            } else {
                view = tempview;
            }

            // getCount equals the array length, so the modulo keeps the index in range and leaves
            // positions below the length unchanged.
            final OperateActivityAppVo operateActivityAppVo = operateActivityAppVos[position % operateActivityAppVos.length];

            Glide.with(container.getContext()).load(operateActivityAppVo.getImageUrl1()).centerCrop().into(view);
            container.addView(view);
            // Only banners with isClick of 1 open BannerWebActivity; the else branch clears the
            // listener that a reused view may still carry.
            if (operateActivityAppVo.getIsClick() == 1) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(container.getContext(), BannerWebActivity.class);
                        intent.putExtra("url", operateActivityAppVo.getVisitUrl());
                        if(!TextUtils.isEmpty(""+operateActivityAppVo.getId())){
                            intent.putExtra("shareId", operateActivityAppVo.getId());
                        }
                        // The intent is built every time, but the activity starts only when there
                        // is a visit URL.
                        if (!TextUtils.isEmpty(operateActivityAppVo.getVisitUrl())) {
                            container.getContext().startActivity(intent);
                        }
                    }
                });

            } else {
                view.setOnClickListener(null);
            }

            return view;

        }
    }


    /**
     * Finds the pager and indicator once, so each bind does not look them up again.
     */
    class MAdViewHolder extends RecyclerView.ViewHolder {

        ViewPager viewPager;
        RadioGroup radioGroup;

        public MAdViewHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
            radioGroup = (RadioGroup) itemView.findViewById(R.id.rg_indicator);
        }
    }

    /**
     * Unchecked cast; it relies on isForViewType having accepted this position.
     */
    private OperateActivityAppVo[] getEntity(ArrayList items, int postion) {
        return (OperateActivityAppVo[]) items.get(postion);
    }


    /**
     * Rebuilds the dots from scratch each call, so a rebound row never keeps dots from its earlier
     * count.
     */
    private void updateIndicator(RadioGroup radioGroup, int count, int curIndex) {
        radioGroup.removeAllViews();
        if (count > 1) {
            LayoutInflater inflater = LayoutInflater.from(radioGroup.getContext());
            // Each dot is 10dp square with 6dp on either side, converted to pixels for this
            // context.
            int size = PxUtils.dpToPx(10, radioGroup.getContext());
            int marging = PxUtils.dpToPx(6, radioGroup.getContext());
            for (int i = 0; i < count; i++) {
                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_indicator_radiobtn, null, false);
                radioButton.setBackgroundResource(R.drawable.bg_ad_indicator);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size, size);
                params.leftMargin = marging;
                params.rightMargin = marging;
                radioGroup.addView(radioButton, params);
                // Only the dot at curIndex starts checked; RadioGroup unchecks the others as
                // onPageSelected checks new ones.
                if (i == curIndex)
                    radioButton.setChecked(true);
            }
        }

    }
}
