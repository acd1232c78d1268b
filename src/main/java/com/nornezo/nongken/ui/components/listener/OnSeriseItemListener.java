/*
 * Callback interface reporting a clicked series item by its name string.
 */
package com.nornezo.nongken.ui.components.listener;

public interface OnSeriseItemListener {
	public void onSeriesItemClick(String itemName);
}
