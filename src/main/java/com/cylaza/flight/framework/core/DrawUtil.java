package com.cylaza.flight.framework.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * 绘制工具
 */
public class DrawUtil {
	/**矩形绘制器, made on first use*/
	private static ShapeRenderer shapes;

	/**
	 * 填充矩形: drawn in the batch's projection, pausing the batch while it is drawing
	 */
	public static void fillRect(Batch batch, Color colour, float x, float y, float width, float height, boolean filled) {
		if (shapes == null) {
			shapes = new ShapeRenderer();
		}
		boolean drawing = batch.isDrawing();
		if (drawing) {
			batch.end();
		}
		shapes.setProjectionMatrix(batch.getProjectionMatrix());
		shapes.begin(filled ? ShapeRenderer.ShapeType.Filled : ShapeRenderer.ShapeType.Line);
		shapes.setColor(colour);
		shapes.rect(x, y, width, height);
		shapes.end();
		if (drawing) {
			batch.begin();
		}
	}
}
