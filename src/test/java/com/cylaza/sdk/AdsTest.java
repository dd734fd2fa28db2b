/*
 * Drives SdkClient's banner, interstitial and reward-video calls against BrideTraAdSDK. That class
 * shows each ad as a coloured view with a word on it, and a tap on the view removes it. The
 * listener records every event by name in one list, so a string comparison checks which events
 * came and in what order. A shown ad is found by its word under the activity's decor view, and the
 * lookup gives null when no such ad is on screen.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.cylaza.AppTest;
import com.cylaza.flight.MainActivity;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The ads as the SDK proxy's caller asks SdkClient for them. */
public class AdsTest extends AppTest {
    /**
     * JUnit 4 builds a new test instance for each test method, so every test gets a fresh client
     * and an empty event list.
     */
    private final SdkClient client = new SdkClient();
    private final List<String> events = new ArrayList<String>();
    private final OnAdListener listener = new OnAdListener() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(String msg) {
            events.add("failed");
        }

        @Override
        public void onAdOpened() {
            events.add("opened");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onAdRewarded(String name, float amount) {
            events.add("rewarded");
        }
    };

    private static View ad(MainActivity activity, String word) {
        return find(activity.getWindow().getDecorView(), word);
    }

    @Test
    public void bannerShowsAtItsPositionHidesAndCloses() {
        MainActivity activity = startGame();
        client.loadBannerAd(activity, AdPosition.BOTTOM, listener);
        idle();
        assertTrue(client.isBannerAdLoaded(activity));
        client.showBannerAd(activity);
        idle();
        // BrideTraAdSDK adds the ad's view to a container, so the banner's position and visibility
        // are read from that container, not from the ad itself.
        View banner = (View) ad(activity, "横幅广告").getParent();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        client.hideBannerAd(activity);
        idle();
        // Hiding uses INVISIBLE rather than GONE, and showing again makes the same container
        // visible without adding a new ad.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        client.showBannerAd(activity);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A tap removes the ad and reports a close. Afterwards the banner counts as not loaded,
        // and hiding and showing added no events.
        ad(activity, "横幅广告").performClick();
        idle();
        assertNull(ad(activity, "横幅广告"));
        assertFalse(client.isBannerAdLoaded(activity));
        assertEquals("[loaded, closed]", events.toString());
    }

    @Test
    public void interstitialWaitsForPaymentsAndShowsOneAtATime() {
        MainActivity activity = startGame();
        client.loadInterstitialAd(activity, listener);
        idle();
        assertTrue(client.isInterstitialAdLoaded(activity));
        MainActivity.startPay(1, 1);
        idle();
        Dialog payCenter = ShadowDialog.getLatestDialog();
        // While the pay center is open, a show request puts no interstitial on screen.
        client.showInterstitialAd(activity);
        idle();
        assertNull(ad(activity, "插屏广告"));

        payCenter.cancel();
        idle();
        // The test sends two show requests, yet after one tap the lookup finds nothing, so only
        // one interstitial was ever added.
        client.showInterstitialAd(activity);
        client.showInterstitialAd(activity);
        idle();
        View shown = ad(activity, "插屏广告");
        shown.performClick();
        idle();
        assertNull(ad(activity, "插屏广告"));
        // The interstitial reports opened and closed but no loaded event, unlike the banner and
        // the reward video.
        assertEquals("[opened, closed]", events.toString());
    }

    @Test
    public void rewardVideoRewardsClosesAndLetsInterstitialsShowAgain() {
        MainActivity activity = startGame();
        client.loadRewardVideoAd(activity, listener);
        idle();
        assertTrue(client.isRewardVideoAdLoaded(activity));
        // BrideTraAdSDK plays the cached video at once, reporting completion and then a close.
        // These arrive here as rewarded and closed.
        client.showRewardVideoAd(activity);
        idle();
        assertEquals("[loaded, rewarded, closed]", events.toString());

        // Once the reward video has closed, an interstitial is shown even though this test never
        // loaded one.
        client.showInterstitialAd(activity);
        idle();
        assertNotNull(ad(activity, "插屏广告"));
    }

    @Test
    public void seatIdZeroFails() throws Exception {
        MainActivity activity = startGame();
        // The reward video's seat id is a static field of Ads, set here to 0. BrideTraAdSDK
        // refuses to cache a video for any seat id of 0 or less.
        Field seat = Ads.class.getDeclaredField("mRewardVideoAd_PosId");
        seat.setAccessible(true);
        seat.set(null, "0");
        client.loadRewardVideoAd(activity, listener);
        idle();
        assertFalse(client.isRewardVideoAdLoaded(activity));
        assertEquals("[failed]", events.toString());
    }
}
