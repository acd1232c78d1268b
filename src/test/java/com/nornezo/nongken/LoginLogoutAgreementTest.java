/*
 * Robolectric tests that drive the real screens by clicks: AppHost.launch() builds ActivityMain,
 * the start-up login prompt is cancelled or accepted, and open() turns the intent each click
 * started into the next activity. The tests then check toasts, view visibility, the static
 * Constants fields and the stored "UserInfo" preference. Constants fields are static and outlive a
 * single test, so a test that depends on openId clears it first. open() has to follow the click
 * that started the activity, because it takes the next started intent.
 */
package com.nornezo.nongken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.activity.ActivityMain;
import com.nornezo.nongken.ui.activity.AgreementActivity;
import com.nornezo.nongken.ui.activity.LoginActivity;
import com.nornezo.nongken.utils.StoragePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs: log in with an SMS code, log out, read the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class LoginLogoutAgreementTest {

    @Test
    public void logInFromUserTabShowsLoggedInViewAndNextStartIsLoggedIn() throws Exception {
        ActivityMain main = AppHost.launch();
        main.findViewById(R.id.tab_tv_user).performClick();
        AppHost.idle(100);
        // The launch prompt is still open here, and the 我的 tab behind it already shows the
        // logged-out text.
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("点击登录"));
        // Cancelling the prompt keeps ActivityMain on screen, so the avatar click below is what
        // starts LoginActivity.
        loginPrompt().findViewById(R.id.extra_negative).performClick();   // 取消
        main.findViewById(R.id.img_user).performClick();
        LoginActivity login = (LoginActivity) open(main, LoginActivity.class);

        String phone = "13800138000";
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.tv_code).performClick();
        // Tapping tv_code asks for an SMS code, and the test waits for the confirming toast before
        // it goes on.
        assertTrue(AppHost.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 30000));
        AppHost.idle(1100);
        // After about a second the label has become a countdown in the fifties, such as "59S",
        // which the pattern 5\dS accepts.
        assertTrue(((TextView) login.findViewById(R.id.tv_code)).getText().toString().matches("5\\dS"));
        // The code the server side holds for this phone, so the login below must succeed.
        type(login, R.id.et_code, AppHost.server().smsCode(phone));
        login.findViewById(R.id.btn_login).performClick();

        // On success LoginActivity finishes itself, so isFinishing is the signal that the login
        // answer has been handled.
        assertTrue(AppHost.idleUntil(login::isFinishing, 30000));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, Constants.phone);
        assertTrue(Constants.openId.startsWith("oid"));
        // The stored UserInfo string is what a later start reads, so it must carry the new openId.
        assertTrue(StoragePreference.ShareInstance().get("UserInfo").contains(Constants.openId));
        // LoginSuccessEvent reached the 我的 tab: the logged-in view
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("欢迎你," + phone));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login).getVisibility());

        // the next start reads the stored UserInfo (openId blanked to see it restored) and does not prompt
        Constants.openId = "";
        AppHost.launch();
        AppHost.idle(200);
        // A stored user means no login prompt is shown on this start.
        assertNull(loginPrompt());
        assertEquals(phone, Constants.phone);
        assertFalse(Constants.openId.isEmpty());
    }

    @Test
    public void logOutFromUserTabHidesTheLoggedInRows() throws Exception {
        ActivityMain main = AppHost.launch();
        loginPrompt().findViewById(R.id.extra_negative).performClick();   // 取消
        Constants.openId = "";   // static, may be left by another test of this class
        // Logs in without the UI so that the test can start from the logged-in 我的 tab.
        AppHost.logIn("13900139000");
        main.findViewById(R.id.tab_tv_user).performClick();
        AppHost.idle(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login).getVisibility());

        main.findViewById(R.id.tv_logout).performClick();
        AppHost.idle(100);
        String screen = AppHost.texts(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("点击登录"));
        assertFalse(screen.contains("退出登录"));
        // All four logged-in sections are hidden after logout, not only the login row.
        for (int id : new int[]{R.id.layout_login, R.id.layout_order, R.id.history_listview, R.id.fav_listview}) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
        // Logout empties the stored UserInfo, so the next start finds no user.
        assertEquals("", StoragePreference.ShareInstance().get("UserInfo"));
        // the next start prompts again
        AppHost.launch();
        // Equivalent to a not-null check: the prompt is back.
        assertFalse(loginPrompt() == null);
    }

    @Test
    public void agreementFromLoginShowsTextAndBackReturnsToLogin() throws Exception {
        ActivityMain main = AppHost.launch();
        // The prompt's positive button starts LoginActivity directly, with no second click needed.
        loginPrompt().findViewById(R.id.extra_positive).performClick();
        LoginActivity login = (LoginActivity) open(main, LoginActivity.class);
        login.findViewById(R.id.tv_agreement).performClick();
        Activity agreement = open(login, AgreementActivity.class);
        String screen = AppHost.texts(agreement.getWindow().getDecorView());
        // Both the title and the full agreement_text string resource must be on screen.
        assertTrue(screen, screen.contains("用户协议") && screen.contains(agreement.getString(R.string.agreement_text)));

        // A single back key-down finishes the agreement screen and leaves the login screen running
        // under it.
        agreement.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(agreement.isFinishing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongOrMissingCodeIsRefused() throws Exception {
        ActivityMain main = AppHost.launch();
        loginPrompt().findViewById(R.id.extra_positive).performClick();
        LoginActivity login = (LoginActivity) open(main, LoginActivity.class);
        String phone = "13700137000";
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.tv_code).performClick();
        assertTrue(AppHost.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 30000));

        // The code field is still empty, so the refusal toast appears at once, without idling.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("信息输入不完整", ShadowToast.getTextOfLatestToast());

        // A code that is surely wrong: if the server's code is "000000" the test types "111111",
        // and otherwise it types "000000".
        type(login, R.id.et_code, "000000".equals(AppHost.server().smsCode(phone)) ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppHost.idleUntil(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertFalse(login.isFinishing());
        // A refused code leaves needLogin set and stores nothing.
        assertTrue(Constants.needLogin);
        assertEquals("", StoragePreference.ShareInstance().get("UserInfo"));
    }

    @Test
    public void malformedPhoneIsRefusedBeforeAnyRequest() throws Exception {
        ActivityMain main = AppHost.launch();
        loginPrompt().findViewById(R.id.extra_positive).performClick();
        LoginActivity login = (LoginActivity) open(main, LoginActivity.class);
        TextView code = login.findViewById(R.id.tv_code);
        String label = code.getText().toString();
        // This ten-digit number is refused before the code button does anything.
        type(login, R.id.et_phone, "1541234567");
        code.performClick();
        AppHost.idle(1100);
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        // The label is unchanged, so no countdown started, and the server holds no code for the
        // number, so no request went out.
        assertEquals(label, code.getText().toString());
        assertNull(AppHost.server().smsCode("1541234567"));
    }

    /** The start-up login prompt if it is showing. */
    private static Dialog loginPrompt() {
        // getShownDialogs also returns dialogs that have since been dismissed, so only a showing
        // dialog whose message equals login_message counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.extra_message);
            if (dialog.isShowing() && message != null
                    && message.getText().toString().equals(dialog.getContext().getString(R.string.login_message))) {
                return dialog;
            }
        }
        return null;
    }

    /** Builds the activity that the given one started, as Android would. */
    private static Activity open(Activity from, Class<? extends Activity> cls) {
        // The next started intent is taken once, and it is null if nothing was started, which
        // makes getComponent throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Sets the text directly, with no focus change or key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
