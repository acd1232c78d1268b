/*
 * Tests the search screen, opened from the home tab's search icon. Typed keywords fill five result
 * tabs, results page at the list's end, a new keyword clears the old rows, and an answer that
 * arrives after leaving the screen is dropped. No keyword, or a keyword with no match, shows the
 * empty view. Voice search runs through a dialog, a long-press popup, and an Intent carrying
 * mKeyWord. The helpers reach each tab's fragment view through the pager's FragmentPagerAdapter.
 * rows() counts titles only while a tab's swipe_container is visible, and idleUntilRows needs the
 * exact ordered list, so stray or stale rows fail a check. openSearch stores its controller in a
 * static field, so a test can later end that screen's lifecycle.
 */
package com.nornezo.nongken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.nornezo.nongken.ui.activity.ActivityMain;
import com.nornezo.nongken.ui.activity.IJKPlayActivity;
import com.nornezo.nongken.ui.activity.SearchActivity;
import com.nornezo.sdk.models.item.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs: search by text (tabs, paging, refresh, empty) and by voice (dialog, popup, Intent). */
@RunWith(RobolectricTestRunner.class)
public class SearchTextVoiceTest {

    /**
     * Pager indexes of the tabs, in the indicator's order: 全部, 电视剧, 电影.
     */
    private static final int ALL = 0, SERIES = 1, MOVIE = 2;

    /** The search screen that openSearch opened last. */
    private static ActivityController<SearchActivity> opened;

    @Test
    public void keywordShowsMatchesInTheTabsNewKeywordRefreshesAndAResultOpensThePlayer() throws Exception {
        SearchActivity search = openSearch();
        // 列车 matches only a movie, so the 电视剧 tab must show the empty view.
        search(search, "列车");
        assertEquals("全部\n电视剧\n电影\n电视栏目\n短视频\n", AppHost.texts(search.findViewById(R.id.search_indicator)));
        assertTrue(idleUntilRows(search, ALL, "夏日列车"));
        assertTrue(idleUntilRows(search, MOVIE, "夏日列车"));
        assertTrue(idleUntilEmpty(search, SERIES));

        // The second keyword refreshes every tab: its title moves to the series tab, and the movie
        // tab empties.
        search(search, "稻田");
        assertTrue(idleUntilRows(search, ALL, "稻田人家"));
        assertTrue(idleUntilRows(search, SERIES, "稻田人家"));
        assertTrue(idleUntilEmpty(search, MOVIE));

        RecyclerView list = list(search, ALL);
        // Taps the first row's play area. The Intent must name the player, carry the Content and
        // hold position "1".
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play_layout).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IJKPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("稻田人家", ((Content) play.getSerializableExtra("content")).getName());
        assertEquals("1", play.getStringExtra("position"));
        // The player is built from the captured Intent and must show the title it was given.
        IJKPlayActivity player = Robolectric.buildActivity(IJKPlayActivity.class, play).setup().get();
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(player.getWindow().getDecorView()).contains("稻田人家"), 30000));
    }

    @Test
    public void resultsArePagedAndTheEndOfTheListLoadsTheNextPage() throws Exception {
        SearchActivity search = openSearch();
        search(search, "农垦记忆");
        RecyclerView list = list(search, ALL);
        // The first page holds 14 results. Scrolling far past the end loads the next page, for 16
        // in all.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 14, 30000));
        list.scrollBy(0, 100000);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 16, 30000));
        // A further scroll to the end adds nothing, so the list stays at 16. Since rows() reads
        // only laid-out children, "农垦记忆 16" shows the view is at its last row.
        list.scrollBy(0, 100000);
        AppHost.idle(300);
        assertEquals(16, list.getAdapter().getItemCount());
        assertTrue(rows(search, ALL).contains("农垦记忆 16"));
    }

    @Test
    public void aNewKeywordEmptiesTheListAtOnceAndARecreatedResultsViewKeepsItsTabs() throws Exception {
        SearchActivity search = openSearch();
        search(search, "农垦记忆");
        RecyclerView list = list(search, ALL);
        // Waits until more than 3 rows are bound, so the old list is on screen when the new
        // keyword is sent.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 3, 30000));
        // scrolled before the new keyword's answer comes: no row of the old list is bound
        ((EditText) search.findViewById(R.id.et_search)).setText("稻田");
        search.findViewById(R.id.tv_search).performClick();
        // Scrolls before the new answer arrives. Because idleUntilRows needs exactly one row, any
        // row from the old list still bound would fail it.
        list.scrollBy(0, 2000);
        assertTrue(idleUntilRows(search, ALL, "稻田人家"));

        // the results' view is made again (detached and attached, as a back stack does)
        FragmentManager fm = search.getSupportFragmentManager();
        Fragment results = fm.findFragmentById(R.id.search_framelayout);
        // commitNow detaches and attaches at once, so the results view is rebuilt before its tabs
        // and rows are checked.
        fm.beginTransaction().detach(results).commitNow();
        fm.beginTransaction().attach(results).commitNow();
        assertEquals("全部\n电视剧\n电影\n电视栏目\n短视频\n", AppHost.texts(search.findViewById(R.id.search_indicator)));
        assertTrue(idleUntilRows(search, ALL, "稻田人家"));
    }

    @Test
    public void anAnswerThatComesAfterTheUserLeftSearchIsNotHandled() throws Exception {
        SearchActivity search = openSearch();
        search(search, "列车");
        assertTrue(idleUntilRows(search, ALL, "夏日列车"));
        RecyclerView list = list(search, ALL);
        ((EditText) search.findViewById(R.id.et_search)).setText("稻田");
        search.findViewById(R.id.tv_search).performClick();
        opened.pause().stop().destroy();   // left before the answer for 稻田 came
        AppHost.idle(1000);
        // The list belongs to the destroyed screen. Zero items means the new search emptied it and
        // the late answer for 稻田 was never bound.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void keywordMatchingNothingShowsTheEmptyViewAndNoKeywordSearchesNothing() throws Exception {
        SearchActivity search = openSearch();
        // With an empty field, tapping search creates no result pager at all.
        search.findViewById(R.id.tv_search).performClick();
        AppHost.idle(100);
        assertNull(search.findViewById(R.id.search_viewPager));

        search(search, "没有这部片");
        // All five tabs, 0 to 4, must show the empty view.
        for (int tab = 0; tab < 5; tab++) {
            assertTrue(idleUntilEmpty(search, tab));
        }
    }

    @Test
    public void speechInTheVoiceDialogFillsTheFieldAndSearches() throws Exception {
        SearchActivity search = openSearch();
        Dialog dialog = voiceDialog(search);
        // Sets the recognizer's next result before the touch that starts listening.
        SpeechRecognizer.setNextSpeech("山间");
        holdAndRelease(dialog.findViewById(R.id.search_recording));
        // Recognized text fills the field and runs the search, and the dialog closes.
        assertTrue(idleUntilRows(search, ALL, "山间来信"));
        assertEquals("山间", field(search));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void speechInThePopupSearchesAndTheKeyWordIntentSearches() throws Exception {
        SearchActivity search = openSearch();
        // A long press opens a popup window rather than a dialog. It is the last view added to the
        // window manager.
        search.findViewById(R.id.img_voice).performLongClick();
        List<View> windows = windows();
        View popup = windows.get(windows.size() - 1);
        SpeechRecognizer.setNextSpeech("港湾");
        holdAndRelease(popup.findViewById(R.id.search_recording));
        assertTrue(idleUntilRows(search, ALL, "港湾灯火"));
        assertEquals("港湾", field(search));
        // The popup is removed from the window manager once its speech has searched.
        assertFalse(windows().contains(popup));

        // the voice widgets' other way in: SearchActivity started with the text under mKeyWord
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("mKeyWord", "极地");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity byIntent = controller.get();
        assertTrue(idleUntilRows(byIntent, ALL, "极地行者"));
        assertEquals("极地", field(byIntent));
        // singleTop: the next such Intent reaches the screen on top and refreshes its results
        controller.newIntent(new Intent(intent).putExtra("mKeyWord", "稻田"));
        assertTrue(idleUntilRows(byIntent, ALL, "稻田人家"));
        assertEquals("稻田", field(byIntent));
    }

    @Test
    public void noSpeechShowsTheRecognisersErrorAndSearchesNothing() throws Exception {
        SearchActivity search = openSearch();
        Dialog dialog = voiceDialog(search);
        holdAndRelease(dialog.findViewById(R.id.search_recording));
        AppHost.idle(200);
        // The toast must end with the recognizer's no-speech code in parentheses. The toast text
        // is the assertion message, so a failure shows it.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("(" + SpeechRecognizer.ERROR_NO_SPEECH + ")"));
        // With no speech the dialog stays open, the field stays empty and no pager is made. Only
        // its cancel button closes it.
        assertTrue(dialog.isShowing());
        assertEquals("", field(search));
        assertNull(search.findViewById(R.id.search_viewPager));
        dialog.findViewById(R.id.search_voice_cancel).performClick();
        AppHost.idle(100);
        assertFalse(dialog.isShowing());
    }

    /** Starts the app and opens search from the home tab's search icon. */
    private static SearchActivity openSearch() throws Exception {
        ActivityMain main = AppHost.launch();
        // Declines any prompt that opened at start, so it does not block the tap on the search
        // icon.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View cancel = d.findViewById(R.id.extra_negative);
            if (cancel != null && d.isShowing()) {
                cancel.performClick();
            }
        }
        main.findViewById(R.id.img_search).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // Kept in opened so other code in the test can drive this screen's lifecycle.
        opened = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        return opened.get();
    }

    private static void search(SearchActivity search, String keyword) throws Exception {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        AppHost.idle(0);
    }

    /** Taps the microphone: the voice dialog. */
    private static Dialog voiceDialog(SearchActivity search) throws Exception {
        search.findViewById(R.id.img_voice).performClick();
        AppHost.idle(100);
        return ShadowDialog.getLatestDialog();
    }

    private static String field(SearchActivity search) {
        return ((EditText) search.findViewById(R.id.et_search)).getText().toString();
    }

    private static void holdAndRelease(View view) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Both events share down time t. The up comes 50 ms later, at the same point (5, 5), after
        // an idle, so the view sees a press and then a release.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppHost.idle(50);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The windows added through the application's window manager. */
    private static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Robolectric's shadow of the window manager lists every view added through it, and that
        // includes the popup.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The view of a tab's page, as the pager's adapter holds it. */
    private static View page(SearchActivity search, int tab) {
        ViewPager pager = search.findViewById(R.id.search_viewPager);
        // Null when no search has made the pager yet. Otherwise it is the view of the fragment the
        // adapter gives for that tab.
        return pager == null ? null : ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private static RecyclerView list(SearchActivity search, int tab) {
        return page(search, tab).findViewById(R.id.recyclerView);
    }

    /** The titles in a tab's list, when the list is showing. */
    private static List<String> rows(SearchActivity search, int tab) {
        List<String> names = new ArrayList<>();
        View page = page(search, tab);
        // Gives an empty list when there is no pager or the list is hidden, so rows left in a
        // hidden list never count as results.
        if (page == null || page.findViewById(R.id.swipe_container).getVisibility() != View.VISIBLE) {
            return names;
        }
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Reads only the children laid out now, meaning the rows on screen, not every item in the
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static boolean idleUntilRows(SearchActivity search, int tab, String... names) throws Exception {
        // Ordered equality: an extra, missing or reordered title keeps the wait going until its
        // limit.
        return AppHost.idleUntil(() -> rows(search, tab).equals(Arrays.asList(names)), 30000);
    }

    /** The code's empty view: the list hidden, its "nothing found" text shown. */
    private static boolean idleUntilEmpty(SearchActivity search, int tab) throws Exception {
        return AppHost.idleUntil(() -> {
            View page = page(search, tab);
            // The list must be GONE and the empty view must show 网络请求超时, the text this code's
            // empty view uses even for a keyword with no match.
            return page != null && page.findViewById(R.id.swipe_container).getVisibility() == View.GONE
                    && "网络请求超时".contentEquals(((TextView) page.findViewById(R.id.component_empty_desc)).getText());
        }, 30000);
    }
}
