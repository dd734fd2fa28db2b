/*
 * Holds whether the pause dialog is showing, behind a getter and a setter.
 */
package com.cylaza.flight.game.scene.pause;

/**
 * 暂停框状态
 */
public class PauseState {
	private static boolean showing;

	public static boolean isShowing() {
		return showing;
	}

	public static void setShowing(boolean showing) {
		PauseState.showing = showing;
	}
}
