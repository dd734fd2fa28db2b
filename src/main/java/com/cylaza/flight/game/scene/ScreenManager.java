/*
 * Base screen lifecycle kept as flags: load sets loaded, start sets started and clears paused,
 * pause sets paused, and mode is stored as given.
 */
package com.cylaza.flight.game.scene;

/**
 * 屏幕管理器基类
 */
public class ScreenManager {
	public int mode;
	public boolean loaded;
	public boolean started;
	public boolean paused;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void load() {
		loaded = true;
	}

	public void start() {
		started = true;
		paused = false;
	}

	public void pause() {
		paused = true;
	}
}
