package com.nornezo.nongken.ui.activity;

/**
 * 活动 Banner 网页：加载 extra "url"，标题为 extra "name"
 */
public class BannerWebActivity extends WebActivity {

    @Override
    protected String getTitleKey() {
        return "name";
    }

    @Override
    public int getPanelID() {
        return 24;
    }
}
