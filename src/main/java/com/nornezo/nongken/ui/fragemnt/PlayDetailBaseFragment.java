/*
 * Base class for the play-detail fragments. It holds three item listeners that the hosting code
 * sets, plus a context and a Handler that routes messages to handleMessage. The three reFreshData
 * overloads do nothing here; subclasses override them to receive new content. Context and handler
 * are only set in onActivityCreated, so they are null before it.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nornezo.nongken.ui.components.listener.OnChannelItemListener;
import com.nornezo.nongken.ui.components.listener.OnContentItemListener;
import com.nornezo.nongken.ui.components.listener.OnSeriseItemListener;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ContentDetail;

public class PlayDetailBaseFragment extends BaseFragment implements Handler.Callback {

    protected OnSeriseItemListener seriselistener;
    protected OnContentItemListener contentlistener;
    protected OnChannelItemListener channellistener;
    protected Context mContext;

    /**
     * 设置监听器
     */
    public void setOnSeriseItemListener(OnSeriseItemListener Listener) {
        this.seriselistener = Listener;
    }

    public void setOnContentItemListener(OnContentItemListener Listener) {
        this.contentlistener = Listener;
    }

    public void setOnChannelItemListener(OnChannelItemListener listener) {
        this.channellistener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // Subclasses that create their own handler earlier have it replaced here by a new one
        // still bound to this object.
        handler = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only calls the base class check; the return value is always false.
        if (!super.handleMessage()) {

        }
        return false;
    }

    public void reFreshData(ContentDetail contentDetail, boolean compul) {

    }

    public void reFreshData(ContentDetail contentDetail, boolean compul, int position) {

    }

    public void reFreshData(Content content, boolean compul, String parent_live_code) {
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed after the base cleanup so queued results do not reach a
        // destroyed fragment.
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }
}
