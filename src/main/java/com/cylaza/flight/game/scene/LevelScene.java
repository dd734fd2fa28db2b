/*
 * A scene that records its latest instance and sets the next scene to 1 when it becomes current.
 * prepare sets the shared prepared flag, and nothing here clears it.
 */
package com.cylaza.flight.game.scene;

import com.cylaza.flight.GameMain;
import com.cylaza.flight.framework.core.Scene;

public class LevelScene extends Scene {
	public static LevelScene instance;
	/**关卡已准备*/
	public static boolean prepared;

	public LevelScene() {
		instance = this;
	}

	/**
	 * 准备关卡
	 */
	public static void prepare() {
		prepared = true;
	}

	@Override
	protected void show() {
		GameMain.setNextScene(1);
	}
}
