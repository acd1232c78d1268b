/*
 * Callback interface that receives the Content item a click refers to.
 */
package com.nornezo.nongken.ui.components.listener;

import com.nornezo.sdk.models.item.Content;

public interface OnContentItemListener {
	public void onContentItemClick(Content content);
}
