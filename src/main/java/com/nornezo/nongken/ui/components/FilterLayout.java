package com.nornezo.nongken.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornezo.nongken.R;

/**
 * One row of filter choices (sort, type, area, year) that scrolls sideways. One choice is
 * selected; tapping another selects it and reports its text.
 */
public class FilterLayout extends HorizontalScrollView {
    private LinearLayout row;
    private OnFilterClickListener listener;

    public FilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setData(String[] items, int selectedIndex) {
        row.removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (int i = 0; i < items.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(items[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(getResources().getColorStateList(R.color.selector_red_gray));
            tv.setSelected(i == selectedIndex);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < row.getChildCount(); j++) {
                        row.getChildAt(j).setSelected(row.getChildAt(j) == v);
                    }
                    if (listener != null) {
                        listener.onClick(((TextView) v).getText().toString());
                    }
                }
            });
            row.addView(tv);
        }
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.listener = listener;
    }

    /** Receives the text of the tapped choice. */
    public interface OnFilterClickListener {
        void onClick(String value);
    }
}
