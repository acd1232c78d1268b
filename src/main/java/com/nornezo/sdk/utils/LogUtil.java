/*
 * A single global debug flag, public and mutable, that starts as true.
 */
package com.nornezo.sdk.utils;

/**
 * 日志开关 of the SDK.
 */
public class LogUtil {
    public static boolean isDebug = true;
}
