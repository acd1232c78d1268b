/*
 * Drives the app's home, category, more-list and filter screens end to end under Robolectric. Each
 * test starts from the main screen and reaches pages through AppHost's helpers, then asserts on
 * the texts, intents, adapter counts and file cache those screens produce. Pages fill in only
 * after their requests answer, so every check waits through AppHost.idleUntil with a time limit
 * instead of reading at once. The @After hook unbinds the screens so the next test starts without
 * them. One test aims the app at a server that does not answer and then repoints it with
 * AppHost.pointAppAtServer before retrying. pullDown, choose, results and tap are local helpers
 * built on the same host.
 */
package com.nornezo.nongken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nornezo.nongken.model.HomeDOCacheList;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.ui.activity.ActivityMain;
import com.nornezo.nongken.ui.activity.CategoryMoreAtivity;
import com.nornezo.nongken.ui.activity.FilterActivity;
import com.nornezo.nongken.ui.activity.GategoryActivity;
import com.nornezo.nongken.ui.activity.IJKPlayActivity;
import com.nornezo.nongken.ui.activity.WebActivity;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.components.SwipeRefreshLayout;
import com.nornezo.nongken.ui.fragemnt.TabCategoryFragment;
import com.nornezo.nongken.ui.fragemnt.TabHomeFragment;
import com.nornezo.sdk.models.item.Content;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs: home recommendations, browse a category, "more" lists, filter. */
@RunWith(RobolectricTestRunner.class)
public class HomeCategoryFilterTest {

    /**
     * Runs after every test, passed or failed, so the screens this test bound are not left behind
     * for the next one.
     */
    @After
    public void unbindScreens() {
        AppHost.unbindScreens();
    }

    @Test
    public void featuredPageShowsBannerAndSectionsAndATitleOpensThePlayer() throws Exception {
        ActivityMain main = AppHost.startHome();
        View jx = AppHost.homePage(main, "精选");
        ViewPager banner = jx.findViewById(R.id.viewPager);
        assertEquals(5, banner.getAdapter().getCount()); // folder 1000813
        String page = AppHost.texts(jx);
        assertTrue(page, page.contains("垦区综合频道"));
        assertTrue(page, page.contains("热门推荐"));
        // the page is kept on disk too
        HomeDOCacheList saved = (HomeDOCacheList) MyApplication.context.getFileCache("jx");
        // The cast result is checked for null before its list is read, and the list must hold
        // entries, so an empty cached page would not pass.
        assertNotNull(saved);
        assertFalse(saved.getHomeDOlist().isEmpty());
        // A RecyclerView binds rows only near the visible area, so the section holding the title
        // has no view to tap until the list is scrolled to it.
        AppHost.scrollUntil(jx, "更多热剧");
        AppHost.tapTitle(jx, "城市刑侦组");
        Intent play = AppHost.next(IJKPlayActivity.class);
        // The whole Content item travels as a serializable extra, and its code tells which title
        // was tapped.
        assertEquals("3202", ((Content) play.getSerializableExtra("content")).getCode());
        // down to the end and back at the top, the banner is bound again, on its last page; 5 s on
        // it shows the first, as one loop turns it, however often it was bound
        RecyclerView sections = jx.findViewById(R.id.recyclerView);
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        // Settling lets the list lay out at its end before jumping back, so the banner row really
        // leaves the screen and must be bound again.
        AppHost.settle();
        sections.scrollToPosition(0);
        AppHost.settle();
        // The banner is looked up again because the earlier reference may belong to a row the list
        // has recycled.
        banner = jx.findViewById(R.id.viewPager);
        // With five pages the last index is 4, and one turn wraps it to 0; a second turning loop
        // would take it one step further, to 1 or beyond.
        assertEquals(4, banner.getCurrentItem());
        AppHost.watch(5);
        assertEquals(0, banner.getCurrentItem());
    }

    @Test
    public void pullingTheFeaturedPageDownReloadsIt() throws Exception {
        ActivityMain main = AppHost.startHome();
        View jx = AppHost.homePage(main, "精选");
        SwipeRefreshLayout refresh = jx.findViewById(R.id.swipe_container);
        // The first load's spinner must stop first, so the pull starts a new refresh rather than
        // landing in the initial one, and the next assertion proves the pull set it.
        assertTrue(AppHost.idleUntil(() -> !refresh.isRefreshing(), 30000));
        pullDown(main, refresh);
        assertTrue(refresh.isRefreshing());
        // the spinner stops when the reload's last request has answered and the page is rebuilt
        assertTrue(AppHost.idleUntil(() -> !refresh.isRefreshing(), 20000));
        assertTrue(AppHost.texts(jx).contains("垦区综合频道"));
    }

    @Test
    public void homePageWithoutAnswerShowsTheEmptyViewAndATapRetries() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The server preference points where nothing answers, so every request fails and the page
        // ends in its no-answer state; commit writes synchronously, so the value is stored before
        // the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server_url", "http://127.0.0.1:1").commit();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity is built straight from the launch intent so it reads the setting above;
        // setup runs it from create through resume.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, launcher).setup().get();
        View jx = AppHost.homePage(main, "精选");
        // A GONE data frame marks the failed load, and the next line checks that no section text
        // appears anyway.
        assertTrue(AppHost.idleUntil(() -> jx.findViewById(R.id.data_framelayout).getVisibility() == View.GONE, 20000));
        assertFalse(AppHost.texts(jx).contains("垦区综合频道"));
        // The server is restored before the tap, so the retry the empty view starts reaches an
        // answering server and the data frame must become visible again.
        AppHost.pointAppAtServer();
        jx.findViewById(R.id.emptyview).performClick();
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(jx).contains("垦区综合频道"), 30000));
        assertEquals(View.VISIBLE, jx.findViewById(R.id.data_framelayout).getVisibility());
    }

    @Test
    public void otherHomePagesShowTheirOwnSections() throws Exception {
        ActivityMain main = AppHost.startHome();
        // Tapping the tab label moves the pager to that page before the page's view is looked up.
        tap(main, "电影");
        View dy = AppHost.homePage(main, "电影");
        AppHost.scrollUntil(dy, "全球风向标");
        String page = AppHost.texts(dy);
        // 港湾灯火 belongs on 电影 and 稻田人家 must be absent, which shows the page holds its own sections,
        // not the featured page's.
        assertTrue(page, page.contains("港湾灯火"));
        assertFalse(page, page.contains("稻田人家"));
        tap(main, "综艺");
        View zy = AppHost.homePage(main, "综艺");
        AppHost.scrollUntil(zy, "田野歌会");
        // The 综艺 page must not carry over the 电影 page's title either.
        assertFalse(AppHost.texts(zy).contains("港湾灯火"));
    }

    @Test
    public void moreOpensTheScreensTheCodeRoutesTo() throws Exception {
        ActivityMain main = AppHost.startHome();
        View jx = AppHost.homePage(main, "精选");
        // 更多热门综艺: the 综艺 category with its folders as tabs
        AppHost.scrollUntil(jx, "更多热门综艺");
        AppHost.tapRow(jx, "更多热门综艺");
        Activity more = AppHost.open(CategoryMoreAtivity.class);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(more.getWindow().getDecorView()).contains("厨房大比拼"), 30000));
        String screen = AppHost.texts(more.getWindow().getDecorView());
        // The more screen shows the category name, its folder tabs and a title of the first
        // folder.
        assertTrue(screen, screen.contains("综艺") && screen.contains("真人秀") && screen.contains("田野歌会"));
        // 更多热剧: the filter screen for 电视剧
        AppHost.tapRow(jx, "更多热剧");
        Activity filter = AppHost.open(FilterActivity.class);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(filter.getWindow().getDecorView()).contains("首尔来客"), 30000));
        screen = AppHost.texts(filter.getWindow().getDecorView());
        // The filter screen for 电视剧 lists titles of that category only.
        assertTrue(screen, screen.contains("稻田人家") && screen.contains("城市刑侦组"));
        // 火热连载 on the 动漫 page: the 动漫 category with its own folder, 1000758, chosen
        tap(main, "动漫");
        View dm = AppHost.homePage(main, "动漫");
        AppHost.scrollUntil(dm, "火热连载");
        View section = AppHost.find(dm, "火热连载");
        // The title's own view does not contain the more button, so the loop climbs ancestors
        // until one holds more_layout; it relies on such an ancestor existing.
        while (section.findViewById(R.id.more_layout) == null) {
            section = (View) section.getParent();
        }
        section.findViewById(R.id.more_layout).performClick();
        assertEquals("1000758", AppHost.next(CategoryMoreAtivity.class).getStringExtra("curFolderCode"));
    }

    @Test
    public void categoryGridOpensEachCategoryAndTheTitleGridSwitchesInPlace() throws Exception {
        ActivityMain main = AppHost.startHome();
        main.findViewById(R.id.tab_tv_category).performClick();
        // Idling the main looper runs the fragment transaction and first layout before the
        // fragment view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View grid = AppHost.fragmentView(main, TabCategoryFragment.class);
        // The grid must hold exactly one cell per entry of Constants.categoryHomeList.
        assertEquals(Constants.categoryHomeList.size(), ((RecyclerView) grid.findViewById(R.id.listview)).getAdapter().getItemCount());
        // 电视剧: the list page with its sections and the filter bar
        GategoryActivity category = AppHost.openCategory(main, "电视剧");
        View screen = category.getWindow().getDecorView();
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(screen).contains("同步热播"), 30000));
        // The 筛选 label shows the filter bar is present on the list page.
        assertNotNull(AppHost.find(screen, "筛选"));
        // the title's grid switches to 纪录片 (programme tabs) and to 4K (one list) in place
        TextView title = category.findViewById(R.id.tv_tite);
        title.performClick();
        // Idled so work posted by the click has run before the grid's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, category.findViewById(R.id.grid_view).getVisibility());
        AppHost.tapRow(category.findViewById(R.id.grid_view), "纪录片");
        assertEquals("纪录片", title.getText().toString());
        // Choosing from the grid renames the title and closes the grid without leaving the screen.
        assertEquals(View.GONE, category.findViewById(R.id.grid_view).getVisibility());
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(screen).contains("极地行者"), 30000));
        assertTrue(AppHost.texts(screen).contains("人文"));
        // 同步热播 belonged to 电视剧, so its absence shows the page was replaced, not stacked under the
        // new one.
        assertFalse(AppHost.texts(screen).contains("同步热播"));
        title.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.tapRow(category.findViewById(R.id.grid_view), "4K");
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(screen).contains("港湾灯火"), 30000));
        // No activity was queued by either switch, so both happened inside the same category
        // screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // 直播: the fashion layout, with the live folders as tabs
        GategoryActivity live = AppHost.openCategory(main, "直播");
        View liveScreen = live.getWindow().getDecorView();
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(liveScreen).contains("垦区综合频道"), 30000));
        // The second live folder's tab is shown beside the first folder's channel.
        assertTrue(AppHost.texts(liveScreen).contains("高清频道"));
    }

    @Test
    public void homeAndCategoryTabsShowTheirPagesOnceWhenTheirViewsAreMadeAgain() throws Exception {
        ActivityMain main = AppHost.startHome();
        AppHost.remakeView(main, TabHomeFragment.class);
        // After the home tab's view is made again, its sections must show from the new view.
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(main.getWindow().getDecorView()).contains("垦区综合频道"), 30000));
        assertTrue(AppHost.texts(AppHost.homePage(main, "精选")).contains("热门推荐"));
        main.findViewById(R.id.tab_tv_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View grid = AppHost.remakeView(main, TabCategoryFragment.class);
        // The count after the remake must still equal the list size, so cells are not appended a
        // second time to an adapter kept from the first view.
        assertEquals(Constants.categoryHomeList.size(), ((RecyclerView) grid.findViewById(R.id.listview)).getAdapter().getItemCount());
    }

    @Test
    public void categoryScreenKeepsOnePageAndOneGridWhenAskedAgainOrRecreated() throws Exception {
        ActivityMain main = AppHost.startHome();
        main.findViewById(R.id.tab_tv_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.tapRow(AppHost.fragmentView(main, TabCategoryFragment.class), "电视剧");
        Intent intent = AppHost.next(GategoryActivity.class);
        // The tap's intent is replayed on a controller built here, so the test itself can drive
        // newIntent and recreate.
        ActivityController<GategoryActivity> screen = Robolectric.buildActivity(GategoryActivity.class, intent).setup();
        int categories = ((RecyclerView) screen.get().findViewById(R.id.grid_view)).getAdapter().getItemCount();
        screen.newIntent(intent);
        // Delivering the same intent again must not append the categories a second time.
        assertEquals(categories, ((RecyclerView) screen.get().findViewById(R.id.grid_view)).getAdapter().getItemCount());
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int pages = 0;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            // After recreate the manager holds restored fragments too; only those in
            // category_framelayout are counted, and there must be exactly one page.
            pages += f.getId() == R.id.category_framelayout ? 1 : 0;
        }
        assertEquals(1, pages);
    }

    @Test
    public void beidahuangFoldersOpenTheirListsAndWebFoldersOpenThePage() throws Exception {
        ActivityMain main = AppHost.startHome();
        GategoryActivity category = AppHost.openCategory(main, "北大荒");
        View screen = category.getWindow().getDecorView();
        // Waits for the folder row rather than a fixed delay, since folders arrive with the
        // category's reply.
        assertTrue(AppHost.idleUntil(() -> AppHost.find(screen, "垦区要闻") != null, 30000));
        AppHost.tapRow(screen, "垦区要闻");
        CategoryMoreAtivity news = AppHost.open(CategoryMoreAtivity.class);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(news.getWindow().getDecorView()).contains("垦区秋粮喜获丰收"), 30000));
        // 便民服务 opens its folder list on the same screen; its 垦区公告 entry is a web folder, so
        // tapping it starts WebActivity.
        AppHost.tapRow(screen, "便民服务");
        assertTrue(AppHost.idleUntil(() -> AppHost.find(screen, "垦区公告") != null, 30000));
        AppHost.tapRow(screen, "垦区公告");
        // peekNextStartedActivity only looks, leaving the intent for AppHost.next to take.
        assertTrue(AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 30000));
        Intent web = AppHost.next(WebActivity.class);
        // Only the suffix is compared, so the check holds whatever server address the page comes
        // from; the url itself is the failure message.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("/web/notice.html"));
    }

    @Test
    public void aNewsListsNextPageFollowsItsFirstWithNoTitleLeftOut() throws Exception {
        ActivityMain main = AppHost.startHome();
        GategoryActivity category = AppHost.openCategory(main, "特色推荐");
        View screen = category.getWindow().getDecorView();
        assertTrue(AppHost.idleUntil(() -> AppHost.find(screen, "相关推荐") != null, 30000));
        AppHost.tapRow(screen, "相关推荐");
        // 相关推荐 lists 18 titles, 14 a page: the end of the list asks for the other 4
        assertTrue(AppHost.idleUntil(() -> AppHost.find(screen, "山间来信") != null, 30000));
        View v = AppHost.find(screen, "山间来信");
        // Climbs from the title's view to the list holding it, so the counts read are those of the
        // list the tapped folder filled.
        while (!(v instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        RecyclerView list = (RecyclerView) v;
        // Fourteen rows at first: only the first page.
        assertEquals(14, list.getAdapter().getItemCount());
        // A scroll far past the end reaches the last row, which makes the list ask for its next
        // page; 14 + 4 must give exactly 18, no duplicated and no missing rows.
        list.scrollBy(0, 100000);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 18, 30000));
        // Index 14 is the 15th title, the first of the second page; it is scrolled to and settled
        // so its view exists, and the list's texts become the failure message.
        list.scrollToPosition(14);
        AppHost.settle();
        assertNotNull(AppHost.texts(list), AppHost.find(list, "粮仓"));   // the 15th
    }

    @Test
    public void eachFilterChoiceAsksAgainAndShowsOnlyTheMatchingTitles() throws Exception {
        ActivityMain main = AppHost.startHome();
        tap(main, "电影");
        View dy = AppHost.homePage(main, "电影");
        // The 筛选 row appears only once the 电影 page's reply has come.
        assertTrue(AppHost.idleUntil(() -> AppHost.find(dy, "筛选") != null, 30000));
        AppHost.tapRow(dy, "筛选");
        FilterActivity filter = AppHost.open(FilterActivity.class);
        // The first four visible results are compared in order, the default sort.
        assertEquals(Arrays.asList("山间来信", "港湾灯火", "极地行者", "夏日列车"), results(filter).subList(0, 4));
        // paging: the first page holds 15 of the 16 movies; the end of the list asks for the next
        RecyclerView list = filter.findViewById(R.id.recyclerView);
        assertEquals(15, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 16, 30000));
        // A second scroll brings the 16th row on screen, so its view is bound for find.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AppHost.texts(list), AppHost.find(list, "冰河渡口"));
        // Each choice taps a value and waits for the reload; 最热 reorders the same titles.
        choose(filter, R.id.filter1, "最热");
        assertEquals(Arrays.asList("港湾灯火", "山间来信", "夏日列车", "极地行者"), results(filter).subList(0, 4));
        choose(filter, R.id.filter3, "韩日");
        assertEquals(Arrays.asList("夏日列车"), results(filter));
        // The region is reset to 全部地区 before 喜剧 is chosen, so the 喜剧 result is not also limited to
        // 韩日.
        choose(filter, R.id.filter3, "全部地区");
        choose(filter, R.id.filter2, "喜剧");
        assertEquals(Arrays.asList("港湾灯火"), results(filter));
        // a year with no title: the empty view
        choose(filter, R.id.filter4, String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        assertTrue(AppHost.idleUntil(() -> filter.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE, 30000));
        assertTrue(AppHost.texts(filter.findViewById(R.id.emptyview)).contains("无筛选结果"));
    }

    /** A finger pulls the list down by half the screen and lets go. */
    static void pullDown(Activity activity, View view) throws Exception {
        // All events share down time t and move in 10 steps 16 ms apart, a tenth of h each; on a
        // display 1920 pixels high h is 960, so the finger ends at y = 970.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float h = view.getResources().getDisplayMetrics().heightPixels / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + h * i / 10, 0));
        }
        // The finger lifts 200 ms after the down, at the full pull distance.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 10 + h, 0));
        // the spinner settles with its view animation, which ends as frames are drawn: the
        // device's frame clock (the window's drawing time) advances and the window is drawn
        View decor = activity.getWindow().getDecorView();
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        // Both fields are private, so each needs setAccessible; info would be null if the decor
        // view were not attached, and getClass would then fail.
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(decor);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        // One window-sized bitmap is reused as the canvas target for every frame.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Thirty frames 20 ms apart move the drawing time from t + 200 to t + 780, and each draw
        // advances the spinner's animation to that time.
        for (int i = 0; i < 30; i++) {
            drawingTime.setLong(info, t + 200 + i * 20);
            decor.draw(new Canvas(frame));
        }
    }

    /**
     * Taps the value in the given filter row, then waits up to 30 s for the spinner to stop; the
     * wait is not asserted here because results asserts it again.
     */
    private static void choose(FilterActivity filter, int row, String value) throws Exception {
        AppHost.tapRow(filter.findViewById(row), value);
        AppHost.idleUntil(() -> !((SwipeRefreshLayout) filter.findViewById(R.id.swipe_container)).isRefreshing(), 30000);
    }

    /** The titles of the filter's result grid, in order. */
    private static List<String> results(FilterActivity filter) throws Exception {
        SwipeRefreshLayout refresh = filter.findViewById(R.id.swipe_container);
        // Waits for the reload to finish; before that the children could still be the previous
        // filter's rows.
        assertTrue(AppHost.idleUntil(() -> !refresh.isRefreshing(), 30000));
        RecyclerView list = filter.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, so the list holds the visible titles, not the whole
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Looks the text up anywhere in the activity's window and taps its row.
     */
    private static void tap(Activity activity, String text) {
        AppHost.tapRow(activity.getWindow().getDecorView(), text);
    }
}

