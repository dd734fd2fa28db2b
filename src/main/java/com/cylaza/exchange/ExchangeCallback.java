/*
 * Receives the end of one code redemption: cancelled, failed with a message, or an award.
 */
package com.cylaza.exchange;

import org.json.JSONObject;

/**
 * 兑换结果回调
 */
public interface ExchangeCallback {
    void onCancel();

    void onError(String cause);

    void onSuccess(JSONObject award);
}
