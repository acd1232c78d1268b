/*
 * Lists finished downloads whose parent id equals the "pid" extra and plays a tapped one from its
 * local .m3u8 file. onCreate loads once: initData queries the database, keeps matching rows in
 * reversed order in mData, and initAdapter binds them to a new adapter only when at least one row
 * matched.
 */
package com.nornezo.nongken.ui.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.DownloadingDO;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.components.SwipeRefreshLayout;
import com.nornezo.nongken.utils.DataBaseHelper;
import com.nornezo.nongken.utils.FileSizeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 已下载界面
 */
public class DownLoadedActivity extends RootActivity{

	@ViewInject(R.id.top_img_back)
	ImageView top_img_back;
	@ViewInject(R.id.top_img_search)
	ImageView top_img_search;
	@ViewInject(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@ViewInject(R.id.swipe_container)
	SwipeRefreshLayout mRefreshlayout;
	@ViewInject(R.id.tv_tite)
	TextView tv_tite;
	private List<DownloadingDO> mData = new ArrayList<>();
	private BaseRecyclerViewAdapter<DownloadingDO> mAdapter;
	private DbUtils mDbUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_downloaded);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ViewUtils.inject(this);
		mDbUtils = DataBaseHelper.getInstance(this);
		initView();
		initData();
	}
	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public int getPanelID() {
		// The panel id is the literal 15.
		return 15;
	}
	private void initView() {
		tv_tite.setText("离线下载");
		top_img_search.setVisibility(View.GONE);
		top_img_search.setImageResource(R.drawable.ico_dele);
		top_img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PanelManage.getInstance().PopView(null);
			}
		});
		mRefreshlayout.setColor(android.R.color.holo_blue_dark, android.R.color.holo_blue_dark,
				android.R.color.holo_blue_light, android.R.color.holo_blue_bright);
		mRefreshlayout.setMode(SwipeRefreshLayout.Mode.DISABLED);
		mRefreshlayout.setLoadNoFull(false);
		// The spinner stays on until initData turns it off, and while it is on the touch listener
		// swallows touches on the list.
		mRefreshlayout.setRefreshing(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mRefreshlayout.isRefreshing();
			}
		});
	}
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras nothing is loaded and setRefreshing(false) is skipped, so the spinner
		// from initView stays on.
		if(bundle != null){
			String pid = bundle.getString("pid");
			try {
				mData.clear();
				// Both conditions apply: the finished marker and pcid equal to pid.
				WhereBuilder wb = WhereBuilder.b("process", "==", "下载已完成");
				wb.and("pcid", "==", pid);
				List<DownloadingDO> list = mDbUtils.findAll(Selector.from(DownloadingDO.class).where(wb) );
				// No table yet gives null, which stands for no rows.
				if (list == null)
					list = new ArrayList<>();
				// Reverses the query's row order before filtering, so mData keeps that reversed
				// order.
				Collections.reverse(list);
				for(DownloadingDO d : list)
				{
					// Repeats the query's pcid test in Java; only equal parent ids reach mData.
					if(pid.equals(d.pcid))
						mData.add(d);
				}
				// With no match the adapter is never created and the list stays blank.
				if(mData.size() > 0)
					initAdapter();
			} catch (DbException e) {
				e.printStackTrace();
			}
			mRefreshlayout.setRefreshing(false);
		}
	}
	private void initAdapter() {
		mAdapter = new BaseRecyclerViewAdapter<DownloadingDO>(mData,getItemListener(),R.layout.item_download) {
			@Override
			public ArrayList<Integer> bindDataToView(
					com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter.VH viewHolder,
					int position, final DownloadingDO model) {
				final SimpleDraweeView item_img = (SimpleDraweeView) viewHolder.get(R.id.item_img);
				TextView tv_title = (TextView) viewHolder.get(R.id.tv_title);
				TextView tv_per = (TextView) viewHolder.get(R.id.tv_per);
				if(!TextUtils.isEmpty(model.pic))
				{
					item_img.setImageURI(Uri.parse(model.pic));
				}
				tv_title.setText(model.name);
				// The size text comes from FileSizeUtil for localUrl plus ".m3u8".
				tv_per.setText(FileSizeUtil.getAutoFileOrFilesSize(model.getLocalUrl() + ".m3u8"));
				
				ArrayList<Integer> mIds = new ArrayList<Integer>();
				// Only root_layout is returned, so each row has one click target and the listener
				// ignores which view was tapped.
				mIds.add(R.id.root_layout);
				return mIds;
			}


		};
		mRecyclerView.setAdapter(mAdapter);
	}
	private BaseRecyclerViewAdapter.OnItemClick<DownloadingDO> getItemListener() {
		return new BaseRecyclerViewAdapter.OnItemClick<DownloadingDO>() {
			@Override
			public void onItemClick(View v, int position, DownloadingDO item) {
				Bundle bd = new Bundle();
				// Playback starts from the local .m3u8 file, and unlike the single-item path on
				// the download screen, this screen stays open.
				bd.putString("loadPath",item.localUrl + ".m3u8");
				bd.putInt("from", IJKPlayActivity.PlayFrom.Load.value());
				PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
			}
		};
	}
}
