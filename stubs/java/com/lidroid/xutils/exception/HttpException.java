/*
 * Replacement for xUtils 2's HttpException: written for this project from its callers, not the
 * library's code. Handed to RequestCallBack.onFailure with the reason phrase or error text.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
