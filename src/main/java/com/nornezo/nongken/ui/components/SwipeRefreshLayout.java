package com.nornezo.nongken.ui.components;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh layout (the support library's) that also loads more at the end of its list:
 * when the child (a RecyclerView) is scrolled or pulled up past its last row, OnLoadListener.onLoad
 * runs and a small spinner shows at the bottom until setLoading(false). Mode says which of the
 * two gestures are on.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {
    /** DISABLED: neither gesture; PULL_FROM_START: pull to refresh only; BOTH: refresh and load more. */
    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private Mode mode = Mode.PULL_FROM_START;
    private OnLoadListener loadListener;
    private boolean loading;
    private boolean loadNoFull;
    private View target;
    private ProgressBar footer;
    private float downY;
    private final int touchSlop;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = getChildAt(getChildCount() - 1);
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        checkLoad();
                    }
                }
            });
        }
        footer = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        footer.setVisibility(View.GONE);
        addView(footer);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        setEnabled(mode != Mode.DISABLED);
    }

    /** Four colour resource ids for the refresh spinner. */
    public void setColor(int color1, int color2, int color3, int color4) {
        setColorSchemeResources(color1, color2, color3, color4);
    }

    /** true: also load more when the list does not fill the screen. */
    public void setLoadNoFull(boolean loadNoFull) {
        this.loadNoFull = loadNoFull;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (footer != null) {
            footer.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    private void checkLoad() {
        if (mode == Mode.BOTH && loadListener != null && !loading && !isRefreshing() && target != null
                && !target.canScrollVertically(1) && (loadNoFull || target.canScrollVertically(-1))) {
            setLoading(true);
            loadListener.onLoad();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY - ev.getY() > touchSlop) {
            checkLoad();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (footer != null) {
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            footer.measure(spec, spec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (footer != null) {
            int w = footer.getMeasuredWidth();
            int h = footer.getMeasuredHeight();
            int x = (getMeasuredWidth() - w) / 2;
            int y = getMeasuredHeight() - h - getPaddingBottom() - h / 2;
            footer.layout(x, y, x + w, y + h);
        }
    }
}
