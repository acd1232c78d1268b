/*
 * Holds process-wide static state for the app: device and version info, screen metrics, user
 * switches, order and subscription data, a shared list of downloads, and a home category list that
 * the static initializer fills once at class load. The helper methods work on this shared state:
 * the download methods scan downloads by mPause value, getCategory searches categoryHomeList,
 * checkOrderProvinces compares Province against OrderProvinces, and checkOrder tests subInfos. No
 * field is volatile and no method is synchronized, so callers on any thread read and change the
 * same unguarded values.
 */
package com.nornezo.nongken.sys;

import android.os.Environment;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.nornezo.nongken.R;
import com.nornezo.nongken.bean.ProductInfo;
import com.nornezo.nongken.bean.SubInfo;
import com.nornezo.nongken.model.CategoryDO;
import com.nornezo.nongken.model.Download;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Constants {

    /**
     * Page sizes are kept as strings (14, 15 and 10) rather than ints.
     */
    public static final String PAGE_SIZE_2X = "14";
    public static final String PAGE_SIZE_3X = "15";
    public static final String PAGE_SIZE_1X = "10";


    public static final String CLIENT_SRC_NAME = "vendor.example";
    public static final String EXITING_TXT = "再按一次退出";
    public static final String KEY_Preference = "wasu_player_key";

    /**
     * These start as empty strings rather than null, so they can be read before they are set
     * without a null check.
     */
    public static String channelId = "";
    public static String channelName = "";

    public static boolean isAppOpening = false;
    public static int versionCode = 0;
    public static String versionName = "";
    public static String androidId = "";

    public static String imei = "";
    public static String imsi = "";
    public static String mac = "";
    public final static String USER_AGENT_KEY = "User-Agent";
    public final static String USER_AGENT_NAME = "vendortv_player";

    public final static int MSG_ADD_DOWNLOAD = 9999;

    public static int count = 0;
    public static boolean needLogin = true;

    public static int screen_width = 0;
    public static int screen_height = 0;
    public static float density = 0;
    public static float scaledDensity = 0;

    /**
     * Evaluated once, when the class initializes, from the external storage root at that moment.
     * The trailing slash lets a file name be appended directly.
     */
    public static String baseUrl = Environment.getExternalStorageDirectory().toString() + "/hdvideo/download/";
    /**
     * Shared, unsynchronized ArrayList. The lookup methods below iterate it with for-each, so
     * adding or removing elements while one of them runs throws ConcurrentModificationException.
     */
    public static List<Download> downloads = new ArrayList<Download>();

    public static final int TRANSFER_KEYWORD_FROM_RECORDING_VIEW = 1000;


    /**
     * Three mutable resource-id arrays with five, four and four entries.
     */
    public static int[] bah_icon1 = {R.drawable.ico_bdh_dj,
            R.drawable.ico_bdh_rw, R.drawable.ico_bdh_hkzg,
            R.drawable.ico_bdh_gz, R.drawable.ico_bdh_ll};
    public static int[] bah_icon2 = {R.drawable.ico_bdh_zj,
            R.drawable.ico_bdh_bs, R.drawable.ico_bdh_zc,
            R.drawable.ico_bdh_zd};
    public static int[] bah_icon3 = {R.drawable.ico_bdh_gn,
            R.drawable.ico_bdh_gj, R.drawable.ico_bdh_lj,
            R.drawable.ico_bdh_hk};
    /**
     * One instance shared by every caller, built with 30 * 1000 = 30000 as its constructor
     * argument.
     */
    public static HttpUtils httpUtils = new HttpUtils(30 * 1000);

    /**
     * Equals the pcid literal of all 18 home categories below, but those are separate literals, so
     * changing this value does not change them.
     */
    public static final String platform_code = "1000689";

    /**
     * Java runs static initializers in textual order, so this list already exists when the static
     * block below adds to it.
     */
    public static List<CategoryDO> categoryHomeList = new ArrayList<CategoryDO>();

    static {

        // Adds 18 entries in display order. Every name, cid and type_name is distinct, so
        // getCategory cannot hit an ambiguous match on a single key.
        CategoryDO cd = new CategoryDO();
        cd.name = "北大荒";
        cd.pcid = "1000689";
        cd.cid = "1000953";
        cd.type_name = "bdh";
        cd.ico = R.drawable.category_bdh;
        categoryHomeList.add(cd);

        CategoryDO cd1 = new CategoryDO();
        cd1.name = "直播";
        cd1.pcid = "1000689";
        cd1.cid = "1000690";
        cd1.type_name = "zb";
        cd1.ico = R.drawable.category_zb;
        categoryHomeList.add(cd1);

        CategoryDO cd2 = new CategoryDO();
        cd2.name = "电视剧";
        cd2.pcid = "1000689";
        cd2.cid = "1000696";
        cd2.type_name = "dsj";
        cd2.ico = R.drawable.category_dsj;
        categoryHomeList.add(cd2);

        CategoryDO cd3 = new CategoryDO();
        cd3.name = "电影";
        cd3.pcid = "1000689";
        cd3.cid = "1000709";
        cd3.type_name = "dy";
        cd3.ico = R.drawable.category_dy;
        categoryHomeList.add(cd3);

        CategoryDO cd4 = new CategoryDO();
        cd4.name = "综艺";
        cd4.pcid = "1000689";
        cd4.cid = "1000782";
        cd4.type_name = "zy";
        cd4.ico = R.drawable.category_zy;
        categoryHomeList.add(cd4);

        CategoryDO cd5 = new CategoryDO();
        cd5.name = "动漫";
        cd5.pcid = "1000689";
        cd5.cid = "1000749";
        cd5.type_name = "dm";
        cd5.ico = R.drawable.category_se;
        categoryHomeList.add(cd5);

        CategoryDO cd6 = new CategoryDO();
        cd6.name = "纪录片";
        cd6.pcid = "1000689";
        cd6.cid = "1000737";
        cd6.type_name = "jlp";
        cd6.ico = R.drawable.category_jlp;
        categoryHomeList.add(cd6);

        CategoryDO cd7 = new CategoryDO();
        cd7.name = "新闻";
        cd7.pcid = "1000689";
        cd7.cid = "1000725";
        cd7.type_name = "xw";
        cd7.ico = R.drawable.category_xw;
        categoryHomeList.add(cd7);

        CategoryDO cd8 = new CategoryDO();
        cd8.name = "游戏";
        cd8.pcid = "1000689";
        cd8.cid = "1000760";
        cd8.type_name = "yx";
        cd8.ico = R.drawable.category_yx;
        categoryHomeList.add(cd8);

        CategoryDO cd9 = new CategoryDO();
        cd9.name = "教育";
        cd9.pcid = "1000689";
        cd9.cid = "1000768";
        cd9.type_name = "jy";
        cd9.ico = R.drawable.category_jy;
        categoryHomeList.add(cd9);

        CategoryDO cd10 = new CategoryDO();
        cd10.name = "娱乐";
        cd10.pcid = "1000689";
        cd10.cid = "1000774";
        cd10.type_name = "yl";
        cd10.ico = R.drawable.category_yl;
        categoryHomeList.add(cd10);

        CategoryDO cd11 = new CategoryDO();
        cd11.name = "恶搞";
        cd11.pcid = "1000689";
        cd11.cid = "1000797";
        cd11.type_name = "eg";
        cd11.ico = R.drawable.category_eg;
        categoryHomeList.add(cd11);

        CategoryDO cd12 = new CategoryDO();
        cd12.name = "音乐";
        cd12.pcid = "1000689";
        cd12.cid = "1000779";
        cd12.type_name = "yy";
        cd12.ico = R.drawable.category_yy;
        categoryHomeList.add(cd12);

        CategoryDO cd13 = new CategoryDO();
        cd13.name = "原创";
        cd13.pcid = "1000689";
        cd13.cid = "1000795";
        cd13.type_name = "yc";
        cd13.ico = R.drawable.category_yc;
        categoryHomeList.add(cd13);

        CategoryDO cd14 = new CategoryDO();
        cd14.name = "体育";
        cd14.pcid = "1000689";
        cd14.cid = "1000741";
        cd14.type_name = "ty";
        cd14.ico = R.drawable.category_ty;
        categoryHomeList.add(cd14);

        CategoryDO cd15 = new CategoryDO();
        cd15.name = "靓女";
        cd15.pcid = "1000689";
        cd15.cid = "1000799";
        cd15.type_name = "mn";
        cd15.ico = R.drawable.category_mn;
        categoryHomeList.add(cd15);

        CategoryDO cd16 = new CategoryDO();
        cd16.name = "4K";
        cd16.pcid = "1000689";
        cd16.cid = "1000803";
        cd16.type_name = "4k";
        cd16.ico = R.drawable.category_4k;
        categoryHomeList.add(cd16);

        CategoryDO cd17 = new CategoryDO();
        cd17.name = "特色推荐";
        cd17.pcid = "1000689";
        cd17.cid = "1000929";
        cd17.type_name = "tstj";
        cd17.ico = R.drawable.category_tj;
        categoryHomeList.add(cd17);


    }

    public static int wasu_channel = 0;


    public static String SecureLIVEID = "<SECURE_LIVE_ID>";
    public static String SecureID = "<SECURE_ID>";


    /**
     * Returns the first download in list order whose mPause is 0. For states [1, 0, 0] it returns
     * the second element; with an empty list or no match it returns null.
     */
    public static Download getCurDownload() {
        for (Download d : downloads) {
            if (d.mPause == 0) {
                return d;
            }
        }
        return null;
    }

    /**
     * Same scan as getCurDownload but for mPause == 1, returning null when nothing matches.
     */
    public static Download getStopDownload() {
        for (Download d : downloads) {
            if (d.mPause == 1) {
                return d;
            }
        }
        return null;
    }


    /**
     * Returns the prefix before the first "/hls". For "abc/hls/x.m3u8", indexOf gives 3 and the
     * result is "abc". If "/hls" is absent (-1) or starts the string (0), the result is "". A null
     * argument throws NullPointerException.
     */
    public static String getM3U8_DOMAIN(String m3u8Url) {
        String Url = "";
        int end = m3u8Url.indexOf("/hls");
        if (end > 0) {
            Url = m3u8Url.substring(0, end);
        }
        return Url;
    }

    /**
     * Resumes at most one download, the first with mPause == 2, and clears isPause before calling
     * resumeDownloading. The break stops it from resuming further paused entries.
     */
    public static void stateDownload() {
        for (Download d : downloads) {
            if (d.mPause == 2) {
                d.isPause = false;
                d.resumeDownloading();
                break;
            }
        }
    }

    /**
     * All four switches start off, so phone-network behaviour stays disabled until something sets
     * them.
     */
    public static boolean isSwitchOn_lixian = false;         //是否允许手机网络离线
    public static boolean isSwitchOn_zidong = false;        //是否允许手机网络自动播放
    public static boolean isSwitchOn_tongzhi = false;       //是否允许手机网络通知
    public static boolean isSwitchOn_tuisong = false;       //是否允许手机通知推送


    public static long bookingTime = 0; //预约时间


    public static boolean isDevelopment = false;


    /**
     * Four states backed by the ints 1 to 4.
     */
    public enum DATA_STATE {

        To1n(1), To22(2), To32(3), To3n(4);

        /**
         * This int overload is separate from the implicit valueOf(String) that every enum has. Any
         * input other than 1–4, such as 0 or 7, falls back to To22.
         */
        public static DATA_STATE valueOf(int data_state) {
            switch (data_state) {
                case 1:
                    return To1n;
                case 2:
                    return To22;
                case 3:
                    return To32;
                case 4:
                    return To3n;
            }
            return To22;

        }

        private int value = 0;

        private DATA_STATE(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }


    }


    /**
     * Checks each item against name, then cid, then type_name, and returns item.copy() of the
     * first item matching any non-null argument. Null arguments are ignored, and all-null input
     * returns null. Order across items wins: getCategory("电影", "1000690", null) returns the 直播
     * entry, because its cid matches before the 电影 item is reached.
     */
    public static CategoryDO getCategory(String name, String cid,
                                         String type_name) {
        CategoryDO c = null;
        for (CategoryDO item : categoryHomeList) {
            if (null != name && name.equals(item.name)) {
                c = item.copy();
                break;
            }
            if (null != cid && cid.equals(item.cid)) {
                c = item.copy();
                break;
            }
            if (null != type_name && type_name.equals(item.type_name)) {
                c = item.copy();
                break;
            }
        }
        return c;
    }

    public static List<String> OrderProvinces = new ArrayList<>();
    public static String Province = "";


    /**
     * Returns false when Province is null or empty, since TextUtils.isEmpty covers both cases.
     * Otherwise it returns true only for an exact, case-sensitive match in OrderProvinces.
     */
    public static  boolean checkOrderProvinces() {
        boolean flag = false;
        if (!TextUtils.isEmpty(Province)) {
            for ( String pro :
                    OrderProvinces) {
                if (pro.equals(Province)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    public static String SiteCode = "1000889";
    public static String SiteName = "示例";
    public static String SequenceNumber = "100000";

    /**
     * streamingNo and StreamingNo differ only in case and type, and are two independent fields.
     */
    public static String streamingNo = "";
    public static int StreamingNo = 0;


    public static int OrderSmsCode = 0;//验证码

    public static int GetProductNo = 0;

    public static String PROVINCE_CHANNEL = "nk20006";

    /**
     * Starts null, unlike productInfos, which is why checkOrder tests for null before size.
     */
    public static List<SubInfo> subInfos = null;
    public static List<ProductInfo> productInfos = new ArrayList<>();

    /**
     * True only when subInfos is non-null and has at least one element.
     */
    public static boolean checkOrder() {

        if (subInfos != null && subInfos.size() > 0)
            return true;
        return false;
    }


    /**
     * Unlike the device-info strings above, these start as null, so callers must check before use.
     */
    public static String phone;
    public static String phone_brand;
    public static boolean isStopService = false;
    public static String openId;


}
