/*
 * Maps each tip kind to a layout resource and builds a Tips from the context and that layout;
 * LOADING_FAILED and EMPTY share one layout.
 */
package com.nornezo.nongken.ui.components.recyclerrefreshlayout;

import android.content.Context;

import com.nornezo.nongken.R;

public enum TipsType {

    LOADING(R.layout.tips_loading)

    , LOADING_FAILED(R.layout.empty_view)

    , EMPTY(R.layout.empty_view);

    protected int mLayoutRes;

    TipsType(int layoutRes) {
        mLayoutRes = layoutRes;
    }

    protected Tips createTips(Context context) {
        return new Tips(context, mLayoutRes);
    }

}
