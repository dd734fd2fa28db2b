/* Stand-in for the libGDX-style game engine, which is not rebuilt here; nothing renders frames. */
package com.badlogic.gdx;

/** The application listener. */
public interface c {
    /** Called once the application is up. */
    void a();

    /** Called when the application is destroyed. */
    void e();
}
