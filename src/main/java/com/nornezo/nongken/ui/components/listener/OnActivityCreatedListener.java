/*
 * Listener type with one no-argument onActivityCreated callback for implementers to handle.
 */
package com.nornezo.nongken.ui.components.listener;

public interface OnActivityCreatedListener {
	 public void onActivityCreated();
}
