/*
 * A scene that records its latest instance and sets the next scene to 0 when it becomes current.
 */
package com.cylaza.flight.game.scene;

import com.cylaza.flight.GameMain;
import com.cylaza.flight.framework.core.Scene;

public class MenuScene extends Scene {
	public static MenuScene instance;

	public MenuScene() {
		instance = this;
	}

	@Override
	protected void show() {
		GameMain.setNextScene(0);
	}
}
