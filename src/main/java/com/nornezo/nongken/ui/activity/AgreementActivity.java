/*
 * Shows the user agreement screen: it drops the window title, locks portrait, binds the header
 * views, sets the page title and hides the search icon, and pops the panel when the back icon is
 * tapped.
 */
package com.nornezo.nongken.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;

/**
 * 用户协议页面，文本来自 R.string.agreement_text
 */
public class AgreementActivity extends RootActivity {

    @ViewInject(R.id.top_img_back)
    ImageView top_img_back;
    @ViewInject(R.id.top_img_search)
    ImageView top_img_search;
    @ViewInject(R.id.tv_tite)
    TextView tv_tite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, which is why it sits between super.onCreate
        // and the layout; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_agreement);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewUtils.inject(this);
        tv_tite.setText("用户协议");
        top_img_search.setVisibility(View.GONE);
        top_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PopView(null);
            }
        });
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key, back included, unhandled here.
        return false;
    }

    @Override
    public int getPanelID() {
        return PanelInfo.IID_ACTIVITY_AGREEMENT;
    }
}
