/*
 * Exercises live TV end to end: the live tab's channel list, playing and changing a channel, the
 * player's schedule with its booking states, reminder alarms and notifications, and the
 * my-bookings screen. Before each test the default time zone is shifted so local time is about
 * 10:30, the network is reported as Wi-Fi and stored bookings are deleted; after it the zone is
 * restored and screens are unbound. Expected dates and alarm times come from at and day, which
 * read the shifted zone, so they match on any run date. Playback is judged by the test server's
 * record of served playlists, and two tests hold background requests to answer them out of order.
 */
package com.nornezo.nongken;

import static com.nornezo.nongken.AppHost.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.media.IVideoView;
import com.nornezo.nongken.model.LiveProgramDO;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.activity.ActivityMain;
import com.nornezo.nongken.receiver.AlarmNotificationReceiver;
import com.nornezo.nongken.ui.activity.BookingActivity;
import com.nornezo.nongken.ui.activity.IJKPlayActivity;
import com.nornezo.nongken.ui.activity.LoginActivity;
import com.nornezo.nongken.ui.activity.SettingActivity;
import com.nornezo.nongken.ui.fragemnt.PlayDetailLiveFragtment;
import com.nornezo.nongken.ui.fragemnt.TabLiveFragment;
import com.nornezo.nongken.utils.DataBaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Jobs: live TV and change channel, the programme schedule and reminders, my bookings. */
@RunWith(RobolectricTestRunner.class)
public class LiveScheduleBookingTest {

    private static final TimeZone ZONE = TimeZone.getDefault();

    /**
     * The device's zone is one where it is now about 10:30, so that the schedule's past, current
     * and coming programmes are known whenever the test runs; the device is on Wi-Fi.
     */
    @Before
    public void halfPastTenOnWifi() throws Exception {
        clockAt(10, 30);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow connectivity manager reports a connected Wi-Fi network, so code that checks
        // the connection type sees Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // a new device: no bookings (the app's database helper outlives one test)
        DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).delete(LiveProgramDO.class, null);
    }

    @After
    public void unbindScreens() {
        // Restoring the zone keeps the shift from reaching later tests that run in the same JVM.
        TimeZone.setDefault(ZONE);
        AppHost.unbindScreens();
    }

    @Test
    public void liveTabListsChannelsNowOnAndAChannelPlaysThenChangesChannel() throws Exception {
        ActivityMain main = startLoggedIn("13800138001");
        main.findViewById(R.id.tab_tv_live).performClick();
        // at 10:30: 稻田人家 (08:00) on the first channel, 农情快报 (09:00) on the second
        assertTrue(AppHost.idleUntil(() -> screen(main).contains("垦区综合频道\n08:00\n稻田人家\n垦区新闻频道\n09:00\n农情快报"), 30000));
        View tabs = find(main.getWindow().getDecorView(), "垦区频道");
        // Climbs from the first tab's label to the tab strip so the strip's whole text can be
        // compared.
        while (tabs.getId() != R.id.program_indicator) {
            tabs = (View) tabs.getParent();
        }
        assertEquals("垦区频道\n高清频道\n", AppHost.texts(tabs));   // no hidden folder, no 运营频道
        // The number of playlists already served marks a point; awaitPlaylist accepts the code
        // only among playlists served after it.
        int played = AppHost.server().playlistsServed().size();
        AppHost.tapRow(main.getWindow().getDecorView(), "垦区综合频道");
        IJKPlayActivity play = AppHost.open(IJKPlayActivity.class);
        awaitPlaylist("3901", played);
        assertEquals("换台", ((TextView) play.findViewById(R.id.tvSp)).getText().toString());
        // a live stream has no end: past the 30 s of the playlist's segments it still plays
        IVideoView video = play.findViewById(R.id.svVideo);
        // Each poll advances one second of playback, so passing 40000 ms takes at least 40 polls
        // beyond the playlist's segments.
        assertTrue(AppHost.idleUntil(() -> {
            AppHost.watch(1);
            return video.getCurrentPosition() > 40000;
        }, 30000));

        // 换台 opens the channel list inside the player; picking another channel must fetch its own
        // playlist, the one after the first, hence played + 1.
        play.findViewById(R.id.tvSp).performClick();
        View channels = play.findViewById(R.id.anthology_h_framelayout);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(channels).contains("垦区新闻频道\n09:00\n农情快报"), 30000));
        AppHost.tapRow(channels, "垦区新闻频道");
        awaitPlaylist("3902", played + 1);
    }

    @Test
    public void liveTabMadeAgainShowsItsChannelsAndItsBannerTurnsOnePageEveryFiveSeconds() throws Exception {
        ActivityMain main = startLoggedIn("13800138007");
        main.findViewById(R.id.tab_tv_live).performClick();
        assertTrue(AppHost.idleUntil(() -> screen(main).contains("垦区综合频道\n08:00\n稻田人家"), 30000));
        // the tab's view is made again (detached and attached); its banner is asked for again
        View tab = AppHost.remakeView(main, TabLiveFragment.class);
        ViewPager banner = tab.findViewById(R.id.viewPager);
        assertNotNull(banner);
        // A one-element array holds the count because the lambda can only capture effectively
        // final locals.
        int[] replies = {0};
        banner.addOnAdapterChangeListener((pager, was, now) -> replies[0]++);
        // The page index is read only after both adapter changes and the channel row, so the
        // banner's five-second turn is measured from a filled page.
        assertTrue(AppHost.idleUntil(() -> replies[0] == 2 && AppHost.texts(tab).contains("垦区综合频道\n08:00\n稻田人家"), 30000));
        int page = banner.getCurrentItem();
        AppHost.watch(5);
        // One turn in five seconds, wrapping by the modulo: with three pages, page 2 must become
        // 0.
        assertEquals((page + 1) % banner.getAdapter().getCount(), banner.getCurrentItem());
    }

    @Test
    public void liveTabOfARecreatedMainScreenHoldsItsPageOnce() throws Exception {
        // Pointed at the test server first because this test builds the activity itself instead of
        // using AppHost.launch.
        AppHost.pointAppAtServer();
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<ActivityMain> screen = Robolectric.buildActivity(ActivityMain.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        screen.get().findViewById(R.id.tab_tv_live).performClick();
        assertTrue(AppHost.idleUntil(() -> screen(screen.get()).contains("垦区综合频道\n08:00\n稻田人家"), 30000));
        screen.recreate();   // as after the process was restored
        screen.get().findViewById(R.id.tab_tv_live).performClick();
        View tab = AppHost.fragmentView(screen.get(), TabLiveFragment.class);
        // the page's banner reply has come, and with it the page's channel list
        assertTrue(AppHost.idleUntil(() -> ((ViewPager) tab.findViewById(R.id.viewPager)).getAdapter() != null, 30000));
        List<Fragment> pages = AppHost.fragment(screen.get(), TabLiveFragment.class).getChildFragmentManager().getFragments();
        // One page in the tab's child manager, and one child in that page, shows restored
        // fragments were not doubled by new ones.
        assertEquals(1, pages.size());
        assertEquals(1, pages.get(0).getChildFragmentManager().getFragments().size());
    }

    @Test
    public void aRowScrolledOntoAnotherChannelShowsThatChannelsProgrammeWhenTheFirstAnswersLate() throws Exception {
        ActivityMain main = AppHost.launch();
        View window = main.getWindow().getDecorView();
        // requests wait until let go: the schedule asked for a row's first channel answers after the
        // row has been scrolled onto another channel and that channel's schedule has answered
        List<Runnable> held = new ArrayList<>();
        // overrideExecutor hands each paused AsyncTask's work to the list instead of running it,
        // so the test decides when and in what order requests answer.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        try {
            main.findViewById(R.id.tab_tv_live).performClick();
            // Each poll releases whatever is held, in asked order, until the row appears; send
            // always returns true, so the second operand is false and only find decides.
            assertTrue(AppHost.idleUntil(() -> find(window, "垦区农业频道") != null || !send(held, false), 30000));
            RecyclerView list = (RecyclerView) rowOf(window, "垦区农业频道").getParent();
            // Scrolling moves the rows onto other channels; releasing last first then lets the
            // first channel's schedule answer after the new channel's.
            list.scrollBy(0, 100000);
            send(held, true);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Cleared in finally so later tests run AsyncTasks normally even when an assertion
            // failed.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        eachRowShowsItsChannelsProgramme((RecyclerView) rowOf(window, "垦区文艺频道").getParent());
    }

    @Test
    public void aChangeChannelRowScrolledOntoAnotherChannelShowsThatChannelsProgrammeWhenTheFirstAnswersLate() throws Exception {
        IJKPlayActivity play = openChannel(startLoggedIn("13800138008"), "垦区综合频道");
        View channels = play.findViewById(R.id.anthology_h_framelayout);
        // as above, in the player's 换台 list
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        try {
            play.findViewById(R.id.tvSp).performClick();
            assertTrue(AppHost.idleUntil(() -> find(channels, "垦区新闻频道") != null || !send(held, false), 30000));
            ((RecyclerView) rowOf(channels, "垦区新闻频道").getParent()).scrollBy(0, 100000);
            send(held, true);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        eachRowShowsItsChannelsProgramme((RecyclerView) rowOf(channels, "垦区文艺频道").getParent());
    }

    /** Each row of a channel list shows the programme on that channel at 10:30. */
    private static void eachRowShowsItsChannelsProgramme(RecyclerView list) {
        // Each channel is paired with its 10:30 programme and every pair ends in |, so a row
        // matches only its own full pair, never part of another.
        String nowOn = "垦区综合频道 稻田人家|垦区新闻频道 农情快报|垦区影视频道 上午剧场|垦区农业频道 农业天地|垦区科教频道 科教时空|"
                + "垦区少儿频道 少儿乐园|垦区体育频道 体育在线|垦区生活频道 生活百事|垦区文艺频道 文艺舞台|";
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // tv_title1 holds the channel name, tv_name1 the programme now on.
            String shown = ((TextView) row.findViewById(R.id.tv_title1)).getText() + " " + ((TextView) row.findViewById(R.id.tv_name1)).getText() + "|";
            assertTrue(shown, nowOn.contains(shown));
        }
    }

    @Test
    public void scheduleIsMarkedAndBookingsOnTwoDaysSetAlarmsFiveMinutesEarlyAndCancelRemovesOne() throws Exception {
        ActivityMain main = startLoggedIn("13800138002");
        // 提前5分钟 in the settings
        main.findViewById(R.id.tab_tv_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_set).performClick();
        SettingActivity set = AppHost.open(SettingActivity.class);
        set.findViewById(R.id.tv_appointment).performClick();
        Dialog lead = ShadowDialog.getLatestDialog();
        // The lead time is chosen in a dialog: tv_text2 then btn_ok keeps the choice.
        lead.findViewById(R.id.tv_text2).performClick();
        lead.findViewById(R.id.btn_ok).performClick();

        View schedule = schedule(openChannel(main, "垦区综合频道"));
        // At 10:30 today, earlier programmes read 已播出, the current one 正在播出, later ones 预约.
        assertEquals("夜间剧场 已播出|早安垦区 已播出|稻田人家 正在播出|午间新闻 预约|田野歌会 预约|垦区新闻联播 预约|黄金剧场 预约|晚间电影 预约|",
                rows(schedule));
        // Tomorrow has nothing past or current, so every row offers 预约.
        tapDay(schedule, 1);
        assertEquals("夜间剧场 预约|早安垦区 预约|稻田人家 预约|午间新闻 预约|田野歌会 预约|垦区新闻联播 预约|黄金剧场 预约|晚间电影 预约|",
                rows(schedule));
        tap(state(schedule, "黄金剧场"));
        assertEquals("取消预约", state(schedule, "黄金剧场").getText().toString());
        tapDay(schedule, 2);
        tap(state(schedule, "晚间电影"));
        // Each booking is kept with its date and start; its alarm is the start less 300000 ms, the
        // five minutes chosen, so 19:00 tomorrow becomes 18:55.
        assertEquals("黄金剧场 " + day(1) + " 190000|晚间电影 " + day(2) + " 210000|", bookings());
        assertEquals(at(1, 19, 0) - 300000 + "|" + (at(2, 21, 0) - 300000) + "|", alarms());
        ScheduledAlarm alarm = alarmManager().getScheduledAlarms().get(0);
        // The first alarm's PendingIntent targets AlarmNotificationReceiver.
        assertEquals(AlarmNotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        tap(state(schedule, "晚间电影"));   // 取消预约
        // Cancelling turns the row back to 预约 and removes both the stored row and its alarm,
        // leaving the other booking's pair.
        assertEquals("预约", state(schedule, "晚间电影").getText().toString());
        assertEquals("黄金剧场 " + day(1) + " 190000|", bookings());
        assertEquals(at(1, 19, 0) - 300000 + "|", alarms());
    }

    @Test
    public void theNowMarkMovesWhenTheNextProgrammeStartsAndAfterAChangeOfChannelFollowsTheNewOne() throws Exception {
        IJKPlayActivity play = openChannel(startLoggedIn("13800138006"), "垦区综合频道");
        View schedule = schedule(play);
        assertEquals("正在播出", state(schedule, "稻田人家").getText().toString());
        clockAt(12, 1);
        // idleFor advances the main looper's clock by 91 minutes, running posted work due in that
        // time, so a timer set for the next start fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(91));
        assertEquals("已播出", state(schedule, "稻田人家").getText().toString());
        assertEquals("正在播出", state(schedule, "午间新闻").getText().toString());

        // 垦区影视频道: 午间影院 from 12:00 to 15:00; 13:00 (田野歌会 on the channel left) changes nothing
        play.findViewById(R.id.tvSp).performClick();
        View channels = play.findViewById(R.id.anthology_h_framelayout);
        assertTrue(AppHost.idleUntil(() -> find(channels, "垦区影视频道") != null, 30000));
        AppHost.tapRow(channels, "垦区影视频道");
        // tv_name in the live detail fragment shows the programme now on.
        TextView nowOn = AppHost.fragmentView(play, PlayDetailLiveFragtment.class).findViewById(R.id.tv_name);
        assertTrue(AppHost.idleUntil(() -> find(schedule, "午间影院") != null && "午间影院".contentEquals(nowOn.getText()), 30000));
        clockAt(13, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        // Neither the name nor the schedule's mark changes at 13:00 on the new channel.
        assertEquals("午间影院", nowOn.getText().toString());
        assertEquals("正在播出", state(schedule, "午间影院").getText().toString());
    }

    @Test
    public void theReminderNamesTheProgrammeItsTapOpensTheChannelAndTheBookingIsGone() throws Exception {
        View schedule = schedule(openChannel(startLoggedIn("13800138003"), "垦区新闻频道"));
        // One booking for tomorrow, so exactly one alarm exists to fire.
        book(schedule, 1, "晚间新闻");

        int played = AppHost.server().playlistsServed().size();
        // Firing the alarm runs its receiver now instead of at its time.
        alarmManager().fireAlarm(alarmManager().getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification reminder = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("垦区新闻频道", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("\"晚间新闻\"即将开播"));
        // The booking is removed once its reminder has fired.
        assertTrue(AppHost.idleUntil(() -> bookings().isEmpty(), 30000));

        // Sending the notification's content intent opens the player on the programme's channel,
        // and the playlist served afterwards must be that channel's.
        reminder.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        IJKPlayActivity play = AppHost.open(IJKPlayActivity.class);
        assertEquals("1000691", play.getIntent().getStringExtra("parent_live_code"));
        awaitPlaylist("3902", played);
    }

    @Test
    public void atTheNextStartTodaysBookingsAreArmedAgain() throws Exception {
        View schedule = schedule(openChannel(startLoggedIn("13800138004"), "垦区综合频道"));
        book(schedule, 0, "午间新闻");
        book(schedule, 1, "午间新闻");
        assertEquals(at(0, 12, 0) + "|" + at(1, 12, 0) + "|", alarms());   // 准点提醒: no lead time
        // the device restarted: its alarms are gone, the bookings are kept
        for (ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            ((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        }
        // Cancelling each alarm by its PendingIntent leaves none, as after a restart.
        assertEquals("", alarms());

        AppHost.launch();
        // The new launch arms only today's 12:00 booking again, while tomorrow's stays stored
        // without an alarm.
        assertEquals(at(0, 12, 0) + "|", alarms());
        assertEquals("午间新闻 " + day(0) + " 120000|午间新闻 " + day(1) + " 120000|", bookings());
    }

    @Test
    public void myBookingsListsTheProgrammesCancelsOneAndPlaysAnother() throws Exception {
        ActivityMain main = startLoggedIn("13800138005");
        View schedule = schedule(openChannel(main, "垦区影视频道"));
        book(schedule, 2, "晚间剧场");
        book(schedule, 1, "家庭影院");

        main.findViewById(R.id.tab_tv_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_boooing).performClick();
        BookingActivity booking = AppHost.open(BookingActivity.class);
        // day gives yyyyMMdd, so characters 4–5 and 6 onward give the MM-dd form the booking rows
        // show.
        String d1 = day(1).substring(4, 6) + "-" + day(1).substring(6);
        String d2 = day(2).substring(4, 6) + "-" + day(2).substring(6);
        // Rows are in start order, tomorrow's 18:00 first, though they were booked the other way
        // round.
        assertTrue(screen(booking), screen(booking).contains("我的预约\n家庭影院\n垦区影视频道  " + d1 + " 18:00\n取消预约\n"
                + "晚间剧场\n垦区影视频道  " + d2 + " 21:00\n取消预约\n"));

        // tv_cancel is the row's own cancel button; tap idles the looper so the list redraws
        // before the next check.
        tap(rowOf(booking.getWindow().getDecorView(), "家庭影院").findViewById(R.id.tv_cancel));
        assertFalse(screen(booking).contains("家庭影院"));
        assertEquals("晚间剧场 " + day(2) + " 210000|", bookings());
        assertEquals(at(2, 21, 0) + "|", alarms());

        int played = AppHost.server().playlistsServed().size();
        AppHost.tapRow(booking.getWindow().getDecorView(), "晚间剧场");
        // Tapping a booking plays its channel's live stream, so the player offers 换台.
        IJKPlayActivity play = AppHost.open(IJKPlayActivity.class);
        awaitPlaylist("3903", played);
        assertEquals("换台", ((TextView) play.findViewById(R.id.tvSp)).getText().toString());
    }

    @Test
    public void loggedOutTheChannelAndABookingAskToLogInFirst() throws Exception {
        ActivityMain main = AppHost.launch();
        // Dismisses the login prompt the launch shows.
        loginPrompts().get(0).findViewById(R.id.extra_negative).performClick();   // 取消
        int played = AppHost.server().playlistsServed().size();
        main.findViewById(R.id.tab_tv_live).performClick();
        assertTrue(AppHost.idleUntil(() -> screen(main).contains("垦区综合频道\n08:00"), 30000));
        AppHost.tapRow(main.getWindow().getDecorView(), "垦区综合频道");
        IJKPlayActivity play = AppHost.open(IJKPlayActivity.class);
        // Opening a channel logged out shows exactly one login prompt.
        assertTrue(AppHost.idleUntil(() -> loginPrompts().size() == 1, 30000));
        loginPrompts().get(0).findViewById(R.id.extra_negative).performClick();

        View schedule = schedule(play);
        tap(state(schedule, "晚间电影"));
        assertEquals(1, loginPrompts().size());
        assertEquals("预约", state(schedule, "晚间电影").getText().toString());
        assertEquals("", bookings());
        assertEquals("", alarms());
        // The booking tap only asks to log in: no row, no alarm, still one prompt, and no playlist
        // served since before the channel was opened.
        assertEquals(played, AppHost.server().playlistsServed().size());

        loginPrompts().get(0).findViewById(R.id.extra_positive).performClick();   // 去登录
        AppHost.open(LoginActivity.class);
    }

    /** Sets the device's zone to one where it is now about hh:mm (whole minutes off UTC). */
    private static void clockAt(int hour, int minute) {
        // The offset is the wanted local time of day minus the current UTC time of day, kept
        // within half a day by shifting before floorMod and back after; wanted 10:30 (37800000) at
        // UTC 23:00 (82800000) gives −1800000, floorMod 84600000, minus 43200000 = +41400000,
        // +11:30.
        long day = 86400000L;
        long offset = Math.floorMod(hour * 3600000L + minute * 60000L - System.currentTimeMillis() % day + day / 2, day) - day / 2;
        // Rounded to whole minutes, so local time is only about hh:mm; the offset stays within
        // half a day, which fits the int cast.
        TimeZone.setDefault(new SimpleTimeZone((int) (Math.round(offset / 60000.0) * 60000), "device"));
    }

    /** Opens the channel from the live tab; returns the player once it has fetched the stream. */
    private static IJKPlayActivity openChannel(ActivityMain main, String channel) throws Exception {
        main.findViewById(R.id.tab_tv_live).performClick();
        // A channel row is ready once it shows a start time; 08:00 and 09:00 cover the channels
        // the tests open.
        assertTrue(AppHost.idleUntil(() -> screen(main).contains(channel + "\n08:00") || screen(main).contains(channel + "\n09:00"), 30000));
        int played = AppHost.server().playlistsServed().size();
        AppHost.tapRow(main.getWindow().getDecorView(), channel);
        IJKPlayActivity play = AppHost.open(IJKPlayActivity.class);
        // The player counts as opened once a new playlist has been served since the tap.
        assertTrue(AppHost.idleUntil(() -> AppHost.server().playlistsServed().size() > played, 30000));
        AppHost.awaitPlayers();
        return play;
    }

    /** The player's 节目单 page, once its programmes show. */
    private static View schedule(IJKPlayActivity play) throws Exception {
        AppHost.tapRow(play.getWindow().getDecorView(), "节目单");
        // detail_filter's parent is taken as the page, so rows and day tabs are found beneath it.
        View page = (View) play.findViewById(R.id.detail_filter).getParent();
        // 今天 shows once the day tabs are filled.
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(page).contains("今天"), 30000));
        return page;
    }

    /** Each programme row of the page as "name state|". */
    private static String rows(View page) {
        RecyclerView list = page.findViewById(R.id.listview);
        StringBuilder sb = new StringBuilder();
        // Only rows laid out on screen are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            sb.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_state)).getText()).append('|');
        }
        return sb.toString();
    }

    private static TextView state(View page, String programme) {
        return rowOf(page, programme).findViewById(R.id.tv_state);
    }

    /** The list row (a RecyclerView child) that shows the text. */
    private static View rowOf(View root, String text) {
        View v = find(root, text);
        // Climbs until the parent is a RecyclerView, so the returned view is the row itself; the
        // text must lie inside a list.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void tap(View view) {
        view.performClick();
        // Idles after the click so posted updates, such as a state text changing, show before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps 预约 on the programme in the schedule of the day that many days from today. */
    private static void book(View page, int days, String programme) {
        tapDay(page, days);
        tap(state(page, programme));
    }

    /** Taps the schedule's tab of the day that many days from today (今天, 明天, 后天). */
    private static void tapDay(View page, int days) {
        // The tab text is the day label, a CRLF and yyyy/MM/dd; noon of that day gives its date,
        // and days must be 0 to 2 since only three labels exist.
        String date = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(at(days, 12, 0));
        tap(find(page, new String[]{"今天", "明天", "后天"}[days] + "\r\n" + date));
    }

    /** The stored bookings as "programme date time|", in start order. */
    private static String bookings() throws Exception {
        List<LiveProgramDO> rows = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).findAll(LiveProgramDO.class);
        StringBuilder sb = new StringBuilder();
        // A null result is read as no bookings.
        if (rows != null) {
            Collections.sort(rows);
            for (LiveProgramDO row : rows) {
                sb.append(row.nameSchedule).append(' ').append(row.beginDateString).append(' ').append(row.beginTimeString).append('|');
            }
        }
        return sb.toString();
    }

    /** The alarms set, as their times to the second ("ms|"), in time order. */
    private static String alarms() {
        List<Long> times = new ArrayList<>();
        for (ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            // Triggers are cut to whole seconds to match at, which zeroes seconds and
            // milliseconds.
            times.add(alarm.triggerAtTime / 1000 * 1000);
        }
        // Sorted so the string does not depend on the order the alarms were set.
        Collections.sort(times);
        StringBuilder sb = new StringBuilder();
        for (long t : times) {
            sb.append(t).append('|');
        }
        return sb.toString();
    }

    private static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The local time, days from today at hh:mm. */
    private static long at(int days, int hour, int minute) {
        // getInstance reads the default zone, so results follow clockAt; adding the days first
        // lets Calendar roll over months and years.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** yyyyMMdd of the day that many days from today. */
    private static String day(int days) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(at(days, 12, 0));
    }

    private static void awaitPlaylist(String code, int after) throws Exception {
        assertTrue(AppHost.idleUntil(() -> {
            List<String> served = AppHost.server().playlistsServed();
            // Looks only past the first after entries; Math.min keeps subList valid when after
            // exceeds the list.
            return served.subList(Math.min(after, served.size()), served.size()).contains(code);
        }, 30000));
    }

    /** Lets the held requests go, in the order asked or the last first, and waits until they answered. */
    private static boolean send(List<Runnable> held, boolean lastFirst) throws InterruptedException {
        // Copied and cleared first, so requests queued while these run stay held for the next
        // send.
        List<Runnable> go = new ArrayList<>(held);
        held.clear();
        if (lastFirst) {
            Collections.reverse(go);
        }
        // The requests run one after another on a fresh thread, not the main one, and join waits
        // until all have run; returning true lets send sit inside an idleUntil condition.
        Thread requests = new Thread(() -> go.forEach(Runnable::run));
        requests.start();
        requests.join();
        return true;
    }

    /** The login prompts showing. */
    private static List<Dialog> loginPrompts() {
        List<Dialog> prompts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.extra_message);
            // A dialog counts only if it is showing and its message equals login_message, so other
            // dialogs are ignored.
            if (dialog.isShowing() && message != null
                    && message.getText().toString().equals(dialog.getContext().getString(R.string.login_message))) {
                prompts.add(dialog);
            }
        }
        return prompts;
    }

    /** Starts the app, closes the start's login prompt and logs in through the login screen. */
    private static ActivityMain startLoggedIn(String phone) throws Exception {
        ActivityMain main = AppHost.launch();
        loginPrompts().get(0).findViewById(R.id.extra_negative).performClick();   // 取消
        Constants.openId = "";
        AppHost.logIn(phone);
        // Clearing the queued activities means later next and open calls see only the screens the
        // test itself starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    private static String screen(Activity activity) {
        return AppHost.screenTexts(activity);
    }
}
