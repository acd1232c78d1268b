package com.nornezo.nongken.utils;

import android.graphics.Bitmap;

import com.nornezo.nongken.sys.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载与保存：取得网络图片的输入流，把位图存为本地文件（启动广告图）。
 */
public class BitmapHelper {

    /**
     * HTTP GET of the image. Returns null when the server answers other than 200.
     */
    public static InputStream getImageStream(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }

    /**
     * Writes the bitmap as PNG into the app's files folder, replacing the previous one, and
     * returns the file's path.
     */
    public static String convertBitmapToPic(Bitmap bm) throws IOException {
        File file = new File(MyApplication.context.getFilesDir(), "ad_img.png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
