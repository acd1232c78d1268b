/*
 * Pairs a numeric panel ID with the fully qualified class name of the activity that shows it. It
 * also holds the ID constants used as keys when screens are looked up and started.
 */
package com.nornezo.nongken.panel;

public class PanelInfo {
	public int panelid;
	public String panelname;
	
	/**
	 * Stores both values as given; the name is not checked against any class.
	 */
	public PanelInfo(int id,String name)
	{
		panelid=id;
		panelname=name;
	}
	
	/**
	 * These values are all distinct, which matters because lookups compare IDs with == and stop at
	 * the first match; 4 is not used.
	 */
	public static final int IID_ACTIVITY_CATEGORY = 2;
    public static final int IID_ACTIVITY_GRAETORY_MORE = 12;
    public static final int IID_ACTIVITY_LOGIN = 5;
    public static final int IID_ACTIVITY_LOADMANAGE = 6;
    public static final int IID_ACTIVITY_AGREEMENT = 7;
    public static final int IID_ACTIVITY_ORDER = 8;
    public static final int IID_ACTIVITY_SET = 9;
    public static final int IID_ACTIVITY_ABOUT = 10;
    public static final int IID_ACTIVITY_COLLECTION = 11;
    public static final int IID_ACTIVITY_SEARCH = 13;
    public static final int IID_ACTIVITY_FILTER = 3;
    public static final int ID_ACTIVITY_MAIN = 1;
    public static final int IID_ACTIVITY_HISTORY = 14;
    public static final int IID_ACTIVITY_DOWNLOAD = 15;
    public static final int IID_ACTIVITY_DOWNLOADING = 16;
    public static final int IID_ACTIVITY_DOWNLOADED = 17;
    public static final int IID_ACTIVITY_BOOKING = 18;
    public static final int IID_ACTIVITY_TOPIC = 19;
    public static final int IID_ACTIVITY_WEB = 20;
    public static final int ID_ACTIVITY_NEWS_DETAIL = 21;
    public static final int IID_ACTIVITY_IJK_PLAY = 22;
    public static final int IID_ACTIVITY_DEVELOPMEN = 23;
    public static final int IID_ACTIVITY_BANNERWEB = 24;
}
