/* Stand-in for the libGDX-style game engine, which is not rebuilt here; nothing renders frames. */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.b;

/** The sprite batch. */
public class g {
    /** Fills a rectangle; here nothing is drawn. */
    public void a(b colour, float x, float y, float width, float height, boolean filled) {
    }
}
