package com.nornezo.nongken.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * 数据库帮助类：全应用共用一个 DbUtils（下载记录、直播预约等表）。
 */
public class DataBaseHelper {

    private static final String DB_NAME = "nongken.db";
    private static DbUtils dbUtils;

    public static synchronized DbUtils getInstance(Context context) {
        if (dbUtils == null) {
            dbUtils = DbUtils.create(context.getApplicationContext(), DB_NAME);
        }
        return dbUtils;
    }
}
