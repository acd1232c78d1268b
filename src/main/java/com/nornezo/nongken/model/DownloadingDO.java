/*
 * Maps one download to a row of table tb_downloading through xUtils' database annotations; each
 * public field is a column, and every field starts as "" or 0 so a fresh row has no null values.
 */
package com.nornezo.nongken.model;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 下载记录DO: one downloading or downloaded episode.
 */
@Table(name = "tb_downloading")
public class DownloadingDO {
    public int id = 0;
    public String pcid = "";//节目id
    public String cid = "";//分集id
    public String name = "";
    public String pic = "";
    public String episode = "";
    public String localUrl = "";//本地ts目录, 加".m3u8"为本地播放列表
    public String path = "";//m3u8地址
    public String process = "";//"" 或 "下载已完成"
    public int curr = 0;//已下载ts序号
    public int size = 0;//ts总数
    public int pause = 0;//0 下载中, 1 暂停, 2 等待

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setCurr(int curr) {
        this.curr = curr;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public void setPause(int pause) {
        this.pause = pause;
    }
}
