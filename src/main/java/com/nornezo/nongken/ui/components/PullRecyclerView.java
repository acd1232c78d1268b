/*
 * Combines a RecyclerRefreshLayout and a RecyclerView into a list with pull-to-refresh and
 * load-more at the bottom. The caller supplies the layout manager and a BaseRecyclerViewAdapter,
 * which is wrapped in a HeaderViewRecyclerAdapter. It also registers OnRequestRefresh and
 * OnRequestMore callbacks. A pull, refresh() or a scroll to the last item sets mIsLoading and
 * calls the matching callback. While mIsLoading is set, further requests are dropped and touches
 * on the list are consumed. The caller must end each load with requestComplete or requestFailure,
 * which clear the flag and hide the loading, empty and error tips.
 */
package com.nornezo.nongken.ui.components;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nornezo.nongken.R;
import com.nornezo.nongken.ui.components.recyclerrefreshlayout.DefaultTipsHelper;
import com.nornezo.nongken.ui.components.recyclerrefreshlayout.HeaderViewRecyclerAdapter;
import com.nornezo.nongken.ui.components.recyclerrefreshlayout.RecyclerRefreshLayout;
import com.nornezo.nongken.ui.components.recyclerrefreshlayout.TipsHelper;

/**
 * PullRecyclerView
 */

public class PullRecyclerView<T> extends LinearLayout {
    private Context context;
    /**
     * Read by initView during construction, where it is always true; later changes go through
     * setAllowPullToRefresh.
     */
    private boolean allowPullToRefresh = true;
    private BaseRecyclerViewAdapter<T> mOriginAdapter;
    private HeaderViewRecyclerAdapter mHeaderAdapter;
    private RecyclerRefreshLayout mRecyclerRefreshLayout;
    private RecyclerView mRecyclerView;
    private TipsHelper mTipsHelper;
    /**
     * Set by requestRefresh or requestMore and cleared only by requestComplete, either directly or
     * through requestFailure.
     */
    private boolean mIsLoading;

    /**
     * Field initializers run after the superclass constructor and before initView, so both
     * detectors exist when initView registers them.
     */
    private final PullRecyclerView<T>.RefreshEventDetector mRefreshEventDetector = new RefreshEventDetector();
    private final PullRecyclerView<T>.AutoLoadEventDetector mAutoLoadEventDetector = new AutoLoadEventDetector();

    private OnRequestRefresh onRequestRefresh = null;
    private OnRequestMore onRequestMore = null;

    public PullRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View v = inflate(context, R.layout.layout_recycler_refresh_layout, this);
        mRecyclerRefreshLayout = (RecyclerRefreshLayout) v.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mRecyclerView.addOnScrollListener(mAutoLoadEventDetector);
        if (allowPullToRefresh) {
            mRecyclerRefreshLayout.setNestedScrollingEnabled(true);
            mRecyclerRefreshLayout.setOnRefreshListener(mRefreshEventDetector);
        } else {
            mRecyclerRefreshLayout.setEnabled(false);
        }
        mTipsHelper = new DefaultTipsHelper(this);
        mRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the list cannot be scrolled or tapped
                // while a load is in progress.
                return mIsLoading ? true : false;
            }
        });
    }

    public boolean getAllowPullToRefresh() {
        return allowPullToRefresh;
    }

    public void setAllowPullToRefresh(boolean allow) {
        this.allowPullToRefresh = allow;
        // Before initView has run the layout is null and only the flag is stored.
        if (mRecyclerRefreshLayout != null)
            if (allowPullToRefresh) {
                mRecyclerRefreshLayout.setEnabled(true);
                mRecyclerRefreshLayout.setNestedScrollingEnabled(true);
                mRecyclerRefreshLayout.setOnRefreshListener(mRefreshEventDetector);
            } else {
                mRecyclerRefreshLayout.setEnabled(false);
            }
    }

    /**
     * 获取RecyclerView, 用于设置Adapter
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void smoothScrollToPosition(int current) {
        this.mRecyclerView.smoothScrollToPosition(current);
    }

    /**
     * 设置RecyclerView的LayoutManager
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // A null manager, or a call before the RecyclerView exists, is ignored.
        if (layoutManager != null && mRecyclerView != null)
            mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setRecyclerViewAdapter(BaseRecyclerViewAdapter<T> adapter) {
        mOriginAdapter = adapter;
        // The RecyclerView gets the header wrapper, not the caller's adapter. This must run before
        // refresh, requestFailure or hasMore, which read mOriginAdapter without a null check.
        mHeaderAdapter = new HeaderViewRecyclerAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAdapter);
        mHeaderAdapter.adjustSpanSize(mRecyclerView);
    }

    /**
     * @see RecyclerRefreshLayout#setRefreshing(boolean)
     */
    public void refresh() {
        // An empty list shows the full loading tip; a non-empty one shows the refresh spinner
        // instead. Then the refresh request is made.
        if (mOriginAdapter.getItemCount() <= 0)
            mTipsHelper.showLoading(true);
        else
            mRecyclerRefreshLayout.setRefreshing(true);
        requestRefresh();
    }

    /**
     * @see DefaultTipsHelper#showLoading(boolean)
     */
    public void showLoading(boolean listEmpty) {
        mTipsHelper.showLoading(listEmpty);
    }

    /**
     * 供外部控制, 谨慎修改
     */
    public HeaderViewRecyclerAdapter getHeaderAdapter() {
        return mHeaderAdapter;
    }

    /**
     * 供外部控制, 谨慎修改
     */
    public BaseRecyclerViewAdapter getBaseRecyclerViewAdapter() {
        return mOriginAdapter;
    }

    public void requestRefresh() {
        // The flag is set even when no listener is registered, so it stays set until
        // requestComplete is called.
        if (!mIsLoading) {
            mIsLoading = true;
            if (onRequestRefresh != null)
                onRequestRefresh.onRequestRefresh();
        }
    }

    public void requestMore() {
        // Needs an adapter that still reports more data and no load already in progress.
        if (mOriginAdapter != null && hasMore() && !mIsLoading) {
            mIsLoading = true;
            if (onRequestMore != null)
                onRequestMore.onRequestMore();
        }
    }

    public void requestFailure() {
        // State is cleared first and the error tip is shown afterwards. Its first argument is true
        // only when the adapter has no items.
        requestComplete();
        mTipsHelper.showError(mOriginAdapter.getItemCount() <= 0, new Exception("无数据"));
    }

    public void requestComplete() {
        mIsLoading = false;
        if (mRecyclerRefreshLayout != null)
            mRecyclerRefreshLayout.setRefreshing(false);
        mTipsHelper.hideError();
        mTipsHelper.hideEmpty();
        mTipsHelper.hideLoading();
    }

    public boolean hasMore() {
        return mOriginAdapter.getHasMore();
    }

    public class RefreshEventDetector implements RecyclerRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            requestRefresh();
        }
    }

    public class AutoLoadEventDetector extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // With no children, getChildAt(-1) would fail, so an empty layout is skipped.
            if (layoutManager.getChildCount() > 0) {
                int itemCount = layoutManager.getItemCount();
                // 滑到底部
                View last = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                // Fires when the last laid-out child is the final item: with itemCount 20 and the
                // last child at position 19, requestMore runs. Both numbers come from the header
                // wrapper, so headers count toward them. This repeats on every scroll step at the
                // bottom, and requestMore's checks drop the repeats.
                if (((RecyclerView.LayoutParams) last.getLayoutParams()).getViewAdapterPosition() == itemCount - 1 && !mIsLoading) {
                    requestMore();
                }
            }
        }
    }

    public void setOnRequestRefresh(OnRequestRefresh listener) {
        onRequestRefresh = listener;
    }

    public void setOnRequestMore(OnRequestMore onRequestMore) {
        this.onRequestMore = onRequestMore;
    }

    public interface OnRequestRefresh {
        void onRequestRefresh();
    }

    public interface OnRequestMore {
        void onRequestMore();
    }
}
