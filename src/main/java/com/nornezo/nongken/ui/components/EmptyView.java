package com.nornezo.nongken.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornezo.nongken.R;

/**
 * Placeholder shown instead of a list when there is no data or the request failed: an image, a
 * text and a retry hint. The whole view is clickable; callers set its click listener to retry.
 */
public class EmptyView extends LinearLayout {
    private ImageView img_empty;
    private TextView desc_empty;
    private TextView btn_empty;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.empty_view, this);
        img_empty = (ImageView) findViewById(R.id.component_empty_img);
        desc_empty = (TextView) findViewById(R.id.component_empty_desc);
        btn_empty = (TextView) findViewById(R.id.component_empty_btn);
    }

    public void setImg_empty(int resId) {
        img_empty.setImageResource(resId);
    }

    public void setDesc_empty(String text) {
        desc_empty.setText(text);
    }

    public void setIsVisibilityBtn(boolean visible) {
        btn_empty.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
