/*
 * Replacement for xUtils 2's RequestCallBack: written for this project from its callers, not the
 * library's code. HttpUtils calls these on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public void onStart() {
    }

    /** total is -1 when the server sends no length. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public void onCancelled() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** msg is the HTTP reason phrase (e.g. "Forbidden") for a non-2xx answer, else the error text. */
    public abstract void onFailure(HttpException error, String msg);
}
