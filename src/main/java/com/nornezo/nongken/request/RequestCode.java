/*
 * Holds integer codes that name request and command kinds. The class has only public static final
 * int fields with constant initializers and no methods, so Java inlines each value into the code
 * that reads it, and changing a value means recompiling every user. Codes that share a name prefix
 * mostly share a numeric block: MODE_GET_SERIES_* 101–110, MODE_GET_MOVE_* 201–213,
 * MODE_GET_VARIETY_* 301–309, MODE_GET_CHILDREN_* 401–410, MODE_GET_NEW_* 501–510, game 601–606,
 * sport 701–706, and COMMAND_* 5000–5014. No two constants share a value, so any code maps back to
 * exactly one name.
 */
package com.nornezo.nongken.request;

/**
 * 请求码
 */

public class RequestCode {
    /**
     * The only negative value, which keeps it apart from every request code, since all of those
     * are zero or above.
     */
    public final static int Response_Failure = -1;
    /**
     * Zero is the default value of any Java int field, so an int that was never assigned reads as
     * this code.
     */
    public final static int MODE_GET_IMAGE = 0; // 获取图片
    public final static int MODE_GET_LOGO_IMAGE = 3; // 获取Logo
    public final static int MODE_GET_OPER_HOT = 6;
    public final static int MODE_GET_OPER_NET = 11;
    /**
     * 88 falls among the 86–90 block (MODE_GET_LIVE_BANNER, MODE_GET_FILTER,
     * MODE_GET_LIVE_CHANNEL, MODE_GET_CHANNEL) declared further down, not with the codes around
     * it.
     */
    public final static int MODE_GET_RELAIVE = 88;

    /**
     * Opens the game block whose other members, 602–605, are declared further down, with
     * MODE_GET_GAME_FOCUS at 606.
     */
    public final static int MODE_GET_GAME_BANNER = 601;
    public final static int MODE_GET_GAME_FOCUS = 606;
    public final static int MODE_GET_HOTWORD = 801;

    /**
     * Part of the 501–510 block shared with MODE_GET_NEW_BANNER, LIVE and SPEAK and the 505–510
     * codes near the end of the class.
     */
    public final static int MODE_GET_NEW_CATEGORY = 504;

    public final static int MODE_GET_SPORT_BANNER = 701;
    public final static int MODE_GET_SEARCH = 802;

    /**
     * Fills the gap between MODE_GET_SPORT_BROCADDE (704) and MODE_GET_SPORT_CATE (706) declared
     * below.
     */
    public final static int MODE_GET_SPORT_STRATEGY = 705;
    public final static int MODE_GET_SEARCH_RESULT = 803;

    /**
     * 1 and 2 sit inside the same low range as the MODE_GET_OPER_* codes, so the low numbers mix
     * checks and content requests.
     */
    public final static int MODE_CHECK_ORDER = 1; // 验证是否订购
    public final static int MODE_CHECK_VER = 2; // 检测应用版本
    public final static int MODE_CHECK_IP = 44;

    // 精选数据请求码 START
    public final static int MODE_GET_OPER_BANNER = 4; // Banner
    /**
     * Codes 0 to 29 run almost without gaps across scattered declarations; only 14, 19 and 22 are
     * unused.
     */
    public final static int MODE_GET_OPER_LIVE = 5; // 直播

    // 应用入口
    public final static int MODE_GET_CATEGORY_CATEGORY = 1000; // 分类
    /**
     * The category entry codes run contiguously from 1000 to 1018, nineteen values in all, one per
     * entry named in the trailing comments.
     */
    public final static int MODE_GET_CATEGORY_LIVE = 1001; // 直播
    public final static int MODE_GET_CATEGORY_SERIES = 1002; // 电视剧
    public final static int MODE_GET_CATEGORY_MOVE = 1003; // 电影
    public final static int MODE_GET_CATEGORY_NEW = 1004; // 新闻
    public final static int MODE_GET_CATEGORY_DOCUMENTARY = 1005; // 纪录片
    public final static int MODE_GET_CATEGORY_SPORT = 1006; // 体育
    public final static int MODE_GET_CATEGORY_CHILDREN = 1007; // 儿童
    public final static int MODE_GET_CATEGORY_VARIETY = 1008; // 综艺
    public final static int MODE_GET_CATEGORY_GAME = 1009; // 游戏
    public final static int MODE_GET_CATEGORY_EDUCATION = 1010; // 趣味教育
    public final static int MODE_GET_CATEGORY_AMUSE = 1011;// 娱乐
    public final static int MODE_GET_CATEGORY_MUSIC = 1012; // 音乐
    public final static int MODE_GET_CATEGORY_ORIGINAL = 1013; // 原创
    public final static int MODE_GET_CATEGORY_SPOOF = 1014; // 恶搞
    public final static int MODE_GET_CATEGORY_3D = 1015; // 3D
    public final static int MODE_GET_CATEGORY_4K = 1016; // 4K
    public final static int MODE_GET_CATEGORY_VR = 1017; // VR
    public final static int MODE_GET_CATEGORY_FASHION = 1018; // 时尚生活


    // 细分内容列表
    public final static int MODE_GET_CATEGORY_DIRECTORY = 2000; // 分类列表
    /**
     * The suffix order is not numeric: 2001 is 2X, 2002 is 3X and 2003 is 1X.
     */
    public final static int MODE_GET_CATEGORY_QUERY_2X = 2001; // 2.X
    public final static int MODE_GET_CATEGORY_QUERY_3X = 2002; // 3X
    public final static int MODE_GET_CATEGORY_QUERY_1X = 2003; // 1X
    public final static int MODE_GET_CATEGORY_QUERY_BANNER = 2004; // BANNER
    /**
     * The COMMAND_* codes run contiguously from 5000 to 5014, fifteen values in all, and are the
     * only codes in the 5000s.
     */
    public final static int COMMAND_USER_SEND_SMS_CODE = 5000;           //发送验证码
    public final static int COMMAND_USER_ONE_LOGIN = 5001;             //一键登陆
    public final static int COMMAND_ADD_COLLECTION = 5002;              //添加收藏
    public final static int COMMAND_FETCH_COLLECTION = 5003;            //获取收藏列表
    public final static int COMMAND_DELETE_COLLECTION = 5004;           //删除收藏
    public final static int COMMAND_CHECK_COLLECTION = 5005;            //检查收藏
    public final static int COMMAND_ADD_HISTORY = 5006;                 //添加播放记录
    public final static int COMMAND_FETCH_HISTORY = 5007;               //获取播放历史列表
    public final static int COMMAND_DELETE_HISTORY = 5008;              //删除播放历史
    public final static int COMMAND_CHECK_HISTORY = 5009;               //检查历史播放进度
    public final static int COMMAND_MODIFY_HISTORY = 5010;               //修改播放记录
    public final static int COMMAND_ADD_DOWNLOAD = 5011;               //添加下载
    public final static int COMMAND_DELETE_DOWNLOAD = 5012;               //删除下载
    public final static int COMMAND_MODIFY_DOWNLOAD = 5013;               //修改下载
    public final static int COMMAND_IDENTIFICATION_DOWNLOAD = 5014;               //资源认证

    public final static int MODE_GET_NEW_LIVE = 502;
    public final static int MODE_GET_NEW_SPEAK = 503;

    /**
     * The only code in the 6000s.
     */
    public final static int COMMAND_MODE_DEVELOPMENT = 6010;  //开发模式

    public final static int MODE_GET_NEW_BANNER = 501;
    public final static int MODE_GET_LIVE = 29;
    public final static int MODE_GET_FILTER = 87;
    public final static int MODE_GET_LIVE_BANNER = 86;
    public final static int MODE_GET_LIVE_CHANNEL = 89;
    public final static int MODE_GET_CHANNEL = 90;

    public final static int MODE_GET_CHILDREN_BANNER = 401;
    /**
     * Unlike the other children codes in the 401–410 block, this one is 15 and sits in the low
     * MODE_GET_OPER_* range.
     */
    public final static int MODE_GET_OPER_CHILDREN_CATEGORY = 15;
    public final static int MODE_GET_CHILDREN_CATEGORY = 403;
    public final static int MODE_GET_CHILDREN_LIVE = 402;
    public final static int MODE_GET_CHILDREN_SERIAL = 404;
    /**
     * 410 is declared before 405–409 but closes the children block numerically.
     */
    public final static int MODE_GET_CHILDREN_MOVE = 410;
    public final static int MODE_GET_CHILDREN_SNQE = 405;
    public final static int MODE_GET_CHILDREN_JAPAN_ADV = 406;
    public final static int MODE_GET_CHILDREN_JAPAN = 407;
    public final static int MODE_GET_CHILDREN_CHINA = 408;
    public final static int MODE_GET_CHILDREN_AMERICA = 409;

    public final static int MODE_GET_SERIES_BANNER = 101;
    public final static int MODE_GET_SERIES_LIVE = 102;
    public final static int MODE_GET_SERIES_SYN = 103;
    public final static int MODE_GET_SERIES_TRAILERS = 104;
    public final static int MODE_GET_SERIES_INTERIOR = 105;
    public final static int MODE_GET_SERIES_NET = 106;
    public final static int MODE_GET_SERIES_TVB = 107;
    public final static int MODE_GET_SERIES_AMERICAN = 108;
    public final static int MODE_GET_SERIES_KOREAN = 109;
    public final static int MODE_GET_SERIES_HATCHED = 110;

    public final static int MODE_GET_MOVE_BANNER = 201;
    public final static int MODE_GET_MOVE_LIVE = 202;
    public final static int MODE_GET_MOVE_FOCUS = 203;
    public final static int MODE_GET_MOVE_FLOWER = 204;
    public final static int MODE_GET_MOVE_CHINA = 205;
    public final static int MODE_GET_MOVE_AMERICA_ADV = 206;
    public final static int MODE_GET_MOVE_AMERICA = 207;
    public final static int MODE_GET_MOVE_GUIDE_ADV = 208;
    public final static int MODE_GET_MOVE_GUIDE = 209;
    /**
     * 210 is skipped, so the move block is 201–209 followed by 211–213.
     */
    public final static int MODE_GET_MOVE_HUAYI = 211;
    /**
     * The low operation codes come in adjacent pairs, with the _AVD variant one below the plain
     * one: 7/8, 9/10, 12/13, 16/17, 20/21, 23/24, 25/26 and 27/28.
     */
    public final static int MODE_GET_OPER_MOVE_AVD = 12;

    public final static int MODE_GET_OPER_MOVE = 13;

    public final static int MODE_GET_MOVE_BIG_ADV = 212;
    public final static int MODE_GET_MOVE_BIG = 213;

    public final static int MODE_GET_OPER_CHILDREN_AVD = 16;
    public final static int MODE_GET_OPER_CHILDREN = 17;

    public final static int MODE_GET_OPER_TASTE = 18;
    public final static int MODE_GET_OPER_DOCUMENTARY_AVD = 20;
    public final static int MODE_GET_OPER_DOCUMENTARY = 21;
    public final static int MODE_GET_OPER_BEAUTY_AVD = 23;
    public final static int MODE_GET_OPER_BEAUTY = 24;
    public final static int MODE_GET_OPER_SPOOF_AVD = 25;
    public final static int MODE_GET_OPER_SPOOF = 26;
    /**
     * Declared before MODE_GET_OPER_SPOOT_AVD, yet its value, 28, is one higher, which keeps the
     * _AVD-is-lower pairing.
     */
    public final static int MODE_GET_OPER_SPOOT = 28;
    public final static int MODE_GET_OPER_SPOOT_AVD = 27;
    public final static int MODE_GET_OPER_VARIETY_AVD = 9;
    public final static int MODE_GET_OPER_VARIETY = 10;
    public final static int MODE_GET_OPER_SERIES_AVD = 7;
    public final static int MODE_GET_OPER_SERIES = 8;

    public final static int MODE_GET_VARIETY_BANNER = 301;
    public final static int MODE_GET_VARIETY_LIVE = 302;
    public final static int MODE_GET_VARIETY_HOT = 303;
    public final static int MODE_GET_VARIETY_NET = 304;
    public final static int MODE_GET_VARIETY_PEOPLE = 305;
    public final static int MODE_GET_VARIETY_SHOW = 306;
    public final static int MODE_GET_VARIETY_COMEDY = 307;
    public final static int MODE_GET_VARIETY_ACCOMP = 308;
    public final static int MODE_GET_VARIETY_HATCH = 309;

    public final static int MODE_GET_GAME_LIVE = 602;
    public final static int MODE_GET_GAME_ANCHOR = 603;
    public final static int MODE_GET_GAME_HOT = 604;
    public final static int MODE_GET_GAME_RECOM = 605;

    public final static int MODE_GET_SPORT_LIVE = 702;
    public final static int MODE_GET_SPORT_CENTER = 703;
    public final static int MODE_GET_SPORT_BROCADDE = 704;
    public final static int MODE_GET_SPORT_CATE = 706;


    /**
     * Together with 501–504 declared above, these complete the contiguous 501–510 block.
     */
    public final static int MODE_GET_NEW_INTERNAL = 505;
    public final static int MODE_GET_NEW_INTERNATIONAL = 506;
    public final static int MODE_GET_NEW_SOCIETY = 507;
    public final static int MODE_GET_NEW_ECONOMICS = 508;
    public final static int MODE_GET_NEW_PARAMILITARY = 509;
    public final static int MODE_GET_NEW_HATCH = 510;

}
