/*
 * Static helpers for an Android video app. They convert between dp, px and sp using the shared
 * Constants.density and screen sizes. They query the system through MyApplication.context and hash
 * strings to hex MD5. They assemble signed play URLs and pick play, image and media files by type
 * priority. They map server history and collection records into model objects labelled by how many
 * days old they are, and convert live program records into SDK content and schedule objects.
 * Constants values and MyApplication.context must be set before the methods that read them run,
 * and the only mutable state is the click timestamp behind isFastDoubleClick.
 */
package com.nornezo.nongken.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nornezo.cores.WasuCore;
import com.nornezo.nongken.bean.CollectionJsonObj;
import com.nornezo.nongken.bean.Verification;
import com.nornezo.nongken.model.CollectDO;
import com.nornezo.nongken.model.LiveProgramDO;
import com.nornezo.nongken.model.PlayHistoryDO;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ContentDetail;
import com.nornezo.sdk.models.item.ContentPlayUrl;
import com.nornezo.sdk.models.item.ImageFile;
import com.nornezo.sdk.models.item.MediaFile;
import com.nornezo.sdk.models.item.PlayUrl;
import com.nornezo.sdk.models.item.Schedule;

import java.io.File;
import java.io.FileFilter;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class only has static methods, and lastClickTime is its one mutable field, so every caller
 * shares it.
 */
public class Tools {
    public static int dip2px(Context context, float dpValue) {
        final float scale = Constants.density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. With density
        // 1.5, 15 dp gives 22.5 + 0.5 = 23.0, so the result is 23 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = Constants.density;
        // Same rounding in the other direction. With density 1.5, 23 px gives 15.33 + 0.5 = 15.83,
        // which truncates to 15 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(float pxValue, float fontScale) {
        // fontScale is passed in rather than read from Constants. With fontScale 2.0, 31 px gives
        // 15.5 + 0.5 = 16.
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(float spValue, float fontScale) {
        // With fontScale 1.5, 11 sp gives 16.5 + 0.5 = 17.0, so the result is 17 px.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getNumCores() {
        try { // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {// Check if filename is "cpu", followed by a single digit
                    // The pattern allows exactly one digit after "cpu", so only cpu0 to cpu9 are
                    // counted. Entries such as cpufreq or cpu10 are ignored.
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }// Get directory listing of files that match the filter criteria
            // listFiles returns null if the directory cannot be listed. Reading length then
            // throws, and the catch below turns that into a count of 1.
            File[] files = dir.listFiles(new CpuFilter());
            // Return the number of cores (virtual CPU devices)
            return files.length;
        }
         catch (Exception e) {
            // Any failure while listing reports a single core, so callers always get a value of at
            // least 1.
            return 1;
        }
    }

    public static String getDeviceModel() {
        return "testplat";
    }

    public static String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) MyApplication.context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    public static double div(double v1, double v2) {
        return div(v1, v2, 10);
    }

    public static double div(double v1, double v2, int scale) {
        // A negative scale is rejected before any BigDecimal work is done.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString gives the short decimal form. For example, 0.1 becomes
        // exactly 0.1 instead of the long binary expansion that new BigDecimal(0.1) would hold.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Halves round up, so div(2, 3, 2) gives 0.67. A zero divisor throws ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static boolean isMobileNO(String mobiles) {
        // Null and empty input return false, so the regex is only applied to non-empty strings.
        if (mobiles == null || mobiles.equals("")) {
            return false;
        }
        // A match needs exactly 11 digits starting with 1. The second digit must be 3, 7 or 8 with
        // any third digit, or 5 followed by any digit except 4. So 15412345678 fails and
        // 15912345678 passes; the comma inside the class only excludes a comma, which \D already
        // excludes.
        Pattern p = Pattern.compile("^((1[378][0-9])|(15[^4,\\D]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static int getVolume() {
        AudioManager audioManager = (AudioManager) MyApplication.context.getSystemService(Context.AUDIO_SERVICE);
        // Reads the system stream, not the music stream, so media volume changes do not show up
        // here.
        return audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
    }

    // 我的界面广告位默认高度
    public static int getMyLinearH(Context context){
        // Two columns share the screen width minus 40 dp, and the height is 1.556 times one
        // column. With a 1080 px screen and density 3, (1080 - 120) / 2 = 480 wide, so 480 × 1.556
        // = 746.88, which is cast down to 746.
        int width = (Constants.screen_width - dip2px(context, 40)) / 2;
        return (int) (width * 1.556);
    }
    //我的界面广告位默认宽度
    public static int getMyLinearW(Context context){
        // Uses the same width formula as getMyLinearH, so the width and height stay in proportion.
        return (Constants.screen_width - dip2px(context, 40)) / 2;
    }
    //我的界面 底部按钮默认高度
    public static int getMySingleButtonrH(Context context){

        // With a 1920 px screen height and density 3, (1920 - 84) × 0.25 = 459 px.
        return (int) ((Constants.screen_height - dip2px(context, 28)) * 0.25);
    }

    public static int getMySingleButtonrW(Context context){
        return Constants.screen_width;
    }

    /**
     * Starts at 0, so the first call to isFastDoubleClick always returns false.
     */
    private static  long lastClickTime;//区分快速点击

    /**
     * Returns true when less than 600 ms have passed since the last accepted click. The timestamp
     * is only updated for accepted clicks, so taps at 0, 500 and 1000 ms give false, true and
     * false, because the third tap is measured against the tap at 0 ms.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 600) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isAppOnForeground() {
        // Returns whether one of the running processes of this app is in the foreground
        boolean isInForeground = false;
        ActivityManager activityManager = (ActivityManager) MyApplication.context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = MyApplication.context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The process name must equal the package name exactly, so processes named with a ":"
            // suffix never match. The loop stops at the first foreground match.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isInForeground = true;
                break;
            }
        }
        return isInForeground;
    }
    public static String MD5(String s) {
        // Lowercase hex digits, indexed by a 4-bit nibble value.
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        String str = null;
        try {
            // getBytes uses the platform default charset. A null s throws inside the try, so the
            // method prints the trace and returns null.
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str2[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is widened to a sign-extended int, so the & 0xf mask keeps only the
                // high nibble. For byte 0xAB (-85), >>> 4 gives 0x0FFFFFFA and masking gives 0xA,
                // which is 'a'. The next line takes 0xB, which is 'b'. The 16-byte digest becomes
                // 32 characters.
                str2[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str2[k++] = hexDigits[byte0 & 0xf];
            }
            // If MessageDigest throws, str stays null and that null is returned.
            str = new String(str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Same algorithm as MD5, except the table maps nibbles 10 to 15 to uppercase letters. Null
     * input also returns null here.
     */
    public static String MDUP5(String s) {// 大写十六进制
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        String str = null;
        try {
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str2[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str2[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str2[k++] = hexDigits[byte0 & 0xf];
            }
            str = new String(str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    //拼接播放参数
    public static String getPlayUrl(Context context, String url, String time, boolean istvs, String cid, String vid) {
        String play = "";
        // A null or empty url skips all work, and the empty string is returned.
        if(url!=null && !url.equals("")){
            try {
                if (time==null || "".equals(time)){
                    // When no time is given, the current time is formatted once. That same value
                    // feeds both the SDK parameters and the signature, so the two always agree.
                    time = TimeTools.getDateCompleteStr(System.currentTimeMillis());
                }
                java.net.URL parsedUrl = new java.net.URL(url);
                String path = url.substring(url.indexOf(parsedUrl.getHost())
                        + parsedUrl.getHost().length());
                // 直播与点播使用不同的私钥
                String key = Constants.SecureID;
                // Live playback signs with SecureLIVEID instead of SecureID. Using the wrong flag
                // produces a signature made with the other key.
                if (istvs) {
                    key = Constants.SecureLIVEID;
                }
//                播放地址sdk拼加参数(产品，时间戳)
                play = WasuCore.getPlayUrlParams(context,
                                                        url,//播放地址
                                                            "wasutv_player",//固定值
                                                            time);

                // The signature input is key, then time, then path, with no separators between
                // them. Changing this order changes the MD5.
                String signSource = key + time + path;
                // String.replace swaps every occurrence of the host in the SDK result. Host
                // h.example with time T and hash H becomes h.example/T/H, which puts the time and
                // signature in front of the path.
                play = play.replace(parsedUrl.getHost(),
                        parsedUrl.getHost() + "/" + time + "/"
                                + MD5(signSource));
                // These parameters are appended with a leading &, not ?, so they extend the query
                // string already present in the value returned by getPlayUrlParams.
                play = play + "&src=wasu.cn";//固定字段

                play = play + "&cid=" + cid;
                play = play + "&vid=" + vid;

                play = play + "&WS00001="+(Constants.wasu_channel+10000);//渠道常量+10000 作为cp渠道标识，用来识别客户端来源
                play = play + "&em=3";
                MyLog.Loge("解析播放地址：", play);
            } catch (MalformedURLException e) {
                // A malformed url leaves play at its previous value, which is "" because nothing
                // has been assigned yet at that point.
                e.printStackTrace();
            }
        }

        return play;

    }

    /**
     * 从连接中获取 播放的视频id
     * @param path
     * @return
     */
    public static String getVideoIdFromUrl(String path){
        // Takes the last "/" and everything after it, then strips the slash, so a/b/c.mp4 gives
        // c.mp4. Any query after that segment is kept. A path with no "/" makes lastIndexOf return
        // -1, and substring then throws StringIndexOutOfBoundsException.
        String str = path.substring(path.lastIndexOf("/"),path.length());
        str = str.replaceAll("/","");
        return str;
    }

    // 适配ListView的大小（高度）
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, and the layout params are left
        // unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs means MeasureSpec.UNSPECIFIED with size 0, so each row
            // reports its natural height.
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so there is one fewer divider than rows. Three rows of
        // 100 px with a 2 px divider give 300 + 2 × 2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    public static PlayUrl getPlayUrl(ContentPlayUrl contentPlayUrl) {
        PlayUrl playurl = null;
        // Entries are keyed by type, so when two entries share a type, the later one replaces the
        // earlier one.
        Map<String,PlayUrl> PlayUrlMap = new HashMap<>();
        List<PlayUrl> PlayUrls = contentPlayUrl.getPlayUrls();
        if (PlayUrls != null){
            for (int i = 0;i<PlayUrls.size();i++){
                PlayUrlMap.put(PlayUrls.get(i).getType(), PlayUrls.get(i));
            }
            //下面是检查是否包含指定类型,按优先级来获取
            if (PlayUrlMap.containsKey("IOS")){
                playurl = PlayUrlMap.get("IOS");
            } else if (PlayUrlMap.containsKey("IPHONE")){
                playurl = PlayUrlMap.get("IPHONE");
            } else if (PlayUrlMap.containsKey("H.265")){
                playurl = PlayUrlMap.get("H.265");
            } else if (PlayUrlMap.containsKey("TS")){
                playurl = PlayUrlMap.get("TS");
            }
        }
        return playurl;
    }

    public static ImageFile getImageUrl(List<ImageFile> ImageFiles, String type1, String type2, String type3) {
        //按 type1、type2、type3 的优先顺序选取
        ImageFile imageFile = null;
        Map<String,ImageFile> imageFileMap = new HashMap<>();
        // A null list throws here. When types repeat, the last file of a given type wins.
        for (int i = 0;i<ImageFiles.size();i++){
            imageFileMap.put(ImageFiles.get(i).getType(), ImageFiles.get(i));
        }
        // The three type arguments are tried in order. If none matches, null is returned.
        if (imageFileMap.containsKey(type1)){
            imageFile = imageFileMap.get(type1);
        } else if (imageFileMap.containsKey(type2)){
            imageFile = imageFileMap.get(type2);
        } else if (imageFileMap.containsKey(type3)){
            imageFile = imageFileMap.get(type3);
        }
        return imageFile;
    }

    /**
     * 选取合适的媒体文件
     * @param mediaFiles
     * @return
     */
    public static MediaFile findMediaFile(List<MediaFile> mediaFiles){
        MediaFile result = null;
        // Null or empty input returns null without building a map.
        if(mediaFiles!=null && !mediaFiles.isEmpty()){
            Map<String,MediaFile> mediaFileMap = new HashMap<>();
            int size = mediaFiles.size();
            for (int i = 0; i < size; i++) {
                mediaFileMap.put(mediaFiles.get(i).getType(),mediaFiles.get(i));
            }
            //下面是检查是否包含指定类型,按优先级来获取
            if (mediaFileMap.containsKey("H.265")){
                result = mediaFileMap.get("H.265");
            } else if (mediaFileMap.containsKey("IOS")){
                result = mediaFileMap.get("IOS");
            } else if (mediaFileMap.containsKey("IPHONE")){
                result = mediaFileMap.get("IPHONE");
            } else if (mediaFileMap.containsKey("TS")){
                result = mediaFileMap.get("TS");
            }
        }
        return result;
    }

    /**
     * 组网返回来的播放历史记录，按照一周内、今天、更早内划分
     */
    public static List<PlayHistoryDO> changeList(List<CollectionJsonObj> list) {
        // Today's date is computed once, so every record in one call is bucketed against the same
        // day.
        String mToday = TimeTools.getDateLong(System.currentTimeMillis());
        List<PlayHistoryDO> historyDOList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            CollectionJsonObj collectionJsonObj = list.get(i);
            // Records whose content type equals the live-broadcast label "直播" are dropped, so the
            // output can be shorter than the input.
            if (("直播").equals(collectionJsonObj.getContent_type())) {
                continue;
            }
            PlayHistoryDO playHistoryDO = new PlayHistoryDO();
            playHistoryDO.history_id = collectionJsonObj.getHistory_id();
            playHistoryDO.parent_folder_code = collectionJsonObj.getParent_content_id();
            playHistoryDO.cid = collectionJsonObj.getContent_id();
            playHistoryDO.name = collectionJsonObj.getContent_name();
            playHistoryDO.pic = collectionJsonObj.getIcon();
            playHistoryDO.folder_code = collectionJsonObj.getColumn_id();
            if (!TextUtils.isEmpty(collectionJsonObj.getContent_sequence()))
                playHistoryDO.episode = Integer.valueOf(collectionJsonObj.getContent_sequence());
            playHistoryDO.current_time = collectionJsonObj.getContent_progress();
            playHistoryDO.duration = collectionJsonObj.getContent_length();
            // createtime is parsed as a long. A null or non-numeric value throws, and there is no
            // catch in this method.
            playHistoryDO.time = Long.valueOf(collectionJsonObj.getCreatetime());
            playHistoryDO.type = collectionJsonObj.getContent_type();
            playHistoryDO.date_time = TimeTools.getDateLong(Long.valueOf(collectionJsonObj.getCreatetime()));
            // date_time first holds the formatted date so it can be compared, then it is
            // overwritten with a label. Zero days gives today (今天), 1 to 6 gives within a week
            // (一周内), and anything else, including 7 or a negative value, gives earlier (更早).
            int days = TimeTools.compareDate(playHistoryDO.date_time, mToday);
            if (days == 0) {
                playHistoryDO.date_time = "今天";
            } else if (days < 7 && days > 0) {
                playHistoryDO.date_time = "一周内";
            } else {
                playHistoryDO.date_time = "更早";
            }
            historyDOList.add(playHistoryDO);
        }
        return historyDOList;
    }

    /**
     * 组网返回来的收藏记录，按照一周内、今天、更早内划分
     *
     * @param list
     * @return
     */
    public static List<CollectDO> changeCollectionList(List<CollectionJsonObj> list) {
        // Same day-bucketing as changeList. However, no record is skipped, and the id comes from
        // getCollection_id.
        String mToday = TimeTools.getDateLong(System.currentTimeMillis());
        List<CollectDO> collectDOList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            CollectionJsonObj collectionJsonObj = list.get(i);
            CollectDO collectDO = new CollectDO();
            collectDO.collection_id = collectionJsonObj.getCollection_id();
            collectDO.parent_folder_code = collectionJsonObj.getParent_content_id();
            collectDO.cid = collectionJsonObj.getContent_id();
            collectDO.name = collectionJsonObj.getContent_name();
            collectDO.pic = collectionJsonObj.getIcon();
            collectDO.folder_code = collectionJsonObj.getColumn_id();
            if (!TextUtils.isEmpty(collectionJsonObj.getContent_sequence()))
                collectDO.episode = Integer.valueOf(collectionJsonObj.getContent_sequence());
            // The date string is only needed for compareDate. The label assigned next replaces it.
            collectDO.date_time = TimeTools.getDateLong(Long.valueOf(collectionJsonObj.getCreatetime()));
            int days = TimeTools.compareDate(collectDO.date_time, mToday);
            if (days == 0) {
                collectDO.date_time = "今天";
            } else if (days < 7 && days > 0) {
                collectDO.date_time = "一周内";
            } else {
                collectDO.date_time = "更早";
            }
            collectDO.time = Long.valueOf(collectionJsonObj.getCreatetime());
            collectDO.type = collectionJsonObj.getContent_type();
            collectDO.current_time = collectionJsonObj.getContent_progress();
            collectDO.duration = collectionJsonObj.getContent_length();
            collectDOList.add(collectDO);
        }
        return collectDOList;
    }


    public static int createID(Schedule item) {
        // Takes characters 4 to 7 of the begin date and the first four characters of the begin
        // time, and parses the joined 8 characters as one int. A leading zero is lost in the
        // value, and strings that are too short or not numeric throw.
        String date = item.getBegin_date().substring(4, 8);
        String beginTime = item.getBegin_time().substring(0, 4);
        return Integer.parseInt(date + beginTime);
    }

    public static int createID(LiveProgramDO program) {
        // Uses the same ID scheme as createID(Schedule), so a program and its converted Schedule
        // map to the same number.
        String date = program.beginDateString.substring(4, 8);
        String beginTime = program.beginTimeString.substring(0, 4);
        return Integer.parseInt(date + beginTime);
    }

    /**
     * LiveProgramDO 节目转换为 Content
     *
     * @param program
     * @return
     */
    public static Content changeToContent(LiveProgramDO program) {
        Content content = new Content();
        content.setCode(program.code);
        // The content name comes from the station name, while changeToSchedule takes its name from
        // nameSchedule.
        content.setName(program.nameTVStation);
        content.setType(program.type);
        content.setUrl(program.url);
        content.setTags(program.tags);
        content.setFolder_code(program.folderID);
        return content;
    }

    /**
     * LiveProgramDO 转化为 Schedule
     *
     * @param program
     * @return
     */
    public static Schedule changeToSchedule(LiveProgramDO program) {
        Schedule schedule = new Schedule();
        // Begin date and time are copied unchanged, so createID gives the same value for the
        // program and the resulting Schedule.
        schedule.setBegin_date(program.beginDateString);
        schedule.setBegin_time(program.beginTimeString);
        schedule.setDescrition(program.description);
        schedule.setDuration(program.duration);
        schedule.setName(program.nameSchedule);
        return schedule;

    }

    //点播直播状态 
    public static int getPlayState(LiveProgramDO program) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // Only hour and minute of the current day are used, so the comparison ignores the
        // program's date.
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int min = mCalendar.get(Calendar.MINUTE);
        String beginTime = program.beginTimeString;
        String hours = beginTime.substring(0, 2);
        String minute = beginTime.substring(2, 4);
        //转换为秒为单位
        int begin = (Integer.valueOf(hours) * 60 + Integer.valueOf(minute)) * 60;
        // Duration is parsed as an int and added to seconds, so it is treated as seconds.
        int duration = Integer.valueOf(program.duration);
        int nowT = (hour * 60 + min) * 60;
        int state = 0;

        //0 正在播放  1未播放  -1放完了
        if (nowT < begin) {//未播
            state = 1;
        } else if (begin + duration < nowT) {//播完了
            state = -1;
        } else if (begin < nowT && (begin + duration) > nowT) {//正在播
            state = 0;
        }
        return state;
    }

    /**
     * 获取meta_data中metaKey对应的值
     *
     */
    public static String getMetaValue(Context context, String metaKey) {
        String value = null;
        // Null context or null key returns null without touching PackageManager.
        if (context != null && metaKey != null) {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = null;
                if (ai != null) {
                    metaData = ai.metaData;
                }
                if (null != metaData) {
                    // Bundle.getString returns null when the key is absent or holds a non-String
                    // value. Numeric meta-data therefore comes back as null.
                    value = metaData.getString(metaKey);
                }
            } catch (PackageManager.NameNotFoundException e) {

            }
        }
        return value;
    }

    public static String getChannelName(String channel_id){
        // Each literal calls equals, so a null channel_id is tolerated. Any unmatched id,
        // including null, falls through to "".
        return  "wasu".equals(channel_id) ? "下载服务器" : "jkxiaomi".equals(channel_id) ? "小米" : "wandoujia".equals(channel_id) ? "豌豆荚" : "jk360open".equals(channel_id) ? "360" : "baiduapp".equals(channel_id) ? "百度" : "yingyongbao".equals(channel_id) ? "应用宝" : "jifeng".equals(channel_id) ? "机锋" : "googleplay".equals(channel_id) ? "谷歌" :
                "mumayi".equals(channel_id) ? "木蚂蚁" : "eoe".equals(channel_id) ? "eoe" : "liqucn".equals(channel_id) ? "历趣" : "jinli".equals(channel_id) ? "金立" : "liantong".equals(channel_id) ? "联通" : "lenovomm".equals(channel_id) ? "乐商店" : "huawei".equals(channel_id) ? "华为" : "appchina".equals(channel_id) ? "AppChina应用汇" :
                        "nduoa".equals(channel_id) ? "N多市场" : "taobao".equals(channel_id) ? "淘宝" : "aliyun".equals(channel_id) ? "阿里云" : "kupai".equals(channel_id) ? "酷派" : "anzhi".equals(channel_id) ? "安智" : "oppo".equals(channel_id) ? "oppo" : "meizu".equals(channel_id) ? "魅族" : "sougousz".equals(channel_id) ? "搜狗" : "maopao".equals(channel_id) ? "冒泡社区" :
                                "samsung".equals(channel_id) ? "三星" : "yidongmm".equals(channel_id) ? "移动" : "ppzs".equals(channel_id) ? "PP助手" : "qingning".equals(channel_id) ? "青柠" : "tysc".equals(channel_id) ? "电信" : "zhushou91".equals(channel_id) ? "91助手" : "g3".equals(channel_id) ? "G3" : "";
    }

    /**
     * 判断app是否在前台
     *
     * @param activity
     * @return
     */
    public static boolean isAppOnForeground(Context activity) {
        String packageName = activity.getApplicationContext().getPackageName();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is requested. The app counts as foreground when that task's top
        // activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            //应用程序位于堆栈的顶层
            if (packageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取folder_code
     *
     * @param contentDetail
     * @return
     */
    public static String getFolderCode(ContentDetail contentDetail) {
        // A null detail and a detail with neither code both give "", so callers never receive null
        // here.
        if (contentDetail == null) {
            return "";
        }
        // The reference code wins unless it is empty or "0"; only then are the folder codes used.
        if (!TextUtils.isEmpty(contentDetail.getRefCode()) && !"0".equals(contentDetail.getRefCode())) {
            return contentDetail.getRefCode();
        } else if (!TextUtils.isEmpty(contentDetail.getFolder_codes())) {
            // Folder codes longer than 8 characters are treated as a comma list, and only the
            // first element is returned. For 12345678,23456789 the result is 12345678, while a
            // code of 8 characters or fewer is returned whole.
            if (contentDetail.getFolder_codes().length() > 8) {
                return StringUtils.splitStringBySymbol(contentDetail.getFolder_codes(), ",")[0];
            } else {
                return contentDetail.getFolder_codes();
            }
        } else {
            return "";
        }
    }


    public static Verification getVerification(){
        Verification verification  =  new Verification();
        verification.setApp_key("YOUR_APP_KEY");
        verification.setApp_secret("YOUR_APP_SECRET");
        verification.setTimestamp();
        verification.setOpenId(Constants.openId);
        verification.setSrouce(2);
        verification.setUser_id(0);
        // The hash code is set last, after the timestamp and identity fields are in place.
        verification.setHashcode();
        return verification;
    }

    public static String getRealPlayUrl(String url, String channel_id, String ticket,String content_id , String subcontent_id) {
        // The same fields are built twice. The & form becomes the visible query, and the # form is
        // only hashed into AuthInfo.
        String authQuery = Tools.getAuthInfo("&", channel_id, ticket, content_id,subcontent_id);
        String signedAuthInfo = Tools.getAuthInfo("#", channel_id, ticket,content_id,subcontent_id);
        String authInfo_md5 = StringUtils.md5(signedAuthInfo);
        try {
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?") + 1);
            } else {
                url = url + "?";
            }
        } catch (Exception e) {

        }

        StringBuffer sb = new StringBuffer();
        sb.append(url);
        // authQuery starts with f=1, with no leading separator, so it follows the "?" directly.
        // The result looks like ...?f=1&t=...&AuthInfo=<md5>.
        sb.append(authQuery);
        sb.append("&AuthInfo=");
        sb.append(authInfo_md5);
        return sb.toString();
    }

    public static String getAuthInfo(String split, String channel_id,String ticket,String content_id,String subcontent_id) {
        StringBuffer sb = new StringBuffer();
        // The fields always come in this fixed order, joined by split. Reordering them changes the
        // # string and therefore the AuthInfo hash.
        sb.append("f=");
        sb.append("1");
        sb.append(split + "t=");
        // The timestamp is in whole seconds, taken at the moment of each call.
        sb.append(System.currentTimeMillis() / 1000);
        sb.append(split + "channel_id=");
        sb.append(channel_id);
        sb.append(split + "app_id=");
        sb.append(MyApplication.context.getPackageName());
        sb.append(split + "ticket=");
        sb.append(ticket);
        sb.append(split + "username=");
        sb.append(Constants.phone);
        sb.append(split + "content_id=");
        sb.append(content_id);
        sb.append(split + "subcontent_id=");
        sb.append(subcontent_id);
        sb.append(split + "refer=");
        sb.append(Constants.PROVINCE_CHANNEL);
        sb.append(split + "v=");
        sb.append(Constants.versionName);
        return sb.toString();
    }
}
