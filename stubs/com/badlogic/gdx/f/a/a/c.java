/* Stand-in for the libGDX-style game engine, which is not rebuilt here; nothing renders frames. */
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.f.a.a_2;
import com.badlogic.gdx.math.b;

/** The scale-to action. */
public class c extends a_2 {
    public final float x, y, duration;
    public final b interpolation;

    c(float x, float y, float duration, b interpolation) {
        this.x = x;
        this.y = y;
        this.duration = duration;
        this.interpolation = interpolation;
    }
}
