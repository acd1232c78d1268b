/*
 * Robolectric tests that drive the app from ActivityMain against the server that AppHost exposes.
 * A second Intent carrying a Content opens the player. Connectivity broadcasts bring toasts, and
 * on mobile data the player asks before it plays. The landscape hotline button asks before it
 * starts an ACTION_CALL. Two back presses close together finish the app, delete the cached home
 * data and kill the process. Every test starts on Wi-Fi and unbinds its screens afterwards.
 * served() works from a mark taken earlier, so each check sees only the playlist requests made
 * after that mark.
 */
package com.nornezo.nongken;

import static com.nornezo.nongken.AppHost.dialogWith;
import static com.nornezo.nongken.AppHost.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.activity.ActivityMain;
import com.nornezo.nongken.ui.activity.GategoryActivity;
import com.nornezo.nongken.ui.activity.IJKPlayActivity;
import com.nornezo.sdk.models.item.Content;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Jobs: a pushed title, network notices, the shopping hotline, exit. */
@RunWith(RobolectricTestRunner.class)
public class PushNetworkHotlineExitTest {

    /**
     * Every test begins on Wi-Fi, so the player does not ask the off-Wi-Fi question unless a test
     * switches the network itself.
     */
    @Before
    public void onWifi() {
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void unbindScreens() {
        AppHost.unbindScreens();
    }

    @Test
    public void aPushedTitleOpensThePlayerOnIt() throws Exception {
        // This test builds ActivityMain itself, from the package's launcher Intent rather than
        // through AppHost.launch, so the server setup is done first here.
        AppHost.pointAppAtServer();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<ActivityMain> running = Robolectric.buildActivity(ActivityMain.class, launcher).setup();
        // Each test logs in with its own phone number.
        logIn("13800138011");
        Content title = new Content();
        title.setCode("3101");
        title.setName("山间来信");
        title.setType("电影");
        // Marks how many playlists have been served so far, so served(played) lists only later
        // requests; for example, with 4 already served, served(4) starts at the fifth.
        int played = AppHost.server().playlistsServed().size();

        // a push without a title opens nothing
        running.newIntent(new Intent(running.get(), ActivityMain.class));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The running screen gets a second Intent, as it does when already open. The Content
        // stored under "content" must reach the player unchanged.
        running.newIntent(new Intent(running.get(), ActivityMain.class).putExtra("content", title));
        IJKPlayActivity play = AppHost.open(IJKPlayActivity.class);
        assertEquals("3101", ((Content) play.getIntent().getSerializableExtra("content")).getCode());
        // The test passes only once the server has served the playlist for code 3101 after the
        // mark.
        assertTrue(AppHost.idleUntil(() -> served(played).contains("3101"), 30000));
    }

    @Test
    public void networkChangesGiveTheNoticesAndThePlayerFollowsTheWifiState() throws Exception {
        ActivityMain main = AppHost.launch();
        logIn("13800138012");
        // Opens the live tab, waits for the channel row, then taps it to open the player.
        main.findViewById(R.id.tab_tv_live).performClick();
        assertTrue(AppHost.idleUntil(() -> find(main.getWindow().getDecorView(), "垦区综合频道") != null, 30000));
        int played = AppHost.server().playlistsServed().size();
        AppHost.tapRow(main.getWindow().getDecorView(), "垦区综合频道");
        IJKPlayActivity play = AppHost.open(IJKPlayActivity.class);
        assertTrue(AppHost.idleUntil(() -> served(played).contains("3901"), 30000));
        AppHost.awaitPlayers();

        // The question's text is read from resources, so the check does not depend on its wording.
        String offWifi = play.getString(R.string.not_wifi_message);
        // Moving to mobile data must show the switching toast before any channel change.
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals("网络正在切换至2G/3G/4G网络", ShadowToast.getTextOfLatestToast());
        changeChannel(play, "垦区新闻频道");
        // the player knows it is off Wi-Fi: it asks before playing
        assertTrue(AppHost.idleUntil(() -> dialogWith(offWifi) != null, 30000));
        // In this dialog the extra_positive button is the one that declines. After it, no request
        // for 3902 may appear.
        dialogWith(offWifi).findViewById(R.id.extra_positive).performClick();   // 取消
        assertFalse(served(played).contains("3902"));

        // Back on Wi-Fi, the next channel plays straight away and no off-Wi-Fi dialog is showing.
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals("正在使用WIFI网络", ShadowToast.getTextOfLatestToast());
        changeChannel(play, "垦区影视频道");
        assertTrue(AppHost.idleUntil(() -> served(played).contains("3903"), 30000));
        assertNull(dialogWith(offWifi));

        // A negative type leaves no active network, so the app must report the failed connection.
        network(-1);
        assertEquals("连接网络失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHotlineAsksThenCallsItsNumber() throws Exception {
        ActivityMain main = AppHost.launch();
        logIn("13800138013");
        // the home page's 超感体验 section, its 更多: the 穿搭 shopping list
        RecyclerView home = main.findViewById(R.id.recyclerView);
        // The home list must have more than 10 items before scrolling, or the section lower down
        // would not be there yet.
        assertTrue(AppHost.idleUntil(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 10, 30000));
        // Scrolls at most 30 times 300 px (9000 px in all), idling each time so RecyclerView binds
        // the new rows, until the section title appears.
        for (int i = 0; i < 30 && find(main.getWindow().getDecorView(), "超感体验") == null; i++) {
            home.scrollBy(0, 300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View section = find(main.getWindow().getDecorView(), "超感体验");
        // Climbs from the title's view to the first ancestor that holds more_layout, which is that
        // section's own 更多.
        while (section.findViewById(R.id.more_layout) == null) {
            section = (View) section.getParent();
        }
        section.findViewById(R.id.more_layout).performClick();
        GategoryActivity shopping = AppHost.open(GategoryActivity.class);
        assertTrue(AppHost.idleUntil(() -> find(shopping.getWindow().getDecorView(), "秋季穿搭") != null, 30000));
        View item = find(shopping.getWindow().getDecorView(), "秋季穿搭");
        // Climbs to the item that is a direct child of the RecyclerView, so img_ico is looked up
        // only inside that one row.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        int played = AppHost.server().playlistsServed().size();
        item.findViewById(R.id.img_ico).performClick();   // its poster
        // The player is built by hand from the queued Intent, and its controller is kept so
        // configurationChange can be called on it later.
        ActivityController<IJKPlayActivity> player = Robolectric.buildActivity(IJKPlayActivity.class, AppHost.next(IJKPlayActivity.class)).setup();
        IJKPlayActivity play = player.get();
        assertTrue(AppHost.idleUntil(() -> served(played).contains("3701"), 30000));
        // 全屏: the device turns to landscape and the same player shows its landscape bar
        play.findViewById(R.id.btnFullP).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
        // Turns the device to landscape and delivers the change. assertSame shows the same
        // activity handles it without being recreated, and a single served playlist shows nothing
        // was requested again.
        RuntimeEnvironment.setQualifiers("+land");
        player.configurationChange();
        AppHost.idle(500);
        assertSame(play, player.get());
        assertEquals(1, served(played).size());
        View phone = play.findViewById(R.id.btnPhotoL);
        assertTrue(phone.isShown());

        // Declining closes the dialog and starts no activity.
        phone.performClick();
        Dialog ask = dialogWith("是否拨打电话：4000000000");
        tapIn(ask, "取消");
        assertFalse(ask.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        phone.performClick();
        // Confirming must start ACTION_CALL with the number from the dialog as a tel: URI.
        tapIn(dialogWith("是否拨打电话：4000000000"), "确定");
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getData().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsClearsTheCacheAndEnds() throws Exception {
        ActivityMain main = AppHost.launch();
        // the home page's data, cached by the app in its files
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "jx");
        // Waits until the app has written the jx file in its files directory, so there is a cache
        // for exit to delete.
        assertTrue(AppHost.idleUntil(cache::exists, 30000));
        int toasts = ShadowToast.shownToastCount();
        back(main);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Really sleeps for more than the two-second window, so the next press counts as a first
        // press again.
        Thread.sleep(2200);
        back(main);   // too late: the notice again
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Exactly two notices, one for each press, and the app has not finished yet.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        assertTrue(cache.exists());

        // This third press follows the second almost at once, so it ends the app.
        back(main);
        assertTrue(main.isFinishing());
        assertFalse(cache.exists());
        // ShadowProcess records the kill of the app's own pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Declines any login prompt that is showing, clears openId so AppHost.logIn starts logged out,
     * then empties the started-activity queue so later checks see only new starts.
     */
    private static void logIn(String phone) throws Exception {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.extra_negative) != null) {
                d.findViewById(R.id.extra_negative).performClick();
            }
        }
        Constants.openId = "";
        AppHost.logIn(phone);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The device's active network becomes this type (-1: none) and the system tells the app. */
    private static void network(int type) {
        Context app = RuntimeEnvironment.getApplication();
        // Any negative type sets no network info. Otherwise the network is CONNECTED, of the given
        // type, with subtype 0 and available.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // The app learns of the change only through this broadcast, and idling the main looper
        // delivers it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.watch(3);
    }

    /** 换台, then the channel in its list. */
    private static void changeChannel(IJKPlayActivity play, String channel) throws Exception {
        // tvSp opens the channel list inside anthology_h_framelayout, where the named row is then
        // tapped.
        play.findViewById(R.id.tvSp).performClick();
        View channels = play.findViewById(R.id.anthology_h_framelayout);
        assertTrue(AppHost.idleUntil(() -> find(channels, channel) != null, 30000));
        AppHost.tapRow(channels, channel);
    }

    private static void back(Activity activity) {
        // Only ACTION_DOWN is sent, and idling afterwards runs whatever the press posts.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapIn(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Math.min keeps subList in range. For a mark of 5 on a list of 3 it gives subList(3, 3),
     * which is empty, instead of throwing.
     */
    private static List<String> served(int from) {
        List<String> all = AppHost.server().playlistsServed();
        return all.subList(Math.min(from, all.size()), all.size());
    }
}
