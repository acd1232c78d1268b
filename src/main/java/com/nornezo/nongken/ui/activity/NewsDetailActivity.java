/*
 * Shows one news category by hosting a NewsDetialFragment built from the launch extras. onCreate
 * reads categoryCode, categoryName and folderCode from the Intent. initView then puts categoryName
 * in the title bar, hides search, wires the back arrow to PanelManage.PopView and adds the
 * fragment. Without extras, only the bare layout appears.
 */
package com.nornezo.nongken.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.nornezo.nongken.ui.fragemnt.NewsDetialFragment;

public class NewsDetailActivity extends RootFragmentActivity {

    @ViewInject(R.id.top_img_back)
    ImageView top_img_back;
    @ViewInject(R.id.top_img_search)
    ImageView top_img_search;
    @ViewInject(R.id.tv_tite)
    TextView tv_tite;

    private String categoryCode;
    private String categoryName;
    private String folderCode;
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the activity_category_more layout; the fragment goes into its more_framelayout
        // container.
        setContentView(R.layout.activity_category_more);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewUtils.inject(this);
        getBundle(getIntent());
    }

    private void getBundle(Intent intent) {
        Bundle bd = intent.getExtras();
        // With no extras, initView is skipped entirely, so there is no title, no back-arrow
        // listener and no fragment. A missing single key only leaves that field null.
        if (bd != null) {
            categoryCode = bd.getString("categoryCode");
            categoryName = bd.getString("categoryName");
            folderCode = bd.getString("folderCode");
            initView();
        }
    }

    private void initView() {
        top_img_search.setVisibility(View.GONE);
        tv_tite.setText(categoryName);
        top_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PopView(null);
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // categoryCode and folderCode go to the fragment; categoryName is used only for the title.
        fragment = NewsDetialFragment.newInstance(categoryCode, folderCode);
        transaction.add(R.id.more_framelayout, fragment);
        transaction.show(fragment);
        // commit schedules the transaction, so the fragment is attached on a later main-thread
        // pass, not before initView returns.
        transaction.commit();
    }

    @Override
    public int getPanelID() {
        return PanelInfo.ID_ACTIVITY_NEWS_DETAIL;
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
