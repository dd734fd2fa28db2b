/*
 * Holds the parameters of the single full-screen effect. start records the duration, type, alpha
 * and interpolation, then sets running; nothing in this class clears running again.
 */
package com.cylaza.flight.framework.effect;

import com.badlogic.gdx.math.Interpolation;

/**
 * 全屏特效
 */
public class ScreenEffect {
	/**正在播放*/
	public static boolean running;
	public static float duration;
	public static int type;
	public static int alpha;
	public static Interpolation interpolation;

	/**
	 * 开始播放
	 */
	public static void start(float duration, int type, int alpha, Interpolation interpolation) {
		ScreenEffect.duration = duration;
		ScreenEffect.type = type;
		ScreenEffect.alpha = alpha;
		ScreenEffect.interpolation = interpolation;
		running = true;
	}
}
