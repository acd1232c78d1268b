/*
 * Shows short toasts through MyApplication.context, so no Activity is needed. That field must be
 * set before the first call.
 */
package com.nornezo.nongken.utils;

import android.widget.Toast;

import com.nornezo.nongken.sys.MyApplication;

/**
 * 提示信息：通过应用上下文弹出短 Toast（须在主线程调用）。
 */
public class ShowMessage {

    public static void TostMsg(String text) {
        Toast.makeText(MyApplication.context, text, Toast.LENGTH_SHORT).show();
    }

    public static void TostMsg(int resId) {
        Toast.makeText(MyApplication.context, resId, Toast.LENGTH_SHORT).show();
    }
}
