/* Stand-in for libGDX's Android backend, which needs its native library and OpenGL and can't run here;
 * nothing renders frames. The engine's core is libGDX itself. */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** The Android backend: an activity that runs the engine's listener. */
public class AndroidApplication extends Activity {
    private InputProcessor processor;
    private ApplicationListener listener;

    /** Answers the calls the game makes on Gdx.app, Gdx.graphics and Gdx.input; others are refused. */
    private final InvocationHandler backend = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
            case "exit":
                finish();
                return null;
            case "getWidth":
                return getResources().getDisplayMetrics().widthPixels;
            case "getHeight":
                return getResources().getDisplayMetrics().heightPixels;
            case "setInputProcessor":
                processor = (InputProcessor) args[0];
                return null;
            default:
                throw new UnsupportedOperationException(method.getName());
            }
        }
    };

    /** Starts the listener; its create runs once the activity is up, as on a render thread. */
    public void initialize(final ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        Gdx.app = backend(Application.class);
        Gdx.graphics = backend(Graphics.class);
        Gdx.input = backend(Input.class);
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.create();
            }
        });
    }

    private <T> T backend(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, backend));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return processor != null && processor.keyDown(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.dispose();
        }
    }
}
