/*
 * Holds app-wide static settings and two fixed lookup tables built once when the class
 * initializes. The static block fills categoryMainList with fourteen CategoryDO entries and
 * folderMainList with twelve Folder entries, then creates an empty searchHistoryWords set.
 * getCategory and getFolder scan those lists in insertion order and return the first entry
 * matching any non-null argument. The other non-final static fields are shared mutable values that
 * this class declares but never assigns.
 */
package com.nornezo.nongken.utils;

import com.lidroid.xutils.HttpUtils;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.CategoryDO;
import com.nornezo.sdk.models.item.Folder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Constants {

    public static final boolean RELEASE_TYPE = true;//true 正常版，false 测试版
    public static final String platform_code = "1000522";// 模板编码

    public static final String USER_AGENT_KEY = "User-Agent";
    public static final String USER_AGENT_NAME = "wasutv_player";
    public static final String CLIENT_SRC_NAME = "wasu.cn";
    public static final String LOGIN_DESCRIPTOR = "com.umeng.login";
    public static final String SHARE_DESCRIPTOR = "com.umeng.share";

    public static final String EXITING_TXT = "再按一次退出";
    public static final String KEY_Preference = "wasu_player_key";
    public static final String M3U8_DOMAIN = "http://203.0.113.16";

    /**
     * Display and runtime values default to empty, zero or false; nothing in this class assigns
     * them.
     */
    public static String versionName = "";
    public static int screen_width = 0;
    public static int screen_height = 0;
    public static float density = 0;
    public static float scaledDensity = 0;
    public static boolean isAppOpening = false;

    public static List<Download> downloads = new ArrayList<Download>();
    public static boolean isSwitchOn = false;

    /**
     * Initialized in its declaration, which runs before the static block below because Java runs
     * static initializers in textual order; the block then appends the fixed category entries to
     * this list.
     */
    public static List<CategoryDO> categoryMainList = new ArrayList<CategoryDO>();


    /**
     * One HttpUtils instance available app-wide, created at class initialization with 30000 passed
     * to its constructor.
     */
    public static HttpUtils httpUtils = new HttpUtils(30000);

    public static String baseUrl = "";

    /**
     * Left null here and filled by the static block, so it is non-null once the class has finished
     * initializing, before getFolder can run.
     */
    public static List<Folder> folderMainList;

    /**
     * LinkedHashSet keeps words in first-insertion order and ignores repeats, so adding an
     * existing word neither duplicates it nor moves it.
     */
    public static Set<String> searchHistoryWords;

    /**
     * For each folder in list order, tests name, then code, then parent code, and returns the
     * first folder matching any non-null argument; null arguments are skipped, and no match or
     * all-null arguments give null. A whole folder is tested before moving on, so an earlier
     * folder matching only by parent code beats a later one matching by name: getFolder("剧集",
     * null, "1000551") returns fd1 (电影), not fd2. A parent-code match returns only the first
     * child, e.g. "1000553" gives 科学.
     */
    public static Folder getFolder(String name, String code, String parent_code){
        for(Folder fd : folderMainList){
            if(name != null && name.equals(fd.name)){
                return fd;
            }
            if(code != null && code.equals(fd.code)){
                return fd;
            }
            if(parent_code != null && parent_code.equals(fd.parent_folder_code)){
                return fd;
            }
        }
        return null;
    }


    /**
     * Same first-match scan over categoryMainList, testing name, cid, then type_name for each
     * entry. Example: getCategory(null, "1000552", null) reaches cd5 and returns 综艺;
     * getCategory(null, null, "zb") returns 直播. No match or all-null arguments give null.
     */
    public static CategoryDO getCategory(String name, String cid, String type_name){
        for(CategoryDO cd : categoryMainList){
            if(name != null && name.equals(cd.name)){
                return cd;
            }
            if(cid != null && cid.equals(cd.cid)){
                return cd;
            }
            if(type_name != null && type_name.equals(cd.type_name)){
                return cd;
            }
        }
        return null;
    }

        static{
            // Every category sets both icon fields to the same drawable and an index equal to its
            // position in the list, 0 through 13, so list position and index agree. This first
            // entry is the only one with show_type and show_list_type of 3.
            CategoryDO cd1 = new CategoryDO();
            cd1.name = "北大荒";
            cd1.iconId = R.drawable.zixun;
            cd1.iconId_y = R.drawable.zixun;
            cd1.cid = "1000523";
            cd1.type_name = "bdh";
            cd1.show_type = 3;
            cd1.show_list_type = 3;
            cd1.index = 0;
            categoryMainList.add(cd1);

            CategoryDO cd2 = new CategoryDO();
            cd2.name = "直播";
            cd2.iconId = R.drawable.zhibo;
            cd2.iconId_y = R.drawable.zhibo;
            cd2.cid = "1000558";
            cd2.type_name = "zb";
            cd2.show_type = 1;
            cd2.show_list_type = 1;
            cd2.index = 1;
            categoryMainList.add(cd2);

            CategoryDO cd3 = new CategoryDO();
            cd3.name = "电视剧";
            cd3.iconId = R.drawable.dianshiju;
            cd3.iconId_y = R.drawable.dianshiju;
            cd3.cid = "1000580";
            cd3.type_name = "dsj";
            cd3.show_type = 2;
            cd3.show_list_type = 2;
            cd3.index = 2;
            categoryMainList.add(cd3);

            CategoryDO cd4 = new CategoryDO();
            cd4.name = "电影";
            cd4.iconId = R.drawable.dianying;
            cd4.iconId_y = R.drawable.dianying;
            cd4.cid = "1000578";
            cd4.type_name = "dy";
            cd4.show_type = 2;
            cd4.show_list_type = 2;
            cd4.index = 3;
            categoryMainList.add(cd4);

            // The only category whose show_type and show_list_type differ, 1 and 2.
            CategoryDO cd5 = new CategoryDO();
            cd5.name = "综艺";
            cd5.iconId = R.drawable.zongyi;
            cd5.iconId_y = R.drawable.zongyi;
            cd5.cid = "1000552";
            cd5.type_name = "zy";
            cd5.show_type = 1;
            cd5.show_list_type = 2;
            cd5.index = 4;
            categoryMainList.add(cd5);

            CategoryDO cd6 = new CategoryDO();  //纪录片
            cd6.name = "纪录片";
            cd6.iconId = R.drawable.jilupian;
            cd6.iconId_y = R.drawable.jilupian;
            cd6.cid = "1000592";
            cd6.type_name = "jlp";
            cd6.show_type = 1;
            cd6.show_list_type = 1;
            cd6.index = 5;
            categoryMainList.add(cd6);

            CategoryDO cd7 = new CategoryDO();//微电影
            cd7.name = "微电影";
            cd7.iconId = R.drawable.weidianying;
            cd7.iconId_y = R.drawable.weidianying;
            cd7.cid = "1000582";
            cd7.type_name = "wdy";
            cd7.show_type = 2;
            cd7.show_list_type = 2;
            cd7.index = 6;
            categoryMainList.add(cd7);

            CategoryDO cd8 = new CategoryDO();//动漫
            cd8.name = "动漫";
            cd8.iconId = R.drawable.dongman;
            cd8.iconId_y = R.drawable.dongman;
            cd8.cid = "1000583";
            cd8.type_name = "dm";
            cd8.show_type = 2;
            cd8.show_list_type = 2;
            cd8.index = 7;
            categoryMainList.add(cd8);

            CategoryDO cd9 = new CategoryDO();  //体育
            cd9.name = "体育";
            cd9.iconId = R.drawable.tiyu;
            cd9.iconId_y = R.drawable.tiyu;
            cd9.cid = "1000595";
            cd9.type_name = "ty";
            cd9.show_type = 1;
            cd9.show_list_type = 1;
            cd9.index = 8;
            categoryMainList.add(cd9);

            CategoryDO cd10 = new CategoryDO();//娱乐
            cd10.name = "娱乐";
            cd10.iconId = R.drawable.yule;
            cd10.iconId_y = R.drawable.yule;
            cd10.cid = "1000547";
            cd10.type_name = "yl";
            cd10.show_type = 1;
            cd10.show_list_type = 1;
            cd10.index = 9;
            categoryMainList.add(cd10);

            CategoryDO cd11 = new CategoryDO();
            cd11.name = "恶搞";
            cd11.iconId = R.drawable.yuanchuang;
            cd11.iconId_y = R.drawable.yuanchuang;
            cd11.cid = "1000600";
            cd11.type_name = "eg";
            cd11.show_type = 1;
            cd11.show_list_type = 1;
            cd11.index = 10;
            categoryMainList.add(cd11);


            // Variable numbering skips cd12, but index continues at 11, so the indexes stay
            // contiguous.
            CategoryDO cd13 = new CategoryDO();
            cd13.name = "美女";
            cd13.iconId = R.drawable.weixiu;
            cd13.iconId_y = R.drawable.weixiu;
            cd13.cid = "1000601";
            cd13.type_name = "mn";
            cd13.show_type = 1;
            cd13.show_list_type = 1;
            cd13.index = 11;
            categoryMainList.add(cd13);

            CategoryDO cd14 = new CategoryDO();
            cd14.name = "音乐";
            cd14.iconId = R.drawable.column_icon_zonghe_n;
            cd14.iconId_y = R.drawable.column_icon_zonghe_n;
            cd14.cid = "1000555";
            cd14.type_name = "yy";
            cd14.show_type = 1;
            cd14.show_list_type = 1;
            cd14.index = 12;
            categoryMainList.add(cd14);

            CategoryDO cd15 = new CategoryDO();
            cd15.name = "相关推荐";
            cd15.iconId = R.drawable.shenghuo;
            cd15.iconId_y = R.drawable.shenghuo;
            cd15.cid = "1000525";
            cd15.type_name = "xgtj";
            cd15.show_type = 1;
            cd15.show_list_type = 1;
            cd15.index = 13;
            categoryMainList.add(cd15);

            // Folders are grouped by parent_folder_code: three under 1000551, four under 1000553,
            // three under 1000554 and two under 1000552. Every code is distinct, so a code lookup
            // in getFolder matches exactly one folder.
            folderMainList = new ArrayList<Folder>();

            Folder fd1 = new Folder();
            fd1.name = "电影";
            fd1.code = "1000583";
            fd1.parent_folder_code = "1000551";
            folderMainList.add(fd1);

            Folder fd2 = new Folder();
            fd2.name = "剧集";
            fd2.code = "1000584";
            fd2.parent_folder_code = "1000551";
            folderMainList.add(fd2);

            Folder fd3 = new Folder();
            fd3.name = "资讯";
            fd3.code = "1000585";
            fd3.parent_folder_code = "1000551";
            folderMainList.add(fd3);

            Folder fd4 = new Folder();
            fd4.name = "科学";
            fd4.code = "1000592";
            fd4.parent_folder_code = "1000553";
            folderMainList.add(fd4);

            Folder fd5 = new Folder();
            fd5.name = "记录";
            fd5.code = "1000594";
            fd5.parent_folder_code = "1000553";
            folderMainList.add(fd5);

            Folder fd6 = new Folder();
            fd6.name = "生活";
            fd6.code = "1000611";
            fd6.parent_folder_code = "1000553";
            folderMainList.add(fd6);

            Folder fd7 = new Folder();
            fd7.name = "自然";
            fd7.code = "1000612";
            fd7.parent_folder_code = "1000553";
            folderMainList.add(fd7);

            Folder fd8 = new Folder();
            fd8.name = "体坛风云";
            fd8.code = "1000595";
            fd8.parent_folder_code = "1000554";
            folderMainList.add(fd8);

            Folder fd9 = new Folder();
            fd9.name = "赛事集锦";
            fd9.code = "1000596";
            fd9.parent_folder_code = "1000554";
            folderMainList.add(fd9);

            Folder fd10 = new Folder();
            fd10.name = "电子竞技";
            fd10.code = "1000597";
            fd10.parent_folder_code = "1000554";
            folderMainList.add(fd10);

            Folder fd11 = new Folder();
            fd11.name = "娱乐";
            fd11.code = "1000586";
            fd11.parent_folder_code = "1000552";
            folderMainList.add(fd11);

            Folder fd12 = new Folder();
            fd12.name = "纪实";
            fd12.code = "1000587";
            fd12.parent_folder_code = "1000552";
            folderMainList.add(fd12);

            // Starts empty each time the class loads; nothing in this class fills or saves it.
            searchHistoryWords = new LinkedHashSet<String>();
        }
    /**
     * Device identity fields default to empty strings and channel 0. These declarations come after
     * the static block in textual order, so they are initialized after it runs; the block does not
     * read them.
     */
    public static String androidId = "";// Andriod_ID
    public static String ua = "";// 本机硬件信息
    public static String imei = "";// 本机IMEI
    public static String imsi = "";// 本机IMSI
    public static String mac = "";// 本机mac地址
    public static int wasu_channel = 0;// 本机渠道号
    public static String aid = "";
    public static String aid2 = "";
    public static String SecureLIVEID = "SECURE_LIVE_ID_PLACEHOLDER";
    public static String SecureID = "SECURE_ID_PLACEHOLDER";


}
