/*
 * Tests the settings, update, about and developer screens, each reached from ActivityMain's 我的 tab
 * after the start's dialogs are declined. Two @After methods unbind the screens and put back the
 * server's optional 1.0.1 update and the closed developer gate, so a test that changes them does
 * not affect the next. start() waits for home data from the server before any tap. updateDialog
 * waits for a dialog showing the update title. The dialog tap is lenient: it skips text that is
 * missing and idles after the click. The activity tap requires the text and does not idle.
 */
package com.nornezo.nongken;

import static com.nornezo.nongken.AppHost.dialogWith;
import static com.nornezo.nongken.AppHost.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.activity.AboutActivity;
import com.nornezo.nongken.ui.activity.ActivityMain;
import com.nornezo.nongken.ui.activity.DevelopmentActivity;
import com.nornezo.nongken.ui.activity.SettingActivity;
import com.nornezo.nongken.ui.activity.UpdateActivity;
import com.nornezo.nongken.utils.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Jobs: settings (switches, reminder, cache), update check and download, about, developer screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsUpdateAboutTest {

    @After
    public void unbindScreens() {
        AppHost.unbindScreens();
    }

    @After
    public void publishTheDatasUpdateAgain() {
        // Puts back an optional update with versionCode 2. sameVersionGivesTheUpToDateMessage
        // shows that code 1 counts as current, so code 2 is offered.
        AppHost.server().setUpdate("versionCode", "2");
        AppHost.server().setUpdate("versionName", "1.0.1");
        AppHost.server().setUpdate("force", false);
        AppHost.server().setUpdate("url", "/apk/app-1.0.1.apk");
        Constants.isDevelopment = false;
    }

    @Test
    public void switchesAndReminderAreStoredAndReadAtTheNextStart() throws Exception {
        // Turns on two switches and picks a reminder time, with tv_text2 confirmed by btn_ok.
        SettingActivity set = openFromUserTab(start(), R.id.layout_set, SettingActivity.class);
        set.findViewById(R.id.lixian_switch).performClick();
        set.findViewById(R.id.tongzhi_switch).performClick();
        set.findViewById(R.id.tv_appointment).performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        reminder.findViewById(R.id.tv_text2).performClick();
        reminder.findViewById(R.id.btn_ok).performClick();
        // the next start is a new process: the switches begin off until ActivityMain reads the store
        unbindScreens();
        Constants.isSwitchOn_lixian = Constants.isSwitchOn_tongzhi = false;
        Constants.bookingTime = 0;
        set = openFromUserTab(start(), R.id.layout_set, SettingActivity.class);
        assertTrue(set.findViewById(R.id.lixian_switch).isSelected());
        assertTrue(set.findViewById(R.id.tongzhi_switch).isSelected());
        assertFalse(set.findViewById(R.id.zidong_switch).isSelected());
        assertFalse(set.findViewById(R.id.tuisong_switch).isSelected());
        // The option tv_text2 reads back as 提前5分钟, while the two switches never touched stay off.
        assertEquals("提前5分钟", ((TextView) set.findViewById(R.id.tv_appointment)).getText().toString());
        // the developer row stays behind its gate
        assertEquals(View.GONE, set.findViewById(R.id.rldevelopment).getVisibility());
    }

    @Test
    public void clearingTheCacheShowsItsSizeAndEmptiesFresco() throws Exception {
        // what browsing leaves in Fresco's disk cache on a device: the server's poster image
        byte[] poster = Files.readAllBytes(new File("stubs/server/data/img/poster.png").toPath());
        FileCache cache = Fresco.getImagePipelineFactory().getMainDiskStorageCache();
        cache.insert(new SimpleCacheKey("/img/poster.png"), out -> out.write(poster));
        SettingActivity set = openFromUserTab(start(), R.id.layout_set, SettingActivity.class);
        TextView size = set.findViewById(R.id.tv_clear);
        // The label shows the cache size through Util.LongToKB, and it is not the empty value
        // 0.00B.
        assertEquals(Util.LongToKB(cache.getSize()), size.getText().toString());
        assertFalse("0.00B".contentEquals(size.getText()));
        size.performClick();
        // Clearing finishes asynchronously, so the test waits until the size reaches zero before
        // checking the toast and label.
        assertTrue(AppHost.idleUntil(() -> cache.getSize() <= 0, 30000));
        AppHost.watch(1);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00B", size.getText().toString());
        assertFalse(cache.hasKey(new SimpleCacheKey("/img/poster.png")));
    }

    @Test
    public void optionalUpdateDownloadsTheServersFileAndHandsItToTheInstaller() throws Exception {
        ActivityMain main = start();
        // The start offers the optional update, and 取消 closes it.
        Dialog update = updateDialog(main);
        tap(update, main.getString(R.string.cancel));
        assertFalse(update.isShowing());
        // the same offer from the settings' version row, taken this time
        SettingActivity set = openFromUserTab(main, R.id.layout_set, SettingActivity.class);
        // The version row checks again. Taking the offer finishes settings and opens
        // UpdateActivity.
        set.findViewById(R.id.tv_version).performClick();
        tap(updateDialog(set), set.getString(R.string.ok));
        assertTrue(set.isFinishing());
        UpdateActivity updating = AppHost.open(UpdateActivity.class);
        // peekNextStartedActivity only looks, so the install Intent is still queued for the line
        // after.
        assertTrue(AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 30000));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(AppHost.texts(updating.getWindow().getDecorView()).contains("下载完成"));
        // The file handed to the installer must hold the same bytes the server serves for the apk.
        assertEquals(new String(Files.readAllBytes(new File("stubs/server/data/apk/app-1.0.1.apk").toPath())),
                new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
        // 取消 leaves the optional update
        tap(updating, "取消");
        assertTrue(updating.isFinishing());
    }

    @Test
    public void forcedUpdateOffersOnlyOkAndBackAsksToExit() throws Exception {
        // A forced update shows no 取消, and back on its dialog leaves it open.
        AppHost.server().setUpdate("force", true);
        ActivityMain main = AppHost.launch();
        Dialog update = updateDialog(main);
        assertNull(AppHost.find(update.getWindow().getDecorView(), main.getString(R.string.cancel)));
        update.onBackPressed();
        assertTrue(update.isShowing());
        tap(update, main.getString(R.string.ok));
        UpdateActivity updating = AppHost.open(UpdateActivity.class);
        assertNotNull(AppHost.find(updating.getWindow().getDecorView(), "退出应用"));
        // In UpdateActivity, back gives the exit notice and does not finish the screen.
        updating.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(updating.isFinishing());
    }

    @Test
    public void downloadRefusedByTheServerIsShown() throws Exception {
        // Points the update at a file the server does not have, so the download fails and no
        // installer is started.
        AppHost.server().setUpdate("url", "/apk/missing.apk");
        ActivityMain main = AppHost.launch();
        tap(updateDialog(main), main.getString(R.string.ok));
        UpdateActivity updating = AppHost.open(UpdateActivity.class);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(updating.getWindow().getDecorView()).contains("下载失败"), 30000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void sameVersionGivesTheUpToDateMessage() throws Exception {
        // Code 1 and name 1.0 count as current, so the start shows no update dialog and the
        // version row only toasts.
        AppHost.server().setUpdate("versionCode", "1");
        AppHost.server().setUpdate("versionName", "1.0");
        ActivityMain main = start();
        assertNull(dialogWith(main.getString(R.string.update_title)));
        SettingActivity set = openFromUserTab(main, R.id.layout_set, SettingActivity.class);
        set.findViewById(R.id.tv_version).performClick();
        String upToDate = set.getString(R.string.latest_version);
        assertTrue(AppHost.idleUntil(() -> upToDate.equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertNull(dialogWith(set.getString(R.string.update_title)));
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() throws Exception {
        AboutActivity about = openFromUserTab(start(), R.id.layout_about, AboutActivity.class);
        String screen = AppHost.texts(about.getWindow().getDecorView());
        // The screen's text is the assertion message, so a failure shows what was there.
        assertTrue(screen, screen.contains("农垦TV V1.0"));
    }

    @Test
    public void developerScreenOpensBehindItsGateAndItsDialogWorks() throws Exception {
        // Opens the developer gate that the settings test showed stays closed by default.
        Constants.isDevelopment = true;
        SettingActivity set = openFromUserTab(start(), R.id.layout_set, SettingActivity.class);
        set.findViewById(R.id.rldevelopment).performClick();
        DevelopmentActivity dev = AppHost.open(DevelopmentActivity.class);
        dev.findViewById(R.id.tv_player).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        // Selection moves to the tapped option, and the IJK option is no longer selected.
        tap(choice, "李明");
        assertTrue(AppHost.find(choice.getWindow().getDecorView(), "李明").isSelected());
        assertFalse(AppHost.find(choice.getWindow().getDecorView(), "IJK").isSelected());
        choice.findViewById(R.id.btn_ok).performClick();
        assertFalse(choice.isShowing());
    }

    /** Starts the app as its user does and waits for the home page's data. */
    private static ActivityMain start() throws Exception {
        ActivityMain main = AppHost.launch();
        // Waits until the home page shows a title from the server's data, so the screens that
        // follow have loaded data.
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(main.getWindow().getDecorView()).contains("丰收节专题"), 30000));
        return main;
    }

    /** Closes the start's dialogs with 取消, then opens a row of the 我的 tab. */
    private static <T extends Activity> T openFromUserTab(ActivityMain main, int row, Class<T> cls) {
        // Sends 取消 to every dialog shown so far. tap skips any dialog that has no such text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            tap(d, main.getString(R.string.cancel));
        }
        return AppHost.openFromUserTab(main, row, cls);
    }

    private static Dialog updateDialog(Activity activity) throws Exception {
        String title = activity.getString(R.string.update_title);
        assertTrue(AppHost.idleUntil(() -> dialogWith(title) != null, 30000));
        return dialogWith(title);
    }

    private static void tap(Dialog dialog, String text) {
        // Null when the dialog has no view with that text, and then nothing is tapped.
        View v = AppHost.find(dialog.getWindow().getDecorView(), text);
        if (v != null) {
            v.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void tap(Activity activity, String text) {
        // Unlike the dialog tap, a missing text here ends the test with an exception, and nothing
        // is idled after the click.
        AppHost.find(activity.getWindow().getDecorView(), text).performClick();
    }
}
