/*
 * Drives IJKPlayActivity as a user would, from a tap on a title through to playback. It covers
 * detail texts, play and pause, seeking, brightness swipes, related titles, episode picks and the
 * next-episode button. Every test starts on wifi and logs in with a phone number of its own.
 * start(), open() and prepared() are called in that order to reach a player whose media is ready.
 * The watch-history checks ask the user centre's identificationHistory directly, the way the app
 * asks. The player's source is read from IVideoView's private mPath field, and play state is
 * judged by its duration and current position.
 */
package com.nornezo.nongken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.media.IVideoView;
import com.nornezo.nongken.bean.Verification;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.activity.ActivityMain;
import com.nornezo.nongken.ui.activity.IJKPlayActivity;
import com.nornezo.nongken.ui.activity.LoginActivity;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.sdk.models.item.Content;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Jobs: watch a title (detail, play, pause, seek, related title, history), pick an episode, next episode. */
@RunWith(RobolectricTestRunner.class)
public class WatchEpisodesTest {

    /**
     * Every test starts on wifi, so the player does not stop to ask first. The off-wifi test
     * switches to mobile itself.
     */
    @Before
    public void onWifi() {
        AppHost.network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void unbindScreens() {
        AppHost.unbindScreens();
    }

    @Test
    public void movieLoggedInPlaysPausesSeeksAndOpensARelatedTitle() throws Exception {
        IJKPlayActivity play = open(start("13600136001"), "港湾灯火");
        IVideoView video = prepared(play);
        String detail = AppHost.texts(play.findViewById(R.id.detail_vp));
        assertTrue(detail, detail.contains("港湾灯火") && detail.contains("小镇港口的欢乐夏天"));
        // The duration label is formatted mm:ss.
        assertEquals("00:30", text(play, R.id.tvDurationP));   // the server's playlist: 3 x 10 s
        String media = "http://127.0.0.1:" + AppHost.server().port() + "/hls/3102/index.m3u8";
        // The time and signature change with every call. Stripping them lets the rest of the
        // address be compared with Tools.getRealPlayUrl for the same title.
        String signed = "t=\\d+|AuthInfo=\\p{XDigit}{32}";   // the time in seconds and the signature over it
        assertEquals(Tools.getRealPlayUrl(media, "1000711", "", "3102", "").replaceAll(signed, ""),
                path(video).replaceAll(signed, ""));

        int at = video.getCurrentPosition();
        AppHost.watch(2);
        // AppHost.watch(2) lets at least 2000 ms of playback pass.
        assertTrue(video.getCurrentPosition() >= at + 2000);   // it plays
        play.findViewById(R.id.img_play_big).performClick();   // pause
        at = video.getCurrentPosition();
        AppHost.watch(2);
        // While paused, the position does not move at all.
        assertEquals(at, video.getCurrentPosition());
        SeekBar bar = play.findViewById(R.id.seekBarP);
        // setProgress alone does not reach the seek listener's stop callback, so the test calls it
        // by hand. Progress 50 lands at half of the 30 s, 15000 ms.
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(15000, video.getCurrentPosition());
        play.findViewById(R.id.img_play_big).performClick();   // play
        AppHost.watch(1);
        // 15000 ms plus one second of playback gives at least 16000 ms.
        assertTrue(video.getCurrentPosition() >= 16000);

        // a slow swipe up the left edge, 40, 45, 50 px: the brightness follows the distance from where it began
        play.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        play.onTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_MOVE, 10, 60, 0));
        // The level after the first 40 px, from y 100 to 60. For example, if it read 0.6, the step
        // to y 50 (50 px) gives 0.5 + 0.1 × 50 / 40 = 0.625.
        float first = play.getWindow().getAttributes().screenBrightness;
        play.onTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_MOVE, 10, 55, 0));
        play.onTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_MOVE, 10, 50, 0));
        // from the middle (the window had no level of its own): 50/40 of the first step
        assertEquals(0.5f + (first - 0.5f) * 50 / 40, play.getWindow().getAttributes().screenBrightness, 0.001f);
        // Lifting the finger ends the swipe, so a later touch starts a new gesture.
        play.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 50, 0));

        // a related title opens in its place: a new player for it, from its first episode
        AppHost.tap(play.findViewById(R.id.detail_vp), "山间来信");
        Intent related = AppHost.next(IJKPlayActivity.class);
        assertEquals("3101", ((Content) related.getSerializableExtra("content")).getCode());
        // The related title starts at episode "1", passed as the string extra "position".
        assertEquals("1", related.getStringExtra("position"));
        // The intent is built into a second player, to check that it loads the related title's own
        // detail and media.
        IJKPlayActivity other = Robolectric.buildActivity(IJKPlayActivity.class, related).setup().get();
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(other.findViewById(R.id.detail_vp)).contains("一封信，一座山"), 30000));
        assertTrue(path(prepared(other)).contains("/hls/3101/index.m3u8?"));
    }

    @Test
    public void historyIsAddedAtStartUpdatedOnPauseAndLeavingAndASecondVisitOffersToResume() throws Exception {
        ActivityMain main = start("13600136002");
        // The controller is kept so the test can drive pause, stop and restart itself.
        ActivityController<IJKPlayActivity> first = Robolectric.buildActivity(IJKPlayActivity.class, tapToPlay(main, "港湾灯火")).setup();
        IVideoView video = prepared(first.get());
        assertTrue(AppHost.idleUntil(() -> historyRecord("3102") != null, 30000));
        // The record is added with progress 0 as soon as the title starts.
        assertEquals(0, historyRecord("3102").getInt("content_progress"));

        AppHost.watch(5);
        int pausedAt = video.getCurrentPosition();
        first.pause().stop();   // the user leaves the app for a while
        // Pausing and stopping writes the exact position where playback stood.
        assertTrue(AppHost.idleUntil(() -> historyRecord("3102").getInt("content_progress") == pausedAt, 30000));
        // Brings the same screen back to the front, and playback goes on from pausedAt.
        first.restart().start().resume();
        AppHost.watch(3);
        int leftAt = video.getCurrentPosition();
        assertTrue(leftAt >= pausedAt + 3000);
        first.get().findViewById(R.id.btnBackP).performClick();
        // Leaving by the back button writes the position again, so the record now holds leftAt.
        assertTrue(AppHost.idleUntil(() -> historyRecord("3102").getInt("content_progress") == leftAt, 30000));

        IJKPlayActivity second = open(main, "港湾灯火");
        // On a second visit, the player asks whether to resume before it plays.
        Dialog resume = dialogWith(second.getString(R.string.play_message));
        assertNotNull(resume);
        AppHost.tap(resume.getWindow().getDecorView(), second.getString(R.string.player_btn_ok));
        IVideoView again = prepared(second);
        int resumedAt = again.getCurrentPosition();   // it plays on from there
        // The position must be no earlier than where the title was left, and less than one second
        // past it.
        assertTrue(resumedAt + " after " + leftAt, resumedAt >= leftAt && resumedAt < leftAt + 1000);
    }

    @Test
    public void loggedOutTheLoginPromptComesUpAndNothingPlays() throws Exception {
        // With null, start skips logging in.
        IJKPlayActivity play = open(start(null), "港湾灯火");
        IVideoView video = play.findViewById(R.id.svVideo);
        Dialog prompt = dialogWith(play.getString(R.string.login_message));
        assertNotNull(prompt);
        AppHost.idle(500);
        // A null path and a duration of 0 mean the player was never given a source.
        assertNull(path(video));
        assertEquals(0, video.getDuration());
        // the detail is there all the same
        assertTrue(AppHost.texts(play.findViewById(R.id.detail_vp)).contains("小镇港口的欢乐夏天"));
        AppHost.tap(prompt.getWindow().getDecorView(), play.getString(R.string.login_ok));
        // Tapping login_ok finishes the player and starts LoginActivity.
        assertTrue(play.isFinishing());
        AppHost.next(LoginActivity.class);
    }

    @Test
    public void seriesPickTheSecondEpisodeThenNextThenNextAtTheLastAndTheNextVisitResumesIt() throws Exception {
        ActivityMain main = start("13600136003");
        IJKPlayActivity play = open(main, "城市刑侦组");
        IVideoView video = prepared(play);
        // A series starts at its first episode, with media code 3202-1.
        assertTrue(path(video).contains("/hls/3202-1/index.m3u8?"));

        AppHost.tap(play.findViewById(R.id.detail_vp), "2");   // the episode grid of the detail
        assertTrue(AppHost.idleUntil(() -> playing(video, "3202-2"), 30000));
        // The chosen episode's number is drawn in white, 0xFFFFFFFF, and the others in 0xFF616161.
        assertEquals(0xFFFFFFFF, color(play.findViewById(R.id.detail_vp), "2"));   // the episode chosen stands out
        assertEquals(0xFF616161, color(play.findViewById(R.id.detail_vp), "1"));
        AppHost.watch(4);
        int leftAt = video.getCurrentPosition();
        play.findViewById(R.id.img_next_big).performClick();
        assertTrue(AppHost.idleUntil(() -> playing(video, "3202-3"), 30000));
        // the episode left keeps its own record, with where it was left; the next one gets its own
        assertTrue(AppHost.idleUntil(() -> historyRecord("3202-3") != null && historyRecord("3202-2") != null
                && historyRecord("3202-2").getInt("content_progress") / 1000 == leftAt / 1000, 30000));
        play.findViewById(R.id.img_next_big).performClick();
        // At the last episode, next only shows this toast and leaves 3202-3 playing.
        assertEquals("已经是最后一集了", ShadowToast.getTextOfLatestToast());
        assertTrue(playing(video, "3202-3"));

        // the history list (5007) gives the last episode watched to resume
        play.findViewById(R.id.btnBackP).performClick();
        IJKPlayActivity again = open(main, "城市刑侦组");
        AppHost.tap(dialogWith(again.getString(R.string.play_message)).getWindow().getDecorView(),
                again.getString(R.string.player_btn_ok));
        assertTrue(playing(prepared(again), "3202-3"));
    }

    @Test
    public void aRelatedTitleOpenedWhileTheSecondEpisodePlaysUpdatesThatEpisodesHistory() throws Exception {
        IJKPlayActivity play = open(start("13600136006"), "城市刑侦组");
        IVideoView video = prepared(play);
        AppHost.tap(play.findViewById(R.id.detail_vp), "2");
        assertTrue(AppHost.idleUntil(() -> playing(video, "3202-2") && historyRecord("3202-2") != null, 30000));
        AppHost.watch(4);
        int leftAt = video.getCurrentPosition();
        // The related title is tapped while episode 2 plays, so the history for 3202-2 is written
        // on leaving it.
        AppHost.tap(play.findViewById(R.id.detail_vp), "稻田人家");
        AppHost.next(IJKPlayActivity.class);
        assertTrue(AppHost.idleUntil(() -> historyRecord("3202-2") != null
                && historyRecord("3202-2").getInt("content_progress") == leftAt, 30000));
        // The record also keeps which episode it is, as the string "2".
        assertEquals("2", historyRecord("3202-2").getString("content_sequence"));
    }

    @Test
    public void varietyPlaysTheEpisodeChosenInTheSidePanelAndInTheDetailGrid() throws Exception {
        ActivityMain main = start("13600136004");
        // Switches the home page to 综艺 and waits until its titles arrive from the server.
        AppHost.tap(main.getWindow().getDecorView(), "综艺");
        assertTrue(AppHost.idleUntil(() -> AppHost.find(main.getWindow().getDecorView(), "田野歌会") != null, 30000));
        IJKPlayActivity play = open(main, "田野歌会");
        IVideoView video = prepared(play);
        // tvSp opens the side panel of episodes. The 100 ms idle lets it appear before its rows
        // are tapped.
        play.findViewById(R.id.tvSp).performClick();
        AppHost.idle(100);
        AppHost.tap(play.findViewById(R.id.anthology_h_framelayout), "第3集");
        assertTrue(AppHost.idleUntil(() -> playing(video, "3401-3"), 30000));
        AppHost.tap(play.findViewById(R.id.detail_vp), "第2集");   // the episode grid of the variety detail
        assertTrue(AppHost.idleUntil(() -> playing(video, "3401-2"), 30000));
        assertEquals(0xFFFFFFFF, color(play.findViewById(R.id.detail_vp), "第2集"));
        // The grid marks 第2集 as chosen even though the last pick before it came from the side
        // panel.
        assertEquals(0xFF616161, color(play.findViewById(R.id.detail_vp), "第3集"));
    }

    @Test
    public void offWifiThePlayerAsksFirstAndPlaysOnlyWhenTold() throws Exception {
        // Overrides the wifi set before the test, so the player sees a mobile network.
        AppHost.network(ConnectivityManager.TYPE_MOBILE);
        IJKPlayActivity play = open(start("13600136005"), "港湾灯火");
        IVideoView video = play.findViewById(R.id.svVideo);
        assertTrue(AppHost.idleUntil(() -> dialogWith(play.getString(R.string.not_wifi_message)) != null, 30000));
        Dialog ask = dialogWith(play.getString(R.string.not_wifi_message));
        // While the question is up, no source has been given to the player.
        assertNull(path(video));
        AppHost.tap(ask.getWindow().getDecorView(), play.getString(R.string.look_on));
        prepared(play);
        assertTrue(path(video).contains("/hls/3102/index.m3u8?"));
    }

    // ---------------------------------------------------------------------------------------

    /** Starts the app as its user does, closes the start's dialogs, logs in with the phone if one is given, waits for the home page. */
    static ActivityMain start(String phone) throws Exception {
        Constants.openId = "";   // static, may be left by another test: a new process starts without it
        ActivityMain main = AppHost.launch();
        // Cancels any dialog the start left up that has a cancel button. Dialogs without one are
        // left as they are.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View cancel = AppHost.find(d.getWindow().getDecorView(), main.getString(R.string.cancel));
            if (cancel != null) {
                cancel.performClick();
            }
        }
        if (phone != null) {
            AppHost.logIn(phone);
        }
        // The home page counts as loaded once 港湾灯火 appears, since it comes from the server's data.
        assertTrue(AppHost.idleUntil(() -> AppHost.find(main.getWindow().getDecorView(), "港湾灯火") != null, 30000));
        return main;
    }

    /** Taps a title on the screen and opens the player it starts. */
    static IJKPlayActivity open(Activity from, String title) throws Exception {
        IJKPlayActivity play = Robolectric.buildActivity(IJKPlayActivity.class, tapToPlay(from, title)).setup().get();
        // detail_vp can be absent at first. Both checks wait for the detail to exist and show the
        // title.
        assertTrue(AppHost.idleUntil(() -> play.findViewById(R.id.detail_vp) != null
                && AppHost.texts(play.findViewById(R.id.detail_vp)).contains(title), 30000));
        return play;
    }

    private static Intent tapToPlay(Activity from, String title) {
        AppHost.tap(from.getWindow().getDecorView(), title);
        // Returns the intent the tap started, which must be for IJKPlayActivity.
        return AppHost.next(IJKPlayActivity.class);
    }

    static IVideoView prepared(IJKPlayActivity play) throws Exception {
        IVideoView video = play.findViewById(R.id.svVideo);
        // A duration above 0 is the sign the media has been prepared.
        assertTrue(AppHost.idleUntil(() -> video.getDuration() > 0, 30000));
        return video;
    }

    /** Whether the player has that episode's media, prepared. */
    static boolean playing(IVideoView video, String code) throws Exception {
        // String.valueOf turns a null path into "null", so an empty player gives false rather than
        // throwing.
        return String.valueOf(path(video)).contains("/hls/" + code + "/index.m3u8?") && video.getDuration() > 0;
    }

    /** The source the player was given. */
    static String path(IVideoView video) throws Exception {
        // mPath is private to IVideoView. Reflection reads the source as it was handed to the
        // player.
        Field f = IVideoView.class.getDeclaredField("mPath");
        f.setAccessible(true);
        return (String) f.get(video);
    }

    /** The user centre's history record of a title, asked for as the app asks (identificationHistory). */
    private static JSONObject historyRecord(String code) throws Exception {
        Verification v = Tools.getVerification();
        // The title's code is passed twice, with the timestamp of the same verification the
        // request is signed with.
        String url = RequestAndParserXml.postUserString("identificationHistory", new Gson().toJson(v),
                RequestAndParserXml.identificationHistory(new String[]{code, code}, v.getTimestamp()));
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes next() return the whole body at once.
            JSONObject reply = new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
            // optJSONObject gives null when the reply has no "result" object. Callers treat that
            // as "no record yet" and keep waiting.
            return reply.optJSONObject("result");
        }
    }


    /** The colour the text is drawn in, once the list has been laid out again. */
    private static int color(View root, String text) throws Exception {
        // The idle lets the list lay out again after a pick, before the colour is read.
        AppHost.idle(100);
        return ((TextView) AppHost.find(root, text)).getCurrentTextColor();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    /** The showing dialog with that text, once it is up (it may come after a reply of the server). */
    static Dialog dialogWith(String text) throws Exception {
        // The wait's outcome is not checked here. The lookup is repeated, so a dialog that never
        // came gives null to the caller.
        AppHost.idleUntil(() -> AppHost.dialogWith(text) != null, 30000);
        return AppHost.dialogWith(text);
    }

}
