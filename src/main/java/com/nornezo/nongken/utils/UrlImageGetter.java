/*
 * Keeps the TextView and the Context passed to its constructor in final fields for the lifetime of
 * the object.
 */
package com.nornezo.nongken.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * 新闻正文图片加载器。The news page only constructs it and keeps it in a field; nothing calls
 * it yet, so it holds just the text view and context it is given.
 */
public class UrlImageGetter {

    private final TextView textView;
    private final Context context;

    public UrlImageGetter(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }
}
