/*
 * A FrameLayout subclass that only passes its three constructors through to FrameLayout and adds
 * no behavior of its own.
 */
package com.nornezo.nongken.ui.components.recyclerrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TipsContainer extends FrameLayout {

    public TipsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TipsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsContainer(Context context) {
        super(context);
    }

}
