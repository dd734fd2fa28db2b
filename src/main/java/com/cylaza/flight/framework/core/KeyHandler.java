package com.cylaza.flight.framework.core;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.h;

/**
 * 按键处理: hands the engine's back and menu keys to a listener that takes them.
 */
public class KeyHandler implements h {
	private static final int KEY_BACK = 4;
	private static final int KEY_MENU = 82;

	private final Listener listener;

	private KeyHandler(Listener listener) {
		this.listener = listener;
	}

	/**
	 * 注册监听
	 */
	public static void register(Listener listener) {
		e_2.d.a(new KeyHandler(listener));
	}

	@Override
	public boolean a(int keycode) {
		if (keycode == KEY_BACK && listener.back) {
			listener.onBackKey();
			return true;
		}
		if (keycode == KEY_MENU && listener.menu) {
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
