/* Stand-in for the libGDX-style game engine, which is not rebuilt here; nothing renders frames. */
package com.badlogic.gdx;

/** The application. */
public interface a {
    /** Exits the application. */
    void d();
}
