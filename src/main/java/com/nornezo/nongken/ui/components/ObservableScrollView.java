package com.nornezo.nongken.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.nornezo.nongken.ui.components.listener.OnScrollViewListener;

/**
 * ScrollView that reports every scroll change to an OnScrollViewListener.
 */
public class ObservableScrollView extends ScrollView {
    private OnScrollViewListener listener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollViewChange(this, l, t, oldl, oldt);
        }
    }
}
