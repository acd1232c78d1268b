/*
 * Sets up the process when the Android application object is created: it installs multidex,
 * registers the exception and crash handlers, copies device, package and screen data into static
 * fields of Constants, sizes the HTTP thread pool, and starts the image, speech, statistics,
 * data-report and push libraries. The static context field exposes the instance and its two
 * caches. One cache is an in-memory LruCache of lists keyed by string; the other keeps one
 * serialized object per key in a private file. clearCache deletes files-directory entries last
 * modified before the call.
 */
package com.nornezo.nongken.sys;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.util.LruCache;
import android.telephony.TelephonyManager;

import com.baidu.android.pushservice.PushManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.iflytek.cloud.SpeechUtility;
import com.nornezo.nongken.utils.ImageConfigConstants;
import com.nornezo.nongken.utils.MemoryMgr;
import com.nornezo.nongken.utils.MyLog;
import com.nornezo.nongken.utils.StatisticsTools;
import com.nornezo.nongken.utils.StoragePreference;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.nongken.utils.Util;
import com.nornezo.sdk.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import shared.local.data.AppConfig;

/*
所有应用的基础类，设置一些共用参数，全局类
 */
public class MyApplication extends MultiDexApplication {

    private static String TAG = "MyApplication";
    public static MyApplication context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other steps because SpeechUtility and AppConfig receive this field,
        // and initCrashHandler passes it to Util.getCacheDir.
        context = this;
        // 程序异常信息捕捉
        Thread.setDefaultUncaughtExceptionHandler(VAAppException
                .getAppExceptionHandler());
        // 初始化LruCache
        initLruCache();

        // 控制台日志输出
        LogUtil.isDebug = false;
        // 初始化异常处理句柄
        initCrashHandler();

        Constants.phone_brand = Build.BRAND;
        PackageManager pm = this.getPackageManager();
        PackageInfo pinfo = null;
        try {
            pinfo = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        try {
            pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SpeechUtility.createUtility(context, "appid=<IFLYTEK_APP_ID>");
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        Constants.androidId = tm.getDeviceId();
        Constants.imsi = tm.getSubscriberId();
        Constants.imei = tm.getDeviceId();
        WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        Constants.mac = info.getMacAddress();
        Constants.versionCode = pinfo.versionCode;
        Constants.versionName = pinfo.versionName;
        Constants.screen_width = getResources().getDisplayMetrics().widthPixels;
        Constants.screen_height = getResources().getDisplayMetrics().heightPixels;
        Constants.density = getResources().getDisplayMetrics().density;
        Constants.scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // 文件缓存默认路径
        if (MemoryMgr.checkSDCard()) {
            // getExternalFilesDir(null) is the app's own directory on external storage, and the
            // trailing slash lets callers append a file name. When the SD card check fails,
            // Constants.baseUrl keeps its earlier value.
            Constants.baseUrl = this.getExternalFilesDir(null).toString() + "/";
            MyLog.i("## Dir for Download video ## " + Constants.baseUrl);
        }
        // 设置HttpUtils的参数
        String threadCount = StoragePreference.ShareInstance().get("thread_count");
        // A missing or empty preference falls back to five request threads, while a stored "3"
        // sizes the pool to 3. Text that is not a whole number makes Integer.parseInt throw
        // NumberFormatException.
        if (threadCount != null && !threadCount.equals("")) {
            int count = Integer.parseInt(threadCount);
            Constants.httpUtils.configRequestThreadPoolSize(count);
        } else {
            Constants.httpUtils.configRequestThreadPoolSize(5);
        }
        // 设置蒲公英Sdk
        StatisticsTools.sendPgy(this);
        //初始化fresco
        Fresco.initialize(getApplicationContext(), ImageConfigConstants.getImagePipelineConfig(getApplicationContext()));
        // 初始化 数据上报sdk
        AppConfig.setDebug(true);
        // The channel ID comes from the manifest meta-data, and the name is derived from it. Both
        // must be set before AppConfig.instance below, which receives them.
        Constants.channelId = Tools.getMetaValue(this, "UMENG_CHANNEL");
        Constants.channelName = Tools.getChannelName(Constants.channelId);
        AppConfig.instance(context, IDsDefine.LAUNCHER_ROOT, Constants.channelId, Constants.channelName);
        // 启动推送服务
        PushManager.startWork(getApplicationContext(), 0, Tools.getMetaValue(this, "api_key"));

    }

    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes from secondary dex files can load
        // before any onCreate step uses them.
        MultiDex.install(this);
    }

    private void initCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext(), Util.getCacheDir(context, "log").getAbsolutePath());
    }

    //----------------以下为内存缓存文件管理代码------------------------//
    private LruCache<String, List<?>> mLruCache;
    /**
     * Read once, when the instance is built. totalMemory is the heap the runtime holds at that
     * moment, not its maximum.
     */
    private int mTotalSize = (int) Runtime.getRuntime().totalMemory();

    private void initLruCache() {
        // maxSize is one fifth of that figure. With a 20 MB heap this is 4,194,304, and because of
        // sizeOf below it counts lists, not bytes.
        mLruCache = new LruCache<String, List<?>>(mTotalSize / 5) {
            //条目被移除时调用
            @Override
            protected void entryRemoved(boolean evicted, String key, List<?> oldValue,
                                        List<?> newValue) {
                //默认情况是什么也没做！！！
                super.entryRemoved(evicted, key, oldValue, newValue);
                // evicted is true only when the cache drops an entry to stay within its limit. put
                // over an existing key or remove leaves the old list intact. The list is the
                // cache's own copy (setMemCache and getMemCache copy), so no caller's list empties.
                if (evicted && oldValue != null) {
                    //当清除缓存时，立马将内存中的空间也清空
                    oldValue.clear();
                }
            }

            //返回缓存的大小
            @Override
            protected int sizeOf(String key, List<?> value) {
                // The base implementation counts every entry as 1, whatever the list's length.
                return super.sizeOf(key, value);
            }
        };
    }

    public void setMemCache(String key, List<?> value) {
        // The cache keeps its own copy, so later changes to the caller's list do not reach it. A
        // null value makes the ArrayList constructor throw NullPointerException.
        mLruCache.put(key, new ArrayList<Object>(value));
    }

    public List<?> getMemCache(String key) {
        // Returns null on a miss. A hit is copied, so the caller can change the result freely, and
        // the get marks the entry most recently used.
        List<?> value = mLruCache.get(key);
        return value == null ? null : new ArrayList<Object>(value);
    }

    /**
     * Writes one object to a private file named by key, replacing any earlier file with that name.
     * Any exception yields false, for example a key containing a path separator or an object graph
     * that holds something not Serializable.
     */
    public boolean setFileCache(String key, Serializable value) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        boolean result = false;
        try {
            fos = openFileOutput(key, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            //将我们的对象序列化到文件里
            oos.writeObject(value);
            oos.flush();
            result = true;
        } catch (Exception e) {
            result = false;
        } finally {
            try {
                // A stream is still null here if opening failed. The empty catches absorb that
                // NullPointerException as well as any close error.
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return result;
    }

    public Serializable getFileCache(String key) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Serializable data = null;
        if (!isExistDataCache(key)) {
            return null;
        }
        try {
            fis = openFileInput(key);
            ois = new ObjectInputStream(fis);
            // Any failure leaves data null. A deleted InvalidClassException file makes the next
            // call return null straight from the existence check.
            data = (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            // 类版本不兼容时删除旧缓存文件
            if (e instanceof InvalidClassException) {
                final File cacheFile = getFileStreamPath(key);
                cacheFile.delete();
            }
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return data;
    }

    //判断缓存是否存在
    private boolean isExistDataCache(String cachefile) {
        boolean exist = false;
        File data = getFileStreamPath(cachefile);
        if (data.exists()) {
            exist = true;
        }
        return exist;
    }

    /**
     * 清除缓存目录
     *
     * @param dir     目录
     * @param curTime 当前系统时间
     */
    private void clearCache(File dir, long curTime) {
        if (dir == null || !dir.isDirectory()) return;
        try {
            for (File file : dir.listFiles()) {
                // A subdirectory is walked first and then compared itself. File.delete removes
                // only an empty directory, so one still holding newer files stays.
                if (file.isDirectory())
                    clearCache(file, curTime);
                if (file.lastModified() < curTime)
                    file.delete();
            }
        } catch (Exception e) {
        }

    }

    /**
     * 清除本地缓存
     */

    public void clearCache() {
        // With the current time as the cutoff, every entry modified before this call is removed,
        // including the files written by setFileCache.
        clearCache(this.getFilesDir(), System.currentTimeMillis());
    }

}
