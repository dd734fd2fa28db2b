/*
 * Drives the redeem dialog end to end against the local exchange server. A valid code grants all
 * of its items once and saves them, and using the same code again or an unknown code brings the
 * server's message back. Blank input is refused before any request is sent, and cancelling shows
 * no toast.
 */
package com.cylaza.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.cylaza.AppTest;
import com.cylaza.flight.game.data.PlayerData;
import com.cylaza.flight.game.data.UpgradeManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ExchangeTest extends AppTest {

    /** Types the code into the redeem dialog and taps 兑换; answers the toast that follows. */
    private static String redeem(String code) throws InterruptedException {
        MainActivity.redeemCode();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        // Counting toasts first lets waitFor notice a new one even when its text matches an
        // earlier toast.
        int toasts = ShadowToast.shownToastCount();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The answer arrives from a background thread, so the test polls rather than idling once.
        waitFor("the exchange's answer", () -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void goodCodeGrantsEveryAwardOnce() throws Exception {
        startGame();
        assertTrue(redeem("VIP2026").startsWith("兑换豪华礼包成功！"));
        assertEquals(100, PlayerData.getDiamonds());
        assertEquals(3, PlayerData.getBombs());
        assertEquals(2, PlayerData.getShields());
        assertEquals(1, PlayerData.getLives());
        int[] levels = {1, 0, 1, 0, 1, 0};
        for (int i = 0; i < levels.length; i++) {
            assertEquals(levels[i], UpgradeManager.get(i).level);
        }
        // Each of these item ids is expected to be unlocked by the award.
        for (int reward : new int[] {0, 21, 19, 1}) {
            assertTrue(PlayerData.isUnlocked(reward));
        }
        // Reading the preferences file shows the grant was saved, not just held in memory.
        assertEquals(3, prefs("player_data").getInt("bombs", 0));

        assertEquals("兑换码已使用", redeem("VIP2026"));
        // The bomb count is unchanged, so the repeated code granted nothing.
        assertEquals(3, PlayerData.getBombs());
        assertEquals("兑换码不存在", redeem("NO-SUCH-CODE"));
        // A single space trims to empty, so this message comes from the dialog code without a
        // request being sent.
        assertEquals("兑换码不能为空", redeem(" "));
    }

    @Test
    public void cancelDoesNothing() {
        startGame();
        MainActivity.redeemCode();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling is expected to raise no toast at all.
        assertNull(ShadowToast.getLatestToast());
    }
}
