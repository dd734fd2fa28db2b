/*
 * Holds the viewport's size and offset in design units, together with the renderer for the
 * borders, and setup sets all five together. The renderer draws side bars or top and bottom bars
 * when the screen leaves black edges.
 */
package com.cylaza.flight.framework.core;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * 视口管理
 */
public class ViewportManager {
	/**视口大小与偏移(设计单位)*/
	public static float width, height, x, y;
	/**边框绘制*/
	public static BorderRenderer borderRenderer;

	public static void setup(float width, float height, float x, float y, BorderRenderer renderer) {
		ViewportManager.width = width;
		ViewportManager.height = height;
		ViewportManager.x = x;
		ViewportManager.y = y;
		borderRenderer = renderer;
	}

	/**
	 * 屏幕留出黑边时绘制边框
	 */
	public interface BorderRenderer {
		void drawLeftRight(Batch batch, float width, float height);

		void drawTopBottom(Batch batch, float width, float height);
	}
}
