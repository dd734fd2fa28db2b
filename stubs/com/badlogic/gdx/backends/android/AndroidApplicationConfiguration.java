/* Stand-in for libGDX's Android backend, which needs its native library and OpenGL and can't run here. */
package com.badlogic.gdx.backends.android;

/** The Android application's configuration. */
public class AndroidApplicationConfiguration {
    /** Whether the screen is kept on. */
    public boolean useWakelock;
}
