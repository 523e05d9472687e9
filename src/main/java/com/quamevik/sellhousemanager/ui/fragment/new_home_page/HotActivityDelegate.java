/*
 * Draws a row holding a HotActivityAppVo[] as a horizontal ViewPager of images. Each bind installs
 * a new pager adapter for that array. The pager adapter keeps the last ImageView removed by
 * destroyItem and reuses it in instantiateItem when that view is detached. Tapping an image opens
 * BannerWebActivity with the item's visit URL, but only for items flagged clickable and with a
 * non-empty URL.
 */
package com.quamevik.sellhousemanager.ui.fragment.new_home_page;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.AdapterDelegate;
import com.quamevik.sellhousemanager.ui.activity.BannerWebActivity;

import java.util.ArrayList;

public class HotActivityDelegate extends AdapterDelegate<ArrayList> {
	@Override
	protected boolean isForViewType(@NonNull ArrayList items, int position) {
		// The delegates manager picks this delegate only for rows whose object is exactly this
		// array type.
		return items.get(position) instanceof HotActivityAppVo[];
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotactivity_new_hp, parent, false);
		return new MViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(@NonNull ArrayList items, RecyclerView.ViewHolder holder, int position) {
		MViewHolder mViewHolder = (MViewHolder) holder;

		mViewHolder.viewPager.setAdapter(new MViewPagerAdapger((HotActivityAppVo[]) items.get(position)));
	}

	private class MViewHolder extends RecyclerView.ViewHolder {
		ViewPager viewPager;

		public MViewHolder(View inflate) {
			super(inflate);
			viewPager = inflate.findViewById(R.id.viewpager);
		}
	}


	class MViewPagerAdapger extends PagerAdapter {
		/**
		 * Holds at most one recycled page view. It is shared by all positions of this pager.
		 */
		private ImageView tempview;
		private HotActivityAppVo[] operateActivityAppVos;

		public MViewPagerAdapger(HotActivityAppVo[] operateActivityAppVos) {
			this.operateActivityAppVos = operateActivityAppVos;
		}

		@Override
		public int getCount() {
			if (operateActivityAppVos == null) {
				return 0;
			}
			return operateActivityAppVos.length;
		}

		/**
		 * instantiateItem returns the ImageView itself as the page key, so identity comparison is
		 * enough.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView view = (ImageView) object;
			container.removeView(view);
			tempview = view;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, int position) {
			final ImageView imageView;
			// After a cached view is handed out and added, tempview still points to it. The
			// getParent check then forces a fresh inflate rather than adding the same view twice.
			if (tempview == null || tempview.getParent() != null) {//tempview=null表示不复用，!=null可复用
				imageView = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_item_imgview, container, false);
			} else {
				imageView = tempview;
			}
			// Because getCount equals the array length, positions run from 0 to length-1 and the
			// modulo keeps them unchanged; for example, position 2 with length 3 reads index 2.
			final HotActivityAppVo operateActivityAppVo = operateActivityAppVos[position % operateActivityAppVos.length];
			Glide.with(container.getContext()).load(operateActivityAppVo.getImageUrl1()).fitCenter().into(imageView);

			container.addView(imageView);

			// A reused view may still carry the previous item's listener. Clearing it first keeps
			// non-clickable items from acting on an old tap.
			imageView.setOnClickListener(null);
			if (operateActivityAppVo.getIsClick() == 1) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(container.getContext(), BannerWebActivity.class);
						intent.putExtra("url", operateActivityAppVo.getVisitUrl());
						if (!TextUtils.isEmpty("" + operateActivityAppVo.getId())) {
							intent.putExtra("shareId", operateActivityAppVo.getId());
						}

						if (!TextUtils.isEmpty(operateActivityAppVo.getVisitUrl())) {
							container.getContext().startActivity(intent);
						}
					}
				});
			}
			return imageView;
		}

	}

}
