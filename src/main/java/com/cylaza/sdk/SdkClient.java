/*
 * Wires the host's SDK proxy to the Baidu Duoku platform and the BrideTra ad SDK by overriding
 * each ISdkClient hook and forwarding it to the App, Ads or Pay helpers. Most overrides call super
 * first and then the helper, but the banner load and the three ad "is loaded" queries skip super,
 * so their result comes only from Ads. Application start must run before the activity hooks: it
 * initialises both SDKs in a fixed order and then suppresses the hidden-API warning by reflection.
 * The activity-level init then hands the same Activity to App, Ads and Pay in turn.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.Application;

import com.bridetra.alone.ssp.BrideTraAdSDK;
import com.bridetra.platform.single.DKPlatform;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Pure forwarding layer with no state of its own; any behaviour beyond the super call lives in
 * App, Ads and Pay.
 */
public class SdkClient extends ISdkClient {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        // 注意, 请优先初始化百度多酷
        DKPlatform.getInstance().invokeBDInitApplication(application);
        // Both calls act on the same BrideTra singleton, so setOnline comes after initApplication
        // has received the Application.
        BrideTraAdSDK.getInstance().initApplication(application);
        BrideTraAdSDK.getInstance().setOnline(true, application);

        // Runs last, after both SDKs are initialised; its reflection failures are only printed, so
        // startup continues either way.
        closeAndroidPDialog();
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        // Order is App, then Ads, then Pay, each receiving the same Activity.
        App.init(activity);
        Ads.init(activity);
        Pay.init(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // Only App and Ads get the activity creation event; Pay has no per-activity hook here.
        App.onCreate(activity);
        Ads.onCreate(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        // Pause and resume go only to App.
        App.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        App.onResume(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Takes no Activity, so App and Ads must already hold whatever they need to release.
        App.onDestroy();
        Ads.onDestroy();
    }

    @Override
    public void onExit(Activity activity, OnExitListener onExitListener) {
        super.onExit(activity, onExitListener);
        // App receives the exit listener and so decides how exit is completed and reported.
        App.onExit(activity, onExitListener);
    }

    @Override
    public void pay(Activity activity, String payId, PayOrder payOrder, OnPayListener onPayListener) {
        super.pay(activity, payId, payOrder, onPayListener);
        // Pay receives the same payId, order and listener that were given to super.
        Pay.pay(activity, payId, payOrder, onPayListener);
    }

    @Override
    public void check_pay(Activity activity, String payId, PayOrder payOrder, OnPayListener onPayListener) {
        super.check_pay(activity, payId, payOrder, onPayListener);
        // Mirrors pay(): super first, then Pay with identical arguments.
        Pay.check_pay(activity, payId, payOrder, onPayListener);
    }

    @Override
    public void loadBannerAd(Activity activity, AdPosition adPosition, OnAdListener onAdListener) {
        // Unlike the other ad methods, super is not called here; loading is left entirely to Ads.
        Ads.loadBannerAd(activity, adPosition, onAdListener);
    }

    @Override
    public boolean isBannerAdLoaded(Activity activity) {
        // The answer comes straight from Ads; the base class is not consulted, and the same holds
        // for the interstitial and reward video queries.
        return Ads.isBannerAdLoaded(activity);
    }

    @Override
    public void showBannerAd(Activity activity) {
        super.showBannerAd(activity);
        Ads.showBannerAd(activity);
    }

    @Override
    public void hideBannerAd(Activity activity) {
        super.hideBannerAd(activity);
        Ads.hideBannerAd(activity);
    }

    @Override
    public void destroyBannerAd(Activity activity) {
        super.destroyBannerAd(activity);
        Ads.destroyBannerAd(activity);
    }

    @Override
    public void loadInterstitialAd(Activity activity, OnAdListener onAdListener) {
        super.loadInterstitialAd(activity, onAdListener);
        Ads.loadInterstitialAd(activity, onAdListener);
    }

    @Override
    public boolean isInterstitialAdLoaded(Activity activity) {
        return Ads.isInterstitialAdLoaded(activity);
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        super.showInterstitialAd(activity);
        Ads.showInterstitialAd(activity);
    }

    @Override
    public void destroyInterstitialAd(Activity activity) {
        super.destroyInterstitialAd(activity);
        Ads.destroyInterstitialAd(activity);
    }

    @Override
    public void loadRewardVideoAd(Activity activity, OnAdListener onAdListener) {
        super.loadRewardVideoAd(activity, onAdListener);
        Ads.loadRewardVideoAd(activity, onAdListener);
    }

    @Override
    public boolean isRewardVideoAdLoaded(Activity activity) {
        return Ads.isRewardVideoAdLoaded(activity);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        super.showRewardVideoAd(activity);
        Ads.showRewardVideoAd(activity);
    }

    @Override
    public void destroyRewardVideoAd(Activity activity) {
        super.destroyRewardVideoAd(activity);
        Ads.destroyRewardVideoAd(activity);

    }

    /**
     * 关闭Android P上的隐藏API警告弹窗
     */
    private void closeAndroidPDialog() {
        try {
            // Looks up the String constructor of the nested PackageParser$Package class and makes
            // it accessible, then discards it; this block has its own catch so a failure here does
            // not stop the ActivityThread step.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // currentActivityThread is static, so it is invoked with a null receiver; the returned
            // instance then has its mHiddenApiWarningShown field set to true, which the Javadoc
            // above ties to hiding the warning dialog.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            // Missing classes, methods or fields on a given Android version end up here and are
            // only printed.
            e.printStackTrace();
        }
    }
}
