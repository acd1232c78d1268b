/*
 * Writes a crash report and then passes the exception on. init must run before any crash: it sets
 * the context and log directory that writeReport uses, and it installs this single instance as the
 * process-wide default handler while remembering the handler it replaces. uncaughtException writes
 * first and forwards second, so the report exists even if the forwarded handler ends the process.
 */
package com.nornezo.nongken.sys;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃处理：未捕获异常时在给定的日志目录写一份崩溃报告（时间、版本、设备、堆栈），
 * 然后交给安装前的默认处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    /**
     * Created eagerly, so every init works on the same object and installed persists between
     * calls.
     */
    private static final CrashHandler instance = new CrashHandler();

    private Context context;
    private String logDir;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private boolean installed;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context, String logDir) {
        this.context = context;
        this.logDir = logDir;
        // The previous handler is taken on the first init only: a later init in the same process
        // (a new Application under a test host) would find a handler that leads back here.
        if (!installed) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            installed = true;
        }
        // Installed on every init, so a later call also puts this handler back if something else
        // replaced it.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        writeReport(thread, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void writeReport(Thread thread, Throwable ex) {
        // Locale.US keeps the digits ASCII whatever the device locale, so the yyyyMMdd-HHmmss
        // names sort by time.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        File file = new File(logDir, "crash-" + time + ".log");
        PrintWriter out = null;
        try {
            out = new PrintWriter(new FileWriter(file));
            out.println("time=" + time);
            // The version lookup has its own try, so a failure there costs only the version lines,
            // not the report.
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                out.println("versionName=" + pi.versionName);
                out.println("versionCode=" + pi.versionCode);
            } catch (Exception e) {
                out.println("version=unknown");
            }
            out.println("model=" + Build.MANUFACTURER + " " + Build.MODEL);
            out.println("android=" + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")");
            out.println("thread=" + thread.getName());
            ex.printStackTrace(out);
        } catch (Exception e) {
            // A missing directory or an unwritable file ends up here; the failure is only logged,
            // and uncaughtException still forwards the exception.
            Log.e(TAG, "crash report not written: " + file, e);
        } finally {
            // Closing flushes the PrintWriter; without it the buffered report could be lost.
            if (out != null) {
                out.close();
            }
        }
    }
}
