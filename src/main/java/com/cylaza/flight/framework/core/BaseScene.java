package com.cylaza.flight.framework.core;

import com.badlogic.gdx.ApplicationAdapter;

/**
 * 游戏基类: the engine's listener, holding the current scene.
 */
public abstract class BaseScene extends ApplicationAdapter {
	/**当前场景*/
	private Scene scene;

	/**
	 * 设置当前场景
	 */
	public void setScene(Scene next) {
		scene = next;
		next.owner = this;
		next.show();
	}

	@Override
	public void dispose() {
		scene = null;
	}
}
