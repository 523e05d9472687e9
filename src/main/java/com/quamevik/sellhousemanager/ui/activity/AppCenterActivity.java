/*
 * Shows a four-column grid of applications fetched from the server, grouped under three header
 * rows, and opens each tile in BannerWebActivity. getData at start-up, or a pull-to-refresh,
 * requests the home list, and parseData flattens the JSON groups keyed "1", "2" and "3" into
 * categoryArrays. That one list is read by position from the adapter, the span lookup and the item
 * decoration. dealTheAddData inserts or removes one add tile per group and keeps position_type2
 * and position_type3 on the second and third header rows, so its calls must alternate, starting
 * with an insert. The right title toggles isDeletaMode, which shows delete badges on ordinary
 * tiles.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.ApplicationVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.view.ScrollChildSwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Call;

public class AppCenterActivity extends BaseActivity
{

    private ScrollChildSwipeRefreshLayout refreshScrollView;

    private RecyclerView recyclerView;
    private FloatingActionButton add_more;
    /**
     * Flat list of header rows, application tiles and add tiles in display order; it is replaced
     * in place by parseData and never reassigned after onCreate.
     */
    private ArrayList<ApplicationVo> categoryArrays;
    private LoadingHelper loadingHelper;

    /**
     * Row type codes stored in ApplicationVo: -1 marks an add tile, 0 marks a header row, and 1 to
     * 3 are also the JSON keys of the three groups.
     */
    private int TYPE_add = -1;
    private int TYPE_0 = 0;
    private int TYPE_1 = 1;
    private int TYPE_2 = 2;
    private int TYPE_3 = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_center);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        add_more = (FloatingActionButton) findView(R.id.add_more);

        // Four spans per row; the span lookup gives header rows all four spans and every other row
        // one span.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new MItemDecoration());
        recyclerView.setAdapter(new MAdapter());

        categoryArrays = new ArrayList<>();

        loadingHelper = new LoadingHelper(this);
        // The retry offered by the loading helper reruns the full first load, including the
        // network check.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener()
        {
            @Override
            public void onRetry()
            {
                getData();
            }
        });

        add_more.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                // Reports the click to the GrowingIO agent before the click is handled; every
                // click listener here does the same.
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                bundle.putString("title", "应用中心");
                bundle.putString("url", "www.baicu.com");
                IntentUtils.showActivity(AppCenterActivity.this, BannerWebActivity.class, bundle);
            }
        });

        refreshScrollView = (ScrollChildSwipeRefreshLayout) findViewById(R.id.sv);
        refreshScrollView.setScrollUpChild(recyclerView);
        // Pull-to-refresh sends the same request as getData but reports failures by toast instead
        // of the loading helper, and it skips the network check.
        refreshScrollView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                HttpService.get("/api/v1/plat/application/getApplicationHomeList", new NetResponse<JsonElement>()
                {
                    @Override
                    public void onError(Call call, Exception e)
                    {
                        toastMsg("获取数据失败");
                        if (refreshScrollView != null)
                        {
                            // Both refresh callbacks stop the spinner; otherwise it would keep
                            // spinning after a failed or finished request.
                            refreshScrollView.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(NetResult<JsonElement> result)
                    {
                        if (result.getCode() == 0)
                        {
                            // Parsing runs only when the data's string form is not empty;
                            // otherwise the current grid stays as it is.
                            if (!TextUtils.isEmpty(result.getData().toString()))
                            {
                                parseData(result.getData());
                            }
                        } else
                        {
                            toastMsg("获取数据失败");
                        }
                        if (refreshScrollView != null)
                        {
                            refreshScrollView.setRefreshing(false);
                        }
                    }
                });

            }
        });
        getData();
    }

    /**
     * Runs the first load, showing the loading, network error, empty or error-code state below the
     * toolbar.
     */
    private void getData()
    {
        if (!NetUtils.isNetworkAvailable())
        {
            loadingHelper.showNetError(R.id.toolbar);
        } else
        {
            loadingHelper.showLoading(R.id.toolbar);
            // Clears the right title while the list loads; it is set again only when the title is
            // clicked.
            setRightTilteText("");
            HttpService.get("/api/v1/plat/application/getApplicationHomeList", new NetResponse<JsonElement>()
            {
                @Override
                public void onError(Call call, Exception e)
                {
                    loadingHelper.showNetError(R.id.toolbar);
                }

                @Override
                public void onResponse(NetResult<JsonElement> result)
                {
                    // A code of 0 is the only success; any other code shows the error-code state.
                    if (result.getCode() == 0)
                    {
                        // Null data, a non-object value or an object with no keys all count as
                        // empty.
                        if (result.getData() == null || !result.getData().isJsonObject()
                                || result.getData().getAsJsonObject().entrySet().isEmpty())
                        {
                            loadingHelper.showNoData("暂无数据");
                        } else
                        {
                            parseData(result.getData());
                            // The loading view is closed only after parseData has filled the list.
                            loadingHelper.closeLoading();
                        }
                    } else
                    {
                        loadingHelper.showErrorResultCode();
                    }
                }
            });
        }
    }

    /**
     * Entering delete mode removes the three add tiles and leaving it puts them back, so add tiles
     * and delete badges never show together.
     */
    @Override
    protected void onRightTitleClick()
    {
        super.onRightTitleClick();
        isDeletaMode = !isDeletaMode;
        if (isDeletaMode)
        {
            setRightTilteText("完成");
            dealTheAddData(false);
        } else
        {
            setRightTilteText("编辑");
            dealTheAddData(true);
        }
        // A full rebind is needed because every ordinary tile changes its delete badge and the add
        // tiles shift positions.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Both branches assume position_type2 and position_type3 hold header indices as parseData set
     * them, shifted by any add tiles present. Example with two, one and one apps: H0,a,b,H1,c,H2,d
     * gives position_type2=3 and position_type3=5. Inserting gives H0,a,b,+,H1,c,+,H2,d,+ with 4
     * and 7, and removing restores 3 and 5.
     */
    private void dealTheAddData(boolean isAdd)
    {
        if (isAdd)
        {
            //先添加常用
            categoryArrays.add(position_type2, new ApplicationVo(TYPE_add, "添加应用"));
            // Both counters move because the insert pushes the second and third headers down by
            // one.
            position_type2++;
            position_type3++;
            //再添加其他
            categoryArrays.add(position_type3, new ApplicationVo(TYPE_add, "添加应用"));
            // Only the third header moves after the second insert; the last tile is appended, so
            // no counter changes.
            position_type3++;
            //最后添加
            categoryArrays.add(new ApplicationVo(TYPE_add, "添加应用"));
        } else
        {
            //先移除常用
            categoryArrays.remove(position_type2 - 1);
            // Removing the tile just before each header pulls that header and all later headers up
            // by one.
            position_type2--;
            position_type3--;
            //再移除其他
            categoryArrays.remove(position_type3 - 1);
            position_type3--;
            //最后移除
            categoryArrays.remove(categoryArrays.size() - 1);
        }
    }

    /**
     * Indices of the second and third header rows in categoryArrays, kept current by
     * dealTheAddData.
     */
    private int position_type2 = 0;
    private int position_type3 = 0;

    /**
     * Rebuilds the whole list in order: header, group 1, header, group 2, header, group 3, then
     * the add tiles. Gson turns each group's JSON array into ApplicationVo objects.
     */
    private void parseData(JsonElement jsonStr)
    {
        JsonObject jsonObject = jsonStr.getAsJsonObject();
        Gson gson = new Gson();
        categoryArrays.clear();
        categoryArrays.add(new ApplicationVo(TYPE_0, "常用应用"));
        JsonElement jsonElement1 = jsonObject.get("" + TYPE_1);
        ArrayList<ApplicationVo> applicationVos1 = gson.fromJson(jsonElement1, new
                TypeToken<ArrayList<ApplicationVo>>()
                {
                }.getType());
        categoryArrays.addAll(applicationVos1);

        categoryArrays.add(new ApplicationVo(TYPE_0, "其他应用"));
        // The header just added is the last element, so size - 1 is its index.
        position_type2 = categoryArrays.size() - 1;
        JsonElement jsonElement2 = jsonObject.get("" + TYPE_2);
        ArrayList<ApplicationVo> applicationVos2 = gson.fromJson(jsonElement2, new
                TypeToken<ArrayList<ApplicationVo>>()
                {
                }.getType());
        categoryArrays.addAll(applicationVos2);

        categoryArrays.add(new ApplicationVo(TYPE_0, "第三方应用"));
        position_type3 = categoryArrays.size() - 1;
        JsonElement jsonElement3 = jsonObject.get("" + TYPE_3);
        ArrayList<ApplicationVo> applicationVos3 = gson.fromJson(jsonElement3, new
                TypeToken<ArrayList<ApplicationVo>>()
                {
                }.getType());
        categoryArrays.addAll(applicationVos3);
        //默认添加数据
        dealTheAddData(true);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * A row is a header only when its type is 0; add tiles (-1) and apps count as tiles.
     */
    private boolean isCategory(int position)
    {
        return categoryArrays.get(position).getType() == 0;
    }

    private boolean isDeletaMode = false;

    /**
     * Header rows fill the whole four-span row; tiles take one span each, so four tiles fit on a
     * row.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup()
    {
        @Override
        public int getSpanSize(int position)
        {
            return isCategory(position) ? 4 : 1;
        }
    };

    /**
     * View types are 0 for headers and 1 for tiles; these are adapter codes and differ from the
     * type codes stored in ApplicationVo.
     */
    private class MAdapter extends RecyclerView.Adapter
    {

        final int type_category = 0;
        final int type_item = 1;
        /**
         * Corner radius for app icons, 12dp turned into pixels once when the adapter is created.
         */
        int radius = PxUtils.dpToPx(12, getBaseContext());

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // Only the two types from getItemViewType reach this switch, so a holder is always
            // created.
            RecyclerView.ViewHolder holder = null;
            switch (viewType)
            {
                case type_category:
                    holder = new MHolderCategory(layoutInflater.inflate(R.layout.item_app_center_category, parent, false));
                    break;
                case type_item:
                    holder = new MHolderItem(layoutInflater.inflate(R.layout.item_app_center_item, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            if (isCategory(position))
            {
                MHolderCategory holderCategory = (MHolderCategory) holder;
                holderCategory.title.setText(categoryArrays.get(position).getApplicationName());
            } else
            {
                final MHolderItem mHolderItem = (MHolderItem) holder;
                final ApplicationVo applicationVo = categoryArrays.get(position);
                // Add tiles get a fixed icon, open the app list page with the login token, and
                // never show a delete badge.
                if (applicationVo.getType() == TYPE_add)
                {
                    mHolderItem.title.setText(applicationVo.getApplicationName());
                    Glide.with(getBaseContext()).load(R.mipmap.ing_add).asBitmap().into(mHolderItem.iv_icon);
                    mHolderItem.itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        @Instrumented
                        public void onClick(View v)
                        {
                            VdsAgent.onClick(this, v);
                            Bundle bundle = new Bundle();
                            String token = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(),
                                    "token", "");
                            try
                            {
                                // The token is URL-encoded so that characters like & or = cannot
                                // break the query; UTF-8 is a charset every Java platform must
                                // support, so the catch should not run.
                                bundle.putString("url", HttpUrl.H5_SERVER + "/platform-h5/#/appcenter/list?xt="+URLEncoder.encode(token, "utf-8"));
                            } catch (UnsupportedEncodingException e)
                            {
                                e.printStackTrace();
                            }
                            bundle.putBoolean("isHiddenTitle", false);
                            IntentUtils.showActivity(AppCenterActivity.this, BannerWebActivity.class, bundle);
                        }
                    });
                    mHolderItem.iv_delete.setVisibility(View.GONE);
                } else
                {
                    mHolderItem.title.setText(applicationVo.getApplicationName());
                    // Glide loads the icon as a bitmap and centre-crops it; the overridden
                    // setResource then wraps it in a RoundedBitmapDrawable with the 12dp radius.
                    Glide.with(getBaseContext()).load(applicationVo.getApplicationPicture()).asBitmap().centerCrop()
                            .into(new
                                            BitmapImageViewTarget(mHolderItem.iv_icon)
                                    {
                                        @Override
                                        protected void setResource(Bitmap resource)
                                        {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                                            circularBitmapDrawable.setCornerRadius(radius);
                                            view.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                    mHolderItem.itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        @Instrumented
                        public void onClick(View v)
                        {
                            VdsAgent.onClick(this, v);
                            Bundle bundle = new Bundle();
                            String token = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(), "token", "");
                            int caseId = (int) SharedPreferenceUtil.getValue(MyApplication.getContext(), "caseId", 0);
                            String url = applicationVo.getApplicationLink();
                            bundle.putString("title", applicationVo.getApplicationName());
                            try
                            {
                                // An empty link adds no url to the bundle, but the web page still
                                // opens.
                                if (!TextUtils.isEmpty(url))
                                {
                                    // Links that already have a query string, or that do not start
                                    // with H5_SERVER followed by a slash, are passed as they are.
                                    // For example H5_SERVER + "/page" becomes H5_SERVER +
                                    // "/page?xt=<encoded token>&caseId=7" when caseId is 7.
                                    if (url.contains("?") || !url.startsWith(HttpUrl.H5_SERVER + "/"))
                                    {
                                        bundle.putString("url", url);
                                    } else
                                    {
                                        url = url + "?xt=" + URLEncoder.encode(token, "utf-8") + "&caseId=" + caseId;
                                        bundle.putString("url", url);
                                    }
                                }
                            } catch (UnsupportedEncodingException e)
                            {
                                e.printStackTrace();
                            }
                            // App pages open with the title bar hidden; the add tile page keeps
                            // it.
                            bundle.putBoolean("isHiddenTitle", true);
                            IntentUtils.showActivity(AppCenterActivity.this, BannerWebActivity.class, bundle);
                        }
                    });
                    // Badges depend on isDeletaMode at bind time, which is why the mode toggle
                    // rebinds every row.
                    if (isDeletaMode)
                    {
                        mHolderItem.iv_delete.setVisibility(View.VISIBLE);
                        mHolderItem.iv_delete.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            @Instrumented
                            public void onClick(View v)
                            {
                                VdsAgent.onClick(this, v);
                                // Tapping a delete badge only shows a toast; the list is not
                                // changed.
                                toastMsg("嘿嘿，你删不掉我");
                            }
                        });
                    } else
                    {
                        mHolderItem.iv_delete.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public int getItemCount()
        {
            return categoryArrays.size();
        }

        @Override
        public int getItemViewType(int position)
        {
            return isCategory(position) ? type_category : type_item;
        }
    }

    /**
     * Caches the icon, delete badge and label of one tile so binding does not look them up again.
     */
    private class MHolderItem extends RecyclerView.ViewHolder
    {
        ImageView iv_delete;
        ImageView iv_icon;
        TextView title;

        public MHolderItem(View itemView)
        {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Holds the label of one header row.
     */
    private class MHolderCategory extends RecyclerView.ViewHolder
    {
        TextView title;

        public MHolderCategory(View itemView)
        {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Spaces header rows apart and draws their lines: a 1dp line under every header and a 10dp
     * band in the gap above each header except the first.
     */
    private class MItemDecoration extends RecyclerView.ItemDecoration
    {
        /**
         * Drawables and pixel sizes are resolved once, when the decoration is created.
         */
        Drawable drawableCategoryUndle = ContextCompat.getDrawable(getBaseContext(), R.drawable
                .shape_app_center_line_undle_category);
        int px_1 = PxUtils.dpToPx(1, getBaseContext());
        int px_top = PxUtils.dpToPx(10, getBaseContext());
        Drawable drawableCategoryTop = ContextCompat.getDrawable(getBaseContext(), R.drawable
                .shape_app_center_line_top_category);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            // Uses the layout position, although the variable name says adapter position; both are
            // logged for comparison.
            int childAdapterPosition = parent.getChildLayoutPosition(view);
            Log.i(TAG, "getItemOffsets: childAdapterPosition" + parent.getChildAdapterPosition(view));
            Log.i(TAG, "getItemOffsets: getChildLayoutPosition" + childAdapterPosition);
            // The first header gets no top gap, so the grid starts flush; every later header gets
            // 10dp above it, which the band in onDrawOver fills.
            if (childAdapterPosition != 0)
            {
                if (isCategory(childAdapterPosition))
                {
                    outRect.set(0, PxUtils.dpToPx(10, getBaseContext()), 0, 0);
                }
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
        {
            int childCount = parent.getChildCount();
            // Only attached children are visited, so just the visible headers are drawn.
            for (int i = 0; i < childCount; i++)
            {
                View childAt = parent.getChildAt(i);
                int postion = parent.getChildLayoutPosition(childAt);
                if (isCategory(postion))
                {
                    Log.i(TAG, "onDrawOver: getIntrinsicHeight=" + drawableCategoryUndle.getIntrinsicHeight());
                    Log.i(TAG, "onDrawOver: getIntrinsicWidth=" + drawableCategoryUndle.getIntrinsicWidth());
                    // The underline's bounds are the header's bottom 1dp, full width, taken from
                    // its current y so it follows the header while scrolling.
                    drawableCategoryUndle.setBounds(0, (int) childAt.getY() + childAt.getHeight() - px_1, parent
                            .getWidth(), (int) childAt.getY() + childAt.getHeight());

                    drawableCategoryUndle.draw(c);

                    // The band above a header fills the 10dp offset from getItemOffsets, which the
                    // first header does not have.
                    if (postion != 0)
                    {
                        drawableCategoryTop.setBounds(0, (int) childAt.getY() - px_top, parent.getWidth(), (int)
                                childAt.getY());
                        drawableCategoryTop.draw(c);
                    }
                }
            }
            super.onDrawOver(c, parent, state);
        }

    }
}
