package com.cylaza.flight.framework.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;

/**
 * 按键处理: hands the engine's back and menu keys to a listener that takes them.
 */
public class KeyHandler extends InputAdapter {
	private final Listener listener;

	private KeyHandler(Listener listener) {
		this.listener = listener;
	}

	/**
	 * 注册监听
	 */
	public static void register(Listener listener) {
		Gdx.input.setInputProcessor(new KeyHandler(listener));
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Input.Keys.BACK && listener.back) {
			listener.onBackKey();
			return true;
		}
		if (keycode == Input.Keys.MENU && listener.menu) {
			listener.onMenuKey();
			return true;
		}
		return false;
	}

	/**
	 * 按键监听
	 */
	public abstract static class Listener {
		final boolean menu;
		final boolean back;

		/**
		 * @param menu 是否处理菜单键
		 * @param back 是否处理返回键
		 */
		public Listener(boolean menu, boolean back) {
			this.menu = menu;
			this.back = back;
		}

		public abstract void onBackKey();

		public abstract void onMenuKey();
	}
}
