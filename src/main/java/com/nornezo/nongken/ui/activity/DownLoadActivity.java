/*
 * Lists finished offline video downloads from the database and shows a banner for the shared queue
 * in Constants.downloads. Each load (on resume, on a retry tap, or on a flag-2 DownLoadEvent)
 * refreshes the banner, queries rows marked finished, groups them by parent id into mData and
 * binds them to one recycler adapter. A handler runnable, posted in onStart and removed in
 * onPause, onStop and onDestroy, redraws the banner every two seconds. Edit mode is read from the
 * visibility of top_img_search, and in it the user fills mSelectMap with group cids for doDelete.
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
import com.nornezo.nongken.model.DownloadDO;
import com.nornezo.nongken.model.DownloadingDO;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.components.EmptyView;
import com.nornezo.nongken.ui.components.SwipeRefreshLayout;
import com.nornezo.nongken.utils.DataBaseHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description: 下载界面
 */
public class DownLoadActivity extends RootActivity implements View.OnClickListener, Handler.Callback {


    @ViewInject(R.id.top_img_back)
    ImageView top_img_back;
    @ViewInject(R.id.top_img_search)
    ImageView top_img_search;
    @ViewInject(R.id.layout)
    LinearLayout layout;
    @ViewInject(R.id.empty_view)
    EmptyView empty_view;
    @ViewInject(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.swipe_container)
    SwipeRefreshLayout mRefreshlayout;
    @ViewInject(R.id.tv_tite)
    TextView tv_tite;

    @ViewInject(R.id.tv_cache)
    TextView tv_cache;
    @ViewInject(R.id.tv_cache_size)
    TextView tv_cache_size;
    @ViewInject(R.id.cache_progress)
    ProgressBar cache_progress;
    @ViewInject(R.id.tv_cache_title)
    TextView tv_cache_title;
    @ViewInject(R.id.tv_cache_per)
    TextView tv_cache_per;
    @ViewInject(R.id.top_layout)
    LinearLayout top_layout;

    @ViewInject(R.id.top_tv)
    TextView top_tv;
    @ViewInject(R.id.bottom_layout)
    LinearLayout bottom_layout;
    @ViewInject(R.id.tv_all)
    TextView tv_all;
    @ViewInject(R.id.tv_del)
    TextView tv_del;
    @ViewInject(R.id.tv_cache_speed)
    TextView tv_cache_speed;

    /**
     * Groups shown in the list, rebuilt by setAdapterData; the adapter is constructed with this
     * same list object.
     */
    private List<DownloadDO> mData = new ArrayList<>();
    private BaseRecyclerViewAdapter<DownloadDO> mAdapter;
    private DbUtils mDbUtils;
    /**
     * Cids of the selected groups; for a grouped entry this is the cid of the first row that
     * formed the group, and doDelete uses these values both to pick groups and to match queued
     * downloads by id.
     */
    private Set<String> mSelectMap = new HashSet<>();
    /**
     * True when the next tap on tv_all selects every group, false when it clears the selection; it
     * flips on each tap.
     */
    private boolean isAll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which this order keeps.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_download);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Injection must follow setContentView so the @ViewInject fields find their views;
        // everything below uses them.
        ViewUtils.inject(this);
        mDbUtils = DataBaseHelper.getInstance(this);
        // The handler is created here, before onStart posts the runnable to it, so onStart and
        // onRestart can use it without a null check.
        handler = new Handler(this);
        initView();
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return PanelInfo.IID_ACTIVITY_DOWNLOAD;
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable ends the two-second banner refresh loop.
        if (handler != null)
            handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Reloads on each resume so rows finished or deleted while another panel was on top are
        // shown.
        initData();
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (handler != null)
            handler.removeCallbacks(runnable);
        super.onStop();
    }

    @Override
    protected void onPause() {
        if (handler != null)
            handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // Starts the refresh loop after one second; from then on the runnable reschedules itself
        // every two seconds.
        handler.postDelayed(runnable, 1000);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        handler.postDelayed(runnable, 1000);
        super.onStart();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both branches return false, so this activity never marks a message as handled.
        if (!super.handleMessage())
            return false;
        return false;
    }

    @Override
    public void onClick(View v) {
        // The resource name of the clicked view is passed to onFragmentAppPageLevel before any
        // action runs.
        String name = getResources().getResourceName(v.getId());
        onFragmentAppPageLevel(name);
        switch (v.getId()) {
            case R.id.top_img_back:
                PanelManage.getInstance().PopView(null);
                break;
            case R.id.top_img_search:
                // Edit mode is entered only when there are groups; hiding top_img_search is what
                // bindDataToView reads to show the check boxes, so the notify redraws every row
                // with them.
                if (mData.size() != 0) {
                    top_img_search.setVisibility(View.INVISIBLE);
                    top_tv.setVisibility(View.VISIBLE);
                    bottom_layout.setVisibility(View.VISIBLE);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.top_tv:
                // Leaving edit mode makes top_img_search visible again, which hides the check
                // boxes; mSelectMap is kept as it is.
                top_tv.setVisibility(View.GONE);
                top_img_search.setVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.GONE);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_all:
                // Clearing first and then adding each group's cid gives a selection of exactly the
                // current groups; the label then offers the opposite action.
                if (isAll) {
                    mSelectMap.clear();
                    for (DownloadDO obj : mData) {
                        mSelectMap.add(obj.cid);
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
            case R.id.empty_view:
                // Retry from the empty view: spinner and dialog are shown, then initData clears
                // both.
                showLoadDialog();
                mRefreshlayout.setRefreshing(true);
                initData();
                break;
            case R.id.top_layout:
                // Opens the downloading panel and hides the edit-mode controls.
                PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_DOWNLOADING, null);
                bottom_layout.setVisibility(View.GONE);
                top_tv.setVisibility(View.GONE);
                break;
        }
    }


    private void initView() {
        tv_tite.setText("离线下载");
        top_img_search.setVisibility(View.GONE);
        top_img_search.setImageResource(R.drawable.ico_dele);
        top_img_back.setOnClickListener(this);
        top_img_search.setOnClickListener(this);
        top_tv.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        empty_view.setOnClickListener(this);
        top_layout.setOnClickListener(this);
        mRefreshlayout.setColor(android.R.color.holo_blue_dark, android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light, android.R.color.holo_blue_bright);
        // Pull gestures are disabled; the spinner is only driven in code, starting on here until
        // initData ends.
        mRefreshlayout.setMode(SwipeRefreshLayout.Mode.DISABLED);
        mRefreshlayout.setLoadNoFull(false);
        mRefreshlayout.setRefreshing(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true while refreshing consumes every touch, so the list can't be
                // scrolled or tapped during a load.
                return mRefreshlayout.isRefreshing();
            }
        });
    }

    private void initData() {
        // The banner is set first because the empty-state choice below reads top_layout's
        // visibility.
        setCurDownLoading();
        try {
            List<DownloadingDO> list = mDbUtils.findAll(Selector.from(DownloadingDO.class).where("process", "==", "下载已完成"));

            if (list != null && list.size() > 0) {
                // Reverses the query's row order; grouping keeps first-seen order, so this order
                // carries into the groups.
                Collections.reverse(list);
                setAdapterData(list);
                setEmpty(false);
            } else {
                // With no finished rows the empty view appears only when the queue banner is
                // hidden too; otherwise the normal layout stays up.
                if (top_layout.getVisibility() == View.GONE)
                    setEmpty(true);
                else
                    setEmpty(false);
            }
        } catch (DbException e) {
            // On a database error the list keeps its previous content; the dialog and spinner are
            // still cleared below.
            e.printStackTrace();
        }
        hideLoadDialog();
        mRefreshlayout.setRefreshing(false);
    }

    /**
     * Rebuilds mData from finished rows in the given order. Example: rows A (empty pcid), B (pcid
     * p1) and C (pcid p1) give two groups, [A] and [B, C]; the second takes cid, pic and name from
     * B, and setStorage runs again after C joins.
     */
    private void setAdapterData(List<DownloadingDO> list) {
        mData.clear();
        for (DownloadingDO d : list) {
            DownloadDO group = null;
            // Rows with no parent id never merge; each becomes its own group under its own cid.
            if (TextUtils.isEmpty(d.pcid)) {
                group = new DownloadDO();
                group.cid = d.cid;
                group.pic = d.pic;
                group.pcid = d.pcid;
                group.name = d.name;
                group.list.add(d);
                group.setStorage();
                mData.add(group);
            } else {
                // group items that share a parent id
                for (DownloadDO existing : mData) {
                    // Linear search for the first group with the same pcid, so the work grows with
                    // rows times groups; groups from rows without a pcid can't match a non-empty
                    // pcid.
                    if (d.pcid.equals(existing.pcid)) {
                        group = existing;
                        break;
                    }
                }
                if (group == null) {
                    group = new DownloadDO();
                    group.cid = d.cid;
                    group.pic = d.pic;
                    group.pcid = d.pcid;
                    group.name = d.name;
                    group.list.add(d);
                    group.setStorage();
                    mData.add(group);
                } else {
                    group.list.add(d);
                    group.setStorage();
                }
            }
        }
        initAdapter();
    }

    /**
     * Fills the banner from Constants.downloads and the matching database row; it runs on the main
     * thread from initData and from the two-second runnable, with a database lookup each time.
     */
    private void setCurDownLoading() {
        if (Constants.downloads.size() == 0)
            top_layout.setVisibility(View.GONE);
        else {
            top_layout.setVisibility(View.VISIBLE);
            // Counts queue entries whose mPause is not 1.
            int count = 0;
            for (int i = 0; i < Constants.downloads.size(); i++) {
                if (Constants.downloads.get(i).mPause != 1)
                    count++;
            }

            // When every entry has mPause 1, the banner shows the whole queue size with the
            // waiting label and the entry from getStopDownload; otherwise the count and the entry
            // from getCurDownload.
            if (count == 0) {
                tv_cache_size.setText(String.valueOf(Constants.downloads.size()));
                tv_cache.setText("等待缓存");
                Download download = Constants.getStopDownload();
                if (download != null) {
                    try {
                        DownloadingDO c = mDbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", download.getId()));
                        if (c != null) {
                            tv_cache_title.setText(c.getName());

                            // Double arithmetic keeps the fraction before the int cast: curr 30
                            // and size 120 give 3000.0 / 120 = 25. With size 0 the division yields
                            // NaN or Infinity, which the cast turns into 0 or Integer.MAX_VALUE.
                            int per = (int) (c.curr * 100.0 / c.size);
                            cache_progress.setProgress(per);
                            tv_cache_per.setText(per + "%");

                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                tv_cache_size.setText(String.valueOf(count));
                tv_cache.setText("正在缓存");
                Download download = Constants.getCurDownload();
                if (download != null) {
                    try {
                        DownloadingDO c = mDbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", download.getId()));
                        if (c != null) {
                            tv_cache_title.setText(c.getName());

                            int per = (int) (c.curr * 100.0 / c.size);
                            cache_progress.setProgress(per);
                            tv_cache_per.setText(per + "%");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void setEmpty(boolean isShow) {

        // True hides the delete button (INVISIBLE keeps its space in the title bar) and the list
        // layout and shows the empty view; false reverses all three.
        top_img_search.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        layout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        empty_view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void initAdapter() {
        // The adapter is built once over mData; later calls only notify it, and any exception from
        // that notify is swallowed.
        if (mAdapter == null) {
            mAdapter = new BaseRecyclerViewAdapter<DownloadDO>(mData, getItemListener(), R.layout.item_download) {
                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, DownloadDO model) {
                    ImageView item_check = (ImageView) viewHolder.get(R.id.item_check);
                    SimpleDraweeView item_img = (SimpleDraweeView) viewHolder.get(R.id.item_img);
                    TextView tv_title = (TextView) viewHolder.get(R.id.tv_title);
                    TextView tv_per = (TextView) viewHolder.get(R.id.tv_per);
                    // The check box shows only in edit mode, that is whenever top_img_search is
                    // not VISIBLE.
                    if (top_img_search.getVisibility() == View.VISIBLE)
                        item_check.setVisibility(View.GONE);
                    else
                        item_check.setVisibility(View.VISIBLE);

                    if (mSelectMap.contains(model.cid))
                        item_check.setImageResource(R.drawable.ico_check);
                    else
                        item_check.setImageResource(R.drawable.ico_uncheck);

                    if (!TextUtils.isEmpty(model.pic)) {
                        item_img.setImageURI(Uri.parse(model.pic));
                    }
                    tv_title.setText(model.name);
                    // Groups with several rows prefix the count, e.g. three rows give "3个视频/"
                    // followed by the storage text.
                    if (model.list.size() > 1) {
                        tv_per.setText(model.list.size() + "个视频/" + model.storage);
                    } else {
                        tv_per.setText(model.storage);
                    }

                    // Returns root_layout and item_check, the two ids the item listener below
                    // switches on.
                    ArrayList<Integer> mIds = new ArrayList<Integer>();
                    mIds.add(R.id.item_check);
                    mIds.add(R.id.root_layout);
                    return mIds;
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        } else {
            try {
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

        }
    }

    private BaseRecyclerViewAdapter.OnItemClick<DownloadDO> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<DownloadDO>() {
            @Override
            public void onItemClick(View v, int position, DownloadDO item) {
                switch (v.getId()) {
                    case R.id.root_layout:
                        // A group of several rows opens another panel with its parent id under
                        // "pid"; a single row plays its local .m3u8 file in the play panel marked
                        // as a local source, and this activity finishes.
                        if (item.list.size() > 1) {
                            Bundle bd = new Bundle();
                            bd.putString("pid", item.pcid);
                            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_DOWNLOADED, bd);
                        } else {
                            Bundle bd = new Bundle();
                            // The path is localUrl plus ".m3u8", the same file doDelete removes.
                            bd.putString("loadPath", item.list.get(0).localUrl + ".m3u8");
                            bd.putInt("from", IJKPlayActivity.PlayFrom.Load.value());
                            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
                            finish();
                        }
                        break;
                    case R.id.item_check:
                        if (mSelectMap.contains(item.cid)) {
                            mSelectMap.remove(item.cid);
                        } else {
                            mSelectMap.add(item.cid);
                        }

                        // Only the tapped row is redrawn to show its new check state.
                        mAdapter.notifyItemChanged(position);
                        break;

                }
            }
        };
    }

    /**
     * Does nothing unless there are groups and at least one selected cid, but the DownLoadEvent at
     * the end is posted in every case.
     */
    private void doDelete() {
        if (mData != null && mData.size() > 0 && mSelectMap.size() > 0) {
            List<DownloadingDO> toDelete = new ArrayList<>();
            // Groups are removed while iterating; the index i is not stepped back, and the inner j
            // loop does the catching up described below.
            for (int i = 0; i < mData.size(); i++) {
                for (int j = 0; j < mSelectMap.size(); j++) {
                    if (mSelectMap.contains(mData.get(i).cid)) {
                        toDelete.addAll(mData.get(i).list);

                        for (int k = 0; k < Constants.downloads.size(); k++) {
                            // Only the queued downloads whose id is in the selection are stopped
                            // and removed from Constants.downloads; the others go on.
                            if (mSelectMap.contains(Constants.downloads.get(k).getId())) {
                                Constants.downloads.get(k).stopDownloading();
                                Constants.downloads.remove(k);
                                k--;
                            }
                        }

                        mSelectMap.remove(mData.get(i).cid);
                        // Removing the cid shrinks the selection and j steps back, so the inner
                        // loop tests whichever group the removal shifts into index i. Example:
                        // groups [A, B, C] with {A, B}: A goes, B moves to index 0 and goes on the
                        // next pass, the selection is then empty and both loops end.
                        j--;
                        mData.remove(i);
                    }
                }
            }
            try {
                // Each collected row loses its folder and .m3u8 file; a row found in the database
                // also loses its record, while one not found is erased from its in-memory
                // localUrl. A DbException skips the remaining rows.
                for (int i = 0; i < toDelete.size(); i++) {
                    DownloadingDO dl = mDbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", toDelete.get(i).getCid()));
                    if (dl != null) {
                        deleteDir(new File(dl.localUrl));
                        File f = new File(dl.localUrl + ".m3u8");
                        if (f.exists()) {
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

            // With groups left, edit mode ends; with none, the empty state is chosen by the banner
            // and all edit controls are hidden.
            if (mData.size() > 0) {
                mAdapter.notifyDataSetChanged();
                bottom_layout.setVisibility(View.GONE);
                top_tv.setVisibility(View.GONE);
                top_img_search.setVisibility(View.VISIBLE);
            } else {
                if (top_layout.getVisibility() == View.GONE)
                    setEmpty(true);
                else
                    setEmpty(false);
                bottom_layout.setVisibility(View.GONE);
                top_tv.setVisibility(View.GONE);
                top_img_search.setVisibility(View.GONE);
            }
        }
        // Flag 3 is posted whether or not anything was deleted.
        EventBus.getDefault().post(new DownLoadEvent(3, null));
    }

    /**
     * Depth-first: children are deleted before their folder, returning false at the first child
     * that fails; a plain file goes straight to File.delete.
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
        // Flag 2 reloads the banner and the list; other flags are ignored.
        if (event.flag == 2) {
            initData();
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Posting the next run before the work keeps the loop alive even when
            // setCurDownLoading throws, as the exception is caught; only removeCallbacks in
            // onPause, onStop or onDestroy ends it.
            try {
                // refresh the current download status every two seconds
                handler.postDelayed(this, 2000);
                setCurDownLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
