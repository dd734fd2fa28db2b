/*
 * A scene that records its latest instance and sets the next scene to 3 when it becomes current.
 */
package com.cylaza.flight.game.scene;

import com.cylaza.flight.GameMain;
import com.cylaza.flight.framework.core.Scene;

public class StartScene extends Scene {
	public static StartScene instance;

	public StartScene() {
		instance = this;
	}

	@Override
	protected void show() {
		GameMain.setNextScene(3);
	}
}
