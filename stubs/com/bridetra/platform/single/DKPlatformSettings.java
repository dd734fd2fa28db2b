/* Stand-in for the billing platform's single-game SDK, which can't be had here. */
package com.bridetra.platform.single;

public class DKPlatformSettings {
    public enum SdkMode {
        SDK_PAY
    }
}
