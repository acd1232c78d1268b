/*
 * Displays either a remote page or an HTML string in one WebView. The title comes from the extra
 * named by getTitleKey, so a subclass can read it under another key. A url extra takes priority
 * over data; with neither, the screen finishes at once.
 */
package com.nornezo.nongken.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;

/**
 * 网页页面：加载 extra "url"，或以 extra "title" 为标题显示 extra "data" 中的 HTML
 */
public class WebActivity extends RootActivity {

    @ViewInject(R.id.top_img_back)
    ImageView top_img_back;
    @ViewInject(R.id.top_img_search)
    ImageView top_img_search;
    @ViewInject(R.id.tv_tite)
    TextView tv_tite;
    @ViewInject(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewUtils.inject(this);
        top_img_search.setVisibility(View.GONE);
        top_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PopView(null);
            }
        });
        // JavaScript is off by default in WebView, so it is turned on here; a plain WebViewClient
        // keeps link navigation inside this WebView instead of handing it to a browser.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        tv_tite.setText(getIntent().getStringExtra(getTitleKey()));
        String url = getIntent().getStringExtra("url");
        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        } else if (!TextUtils.isEmpty(data)) {
            // No base URL is given, so relative links in the HTML have nothing to resolve against.
            webview.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        } else {
            finish();
        }
    }

    /**
     * 标题所在的 extra 名称
     */
    protected String getTitleKey() {
        return "title";
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // 网页有历史时返回键先后退网页
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            // Without history, back returns false like any other key.
            webview.goBack();
            return true;
        }
        return false;
    }

    @Override
    public int getPanelID() {
        return PanelInfo.IID_ACTIVITY_WEB;
    }
}
