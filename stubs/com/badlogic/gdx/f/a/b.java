/* Stand-in for the libGDX-style game engine, which is not rebuilt here; nothing renders frames. */
package com.badlogic.gdx.f.a;

import java.util.ArrayList;
import java.util.List;

/** An actor. */
public class b {
    public final List<a_2> actions = new ArrayList<a_2>();
    public boolean visible = true;

    /** Adds an action. */
    public void a(a_2 action) {
        actions.add(action);
    }

    /** Shows or hides the actor. */
    public void a(boolean visible) {
        this.visible = visible;
    }
}
