/* Stand-in for the BrideTra ad SDK, which can't be had here. */
package com.bridetra.alone.ssp.listener;

public interface InitListener {
    void onBack(int code, String message);
}
