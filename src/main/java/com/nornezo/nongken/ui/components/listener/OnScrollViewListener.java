/*
 * Callback that hands listeners an ObservableScrollView together with four integer position
 * values.
 */
package com.nornezo.nongken.ui.components.listener;

import com.nornezo.nongken.ui.components.ObservableScrollView;

public interface OnScrollViewListener {
	public void onScrollViewChange(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);
}
