/* Stand-in for the libGDX-style game engine, which is not rebuilt here; nothing renders frames. */
package com.badlogic.gdx;

/** An input processor. */
public interface h {
    /** A key went down; true when it was handled. */
    boolean a(int keycode);
}
