/*
 * Ties player data to the screen lifecycle: data is loaded before the base load, saved after the
 * base pause, and start opens the gift dialog. tipText and tipDuration hold the text and length of
 * the next tip toast.
 */
package com.cylaza.flight;

import android.widget.Toast;

import com.cylaza.flight.game.data.PlayerData;
import com.cylaza.flight.game.scene.ScreenManager;

/**
 * 屏幕管理器
 */
public class MainScreenManager extends ScreenManager {
	/**提示消息*/
	public static String tipText = "";
	public static int tipDuration = Toast.LENGTH_SHORT;

	@Override
	public void load() {
		// Loaded first, because PlayerData.save needs the preferences that only load sets.
		PlayerData.load(MainActivity.activity);
		super.load();
	}

	@Override
	public void pause() {
		super.pause();
		PlayerData.save();
	}

	@Override
	public void start() {
		super.start();
		MainActivity.showGiftDialog();
	}
}
