/*
 * Drives the app under Robolectric through its download jobs. Each test logs in with a fresh phone
 * number, opens a title's player, and starts downloads from the portrait button or from the
 * landscape download manager. It then checks the download screens, the playlist and segment files
 * under Constants.baseUrl, the DownloadingDO table and the stub server's records. The static
 * Constants.downloads queue, the download table and the two Constants switches outlive each test,
 * so @Before stops and clears them and @After restores full segment serving. The network helper
 * swaps the shadow ConnectivityManager's active network, so a test can move between Wi-Fi, mobile
 * and none partway through.
 */
package com.nornezo.nongken;

import static com.nornezo.nongken.AppHost.dialogWith;
import static com.nornezo.nongken.AppHost.next;
import static com.nornezo.nongken.AppHost.openFromUserTab;
import static com.nornezo.nongken.AppHost.play;
import static com.nornezo.nongken.AppHost.playing;
import static com.nornezo.nongken.AppHost.row;
import static com.nornezo.nongken.AppHost.screen;
import static com.nornezo.nongken.AppHost.settle;
import static com.nornezo.nongken.AppHost.startLoggedIn;
import static com.nornezo.nongken.AppHost.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.nornezo.nongken.model.Download;
import com.nornezo.nongken.model.DownloadingDO;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.activity.ActivityMain;
import com.nornezo.nongken.ui.activity.DownLoadActivity;
import com.nornezo.nongken.ui.activity.DownLoadedActivity;
import com.nornezo.nongken.ui.activity.DownLoadingActivity;
import com.nornezo.nongken.ui.activity.IJKPlayActivity;
import com.nornezo.nongken.ui.activity.LoadManageActivity;
import com.nornezo.nongken.ui.activity.SettingActivity;
import com.nornezo.nongken.utils.DataBaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Jobs: download a title or episodes, manage downloads, watch offline, the download-finished notification. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsOfflineTest {

    /**
     * Toast text the first test waits for; seeing it is the sign that the portrait download button
     * accepted the title.
     */
    private static final String SAVED = "在“我的,离线下载”中查看下载";

    /** Wi-Fi; nothing downloaded or queued yet (the queue and the table outlive a test in this JVM). */
    @Before
    public void onWifiWithNoDownloads() throws Exception {
        // Wi-Fi first, so transfers run without the mobile-data confirmation that the
        // mobile-network test expects to see.
        network(ConnectivityManager.TYPE_WIFI);
        // Each queued entry has stopDownloading called on it before the list is cleared, so a
        // transfer left from an earlier test is told to stop before its queue entry is dropped.
        for (Download d : Constants.downloads) {
            d.stopDownloading();
        }
        Constants.downloads.clear();
        // Called with no condition to empty the table; tests compare finished() with absolute
        // counts such as 5 and 1, so leftover rows would break them.
        DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).delete(DownloadingDO.class, null);
        // Both switches start false: the mobile test relies on isSwitchOn_lixian being off, and
        // the notification test first checks that nothing is posted while isSwitchOn_tongzhi is
        // off.
        Constants.isSwitchOn_lixian = Constants.isSwitchOn_tongzhi = false;
    }

    @After
    public void serveAllSegments() {
        // -1 lifts the limit of 2 that the pause/resume test sets; @After runs even when a test
        // fails, so the next test still gets every segment.
        AppHost.server().setSegmentLimit(-1);
        AppHost.unbindScreens();
    }

    /**
     * Whole path on Wi-Fi: button, toast, the downloads list with its transfer header gone, the
     * files on disk, then the server record for this openId.
     */
    @Test
    public void downloadOnWifiSavesPlaylistAndSegmentsAndTellsTheUserCentre() throws Exception {
        ActivityMain main = startLoggedIn("13400134001");
        IJKPlayActivity play = play(main, "港湾灯火");
        play.findViewById(R.id.btnDownP).performClick();
        assertTrue(AppHost.idleUntil(() -> SAVED.equals(ShadowToast.getTextOfLatestToast()), 30000));

        DownLoadActivity downloads = openFromUserTab(main, R.id.layout_down, DownLoadActivity.class);
        // finished: listed, and no transfer runs any more
        assertTrue(AppHost.idleUntil(() -> screen(downloads).contains("港湾灯火")
                && downloads.findViewById(R.id.top_layout).getVisibility() == View.GONE, 30000));
        // the local playlist points at the saved segments, each the server's bytes
        List<String> playlist = Files.readAllLines(new File(Constants.baseUrl + "3102.m3u8").toPath());
        // The local playlist must name each of the three segments by its relative path ./3102/0 to
        // ./3102/2 and must be closed by #EXT-X-ENDLIST; the message prints the whole file on
        // failure.
        assertTrue(playlist.toString(), playlist.containsAll(java.util.Arrays.asList("./3102/0", "./3102/1", "./3102/2", "#EXT-X-ENDLIST")));
        // The stub server's segment file is the reference, so each saved segment must match it
        // byte for byte, which also catches truncated writes.
        byte[] segment = Files.readAllBytes(new File("stubs/server/data/media/segment.ts").toPath());
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(segment, Files.readAllBytes(new File(Constants.baseUrl + "3102/" + i).toPath()));
        }
        // the user centre holds the download record
        List<Map<String, Object>> records = AppHost.server().records(Constants.openId, "download");
        // Exactly one record, so a single press must not post the download to the user centre
        // twice.
        assertEquals(1, records.size());
        assertEquals("3102", records.get(0).get("content_id"));
    }

    @Test
    public void mobileNetworkWithoutTheOfflineSwitchGetsTheCodesPrompt() throws Exception {
        // Mobile data is set before login, so the first press meets the 3G/4G confirmation dialog.
        network(ConnectivityManager.TYPE_MOBILE);
        ActivityMain main = startLoggedIn("13400134002");
        IJKPlayActivity play = play(main, "港湾灯火");
        play.findViewById(R.id.btnDownP).performClick();
        View ask = dialogWith("正在使用3G/4G流量，确认下载吗").getWindow().getDecorView();
        tap(ask, "继续下载");
        // Continuing is still refused while isSwitchOn_lixian is false; the toast points the user
        // to the settings screen.
        assertEquals("请在设置界面设置“允许2G/3G/4G网络下进行离线下载”", ShadowToast.getTextOfLatestToast());
        // After half a second of idling, the queue is empty and the server has no record, so the
        // refusal comes before anything is queued or reported.
        AppHost.idle(500);
        assertTrue(Constants.downloads.isEmpty());
        assertEquals(0, AppHost.server().records(Constants.openId, "download").size());
    }

    @Test
    public void managePauseResumeStartAllPauseAllUntilBothEpisodesFinish() throws Exception {
        AppHost.server().setSegmentLimit(2);   // the last of 3 segments fails: the transfer pauses at 33%
        ActivityMain main = startLoggedIn("13400134003");
        IJKPlayActivity play = play(main, "稻田人家");
        LoadManageActivity manage = manager(play);
        AppHost.idle(100);   // the episode playing stands out
        // The manager cell labelled 1 is the episode now playing, and its text colour must equal
        // this ARGB value rather than the default colour.
        assertEquals(0xFFE53935, ((android.widget.TextView) AppHost.find(manage.getWindow().getDecorView(), "1")).getCurrentTextColor());
        tap(manage.getWindow().getDecorView(), "1");
        // The wait needs the episode queued and no current download, so the transfer has stopped
        // short instead of finishing and leaving the queue.
        assertTrue(AppHost.idleUntil(() -> Constants.downloads.size() == 1 && Constants.getCurDownload() == null, 30000));
        tap(manage.getWindow().getDecorView(), "2");   // nothing runs: it starts, and fails the same way
        assertTrue(AppHost.idleUntil(() -> Constants.downloads.size() == 2 && Constants.getCurDownload() == null, 30000));

        manage.findViewById(R.id.tv_look).performClick();
        DownLoadActivity downloads = Robolectric.buildActivity(DownLoadActivity.class, next(DownLoadActivity.class)).setup().get();
        // The header joins the waiting label, the queue count 2, one episode's name and its
        // percentage in this order.
        assertTrue(screen(downloads), screen(downloads).contains("等待缓存\n2\n第1集\n33%\n"));
        downloads.findViewById(R.id.top_layout).performClick();
        DownLoadingActivity loading = Robolectric.buildActivity(DownLoadingActivity.class, next(DownLoadingActivity.class)).setup().get();
        // The newer download, 第2集, is listed above 第1集, and both are paused at the same
        // percentage.
        assertEquals("第2集\n暂停下载\n33%\n第1集\n暂停下载\n33%\n", rows(loading));

        loading.findViewById(R.id.all_start_text).performClick();   // one runs, the other waits for it
        settle();
        // The running row is matched with \d+% because its percentage moves as segments arrive;
        // the waiting row keeps 33% because it has not restarted.
        assertTrue(rows(loading), rows(loading).matches("第2集\n正在下载\n\\d+%\n第1集\n等待下载\n33%\n"));
        // pause the running one: the waiting one starts
        row(loading, "第2集").findViewById(R.id.item_img).performClick();
        settle();
        assertTrue(rows(loading), rows(loading).matches("第2集\n暂停下载\n\\d+%\n第1集\n正在下载\n33%\n"));
        // Pause-all must stop both rows, whichever one was running.
        loading.findViewById(R.id.all_pause_text).performClick();
        settle();
        assertTrue(rows(loading), rows(loading).matches("第2集\n暂停下载\n\\d+%\n第1集\n暂停下载\n33%\n"));
        loading.findViewById(R.id.all_start_text).performClick();   // one runs, the other waits for it
        settle();
        assertTrue(rows(loading), rows(loading).matches("第2集\n正在下载\n\\d+%\n第1集\n等待下载\n33%\n"));

        // the network serves everything again; pausing 第2集 lets 第1集 run to its end, then 第2集 resumes
        AppHost.server().setSegmentLimit(-1);
        row(loading, "第2集").findViewById(R.id.item_img).performClick();
        // The queue shrinking to 1 means 第1集 finished; finished downloads leave
        // Constants.downloads.
        assertTrue(AppHost.idleUntil(() -> Constants.downloads.size() == 1, 30000));
        settle();
        assertTrue(rows(loading), rows(loading).matches("第2集\n暂停下载\n\\d+%\n"));
        // Tapping the paused 第2集 again resumes it, and with every segment served it runs to the
        // end and empties the queue.
        row(loading, "第2集").findViewById(R.id.item_img).performClick();
        assertTrue(AppHost.idleUntil(() -> Constants.downloads.isEmpty(), 30000));
        settle();
        assertEquals("", rows(loading));
        // Both finished rows stay in the table with the finished label. Each localUrl folder holds
        // 0, 1 and 2, and the sort removes File.list's unspecified order.
        List<DownloadingDO> rows = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).findAll(DownloadingDO.class);
        assertEquals(2, rows.size());
        for (DownloadingDO d : rows) {
            assertEquals("下载已完成", d.process);
            String[] files = new File(d.localUrl).list();
            java.util.Arrays.sort(files);
            assertArrayEquals(new String[]{"0", "1", "2"}, files);
        }
    }

    /**
     * The movie plus the series' four episodes give finished() == 5. The list then shows the
     * series as one group row with its count and size, and the movie as its own row.
     */
    @Test
    public void finishedEpisodesAreGroupedPlayOfflineAndDeleteRemovesTheFiles() throws Exception {
        ActivityMain main = startLoggedIn("13400134004");
        download(main, "港湾灯火");
        IJKPlayActivity series = play(main, "稻田人家");
        LoadManageActivity manage = manager(series);
        manage.findViewById(R.id.tv_all).performClick();   // 全部下载: 4 episodes
        assertTrue(AppHost.idleUntil(() -> finished() == 5, 20000));

        DownLoadActivity downloads = openFromUserTab(main, R.id.layout_down, DownLoadActivity.class);
        String list = screen(downloads);
        // (?s) lets .* cross the newlines that separate the texts; sizes are matched loosely as
        // digits with an optional K before B.
        assertTrue(list, list.matches("(?s).*第\\d集\n4个视频/[0-9.]+K?B\n港湾灯火\n[0-9.]+K?B\n.*"));

        // the group lists its episodes; one plays from the local playlist
        String group = list.replaceAll("(?s).*\n(4个视频/[^\n]+)\n.*", "$1");
        row(downloads, group).findViewById(R.id.root_layout).performClick();
        DownLoadedActivity episodes = Robolectric.buildActivity(DownLoadedActivity.class, next(DownLoadedActivity.class)).setup().get();
        for (int i = 1; i <= 4; i++) {
            assertTrue(screen(episodes), screen(episodes).contains("第" + i + "集\n"));
        }
        // Tapping an episode inside the group starts the player, which must reach playing from the
        // saved files.
        tap(episodes.getWindow().getDecorView(), "第2集");
        IJKPlayActivity offline = Robolectric.buildActivity(IJKPlayActivity.class, next(IJKPlayActivity.class)).setup().get();
        assertTrue(AppHost.idleUntil(() -> playing(offline), 30000));

        // delete the series group: its files and rows go, the movie stays
        downloads.findViewById(R.id.top_img_search).performClick();
        settle();
        row(downloads, group).findViewById(R.id.item_check).performClick();
        downloads.findViewById(R.id.tv_del).performClick();
        settle();
        assertFalse(screen(downloads).contains("4个视频"));
        assertTrue(screen(downloads).contains("港湾灯火"));
        // Each episode's segment folder and its .m3u8 playlist are named 3201-N; all four pairs
        // must be gone.
        for (int i = 1; i <= 4; i++) {
            assertFalse(new File(Constants.baseUrl + "3201-" + i).exists());
            assertFalse(new File(Constants.baseUrl + "3201-" + i + ".m3u8").exists());
        }
        // Only the movie's row is still finished, so deleting the group also removed the episodes'
        // table rows.
        assertEquals(1, finished());
    }

    @Test
    public void aFinishedTitlePlaysOfflineWithoutLoginAndWithoutNetwork() throws Exception {
        ActivityMain main = startLoggedIn("13400134005");
        download(main, "港湾灯火");
        // logged out, the 我的 tab's strip plays it from the local playlist
        main.findViewById(R.id.tab_tv_user).performClick();
        AppHost.idle(100);
        // Logs out from the user tab; its down_listview still lists the finished title.
        main.findViewById(R.id.tv_logout).performClick();
        AppHost.idle(200);
        tap(main.findViewById(R.id.down_listview), "港湾灯火");
        IJKPlayActivity local = Robolectric.buildActivity(IJKPlayActivity.class, next(IJKPlayActivity.class)).setup().get();
        assertTrue(AppHost.idleUntil(() -> playing(local), 30000));
        // Logged out, the player hides the favourite and download buttons, and Constants.needLogin
        // is still true after playback starts.
        assertEquals(View.GONE, local.findViewById(R.id.btnFavP).getVisibility());
        assertEquals(View.GONE, local.findViewById(R.id.btnDownP).getVisibility());
        assertTrue(Constants.needLogin);

        // no network: the title opened from the home page falls back to its finished download
        network(-1);
        main.findViewById(R.id.tab_tv_main).performClick();
        AppHost.idle(100);
        tap(main.getWindow().getDecorView(), "港湾灯火");
        IJKPlayActivity fallback = Robolectric.buildActivity(IJKPlayActivity.class, next(IJKPlayActivity.class)).setup().get();
        assertTrue(AppHost.idleUntil(() -> playing(fallback), 30000));
        // The player that falls back to the saved title hides the download button as well.
        assertEquals(View.GONE, fallback.findViewById(R.id.btnDownP).getVisibility());
    }

    @Test
    public void withTheNotifySwitchOnAFinishedDownloadIsNotified() throws Exception {
        ActivityMain main = startLoggedIn("13400134006");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        download(main, "港湾灯火");   // switch off: no notification
        AppHost.idle(300);
        // Nothing is posted while isSwitchOn_tongzhi is off.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        SettingActivity set = openFromUserTab(main, R.id.layout_set, SettingActivity.class);
        // One click flips the flag from the false that @Before set.
        set.findViewById(R.id.tongzhi_switch).performClick();
        assertTrue(Constants.isSwitchOn_tongzhi);
        IJKPlayActivity series = play(main, "稻田人家");
        LoadManageActivity manage = manager(series);
        tap(manage.getWindow().getDecorView(), "3");
        // Exactly one notification: the movie downloaded earlier must not add one now.
        assertTrue(AppHost.idleUntil(() -> shadowOf(nm).getAllNotifications().size() == 1, 30000));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The text names the finished episode, and the title is the app's name.
        assertEquals("第3集下载完成!", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(main.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void deletingStopsOnlyTheSelectedDownloads() throws Exception {
        ActivityMain main = startLoggedIn("13400134007");
        download(main, "港湾灯火");
        IJKPlayActivity series = play(main, "稻田人家");
        LoadManageActivity manage = manager(series);
        network(ConnectivityManager.TYPE_MOBILE);   // without the offline switch each new download is paused
        for (int i = 1; i <= 3; i++) {
            int n = i;
            // n is an effectively final copy of i for the lambda; each tap must add one queue
            // entry before the next tap.
            tap(manage.getWindow().getDecorView(), String.valueOf(i));
            assertTrue(AppHost.idleUntil(() -> Constants.downloads.size() == n, 30000));
        }
        // All three new entries are paused and none is current.
        assertEquals(null, Constants.getCurDownload());

        // Wi-Fi again, so the episode started later can actually transfer.
        network(ConnectivityManager.TYPE_WIFI);
        DownLoadActivity downloads = openFromUserTab(main, R.id.layout_down, DownLoadActivity.class);
        downloads.findViewById(R.id.top_layout).performClick();
        DownLoadingActivity loading = Robolectric.buildActivity(DownLoadingActivity.class, next(DownLoadingActivity.class)).setup().get();
        // Puts both lists into edit mode: the finished movie is checked in DownLoadActivity and
        // 第2集 in the transfer list, while 第1集 stays unchecked.
        downloads.findViewById(R.id.top_img_search).performClick();
        settle();
        row(downloads, "港湾灯火").findViewById(R.id.item_check).performClick();
        loading.findViewById(R.id.top_img_search).performClick();
        settle();
        row(loading, "第2集").findViewById(R.id.item_check).performClick();
        settle();
        // 第1集 starts; while it runs the movie and 第2集 are deleted
        row(loading, "第1集").findViewById(R.id.item_img).performClick();
        // Both deletes fire while 第1集 is transferring.
        downloads.findViewById(R.id.tv_del).performClick();
        loading.findViewById(R.id.tv_del).performClick();
        // One entry left is 第3集, never selected or started. One finished row is 第1集, since the
        // movie's row went with its deletion.
        assertTrue(AppHost.idleUntil(() -> Constants.downloads.size() == 1 && finished() == 1, 30000));
        String[] files = new File(Constants.baseUrl + "3201-1").list();
        java.util.Arrays.sort(files);
        // 第1集 still ran to its end, while the deleted episode's folder and the movie's folder are
        // gone.
        assertArrayEquals(new String[]{"0", "1", "2"}, files);
        assertFalse(new File(Constants.baseUrl + "3201-2").exists());
        assertFalse(new File(Constants.baseUrl + "3102").exists());
    }

    @Test
    public void withTheTransferListOpenTheWaitingEpisodeRunsOnceToItsEnd() throws Exception {
        ActivityMain main = startLoggedIn("13400134008");
        IJKPlayActivity series = play(main, "稻田人家");
        series.findViewById(R.id.btnDownL).performClick();
        // turned, the download manager keeps the one episode grid it had
        LoadManageActivity manage = Robolectric.buildActivity(LoadManageActivity.class, next(LoadManageActivity.class)).setup().recreate().get();
        // recreate() rebuilds the activity as a configuration change does; a single fragment
        // afterwards means the grid was not added a second time.
        assertEquals(1, manage.getSupportFragmentManager().getFragments().size());
        network(ConnectivityManager.TYPE_MOBILE);   // both are paused at once
        tap(manage.getWindow().getDecorView(), "1");
        assertTrue(AppHost.idleUntil(() -> Constants.downloads.size() == 1, 30000));
        tap(manage.getWindow().getDecorView(), "2");
        assertTrue(AppHost.idleUntil(() -> Constants.downloads.size() == 2, 30000));
        // Wi-Fi is restored before start-all, so both paused episodes can run.
        network(ConnectivityManager.TYPE_WIFI);
        manage.findViewById(R.id.tv_look).performClick();
        DownLoadActivity downloads = Robolectric.buildActivity(DownLoadActivity.class, next(DownLoadActivity.class)).setup().get();
        downloads.findViewById(R.id.top_layout).performClick();
        DownLoadingActivity loading = Robolectric.buildActivity(DownLoadingActivity.class, next(DownLoadingActivity.class)).setup().get();

        loading.findViewById(R.id.all_start_text).performClick();   // 第2集 runs, then 第1集
        assertTrue(AppHost.idleUntil(() -> Constants.downloads.isEmpty(), 30000));
        // Extra idle after the queue empties gives late callbacks a chance to change the table or
        // the rows before they are checked.
        AppHost.idle(500);
        settle();
        assertEquals("", rows(loading));
        byte[] segment = Files.readAllBytes(new File("stubs/server/data/media/segment.ts").toPath());
        for (DownloadingDO d : DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).findAll(DownloadingDO.class)) {
            assertEquals("下载已完成", d.process);
            // curr equals 2, the index of the last of the three segments, for each finished
            // episode.
            assertEquals(2, d.curr);
            for (int i = 0; i < 3; i++) {
                assertArrayEquals(d.localUrl + "/" + i, segment, Files.readAllBytes(new File(d.localUrl + "/" + i).toPath()));
            }
        }
    }

    /** Downloads a title from its player's portrait button and waits until it is finished. */
    private static void download(ActivityMain main, String title) throws Exception {
        IJKPlayActivity play = play(main, title);
        // Taken before the click, so the wait is for one more finished row whatever was downloaded
        // earlier.
        int before = finished();
        play.findViewById(R.id.btnDownP).performClick();
        assertTrue(AppHost.idleUntil(() -> finished() == before + 1, 30000));
    }

    /** How many rows of the download table are finished. */
    private static int finished() throws Exception {
        int n = 0;
        List<DownloadingDO> all = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).findAll(DownloadingDO.class);
        // A null result from findAll is counted as an empty table.
        for (DownloadingDO d : all == null ? java.util.Collections.<DownloadingDO>emptyList() : all) {
            n += "下载已完成".equals(d.process) ? 1 : 0;
        }
        return n;
    }

    /** The transfer list's rows: title, state, percentage. */
    private static String rows(DownLoadingActivity loading) {
        return AppHost.texts(loading.findViewById(R.id.recyclerView));
    }

    /** The active network: Wi-Fi, mobile, or none (-1). */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type sets no active network; any other type sets a connected, available
        // NetworkInfo with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The player's download button (landscape) opens the download manager for its episodes. */
    private static LoadManageActivity manager(IJKPlayActivity play) {
        play.findViewById(R.id.btnDownL).performClick();
        // Builds the manager from the intent the landscape button just launched.
        return Robolectric.buildActivity(LoadManageActivity.class, next(LoadManageActivity.class)).setup().get();
    }
}
