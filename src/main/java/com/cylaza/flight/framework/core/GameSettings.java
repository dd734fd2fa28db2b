/*
 * Shared static settings: an enabled flag and a mode that setMode sets.
 */
package com.cylaza.flight.framework.core;

/**
 * 游戏设置
 */
public class GameSettings {
	/**是否启用*/
	public static boolean enabled;
	/**模式*/
	public static int mode;

	public static void setMode(int mode) {
		GameSettings.mode = mode;
	}
}
