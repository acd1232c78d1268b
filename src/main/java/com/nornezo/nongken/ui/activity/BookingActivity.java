/*
 * Lists the live programmes booked on this device, read from the local database through
 * DataBaseHelper and sorted by LiveProgramDO's own ordering. Tapping a row opens the channel in
 * the IJK player panel. Tapping its cancel label deletes the matching row, cancels the reminder
 * alarm through a PendingIntent built the same way, and drops the item from the list. mData is the
 * adapter's list by reference, so every change to it is followed by notifyDataSetChanged and a
 * fresh empty-view check.
 */
package com.nornezo.nongken.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.LiveProgramDO;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.receiver.AlarmNotificationReceiver;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.components.EmptyView;
import com.nornezo.nongken.utils.DataBaseHelper;
import com.nornezo.nongken.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的预约：本地预约的直播节目，可取消（删除记录并取消提醒）或点击播放该频道
 */
public class BookingActivity extends RootActivity {

    @ViewInject(R.id.top_img_back)
    ImageView top_img_back;
    @ViewInject(R.id.top_img_search)
    ImageView top_img_search;
    @ViewInject(R.id.tv_tite)
    TextView tv_tite;
    @ViewInject(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.empty_view)
    EmptyView empty_view;

    private DbUtils mDbUtils;
    /**
     * This list is owned by the activity and handed to the adapter without copying; cancelBooking
     * changes it in place.
     */
    private List<LiveProgramDO> mData = new ArrayList<>();
    private BaseRecyclerViewAdapter<LiveProgramDO> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_booking);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewUtils.inject(this);
        tv_tite.setText("我的预约");
        top_img_search.setVisibility(View.GONE);
        top_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PopView(null);
            }
        });
        mDbUtils = DataBaseHelper.getInstance(this);
        try {
            // A read failure is only logged, which leaves the list empty so the empty view is
            // shown.
            List<LiveProgramDO> list = mDbUtils.findAll(Selector.from(LiveProgramDO.class));
            if (list != null) {
                mData.addAll(list);
                // The order is whatever LiveProgramDO's compareTo defines.
                Collections.sort(mData);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseRecyclerViewAdapter<LiveProgramDO>(mData, getItemListener(), R.layout.item_booking) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position, LiveProgramDO model) {
                ((TextView) viewHolder.get(R.id.item_title)).setText(model.nameSchedule);
                ((TextView) viewHolder.get(R.id.item_text)).setText(model.nameTVStation + "  "
                        + model.beginDateString.substring(4, 6) + "-" + model.beginDateString.substring(6, 8) + " "
                        + model.beginTimeString.substring(0, 2) + ":" + model.beginTimeString.substring(2, 4));
                // The text above cuts fixed ranges from beginDateString and beginTimeString, so
                // they need at least 8 and 4 characters. Both the whole row and the cancel label
                // are returned, so the adapter routes their clicks to getItemListener.
                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.item_layout);
                mIds.add(R.id.tv_cancel);
                return mIds;
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        empty_view.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private BaseRecyclerViewAdapter.OnItemClick<LiveProgramDO> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<LiveProgramDO>() {
            @Override
            public void onItemClick(View v, int position, LiveProgramDO item) {
                if (v.getId() == R.id.tv_cancel) {
                    cancelBooking(item);
                } else {
                    // 与预约提醒通知相同：打开该频道的直播
                    Bundle bundle = new Bundle();
                    // The player panel receives a fixed parent_live_code and the booking turned
                    // into a content object by Tools.changeToContent.
                    bundle.putString("parent_live_code", "1000691");
                    bundle.putSerializable("content", Tools.changeToContent(item));
                    PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bundle);
                }
            }
        };
    }

    private void cancelBooking(LiveProgramDO item) {
        try {
            // The row is matched on all five columns, so another booking that shares only some of
            // them, such as the same channel at another time, is kept.
            mDbUtils.delete(LiveProgramDO.class, WhereBuilder.b("beginDate", "=", item.beginDate).and("beginTime", "=", item.beginTime)
                    .and("nameSchedule", "=", item.nameSchedule).and("code", "=", item.code)
                    .and("nameTVStation", "=", item.nameTVStation));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // 与 PlayDetailProgrammeFragtment.cancelAlarm 相同的 PendingIntent
        PendingIntent sender = PendingIntent.getBroadcast(this, Tools.createID(item),
                new Intent(this, AlarmNotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(sender);
        // The alarm above is cancelled even when the delete failed. Matching needs the same
        // request code from Tools.createID and an Intent for the same receiver, because
        // AlarmManager compares PendingIntents by those and not by extras. The item removed here
        // is the same object held in mData, so remove finds it.
        mData.remove(item);
        mAdapter.notifyDataSetChanged();
        empty_view.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return PanelInfo.IID_ACTIVITY_BOOKING;
    }
}
