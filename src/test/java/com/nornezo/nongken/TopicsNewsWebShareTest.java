/*
 * Drives the topics, news detail, web page and share screens as a user would, through AppHost.
 * Most tests start the app, tap a title and then follow the intents that each screen starts. A 专题
 * title always goes through IJKPlayActivity, which finishes and hands on to TopicActivity. Any
 * address a screen loads is checked against the local server by fetching it over HTTP. Each test
 * ends with AppHost.unbindScreens.
 */
package com.nornezo.nongken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.nornezo.nongken.ui.activity.ActivityMain;
import com.nornezo.nongken.ui.activity.BannerWebActivity;
import com.nornezo.nongken.ui.activity.CategoryMoreAtivity;
import com.nornezo.nongken.ui.activity.IJKPlayActivity;
import com.nornezo.nongken.ui.activity.NewsDetailActivity;
import com.nornezo.nongken.ui.activity.TopicActivity;
import com.nornezo.nongken.ui.activity.WebActivity;
import com.nornezo.nongken.ui.fragemnt.TopicHorizontalFragment;
import com.nornezo.nongken.ui.fragemnt.TopicVerticalFragment;
import com.nornezo.nongken.ui.fragemnt.TopicsFragment;
import com.nornezo.sdk.models.item.Content;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Jobs: topics, news detail, web pages, share. */
@RunWith(RobolectricTestRunner.class)
public class TopicsNewsWebShareTest {

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void unbindScreens() {
        AppHost.unbindScreens();
    }

    @Test
    public void verticalTopicShowsItsTitlesAndATitleOpensThePlayer() throws Exception {
        TopicActivity topic = openTopicFromHome("丰收节专题");
        // Asks for the TopicVerticalFragment, so this topic is expected in its vertical form. Its
        // titles are then read from the whole window.
        AppHost.fragmentView(topic, TopicVerticalFragment.class);
        View screen = topic.getWindow().getDecorView();
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(screen).contains("稻田人家"), 30000));
        String titles = AppHost.texts(screen);
        assertTrue(titles, titles.contains("田野歌会") && titles.contains("秋收一分钟"));
        // Tapping a title row starts the player, with the title's Content as the extra "content".
        AppHost.tapRow(screen, "田野歌会");
        Intent play = AppHost.next(IJKPlayActivity.class);
        assertEquals("3401", ((Content) play.getSerializableExtra("content")).getCode());
    }

    @Test
    public void topicOfSeveralTopicsShowsEachUnderItsName() throws Exception {
        TopicActivity topic = openTopicFromHome("影视推荐专题");
        View page = AppHost.fragmentView(topic, TopicsFragment.class);
        // each topic's titles come in their own reply
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(page).contains("首尔来客") && AppHost.texts(page).contains("港湾灯火"), 30000));
        String texts = AppHost.texts(page);
        assertTrue(texts, texts.contains("影视推荐专题") && texts.contains("电影推荐") && texts.contains("剧集推荐"));
        // Each heading must come before a title of its own topic in the text order. This shows the
        // titles sit under the right heading.
        assertTrue(texts, texts.indexOf("电影推荐") < texts.indexOf("港湾灯火") && texts.indexOf("剧集推荐") < texts.indexOf("城市刑侦组"));
    }

    @Test
    public void horizontalTopicListsItsTitlesAndItsHeaderOpensThePage() throws Exception {
        ActivityMain main = AppHost.startHome();
        View screen = AppHost.openCategory(main, "娱乐").getWindow().getDecorView();
        // The category screen fills from a server reply, so the tap waits until 农场四季 exists.
        assertTrue(AppHost.idleUntil(() -> AppHost.find(screen, "农场四季") != null, 30000));
        AppHost.tapTitle(screen, "农场四季");
        TopicActivity topic = throughThePlayer();
        View page = AppHost.fragmentView(topic, TopicHorizontalFragment.class);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(page).contains("新型农机投入使用"), 30000));
        assertTrue(AppHost.texts(page).contains("农机小课堂"));
        // The header image of the horizontal topic opens its page in WebActivity, and the URL it
        // loads must be one the server serves.
        page.findViewById(R.id.img_ico).performClick();
        WebActivity web = AppHost.open(WebActivity.class);
        assertServed(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void shareOffersThePlatformsAndTellsTheOutcome() throws Exception {
        TopicActivity topic = openTopicFromHome("丰收节专题");
        topic.findViewById(R.id.btnShare).performClick();
        // The share button shows a PopupWindow, read here as the latest the application has seen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        String platforms = AppHost.texts(popup.getContentView());
        assertTrue(platforms, platforms.contains("微信") && platforms.contains("朋友圈") && platforms.contains("QQ") && platforms.contains("微博"));
        // the ShareSDK stand-in shares nowhere: its listener hears an error
        AppHost.tapRow(popup.getContentView(), "微信");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // A failed share both shows the toast and closes the panel.
        assertFalse(popup.isShowing());
        // 取消 only closes the panel
        topic.findViewById(R.id.btnShare).performClick();
        // A second tap shows a panel again, so the latest popup is fetched anew rather than
        // reusing the first.
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.tapRow(again.getContentView(), "取消");
        assertFalse(again.isShowing());
    }

    @Test
    public void newsShowsPlainTextInPlaceAndTextWithImagesAsAPage() throws Exception {
        CategoryMoreAtivity news = openNewsList();
        View list = news.getWindow().getDecorView();
        // A story of plain text is shown in NewsDetailActivity itself.
        AppHost.tapRow(list, "新型农机投入使用");
        NewsDetailActivity plain = AppHost.open(NewsDetailActivity.class);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(plain.getWindow().getDecorView()).contains("一批无人驾驶播种机在垦区投入使用，作业效率明显提高。"), 30000));
        assertTrue(AppHost.texts(plain.getWindow().getDecorView()).contains("新型农机投入使用"));
        // The list is still there behind the first detail, so its rows can be tapped again.
        AppHost.tapRow(list, "垦区秋粮喜获丰收");
        NewsDetailActivity withImages = AppHost.open(NewsDetailActivity.class);
        // A story with images makes NewsDetailActivity start another screen. The test waits until
        // a start is queued, then checks that the detail has finished.
        assertTrue(AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 30000));
        WebActivity page = AppHost.open(WebActivity.class);
        assertTrue(withImages.isFinishing());
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains("垦区秋粮喜获丰收"));
        String html = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        // The page is built from the story's text, with the image tag set between its two
        // paragraphs.
        assertTrue(html, html.startsWith("今年垦区秋粮总产再创新高。<img ") && html.endsWith("/>各农场抢抓晴好天气抢收。"));
        assertServed(html.substring(html.indexOf("src='") + 5, html.indexOf("'/>")));
    }

    @Test
    public void bannerFlaggedAsAPageOpensItFromTheServer() throws Exception {
        ActivityMain main = AppHost.startHome();
        ViewPager banner = AppHost.homePage(main, "精选").findViewById(R.id.viewPager);
        // Page 1 of the banner is the second item.
        banner.setCurrentItem(1); // the user swipes to 丰收节活动
        shadowOf(Looper.getMainLooper()).idle();
        // After the scroll, the page on view is the child whose left edge equals the pager's
        // scrollX. Only that child is clicked, so neighbouring pages kept alive are not.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        BannerWebActivity web = AppHost.open(BannerWebActivity.class);
        assertTrue(AppHost.texts(web.getWindow().getDecorView()).contains("丰收节活动"));
        assertServed(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void topicWithoutAnswerShowsTheEmptyViewAndATapRetries() throws Exception {
        ActivityMain main = AppHost.startHome();
        View jx = AppHost.homePage(main, "精选");
        AppHost.scrollUntil(jx, "影视推荐专题");
        Context context = RuntimeEnvironment.getApplication();
        // Points the app's server_url preference at port 1 on loopback, so the topic's request
        // fails after the title has already been found.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server_url", "http://127.0.0.1:1").commit();
        AppHost.tapTitle(jx, "影视推荐专题");
        TopicActivity topic = throughThePlayer();
        View empty = topic.findViewById(R.id.emptyview);
        // A failed request hides topic_framelayout. Its visibility changing to GONE is the sign
        // the error has been handled.
        assertTrue(AppHost.idleUntil(() -> topic.findViewById(R.id.topic_framelayout).getVisibility() == View.GONE, 20000));
        assertTrue(AppHost.texts(empty).contains("网络请求超时"));
        // Restores the server address, so the tap on the empty view retries against a working
        // server.
        AppHost.pointAppAtServer();
        empty.performClick();
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(topic.getWindow().getDecorView()).contains("剧集推荐"), 30000));
        assertEquals(View.VISIBLE, topic.findViewById(R.id.topic_framelayout).getVisibility());
    }

    @Test
    public void webScreenWithNeitherAddressNorTextCloses() throws Exception {
        AppHost.pointAppAtServer();
        // The intent carries no extras, so the screen gets neither an address nor a text.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent()).setup().get();
        assertTrue(web.isFinishing());
    }

    /** Starts the app, taps the topic's title in the 精选 page's 热门推荐 and follows it. */
    private static TopicActivity openTopicFromHome(String title) throws Exception {
        // Each call starts the app anew through startHome.
        View jx = AppHost.homePage(AppHost.startHome(), "精选");
        // Scrolls the 精选 page until the title is in view, since a title out of view cannot be
        // tapped.
        AppHost.scrollUntil(jx, title);
        AppHost.tapTitle(jx, title);
        return throughThePlayer();
    }

    /** A 专题 title opens the player, which hands it on to the topic screen. */
    private static TopicActivity throughThePlayer() throws Exception {
        IJKPlayActivity player = AppHost.open(IJKPlayActivity.class);
        // The player finishes itself for a 专题 and starts the topic screen in its place.
        assertTrue(player.isFinishing());
        return AppHost.open(TopicActivity.class);
    }

    /** 频道 → 北大荒 → 垦区动态 → 垦区要闻. */
    private static CategoryMoreAtivity openNewsList() throws Exception {
        ActivityMain main = AppHost.startHome();
        View screen = AppHost.openCategory(main, "北大荒").getWindow().getDecorView();
        // The 北大荒 category fills from a server reply, so the tap waits until the 垦区要闻 row exists.
        assertTrue(AppHost.idleUntil(() -> AppHost.find(screen, "垦区要闻") != null, 30000));
        AppHost.tapRow(screen, "垦区要闻");
        CategoryMoreAtivity news = AppHost.open(CategoryMoreAtivity.class);
        assertTrue(AppHost.idleUntil(() -> AppHost.find(news.getWindow().getDecorView(), "垦区秋粮喜获丰收") != null, 30000));
        return news;
    }

    /** The address is one of the replacement server's, and the server serves it. */
    private static void assertServed(String url) throws Exception {
        assertNotNull(url);
        // The address must be on loopback, at the port of the server AppHost runs, followed by a
        // path.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + AppHost.server().port() + "/"));
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // A 200 status with a non-empty body shows the server has that resource, not just a
        // matching address.
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }
}
