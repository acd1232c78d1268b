/*
 * Drives the history and favourites screens under Robolectric against the stub server. Tests log
 * in with a fresh phone number and create records by watching titles (watchTwoTitles) or by
 * posting them directly (add). They then open HistoryActivity or CollectionActivity and assert on
 * the joined screen text, the edit, select-all and delete controls, the news filter, and lists
 * reopened from the server. Each test starts on Wi-Fi and unbinds AppHost's screens afterwards.
 * The favourite button's state is read from the drawable resource it was created from.
 */
package com.nornezo.nongken;

import static com.nornezo.nongken.AppHost.back;
import static com.nornezo.nongken.AppHost.closeDialogs;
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
import static com.nornezo.nongken.AppHost.watch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nornezo.nongken.bean.CollectionJsonObj;
import com.nornezo.nongken.bean.Verification;
import com.nornezo.nongken.panel.Panel;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.activity.ActivityMain;
import com.nornezo.nongken.ui.activity.CollectionActivity;
import com.nornezo.nongken.ui.activity.HistoryActivity;
import com.nornezo.nongken.ui.activity.IJKPlayActivity;
import com.nornezo.nongken.ui.components.SwipeRefreshLayout;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.StoragePreference;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs: play history (list, strip, last-watched bar, resume) and favourites (collect button, list). */
@RunWith(RobolectricTestRunner.class)
public class HistoryFavouritesTest {

    @Before
    public void onWifi() {
        // Every test needs the active network on Wi-Fi, so list loads and posts reach the stub
        // server.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void unbindScreens() {
        AppHost.unbindScreens();
    }

    @Test
    public void historyShowsWatchedTitlesGroupedWithProgressInListAndStrip() throws Exception {
        ActivityMain main = watchTwoTitles("13500135001");
        HistoryActivity history = openList(main, R.id.layout_history, HistoryActivity.class);
        // newest first, one 今天 header, the code's percentages; the 我的 tab's strip lists the same titles
        String list = screen(history);
        // Newest first: episode 2 at 40 or 41% (12 of 30 s is 40%), episode 1 at 0 or 1% because 2
        // was picked right after opening, then the movie watched to its end.
        assertTrue(list, list.matches("观看记录\n过滤短视频\n今天\n第2集\n已观看4[01]%\n第1集\n已观看[01]%\n港湾灯火\n已看完\n"));
        // The user tab's strip shows the same titles in the same order.
        assertTrue(screen(main), screen(main).contains("第2集\n第1集\n港湾灯火\n"));
    }

    @Test
    public void editingSelectAllAndDeleteRemoveHistoryOnTheServer() throws Exception {
        HistoryActivity history = openList(watchTwoTitles("13500135002"), R.id.layout_history, HistoryActivity.class);

        history.findViewById(R.id.top_img_search).performClick();   // edit
        settle();
        row(history, "港湾灯火").findViewById(R.id.item_check).performClick();
        history.findViewById(R.id.tv_del).performClick();
        // Waits for the delete toast, then the row must be gone from the screen.
        assertTrue(AppHost.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertFalse(screen(history).contains("港湾灯火"));

        history.findViewById(R.id.tv_all).performClick();
        settle();
        // After select-all, the button's label flips to its deselect text, which proves every row
        // is selected.
        assertEquals("全不选", ((TextView) history.findViewById(R.id.tv_all)).getText().toString());
        // Clears the earlier toast, so the next wait cannot be satisfied by the first deletion's
        // message.
        ShadowToast.reset();
        history.findViewById(R.id.tv_del).performClick();
        assertTrue(AppHost.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_view).getVisibility());

        // the server holds nothing any more: a new list is empty
        HistoryActivity again = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertTrue(AppHost.idleUntil(() -> again.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE, 30000));
        // The reopened list hides its content layout along with showing the empty view.
        assertEquals(View.GONE, again.findViewById(R.id.layout).getVisibility());
    }

    @Test
    public void tapInHistoryResumesTheRecordedEpisodeAtItsPosition() throws Exception {
        HistoryActivity history = openList(watchTwoTitles("13500135003"), R.id.layout_history, HistoryActivity.class);
        // Tapping the episode's image opens the player and finishes the history screen.
        row(history, "第2集").findViewById(R.id.item_img).performClick();
        assertTrue(history.isFinishing());

        Intent intent = next(IJKPlayActivity.class);
        // The position extra carries the recorded episode as the string 2.
        assertEquals("2", intent.getStringExtra("position"));
        IJKPlayActivity play = Robolectric.buildActivity(IJKPlayActivity.class, intent).setup().get();
        // the code's resume question, answered 确定
        String ask = play.getString(R.string.play_message);
        assertTrue(AppHost.idleUntil(() -> dialogWith(ask) != null, 30000));
        // extra_positive is the confirm button of that dialog.
        dialogWith(ask).findViewById(R.id.extra_positive).performClick();
        assertTrue(AppHost.idleUntil(() -> playing(play), 30000));
        AppHost.idle(200);
        // resumed at 12 s of episode 2
        assertEquals("00:12", ((TextView) play.findViewById(R.id.tvCurrentTimeP)).getText().toString());
        // Three more seconds makes 15 of 30 s, the 50 or 51% checked below.
        watch(3);
        back(play);
        // episode 2's record went on (50%), episode 1 kept its own
        HistoryActivity after = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertTrue(AppHost.idleUntil(() -> screen(after).contains("港湾灯火"), 30000));
        assertTrue(screen(after), screen(after).matches("(?s).*第2集\n已观看5[01]%\n第1集\n已观看[01]%\n.*"));
    }

    @Test
    public void lastWatchedBarShowsTheLatestAtStartAndHidesAfterThreeSeconds() throws Exception {
        ActivityMain first = startLoggedIn("13500135004");
        play(first, "港湾灯火");
        IJKPlayActivity play = play(first, "稻田人家");
        // The series' first episode is watched last, so it is the latest record when the app
        // relaunches.
        watch(5);
        back(play);
        // Screens are unbound before the relaunch, so the new launcher is built fresh.
        AppHost.unbindScreens();

        ActivityMain main = AppHost.launch();
        View bar = main.findViewById(R.id.layout_history);
        // shown while the launcher starts, hidden 3 s later
        assertTrue(AppHost.idleUntil(() -> bar.getVisibility() == View.VISIBLE, 30000));
        assertEquals("第1集", ((TextView) main.findViewById(R.id.tv_history_name)).getText().toString());
        // Time is advanced in two steps: still visible at 2 s and gone by 3 s, bracketing the hide
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void loggedOutHistoryAndFavouritesShowTheEmptyView() throws Exception {
        Constants.openId = "";
        // Clearing openId and the stored UserInfo makes the relaunch come up logged out, as
        // needLogin confirms.
        StoragePreference.ShareInstance().put("UserInfo", "");
        ActivityMain main = AppHost.launch();
        closeDialogs(main);
        assertTrue(Constants.needLogin);
        HistoryActivity history = openFromUserTab(main, R.id.layout_history, HistoryActivity.class);
        CollectionActivity fav = openFromUserTab(main, R.id.layout_fav, CollectionActivity.class);
        // Half a second for any load to run; neither list may show content.
        AppHost.idle(500);
        for (Activity a : new Activity[]{history, fav}) {
            assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.layout).getVisibility());
        }
    }

    @Test
    public void collectTogglesTheIconWithToastsAndIsCheckedWhenTheTitleReopens() throws Exception {
        ActivityMain main = startLoggedIn("13500135005");
        // First open: the unchecked icon, the success toast, then the checked icon.
        collectButton(main, R.drawable.player_topp_btn_fav_n, "收藏成功", R.drawable.player_topp_btn_fav_p);
        // reopened: checked by the server's answer; a second tap takes it back
        collectButton(main, R.drawable.player_topp_btn_fav_p, "取消收藏成功", R.drawable.player_topp_btn_fav_n);
        IJKPlayActivity third = play(main, "港湾灯火");
        // A third open shows the unchecked icon, so the cancel reached the server.
        assertEquals(R.drawable.player_topp_btn_fav_n, icon(third.findViewById(R.id.btnFavP)));
    }

    @Test
    public void favouritesListShowsCollectedTitlesAndDeleteRemovesThemOnTheServer() throws Exception {
        ActivityMain main = startLoggedIn("13500135006");
        for (String title : new String[]{"港湾灯火", "稻田人家"}) {
            IJKPlayActivity play = play(main, title);
            play.findViewById(R.id.btnFavP).performClick();
            assertTrue(AppHost.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 30000));
            // Reset, so the second title's wait needs a fresh toast.
            ShadowToast.reset();
            back(play);
        }
        CollectionActivity fav = openList(main, R.id.layout_fav, CollectionActivity.class);
        String list = screen(fav);
        // Newest first: the series' first episode, then the movie.
        assertTrue(list, list.matches("我的收藏\n过滤短视频\n今天\n第1集\n已观看[01]%\n港湾灯火\n已观看[01]%\n"));
        assertTrue(screen(main), screen(main).contains("第1集\n港湾灯火\n"));

        fav.findViewById(R.id.top_img_search).performClick();
        settle();
        row(fav, "港湾灯火").findViewById(R.id.item_check).performClick();
        fav.findViewById(R.id.tv_del).performClick();
        assertTrue(AppHost.idleUntil(() -> "删除收藏成功".equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertFalse(screen(fav).contains("港湾灯火"));

        // A freshly built list reloads from the server, so the missing movie proves it was deleted
        // there.
        CollectionActivity again = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        assertTrue(AppHost.idleUntil(() -> screen(again).contains("第1集"), 30000));
        assertFalse(screen(again).contains("港湾灯火"));
    }

    @Test
    public void filterHidesNewsRowsAlsoOnTheNextPageAndAFailedNextPageKeepsTheList() throws Exception {
        ActivityMain main = startLoggedIn("13500135008");
        // One news row and one film, then a short idle and 50 more films, so the two older rows
        // fall on the second page.
        add("addHistory", "t1", "垦区快讯", "新闻/资讯");
        add("addHistory", "t2", "旧影片", "电影");
        AppHost.idle(50);
        for (int i = 10; i < 60; i++) {
            add("addHistory", "t" + i, "影片 " + i, "电影");
        }
        HistoryActivity history = openFromUserTab(main, R.id.layout_history, HistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // The first page holds exactly 50 rows.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 50, 30000));
        history.findViewById(R.id.img_check).performClick();   // the filter's first tap turns it on
        assertEquals(R.drawable.ico_check, icon(history.findViewById(R.id.img_check)));

        // page 2 refused (another user's session): the 50 rows stay, and the same page comes next
        String openId = Constants.openId;
        // An unknown openId makes the request for the second page fail; it is restored at once so
        // later requests succeed.
        Constants.openId = "oid-unknown";
        list.scrollBy(0, 100000);
        AppHost.idle(500);
        Constants.openId = openId;
        assertEquals(View.VISIBLE, history.findViewById(R.id.layout).getVisibility());
        assertEquals(50, list.getAdapter().getItemCount());
        // Scrolling back a little and then to the end asks for the same page again; 51 means it
        // arrived with its news row hidden.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        // page 2's news row stays hidden while the filter is on; turned off, it shows
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 51, 30000));
        list.scrollBy(0, 100000);
        settle();
        assertTrue(screen(history), screen(history).contains("旧影片") && !screen(history).contains("垦区快讯"));
        history.findViewById(R.id.img_check).performClick();
        // With the filter off the hidden row shows too: 50 + 2 = 52.
        assertEquals(52, list.getAdapter().getItemCount());
    }

    @Test
    public void selectAllUnderTheFilterThenDeleteAlsoDropsTheHiddenRowsItDeleted() throws Exception {
        startLoggedIn("13500135009");
        for (String cmd : new String[]{"addHistory", "addCollection"}) {
            add(cmd, "u1", "垦区快讯", "新闻/资讯");
            add(cmd, "u2", "影片甲", "电影");
            add(cmd, "u3", "影片乙", "电影");
        }
        for (Class<? extends Activity> cls : new Class[]{HistoryActivity.class, CollectionActivity.class}) {
            Activity a = Robolectric.buildActivity(cls).setup().get();
            assertTrue(AppHost.idleUntil(() -> screen(a).contains("影片乙"), 30000));
            a.findViewById(R.id.img_check).performClick();
            // pulled down, the list reloads and the filter still hides the news row
            SwipeRefreshLayout refresh = a.findViewById(R.id.swipe_container);
            // Uses the pull-down gesture helper from HomeCategoryFilterTest.
            HomeCategoryFilterTest.pullDown(a, refresh);
            assertTrue(refresh.isRefreshing());
            assertTrue(AppHost.idleUntil(() -> !refresh.isRefreshing(), 30000));
            settle();
            assertFalse(screen(a).contains("垦区快讯"));
            a.findViewById(R.id.top_img_search).performClick();
            // Select-all under the filter, then unchecking 影片乙 leaves 影片甲 and the hidden news row
            // selected.
            a.findViewById(R.id.tv_all).performClick();
            settle();
            row(a, "影片乙").findViewById(R.id.item_check).performClick();
            ShadowToast.reset();
            a.findViewById(R.id.tv_del).performClick();
            assertTrue(AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 30000));
            // The history and favourites screens show different success toasts, so the optional
            // group accepts either one.
            assertTrue(ShadowToast.getTextOfLatestToast().matches("删除(收藏)?成功"));
            // the news row went on the server with the other selected one: unfiltered, only 影片乙 is left
            a.findViewById(R.id.img_check).performClick();
            settle();
            assertFalse(screen(a), screen(a).contains("垦区快讯"));
            assertTrue(screen(a).contains("影片乙") && !screen(a).contains("影片甲"));
        }
    }

    /** Adds a record to the logged-in user's history or favourites, as the player does. */
    private static void add(String cmd, String code, String name, String type) throws Exception {
        CollectionJsonObj obj = new CollectionJsonObj();
        obj.setContent_id(code);
        obj.setParent_content_id(code);
        obj.setContent_name(name);
        obj.setContent_type(type);
        Verification v = Tools.getVerification();
        // A one-element array lets the listener lambda pass the reply out of the callback.
        String[] reply = new String[1];
        DataTaskUtils task = new DataTaskUtils(null, RequestAndParserXml.postUserString(cmd,
                new Gson().toJson(v), RequestAndParserXml.addHistoryValue(obj, v.getTimestamp())), 0);
        task.setOnRequestSuccessListener(r -> reply[0] = r);
        AsyncTaskUtil.startTaskWithString(task);
        // The wait needs a reply that contains 1000.
        assertTrue(AppHost.idleUntil(() -> reply[0] != null && reply[0].contains("1000"), 30000));
    }

    /** Opens the movie, sees the collect icon, taps it and sees the code's toast and the new icon. */
    private static void collectButton(ActivityMain main, int before, String toast, int after) throws Exception {
        IJKPlayActivity play = play(main, "港湾灯火");
        ImageView fav = play.findViewById(R.id.btnFavP);
        assertEquals(before, icon(fav));
        fav.performClick();
        assertTrue(AppHost.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 30000));
        // The icon must change only after the toast has appeared.
        assertEquals(after, icon(fav));
        back(play);
    }

    /**
     * Starts logged in as the given phone; the movie watched to its end, then the series: episode 2
     * picked at once and watched 12 of 30 s.
     */
    private static ActivityMain watchTwoTitles(String phone) throws Exception {
        ActivityMain main = startLoggedIn(phone);
        IJKPlayActivity movie = play(main, "港湾灯火");
        watch(31);
        back(movie);
        IJKPlayActivity series = play(main, "稻田人家");
        // Episode 2 is picked at once, so episode 1 plays only briefly.
        tap(series.getWindow().getDecorView(), "2");
        assertTrue(AppHost.idleUntil(() -> playing(series), 30000));
        watch(12);
        back(series);
        return main;
    }

    /**
     * Opens a list from the user tab and waits until the movie appears, since every caller's data
     * includes it.
     */
    private static <T extends Activity> T openList(ActivityMain main, int row, Class<T> cls) throws Exception {
        T list = openFromUserTab(main, row, cls);
        assertTrue(AppHost.idleUntil(() -> screen(list).contains("港湾灯火"), 30000));
        return list;
    }

    private static int icon(ImageView view) {
        // The shadow reports which resource the drawable was loaded from, so tests compare it with
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
