/*
 * Launches the app through com.cylaza.sdk's SplashActivity. A tapped splash ad, a denied
 * permission and an empty config each lead to a next activity or settings screen, which the test
 * reads from Robolectric's shadow. print writes the text of every non-empty TextView under a view
 * to standard output, tagged with the screen name, so a run shows what each screen displayed.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylaza.AppTest;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.MainActivity;
import com.myapp.sdkproxy.SdkProxy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTest {
    /**
     * Walks the view tree depth first. The loop's instanceof check makes it run zero times for
     * views that are not groups.
     */
    private static void print(String screen, View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + screen + "] " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(screen, ((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void startsTheGameThroughTheSplashAd() {
        SplashActivity splash = splash(SplashActivity.class);
        print("SplashActivity", splash.getWindow().getDecorView());
        View ad = find(splash.getWindow().getDecorView(), "开屏广告");
        assertNotNull(ad);
        ad.performClick();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the intent the splash started, and game is replaced by this
        // new controller.
        game = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        System.out.println("[MainActivity] game started: scene " + GameMain.nextScene
                + ", design 480 x " + GameMain.designHeight + ", screen manager started " + GameMain.screenManager.started);
        // getLatestDialog gives null when no dialog has been shown, hence the null check before
        // isShowing.
        Dialog gift = ShadowDialog.getLatestDialog();
        System.out.println("[MainActivity] dialog: " + (gift != null && gift.isShowing() ? "gift, texture/default.png" : "none"));
        assertTrue(GameMain.screenManager.started);
    }

    @Test
    public void deniedPermissionsOpenTheAppSettings() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash requests its permissions as soon as it is set up, using request code 1024,
        // and the result passed below must carry the same code.
        assertEquals(1024, shadowOf(splash).getLastRequestedPermission().requestCode);
        // A single denied result among the three is enough to open the app details settings, show
        // the toast and finish the splash.
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[] {PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的权限"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutASeatIdTheGameStartsAtOnce() {
        SdkProxy.setAppInfo("config", "");
        SplashActivity splash = splash(SplashActivity.class);
        // The back key is consumed, and MainActivity is already the next started activity without
        // any tap.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
