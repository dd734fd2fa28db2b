package com.cylaza.flight.framework.core;

/**
 * 游戏基类: the engine's listener, holding the current scene.
 */
public abstract class BaseScene implements com.badlogic.gdx.c {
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
	public void e() {
		scene = null;
	}
}
