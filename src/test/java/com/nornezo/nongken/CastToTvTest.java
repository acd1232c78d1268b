/*
 * Checks casting to DLNA renderers simulated in-process by RendererStandIn: choosing a TV from the
 * player's device menu, controlling it from DlnaPlay, rescanning, and the refusals without wifi or
 * without login. Each test starts on wifi and reaches the player through the WatchEpisodesTest
 * helpers. Afterwards every renderer it made is unplugged and the screens are unbound, so no
 * device or player carries over to the next test.
 */
package com.nornezo.nongken;

import static com.nornezo.nongken.WatchEpisodesTest.dialogWith;
import static com.nornezo.nongken.WatchEpisodesTest.open;
import static com.nornezo.nongken.WatchEpisodesTest.path;
import static com.nornezo.nongken.WatchEpisodesTest.prepared;
import static com.nornezo.nongken.WatchEpisodesTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nornezo.nongken.ui.activity.DlnaPlay;
import com.nornezo.nongken.ui.activity.IJKPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import dlna.RendererStandIn;

/** Job: cast to a TV (DLNA) from the player, and control it from DlnaPlay. */
@RunWith(RobolectricTestRunner.class)
public class CastToTvTest {

    private final List<RendererStandIn> tvs = new ArrayList<>();

    @Before
    public void onWifi() {
        AppHost.network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void unplugTvsAndUnbindScreens() {
        // Renderers are unplugged before the screens are released, so no controller still talks to
        // a live TV while it is torn down.
        for (RendererStandIn tv : tvs) {
            tv.unplug();
        }
        AppHost.unbindScreens();
    }

    @Test
    public void castTheMovieThenPlayPauseSeekVolumeStopAndBackToThePlayer() throws Exception {
        RendererStandIn tv = tv("客厅电视");
        IJKPlayActivity play = open(start("13500135001"), "港湾灯火");
        // The URL is captured before casting; the TV must receive exactly this value.
        String url = path(prepared(play));
        play.findViewById(R.id.btnLandP).performClick();
        AppHost.tap(menu(), "客厅电视");

        assertEquals(url, tv.getURI());
        assertTrue(tv.getURIMetaData(), tv.getURIMetaData().contains("<dc:title>港湾灯火</dc:title>"));
        // The metadata is XML, so an ampersand in the URL appears escaped. For example,
        // "a?x=1&y=2" appears as ">a?x=1&amp;y=2</res>".
        assertTrue(tv.getURIMetaData().contains(">" + url.replace("&", "&amp;") + "</res>"));
        assertEquals(RendererStandIn.PLAYING, tv.getTransportState());
        // Choosing a device finishes the player and starts DlnaPlay, whose intent is taken and
        // built next.
        assertTrue(play.isFinishing());
        Intent intent = AppHost.next(DlnaPlay.class);
        DlnaPlay dlna = Robolectric.buildActivity(DlnaPlay.class, intent).setup().get();
        assertEquals("港湾灯火", text(dlna, R.id.dlna_title));
        assertTrue(text(dlna, R.id.dlna_device).contains("客厅电视"));
        // Waits until the renderer reports the 30-second length, then lets one second pass on the
        // device clock before the state label is read.
        assertTrue(AppHost.idleUntil(() -> tv.getDuration() == 30, 30000));
        AppHost.watch(1);
        assertEquals(dlna.getString(R.string.dlna_state_playing), text(dlna, R.id.dlna_state));

        dlna.findViewById(R.id.dlna_btn_pause).performClick();
        assertEquals(RendererStandIn.PAUSED_PLAYBACK, tv.getTransportState());
        assertEquals(dlna.getString(R.string.dlna_state_paused), text(dlna, R.id.dlna_state));
        dlna.findViewById(R.id.dlna_btn_play).performClick();
        assertEquals(RendererStandIn.PLAYING, tv.getTransportState());
        // Sliding to 12 seeks the TV to 12 seconds, and the label shows the position against the
        // 30-second total.
        slide(dlna.findViewById(R.id.dlna_seek_position), 12);
        assertEquals(12, tv.getPosition());
        assertEquals("进度 00:12 / 00:30", text(dlna, R.id.dlna_position));
        SeekBar volume = dlna.findViewById(R.id.dlna_seek_volume);
        assertEquals(50, volume.getProgress());   // read from the TV
        slide(volume, 80);
        assertEquals(80, tv.getVolume());
        dlna.findViewById(R.id.dlna_btn_stop).performClick();
        assertEquals(RendererStandIn.STOPPED, tv.getTransportState());
        // the TV refuses to pause what is not playing: the code's own message
        dlna.findViewById(R.id.dlna_btn_pause).performClick();
        assertEquals(dlna.getString(R.string.dlna_action_failed), ShadowToast.getTextOfLatestToast());

        // Back stops nothing further on the TV, finishes DlnaPlay and starts the player again.
        // That player offers to resume with play_message, and confirming it plays the same stream.
        dlna.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dlna.isFinishing());
        assertEquals(RendererStandIn.STOPPED, tv.getTransportState());
        IJKPlayActivity again = Robolectric.buildActivity(IJKPlayActivity.class, AppHost.next(IJKPlayActivity.class)).setup().get();
        assertTrue(AppHost.idleUntil(() -> dialogWith(again.getString(R.string.play_message)) != null, 30000));
        AppHost.tap(dialogWith(again.getString(R.string.play_message)).getWindow().getDecorView(),
                again.getString(R.string.player_btn_ok));
        assertTrue(path(prepared(again)).contains("/hls/3102/index.m3u8?"));

        // the same TV again
        again.findViewById(R.id.btnLandP).performClick();
        // A second cast to the same TV must start it again, and DlnaPlay must be started once
        // more.
        AppHost.tap(menu(), "客厅电视");
        assertEquals(RendererStandIn.PLAYING, tv.getTransportState());
        AppHost.next(DlnaPlay.class);
    }

    @Test
    public void rescanListsATvPluggedInSinceAndDropsOneGone() throws Exception {
        // The first menu must list the bedroom TV. After it is unplugged and another TV appears,
        // tapping the scan entry must replace the list: the old name gone, the new one castable.
        RendererStandIn old = tv("卧室电视");
        IJKPlayActivity play = open(start("13500135002"), "港湾灯火");
        play.findViewById(R.id.btnLandP).performClick();
        ListView menu = menu();
        assertNotNull(AppHost.find(menu, "卧室电视"));
        old.unplug();
        RendererStandIn tv = tv("客厅电视");
        AppHost.tap(menu, play.getString(R.string.tvhelpmain_scan_title));
        // Gives the rescan time to finish on the looper before the menu is checked.
        AppHost.idle(100);
        assertNull(AppHost.find(menu, "卧室电视"));
        AppHost.tap(menu, "客厅电视");
        assertEquals(RendererStandIn.PLAYING, tv.getTransportState());
        AppHost.next(DlnaPlay.class);
    }

    @Test
    public void withoutWifiNoDeviceListOpensAndTheTvGetsNothing() throws Exception {
        RendererStandIn tv = tv("客厅电视");
        // Overrides the wifi set by @Before: the cast button must open no device list, send
        // nothing to the TV and leave the player running.
        AppHost.network(ConnectivityManager.TYPE_MOBILE);
        IJKPlayActivity play = open(start("13500135003"), "港湾灯火");
        play.findViewById(R.id.btnLandP).performClick();
        AppHost.idle(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(tv.getURI());
        assertFalse(play.isFinishing());
    }

    @Test
    public void loggedOutTheCastButtonBringsTheLoginPrompt() throws Exception {
        RendererStandIn tv = tv("客厅电视");
        // A null phone starts logged out, so the player first shows the login prompt. Once that is
        // cancelled, the cast button must bring the prompt back instead of the device list.
        IJKPlayActivity play = open(start(null), "港湾灯火");
        AppHost.tap(dialogWith(play.getString(R.string.login_message)).getWindow().getDecorView(),
                play.getString(R.string.login_cancel));
        play.findViewById(R.id.btnLandP).performClick();
        assertNotNull(dialogWith(play.getString(R.string.login_message)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(tv.getURI());
    }

    private RendererStandIn tv(String name) {
        // The renderer is registered with the list before it is returned, so cleanup covers it.
        RendererStandIn tv = new RendererStandIn(name);
        tvs.add(tv);
        return tv;
    }

    /** The device list the cast button opened. */
    private static ListView menu() throws Exception {
        // The idle lets the popup show. Then the latest popup must be showing, and its list view
        // is the device menu that is searched and tapped.
        AppHost.idle(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.listview_menu);
    }

    /** Moves a seek bar as the finger does and lets go. */
    private static void slide(SeekBar bar, int progress) {
        // setProgress alone reports a change not made by the user. Calling the release callback is
        // what makes the screen send the seek or volume to the TV.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /**
     * Reads a TextView's current text as a String, for the exact equality checks above.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
