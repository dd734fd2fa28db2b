/*
 * create builds the dialog's root and a hidden mask. Both actors stay null until create runs.
 */
package com.cylaza.flight.game.scene.pause;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 暂停框
 */
public class PauseDialog {
	/**对话框*/
	public static Actor root;
	/**遮罩*/
	public static Actor mask;

	public static void create() {
		mask = new Actor();
		mask.setVisible(false);
		root = new Actor();
	}
}
