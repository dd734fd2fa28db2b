/*
 * Callbacks from the pay service: exit confirmed, payment succeeded, or payment failed with a code
 * and a message.
 */
package com.cylaza.pay;

/**
 * MyPay的回调
 */
public interface MyListener {
    void onExitConfirm();

    void onPaySuccess();

    void onPayFailure(String code, String msg);
}
