/* Stand-in for the libGDX-style game engine, which is not rebuilt here; nothing renders frames. */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;

import com.badlogic.gdx.c;
import com.badlogic.gdx.e_2;
import com.badlogic.gdx.h;

import java.util.ArrayList;
import java.util.List;

/** The Android backend: an activity that runs the engine's listener. */
public class AndroidApplication extends Activity implements com.badlogic.gdx.a, com.badlogic.gdx.b, com.badlogic.gdx.d {
    private final List<h> processors = new ArrayList<h>();
    private c listener;

    /** Starts the listener; its create runs once the activity is up, as on a render thread. */
    public void a(final c listener, a_2 config) {
        this.listener = listener;
        e_2.a = this;
        e_2.b = this;
        e_2.d = this;
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
    }

    @Override
    public void d() {
        finish();
    }

    @Override
    public int e() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int f() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void a(h processor) {
        processors.add(processor);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        for (h processor : new ArrayList<h>(processors)) {
            handled |= processor.a(keyCode);
        }
        return handled || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.e();
        }
    }
}
