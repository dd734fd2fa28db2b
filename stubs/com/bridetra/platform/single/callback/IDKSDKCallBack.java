/* Stand-in for the billing platform's single-game SDK, which can't be had here. */
package com.bridetra.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String response);
}
