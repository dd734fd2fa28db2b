/* Stand-in for the libGDX-style game engine, which is not rebuilt here; nothing renders frames. */
package com.badlogic.gdx;

/** The input. */
public interface d {
    /** Adds a processor that the keys pressed go to. */
    void a(h processor);
}
