/* Stand-in for the libGDX-style game engine, which is not rebuilt here; nothing renders frames. */
package com.badlogic.gdx.graphics;

/** A colour. */
public class b {
    /** Black. */
    public static final b c = new b(0, 0, 0, 1);

    public final float r, g, b, a;

    public b(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
