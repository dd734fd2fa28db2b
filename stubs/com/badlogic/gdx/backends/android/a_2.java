/* Stand-in for the libGDX-style game engine, which is not rebuilt here; nothing renders frames. */
package com.badlogic.gdx.backends.android;

/** The Android application's configuration. */
public class a_2 {
    /** Whether the screen is kept on. */
    public boolean a;
}
