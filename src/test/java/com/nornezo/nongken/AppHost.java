/*
 * Drives the app under Robolectric as a user would, for the cast and watch tests. server() starts
 * one StubServer lazily and keeps it in a static field. pointAppAtServer writes that server's
 * address into the default preferences, and launch and logIn call it before building activities.
 * Screens are reached by their visible text: find walks the view tree, tap, tapRow and tapTitle
 * climb from the found text to something that takes clicks, and next and open turn an intent the
 * app started into a built activity. idleUntil, idle, settle and watch run the main looper, and
 * unbindScreens clears players and panels between tests.
 */
package com.nornezo.nongken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.nornezo.nongken.model.CategoryDO;
import com.nornezo.nongken.panel.Panel;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.ui.activity.ActivityMain;
import com.nornezo.nongken.ui.activity.GategoryActivity;
import com.nornezo.nongken.ui.activity.IJKPlayActivity;
import com.nornezo.nongken.ui.activity.LoginActivity;
import com.nornezo.nongken.ui.fragemnt.CategoryListFragment;
import com.nornezo.nongken.ui.fragemnt.TabCategoryFragment;
import com.nornezo.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The host's part for the tests and the start runner: one replacement server per JVM, the app's
 * server_url setting pointed at it, the launcher built from the manifest, and the main looper run
 * while the app works.
 */
public final class AppHost {

    /**
     * Shared by every test in the JVM and started on first use. Nothing here stops it, so later
     * tests reuse the same port and data.
     */
    private static StubServer server;

    private AppHost() {
    }

    /** The replacement server on a free port of this machine, with stubs/server/data. */
    public static StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                // Wrapped unchecked so that callers, including pointAppAtServer, need no throws
                // clause.
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Points the app's server_url setting at the replacement server. */
    public static void pointAppAtServer() {
        Context context = MyApplication.context;
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("server_url", "http://127.0.0.1:" + server().port()).commit();
    }

    /** Builds and starts the launcher activity that the manifest names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch() throws ClassNotFoundException {
        // Runs before the launcher is built, so the launcher's first requests already go to the
        // server.
        pointAppAtServer();
        Context context = MyApplication.context;
        // Resolves the MAIN/LAUNCHER activity from the manifest. The same intent is passed to
        // buildActivity, so the activity sees what a real launch delivers. setup then drives it
        // through create, start and resume.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /**
     * Logs in as the user would: the login screen, a phone number, the code that the sign-in
     * stand-in issued for it, then 登录. Returns once the app holds the openId.
     */
    public static void logIn(String phone) throws Exception {
        pointAppAtServer();
        // Cleared first so the wait below can only succeed on this login, not on one left over
        // from an earlier test.
        Constants.openId = "";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // Tapping tv_code asks the server to send a code to the phone entered above.
        login.findViewById(R.id.tv_code).performClick();
        // the code's own sign of "验证码已发送": the login button is enabled
        idleUntil(() -> login.findViewById(R.id.btn_login).isSelected(), 30000);
        ((EditText) login.findViewById(R.id.et_code)).setText(server().smsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        // A login that never stores an openId within 30 seconds ends the test here instead of
        // failing later in less clear places.
        if (!idleUntil(() -> !TextUtils.isEmpty(Constants.openId), 30000)) {
            throw new IllegalStateException("login failed");
        }
    }

    /**
     * Lets go of the screens a test left bound, so the next test's screens start from its own. A
     * player may still be reading its playlist: its answer lands here, not in the next test's start.
     */
    public static void unbindScreens() {
        // Players are waited for first, so their late answers are handled while their screens
        // still exist.
        awaitPlayers();
        Activity top;
        // Pops screens from the top until PanelManage reports none. This relies on RemovePanel
        // dropping the top screen and on every screen it holds being a Panel.
        while ((top = PanelManage.getInstance().getLastWyActivity()) != null) {
            PanelManage.getInstance().RemovePanel((Panel) top);
        }
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    public static boolean idleUntil(Callable<Boolean> condition, long millis) throws Exception {
        // The deadline is wall-clock time, but the condition is tested after every idle. So it is
        // checked at least once even when millis is 0, and once more after the deadline before
        // returning false.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // The short sleep gives background threads, such as network calls to the server, time
            // to post their results. With 30000 ms this allows roughly 1500 rounds.
            Thread.sleep(20);
        }
    }

    /**
     * Waits until every player has read its playlist and handled the answer. A player that has
     * prepared its stream shows its controls, which closes a side panel (换台, 选集) opened before.
     */
    public static void awaitPlayers() {
        // Snapshot of the threads alive now; a playlist thread started after this point is not
        // waited for. Each matching thread is joined for at most 30 seconds.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("IVideoView-playlist")) {
                try {
                    t.join(30000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Runs what the finished threads posted to the main thread, so their answers are handled
        // before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for the given time. */
    public static void idle(long millis) throws Exception {
        // The condition is never true, so this always runs the looper for the full time and
        // ignores the false result.
        idleUntil(() -> false, millis);
    }

    /** Starts the app as its user does and waits for the home page's data. */
    public static ActivityMain startHome() throws Exception {
        ActivityMain main = launch();
        // The home page counts as loaded once the text 丰收节专题, which comes from the server's home
        // data, is shown anywhere in the window.
        check(idleUntil(() -> texts(main.getWindow().getDecorView()).contains("丰收节专题"), 30000), "home page");
        return main;
    }

    /** The view of the home pager's page for a category name (the home tab holds its pages). */
    public static View homePage(FragmentActivity main, String name) throws Exception {
        // A one-slot array, because the lambda can't assign a local variable. Pages live as child
        // fragments of the top-level tab fragments, so both levels are searched and matched by the
        // CategoryDO name in the "category" argument.
        View[] found = new View[1];
        check(idleUntil(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (f instanceof CategoryListFragment && f.getView() != null
                            && name.equals(((CategoryDO) f.getArguments().getSerializable("category")).name)) {
                        found[0] = f.getView();
                        return true;
                    }
                }
            }
            return false;
        }, 30000), name);
        return found[0];
    }

    /** The activity's fragment of that class, or null. */
    public static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> cls) {
        // Looks only at top-level fragments, in the manager's order, and returns the first
        // instance of cls.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** The view of the activity's fragment of that class, once the activity has added it. */
    public static View fragmentView(FragmentActivity activity, Class<? extends Fragment> cls) throws Exception {
        // Waits for the fragment to be added, then returns its view. The fragment is looked up
        // again because the lambda's result is not kept.
        check(idleUntil(() -> fragment(activity, cls) != null, 30000), cls.getName());
        return fragment(activity, cls).getView();
    }

    /** Detaches and attaches the activity's fragment of that class, which makes its view again. */
    public static View remakeView(FragmentActivity activity, Class<? extends Fragment> cls) {
        Fragment tab = fragment(activity, cls);
        // commitNow applies each transaction at once; the detach drops the view and the attach
        // builds a new one, so the returned view is fresh. A missing fragment fails with a
        // NullPointerException.
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        return tab.getView();
    }

    /** Taps the 频道 tab, then the category of that name in its grid; returns its screen. */
    public static GategoryActivity openCategory(ActivityMain main, String name) throws Exception {
        main.findViewById(R.id.tab_tv_category).performClick();
        // The idle lets the tab switch add TabCategoryFragment before the grid is searched.
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(fragmentView(main, TabCategoryFragment.class), name);
        return open(GategoryActivity.class);
    }

    /** Scrolls the page's list down, row by row, until the text is on screen. */
    public static void scrollUntil(View page, String text) throws Exception {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Waits for an adapter with at least one item, so the loop below has positions to scroll
        // to.
        check(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 30000), "list");
        // Scrolls to positions 0, 1, 2 and so on, idling 50 ms each so the rows are laid out. It
        // stops once the text shows or the positions run out, and the failure message lists the
        // page's texts.
        for (int i = 0; i < list.getAdapter().getItemCount() && find(page, text) == null; i++) {
            list.scrollToPosition(i);
            idle(50);
        }
        check(find(page, text) != null, text + " in\n" + texts(page));
    }

    /** Taps the poster of the list row whose title is the text. */
    public static void tapTitle(View page, String title) {
        View v = find(page, title);
        check(v != null, title);
        // Climbs to the list item, the direct child of the RecyclerView, and taps its poster
        // instead of the title itself. The title must sit inside a RecyclerView row.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.findViewById(R.id.img_ico).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, which must be of that class. */
    public static Intent next(Class<? extends Activity> cls) {
        // getNextStartedActivity takes the intent off the recorded queue, so each call sees the
        // next started activity exactly once. A null intent fails the check with "started: null".
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        check(intent != null && cls.getName().equals(intent.getComponent().getClassName()),
                cls.getName() + " expected, started: " + intent);
        return intent;
    }

    /** Builds the next activity the app started, as Android would. */
    public static <T extends Activity> T open(Class<T> cls) {
        // The recorded intent is passed on, so the built activity receives the extras the app put
        // into it.
        return Robolectric.buildActivity(cls, next(cls)).setup().get();
    }

    /**
     * Throws AssertionError, so JUnit reports a failed test with the given text instead of an
     * error.
     */
    private static void check(boolean condition, String what) {
        if (!condition) {
            throw new AssertionError(what);
        }
    }

    /** The visible texts under a view, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    /** The visible texts of the activity's window and of every dialog that is showing. */
    public static String screenTexts(Activity activity) {
        StringBuilder sb = new StringBuilder(texts(activity.getWindow().getDecorView()));
        // getShownDialogs also keeps dialogs that were dismissed, so only the ones still showing
        // add their texts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                sb.append(texts(dialog.getWindow().getDecorView()));
            }
        }
        return sb.toString();
    }

    /** Taps the row that shows the text: the nearest view around it that takes clicks. */
    public static void tapRow(View root, String text) {
        View v = find(root, text);
        check(v != null, text);
        // Climbs to the nearest ancestor with a click listener, which is usually the row or cell
        // around the label. Then it idles so that the click's work runs.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible TextView under a view that shows exactly the text, or null. */
    public static View find(View view, String text) {
        // Depth-first in child order: an invisible or gone view hides its whole subtree, and the
        // first exact match wins. For example, "港湾" does not match "港湾灯火".
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps what shows the text, as the user does: the view itself, the clickable part of its list
     * item, or its row of a list view. Then runs the main looper.
     */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("not on screen: " + text);
        }
        // Climbs from the found label one parent at a time. At each level, an AdapterView parent
        // wins and gets an item click for that row's position. Otherwise the first visible view
        // with a click listener inside p is clicked, which may be a sibling of the label rather
        // than the label itself. Levels with neither are skipped.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            View c = clickable(p);
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                list.performItemClick(p, position, list.getItemIdAtPosition(position));
            } else if (c != null) {
                c.performClick();
            } else {
                // Only the taps above reach the idle and return. If the climb passes the root with
                // nothing to tap, the loop ends and the error below is thrown.
                continue;
            }
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        throw new AssertionError("nothing to tap for " + text);
    }

    /** Puts the device on one connected network: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE. */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both networks are always set: the chosen type becomes CONNECTED and active, and the
        // other becomes DISCONNECTED. For example, TYPE_MOBILE leaves wifi disconnected and mobile
        // active. Any other type disconnects both and leaves the active network unchanged.
        for (int t : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            boolean on = t == type;
            NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, t, 0, true, on ? NetworkInfo.State.CONNECTED
                    : NetworkInfo.State.DISCONNECTED);
            shadowOf(cm).setNetworkInfo(t, info);
            if (on) {
                shadowOf(cm).setActiveNetworkInfo(info);
            }
        }
    }

    /**
     * The first visible view with a click listener, searched depth-first from view itself.
     * Invisible subtrees are skipped, as in find.
     */
    private static View clickable(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View c = clickable(((ViewGroup) view).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Starts the app, closes the start's dialogs and logs in. */
    public static ActivityMain startLoggedIn(String phone) throws Exception {
        ActivityMain main = launch();
        // The text 稻田人家 shows that the home data arrived. Then the startup dialogs are closed, the
        // user logs in, and the toasts are reset, so a test sees only the toasts it causes itself.
        assertTrue(idleUntil(() -> texts(main.getWindow().getDecorView()).contains("稻田人家"), 30000));
        closeDialogs(main);
        logIn(phone);
        ShadowToast.reset();
        return main;
    }

    /** Closes the start's dialogs (login prompt, update offer) with 取消. */
    public static void closeDialogs(Activity main) {
        // Taps the cancel text in each recorded dialog that has one. No idle follows, so the
        // dismissals run on the caller's next looper run.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View cancel = find(d.getWindow().getDecorView(), main.getString(R.string.cancel));
            if (cancel != null) {
                cancel.performClick();
            }
        }
    }

    /** Taps a title on the home page and opens the player it starts; returns once it plays. */
    public static IJKPlayActivity play(ActivityMain main, String title) throws Exception {
        // Switches to the home tab first, so the title is searched on the page that lists it.
        main.findViewById(R.id.tab_tv_main).performClick();
        assertTrue(title, idleUntil(() -> find(main.getWindow().getDecorView(), title) != null, 30000));
        tap(main.getWindow().getDecorView(), title);
        IJKPlayActivity play = Robolectric.buildActivity(IJKPlayActivity.class, next(IJKPlayActivity.class)).setup().get();
        String ask = play.getString(R.string.play_message);
        String notWifi = play.getString(R.string.not_wifi_message);
        // After the player is built, one of three things can follow: playback, the resume prompt,
        // or the mobile-network warning. All three are awaited together, because which one comes
        // depends on the network and on the history.
        assertTrue(idleUntil(() -> playing(play) || dialogWith(ask) != null || dialogWith(notWifi) != null, 30000));
        // The network warning is handled first, since the resume prompt can follow once the user
        // goes on watching.
        if (dialogWith(notWifi) != null) {   // on a mobile network: 继续观看
            dialogWith(notWifi).findViewById(R.id.extra_negative).performClick();
            assertTrue(idleUntil(() -> playing(play) || dialogWith(ask) != null, 30000));
        }
        if (dialogWith(ask) != null) {   // watched before: the code asks to resume
            dialogWith(ask).findViewById(R.id.extra_positive).performClick();
        }
        assertTrue(idleUntil(() -> playing(play), 30000));
        idle(500);   // the user-centre checks (collected? downloaded?) answer meanwhile
        return play;
    }

    /** Lets the lists lay out again after a change (RecyclerView rebinds on the next frame). */
    public static void settle() {
        // Moves the main looper's clock forward by 100 ms and runs the tasks that fall due,
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static boolean playing(IJKPlayActivity play) {
        // Playback counts as started once the duration label reads exactly 00:30. Any other
        // length, or an empty label, reads as not playing.
        return "00:30".contentEquals(((TextView) play.findViewById(R.id.tvDurationP)).getText());
    }

    /** Lets the given seconds pass on the device's clock. */
    public static void watch(int seconds) {
        // Advances the looper's clock and runs timed tasks due by then. For example, watch(60)
        // fires a minute's worth of player ticks at once, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The player's back button; the history update it sends is given time to reach the server. */
    public static void back(IJKPlayActivity play) throws Exception {
        // Unlike watch, this idles in real time, so the network call to the server can finish
        // before the test inspects it.
        play.findViewById(R.id.btnBackP).performClick();
        idle(500);
    }

    /**
     * Opens the user tab, idles so it is shown, taps the row with the given id, then builds the
     * activity that tap started, which must be of class cls.
     */
    public static <T extends Activity> T openFromUserTab(ActivityMain main, int row, Class<T> cls) {
        main.findViewById(R.id.tab_tv_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        return open(cls);
    }

    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The list row that shows the given title. */
    public static View row(Activity activity, String title) {
        View v = find(activity.getWindow().getDecorView(), title);
        // findViewById also matches the view itself, so the climb stops at the first ancestor
        // whose subtree holds item_check. That ancestor is the row with the checkbox. An absent
        // title fails with a NullPointerException.
        while (v.findViewById(R.id.item_check) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Pre-order over visible views only, skipping empty texts. For example, labels "A" and "B"
     * give "A\nB\n".
     */
    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** The showing dialog that shows this text, or null. */
    public static Dialog dialogWith(String text) {
        // Returns the first recorded dialog that is still showing and contains the exact text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }
}
