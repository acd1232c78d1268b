/*
 * Opens the download-management screen. It reads the content detail, series index, source and
 * folder extras from the launching Intent and adds a PlayDownLoadFragment built from them to
 * R.id.loaddown_framelayout. The back arrow pops the panel through PanelManage.
 */
package com.nornezo.nongken.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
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
import com.nornezo.nongken.ui.fragemnt.PlayDownLoadFragment;
import com.nornezo.sdk.models.item.ContentDetail;

public class LoadManageActivity extends RootFragmentActivity {
	@ViewInject(R.id.top_img_back)
	ImageView top_img_back;
	@ViewInject(R.id.top_img_search)
	ImageView top_img_search;
	@ViewInject(R.id.tv_tite)
	TextView tv_tite;

	/**
	 * Copied from the Intent extras only to be passed on to PlayDownLoadFragment.newInstance.
	 */
	private ContentDetail contentDetail;
	private int from;
	private String mSeriesPlayIndex;
	private String folder_code;
	private String folder_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loaddown_manage);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ViewUtils.inject(this);
		top_img_search.setVisibility(View.GONE);
		tv_tite.setText("下载管理");
		top_img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PanelManage.getInstance().PopView(null);
			}
		});
		// Must run before setFragment, which builds the fragment from these fields. A recreated
		// activity gets its fragment back from the saved state and adds none.
		getBundle(getIntent());
		if (savedInstanceState == null)
			setFragment();
	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public int getPanelID() {
		return PanelInfo.IID_ACTIVITY_LOADMANAGE;
	}

	/**
	 * Without extras, every field keeps its default: null for the objects and strings, 0 for from.
	 */
	private void getBundle(Intent intent){
		Bundle bd = intent.getExtras();
		if (bd != null) {
			contentDetail = (ContentDetail) bd.getSerializable("contentDetail");
			// getInt returns 0 when the key is absent.
			from = bd.getInt("from");
			mSeriesPlayIndex = bd.getString("mSeriesPlayIndex");
			folder_code = bd.getString("folder_code");
			folder_name = bd.getString("folder_name");
		}
	}
	/**
	 * Called only on a fresh start, so a recreated activity doesn't stack a second fragment over
	 * the restored one.
	 */
	private void setFragment() {
		// 获取FragmentManager
		FragmentManager fragmentManager = getSupportFragmentManager();
		// 开启事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		PlayDownLoadFragment playDownLoadFragment = PlayDownLoadFragment.newInstance(contentDetail, mSeriesPlayIndex, from, folder_code, folder_name);
		// The container id must exist in activity_loaddown_manage, which onCreate sets as the
		// content view before this runs.
		transaction.add(R.id.loaddown_framelayout, playDownLoadFragment);
		// 显示fragment
		transaction.show(playDownLoadFragment);
		// 提交事务
		transaction.commit();
	}
}
