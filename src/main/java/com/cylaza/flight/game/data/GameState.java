/*
 * Holds the game's state as one shared int that setState sets.
 */
package com.cylaza.flight.game.data;

/**
 * 游戏状态
 */
public class GameState {
	/**当前状态*/
	public static int state;

	public static void setState(int state) {
		GameState.state = state;
	}
}
