/*
 * Replacement for xUtils 2's HttpHandler: written for this project from its callers, not the
 * library's code. One request over HttpURLConnection, run on HttpUtils' pool; its callbacks are
 * posted to the main thread. cancel() stops it: no onSuccess/onFailure/onLoading is delivered after
 * it, onCancelled is.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final File target;
    private final boolean autoResume;
    private final int timeout;
    private final RequestCallBack<T> callBack;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile HttpURLConnection conn;

    /** target null: the body is delivered as a String; else it is written to that file. */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, String target,
                       boolean autoResume, int timeout, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target == null ? null : new File(target);
        this.autoResume = autoResume;
        this.timeout = timeout;
        this.callBack = callBack;
    }

    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        HttpURLConnection c = conn;
        if (c != null) {
            try {
                c.disconnect();
            } catch (RuntimeException ignored) {
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onCancelled();
            }
        });
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            conn = c;
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setRequestMethod(method.name());
            long have = target != null && autoResume && target.isFile() ? target.length() : 0;
            if (have > 0) {
                c.setRequestProperty("Range", "bytes=" + have + "-");
            }
            HttpEntity entity = params == null ? null : params.bodyEntity;
            if (params != null) {
                for (String[] h : params.headers) {
                    c.addRequestProperty(h[0], h[1]);
                }
            }
            if (entity != null) {
                if (c.getRequestProperty("Content-Type") == null && entity.getContentType() != null) {
                    c.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                c.setDoOutput(true);
                OutputStream out = c.getOutputStream();
                // The body is sent with no progress callbacks, whereas xUtils reports upload
                // progress through onLoading with isUploading true.
                copy(entity.getContent(), out, 0, 0);
            }
            int code = c.getResponseCode();
            if (code == 416 && have > 0) {  // the file is already whole
                success(target);
                return;
            }
            if (code < 200 || code >= 300) {
                fail(new HttpException(c.getResponseMessage(), null));
                return;
            }
            boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            long total = c.getContentLengthLong();
            if (target != null) {
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
            }
            OutputStream out = target == null ? new ByteArrayOutputStream() : new FileOutputStream(target, append);
            if (!copy(c.getInputStream(), out, total < 0 || !append ? total : total + have, append ? have : 0)) {
                return;
            }
            if (target != null) {
                success(target);
            } else {
                String type = c.getContentType();
                int i = type == null ? -1 : type.toLowerCase().indexOf("charset=");
                String charset = i < 0 ? "UTF-8" : type.substring(i + 8).split(";")[0].replace("\"", "").trim();
                success(((ByteArrayOutputStream) out).toString(charset));
            }
        } catch (Exception e) {
            if (!cancelled) {
                // A failure is reported at once, whereas xUtils' handler first retries failed
                // requests through its retry handler.
                fail(new HttpException(e.getMessage(), e));
            }
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    /** Copies in to out and closes both; reports onLoading unless total is 0 (the upload). False if cancelled. */
    private boolean copy(InputStream in, OutputStream out, final long total, long current) throws Exception {
        try {
            byte[] buf = new byte[8192];
            long last = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                if (cancelled) {
                    return false;
                }
                out.write(buf, 0, n);
                current += n;
                // Progress goes out at most every 200 ms, a fixed interval, whereas xUtils'
                // handler takes the interval from the callback's rate, which defaults to 1000 ms.
                if (total != 0 && SystemClock.uptimeMillis() - last >= 200) {
                    last = SystemClock.uptimeMillis();
                    loading(total, current);
                }
            }
            if (total != 0) {
                loading(total, current);
            }
            return !cancelled;
        } finally {
            in.close();
            out.close();
        }
    }

    private void loading(final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void success(Object result) {
        final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private void fail(final HttpException e) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }

    /** Delivers r on the main thread unless the request was cancelled by then. */
    private void post(final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    r.run();
                }
            }
        });
    }
}
