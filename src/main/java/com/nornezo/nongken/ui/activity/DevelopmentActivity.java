/*
 * Developer-mode screen with a back button and one entry that opens a dialog offering two player
 * choices. Tapping a choice marks it selected and unmarks the other, and both dialog buttons just
 * close it.
 */
package com.nornezo.nongken.ui.activity;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
 * 开发者模式页面
 */

public class DevelopmentActivity extends RootActivity implements View.OnClickListener {

    @ViewInject(R.id.top_img_back)
    ImageView top_img_back;

    @ViewInject(R.id.tv_tite)
    TextView tv_tite;

    @ViewInject(R.id.top_img_search)
    ImageView top_img_search;

    @ViewInject(R.id.tv_player)
    TextView tv_player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_development);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return PanelInfo.IID_ACTIVITY_DEVELOPMEN;
    }

    private void initView() {
        tv_tite.setText("开发者模式");
        // The search icon of the shared top bar has no use here, so it is hidden.
        top_img_search.setVisibility(View.GONE);
        top_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops this panel through PanelManage.
                PanelManage.getInstance().PopView(null);
            }
        });
        tv_player.setOnClickListener(this);
    }

    /**
     * Only tv_player is registered with this listener, so it is the only case.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.tv_player:
                // Each tap inflates a fresh dialog layout, so no earlier selection carries over.
                View layout = LayoutInflater.from(this).inflate(R.layout.dialog_booking,null);
                final AlertDialog dialog = new AlertDialog.Builder(this)
                        .setView(layout).create();
                dialog.show();
                final TextView tv_text1 = (TextView) layout.findViewById(R.id.tv_text1);
                final TextView tv_text2 = (TextView) layout.findViewById(R.id.tv_text2);
                TextView btn_ok = (TextView) layout.findViewById(R.id.btn_ok);
                TextView btn_exit = (TextView) layout.findViewById(R.id.btn_exit);
                tv_text1.setText("IJK");
                tv_text2.setText("李明");
                // Selection is kept exclusive by hand: picking one option clears the other.
                tv_text1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_text1.setSelected(true);
                        tv_text2.setSelected(false);
                    }
                });
                tv_text2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_text1.setSelected(false);
                        tv_text2.setSelected(true);
                    }
                });
                // OK and exit both only dismiss the dialog; the choice is not stored anywhere.
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btn_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }
}
