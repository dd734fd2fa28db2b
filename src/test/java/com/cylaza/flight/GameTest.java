/*
 * Checks MainActivity and GameMain while the app runs. Startup is expected to reach the platform
 * and set the design height, the screen manager and the app-info flags. The back key is expected
 * to act according to the current scene and the next-scene number. Pausing is expected to need a
 * scene. Destroy is expected to remove the banner and the record. Saved player data is expected to
 * survive a restart, and roll is expected to follow probability at 0 and 100.
 */
package com.cylaza.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;

import com.cylaza.AppTest;
import com.cylaza.flight.framework.core.GameSettings;
import com.cylaza.flight.framework.core.Scene;
import com.cylaza.flight.framework.effect.ScreenEffect;
import com.cylaza.flight.game.data.GameRecord;
import com.cylaza.flight.game.data.GameState;
import com.cylaza.flight.game.data.PlayerData;
import com.cylaza.flight.game.data.UpgradeManager;
import com.cylaza.flight.game.scene.BossScene;
import com.cylaza.flight.game.scene.GameScene;
import com.cylaza.flight.game.scene.LevelScene;
import com.cylaza.flight.game.scene.MenuScene;
import com.cylaza.flight.game.scene.RankScene;
import com.cylaza.flight.game.scene.SettingScene;
import com.cylaza.flight.game.scene.StartScene;
import com.cylaza.flight.game.scene.pause.PauseDialog;
import com.cylaza.flight.game.scene.pause.PauseState;
import com.myapp.sdkproxy.SdkProxy;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends AppTest {

    /**
     * True when any log under the tag starts with the message; matching the prefix lets the end of
     * the log vary.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startRunsTheGameAndReachesThePlatform() {
        // Checked before startGame, so these logs must come from work done before the activity was
        // built.
        assertTrue(logged("DKPlatform", "application init"));
        assertTrue(logged("BrideTraAdSDK", "setOnline true"));
        // Set before start so the flags read at startup can see it.
        SdkProxy.setAppInfo("provider", "egame");
        MainActivity activity = startGame();

        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        assertNotNull(GameMain.instance);
        // With a design width of 480, a 1080x1920 screen gives round(480 * 1920 / 1080) =
        // round(853.33) = 853, and a 480x800 screen gives 800.
        assertEquals(Math.round(480f * screen.heightPixels / screen.widthPixels), GameMain.designHeight);
        assertEquals(1, GameMain.screenManager.mode);
        assertTrue(GameMain.screenManager.loaded && GameMain.screenManager.started);
        assertTrue(LevelScene.prepared);
        assertEquals(1, GameMain.nextScene);
        assertEquals(3, GameSettings.mode);
        // App info flags; the pay policy's ability replaced the provider before they were read.
        assertFalse(GameMain.aaEnabled);
        assertTrue(GameMain.aa2Enabled && GameMain.pauseBuyEnabled && GameMain.exchangeEnabled && GameMain.newGiftEnabled);
        assertEquals("baidu", SdkProxy.getPayProvider(activity));
        assertFalse(GameMain.telecomProvider);
        // Platform init answered 5001, so the game init followed.
        assertTrue(logged("GameMainActivity", "bggameInit success"));

        // Pausing and resuming the controller are expected to pause and resume the platform's
        // statistics.
        game.pause();
        assertTrue(logged("DKPlatform", "statistics paused"));
        game.resume();
        assertTrue(logged("DKPlatform", "statistics resumed"));
    }

    @Test
    public void backKeyFollowsTheScene() {
        MainActivity activity = startGame();

        // GameScene's show sets the next scene to 7, which the next line checks.
        GameMain.instance.setScene(new GameScene());
        assertEquals(7, GameMain.nextScene);
        // Cleared first, so the assertion below proves the back presses started an effect.
        ScreenEffect.running = false;
        // Two presses are expected to leave the effect running, the pause dialog showing with one
        // action on its root, and the mask visible.
        pressBack(activity);
        pressBack(activity);
        assertTrue(ScreenEffect.running);
        assertTrue(PauseState.isShowing());
        assertEquals(1, PauseDialog.root.getActions().size);
        assertTrue(PauseDialog.mask.isVisible());

        // 6 and 8 wait for item 7.
        BossScene.instance = null;
        // State is set to 0 so the change to 1 after the unlock can be seen.
        GameState.setState(0);
        GameMain.setNextScene(6);
        pressBack(activity);
        GameMain.setNextScene(8);
        pressBack(activity);
        // While item 7 is locked, back with next scene 6 or 8 leaves BossScene.instance null and
        // the state at 0.
        assertNull(BossScene.instance);
        assertEquals(0, GameState.state);
        PlayerData.unlock(7);
        // With 7 unlocked, back with next scene 8 is expected to set the state to 1, and back with
        // 6 to build a BossScene.
        pressBack(activity);
        assertEquals(1, GameState.state);
        GameMain.setNextScene(6);
        pressBack(activity);
        assertNotNull(BossScene.instance);

        Scene[] toBoss = {new MenuScene(), new SettingScene(), new RankScene()};
        for (Scene scene : toBoss) {
            GameMain.instance.setScene(scene);
            // The instance is captured before each press, so assertNotSame shows that the press
            // built a new BossScene.
            Scene before = BossScene.instance;
            pressBack(activity);
            assertNotSame(before, BossScene.instance);
        }
        // StartScene's show sets 3, and back from it is expected to set 2.
        GameMain.instance.setScene(new StartScene());
        assertEquals(3, GameMain.nextScene);
        pressBack(activity);
        assertEquals(2, GameMain.nextScene);
    }

    @Test
    public void backKeyInTheFirstSceneExits() {
        MainActivity activity = startGame();
        pressBack(activity);
        assertEquals("退出游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseWaitsForAScene() {
        startGame();
        // With next scene -1 the controller's pause leaves the screen manager unpaused; with next
        // scene 1 it pauses it.
        GameMain.setNextScene(-1);
        game.pause();
        assertFalse(GameMain.screenManager.paused);
        game.resume();
        GameMain.setNextScene(1);
        game.pause();
        assertTrue(GameMain.screenManager.paused);
    }

    @Test
    public void destroyReleasesAdsAndTheGame() {
        MainActivity activity = startGame();
        // Shows a banner so the destroy path has a view to remove, which find locates by its text.
        new com.cylaza.sdk.SdkClient().showBannerAd(activity);
        idle();
        assertNotNull(find(activity.getWindow().getDecorView(), "横幅广告"));
        // A record set here is expected to be released by dispose.
        GameRecord.current = new GameRecord();

        SdkProxy.onDestroy();
        GameMain.instance.dispose();
        idle();
        assertNull(find(activity.getWindow().getDecorView(), "横幅广告"));
        assertNull(GameRecord.current);
    }

    @Test
    public void playerDataIsReadBackOnTheNextStart() {
        startGame();
        PlayerData.setBombs(5);
        PlayerData.unlock(21);
        UpgradeManager.get(2).upgrade();
        PlayerData.save();
        // Overwritten in memory after saving, so only a real reload can bring the saved values
        // back.
        PlayerData.setBombs(0);
        UpgradeManager.get(2).level = 0;

        // A second startGame builds a new activity, whose load reads the preferences file again.
        startGame();
        assertEquals(5, PlayerData.getBombs());
        assertTrue(PlayerData.isUnlocked(21));
        assertEquals(1, UpgradeManager.get(2).level);
    }

    @Test
    public void rollFollowsProbability() {
        // At 0 none of 200 rolls may succeed, and at 100 all of them must; values in between are
        // not checked.
        GameMain.probability = 0;
        for (int i = 0; i < 200; i++) {
            assertFalse(GameMain.roll());
        }
        GameMain.probability = 100;
        for (int i = 0; i < 200; i++) {
            assertTrue(GameMain.roll());
        }
    }
}
