/*
 * Builds a title-less dialog whose content is a vertically centred spinner with an optional
 * message underneath. It does not show the dialog; the caller calls show() and later dismiss().
 */
package com.nornezo.nongken.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 对话框工具：加载中（转圈）对话框。
 */
public class DialogUtils {

    /**
     * A modal dialog with a spinner, and the message under it when msg is not empty.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp is converted to pixels with the screen density and truncated to an int. For
        // example, density 2.75 gives 44 px of padding on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(context);
            text.setText(msg);
            layout.addView(text);
        }
        Dialog dialog = new Dialog(context);
        // This must run before setContentView, because a window feature can only be requested
        // before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }
}
