/* Stand-in for the billing platform's single-game SDK, which can't be had here. */
package com.bridetra.platform.single.setting;

import android.content.pm.ActivityInfo;

public class DKSingleSDKSettings {
    /** The screen orientation the platform's views take (an ActivityInfo orientation). */
    public static int SCREEN_ORIENT = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
}
