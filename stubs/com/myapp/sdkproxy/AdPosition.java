/* Stand-in for the SDK proxy library com.myapp.sdkproxy, which no registry serves. */
package com.myapp.sdkproxy;

public enum AdPosition {
    TOP, BOTTOM
}
