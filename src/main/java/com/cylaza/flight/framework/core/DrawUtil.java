package com.cylaza.flight.framework.core;

import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.graphics.g2d.g;

/**
 * 绘制工具
 */
public class DrawUtil {
	/**
	 * 填充矩形
	 */
	public static void fillRect(g batch, b colour, float x, float y, float width, float height, boolean filled) {
		batch.a(colour, x, y, width, height, filled);
	}
}
