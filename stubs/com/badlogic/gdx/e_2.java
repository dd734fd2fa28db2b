/* Stand-in for the libGDX-style game engine, which is not rebuilt here; nothing renders frames. */
package com.badlogic.gdx;

/** The running engine's parts, set when the backend starts. */
public final class e_2 {
    /** The application. */
    public static a a;
    /** The graphics. */
    public static b b;
    /** The input. */
    public static d d;

    private e_2() {}
}
