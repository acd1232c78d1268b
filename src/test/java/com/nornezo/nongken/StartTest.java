/*
 * Checks the launcher after a start with nobody logged in. It shows the bottom tabs, a topic from
 * the server's data and the app's own login prompt.
 */
package com.nornezo.nongken;

import static org.junit.Assert.assertTrue;

import com.nornezo.nongken.ui.activity.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1, the start: MyApplication, then the launcher ActivityMain with the server's data. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTabsHomeTitlesAndLoginPrompt() throws Exception {
        ActivityMain main = AppHost.launch();
        // "丰收节专题" is a topic of the server's data in the 精选 page's 热门推荐 block
        boolean shown = AppHost.idleUntil(() -> AppHost.texts(main.getWindow().getDecorView()).contains("丰收节专题"), 30000);
        // On failure, the message is everything on screen, which shows what was up instead.
        assertTrue(AppHost.screenTexts(main), shown);
        // Read again after the wait, so the tab checks see the screen with the data in.
        String screen = AppHost.screenTexts(main);
        for (String tab : new String[]{"首页", "频道", "直播", "我的", "精选"}) {
            assertTrue(tab, screen.contains(tab));
        }
        // nobody is logged in: the code's own login prompt is up
        assertTrue(screen.contains(main.getString(R.string.login_message)));
    }
}
