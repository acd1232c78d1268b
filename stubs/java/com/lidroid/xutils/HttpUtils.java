/*
 * Replacement for xUtils 2's HttpUtils: written for this project from its callers, not the library's
 * code. Sends requests and downloads files over HttpURLConnection on a shared pool of daemon
 * threads; callbacks come on the main thread (see HttpHandler).
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
    private static ExecutorService pool = newPool(3);
    private final int timeout;

    public HttpUtils() {
        this(15 * 1000);
    }

    /** connTimeout in ms, used for connecting and for reading. */
    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /** Replaces the shared pool; requests already queued still run. */
    public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
        synchronized (HttpUtils.class) {
            pool.shutdown();
            pool = newPool(threadPoolSize);
        }
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    /** The body arrives as a String in ResponseInfo.result. */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        // There is no response cache, so every GET goes to the network, whereas xUtils 2 can
        // answer a repeated GET from its short-lived in-memory cache.
        return start(new HttpHandler<T>(method, url, params, null, false, timeout, callBack));
    }

    /** GETs url into the file target; autoResume asks for the rest of a partial file. autoRename is not used. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        return start(new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, target, autoResume, timeout, callBack));
    }

    private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
        synchronized (HttpUtils.class) {
            pool.execute(handler);
        }
        return handler;
    }

    private static ExecutorService newPool(int size) {
        return Executors.newFixedThreadPool(size, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "HttpUtils");
                t.setDaemon(true);
                return t;
            }
        });
    }
}
