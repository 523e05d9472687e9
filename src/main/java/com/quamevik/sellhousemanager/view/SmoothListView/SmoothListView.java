/*
 * A ListView with its own pull-to-refresh header and load-more footer. While the list is at its
 * top, onTouchEvent grows the header by a fraction of the finger's drag. On release the header
 * either locks at the ready height and onRefresh is called, or it collapses. checkLoadMore calls
 * onLoadMore when the last row is visible, checked on release and when scrolling goes idle. The
 * refreshing and loading flags stay set, blocking repeat callbacks, until the caller calls
 * stopRefresh or stopLoadMore. The view listens to its own scrolling and forwards events to the
 * listener given through setOnScrollListener.
 */
package com.quamevik.sellhousemanager.view.SmoothListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 支持下拉刷新、上拉加载更多的ListView；底部还可以显示一块占位区域或"暂无数据"，
 * 数据较少时用来撑开列表，使列表头部的筛选栏能滚到顶部
 */
public class SmoothListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger travel is divided by this ratio, so a 90 px drag changes the header height by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f; //下拉距离与头部高度的比例

    private OnScrollListener mScrollListener;
    private ISmoothListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private TextView mHeaderTv;
    /**
     * 60 dp in pixels, e.g. 120 px at density 2.0. Releasing with the header taller than this
     * starts a refresh.
     */
    private int mHeaderReadyHeight;             //超过此高度松手即刷新
    private TextView mFooterTv;
    private View mContainView;
    private TextView mNoDataView;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnableLoadMore = true;
    private boolean mPullLoading = false;
    /**
     * Raw Y of the previous touch event, used to compute each move's delta. It is -1 outside a
     * gesture.
     */
    private float mLastY = -1;

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly because the overridden setOnScrollListener only stores the outer
        // listener. This self-registration lets the view check load-more on idle and forward every
        // event.
        super.setOnScrollListener(this);
        float density = getResources().getDisplayMetrics().density;
        mHeaderReadyHeight = (int) (60 * density);

        //下拉刷新头部
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.CENTER);
        // The header starts at zero height, so it is hidden until pulled.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHeaderTv = createTextView(context, "下拉刷新");
        mHeaderView.addView(mHeaderTv);
        addHeaderView(mHeaderView);

        //底部：加载更多 + 占位区域 + 暂无数据
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.VERTICAL);
        mFooterTv = createTextView(context, "加载更多");
        footer.addView(mFooterTv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * density)));
        mContainView = new View(context);
        // The placeholder and no-data views start GONE with zero height. setContainHeight or
        // setNoDataHeight must size them before they take up space when shown.
        mContainView.setVisibility(GONE);
        footer.addView(mContainView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mNoDataView = createTextView(context, "暂无数据");
        mNoDataView.setVisibility(GONE);
        footer.addView(mNoDataView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // The footer is added as non-selectable. Because it counts in getCount, the last position
        // in checkLoadMore is the footer row.
        addFooterView(footer, null, false);
    }

    private static TextView createTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setText(text);
        return textView;
    }

    public void setRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        mEnableLoadMore = enable;
        // Disabling load-more also hides the footer text. The placeholder and no-data views are
        // unaffected.
        mFooterTv.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setSmoothListViewListener(ISmoothListViewListener listener) {
        mListViewListener = listener;
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        mHeaderTv.setText("下拉刷新");
        // Collapses the header through setHeaderHeight, so an OnSmoothScrollListener is told about
        // the change.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        // Only resets the flag and text; the footer itself stays in place.
        mFooterTv.setText("加载更多");
    }

    /**
     * The placeholder and the no-data view are mutually exclusive: showing either one hides the
     * other.
     */
    public void showContainView() {
        mContainView.setVisibility(VISIBLE);
        mNoDataView.setVisibility(GONE);
    }

    public void hideContainView() {
        mContainView.setVisibility(GONE);
        mNoDataView.setVisibility(GONE);
    }

    public void setContainHeight(int height) {
        setViewHeight(mContainView, height);
    }

    public void showNoDataView() {
        mNoDataView.setVisibility(VISIBLE);
        mContainView.setVisibility(GONE);
    }

    public void setNoDataHeight(int height) {
        setViewHeight(mNoDataView, height);
    }

    private static void setViewHeight(View view, int height) {
        // Relies on the view already having layout params; every view passed here gets them during
        // construction.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    private void setHeaderHeight(int height) {
        // Negative heights are clamped to 0, so dragging up past fully closed just keeps the
        // header hidden.
        setViewHeight(mHeaderView, Math.max(height, 0));
        // Header height changes do not trigger onScroll, so an OnSmoothScrollListener gets this
        // extra callback to reposition anything that follows the header.
        if (mScrollListener instanceof OnSmoothScrollListener) {
            ((OnSmoothScrollListener) mScrollListener).onSmoothScrolling(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int headerHeight = mHeaderView.getLayoutParams().height;
                // Pulling applies only with refresh enabled, no refresh running, and the first row
                // visible. Once the header is open (height above 0), upward moves shrink it as
                // well.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    // Example: header at 30 px and an 18 px downward move gives 30 + 10 = 40 px.
                    int newHeight = headerHeight + (int) (deltaY / OFFSET_RADIO);
                    setHeaderHeight(newHeight);
                    mHeaderTv.setText(newHeight > mHeaderReadyHeight ? "松开刷新" : "下拉刷新");
                    // Keeps the list pinned at its first row, so the growing header stays on
                    // screen instead of the list scrolling.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // A release past the ready height locks the header at exactly the ready height
                // while the refresh runs.
                if (mEnablePullRefresh && !mPullRefreshing && mHeaderView.getLayoutParams().height > mHeaderReadyHeight) {
                    mPullRefreshing = true;
                    mHeaderTv.setText("正在刷新...");
                    setHeaderHeight(mHeaderReadyHeight);
                    if (mListViewListener != null) {
                        mListViewListener.onRefresh();
                    }
                } else if (!mPullRefreshing) {
                    setHeaderHeight(0);
                }
                // Every release also checks whether the footer is visible and load-more should
                // start.
                checkLoadMore();
                break;
        }
        // super still receives every event, so normal scrolling, flinging and item clicks keep
        // working.
        return super.onTouchEvent(ev);
    }

    //滑到底部时加载更多
    private void checkLoadMore() {
        // Load-more never starts during a refresh. Last visible position equal to getCount() - 1
        // means the footer row is on screen.
        if (mEnableLoadMore && !mPullLoading && !mPullRefreshing && getLastVisiblePosition() == getCount() - 1) {
            mPullLoading = true;
            mFooterTv.setText("正在加载...");
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stores the listener and does not call super, so this view remains the registered
        // scroll listener.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The idle check catches flings that reach the bottom after the finger has already lifted.
        if (scrollState == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 下拉刷新、加载更多的回调
     */
    public interface ISmoothListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 除普通滚动外，头部高度变化时也会回调onSmoothScrolling
     */
    public interface OnSmoothScrollListener extends OnScrollListener {
        void onSmoothScrolling(View view);
    }
}
