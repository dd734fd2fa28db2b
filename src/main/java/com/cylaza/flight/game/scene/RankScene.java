/*
 * A scene that records its latest instance and sets the next scene to 4 when it becomes current.
 */
package com.cylaza.flight.game.scene;

import com.cylaza.flight.GameMain;
import com.cylaza.flight.framework.core.Scene;

public class RankScene extends Scene {
	public static RankScene instance;

	public RankScene() {
		instance = this;
	}

	@Override
	protected void show() {
		GameMain.setNextScene(4);
	}
}
