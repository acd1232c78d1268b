/*
 * Replacement for xUtils 2's ResponseInfo: written for this project from its callers, not the
 * library's code. Carries the result of a request: the body text, or the downloaded File.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    /**
     * Only the result is carried, whereas xUtils' ResponseInfo also gives the status code and
     * response headers.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
