/*
 * Runs the app's main screen: four tabs hosted as fragments in one container, switched by hiding
 * all of them and showing one. On creation it loads saved user and settings values from
 * preferences into Constants, rebuilds unfinished downloads and today's booked alarms, then starts
 * three asynchronous requests (play history, version check, welcome image). Each request task
 * posts its result to the handler, which routes it back into handleMessage by message code.
 * handleMessage also receives the messages this activity sends to itself: update dialogs and
 * delayed hiding of the history banner and order dialog. A network observer waits three seconds
 * after each connect event and shows a toast only when the network type has really changed.
 */
package com.nornezo.nongken.ui.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.buriedpoint.api.MobclickAgent;
import com.android.buriedpoint.api.no.NoUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.bean.CollectionJsonObj;
import com.nornezo.nongken.bean.CollectionListItem;
import com.nornezo.nongken.bean.SubInfo;
import com.nornezo.nongken.bean.Verification;
import com.nornezo.nongken.model.Download;
import com.nornezo.nongken.model.DownloadingDO;
import com.nornezo.nongken.model.LiveProgramDO;
import com.nornezo.nongken.model.PlayHistoryDO;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.receiver.AlarmNotificationReceiver;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.ui.fragemnt.TabCategoryFragment;
import com.nornezo.nongken.ui.fragemnt.TabHomeFragment;
import com.nornezo.nongken.ui.fragemnt.TabLiveFragment;
import com.nornezo.nongken.ui.fragemnt.TabUserFragment;
import com.nornezo.nongken.utils.BitmapHelper;
import com.nornezo.nongken.utils.DataBaseHelper;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.ExtraDialog;
import com.nornezo.nongken.utils.MyLog;
import com.nornezo.nongken.utils.NetWork;
import com.nornezo.nongken.utils.OrderUtil;
import com.nornezo.nongken.utils.ShowMessage;
import com.nornezo.nongken.utils.StoragePreference;
import com.nornezo.nongken.utils.TANetChangeObserver;
import com.nornezo.nongken.utils.TANetWorkUtil;
import com.nornezo.nongken.utils.TANetworkStateReceiver;
import com.nornezo.nongken.utils.TimeTools;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ContentListBean;
import com.nornezo.sdk.models.item.ImageFile;
import com.nornezo.sdk.models.item.LoginReturn;
import com.nornezo.sdk.models.item.Schedule;
import com.nornezo.sdk.models.item.UpdataInfo;

import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import shared.local.data.AppConfig;

/**
 * Implements Handler.Callback because onCreate builds the inherited handler field with this
 * activity as its callback, so every result and self-sent message lands in handleMessage.
 */
public class ActivityMain extends RootFragmentActivity implements Handler.Callback {

    private static final String TAG = "ActivityMain";
    /**
     * Set in onCreate to the newest instance so other code can reach the running main screen.
     */
    public static ActivityMain mInstance = null;
    /**
     * Codes for messages this activity posts to its own handler; UPDATE_SELECT_HANDLE shows the
     * optional update dialog and UPDATE_MAST_HANDLE the forced one, both with a {url, tip} array
     * as obj.
     */
    public static final int UPDATE_SELECT_HANDLE = 500;
    public static final int UPDATE_MAST_HANDLE = 501;
    /**
     * Sent three seconds after showHistory makes the banner visible, to hide it again.
     */
    public static final int UPDATE_HIDE_HISTORY = 502;
    /**
     * Sent three seconds after showOrderDialog, to dismiss order_extraDialog.
     */
    public static final int UPDATE_HIDE_ORDER = 503;

    /**
     * Injected views stay null until ViewUtils.inject runs in onCreate; setFragment and
     * hideFragments dereference the four tab views.
     */
    @ViewInject(R.id.tab_tv_main)
    TextView tab_tv_main;
    @ViewInject(R.id.tab_tv_category)
    TextView tab_tv_category;
    @ViewInject(R.id.tab_tv_live)
    TextView tab_tv_live;
    @ViewInject(R.id.tab_tv_user)
    TextView tab_tv_user;
    /**
     * Banner for the most recent play history item; showHistory fills and shows it, and three
     * paths hide it.
     */
    @ViewInject(R.id.layout_history)
    RelativeLayout layout_history;
    @ViewInject(R.id.tv_history_name)
    TextView tv_history_name;
    @ViewInject(R.id.tv_history_play)
    ImageView tv_history_play;
    @ViewInject(R.id.tv_history_close)
    ImageView tv_history_close;

    /**
     * Tab fragments are created lazily by setFragment, or taken back from the saved state in
     * onCreate.
     */
    private TabHomeFragment mainFragment;
    private TabCategoryFragment categoryFragment;
    private TabLiveFragment liveFragment;
    private TabUserFragment userFragment;
    private Context context;
    private FragmentManager fragmentManager;
    private DbUtils dbUtils = null;
    private boolean isWifi = false;
    /**
     * Last network type acted on; the delayed check in onConnect compares against it, and it is
     * null when no network was active at start.
     */
    TANetWorkUtil.netType lastNetType;

    /**
     * Debounce gate for onConnect: false while a three-second check is pending, so further connect
     * events in that window are ignored.
     */
    boolean doChange = true;
    /**
     * Label written by switchNetStatus and cleared on disconnect; the toast text depends on it.
     */
    String netState = "";
    private boolean isInitData = false;
    /**
     * Kept in a field so the UPDATE_HIDE_ORDER branch of handleMessage can dismiss it later.
     */
    private ExtraDialog order_extraDialog;

    /**
     * Held as a field because the callbacks set in getOrder call back into this same instance.
     */
    private OrderUtil orderUtil = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; the framework throws once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Has to precede anything that touches the injected views, including setFragment at the
        // end of this method.
        ViewUtils.inject(this);
        mInstance = this;
        context = this;
        // dbUtils and handler must exist before initData, since resumeDownload and resumeBooking
        // query the database and every request task posts to handler.
        dbUtils = DataBaseHelper.getInstance(this);
        handler = new Handler(this);
        fragmentManager = getSupportFragmentManager();
        initData();
        getNetStatus();
        initNetChangeObserve();

        // After recreation the FragmentManager re-adds the old fragments itself; pulling them back
        // by key keeps the fields pointing at those instances, so setFragment shows them instead
        // of adding second copies.
        if (savedInstanceState != null) {
            mainFragment = (TabHomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mainFragment");
            categoryFragment = (TabCategoryFragment) getSupportFragmentManager().getFragment(savedInstanceState, "categoryFragment");
            liveFragment = (TabLiveFragment) getSupportFragmentManager().getFragment(savedInstanceState, "liveFragment");
            userFragment = (TabUserFragment) getSupportFragmentManager().getFragment(savedInstanceState, "userFragment");
        }
        // Always opens on the home tab, including after a restore.
        setFragment(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only fragments still added are stored, because putFragment throws for a fragment the
        // manager does not hold; the keys match the ones read in onCreate.
        List<Fragment> addedFragment = getSupportFragmentManager().getFragments();
        if (mainFragment != null && addedFragment.contains(mainFragment)) {
            getSupportFragmentManager().putFragment(outState, "mainFragment", mainFragment);
        }
        if (categoryFragment != null && addedFragment.contains(categoryFragment)) {
            getSupportFragmentManager().putFragment(outState, "categoryFragment", categoryFragment);
        }
        if (liveFragment != null && addedFragment.contains(liveFragment)) {
            getSupportFragmentManager().putFragment(outState, "liveFragment", liveFragment);
        }
        if (userFragment != null && addedFragment.contains(userFragment)) {
            getSupportFragmentManager().putFragment(outState, "userFragment", userFragment);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        // Identifies this screen to PanelManage.
        return PanelInfo.ID_ACTIVITY_MAIN;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and handed to PanelManage.RequestExit instead of finishing this
        // activity directly; other keys get default handling.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PanelManage.getInstance().RequestExit();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not only the first.
        Constants.isAppOpening = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the running activity receives a new intent, one that carries a content extra opens
        // the player.
        handlePush(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run too, which for a plain Handler
        // does nothing.
        switch (msg.what) {
            case RequestCode.COMMAND_FETCH_HISTORY://历史记录
                // Expects JSON such as {"code":"1000","result":"..."}, where result holds a list
                // that Gson reads and Tools.changeList converts; only the first entry is shown,
                // and any other code leaves the banner hidden.
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    String result = msg.obj.toString();
                    try {
                        JSONObject resultObj = new JSONObject(result);
                        String code = resultObj.getString("code");
                        if ("1000".equals(code)) {
                            String listJson = resultObj.getString("result");
                            CollectionListItem collectionListItem = new Gson().fromJson(listJson, CollectionListItem.class);
                            List<CollectionJsonObj> list = collectionListItem.getList();
                            List<PlayHistoryDO> historyDOList = Tools.changeList(list);
                            if (historyDOList != null && historyDOList.size() > 0) {
                                showHistory(historyDOList.get(0));
                            }
                        }
                    } catch (JSONException e1) {
                        // A malformed reply is only logged; the banner simply does not appear.
                        e1.printStackTrace();
                    }
                }
                break;
            case RequestCode.MODE_GET_IMAGE:
                // Parses the XML reply and takes the first content item; its first image file URL
                // is stored, or its thumbnail when the image list is empty.
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    String result = msg.obj.toString();
                    ContentListBean contentListBean = new ContentListBean();
                    contentListBean.toXml(result);
                    List<Content> contents = contentListBean.getContentList();
                    if (contents.size() > 0) {
                        List<ImageFile> files = contents.get(0).getImage_files();
                        if (files.size() > 0) {
                            saveWelImage(files.get(0).getUrl());
                        } else {
                            saveWelImage(contents.get(0).getThumbnail());
                        }
                    }
                }
                break;
            case RequestCode.MODE_CHECK_VER: // 版本更新
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    String result = msg.obj.toString();

                    // Only a plain-text match on "code":0 lets the reply be parsed at all.
                    if (result.contains("\"code\":0")) {
                        UpdataInfo info = RequestAndParserXml.JsonToBean(result, UpdataInfo.class);

                        if (info != null) {
                            // An update is offered when the server's version code is higher or its
                            // version name compares higher as a string, character by character;
                            // e.g. code 12 against local 11 triggers, and with equal codes "2.1"
                            // against "2.0" triggers because '1' > '0'.
                            if (Integer.parseInt(info.getVersionCode()) > Constants.versionCode
                                    || info.getVersionName().compareTo(Constants.versionName) > 0) {
                                // Default tip from resources, replaced by the server's update text
                                // when it is not empty.
                                String selectTipMsg = getString(R.string.update_message);
                                if (!TextUtils.isEmpty(info.getUpdate())) {
                                    selectTipMsg = info.getUpdate();
                                }
                                // Both branches post {url, tip}, url at index 0 and tip at index
                                // 1, back through the handler, so the dialog is built on a later
                                // pass of the message loop; the force flag only picks the message
                                // code.
                                if (info.getForce()) {
                                    Message message = new Message();
                                    message.what = UPDATE_MAST_HANDLE;
                                    String[] urlAndTip = {info.getUrl(), selectTipMsg};
                                    message.obj = urlAndTip;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = UPDATE_SELECT_HANDLE;
                                    String[] urlAndTip = {info.getUrl(), selectTipMsg};
                                    message.obj = urlAndTip;
                                    handler.sendMessage(message);
                                }
                            }
                        }
                    }
                }
                break;
            case UPDATE_SELECT_HANDLE:
                // Optional update: OK opens UpdateActivity with which_update 1 and the file URL,
                // then finishes this screen; Cancel closes the dialog; back and outside taps
                // cannot close it.
                if (msg.obj != null) {
                    final String[] urlAndTip = (String[]) msg.obj;
                    new AlertDialog.Builder(this).setTitle(R.string.update_title).setMessage(urlAndTip[1])
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent updateIntent = new Intent();
                                    updateIntent.setClass(ActivityMain.this, UpdateActivity.class);
                                    updateIntent.putExtra("which_update", 1);
                                    updateIntent.putExtra("updateFile", urlAndTip[0]);
                                    startActivity(updateIntent);
                                    finish();
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    }).setCancelable(false).show();
                }
                break;
            case UPDATE_MAST_HANDLE:
                // Forced update: the only button opens UpdateActivity with which_update 0 and
                // finishes this screen, and the dialog cannot be cancelled, so it offers no way to
                // stay.
                if (msg.obj != null) {
                    final String[] urlAndTip = (String[]) msg.obj;
                    new AlertDialog.Builder(this).setTitle(R.string.update_title).setMessage(urlAndTip[1])
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent updateIntent = new Intent();
                                    updateIntent.setClass(ActivityMain.this, UpdateActivity.class);
                                    updateIntent.putExtra("which_update", 0);
                                    updateIntent.putExtra("updateFile", urlAndTip[0]);
                                    startActivity(updateIntent);
                                    finish();
                                }
                            }).setCancelable(false).show();
                }
                break;
            case RequestCode.MODE_CHECK_IP:
                // Reply to the request from getIsNongkenIntranet; the notice dialog appears only
                // when the parsed value is exactly "0".
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    String result = msg.obj.toString();
                    String isTrue = RequestAndParserXml.parserIP(result);
                    if (isTrue != null && "0".equals(isTrue)) {
                        showDialog();
                    }
                }
                break;
            case UPDATE_HIDE_HISTORY:
                layout_history.setVisibility(View.GONE);
                break;
            case UPDATE_HIDE_ORDER:
                // The dialog exists only after showOrderDialog has run, hence the null check.
                if (order_extraDialog != null) {
                    order_extraDialog.dismiss();
                }
                break;
        }
        return false;
    }

    private void initData() {
        // Local steps come first on purpose: getSysSwitch fills the isSwitchOn flags and
        // bookingTime that resumeDownload and resumeBooking read.
        getUserInfo();
        getSysSwitch();
        resumeDownload();
        resumeBooking();

        // These three start asynchronous tasks; their replies reach handleMessage in whatever
        // order they finish.
        requestHistory();
        requestUpdata();
        requestWelImage();
    }

    private void getIsNongkenIntranet() {
        // Sends the device's local MAC address; the reply is routed as MODE_CHECK_IP.
        DataTaskUtils intranetTask = new DataTaskUtils(handler,
                RequestAndParserXml.requestInternallyIP(NetWork.getLocalMacAddress(this)), RequestCode.MODE_CHECK_IP);
        AsyncTaskUtil.startTaskWithString(intranetTask);
    }

    /**
     * Index 0 to 3 selects home, category, live or user; any other value hides every tab and shows
     * none. Hiding instead of replacing keeps each fragment and its state alive across tab
     * switches.
     */
    private void setFragment(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏所有已添加的Fragment
        hideFragments(transaction);
        switch (index) {
            case 0:
                tab_tv_main.setSelected(true);
                // Created and added only on the first visit; later visits just show the existing
                // instance.
                if (mainFragment == null) {
                    mainFragment = new TabHomeFragment();
                    transaction.add(R.id.layout_container, mainFragment);
                }
                transaction.show(mainFragment);
                // Page analytics event; the fourth and fifth arguments are 1 and the tab's
                // position, 1 to 4, followed by the tab's label.
                MobclickAgent.onAppPageLevel(this, NoUtil.getDetailNo(true), "ActivityMain", 1, 1, "", "首页", "");
                break;
            case 1:
                tab_tv_category.setSelected(true);
                if (categoryFragment == null) {
                    categoryFragment = new TabCategoryFragment();
                    transaction.add(R.id.layout_container, categoryFragment);
                }
                transaction.show(categoryFragment);
                MobclickAgent.onAppPageLevel(this, NoUtil.getDetailNo(true), "ActivityMain", 1, 2, "", "频道", "");
                break;
            case 2:
                tab_tv_live.setSelected(true);
                if (liveFragment == null) {
                    liveFragment = new TabLiveFragment();
                    transaction.add(R.id.layout_container, liveFragment);
                }
                transaction.show(liveFragment);
                MobclickAgent.onAppPageLevel(this, NoUtil.getDetailNo(true), "ActivityMain", 1, 3, "", "直播", "");
                break;
            case 3:
                tab_tv_user.setSelected(true);
                if (userFragment == null) {
                    userFragment = new TabUserFragment();
                    transaction.add(R.id.layout_container, userFragment);
                }
                transaction.show(userFragment);
                MobclickAgent.onAppPageLevel(this, NoUtil.getDetailNo(true), "ActivityMain", 1, 4, "", "我的", "");
                break;
        }
        // commit schedules the transaction, so the fragments change on a later pass of the main
        // thread, not within this call.
        transaction.commit();
    }


    /**
     * 获取系统设置开关
     */
    private void getSysSwitch() {
        // Presence is what counts: any non-null, non-empty stored text turns a flag on whatever it
        // says, and a missing or empty value turns it off.
        String switchType = StoragePreference.ShareInstance().get("isSwitchOn_lixian");
        if (switchType != null && !switchType.equals("")) {
            Constants.isSwitchOn_lixian = true;
        } else {
            Constants.isSwitchOn_lixian = false;
        }

        switchType = StoragePreference.ShareInstance().get("isSwitchOn_zidong");
        if (switchType != null && !switchType.equals("")) {
            Constants.isSwitchOn_zidong = true;
        } else {
            Constants.isSwitchOn_zidong = false;
        }

        switchType = StoragePreference.ShareInstance().get("isSwitchOn_tongzhi");
        if (switchType != null && !switchType.equals("")) {
            Constants.isSwitchOn_tongzhi = true;
        } else {
            Constants.isSwitchOn_tongzhi = false;
        }

        switchType = StoragePreference.ShareInstance().get("isSwitchOn_tuisong");
        if (switchType != null && !switchType.equals("")) {
            Constants.isSwitchOn_tuisong = true;
        } else {
            Constants.isSwitchOn_tuisong = false;
        }

        switchType = StoragePreference.ShareInstance().get("bookingTime");
        if (switchType != null && !switchType.equals("")) {
            // Read as milliseconds, because resumeBooking subtracts it from an alarm time in
            // milliseconds; e.g. "300000" makes a booked alarm fire five minutes before the
            // program starts. No stored value means 0, so the alarm fires at start time.
            Constants.bookingTime = Long.valueOf(switchType);
        } else {
            Constants.bookingTime = 0l;
        }
    }

    /**
     * 恢复未完成的下载任务，如果开启了自动下载并且允许离线下载或连上了wifi，就自动继续其中一个下载任务
     */
    private void resumeDownload() {
        // Cleared first so a repeated call does not add the same tasks twice.
        Constants.downloads.clear();
        try {
            List<DownloadingDO> list = dbUtils.findAll(DownloadingDO.class);
            // 开机恢复下载的只能有一个
            boolean flag = false;
            //若有下载 则一直继续
            if (list != null && list.size() > 0) {
                // Every row whose process text is not the completed marker becomes a Download in
                // Constants.downloads. If zidong is on and either lixian is on or wifi is active,
                // at most one task is started: the first with mPause != 1 resumes, and later ones
                // with mPause != 1 are marked paused. Tasks with mPause == 1 are added untouched.
                // E.g. rows A (mPause 1), B, C: all three are added, B resumes and C is paused.
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).process.equals("下载已完成")) {
                        Download dld = new Download(list.get(i));
                        Constants.downloads.add(dld);
                        //如果开启了离线下载 || 连接了wifi网络  开启下载
                        if (Constants.isSwitchOn_zidong && (Constants.isSwitchOn_lixian || NetWork.isWifiActive(MyApplication.context))) {
                            //若未曾暂停过，判断是否已经有其他下载任务自动开启 有则不开启
                            if (dld.mPause != 1) {
                                if (!flag) {
                                    dld.isPause = false;
                                    dld.resumeDownloading();
                                } else {
                                    dld.isPause = true;
                                }
                                // Set after the first eligible task, so every later eligible task
                                // takes the paused branch.
                                flag = true;
                            }
                        }
                    }
                }
            }
        } catch (DbException e) {
            // On a database error the list keeps whatever was added before the failure.
            e.printStackTrace();
        }
    }

    /**
     * 恢复已经预约过的任务
     */
    private void resumeBooking() {
        try {
            // Only programs whose beginDate equals today's value from TimeTools.getDateLong are
            // considered, so bookings for other days get no alarm from here.
            List<LiveProgramDO> liveProgramList = dbUtils.findAll(Selector.from(LiveProgramDO.class)
                    .where("beginDate", "=", TimeTools.getDateLong(System.currentTimeMillis())));
            if (liveProgramList != null) {

                for (LiveProgramDO program : liveProgramList) {
                    // Only state 1 from Tools.getPlayState rebuilds an alarm; other states are
                    // skipped.
                    int state = Tools.getPlayState(program);
                    if (state == 1) {
                        Content content = Tools.changeToContent(program);
                        Schedule schedule = Tools.changeToSchedule(program);
                        Intent intent = new Intent(getActivity(), AlarmNotificationReceiver.class);
                        intent.putExtra("content", new Gson().toJson(content));
                        intent.putExtra("schedule", new Gson().toJson(schedule));
                        int id = Tools.createID(program);
                        intent.putExtra("notificationID", id);
                        // The request code comes from Tools.createID and FLAG_UPDATE_CURRENT is
                        // used, so setting an alarm again for the same program replaces the
                        // earlier one instead of adding another.
                        PendingIntent sender = PendingIntent.getBroadcast(getActivity(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        Calendar calendar = Calendar.getInstance();
                        // beginDateString is read as four year digits, two month digits and two
                        // day digits, and beginTimeString as two hour and two minute digits; the
                        // month has 1 subtracted because Calendar months count from 0, and seconds
                        // are set to 0.
                        calendar.set(Integer.parseInt(program.beginDateString.substring(0, 4)),//指定年
                                Integer.parseInt(program.beginDateString.substring(4, 6)) - 1,//指定月
                                Integer.parseInt(program.beginDateString.substring(6, 8)),//指定日
                                Integer.parseInt(program.beginTimeString.substring(0, 2)),//指定小时
                                Integer.parseInt(program.beginTimeString.substring(2, 4)), 0);

                        //设置闹钟
                        AlarmManager alarm = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

                        // From KitKat on, set() may be delayed and batched by the system, so
                        // setExact is used to keep the reminder on time; the trigger time is the
                        // start minus bookingTime.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            alarm.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() - Constants.bookingTime, sender);
                        } else {
                            alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() - Constants.bookingTime, sender);
                        }
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    private void getNetStatus() {
        ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        // Only wifi is recognised here; for other types netType keeps whatever it held, and
        // lastNetType copies that value. With no active network neither is touched.
        if (info != null) // 当前的网络连接可用
        {
            MyLog.i("info.getTypeName()" + info.getTypeName() + "  " + info.getType()
                    + "info.getSubtype()" + info.getSubtypeName() + "   "
                    + info.getSubtype());
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {// WIFI网络
                TANetworkStateReceiver.netType = TANetWorkUtil.netType.wifi;
                isWifi = true;
            }
            lastNetType = TANetworkStateReceiver.netType;
        }
    }

    private void initNetChangeObserve() {
        TANetworkStateReceiver.registerObserver(new TANetChangeObserver() {
            @Override
            public void onConnect(TANetWorkUtil.netType status) {
                super.onConnect(status);
                MyLog.i("wasudetailplayer onConnect" + status);
                // Example: wifi drops to mobile and comes back within three seconds; the check
                // then sees wifi, the same as lastNetType, and shows no toast.
                if (doChange) {
                    doChange = false;
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (TANetworkStateReceiver.netType != lastNetType) {
                                switchNetStatus(TANetworkStateReceiver.netType);
                            }
                            doChange = true;
                        }
                    }, 3000);
                }
            }

            private void switchNetStatus(TANetWorkUtil.netType status) {
                // Only wifi, CMNET and CMWAP update netState and isWifi; the toast shows the wifi
                // text when netState is "Wifi" and the mobile text otherwise.
                lastNetType = status;
                if (status == TANetWorkUtil.netType.wifi) {
                    netState = "Wifi";
                    isWifi = true;
                } else if (status == TANetWorkUtil.netType.CMNET) {
                    netState = "net";
                    isWifi = false;
                } else if (status == TANetWorkUtil.netType.CMWAP) {
                    netState = "wap";
                    isWifi = false;
                }
                if (netState.equals("Wifi")) {
                    Toast.makeText(context, "正在使用WIFI网络", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "网络正在切换至2G/3G/4G网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDisConnect() {
                super.onDisConnect();
                // lastNetType is not reset here, so reconnecting to the same type as before shows
                // no toast.
                netState = "";
                Toast.makeText(context, "连接网络失败", Toast.LENGTH_SHORT).show();
                MyLog.i("mainactivity onDisConnect");
            }
        });
    }

    private void handlePush(Intent intent) {
        // Expects a serialized Content under "content" and passes it on in a new Bundle to the
        // player panel.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("content")) {
            Content content = (Content) intent.getExtras().getSerializable("content");
            Bundle bd = new Bundle();
            bd.putSerializable("content", content);
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
        }
    }

    // 将所有的Fragment都置为隐藏状态。
    private void hideFragments(FragmentTransaction transaction) {
        // Also clears the selected state of all four tab labels so setFragment can mark just one;
        // fragments not created yet are skipped.
        tab_tv_main.setSelected(false);
        tab_tv_category.setSelected(false);
        tab_tv_live.setSelected(false);
        tab_tv_user.setSelected(false);

        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }

        if (categoryFragment != null) {
            transaction.hide(categoryFragment);
        }

        if (liveFragment != null) {
            transaction.hide(liveFragment);
        }

        if (userFragment != null) {
            transaction.hide(userFragment);
        }
    }

    /**
     * 异步存储图片
     *
     * @param imgUrl 图片地址
     */
    private void saveWelImage(final String imgUrl) {
        // Runs on its own thread because it opens a network stream. The preferences are written
        // only after a successful decode, so a failed download keeps the previous image; any
        // exception is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in;
                try {
                    in = BitmapHelper.getImageStream(imgUrl);
                    if (in != null) {
                        Bitmap btm = BitmapFactory.decodeStream(in);
                        in.close();
                        if (btm != null && !btm.isRecycled()) {
                            // The file path and its source URL are stored as a pair under ad_img
                            // and ad_img_url.
                            String path = BitmapHelper.convertBitmapToPic(btm);
                            StoragePreference.ShareInstance().put("ad_img_url", imgUrl);
                            StoragePreference.ShareInstance().put("ad_img", path);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The stored value is login JSON; when it is present the phone number fills three of
        // AppConfig.setUserInfo's arguments. When it is missing, needLogin is set and the login
        // prompt appears during onCreate.
        String userString = StoragePreference.ShareInstance().get("UserInfo");
        if (userString != null && userString.length() > 0) {
            LoginReturn userInfo = new Gson().fromJson(userString, LoginReturn.class);
            AppConfig.setUserInfo(null, null, userInfo.getPhone(), userInfo.getPhone(), userInfo.getPhone(), 1);
            Constants.needLogin = false;
            Constants.phone = userInfo.getPhone();
            Constants.openId = userInfo.getOpenId();
        } else {
            Constants.needLogin = true;
            showLoginDialog();
        }
    }

    private void showLoginDialog() {
        // Back and outside taps cannot close it; one button opens the login panel and the other
        // just closes the dialog.
        ExtraDialog extraDialog = new ExtraDialog.Builder(context, R.layout.extra_dialog_two_btn)
                .setMessage(R.string.login_message)
                .setPositiveButton(R.string.login_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_LOGIN, null);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.login_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
        extraDialog.setCancelable(false);
        extraDialog.setCanceledOnTouchOutside(false);
        extraDialog.show();
    }

    /**
     * 订购用户的提示框
     */
    private void showOrderDialog() {
        // Each call replaces the field, so the delayed UPDATE_HIDE_ORDER dismisses only the newest
        // dialog, three seconds after it appears.
        order_extraDialog = new ExtraDialog.Builder(context, R.layout.extra_dialog_one_btn)
                .setMessage(R.string.order_message)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
        order_extraDialog.setCancelable(false);
        order_extraDialog.setCanceledOnTouchOutside(false);
        order_extraDialog.show();
        handler.sendEmptyMessageDelayed(UPDATE_HIDE_ORDER, 3000);
    }

    private void showDialog() {
        // Shown from the MODE_CHECK_IP branch; back and outside taps cannot close it.
        ExtraDialog extraDialog = new ExtraDialog.Builder(context, R.layout.extra_dialog_one_btn)
                .setMessage(R.string.login_message1)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).create();
        extraDialog.setCancelable(false);
        extraDialog.setCanceledOnTouchOutside(false);
        extraDialog.show();
    }

    private void showHistory(final PlayHistoryDO history) {
        // A null item hides the banner; otherwise the banner shows the name and hides itself after
        // three seconds.
        if (history == null) {
            layout_history.setVisibility(View.GONE);
        } else {
            layout_history.setVisibility(View.VISIBLE);
            tv_history_name.setText(history.name);
            handler.sendEmptyMessageDelayed(UPDATE_HIDE_HISTORY, 3000);
            layout_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_history.setVisibility(View.GONE);
                    Bundle bd = new Bundle();
                    Content content = new Content();
                    // Plays the parent folder when cid differs from parent_folder_code, else cid
                    // itself; e.g. cid "A" with parent "B" opens code "B". The episode is passed
                    // as text under "position".
                    if (!history.cid.equals(history.parent_folder_code)) {
                        content.setCode(history.parent_folder_code);
                    } else {
                        content.setCode(history.cid);
                    }
                    content.setType(history.type);
                    content.setFolder_code(history.folder_code);
                    bd.putSerializable("content", content);
                    bd.putString("position", String.valueOf(history.episode));
                    PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
                }
            });
        }

    }

    /**
     * Public with a single View parameter so it can serve as a click handler for the tab labels
     * and the banner's close button; other ids are ignored.
     */
    public void onMainClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_history_close:
                layout_history.setVisibility(View.GONE);
                break;
            case R.id.tab_tv_main:
                setFragment(0);
                break;
            case R.id.tab_tv_category:
                setFragment(1);
                break;
            case R.id.tab_tv_live:
                setFragment(2);
                break;
            case R.id.tab_tv_user:
                setFragment(3);
                break;
        }
    }

    /**
     * 检测是否有程序更新
     */
    private void requestUpdata() {
        // The reply is routed as MODE_CHECK_VER and may end in one of the two update dialogs.
        DataTaskUtils updataTask = new DataTaskUtils(handler, RequestAndParserXml.requestUpdata(), RequestCode.MODE_CHECK_VER);
        AsyncTaskUtil.startTaskWithString(updataTask);
    }

    /**
     * 获取推广图片
     */
    private void requestWelImage() {
        // The arguments are passed as they stand; the XML reply comes back as MODE_GET_IMAGE and
        // feeds saveWelImage.
        String request = RequestAndParserXml.requestRelativeContent("1000689", "1000828", "", "", "", "", "", "1", "2");
        DataTaskUtils imageTask = new DataTaskUtils(handler, request, RequestCode.MODE_GET_IMAGE);
        AsyncTaskUtil.startTaskWithString(imageTask);
    }

    private void requestHistory() {
        // The verification's own timestamp is reused in the request value, so both parts carry the
        // same time; only the first returned item is ever shown.
        Verification verification = Tools.getVerification();
        String verificationJson = new Gson().toJson(verification);
        String value = RequestAndParserXml.collectionListValue(1, 1, verification.getTimestamp());
        String request = RequestAndParserXml.postString("historyList", verificationJson, value);
        DataTaskUtils historyTask = new DataTaskUtils(handler, request, RequestCode.COMMAND_FETCH_HISTORY);
        AsyncTaskUtil.startTaskWithString(historyTask);
    }

    /**
     * 获取用户的订购信息
     */
    private void getOrder() {
        // PhotoCheck runs first; its callback requests the product list and the subscription list
        // only when it reports success, and the subscription callback then shows either the order
        // dialog on failure or a toast that includes Constants.Province.
        orderUtil = new OrderUtil();
        orderUtil.PhotoCheck();
        orderUtil.setOnPhotoCheckResult(new OrderUtil.OnPhotoCheckResult() {
            @Override
            public void onGetProductListResult(boolean result) {
                if (result) {
                    //获取产品列表
                    orderUtil.GetProductList();
                    //获取订购关系列表
                    orderUtil.GetSubscription();
                }
            }
        });
        //获取订购关系后返回
        orderUtil.setOnGetSubscriptionResult(new OrderUtil.OnGetSubscriptionResult() {
            @Override
            public void onGetSubscriptionResult(boolean result, String result_code, String streamingNo, List<SubInfo> subInfos) {
                if (!result) {
                    showOrderDialog();
                } else {
                    ShowMessage.TostMsg("尊敬的" + Constants.Province + "联通用户，您已经订购产品，可免省内流量观看所有视频");
                }
            }
        });
    }
}
