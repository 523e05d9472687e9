/*
 * Shows a refreshable list of articles of one type and opens a tapped article as an H5 page.
 * newInstance puts the type id in the fragment arguments and onCreate reads it back. onViewCreated
 * builds the list and refresh view, then triggers the first load. That load and each
 * pull-to-refresh run getArticleList, which on success refills the shared houseArticles list and
 * notifies the adapter. MNewsAdapter reads that same list by reference, so any change to it must
 * be followed by a notify call.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.PageDataEntity;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.activity.BannerWebActivity;
import com.quamevik.sellhousemanager.ui.fragment.new_home_page.HouseArticle;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.TimeUtils;
import com.quamevik.sellhousemanager.widget.DividerItemDecoration;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 房产热点：某一类型的文章列表
 */
public class HouseArticleListFragment extends BaseFragment {
    /**
     * Article type sent with every request; set once in onCreate from the arguments.
     */
    private int articleTypeId;
    /**
     * Backing list for MNewsAdapter; it is cleared and refilled in place rather than replaced, so
     * the adapter keeps reading the same object.
     */
    private ArrayList<HouseArticle> houseArticles = new ArrayList<>();
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;

    /**
     * The type id goes into the arguments bundle, which the system restores when it recreates the
     * fragment; a field set through a constructor would be lost then.
     */
    public static HouseArticleListFragment newInstance(int articleTypeId) {
        Bundle args = new Bundle();
        args.putInt("articleTypeId", articleTypeId);
        HouseArticleListFragment fragment = new HouseArticleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only for fragments built through newInstance; one created any
        // other way would throw here.
        articleTypeId = getArguments().getInt("articleTypeId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_house_article_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The adapter starts empty; rows appear once getArticleList fills houseArticles and
        // notifies it.
        recyclerView.setAdapter(new MNewsAdapter());
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getArticleList();
            }
        });
        // First load, made after the refresh listener is set; the same request also serves every
        // later refresh.
        getArticleList();
    }

    private void getArticleList() {
        HashMap<String, String> params = new HashMap<>();
        // Always asks for page 1 with 30 rows, so at most the first 30 articles of the type are
        // shown and nothing pages beyond them.
        params.put("articleTypeId", articleTypeId + "");
        params.put("page", "1");
        params.put("rows", "30");
        HttpService.get("/api/v1/plat/article/getHouseArticleList", params, new NetResponse<PageDataEntity<ArrayList<HouseArticle>>>() {
            @Override
            public void onError(Call call, Exception e) {
                // The refresh indicator is stopped on failure as well as on success, so it never
                // stays spinning; after an error the previous items stay on screen.
                xRefreshView.stopRefresh();
            }

            @Override
            public void onResponse(NetResult<PageDataEntity<ArrayList<HouseArticle>>> response) {
                xRefreshView.stopRefresh();
                // A non-zero code or missing data leaves the current list and adapter untouched.
                if (response.getCode() == 0 && response.getData() != null) {
                    houseArticles.clear();
                    houseArticles.addAll(response.getData().getItems());
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    private class MNewsAdapter extends RecyclerView.Adapter<MNewsVH> {

        @Override
        public MNewsVH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MNewsVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_news_new_hp, parent, false));
        }

        @Override
        public void onBindViewHolder(MNewsVH holder, int position) {
            final HouseArticle houseArticle = houseArticles.get(position);
            // Shows banner01 when the picture fails to load, and crops the image to fill the icon.
            Glide.with(holder.itemView.getContext()).load(houseArticle.getArticlePicture()).error(R.mipmap.banner01).centerCrop().into(holder.iv_icon);
            holder.tv_title.setText(houseArticle.getArticleName());
            holder.tv_summary.setText(houseArticle.getArticleAbstract());
            // The counts are joined with "" to make Strings, because setText with a bare int would
            // treat it as a string resource id.
            holder.tv_watcher.setText(houseArticle.getReadNumber() + "");
            holder.tv_like.setText(houseArticle.getGoodNumber() + "");
            holder.tv_type.setText(houseArticle.getArticleTypeName());
            try {
                // Reformats the server's createTime for display; if parsing fails the trace is
                // printed and tv_data keeps whatever text it had before.
                holder.tv_data.setText(TimeUtils.getOrderFormatDate(TimeUtils.parseData(houseArticle.getCreateTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A new listener is set on every bind and replaces the one from the row's previous
            // item, so a tap opens the article this row shows now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //文章详情H5
                    String token = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(), "token", "");
                    Intent intent = new Intent(getActivity(), BannerWebActivity.class);
                    // The article id and the stored token (empty when none) go into the page's
                    // query; for article 12 and token abc the URL ends with articleId=12&xt=abc.
                    intent.putExtra("url", HttpUrl.H5_SERVER + "/platform-h5/#/articleDetail?articleId=" + houseArticle.getArticleId() + "&xt=" + token);
                    intent.putExtra("title", houseArticle.getArticleName());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return houseArticles.size();
        }
    }

    /**
     * Looks up each child view once when the holder is created, so binding does not search the
     * view tree again.
     */
    private class MNewsVH extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_title, tv_summary, tv_watcher, tv_like, tv_type, tv_data;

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
}
