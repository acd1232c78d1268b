/*
 * Hosts one category list inside more_framelayout and takes the page title from the categoryName
 * extra. The isSecond extra picks the fragment: the split CategoryProgramsFragment receives both
 * categoryCode and curFolderCode, while the single CategoryProgramFragment receives categoryCode
 * alone.
 */
package com.nornezo.nongken.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.nornezo.nongken.ui.fragemnt.CategoryProgramFragment;
import com.nornezo.nongken.ui.fragemnt.CategoryProgramsFragment;

/**
 * "更多"页面：extra categoryCode、categoryName、isSecond、curFolderCode。isSecond 时显示分栏的
 * CategoryProgramsFragment，否则显示单个列表 CategoryProgramFragment
 */
public class CategoryMoreAtivity extends RootFragmentActivity {

    @ViewInject(R.id.top_img_back)
    ImageView top_img_back;
    @ViewInject(R.id.top_img_search)
    ImageView top_img_search;
    @ViewInject(R.id.tv_tite)
    TextView tv_tite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_category_more);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewUtils.inject(this);
        top_img_search.setVisibility(View.GONE);
        top_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PopView(null);
            }
        });
        Bundle bd = getIntent().getExtras();
        // Without extras no fragment is added, and only the header is shown.
        if (bd != null) {
            String categoryCode = bd.getString("categoryCode");
            tv_tite.setText(bd.getString("categoryName"));
            // getBoolean returns false when isSecond is absent, so a caller that omits it gets the
            // single list.
            Fragment fragment = bd.getBoolean("isSecond")
                    ? CategoryProgramsFragment.newInstance(categoryCode, bd.getString("curFolderCode"))
                    : CategoryProgramFragment.newInstance(categoryCode);
            // The fragment is added once per onCreate; show only matters if the fragment was
            // hidden, since a newly added fragment is already visible.
            getSupportFragmentManager().beginTransaction().add(R.id.more_framelayout, fragment).show(fragment).commit();
        }
    }

    @Override
    public int getPanelID() {
        return PanelInfo.IID_ACTIVITY_GRAETORY_MORE;
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
