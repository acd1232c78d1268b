/*
 * Callback interface that passes a clicked Content item together with its channel id string.
 */
package com.nornezo.nongken.ui.components.listener;

import com.nornezo.sdk.models.item.Content;

public interface OnChannelItemListener {
	public void onChannelItemClick(Content content, String channelId);
}
