/* Stand-in for the SDK proxy library com.myapp.sdkproxy, which no registry serves. */
package com.myapp.sdkproxy;

public interface OnAdListener {
    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdOpened();

    void onAdClosed();

    void onAdRewarded(String name, float amount);
}
