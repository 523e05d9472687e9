// Stand-in for XRefreshView 3.6.x (com.andview.refreshview, not served): a container for one list. Pulling
// the list down past its top (or startRefresh()) calls onRefresh(); pulling up past its bottom, or scrolling a
// RecyclerView to its end, calls onLoadMore(false) while load-more is enabled and not complete. stopRefresh()
// and stopLoadMore() end those states. The custom header shows while refreshing, the footer shows the
// load-more state.
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

public class XRefreshView extends FrameLayout {
    private View mContentView;
    private View mHeaderView;
    private View mFooterView;
    private XRefreshViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mLoadComplete;
    private boolean mHideFooterWhenComplete;
    private long mLastRefreshTime;
    private float mDownY;
    private final int mTouchSlop;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(0);
        if (mContentView instanceof RecyclerView) {
            ((RecyclerView) mContentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setCustomHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        header.setVisibility(GONE);
    }

    public void setCustomFooterView(View footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        updateFooter();
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        updateFooter();
    }

    public void setLoadComplete(boolean complete) {
        mLoadComplete = complete;
        if (complete) {
            mLoadingMore = false;
        }
        updateFooter();
    }

    public void setHideFooterWhenComplete(boolean hide) {
        mHideFooterWhenComplete = hide;
        updateFooter();
    }

    /**
     * 回弹动画时间，替身不做动画
     */
    public void setPinnedTime(int pinnedTime) {
    }

    /**
     * 是否允许横向滑动，替身只处理纵向拖动，横向滑动总是交给子view
     */
    public void setMoveForHorizontal(boolean isForHorizontalMove) {
    }

    public void startRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (mHeaderView instanceof IHeaderCallBack) {
            IHeaderCallBack header = (IHeaderCallBack) mHeaderView;
            header.setRefreshTime(mLastRefreshTime);
            header.show();
            header.onStateRefreshing();
        }
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mLastRefreshTime = System.currentTimeMillis();
        }
        mRefreshing = false;
        if (mHeaderView instanceof IHeaderCallBack) {
            IHeaderCallBack header = (IHeaderCallBack) mHeaderView;
            header.onStateFinish(true);
            header.hide();
            header.onStateNormal();
        }
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    /**
     * @param hideFooter 替身的footer只显示状态文字，结束加载后都回到"上拉加载更多"
     */
    public void stopLoadMore(boolean hideFooter) {
        mLoadingMore = false;
        updateFooter();
    }

    private void startLoadMore() {
        if (mLoadingMore || mRefreshing || !mPullLoadEnable || mLoadComplete) {
            return;
        }
        mLoadingMore = true;
        updateFooter();
        if (mListener != null) {
            mListener.onLoadMore(false);
        }
    }

    private void updateFooter() {
        View footer = mFooterView;
        if (footer == null && mContentView instanceof RecyclerView
                && ((RecyclerView) mContentView).getAdapter() instanceof BaseRecyclerAdapter) {
            footer = ((BaseRecyclerAdapter) ((RecyclerView) mContentView).getAdapter()).getCustomLoadMoreView();
        }
        if (footer instanceof XRefreshViewFooter) {
            ((XRefreshViewFooter) footer).setText(mLoadComplete ? "没有更多数据了" : mLoadingMore ? "正在加载..." : "上拉加载更多");
        }
        if (footer != null) {
            footer.setVisibility(mPullLoadEnable && !(mLoadComplete && mHideFooterWhenComplete) ? VISIBLE : GONE);
        }
    }

    /**
     * 1 下拉刷新，-1 上拉加载，0 不处理
     */
    private int pullDirection(float dy) {
        if (mContentView == null || mRefreshing || mLoadingMore) {
            return 0;
        }
        if (dy > mTouchSlop && mPullRefreshEnable && !mContentView.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -mTouchSlop && mPullLoadEnable && !mLoadComplete && !mContentView.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return pullDirection(ev.getY() - mDownY) != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int direction = pullDirection(ev.getY() - mDownY);
        // The header is only shown and set ready, whereas the real view moves the header and the
        // list with the finger as the pull grows.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && direction > 0 && mHeaderView instanceof IHeaderCallBack) {
            ((IHeaderCallBack) mHeaderView).show();
            ((IHeaderCallBack) mHeaderView).onStateReady();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (direction > 0) {
                startRefresh();
            } else if (direction < 0) {
                startLoadMore();
            } else if (!mRefreshing && mHeaderView instanceof IHeaderCallBack) {
                ((IHeaderCallBack) mHeaderView).hide();
            }
        }
        return true;
    }

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}
