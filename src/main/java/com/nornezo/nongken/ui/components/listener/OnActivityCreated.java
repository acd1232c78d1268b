/*
 * Declares a single no-argument callback, onActivityCreated, for implementers to run when
 * notified.
 */
package com.nornezo.nongken.ui.components.listener;

public interface OnActivityCreated {
	public void onActivityCreated();
}
