/* Stand-in for the BrideTra ad SDK, which can't be had here. */
package com.bridetra.alone.ssp.listener;

public interface CallBackListener {
    void onReady();

    void onComplete();

    /** 1: the ad was closed; other values: the ad was clicked. */
    void onClick(int type);

    void onFailMsg(String msg);
}
