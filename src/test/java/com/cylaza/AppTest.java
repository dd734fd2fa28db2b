/*
 * Base for the app's Robolectric tests. Before each test it writes a fixed Android id, starts the
 * two servers from the server package (the exchange one at the app's exchange_url), and marks the
 * platform as unpaid. Subclasses call startGame to build and run MainActivity, then drive it with
 * idle, waitFor, pressBack and find. Work posted to the main looper runs only when the looper is
 * idled, so each helper idles after it acts.
 */
package com.cylaza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetra.platform.single.DKPlatform;
import com.cylaza.flight.MainActivity;
import com.myapp.sdkproxy.SdkProxy;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ExchangeServer;
import server.PlayFabServer;

/** The app as it runs here: its stand-in servers up, an Android id, the billing stand-in unpaid. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String ANDROID_ID = "device-0001";
    protected static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
    protected ActivityController<MainActivity> game;

    @Before
    public void setUpApp() throws Exception {
        // Written before any activity is built, so code that reads Settings.Secure sees this id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, ANDROID_ID);
        PlayFabServer.start();
        ExchangeServer.start(SdkProxy.getAppInfo(".", "exchange_url"));
        DKPlatform.getInstance().setPaid(false);
    }

    /** Starts MainActivity as the splash does, and lets the engine create the game. */
    protected MainActivity startGame() {
        // setup takes the activity through create, start, resume and visible; idle then runs
        // whatever those steps posted.
        game = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return game.get();
    }

    /** Starts a splash with its permissions granted and waits out its delay before the ad. */
    protected static <T extends Activity> T splash(Class<T> type) {
        // Granted before the splash is built, so its permission check passes without showing a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        T splash = Robolectric.buildActivity(type).setup().get();
        // Moves the main looper's clock forward 500 ms, so posts delayed by up to that much get to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return splash;
    }

    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 15 s and idles the main looper on each round, so answers
        // posted from background threads are delivered. On timeout it fails with the name of what
        // it was waiting for.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
        }
    }

    protected static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The first view under root whose text is that text, or null. */
    protected static View find(View root, String text) {
        // contentEquals compares against any CharSequence, including styled text, not only a
        // String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Searches depth-first in child order, so the first match in that order wins; a view that
        // is not a group ends the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
