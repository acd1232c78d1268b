/*
 * Contract for screens tracked by the navigation stack: a numeric ID and the activity that owns
 * it.
 */
package com.nornezo.nongken.panel;

import android.app.Activity;

public interface Panel {
	public int getPanelID();
	public Activity getActivity();
}
