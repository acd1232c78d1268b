/*
 * Serializable record mapped by xUtils to the table tb_collects. It holds a collected item's ids,
 * name, picture, folder code and episode. Its local fields keep when it was collected and the
 * playback position and length.
 */
package com.nornezo.nongken.model;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 点播收藏DO
 */
@Table(name = "tb_collects")
public class CollectDO implements Serializable {
    public int id = 0;
    public String collection_id = "";
    public String cid = "";
    public String name = "";
    public String pic = "";
    public String folder_code = "";
    public String date_time = "";
    public String type = "";
    public int episode = -1;

    //local
    public String parent_folder_code;
    public long time = 0;               //收藏时的时间戳 毫秒
    public long current_time = 0;       //影片当前时间 秒
    public long duration = 0;           //影片总时间 秒
}
