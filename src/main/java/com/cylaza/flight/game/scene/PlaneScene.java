/*
 * A scene that records its most recently constructed instance in a static field.
 */
package com.cylaza.flight.game.scene;

import com.cylaza.flight.framework.core.Scene;

public class PlaneScene extends Scene {
	public static PlaneScene instance;

	public PlaneScene() {
		instance = this;
	}
}
