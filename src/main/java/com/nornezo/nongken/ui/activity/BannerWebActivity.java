/*
 * Reuses WebActivity unchanged, except that the page title is read from the "name" extra and the
 * panel id differs.
 */
package com.nornezo.nongken.ui.activity;

import com.nornezo.nongken.panel.PanelInfo;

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
        return PanelInfo.IID_ACTIVITY_BANNERWEB;
    }
}
