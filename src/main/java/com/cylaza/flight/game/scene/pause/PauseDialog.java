package com.cylaza.flight.game.scene.pause;

import com.badlogic.gdx.f.a.b;

/**
 * 暂停框
 */
public class PauseDialog {
	/**对话框*/
	public static b root;
	/**遮罩*/
	public static b mask;

	public static void create() {
		mask = new b();
		mask.a(false);
		root = new b();
	}
}
