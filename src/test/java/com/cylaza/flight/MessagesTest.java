/*
 * Checks what MainActivity.postMessage shows for each message number and that showToast works from
 * a background thread. It also checks the channel gift: the gift opens at start, grants its totals
 * on a tap, is saved, and is not offered again after a restart. With isChannelGift set to n, no
 * dialog appears.
 */
package com.cylaza.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;

import com.cylaza.AppTest;
import com.cylaza.flight.framework.core.ResultPanel;
import com.cylaza.flight.game.data.PlayerData;
import com.myapp.sdkproxy.SdkProxy;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends AppTest {

    private static String posted(int what) {
        MainActivity.postMessage(what);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert has been shown; otherwise the latest alert's title, which may be one
        // left over from an earlier message.
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void messagesShowTheirDialogsAndToasts() throws Exception {
        MainActivity activity = startGame();
        // Messages 0, 1 and 3 are each expected to show the same 关于 dialog.
        for (int what : new int[] {0, 1, 3}) {
            assertEquals("关于", posted(what));
        }
        assertEquals("发送框", posted(2));

        // Message 5 is expected to show tipText as a toast, which is how GameHelper.onPayFailed
        // reports a failure.
        MainScreenManager.tipText = "金币不足";
        posted(5);
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());

        // join ensures the call has been made; idle then runs the toast it posted to the main
        // thread.
        Thread other = new Thread(() -> MainActivity.showToast("来自后台"));
        other.start();
        other.join();
        idle();
        assertEquals("来自后台", ShadowToast.getTextOfLatestToast());

        // Message 4 is expected to show 退出游戏 and finish the activity.
        posted(4);
        assertEquals("退出游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelGiftIsGrantedOnceKeptAndNotOfferedAgain() {
        startGame();
        // The gift dialog is expected to be open right after start.
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        ((ViewGroup) gift.findViewById(android.R.id.content)).getChildAt(0).performClick();
        idle();
        assertFalse(gift.isShowing());
        assertEquals("恭喜获得特权礼包！", ShadowToast.getTextOfLatestToast());
        // The gift is expected to bring coins to 20000 and bombs and shields to 2 each, and the
        // result panel to be refreshed with those totals.
        assertEquals(20000, PlayerData.getCoins());
        assertEquals(2, PlayerData.getBombs());
        assertEquals(2, PlayerData.getShields());
        assertEquals(20000, ResultPanel.coins);
        assertEquals(2, ResultPanel.shields);

        // The pause is expected to save the data; the restart then reloads it and must neither
        // reopen the gift nor grant it again.
        game.pause();
        startGame();
        // The same dialog object as before shows that no new dialog was created on restart.
        assertSame(gift, ShadowDialog.getLatestDialog());
        assertEquals(20000, PlayerData.getCoins());
        assertEquals(2, PlayerData.getBombs());
        assertEquals(2, PlayerData.getShields());
    }

    @Test
    public void noGiftWhereTheChannelHasNone() {
        // Set before start so the gift check at start sees it.
        SdkProxy.setAppInfo("isChannelGift", "n");
        startGame();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
