/*
 * Playback history record, mapped by xUtils to the table tb_play_history. It keeps the content id,
 * episode folder, position and duration, with local fields for time, type and parent folder.
 */
package com.nornezo.nongken.model;

import com.lidroid.xutils.db.annotation.Table;
import com.nornezo.sdk.models.BaseBean;

/**
 * 播放记录DO
 */
@Table(name = "tb_play_history")
public class PlayHistoryDO extends BaseBean {
    public int id = 0;
    public String history_id = "";
    public String cid = "";//内容id
    public String name = "";
    public String pic = "";
    public String folder_code = "";//分集内容id
    public int episode = -1;
    public String date_time = "";
    public long current_time = 0;

    //本地
    public long duration = 0;
    public long time = 0L;
    public String type = "";
    public String parent_folder_code;
}
