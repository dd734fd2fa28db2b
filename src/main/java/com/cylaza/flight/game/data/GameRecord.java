/*
 * Holds the current game's record; release drops it by nulling it.
 */
package com.cylaza.flight.game.data;

/**
 * 本局记录
 */
public class GameRecord {
	/**当前记录*/
	public static GameRecord current;

	/**
	 * 释放记录
	 */
	public static void release() {
		current = null;
	}
}
