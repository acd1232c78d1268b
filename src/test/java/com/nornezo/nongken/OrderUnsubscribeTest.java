/*
 * Robolectric tests of the order list. start() logs in and, through OrderUtil, fills Constants
 * with the province, the products and the subscriptions. openOrders() pushes panel 8 and builds
 * the OrderActivity that it starts. rows() reads every row as "name|desc|price|button", and
 * dialogWith() finds a showing dialog by its text. Each test sets the server's subscribed and
 * check-price flags first, and the @After method resets those flags, the Constants lists and the
 * province, and removes every panel. openOrders() is always called after start() has filled
 * Constants, and each tap is followed by idling so the answers can arrive.
 */
package com.nornezo.nongken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornezo.nongken.panel.Panel;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.activity.ActivityMain;
import com.nornezo.nongken.ui.activity.LoginActivity;
import com.nornezo.nongken.ui.activity.OrderActivity;
import com.nornezo.nongken.utils.OrderUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Jobs: order and unsubscribe a data package. The order screens sit behind the code's own gate
 * (Constants.checkOrderProvinces(), which no province passes), so each test starts behind it: it
 * loads what ActivityMain.getOrder / LoginActivity.getOrder load, from the billing stand-in, and
 * opens panel 8 as TabUserFragment's order row does.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderUnsubscribeTest {

    @After
    public void unpaidAgainAndNoScreens() {
        // Server flags go back to off, so a test that sets neither flag gets unsubscribed products
        // and a refused unsubscribe.
        AppHost.server().setSubscribed(false);
        AppHost.server().setCheckPriceAccepted(false);
        // Back to null, so the next start() waits for a fresh GetSubscription answer instead of
        // seeing an old one.
        Constants.subInfos = null;
        Constants.productInfos = new ArrayList<>();
        Constants.Province = "";
        Activity top;
        // Removes panels from the top until none is left, so the next test's panel 8 starts alone.
        // Every activity on that stack is cast to Panel.
        while ((top = PanelManage.getInstance().getLastWyActivity()) != null) {
            PanelManage.getInstance().RemovePanel((Panel) top);
        }
    }

    @Test
    public void unpaidProductsOfferOrderingWhichTheStandInRefuses() throws Exception {
        start();
        OrderActivity order = openOrders();
        // Unsubscribed, so both products offer 订购 at their prices of 10 and 15.
        assertEquals("定向流量包|每月视频定向流量|10|订购\n影视会员包|每月会员片库|15|订购\n", rows(order));

        button(order, 0).performClick();
        tap(dialogWith("确定订购定向流量包吗？"), R.id.extra_positive);
        // The server refuses the order, so the failure toast is the outcome to wait for.
        assertTrue(AppHost.idleUntil(() -> "订购失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 30000));
        AppHost.idle(300);
        // After the refusal settles, checkOrder is still false and the rows are unchanged.
        assertFalse(Constants.checkOrder());
        assertEquals("定向流量包|每月视频定向流量|10|订购\n影视会员包|每月会员片库|15|订购\n", rows(order));
    }

    @Test
    public void subscriptionShowsUnsubscribeWhichRebuildsTheListFromGetSubscription() throws Exception {
        AppHost.server().setSubscribed(true);
        // The unsubscribe is accepted only with this flag set. The refused case leaves it off.
        AppHost.server().setCheckPriceAccepted(true);
        start();
        OrderActivity order = openOrders();
        assertEquals("定向流量包|每月视频定向流量|10|退订\n影视会员包|每月会员片库|15|退订\n", rows(order));
        // The old row is kept so the test can check that the list was rebuilt with new views, not
        // relabelled.
        View before = row(order, 0);

        button(order, 0).performClick();
        // the billing side ends the subscription once it accepts the unsubscribe
        AppHost.server().setSubscribed(false);
        tap(dialogWith("是否取消订购"), R.id.extra_positive);
        assertTrue(AppHost.idleUntil(() -> "用户退定成功".equals(ShadowToast.getTextOfLatestToast()), 30000));
        // GetSubscription's answer, through OrderEvent: the list is rebuilt with the products to order
        assertTrue(AppHost.idleUntil(() -> rows(order).endsWith("|订购\n"), 30000));
        assertEquals("定向流量包|每月视频定向流量|10|订购\n影视会员包|每月会员片库|15|订购\n", rows(order));
        assertNotSame(before, row(order, 0));
    }

    @Test
    public void refusedUnsubscribeOrCancelledDialogKeepsTheSubscription() throws Exception {
        AppHost.server().setSubscribed(true);
        start();
        OrderActivity order = openOrders();
        button(order, 1).performClick();
        // Cancelling the first dialog changes nothing, and the same button then opens a new
        // confirm dialog.
        tap(dialogWith("是否取消订购"), R.id.extra_negative);
        button(order, 1).performClick();
        tap(dialogWith("是否取消订购"), R.id.extra_positive);
        // The check-price flag is off, so the server refuses the unsubscribe.
        assertTrue(AppHost.idleUntil(() -> "用户退定失败".equals(ShadowToast.getTextOfLatestToast()), 30000));
        AppHost.idle(300);
        // The subscription is still in force, and both rows still offer 退订.
        assertTrue(Constants.checkOrder());
        assertEquals("定向流量包|每月视频定向流量|10|退订\n影视会员包|每月会员片库|15|退订\n", rows(order));
    }

    @Test
    public void loggedOutOrderingBringsTheLoginPrompt() throws Exception {
        ActivityMain main = start();
        // Logs out through the 我的 tab after start() has logged in, so the order list is opened
        // logged out.
        main.findViewById(R.id.tab_tv_user).performClick();
        AppHost.idle(100);
        main.findViewById(R.id.tv_logout).performClick();
        AppHost.idle(100);
        OrderActivity order = openOrders();
        // Opening the list alone brings no prompt. Only the order button asks the user to log in.
        assertNull(dialogWith(main.getString(R.string.login_message)));
        button(order, 0).performClick();
        tap(dialogWith(main.getString(R.string.login_message)), R.id.extra_positive);   // 去登录
        // Accepting the prompt starts LoginActivity, and no order confirmation is opened.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(dialogWith("确定订购定向流量包吗？"));
    }

    /**
     * Starts the app, closes its login prompt, logs in, and loads what getOrder loads:
     * PhotoCheck, then GetProductList and GetSubscription.
     */
    private static ActivityMain start() throws Exception {
        ActivityMain main = AppHost.launch();
        // Any showing dialog with a cancel button is dismissed, which at launch is the login
        // prompt.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View cancel = d.findViewById(R.id.extra_negative);
            if (cancel != null && d.isShowing()) {
                cancel.performClick();   // the login prompt's 取消
            }
        }
        AppHost.logIn("13600136000");
        // The listener is attached right after the check is sent. GetProductList and
        // GetSubscription go out only if the check succeeds.
        OrderUtil orderUtil = new OrderUtil();
        orderUtil.PhotoCheck();
        orderUtil.setOnPhotoCheckResult(success -> {
            if (success) {
                orderUtil.GetProductList();
                orderUtil.GetSubscription();
            }
        });
        // both answers are in: GetSubscription's list (null until it answers) and the products
        assertTrue(AppHost.idleUntil(() -> Constants.subInfos != null && !Constants.productInfos.isEmpty(), 30000));
        // The province comes from PhotoCheck's answer, and checkOrderProvinces rejects it.
        assertEquals("示例省", Constants.Province);
        assertFalse(Constants.checkOrderProvinces());
        return main;
    }

    /** Panel 8, as the 我的 tab's order row opens it. */
    private static OrderActivity openOrders() throws Exception {
        // Panel 8 is started through the application, so its intent is read from the application's
        // shadow.
        PanelManage.getInstance().PushView(8, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // Idles so that the list views are built before rows() reads them.
        AppHost.idle(100);
        return order;
    }

    private static View row(OrderActivity order, int i) {
        // Row i of product_layout. It is null past the last row, which makes button() throw.
        return ((ViewGroup) order.findViewById(R.id.product_layout)).getChildAt(i);
    }

    private static View button(OrderActivity order, int i) {
        return row(order, i).findViewById(R.id.btn_order);
    }

    /** One line per row: name|description|price|button. */
    private static String rows(OrderActivity order) {
        // For example, the first unsubscribed product becomes "定向流量包|每月视频定向流量|10|订购\n", with "|"
        // between fields and a newline after the button.
        StringBuilder sb = new StringBuilder();
        ViewGroup list = order.findViewById(R.id.product_layout);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.tv_name, R.id.tv_desc, R.id.tv_price, R.id.btn_order}) {
                sb.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(id == R.id.btn_order ? "\n" : "|");
            }
        }
        return sb.toString();
    }

    private static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Matches any text in the dialog's window, so a substring of its title, message or
            // buttons is enough, and dismissed dialogs are skipped.
            if (d.isShowing() && AppHost.texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    private static void tap(Dialog dialog, int button) throws Exception {
        dialog.findViewById(button).performClick();
        // Idling with 0 runs the tasks the click posted before the test goes on.
        AppHost.idle(0);
    }
}
