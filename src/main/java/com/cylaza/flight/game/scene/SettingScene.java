/*
 * A scene that records its latest instance and sets the next scene to 2 when it becomes current.
 */
package com.cylaza.flight.game.scene;

import com.cylaza.flight.GameMain;
import com.cylaza.flight.framework.core.Scene;

public class SettingScene extends Scene {
	public static SettingScene instance;

	public SettingScene() {
		instance = this;
	}

	@Override
	protected void show() {
		GameMain.setNextScene(2);
	}
}
