/* Stand-in for the libGDX-style game engine, which is not rebuilt here; nothing renders frames. */
package com.badlogic.gdx.f.a;

/** An action that an actor runs. */
public abstract class a_2 {
}
