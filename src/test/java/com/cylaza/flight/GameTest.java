package com.cylaza.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;

import com.cylaza.AppTest;
import com.cylaza.flight.framework.core.GameSettings;
import com.cylaza.flight.game.scene.LevelScene;

import org.junit.Test;

public class GameTest extends AppTest {

    @Test
    public void startRunsTheGame() {
        MainActivity activity = startGame();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        assertNotNull(GameMain.instance);
        assertEquals(Math.round(480f * screen.heightPixels / screen.widthPixels), GameMain.designHeight);
        assertEquals(1, GameMain.screenManager.mode);
        assertTrue(GameMain.screenManager.loaded && GameMain.screenManager.started);
        assertTrue(LevelScene.prepared);
        assertEquals(1, GameMain.nextScene);
        assertEquals(3, GameSettings.mode);
        assertFalse(GameMain.aaEnabled);
        assertTrue(GameMain.aa2Enabled);
    }
}
