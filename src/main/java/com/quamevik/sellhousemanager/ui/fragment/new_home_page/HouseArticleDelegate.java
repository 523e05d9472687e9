/*
 * Draws a row holding a HouseArticle[] as a nested vertical list of article cards, plus a "more"
 * link to HouseArticleActivity. The outer view holder sets up the inner RecyclerView once, and
 * each bind gives it a new MNewsAdaper over the array. The inner adapter fills the text, image and
 * date fields. It colors each article-type label from a resource array, assigning colors in order
 * of first appearance. Tapping a card builds an H5 article URL from the article, the current city
 * and the stored token, then opens it in BannerWebActivity.
 */
package com.quamevik.sellhousemanager.ui.fragment.new_home_page;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.AdapterDelegate;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.ui.activity.BannerWebActivity;
import com.quamevik.sellhousemanager.ui.activity.HouseArticleActivity;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.TimeUtils;
import com.quamevik.sellhousemanager.widget.DividerItemDecoration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class HouseArticleDelegate extends AdapterDelegate<ArrayList> {
	@Override
	protected boolean isForViewType(@NonNull ArrayList items, int position) {
		return items.get(position) instanceof HouseArticle[];
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotnews_new_hp, parent, false);
		return new MViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(@NonNull ArrayList items, RecyclerView.ViewHolder holder, int position) {
		MViewHolder mViewHolder = (MViewHolder) holder;
		mViewHolder.recyclerView.setAdapter(new MNewsAdaper((HouseArticle[]) items.get(position)));
		mViewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Uses the item view's Context, so the link needs no reference back to the
				// fragment.
				HouseArticleActivity.jump2Me(mViewHolder.itemView.getContext());
			}
		});
	}

	private class MViewHolder extends RecyclerView.ViewHolder {
		TextView tv_more;
		RecyclerView recyclerView;

		public MViewHolder(View inflate) {
			super(inflate);
			tv_more = inflate.findViewById(R.id.tv_more);
			recyclerView = inflate.findViewById(R.id.recyclerView);
			// The layout manager and divider are added here, once per holder, so binding the same
			// holder again does not stack extra dividers.
			recyclerView.setLayoutManager(new LinearLayoutManager(inflate.getContext()));
			recyclerView.addItemDecoration(new DividerItemDecoration(inflate.getContext(), LinearLayoutManager.VERTICAL));
		}
	}


	private class MNewsAdaper extends RecyclerView.Adapter<MNewsVH> {

		private HouseArticle[] houseArticles;
		/**
		 * Loaded lazily from resources by the first onCreateViewHolder call. That call always
		 * comes before onBindViewHolder, so setTypeColor finds this array filled.
		 */
		private String[] lableColors;
		/**
		 * Maps an article type id to its chosen color, so the same type keeps one color across the
		 * list.
		 */
		private SparseArray<Integer> typeColorMap;
		/**
		 * Counts distinct types colored so far; it selects the next entry in lableColors, wrapping
		 * around.
		 */
		private int typeIndex = 0;


		public MNewsAdaper(HouseArticle[] houseArticle) {
			this.houseArticles = houseArticle;
			typeColorMap = new SparseArray<>();
		}

		@Override
		public MNewsVH onCreateViewHolder(ViewGroup parent, int viewType) {
			View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_news_new_hp, parent, false);
			if (lableColors == null) {
				lableColors = parent.getContext().getResources().getStringArray(R.array.article_news_label_color);
			}
			return new MNewsVH(inflate);
		}

		@Override
		public void onBindViewHolder(MNewsVH holder, int position) {
			final HouseArticle houseArticle = houseArticles[position];
			Glide.with(holder.itemView.getContext()).load(houseArticle.getArticlePicture()).error(R.mipmap.banner01).centerCrop().into(holder.iv_icon);
			holder.tv_title.setText(houseArticle.getArticleName());
			holder.tv_summary.setText(houseArticle.getArticleAbstract());
			holder.tv_watcher.setText("" + houseArticle.getReadNumber());
			holder.tv_like.setText("" + houseArticle.getGoodNumber());

			// If the create time fails to parse, the exception is only logged, and tv_data keeps
			// whatever text the view held before.
			try {
				final Date date = TimeUtils.parseData(houseArticle.getCreateTime());
				holder.tv_data.setText(TimeUtils.getOrderFormatDate(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.tv_type.setText(houseArticle.getArticleTypeName());
			setTypeColor(houseArticle.getArticleTypeId(), holder.tv_type);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(holder.itemView.getContext(), BannerWebActivity.class);
					// Token and city are read when the card is tapped, not at bind time, so the
					// URL reflects the latest stored values. The city id prefers cityIdChoosed and
					// falls back to cityId when the chosen value is 0 or absent.
					String token = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(), "token", "");
					int cityId = (int) SharedPreferenceUtil.getValue(MyApplication.getContext(), "cityIdChoosed", 0);
					if (cityId == 0) {
						cityId = (int) SharedPreferenceUtil.getValue(MyApplication.getContext(), "cityId", 0);
					}
					try {
						// The token is URL-encoded as UTF-8 so that characters such as '&' or '='
						// cannot break the query string. If encoding fails, a toast is shown and
						// no activity starts.
						String url = HttpUrl.H5_SERVER + "/platform-h5/#/articleDetail?articleId=" + houseArticle.getArticleId() + "&articleTypeId=" + houseArticle.getArticleTypeId() + "&cityId=" + cityId + "&type=1&xt=" + URLEncoder.encode(token, "utf-8");
						intent.putExtra("url", url);
						intent.putExtra("title", houseArticle.getArticleName());
						holder.itemView.getContext().startActivity(intent);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						Toast.makeText(holder.itemView.getContext(), "Token编码失败", Toast.LENGTH_SHORT).show();
					}


				}
			});

		}

		/**
		 * New type ids take the next color in array order. With three colors and types seen in the
		 * order 7, 9, 7, 5, 2, the indexes are 0, 1, 0 (cached), 2 and then 3 % 3 = 0. A cached
		 * value of 0 is treated as missing and gets a fresh color. Color.parseColor throws if an
		 * array entry is not a valid color string.
		 */
		private void setTypeColor(int articleTypeId, TextView tv_type) {
			Integer typeColor = typeColorMap.get(articleTypeId);
			if (typeColor == null || typeColor == 0) {
				typeColor = Color.parseColor(lableColors[typeIndex % lableColors.length]);
				typeColorMap.put(articleTypeId, typeColor);
				typeIndex++;
			}
			tv_type.setTextColor(typeColor);
			tv_type.setBackgroundColor(typeColor);
			// Only the background drawable takes alpha 26 of 255, about 10% opacity. The text
			// stays at full strength over a faint tint of the same color.
			tv_type.getBackground().setAlpha(26);
		}

		@Override
		public int getItemCount() {
			return houseArticles == null ? 0 : houseArticles.length;
		}
	}

	private class MNewsVH extends RecyclerView.ViewHolder {
		ImageView iv_icon;
		TextView tv_title, tv_summary, tv_watcher, tv_like, tv_type, tv_data;

		public MNewsVH(View itemView) {
			super(itemView);
			iv_icon = itemView.findViewById(R.id.iv_icon);
			tv_title = itemView.findViewById(R.id.tv_title);
			tv_summary = itemView.findViewById(R.id.tv_summary);
			tv_watcher = itemView.findViewById(R.id.tv_watcher);
			tv_like = itemView.findViewById(R.id.tv_like);
			tv_data = itemView.findViewById(R.id.tv_data);
			tv_type = itemView.findViewById(R.id.tv_type);
		}
	}

	private class MItemDecoration extends RecyclerView.ItemDecoration {
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Adds a 30dp gap above every item and nothing on the other sides.
			outRect.set(0, PxUtils.dpToPx(30, parent.getContext()), 0, 0);
		}
	}
}
