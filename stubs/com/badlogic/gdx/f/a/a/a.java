/* Stand-in for the libGDX-style game engine, which is not rebuilt here; nothing renders frames. */
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.math.b;

/** The actions. */
public final class a {
    private a() {}

    /** Scales an actor to (x, y) over the duration. */
    public static c e(float x, float y, float duration, b interpolation) {
        return new c(x, y, duration, interpolation);
    }
}
