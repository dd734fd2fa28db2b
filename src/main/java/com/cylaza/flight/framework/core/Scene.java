/*
 * Base for scenes. changeScene needs owner, which BaseScene.setScene assigns when the scene
 * becomes current.
 */
package com.cylaza.flight.framework.core;

/**
 * 场景基类
 */
public abstract class Scene {
	/**所属的游戏*/
	BaseScene owner;

	/**
	 * 切换到下一场景
	 */
	public void changeScene(Scene next) {
		owner.setScene(next);
	}

	/**
	 * 成为当前场景时调用
	 */
	protected void show() {
	}
}
