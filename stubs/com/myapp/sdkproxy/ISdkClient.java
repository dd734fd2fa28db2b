/* Stand-in for the SDK proxy library com.myapp.sdkproxy, which no registry serves. */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;

/** The client the proxy hands its calls to; a client class overrides what it serves. */
public abstract class ISdkClient {
    public void onCreate(Application application) {}

    public void init(Activity activity) {}

    public void onCreate(Activity activity) {}

    public void onPause(Activity activity) {}

    public void onResume(Activity activity) {}

    public void onDestroy() {}

    public void onExit(Activity activity, OnExitListener listener) {}

    public void pay(Activity activity, String payId, PayOrder order, OnPayListener listener) {}

    public void check_pay(Activity activity, String payId, PayOrder order, OnPayListener listener) {}

    public void loadBannerAd(Activity activity, AdPosition position, OnAdListener listener) {}

    public boolean isBannerAdLoaded(Activity activity) {
        return false;
    }

    public void showBannerAd(Activity activity) {}

    public void hideBannerAd(Activity activity) {}

    public void destroyBannerAd(Activity activity) {}

    public void loadInterstitialAd(Activity activity, OnAdListener listener) {}

    public boolean isInterstitialAdLoaded(Activity activity) {
        return false;
    }

    public void showInterstitialAd(Activity activity) {}

    public void destroyInterstitialAd(Activity activity) {}

    public void loadRewardVideoAd(Activity activity, OnAdListener listener) {}

    public boolean isRewardVideoAdLoaded(Activity activity) {
        return false;
    }

    public void showRewardVideoAd(Activity activity) {}

    public void destroyRewardVideoAd(Activity activity) {}
}
