/*
 * Live channel schedule entry, mapped by xUtils to the table tb_live_program. Entries are ordered
 * by start: compareTo joins the begin date and time strings and compares them as one number.
 */
package com.nornezo.nongken.model;

import com.lidroid.xutils.db.annotation.Table;

/**
 * Live直播节目单DO
 */
@Table(name = "tb_live_program")
public class LiveProgramDO implements Comparable {

    public int id = 0;

    public String actors;//演员
    public String beginDateString;
    public String beginTimeString;
    public int beginDate;
    public int beginTime;
    public String code;
    public String createTime;
    public String description;//内容介绍
    public String director;
    public String duration;// 时长
    public String folderID;
    public String imageFilesType;
    public String imageFilesUrl;
    public String nameSchedule;// 节目名
    public String nameTVStation;
    public String originalCountry;// 国家
    public String producedYear;// 年份
    public String source;
    public String tags;
    public String thumbnail;
    public String type;
    public String updateItems;
    public String url;
    public String viewPoints;

    public String sortIndex = "1";

    public int isBooking = 0;// 0:未预约; 1:已预约

    // 按开始日期和时间排序
    @Override
    public int compareTo(Object another) {
        // A null argument returns -1, so an entry sorts before null.
        if (another == null)
            return -1;
        LiveProgramDO another_liveProgramDO = (LiveProgramDO) another;
        // Date "12" and time "0345" join to 120345; a non-numeric string makes Long.parseLong
        // throw NumberFormatException.
        long value_this = Long.parseLong(this.beginDateString + this.beginTimeString);
        long value_another = Long.parseLong(another_liveProgramDO.beginDateString + another_liveProgramDO.beginTimeString);
        return Long.compare(value_this, value_another);
    }
}
