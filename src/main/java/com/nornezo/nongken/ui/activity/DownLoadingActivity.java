/*
 * Lists the downloads that have not finished, read from the local database, and lets the user
 * pause, resume, queue or delete them. Each row's state is kept in two places that are changed
 * together: the pause field of the DownloadingDO in mData and mPause of the Download with the same
 * id in Constants.downloads. The value 0 means downloading, 1 paused and 2 waiting, and doStart,
 * doPasue and doWait set both places. A runnable on the handler copies the current download's
 * progress into its row until the activity pauses or stops. An edit mode, entered with
 * top_img_search and left with top_tv, shows check boxes and the bottom bar, and mSelectMap holds
 * the cids chosen for select-all and delete.
 */
package com.nornezo.nongken.ui.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.eventbus.DownLoadEvent;
import com.nornezo.nongken.model.Download;
import com.nornezo.nongken.model.DownloadingDO;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.components.SwipeRefreshLayout;
import com.nornezo.nongken.utils.DataBaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownLoadingActivity extends RootActivity implements View.OnClickListener, Handler.Callback {
    @ViewInject(R.id.tv_all)
    TextView tv_all;
    @ViewInject(R.id.tv_del)
    TextView tv_del;
    @ViewInject(R.id.top_img_back)
    ImageView top_img_back;
    @ViewInject(R.id.top_img_search)
    ImageView top_img_search;
    @ViewInject(R.id.tv_tite)
    TextView tv_tite;
    @ViewInject(R.id.top_tv)
    TextView top_tv;
    @ViewInject(R.id.swipe_container)
    SwipeRefreshLayout mRefreshlayout;
    @ViewInject(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.bottom_layout)
    LinearLayout bottom_layout;
    @ViewInject(R.id.all_start_text)
    TextView all_start_text;
    @ViewInject(R.id.all_pause_text)
    TextView all_pause_text;
    /**
     * Rows in display order. initData replaces this list with the query result, and rows are
     * removed from it in place on delete or when a download finishes.
     */
    private List<DownloadingDO> mData = new ArrayList<>();
    private BaseRecyclerViewAdapter<DownloadingDO> mAdapter;
    /**
     * Cids of the rows checked in edit mode. Because it is a set, checking a row twice cannot add
     * it twice, and a second tap on a checked row removes it.
     */
    private Set<String>mSelectMap=new HashSet<>();
    private DbUtils mDbUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_downloading);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewUtils.inject(this);
        // handler is not declared in this class, so it comes from the superclass. It is created
        // before initView and initData, and the lifecycle callbacks below rely on it existing.
        mDbUtils = DataBaseHelper.getInstance(this);
        handler = new Handler(this);
        initView();
        initData();
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return PanelInfo.IID_ACTIVITY_DOWNLOADING;
    }

    /**
     * removeCallbacks drops every pending post of runnable, so the progress loop stops however
     * many times it was posted.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onPause();
    }

    /**
     * When the activity comes back from being stopped, the progress refresh starts again one
     * second later.
     */
    @Override
    protected void onRestart() {
        handler.postDelayed(runnable, 1000);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        // The first progress refresh runs one second after the screen becomes visible. onStop
        // removes it again.
        handler.postDelayed(runnable, 1000);
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // The resource name of the clicked view is passed to onFragmentAppPageLevel before the
        // click is acted on.
        String name = this.getResources().getResourceName(v.getId());
        onFragmentAppPageLevel(name);
        switch (v.getId()) {
            case R.id.tv_all:
                // isAll starts true, so the first press selects every row and relabels the button
                // "deselect all". The next press clears the selection and relabels it "select
                // all".
                if (isAll) {
                    mSelectMap.clear();
                    for (DownloadingDO downloadingDO : mData) {
                        mSelectMap.add(downloadingDO.cid);
                    }
                    tv_all.setBackgroundResource(R.color.text_FF9800);
                    tv_all.setText("全不选");
                } else {
                    mSelectMap.clear();
                    tv_all.setBackgroundResource(R.color.text_9e9e9e);
                    tv_all.setText("全选");
                }
                isAll = !isAll;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_del:
                doDelete();
                break;
            case R.id.all_start_text:
                doAllStart();
                break;
            case R.id.all_pause_text:
                doAllPause();
                break;
            // Back leaves this screen by popping the current panel through PanelManage.
            case R.id.top_img_back:
                PanelManage.getInstance().PopView(null);
                break;
            // This icon is the delete icon that initView sets, and pressing it enters edit mode.
            // bindDataToView shows check boxes whenever this icon is not VISIBLE, so every row is
            // redrawn here.
            case R.id.top_img_search:
                top_img_search.setVisibility(View.INVISIBLE);
                top_tv.setVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.VISIBLE);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            // Leaves edit mode. The selection in mSelectMap is kept and shows again the next time
            // edit mode is entered.
            case R.id.top_tv:
                top_tv.setVisibility(View.GONE);
                top_img_search.setVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.GONE);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void initView() {
        tv_tite.setText("离线下载");
        top_img_search.setImageResource(R.drawable.ico_dele);
        top_img_back.setOnClickListener(this);
        top_img_search.setOnClickListener(this);
        top_tv.setOnClickListener(this);
        all_start_text.setOnClickListener(this);
        all_pause_text.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        // The refresh layout serves only as a loading indicator: pulling is disabled, and
        // refreshing stays on until initData ends.
        mRefreshlayout.setColor(android.R.color.holo_blue_dark, android.R.color.holo_blue_dark, android.R.color.holo_blue_light, android.R.color.holo_blue_bright);
        mRefreshlayout.setMode(SwipeRefreshLayout.Mode.DISABLED);
        mRefreshlayout.setLoadNoFull(false);
        mRefreshlayout.setRefreshing(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Returning true while refreshing consumes touches, so the list cannot be scrolled or
        // tapped during loading.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mRefreshlayout.isRefreshing();
            }
        });
    }

    private void initData() {
        try {
            // Rows whose process equals the completed label are left out. If the result is empty
            // or null, no adapter is created and the list stays blank.
            mData = mDbUtils.findAll(Selector.from(DownloadingDO.class).where("process", "!=", "下载已完成"));
            if (mData != null && mData.size() > 0) {
                // Reversing puts the last row returned by the query at the top of the list.
                Collections.reverse(mData);
                initAdapter();
            }
        } catch (DbException e) {
            e.printStackTrace();

        }
        // Refreshing is turned off even after a DbException, so the touch block from initView is
        // released.
        mRefreshlayout.setRefreshing(false);
    }

    private void initAdapter() {
        // The adapter is built once. Later calls only ask it to redraw, and any exception from
        // that redraw is swallowed.
        if (mAdapter==null) {
            mAdapter = new BaseRecyclerViewAdapter<DownloadingDO>(mData, getItemListener(), R.layout.item_downloading) {
                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, DownloadingDO model) {
                    ImageView item_check = (ImageView) viewHolder.get(R.id.item_check);
                    SimpleDraweeView item_img = (SimpleDraweeView) viewHolder.get(R.id.item_img);
                    ImageView local_more_item_pause = (ImageView) viewHolder.get(R.id.local_more_item_pause);
                    TextView tv_title = (TextView) viewHolder.get(R.id.tv_title);
                    TextView tv_per = (TextView) viewHolder.get(R.id.tv_per);
                    TextView tv_state = (TextView) viewHolder.get(R.id.tv_state);
                    ProgressBar size_progress = (ProgressBar) viewHolder.get(R.id.size_progress);
                    // Check boxes appear only in edit mode, when the delete icon is hidden.
                    if (top_img_search.getVisibility() == View.VISIBLE) {
                        item_check.setVisibility(View.GONE);
                    } else {
                        item_check.setVisibility(View.VISIBLE);
                    }
                    if (mSelectMap.contains(model.cid)) {
                        item_check.setImageResource(R.drawable.ico_check);
                    } else {
                        item_check.setImageResource(R.drawable.ico_uncheck);
                    }
                    if (!TextUtils.isEmpty(model.pic)) {
                        item_img.setImageURI(Uri.parse(model.pic));
                    }
                    tv_title.setText(model.name);
                    // A pause of 0 shows "downloading" with a pause icon, and 1 shows "paused".
                    // Any other value shows "waiting". Both of the last two show the processing
                    // icon, which a tap uses to resume or queue.
                    if (model.pause== 0) {
                        tv_state.setText("正在下载");
                        local_more_item_pause.setImageResource(R.drawable.downloading_pause);
                    } else if (model.pause == 1) {
                        tv_state.setText("暂停下载");
                        local_more_item_pause.setImageResource(R.drawable.downloading_processing);
                    } else {
                        tv_state.setText("等待下载");
                        local_more_item_pause.setImageResource(R.drawable.downloading_processing);
                    }
                    // The percentage is worked out in double and then truncated. For example, curr
                    // 2500 of size 10000 gives 25%, and 9999 of 10000 gives 99%, not 100%.
                    tv_per.setText((int) ((double) model.curr * 100 / model.size) + "%");
                    size_progress.setProgress((int) ((double) model.curr * 100 / model.size));
                    // These ids name the child views, item_check and item_img, that the switch in
                    // getItemListener handles.
                    ArrayList<Integer> mIds = new ArrayList<Integer>();
                    mIds.add(R.id.item_check);
                    mIds.add(R.id.item_img);
                    return mIds;
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }else {
            try {
                mAdapter.notifyDataSetChanged();
            }catch (Exception e){

            }

        }

    }

    private BaseRecyclerViewAdapter.OnItemClick<DownloadingDO> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<DownloadingDO>() {
            @Override
            public void onItemClick(View v, int position, DownloadingDO item) {
                switch (v.getId()) {
                    // Toggles the row's selection and redraws only that row.
                    case R.id.item_check:
                        if (mSelectMap.contains(item.cid)) {
                            mSelectMap.remove(item.cid);
                        } else {
                            mSelectMap.add(item.cid);
                        }
                        mAdapter.notifyItemChanged(position);
                        break;
                    case R.id.item_img:
                        // A running row is paused. The first row in mData with pause 2 is then
                        // started, and the whole list is redrawn because two rows changed. With no
                        // waiting row, only this row is redrawn.
                        if (item.pause== 0) {
                            doPasue(item.cid);
                            String code = "";
                            for (DownloadingDO downloadingDO : mData) {
                                if (downloadingDO.pause == 2) {
                                    code = downloadingDO.cid;
                                    break;
                                }
                            }
                            if (!TextUtils.isEmpty(code)) {
                                doStart(code);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.notifyItemChanged(position);
                            }
                        } else if (item.pause== 1) {
                            if (Constants.getCurDownload() == null) {
                                doStart(item.cid);
                                mAdapter.notifyItemChanged(position);
                            } else {
                                doWait(item.cid);
                                mAdapter.notifyItemChanged(position);
                            }
                        } else {
                            doPasue(item.cid);
                            mAdapter.notifyItemChanged(position);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Only paused rows are touched. Example: no current download and paused rows A, B, C gives A
     * started and B and C waiting. With a current download, all three wait. Rows already running
     * or waiting keep their state.
     */
    private void doAllStart() {
        Download current = Constants.getCurDownload();
        boolean flag = current == null;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).pause == 1) {
                if (flag) {
                    doStart(mData.get(i).cid);
                    flag = false;
                } else {
                    doWait(mData.get(i).cid);
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every row that is not already paused, whether running or waiting, is set to 1.
     */
    private void doAllPause() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).pause != 1) {
                doPasue(mData.get(i).cid);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The row is updated first, then the Download with the same id. If no Download matches, only
     * the row changes. Each loop stops at the first match, so cids are taken to be unique.
     */
    private void doPasue(String id) {
        for (DownloadingDO downloadingDO : mData) {
            if (downloadingDO.cid.equals(id)) {
                downloadingDO.pause= 1;
                break;
            }
        }
        for (Download download : Constants.downloads) {
            if (download.getId().equals(id)) {
                download.mPause = 1;
                download.pauseDownloading();
                break;
            }
        }
    }

    /**
     * Marks the row and its Download as 2 and calls waitDownloading on that Download.
     */
    private void doWait(String id) {
        for (DownloadingDO downloadingDO : mData) {
            if (downloadingDO.cid.equals(id)) {
                downloadingDO.pause= 2;
                break;
            }
        }
        for (Download download : Constants.downloads) {
            if (download.getId().equals(id)) {
                download.mPause = 2;
                download.waitDownloading();
                break;
            }
        }
    }

    /**
     * The row is always set to 0, but the Download is resumed only when its mPause is not already
     * 0.
     */
    private void doStart(String id) {
        for (DownloadingDO downloadingDO : mData) {
            if (downloadingDO.cid.equals(id)) {
                downloadingDO.pause= 0;
                break;
            }
        }
        for (Download download : Constants.downloads) {
            if (download.getId().equals(id)) {
                // A download that already runs is not started a second time.
                if (download.mPause != 0) {
                    download.mPause = 0;
                    download.resumeDownloading();
                }
                break;
            }
        }
    }

    /**
     * Removes the checked rows from the list, stops and drops their downloads, then deletes their
     * files and database records.
     */
    private void doDelete() {
        // The progress timer is stopped before rows are removed, so it does not index mData while
        // the list shrinks, and started again after.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // With nothing selected, nothing is deleted, but the timer is still posted again below.
        if (mData != null && mData.size() > 0 && mSelectMap.size() > 0) {
            List<DownloadingDO> toDelete = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                for (int j = 0; j < mSelectMap.size(); j++) {
                    // A selected row is collected into toDelete. Every Download whose id is still
                    // selected is stopped and removed from Constants.downloads, and k is stepped
                    // back so that the element shifted into slot k is checked too. The row's cid
                    // then leaves the selection and the row leaves mData.
                    if (mSelectMap.contains(mData.get(i).cid)) {
                        toDelete.add(mData.get(i));
                        for (int k = 0; k < Constants.downloads.size(); k++) {
                            // Only the selected downloads are stopped and removed; the others go on.
                            if (mSelectMap.contains(Constants.downloads.get(k).getId())) {
                                Constants.downloads.get(k).stopDownloading();
                                Constants.downloads.remove(k);
                                k--;
                            }
                        }
                        mSelectMap.remove(mData.get(i).cid);
                        j--;
                        mData.remove(i);
                    }
                }
            }
            try {
                for (int i = 0; i < toDelete.size(); i++) {
                    // File paths come from the stored record when one exists, and from the
                    // in-memory row otherwise. The record itself is deleted only when it was
                    // found.
                    DownloadingDO dl = mDbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", toDelete.get(i).getCid()));
                    if (dl != null) {
                        // localUrl may name a directory, which is removed with everything in it,
                        // or a single file. A sibling file with ".m3u8" appended is removed as
                        // well.
                        deleteDir(new File(dl.localUrl));
                        File f=new File(dl.localUrl+".m3u8");
                        if(f.exists()) {
                            f.delete();
                        }
                        mDbUtils.delete(dl);
                    } else {
                        deleteDir(new File(toDelete.get(i).localUrl));
                        File f = new File(toDelete.get(i).localUrl + ".m3u8");
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            // After a delete the screen always leaves edit mode. When no rows are left, the delete
            // icon is hidden too, so edit mode cannot be entered on an empty list.
            if (mData.size() > 0) {
                mAdapter.notifyDataSetChanged();
                top_tv.setVisibility(View.GONE);
                top_img_search.setVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.GONE);
            } else {
                mAdapter.notifyDataSetChanged();
                top_tv.setVisibility(View.GONE);
                top_img_search.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.GONE);
            }
        }
        if (handler != null) {
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * true means the next press of tv_all selects every row, and false means it clears the
     * selection.
     */
    private boolean isAll = true;
    // Refreshes the progress of the current download every two seconds
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                Download download = Constants.getCurDownload();
                if (download != null) {
                    // Only the row whose cid matches the current download is updated with that
                    // download's mCurr, and only that row is redrawn. Exceptions are caught, so
                    // the loop still posts itself again.
                    for (int i=0;i<mData.size();i++){
                        if (mData.get(i).cid.equals(download.getId())){
                            mData.get(i).setCurr(download.getmCurr());
                            mAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The runnable reposts itself on every run and stops only when removeCallbacks is
            // called in onPause, onStop, onDestroy or doDelete.
            handler.postDelayed(this, 2000);
        }
    };

    /**
     * Deletes depth first, removing children before their directory. It stops and returns false at
     * the first child that cannot be deleted. A plain file is simply deleted.
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    private void onEventMainThread(DownLoadEvent event) {
        // A flag 2 event removes that download's row from the list. The download that the queue
        // started next, if there is one, is then shown as downloading.
        if (event.flag == 2) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).cid.equals(event.download.getId())) {
                    mData.remove(i);
                    i--;
                    break;
                }
            }
            // Download.setProcess has already started the first waiting download through
            // Constants.stateDownload; its row is the one marked as downloading here.
            String code = "";
            Download next = Constants.getCurDownload();
            for (DownloadingDO downloadingDO : mData) {
                if (next != null && downloadingDO.cid.equals(next.getId())) {
                    code = downloadingDO.cid;
                    break;
                }
            }
            // Marks the row of the next download as running. Its Download is resumed by doStart
            // only if its mPause is not already 0.
            if (!TextUtils.isEmpty(code)) {
                doStart(code);
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false whatever super.handleMessage() returns.
        if (!super.handleMessage()) {

        }
        return false;
    }
}
