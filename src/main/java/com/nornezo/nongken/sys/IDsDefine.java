/*
 * Holds the seven-digit string IDs that the launcher code uses to name categories, banners and
 * sub-sections, plus four lists of IDs that callers can test for membership. Every member is
 * public static final and is set once, when the class is first initialised. Each list is filled by
 * the static block that follows its declaration, so by the time another class reads a list it is
 * already filled. Several constants share a value, so code that compares IDs with equals cannot
 * tell those names apart. MyApplication passes LAUNCHER_ROOT to AppConfig at startup.
 */
package com.nornezo.nongken.sys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description:ID管理类
 */
public class IDsDefine {

    /**
     * 分类
     */
    public static final String LAUNCHER_CATEGORY = "1000689";

    /**
     * 直播
     */
    public static final String LAUNCHER_LIVE_BASE = "1000691";

    /**
     * 央视及地方卫视
     */
    public static final String LAUNCHER_LIVE_HDTV = "1000692";

    /**
     * 运营商
     */
    public static final String LAUNCHER_LIVE_OPER = "1000694";

    /**
     * 直播banner
     */
    public static final String LAUNCHER_LIVE_BANNER = "1000695";

    /**
     * 直播分类
     */
    public static final String LAUNCHER_CATEGORY_LIVE = "1000690";

    /**
     * 剧集
     */
    public static final String LAUNCHER_CATEGORY_SERIES = "1000696";

    /**
     * 编外小鲜肉 一级菜单
     */
    public static final String LAUNCHER_FILTER_SERIES = "1000698";

    /**
     * The children constants further down, from LAUNCHER_CHILDREN_AMERICA to
     * LAUNCHER_CHILDREN_BANNER, all take values from 1000750 to 1000759, just above this one.
     */
    public static final String LAUNCHER_CATEGORY_CHILDREN = "1000749";

    /**
     * 剧集Banner
     */
    public static final String LAUNCHER_SERIES_BANNER = "1000705";

    /**
     * 剪辑花絮
     */
    public static final String LAUNCHER_SERIES_TRAILERS = "1000697";

    /**
     * 美剧
     */
    public static final String LAUNCHER_SERIES_AMERICAN = "1000699";

    /**
     * 内地剧
     */
    public static final String LAUNCHER_SERIES_INTERIOR = "1000698";

    /**
     * 网络首播
     */
    public static final String LAUNCHER_SERIES_NET = "1000702";

    /**
     * TVB
     */
    public static final String LAUNCHER_SERIES_TVB = "1000701";

    /**
     * 韩剧
     */
    public static final String LAUNCHER_SERIES_KOREAN = "1000700";

    /**
     * 综合
     */
    public static final String LAUNCHER_SERIES_SYN = "1000707";

    /**
     * 华语电影分类
     */
    public static final String LAUNCHER_CATEGORY_MOVE = "1000709";

    /**
     * 综艺
     */
    public static final String LAUNCHER_SERIES_LIVE = "1000706";

    /**
     * 编外小鲜肉
     */
    public static final String LAUNCHER_SERIES_HATCHED = "1000708";

    /**
     * The three shop constants and the shop banner below use the values right after this one:
     * 1000807 to 1000809, then 1000811.
     */
    public static final String LAUNCHER_CATEGORY_FASHION = "1000806";

    public static final String LAUNCHER_SHOP_1 = "1000807";

    public static final String LAUNCHER_SHOP_2 = "1000808";

    public static final String LAUNCHER_SHOP_3 = "1000809";

    public static final String LAUNCHER_SHOP_BANNER = "1000811";

    public static final String LAUNCHER_CATEGORY_3D = "1000801";

    /**
     * Same value as LAUNCHER_BEAUTY further down, so either name yields 1000799.
     */
    public static final String LAUNCHER_CATEGORY_BEAUTY = "1000799";

    public static final String LAUNCHER_CATEGORY_4K = "1000803";

    public static final String LAUNCHER_CATEGORY_VR = "1000805";

    /**
     * Shares 1000797 with LAUNCHER_OPER_SPOOF, so equals cannot distinguish the two names.
     */
    public static final String LAUNCHER_CATEGORY_SPOOF = "1000797";

    public static final String LAUNCHER_CATEGORY_EDUCATION = "1000768";

    /**
     * 综艺大全 一级菜单
     */
    public static final String LAUNCHER_CATEGORY_VARIETY = "1000782";

    public static final String LAUNCHER_VARIETY_PEOPLE = "1000783";

    /**
     * 综艺 综合秀
     */
    public static final String LAUNCHER_VARIETY_SHOW = "1000785";

    /**
     * 综艺 网络自制
     */
    public static final String LAUNCHER_VARIETY_NET = "1000786";

    /**
     * 综艺 娱乐音乐
     */
    public static final String LAUNCHER_VARIETY_ACCOMP = "1000788";

    /**
     * 综艺 游戏真心话
     */
    public static final String LAUNCHER_VARIETY_HATCH = "1000789";

    /**
     * 综艺 罐头直播
     */
    public static final String LAUNCHER_VARIETY_LIVE = "1000792";

    /**
     * 综艺 胖熊猫
     */
    public static final String LAUNCHER_CATEGORY_ORIGINAL = "1000795";

    /**
     * 综艺 banner
     */
    public static final String LAUNCHER_VARIETY_BANNER = "1000791";

    /**
     * 综艺 美食 热门专区
     */
    public static final String LAUNCHER_VARIETY_HOT = "1000793";

    public static final String LAUNCHER_CATEGORY_AMUSE = "1000774";

    public static final String LAUNCHER_CATEGORY_MUSIC = "1000779";

    /**
     * 教育 悦读语言
     */
    public static final String LAUNCHER_EDUCATION_HEALTH = "1000770";
    /**
     * 教育 校园学习
     */
    public static final String LAUNCHER_EDUCATION_SCHOOL = "1000769";
    /**
     * 教育 青少就业
     */
    public static final String LAUNCHER_EDUCATION_JOB = "1000771";
    /**
     * 教育 幼儿启蒙
     */
    public static final String LAUNCHER_EDUCATION_CHILD = "1000772";
    /**
     * 教育 人文课堂
     */
    public static final String LAUNCHER_EDUCATION_CLASS = "1000773";

    //================================北大荒二级分类Id==========================================

    /**
     * 华语电影 首页banner
     */
    public static final String LAUNCHER_IMAGE = "1000828";

    /**
     * 北大荒 一级
     */
    public static final String LAUNCHER_CATEGORY_BEIDAHUANG_NEW = "1000953";

    /**
     * 北大荒 二级分类
     */
    public static final String LAUNCHER_BEIDAHUANG_SUBSTRATUM = "1000841";
    /**
     * These carry no Javadoc of their own. They continue the second-level group begun by
     * LAUNCHER_BEIDAHUANG_SUBSTRATUM and take every value from 1000842 to 1000857 in order.
     */
    public static final String LAUNCHER_BEIDAHUANG_IMPORTANT = "1000842";
    public static final String LAUNCHER_BEIDAHUANG_REPRESENTATIVE = "1000843";
    public static final String LAUNCHER_BEIDAHUANG_ORGANIZATIONAL = "1000844";
    public static final String LAUNCHER_BEIDAHUANG_DOCUMENTARY = "1000845";
    public static final String LAUNCHER_BEIDAHUANG_LITERATURE = "1000846";
    public static final String LAUNCHER_BEIDAHUANG_INFORMATION = "1000847";
    public static final String LAUNCHER_BEIDAHUANG_DOCUMENT = "1000848";
    public static final String LAUNCHER_BEIDAHUANG_OPEN = "1000849";
    public static final String LAUNCHER_BEIDAHUANG_LEGISLATION = "1000850";
    public static final String LAUNCHER_BEIDAHUANG_WORK = "1000851";
    public static final String LAUNCHER_BEIDAHUANG_NEWS = "1000852";
    public static final String LAUNCHER_BEIDAHUANG_INLAND = "1000853";
    public static final String LAUNCHER_BEIDAHUANG_INTERNATIONAL = "1000854";
    public static final String LAUNCHER_BEIDAHUANG_LONGJIANG = "1000855";
    public static final String LAUNCHER_BEIDAHUANG_HEIKENG = "1000856";
    public static final String LAUNCHER_BEIDAHUANG_GROUP = "1000857";
    /**
     * final fixes only the reference. The contents live in an ordinary ArrayList that the static
     * block below fills once, and contains compares each of its 30 entries with String.equals in
     * turn.
     */
    public static final List<String> LAUNCHER_BEIDAHUANG_NEW_SUBMENU_LIST = new ArrayList<>();
    static {
        // Thirty IDs, kept in the order written rather than sorted: 1000961 to 1000972 without
        // 1000968, then 1000931 to 1000948 without 1000937, then 1000989 and 1000990. The two
        // skipped values sit in the menu lists instead, and no ID here appears in either menu
        // list.
        String[] submenu = {"1000961", "1000962", "1000963", "1000964", "1000965", "1000966", "1000967", "1000969",
                "1000970", "1000971", "1000972", "1000931", "1000932", "1000933", "1000934", "1000935", "1000936",
                "1000938", "1000939", "1000940", "1000941", "1000942", "1000943", "1000944", "1000945", "1000946",
                "1000947", "1000948", "1000989", "1000990"};
        // Arrays.asList gives a fixed-size view of the array. Copying it with addAll keeps the
        // array's order in a list that can still grow.
        LAUNCHER_BEIDAHUANG_NEW_SUBMENU_LIST.addAll(Arrays.asList(submenu));
    }

    public static final List<String> LAUNCHER_BEIDAHUANG_NEW_MENU_LIST = new ArrayList<>();
    static {
        // 1001029 also appears in LAUNCHER_RECOMMENDED_WEB_LIST, so a single ID can match both
        // this list and that one.
        String[] menus = {"1000954", "1000968", "1001029"};
        LAUNCHER_BEIDAHUANG_NEW_MENU_LIST.addAll(Arrays.asList(menus));
    }

    /**
     * 北大荒 相关
     */
    public static final String LAUNCHER_RECOMMENDED_RELATED = "1000859";

    /**
     * 北大荒 推荐 农垦专区
     */
    public static final String LAUNCHER_RECOMMENDED_INTRODUCE = "1000860";

    /**
     * 北大荒 推荐 精品特供首页
     */
    public static final String LAUNCHER_RECOMMENDED_SPECIALTY = "1000861";

    /**
     * 北大荒_推荐
     */
    public static final String LAUNCHER_CATEGORY_RECOMMEND = "1000858";

    public static final String LAUNCHER_CATEGORY_RECOMMEND_SPECIAL = "1000929";

    /**
     * Filled the same way as the lists above: an ordinary ArrayList holding three IDs once class
     * initialisation finishes.
     */
    public static final List<String> LAUNCHER_RECOMMENDED_MENU_LIST = new ArrayList<>();
    static {
        // 1000937 is the value skipped inside the submenu list's 1000931 to 1000948 run, and
        // 1000949 is the value just past that run. 1000949 is also in
        // LAUNCHER_RECOMMENDED_WEB_LIST.
        String[] menus = {"1000930", "1000937", "1000949"};
        LAUNCHER_RECOMMENDED_MENU_LIST.addAll(Arrays.asList(menus));
    }

    public static final List<String> LAUNCHER_RECOMMENDED_WEB_LIST = new ArrayList<>();
    static {
        // Each ID here also belongs to a menu list: 1001029 to LAUNCHER_BEIDAHUANG_NEW_MENU_LIST
        // and 1000949 to LAUNCHER_RECOMMENDED_MENU_LIST. A web-list test and a menu-list test can
        // therefore both succeed for the same ID.
        String[] arr = {"1001029", "1000949"};
        LAUNCHER_RECOMMENDED_WEB_LIST.addAll(Arrays.asList(arr));
    }
    //================================================================================================

    /**
     * 软件 备用
     */
    public static final String LAUNCHER_CATEGORY_GAME = "1000760";

    /**
     * 软件 游戏 焦点图
     */
    public static final String LAUNCHER_GAME_FOCUS = "1000762";

    /**
     * 软件 游戏 推荐列表
     */
    public static final String LAUNCHER_GAME_RECOM = "1000761";

    /**
     * 软件 游戏 主播游戏
     */
    public static final String LAUNCHER_GAME_ANCHOR = "1000763";

    /**
     * 软件 游戏 热门直播
     */
    public static final String LAUNCHER_GAME_HOT = "1000764";

    /**
     * 软件 游戏 手游主机直播
     */
    public static final String LAUNCHER_GAME_LIVE = "1000767";

    /**
     * 软件 游戏 手游banner
     */
    public static final String LAUNCHER_GAME_BANNER = "1000766";

    /**
     * 电影 分类
     */
    public static final String LAUNCHER_CATEGORY_DOCUMENTARY = "1000737";

    /**
     * 电影 纪录
     */
    public static final String LAUNCHER_DOCUMENTARY_DOCUMENTARY = "1000738";

    /**
     * 体育直播 分类
     */
    public static final String LAUNCHER_CATEGORY_SPORT = "1000741";

    /**
     * 体育 首页顶部图片
     */
    public static final String LAUNCHER_SPORT_CENTER = "1000743";


    /**
     * 华语电影 banner
     */
    public static final String LAUNCHER_MOVE_BANNER = "1000718";

    /**
     * 华语电影
     */
    public static final String LAUNCHER_MOVE_CHINA = "1000711";

    /**
     * 华语电影
     */
    public static final String LAUNCHER_MOVE_HUAYI = "1000711";

    /**
     * 华语电影
     */
    public static final String LAUNCHER_MOVE_GUIDE_ADV = "1000723";

    /**
     * 热映大片
     */
    public static final String LAUNCHER_MOVE_FLOWER = "1000710";

    /**
     * 院线
     */
    public static final String LAUNCHER_MOVE_AMERICA = "1000711";

    /**
     * 好莱坞大片
     */
    public static final String LAUNCHER_MOVE_AMERICA_ADV = "1000724";

    /**
     * 直播
     */
    public static final String LAUNCHER_MOVE_LIVE = "1000719";

    /**
     * 导视
     */
    public static final String LAUNCHER_MOVE_GUIDE = "1000715";

    /**
     * 新闻
     */
    public static final String LAUNCHER_CATEGORY_NEW = "1000725";

    /**
     * 新闻广场
     */
    public static final String LAUNCHER_NEW_BANNER = "1000735";

    /**
     * 新闻
     */
    public static final String LAUNCHER_NEW_CATEGORY = "1000726";

    /**
     * 新闻
     */
    public static final String LAUNCHER_NEW_SPEAK = "1000727";

    /**
     * 国内新闻
     */
    public static final String LAUNCHER_NEW_INTERNAL = "1000728";

    /**
     * 社会新闻
     */
    public static final String LAUNCHER_NEW_SOCIETY = "1000729";

    /**
     * 财经新闻
     */
    public static final String LAUNCHER_NEW_ECONOMICS = "1000731";

    /**
     * 国际新闻
     */
    public static final String LAUNCHER_NEW_INTERNATIONAL = "1000730";

    /**
     * 军事新闻
     */
    public static final String LAUNCHER_NEW_PARAMILITARY = "1000732";

    /**
     * 孵化新闻
     */
    public static final String LAUNCHER_NEW_HATCH= "1000733";
    /**
     * 新闻直播
     */
    public static final String LAUNCHER_NEW_LIVE = "1000736";

    /**
     * 广告知识 国人
     */
    public static final String LAUNCHER_CHILDREN_AMERICA = "1000750";

    /**
     * 广告知识 国人
     */
    public static final String LAUNCHER_CHILDREN_JAPAN = "1000750";
    /**
     * 动漫 中国
     */
    public static final String LAUNCHER_CHILDREN_CHINA = "1000750";

    /**
     * 动漫 中国
     */
    public static final String LAUNCHER_CHILDREN_JAPAN_ADV = "1000759";

    public static final String LAUNCHER_CHILDREN_MOVE = "1000751";

    public static final String LAUNCHER_CHILDREN_SNQE = "1000752";

    /**
     * Same value as LAUNCHER_OPER_CHILDREN_CATE below.
     */
    public static final String LAUNCHER_CHILDREN_CATEGORY = "1000753";

    /**
     * Equal to LAUNCHER_CATEGORY_BEAUTY's 1000799.
     */
    public static final String LAUNCHER_BEAUTY = "1000799";

    public static final String LAUNCHER_CHILDREN_LIVE = "1000757";

    public static final String LAUNCHER_CHILDREN_SERIAL = "1000758";

    public static final String LAUNCHER_CHILDREN_BANNER = "1000756";

    public static final String LAUNCHER_SPORT_CATE = "1000742";

    public static final String LAUNCHER_SPORT_BROCADDE = "1000744";

    public static final String LAUNCHER_SPORT_STRATEGY = "1000745";

    public static final String LAUNCHER_SPORT_BANNER = "1000747";

    public static final String LAUNCHER_SPORT_LIVE = "1000748";

    public static final String LAUNCHER_MOVE_FOCUS = "1000720";

    public static final String LAUNCHER_MOVE_BIG = "1000716";

    public static final String LAUNCHER_MOVE_BIG_ADV = "1000722";

    public static final String LAUNCHER_VARIETY_COMEDY = "1000784";


    /**
     * 1000711 is also held by LAUNCHER_MOVE_CHINA, LAUNCHER_MOVE_HUAYI and LAUNCHER_MOVE_AMERICA,
     * so all four names are equal as strings. A switch over ID strings could use only one of them
     * as a case label.
     */
    public static final String LAUNCHER_FILTER_MOVE = "1000711";


    public static final String LAUNCHER_OPER_CHILDREN_CATE = "1000753";

    /**
     * The OPER constants from here through LAUNCHER_OPER_SERIES take 1000813 to 1000826 in order.
     * The exceptions are LAUNCHER_OPER_SPOOF and LAUNCHER_OPER_SPOOT, which reuse values defined
     * earlier.
     */
    public static final String LAUNCHER_OPER_BANNER = "1000813";

    public static final String LAUNCHER_OPER_LIVE = "1000814";

    public static final String LAUNCHER_OPER_HOT = "1000815";

    public static final String LAUNCHER_OPER_MOVE_AVD = "1000816";

    public static final String LAUNCHER_OPER_MOVE = "1000817";

    public static final String LAUNCHER_OPER_CHILDREN_AVD = "1000818";

    public static final String LAUNCHER_OPER_CHILDREN = "1000819";

    public static final String LAUNCHER_OPER_TASTE = "1000820";

    public static final String LAUNCHER_OPER_DOCUMENTARY_AVD = "1000821";

    public static final String LAUNCHER_OPER_DOCUMENTARY = "1000822";

    public static final String LAUNCHER_BEAUTY_AVD = "1000823";

    public static final String LAUNCHER_OPER_SPOOF_AVD = "1000824";

    /**
     * Equal to LAUNCHER_CATEGORY_SPOOF (1000797).
     */
    public static final String LAUNCHER_OPER_SPOOF = "1000797";

    /**
     * Equal to LAUNCHER_SPORT_CENTER (1000743), a value outside the OPER run.
     */
    public static final String LAUNCHER_OPER_SPOOT = "1000743";

    public static final String LAUNCHER_OPER_SPOOT_AVD = "1000825";

    public static final String LAUNCHER_OPER_SERIES = "1000826";

    /**
     * Equal to LAUNCHER_VARIETY_NET (1000786).
     */
    public static final String LAUNCHER_OPER_NET = "1000786";

    /**
     * Same value as LAUNCHER_CATEGORY. MyApplication.onCreate hands this constant to
     * AppConfig.instance together with the channel ID and channel name.
     */
    public static final String LAUNCHER_ROOT = "1000689";
    /**
     * The OPER series and variety IDs from here on sit apart from the 1000813 to 1000826 run, at
     * 1000889 to 1000891.
     */
    public static final String LAUNCHER_OPER_SERIES_AVD = "1000891";

    public static final String LAUNCHER_OPER_VARIETY = "1000889";
    public static final String LAUNCHER_OPER_VARIETY_AVD = "1000890";
}
