/*
 * Shows the user's saved house articles in a pull-to-refresh list and lets them remove one through
 * a long-press context menu. On create, the screen starts a refresh whose listener calls
 * getItemList, which fetches the first 30 saved items and replaces houseArticles. houseArticles is
 * shared by the adapter and both network callbacks: the adapter reads rows from it, and
 * cancelFavorite removes an entry once the server accepts the removal. Tapping a row opens a web
 * page for that article with the stored token in its query.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.PageDataEntity;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.NetWaitingDialogFragment;
import com.quamevik.sellhousemanager.ui.fragment.new_home_page.HouseArticle;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.TimeUtils;
import com.quamevik.sellhousemanager.view.CommRefreshViewHeader;
import com.quamevik.sellhousemanager.widget.DividerItemDecoration;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

public class FavoriteActivity extends BaseActivity {

    /**
     * Backing list for the adapter; it is created in onCreate before the adapter is attached, and
     * the network callbacks update it on success.
     */
    private ArrayList<HouseArticle> houseArticles;
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        houseArticles = new ArrayList<>();
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The adapter reads houseArticles directly, so the list must already exist here even
        // though it stays empty until the first response.
        recyclerView.setAdapter(new MNewsAdaper());


        xRefreshView = (XRefreshView) findView(R.id.xrefreshview);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        // Both this pull gesture and the startRefresh call below go through getItemList, so a
        // manual refresh always reloads page 1.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "onRefresh: ");
                getItemList();
            }
        });
        // Triggers the first load programmatically; without it the list would stay empty until the
        // user pulls down.
        xRefreshView.startRefresh();

        registerForContextMenu(recyclerView);
        // Each long press on the list builds a single "delete" entry with item id 2, which
        // onContextItemSelected matches on.
        recyclerView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.add(0, 2, 0, "删除");
            }
        });
    }

    /**
     * Always requests page "1" with 30 rows, so at most the first 30 saved articles are shown and
     * older ones are not paged in.
     */
    private void getItemList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("rows", "30");
        HttpService.get("/api/v1/plat/article/getHouseArticleCollectList", params, new NetResponse<PageDataEntity<ArrayList<HouseArticle>>>() {
            @Override
            public void onError(Call call, Exception e) {
                // The refresh header is stopped on both error and response so the spinner never
                // stays pinned after a request ends.
                if (xRefreshView != null) {
                    xRefreshView.stopRefresh();
                }
            }

            @Override
            public void onResponse(NetResult<PageDataEntity<ArrayList<HouseArticle>>> response) {
                if (xRefreshView != null) {
                    xRefreshView.stopRefresh();
                }
                if (response.getCode() == 0) {
                    // On code 0 the list is cleared before the null check, so a success with no
                    // data leaves an empty list, but the adapter is only notified when data is
                    // present.
                    houseArticles.clear();
                    if (response.getData() != null) {
                        houseArticles.addAll(response.getData().getItems());
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                // The row position comes from the menu info and is passed straight to
                // cancelFavorite as an index into houseArticles.
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                Log.i(TAG, "onContextItemSelected: position=" + info.position);
                cancelFavorite(info.position);
                break;
        }
        // Returning the superclass result keeps default handling for menu ids other than 2.
        return super.onContextItemSelected(item);
    }

    /**
     * Sends the removal for the article at posotion with a PUT whose query carries its articleId
     * plus fixed type and flag values and an empty body, and blocks the screen with a waiting
     * dialog until the reply arrives.
     */
    private void cancelFavorite(final int posotion) {
        // Without a network the request is not sent and no dialog is shown, so the user gets an
        // immediate toast instead.
        if (!NetUtils.isNetworkAvailable()) {
            Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
        waitingDialogFragment.show(getSupportFragmentManager(), "waiting");

        // The article id is read now, before the request starts, so the URL refers to the row that
        // was long-pressed.
        String url = "/api/v1/plat/article/collectAndPraiseArticle?articleId=" + houseArticles.get(posotion).getArticleId() + "&type=1&flag=2";
        HttpService.put(url, "", new NetResponse<String>() {
            @Override
            public void onError(Call call, Exception e) {
                toastMsg("服务器异常，请稍后再试");
                waitingDialogFragment.dismissAllowingStateLoss();
            }

            @Override
            public void onResponse(NetResult<String> response) {
                if (response.getCode() == 0) {
                    toastMsg("删除收藏成功");
                    // The entry is removed locally only after the server answers with code 0;
                    // notifyItemRemoved at the same index animates just that row away instead of
                    // rebinding the whole list.
                    houseArticles.remove(posotion);
                    recyclerView.getAdapter().notifyItemRemoved(posotion);
                } else {
                    toastMsg("删除收藏失败");
                }
                // Dismissing with state loss allowed avoids an exception if the reply arrives
                // after the activity has saved its state.
                waitingDialogFragment.dismissAllowingStateLoss();
            }
        });

    }

    /**
     * Item decoration that pads each row by 20dp above and below and draws a 1dp divider drawable
     * under every visible child.
     */
    private class MItemDecoration extends RecyclerView.ItemDecoration {

        Drawable mDivider;
        int heigth = 0;
        int itemMargin = 0;

        public MItemDecoration() {
            mDivider = ContextCompat.getDrawable(getBaseContext(), R.drawable.shape_splite_e5);
            heigth = PxUtils.dpToPx(1, getBaseContext());
            itemMargin = PxUtils.dpToPx(20, getBaseContext());
        }

        @Override
        //设置item的间隔
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds itemMargin above and below each item, so two adjacent rows are separated by
            // twice that margin.
            outRect.set(0, itemMargin, 0, itemMargin);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The divider spans the list's width inside its left and right padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider sits at the lower edge of the row's bottom offset; for example with
                // itemMargin 40px, a child bottom of 300 and no bottom margin, it is drawn from y
                // 340 to 340 plus heigth.
                int top = child.getBottom() + params.bottomMargin + itemMargin;
                int bottom = top + heigth;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }


    private class MNewsVH extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_summary;
        TextView tv_watcher;
        TextView tv_like;
        TextView tv_data;
        TextView tv_type;

        public MNewsVH(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_summary = (TextView) itemView.findViewById(R.id.tv_summary);
            tv_watcher = (TextView) itemView.findViewById(R.id.tv_watcher);
            tv_like = (TextView) itemView.findViewById(R.id.tv_like);
            tv_data = (TextView) itemView.findViewById(R.id.tv_data);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }

    /**
     * Adapter that binds houseArticles rows and gives each article type a label colour that stays
     * the same for that type while the adapter lives.
     */
    private class MNewsAdaper extends BaseRecyclerAdapter<MNewsVH> {
        private SparseArray<Integer> typeColorMap = new SparseArray<>();
        private int typeIndex = 0;
        private String[] lableColors;

        public MNewsAdaper() {
        }

        @Override
        public MNewsVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_news_new_hp, parent, false);
            // The label colour strings are loaded once, on the first two-argument view-holder
            // creation, and reused by setTypeColor.
            if (lableColors == null) {
                lableColors = parent.getContext().getResources().getStringArray(R.array.article_news_label_color);
            }
            return new MNewsVH(inflate);
        }

        @Override
        public MNewsVH getViewHolder(View view) {
            return new MNewsVH(view);
        }

        @Override
        public MNewsVH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_news_new_hp, parent, false);
            return new MNewsVH(inflate);
        }

        @Override
        public void onBindViewHolder(MNewsVH holder, int position, boolean isItem) {
            final HouseArticle houseArticle = houseArticles.get(position);
            // Loads the cover image with Glide, cropped to the view, falling back to a bundled
            // banner image when loading fails.
            Glide.with(holder.itemView.getContext()).load(houseArticle.getArticlePicture()).error(R.mipmap.banner01).centerCrop().into(holder.iv_icon);
            holder.tv_title.setText(houseArticle.getArticleName());
            holder.tv_summary.setText(houseArticle.getArticleAbstract());
            holder.tv_watcher.setText(houseArticle.getReadNumber() + "");
            holder.tv_like.setText(houseArticle.getGoodNumber() + "");
            // On ParseException the date text is left as it was and the stack trace is printed.
            try {
                Date date = TimeUtils.parseData(houseArticle.getCreateTime());
                holder.tv_data.setText(TimeUtils.getOrderFormatDate(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The type label is hidden when the type name is empty, so setTypeColor only runs for
            // rows that have a type name.
            if (!TextUtils.isEmpty(houseArticle.getArticleTypeName())) {
                holder.tv_type.setVisibility(View.VISIBLE);
                holder.tv_type.setText(houseArticle.getArticleTypeName());
                setTypeColor(houseArticle.getArticleTypeId(), holder.tv_type);
            } else {
                holder.tv_type.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent();
                    intent.setClass(FavoriteActivity.this, BannerWebActivity.class);
                    // The stored token defaults to an empty string, so a signed-out user still
                    // gets a URL with an empty xt value.
                    String token = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(), "token", "");
                    String urlPath = HttpUrl.H5_SERVER + "/platform-h5/#/articleDetail?articleId=" + houseArticle.getArticleId() + "&xt=" + token;
                    intent.putExtra("url", urlPath);
                    intent.putExtra("title", houseArticle.getArticleName());
                    startActivity(intent);
                }
            });
        }

        /**
         * Colours are assigned per type id in first-seen order and cycled through lableColors;
         * with five colours, the sixth new type id gets index 5 % 5 = 0 and reuses the first
         * colour.
         */
        private void setTypeColor(int articleTypeId, TextView tv_type) {
            Integer color = typeColorMap.get(articleTypeId);
            // A cached value of 0 is treated like a missing entry and a new colour is assigned,
            // which also advances typeIndex.
            if (color == null || color == 0) {
                color = Color.parseColor(lableColors[typeIndex % lableColors.length]);
                typeColorMap.put(articleTypeId, color);
                typeIndex++;
            }
            tv_type.setTextColor(color);
            // Text and background use the same colour, and alpha 26 out of 255 makes the
            // background about 10 percent opaque so the text stays readable.
            tv_type.setBackgroundColor(color);
            tv_type.getBackground().setAlpha(26);
        }

        @Override
        public int getAdapterItemCount() {
            // Reports zero rows while houseArticles is null.
            return houseArticles == null ? 0 : houseArticles.size();
        }
    }

}
