/*
 * Shows a live channel's programme schedule split into today, tomorrow and the day after, and lets
 * the user book or cancel upcoming programmes. onActivityCreated reads the channel from the
 * arguments, loads saved bookings from the local database and starts an asynchronous schedule
 * request. handleMessage parses the reply, setScheduleData groups it by date, initIndicator builds
 * the day tabs and doScheduleChange refills the list and posts a timed refresh for the next
 * programme. Bookings live both in the database and in mLiveProgramList, and each booking click
 * changes both together with an AlarmManager alarm.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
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
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.components.EmptyView;
import com.nornezo.nongken.utils.DataBaseHelper;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.ExtraDialog;
import com.nornezo.nongken.utils.NetWork;
import com.nornezo.nongken.utils.TimeTools;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.Schedule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 播放详情  直播 ---节目预告
 */

public class PlayDetailProgrammeFragtment extends PlayDetailBaseFragment {

    /**
     * Filled by ViewUtils.inject in onCreateView; it also serves as the handler that posts and
     * removes mUpdateProgramRunnable.
     */
    @ViewInject(R.id.listview)
    RecyclerView mRecyclerView;

    /**
     * Shown instead of the list when the request fails or no programme falls within the three
     * days.
     */
    @ViewInject(R.id.emptyview)
    EmptyView empty_view = null;

    /**
     * Holds the day tabs; each child's index equals its id and the day value it selects.
     */
    @ViewInject(R.id.detail_filter)
    LinearLayout detail_filter;


    /**
     * Used as an index into mScheduleList, which keeps only non-empty days, so with no programmes
     * today index 0 holds tomorrow's list.
     */
    private int day = 0;//0表示今天,1表示明天,2表示后天
    private Content content;
    /**
     * The adapter holds this same list, so it is refilled in place with clear and addAll and never
     * replaced.
     */
    private List<Schedule> mData = new ArrayList<Schedule>();
    /**
     * Between one and three per-day lists, in date order, rebuilt on each schedule reply.
     */
    private List<List<Schedule>> mScheduleList = new ArrayList<List<Schedule>>();
    private BaseRecyclerViewAdapter<Schedule> mAdapter;
    /**
     * The pending refresh, kept so it can be removed before a new one is posted or when the
     * fragment is destroyed.
     */
    private Runnable mUpdateProgramRunnable;
    /**
     * The host activity; onAttach requires it to implement IProgramUpdate.
     */
    private IProgramUpdate iProgramUpdate;
    /**
     * When reFreshData receives true, the schedule is requested again.
     */
    private boolean compul;

    //数据库相关
    private DbUtils mDbUtils;
    /**
     * In-memory copy of this channel's bookings; checkBooking reads it and addOrDeleBooking keeps
     * it in step with the database.
     */
    private List<LiveProgramDO> mLiveProgramList;

    /**
     * Called with the programme that has just started when the timed refresh fires on today's tab.
     */
    public interface IProgramUpdate {
        void updateProgram(Schedule schedule);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_play_detail_programme,
                null);
        // Must run before any injected view is used, otherwise the view fields stay null.
        ViewUtils.inject(this, view);
        // Used by addOrDeleBooking to save and delete bookings.
        mDbUtils = DataBaseHelper.getInstance(mContext);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments content stays null and nothing is loaded.
        if (getArguments() != null) {
            content = (Content) getArguments().getSerializable("content");
            compul = getArguments().getBoolean("compul");
            // Must run after content is set, since the booking query filters on the channel name,
            // and it makes mLiveProgramList non-null before any row binds.
            iniData();
            requestData(content.getTags());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here at once, with a clearer
            // message.
            iProgramUpdate = (IProgramUpdate) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IProgramUpdate");
        }
    }

    @Override
    public void onDestroy() {
        // Stops a pending refresh from touching the list or the host after the fragment is gone.
        if (mUpdateProgramRunnable != null) mRecyclerView.removeCallbacks(mUpdateProgramRunnable);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages are handled only when the base class check returns true.
        if (super.handleMessage()) {
            switch (msg.what) {
                case RequestCode.MODE_GET_CHANNEL:
                    // A null or empty reply counts as failure and shows the empty view.
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        String result = msg.obj.toString();
                        ArrayList<Schedule> schedules = new ArrayList<Schedule>();
                        RequestAndParserXml.parserSchedualXml(result, schedules);
                        setScheduleData(schedules);
                    } else setEmpty(true);
                    break;
                default:
                    break;
            }
        }

        // Returns false in every case.
        return false;
    }

    /**
     * With a network available a missing reply is reported as a timeout, otherwise as a connection
     * failure.
     */
    private void setEmpty(boolean isShow) {
        if (isShow) {
            empty_view.setVisibility(View.VISIBLE);
            if (NetWork.isNetworkAvailable(MyApplication.context)) {
                empty_view.setImg_empty(R.drawable.empty_data);
                empty_view.setDesc_empty("网络请求超时");
            } else {
                empty_view.setImg_empty(R.drawable.empty_net);
                empty_view.setDesc_empty("网络连接失败");
            }
        } else {
            empty_view.setVisibility(View.GONE);
        }


    }

    private void iniData() {
        queryBookingList();
    }

    /**
     * Rebuilds the tabs from scratch on each schedule reply.
     */
    private void initIndicator() {
        detail_filter.removeAllViews();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Calendar calendar = Calendar.getInstance();
        List<String> mTitle = new ArrayList<String>();
        // Each label is a day name and a date on two lines; the calendar moves one day forward
        // between labels.
        mTitle.add("今天\r\n" + sdf.format(calendar.getTime()));
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        mTitle.add("明天\r\n" + sdf.format(calendar.getTime()));
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        mTitle.add("后天\r\n" + sdf.format(calendar.getTime()));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        // One tab per non-empty day, so one to three tabs, labelled in order from the first label.
        for (int i = 0; i < mScheduleList.size(); i++) {
            TextView tv = new TextView(mContext);
            tv.setId(i);
            tv.setText(mTitle.get(i));
            tv.setTextColor(getResources().getColorStateList(R.color.selector_red_gray));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.VDP_15));
            tv.setGravity(Gravity.CENTER);
            // The first tab starts selected, matching the day reset done in setScheduleData.
            tv.setSelected(i == 0);
            detail_filter.addView(tv, layoutParams);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab's id is its index, so it becomes the new mScheduleList index.
                    day = v.getId();
                    doScheduleChange();
                }
            });
        }
    }

    /**
     * 根据日期将节目进行分类
     */
    private void setScheduleData(ArrayList<Schedule> schedules) {
        mScheduleList.clear();
        List<Schedule> day1 = new ArrayList<Schedule>();
        List<Schedule> day2 = new ArrayList<Schedule>();
        List<Schedule> day3 = new ArrayList<Schedule>();
        // Today's, tomorrow's and the day after's dates, for an exact match against begin_date.
        long currTime = System.currentTimeMillis();
        String date1 = TimeTools.getDateLong(currTime);
        String date2 = TimeTools.getDateLong(currTime + 86400000L);
        String date3 = TimeTools.getDateLong(currTime + 2 * 86400000L);
        // Programmes dated outside the three days are dropped; the parser's order is kept within
        // each day.
        for (int i = 0; i < schedules.size(); i++) {
            String date = schedules.get(i).getBegin_date();
            if (date.equals(date1)) day1.add(schedules.get(i));
            else if (date.equals(date2)) day2.add(schedules.get(i));
            else if (date.equals(date3)) day3.add(schedules.get(i));
        }
        // Only non-empty days are added, so two days of data give two tabs.
        if (!day1.isEmpty()) mScheduleList.add(day1);
        if (!day2.isEmpty()) mScheduleList.add(day2);
        if (!day3.isEmpty()) mScheduleList.add(day3);

        //显示
        if (mScheduleList.isEmpty()) {
            setEmpty(true);
            return;
        }
        setEmpty(false);
        // Each new schedule returns to the first tab before the tabs are rebuilt.
        day = 0;
        initIndicator();
        doScheduleChange();
    }


    /**
     * Marks the selected tab, copies that day's programmes into mData, then scrolls to the current
     * programme and schedules the next refresh.
     */
    private void doScheduleChange() {
        for (int i = 0; i < detail_filter.getChildCount(); i++) {
            detail_filter.getChildAt(i).setSelected(i == day);
        }
        mData.clear();
        mData.addAll(mScheduleList.get(day));
        // Lists in mScheduleList are never empty, so this guard passes for any tab it holds.
        if (mData.size() > 0) {
            initAdapter();
            mRecyclerView.scrollToPosition(getCurPosition());
            updateNextProgram();
        }
    }

    /**
     * Creates the adapter and layout manager once; later calls only notify, since mData is shared
     * with the adapter.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mAdapter = new BaseRecyclerViewAdapter<Schedule>(mData, getItemListener(), R.layout.item_live_detail) {
                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, Schedule model) {
                    ArrayList<Integer> mIds = new ArrayList<Integer>();
                    TextView tv_time = (TextView) viewHolder.get(R.id.tv_time);
                    TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                    TextView tv_state = (TextView) viewHolder.get(R.id.tv_state);
                    // begin_time holds HHmmss digits, so "193000" is shown as "19:30".
                    String beginTime = model.getBegin_time();
                    String hours = beginTime.substring(0, 2);
                    String minute = beginTime.substring(2, 4);
                    tv_time.setText(hours + ":" + minute);
                    tv_name.setText(model.getName());

                    // -1 means aired, 0 playing now, and 1 upcoming (or any row on a later tab).
                    int state = getPlayState(model);
                    if (state == -1) {
                        tv_state.setText("已播出");
                        tv_time.setTextColor(getResources().getColorStateList(R.color.text_9e9e9e));
                        tv_name.setTextColor(getResources().getColorStateList(R.color.text_9e9e9e));
                        tv_state.setTextColor(getResources().getColorStateList(
                                R.color.text_9e9e9e));
                        tv_state.setBackgroundResource(R.color.transparent);
                    } else if (state == 0) {
                        tv_state.setText("正在播出");
                        tv_time.setTextColor(getResources().getColorStateList(R.color.text_FF9800));
                        tv_name.setTextColor(getResources().getColorStateList(R.color.text_FF9800));
                        tv_state.setTextColor(getResources().getColorStateList(R.color.text_FF9800));
                        tv_state.setBackgroundResource(R.color.transparent);
                    } else {
                        // Upcoming rows show a cancel label when booked and a booking label
                        // otherwise.
                        boolean isAppointment = checkBooking(model);
                        if (isAppointment) {
                            tv_state.setText("取消预约");
                            tv_state.setTextColor(getResources().getColorStateList(R.color.text_424242));
                            tv_state.setBackgroundResource(R.drawable.shape_corner);
                        } else {
                            tv_state.setText("预约");
                            tv_state.setTextColor(getResources().getColorStateList(R.color.white));
                            tv_state.setBackgroundResource(R.drawable.shape_corner_filter);
                        }
                        tv_time.setTextColor(getResources().getColorStateList(R.color.text_424242));
                        tv_name.setTextColor(getResources().getColorStateList(R.color.text_424242));
                        mIds.add(R.id.tv_state);
                    }
                    return mIds;
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        } else mAdapter.notifyDataSetChanged();

    }

    /**
     * A click asks for login when required; otherwise it toggles the booking in the database and
     * the list, sets or cancels its alarm, then redraws all rows.
     */
    private BaseRecyclerViewAdapter.OnItemClick<Schedule> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<Schedule>() {
            @Override
            public void onItemClick(View v, int position, Schedule item) {
                if (Constants.needLogin) showLoginDialog();
                else {
                    boolean isAppointment = checkBooking(item);
                    if (isAppointment) {
                        addOrDeleBooking(item, false);
                        cancelAlarm(item);
                    } else {
                        addOrDeleBooking(item, true);
                        startAlarm(item);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    //timer控制更新节目状态
    private void updateNextProgram() {
        // Schedules a refresh at the next programme's start, and only on today's tab while a later
        // programme exists. The one posted before, for another tab or schedule, is dropped first.
        if (mUpdateProgramRunnable != null) mRecyclerView.removeCallbacks(mUpdateProgramRunnable);
        // Nothing is scheduled with no programmes, when the last one is playing, or on any tab
        // other than the first.
        if (mData.size() == 0) return;
        if (getCurPosition() == mData.size() - 1) return;
        if (day != 0) return;

        int nextpos = getCurPosition() + 1;
        // Seconds since midnight of the next start; "203000" gives 20*3600 + 30*60 + 0 = 73800.
        int nextSecond = Integer.parseInt(mData.get(nextpos).getBegin_time().substring(0, 2)) * 3600
                + Integer.parseInt(mData.get(nextpos).getBegin_time().substring(2, 4)) * 60
                + Integer.parseInt(mData.get(nextpos).getBegin_time().substring(4, 6));
        // A next programme starting exactly at midnight gives 0 and schedules nothing.
        if (nextSecond > 0) {
            mUpdateProgramRunnable = new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                    // The runnable redraws the states, tells the host which programme began, then
                    // calls updateNextProgram again to chain the next refresh.
                    iProgramUpdate.updateProgram(mData.get(nextpos));
                    updateNextProgram();
                }
            };
            Calendar now = Calendar.getInstance();
            int nowSecond = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
            // With the clock at 20:10:00 (72600 s), a 20:30:00 start gives a delay of 1200 s,
            // posted as 1,200,000 ms.
            mRecyclerView.postDelayed(mUpdateProgramRunnable, (nextSecond - nowSecond) * 1000);
        }
    }

    private void showLoginDialog() {
        // The dialog cannot be dismissed by back or outside touch; only its two buttons close it.
        ExtraDialog extraDialog = new ExtraDialog.Builder(getActivity(), R.layout.extra_dialog_two_btn)
                .setMessage(R.string.login_message)
                .setPositiveButton(R.string.login_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the login screen through the panel manager before closing the
                        // dialog.
                        PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_LOGIN, null);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.login_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        extraDialog.setCancelable(false);
        extraDialog.setCanceledOnTouchOutside(false);
        extraDialog.show();
    }

    /**
     * A schedule counts as booked only if begin time, name, date, description and duration all
     * match a stored entry.
     */
    private boolean checkBooking(Schedule model) {
        for (LiveProgramDO obj : mLiveProgramList) {
            if (model.getBegin_time().equals(obj.beginTimeString) && model.getName().equals(obj.nameSchedule)
                    && model.getBegin_date().equals(obj.beginDateString) && model.getDescrition().equals(obj.description)
                    && model.getDuration().equals(obj.duration)) return true;
        }
        return false;
    }

    /**
     * Loads this channel's bookings that start later today or on a later date; a null result or
     * database error leaves an empty list so later loops never meet null.
     */
    private void queryBookingList() {
        try {
            DbUtils dbUtils = DataBaseHelper.getInstance(getActivity());
            mLiveProgramList = dbUtils.findAll(Selector.from(LiveProgramDO.class)
                    .where("nameTVStation", "=", content.getName())
                    .and(WhereBuilder.b("beginDate", "=", TimeTools.getDateLong(System.currentTimeMillis())).and("beginTime", ">", TimeTools.getTimeinInt(System.currentTimeMillis()))
                            .or("beginDate", ">", TimeTools.getDateLong(System.currentTimeMillis()))));
            if (mLiveProgramList == null) mLiveProgramList = new ArrayList<LiveProgramDO>();
        } catch (DbException e) {
            mLiveProgramList = new ArrayList<LiveProgramDO>();
            e.printStackTrace();
        }
    }

    /**
     * isAdd true saves a booking built from the programme and channel; false deletes it from the
     * database and from the in-memory list.
     */
    private void addOrDeleBooking(Schedule item, boolean isAdd) {
        if (isAdd) {
            LiveProgramDO temp = new LiveProgramDO();
            // Date and time are stored both as numbers for the queries and as strings for
            // checkBooking; non-numeric values throw NumberFormatException.
            temp.beginDate = Integer.parseInt(item.getBegin_date());
            temp.beginDateString = item.getBegin_date();
            temp.beginTime = Integer.parseInt(item.getBegin_time());
            temp.beginTimeString = item.getBegin_time();
            temp.duration = item.getDuration();
            temp.nameSchedule = item.getName();
            temp.description = item.getDescrition();

            temp.code = content.getCode();
            temp.nameTVStation = content.getName();
            temp.type = content.getType();
            temp.createTime = content.getCreate_time();
            temp.thumbnail = content.getThumbnail();
            temp.tags = content.getTags();
            temp.originalCountry = content.getOriginal_country();
            temp.folderID = content.getFolder_code();
            try {
                mDbUtils.save(temp);
                // The in-memory list grows only after the save succeeds.
                mLiveProgramList.add(temp);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The delete matches date, time, name, channel code and channel name, the same
                // keys as the in-memory removal below.
                mDbUtils.delete(LiveProgramDO.class, WhereBuilder.b("beginDate", "=", Integer.parseInt(item.getBegin_date())).and("beginTime", "=", Integer.parseInt(item.getBegin_time()))
                        .and("nameSchedule", "=", item.getName()).and("code", "=", content.getCode())
                        .and("nameTVStation", "=", content.getName()));
                for (int i = 0; i < mLiveProgramList.size(); i++) {
                    if (mLiveProgramList.get(i).beginDateString.equals(item.getBegin_date())
                            && mLiveProgramList.get(i).beginTimeString.equals(item.getBegin_time())
                            && mLiveProgramList.get(i).nameSchedule.equals(item.getName())
                            && mLiveProgramList.get(i).code.equals(content.getCode())
                            && mLiveProgramList.get(i).nameTVStation.equals(content.getName())) {
                        // Only the first match is removed, and the method returns at once.
                        mLiveProgramList.remove(i);
                        return;
                    }
                }

            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets a wake-up alarm that broadcasts the channel and programme as JSON to
     * AlarmNotificationReceiver, Constants.bookingTime milliseconds before the start.
     */
    private void startAlarm(Schedule item) {
        Intent intent = new Intent(getActivity(), AlarmNotificationReceiver.class);
        intent.putExtra("content", new Gson().toJson(content));
        intent.putExtra("schedule", new Gson().toJson(item));
        // The id serves as both request code and notification id, so cancelAlarm can rebuild a
        // matching PendingIntent from the programme alone.
        int id = Tools.createID(item);
        intent.putExtra("notificationID", id);
        // FLAG_UPDATE_CURRENT replaces the extras when a PendingIntent with this id already
        // exists.
        PendingIntent sender = PendingIntent.getBroadcast(getActivity(), id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        // begin_date is read as yyyyMMdd and begin_time as HHmm with seconds set to 0; one is
        // subtracted from the month because Calendar months start at 0.
        calendar.set(Integer.parseInt(item.getBegin_date().substring(0, 4)),
                Integer.parseInt(item.getBegin_date().substring(4, 6)) - 1, Integer.parseInt(item.getBegin_date().substring(6, 8)),
                Integer.parseInt(item.getBegin_time().substring(0, 2)), Integer.parseInt(item.getBegin_time().substring(2, 4)), 0);
        AlarmManager alarm = (AlarmManager) getActivity().getSystemService(
                Context.ALARM_SERVICE);
        alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() - Constants.bookingTime, sender);
    }

    /**
     * PendingIntent matching ignores extras, so the same receiver and request code are enough to
     * cancel the alarm.
     */
    private void cancelAlarm(Schedule item) {
        Intent intent = new Intent(getActivity(), AlarmNotificationReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(getActivity(), Tools.createID(item), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) getActivity().getSystemService(
                Context.ALARM_SERVICE);
        manager.cancel(sender);
    }

    /**
     * Later tabs are always upcoming; on the first tab the row's position is compared with the
     * current programme's index.
     */
    private int getPlayState(Schedule schedule) {
        if (day > 0) {
            return 1;
        } else {
            int playPos = getCurPosition();
            int pos = mData.indexOf(schedule);
            if (pos == playPos)
                return 0;
            if (pos < playPos)
                return -1;
        }
        return 1;
    }

    //获取当前正在播放的剧目index
    private int getCurPosition() {
        // Later tabs have no current programme, so the list starts at the top.
        if (day > 0) return 0;
        else {
            // Colons are removed and "00" appended so the clock compares as a six-digit string
            // with begin_time.
            String curTime = TimeTools.getTimeStr(System.currentTimeMillis()).replace(":", "") + "00";
            for (int i = 0; i < mData.size(); i++) {
                String startTime = mData.get(i).getBegin_time();
                // Reaching the last entry without a match returns it, so the loop never reads past
                // the end.
                if (i == mData.size() - 1) return mData.size() - 1;
                String nextTime = mData.get(i + 1).getBegin_time();
                // Fixed-width digit strings order like times, so this finds the entry whose start
                // is at or before now and whose successor starts at or after now.
                if (curTime.compareTo(startTime) >= 0 && nextTime.compareTo(curTime) >= 0) {
                    return i;
                }
            }
        }
        // Reached only when mData is empty.
        return 0;
    }

    @Override
    public void reFreshData(Content content, boolean compul, String parent_live_code) {
        super.reFreshData(content, compul, parent_live_code);
        this.content = content;
        this.compul = compul;
        if (compul) {
            requestData(content.getTags());
        }
    }

    /**
     * Stores the channel and flag as arguments so they are read again in onActivityCreated.
     */
    public static PlayDetailProgrammeFragtment newInstance(Content content, boolean compul) {
        PlayDetailProgrammeFragtment fragment = new PlayDetailProgrammeFragtment();
        Bundle args = new Bundle();
        args.putSerializable("content", content);
        args.putBoolean("compul", compul);
        fragment.setArguments(args);
        return fragment;
    }

    private void requestData(String code) {
        // Requests schedules up to the date three days from today.
        String request = RequestAndParserXml.requestChannel(code, null, TimeTools.getDateLong(System.currentTimeMillis() + 3 * 86400000L));
        // The reply comes back to handler under MODE_GET_CHANNEL and is handled by handleMessage.
        DataTaskUtils task = new DataTaskUtils(handler, request, RequestCode.MODE_GET_CHANNEL);
        AsyncTaskUtil.startTaskWithString(task);
    }

}
