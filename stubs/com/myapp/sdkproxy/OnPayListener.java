/* Stand-in for the SDK proxy library com.myapp.sdkproxy, which no registry serves. */
package com.myapp.sdkproxy;

public interface OnPayListener {
    void onPaySuccess();

    void onPayFailure(int code, String msg);

    void onPayCanceled();
}
