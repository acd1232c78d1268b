/*
 * Event carrying a status code and the Download it concerns; Download.setProcess posts code 2 when
 * an episode finishes.
 */
package com.nornezo.nongken.eventbus;

import com.nornezo.nongken.model.Download;

/**
 * 下载事件
 */
public class DownLoadEvent {
    // 已经下载 2
    public int flag = 0;
    public Download download = null;

    public DownLoadEvent(int flag, Download download) {
        this.flag = flag;
        this.download = download;
    }

}
