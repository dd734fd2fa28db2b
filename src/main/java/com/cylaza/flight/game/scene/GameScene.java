/*
 * A scene that records its latest instance and sets the next scene to 7 when it becomes current.
 */
package com.cylaza.flight.game.scene;

import com.cylaza.flight.GameMain;
import com.cylaza.flight.framework.core.Scene;

public class GameScene extends Scene {
	public static GameScene instance;

	public GameScene() {
		instance = this;
	}

	@Override
	protected void show() {
		GameMain.setNextScene(7);
	}
}
