/*
 * Hosts OrderFragment under a title bar reading 订购/我的订购. onCreate sets the layout, injects the
 * views and calls initView. initView hides search, sends the back arrow through
 * PanelManage.PopView and adds a new OrderFragment to the framelayout container.
 */
package com.nornezo.nongken.ui.activity;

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
import com.nornezo.nongken.ui.fragemnt.OrderFragment;

public class OrderActivity extends RootFragmentActivity {

    @ViewInject(R.id.top_img_back)
    ImageView top_img_back;
    @ViewInject(R.id.top_img_search)
    ImageView top_img_search;
    @ViewInject(R.id.tv_tite)
    TextView tv_tite;

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // Declining every key leaves back to RootFragmentActivity.onKeyDown, which pops the panel
        // just as the back arrow does.
        return false;
    }

    @Override
    public int getPanelID() {
        return PanelInfo.IID_ACTIVITY_ORDER;
    }

    private void initView() {
        tv_tite.setText("订购/我的订购");
        top_img_search.setVisibility(View.GONE);
        top_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PopView(null);
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fresh fragment with no arguments is created and added on each onCreate.
        fragment = OrderFragment.newInstance();
        transaction.add(R.id.framelayout, fragment);
        transaction.show(fragment);
        transaction.commit();
    }
}
