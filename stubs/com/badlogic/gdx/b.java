/* Stand-in for the libGDX-style game engine, which is not rebuilt here; nothing renders frames. */
package com.badlogic.gdx;

/** The graphics. */
public interface b {
    /** The screen's width in pixels. */
    int e();

    /** The screen's height in pixels. */
    int f();
}
