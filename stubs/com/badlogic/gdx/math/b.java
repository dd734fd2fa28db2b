/* Stand-in for the libGDX-style game engine, which is not rebuilt here; nothing renders frames. */
package com.badlogic.gdx.math;

/** An interpolation. */
public class b {
    /** Linear. */
    public static final b z = new b();
    /** Swing out. */
    public static final b C = new b();
}
