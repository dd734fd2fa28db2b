/*
 * Drives purchases under Robolectric. MainActivity.startPay or the send dialog opens DKPlatform's
 * pay center, and then a pay method is chosen or the game is resumed. The test checks the pending
 * record, the GameMain.isPaused flag, PlayerData's unlock of pay index 7 and the toast. Calling
 * setPaid(true) on the shared DKPlatform instance makes its later pay and order-status answers
 * report paid.
 */
package com.cylaza.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bridetra.platform.single.DKPlatform;
import com.cylaza.AppTest;
import com.cylaza.flight.framework.core.GameHelper;
import com.cylaza.flight.game.data.PlayerData;
import com.cylaza.playfab.PlayFabSessionManager;
import com.myapp.sdkproxy.SdkProxy;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PlayFabServer;

public class PayTest extends AppTest {

    private static View payCenter() {
        // The pay center is the latest dialog, and its pay methods are looked up by their labels
        // under its decor view.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static boolean pending() {
        // A purchase counts as pending while the last_pay preferences hold payId. The record is
        // set when the pay center opens and cleared when the purchase is granted, fails or is
        // cancelled.
        return prefs("last_pay").contains("payId");
    }

    @Test
    public void unpaidPurchaseFailsAndGrantsNothing() {
        startGame();
        GameHelper.setPayIndex(7);
        MainActivity.startPay(7, 7);
        idle();
        assertTrue(pending() && GameMain.isPaused);

        // The pay center's toggle shows entries 4 to 6, then hides them again.
        TextView more = (TextView) find(payCenter(), "显示更多   ∨");
        more.performClick();
        assertEquals("收起   ∧", more.getText().toString());
        for (String method : new String[] {"话费支付", "百度钱包", "点卡支付"}) {
            assertEquals(View.VISIBLE, find(payCenter(), method).getVisibility());
        }
        more.performClick();
        assertEquals("显示更多   ∨", more.getText().toString());
        assertEquals(View.GONE, find(payCenter(), "点卡支付").getVisibility());

        // The list was collapsed again, so the toggle must be opened before its last entry can be
        // tapped.
        more.performClick();
        find(payCenter(), "点卡支付").performClick();
        idle();
        // An unpaid choice closes the pay center, clears the pending record, unpauses the game and
        // grants nothing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pending() || GameMain.isPaused);
        assertFalse(PlayerData.isUnlocked(7));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPurchaseFromTheSendDialogIsGrantedAndConfirmed() throws Exception {
        startGame();
        waitFor("the PlayFab login", () -> PlayFabSessionManager.loggedIn);
        DKPlatform.getInstance().setPaid(true);
        GameHelper.setPayIndex(7);
        MainActivity.postMessage(2);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The order id is stored under order_id_ plus the pay index, here order_id_7. The empty
        // default means the id has not been written yet.
        waitFor("the PlayFab order", () -> !prefs("PLAY_FAB").getString("order_id_7", "").isEmpty());
        String order = prefs("PLAY_FAB").getString("order_id_7", "");
        // The test server already reports the order Paid before any pay method is chosen in the
        // pay center.
        waitFor("the order paid", () -> "Paid".equals(server().orderStatus(order)));

        find(payCenter(), "微信支付").performClick();
        idle();
        assertTrue(PlayerData.isUnlocked(7));
        assertEquals("7", prefs("player_data").getString("unlocked", ""));
        assertFalse(pending() || GameMain.isPaused);
        // The order status moves on from Paid to Confirmed only after the item has been granted.
        waitFor("the order confirmed", () -> "Confirmed".equals(server().orderStatus(order)));
    }

    /**
     * Turns a checked startup failure into an unchecked IllegalStateException, so server() can be
     * called inside the waitFor conditions without a throws clause.
     */
    private static PlayFabServer server() {
        try {
            return PlayFabServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void secondPayWithinThreeSecondsIsDroppedAndOnlyBaiduPays() {
        startGame();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Three pay requests in quick succession must open only one pay center between them, as
        // the dialog count below shows.
        MainActivity.startPay(1, 1);
        MainActivity.startPay(1, 1);
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        MainActivity.startPay(1, 1);
        idle();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        first.cancel();
        idle();
        assertFalse(pending());

        // Under this provider a pay request shows a toast instead of a pay center, so the latest
        // dialog stays the one cancelled above.
        SdkProxy.setAppInfo("provider", "egame");
        int toasts = ShadowToast.shownToastCount();
        MainActivity.startPay(1, 1);
        idle();
        assertSame(first, ShadowDialog.getLatestDialog());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(pending());
    }

    @Test
    public void pendingPayIsCheckedOnTheNextResume() {
        startGame();
        MainActivity.startPay(7, 7);
        idle();
        // game is a Robolectric activity controller, so pause().resume() runs the resume check.
        // With DKPlatform still unpaid, that check clears the pending record without a grant.
        game.pause().resume();
        idle();
        assertFalse(pending());
        assertFalse(PlayerData.isUnlocked(7));

        // Now DKPlatform's order-status query answers 2010 with the last order's fields. The
        // resume is expected to grant the item even though no method was chosen in the pay center.
        DKPlatform.getInstance().setPaid(true);
        MainActivity.startPay(7, 7);
        idle();
        game.pause().resume();
        idle();
        assertFalse(pending());
        assertTrue(PlayerData.isUnlocked(7));
    }
}
