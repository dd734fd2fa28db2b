/*
 * Stand-in for the billing platform's single-game SDK, which can't be had here. It charges nothing:
 * its pay center and its order status answer unpaid unless a test's own call to setPaid says
 * otherwise.
 */
package com.bridetra.platform.single;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.k.c.n;

import org.json.JSONObject;

public class DKPlatform {
    private static final String TAG = "DKPlatform";
    private static final DKPlatform INSTANCE = new DKPlatform();

    private boolean paid;
    private GamePropsInfo lastOrder;
    private int orders;

    public static DKPlatform getInstance() {
        return INSTANCE;
    }

    /** For tests only: whether later payments and order checks answer paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void invokeBDInitApplication(Application application) {
        Log.i(TAG, "application init " + application.getPackageName());
    }

    public void init(Activity activity, boolean debug, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callback) {
        callback.onResponse(answer("function_code", 5001).toString());
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse(answer("function_code", 0).toString());
    }

    public void bdgamePause(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse(answer("function_code", 0).toString());
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse(answer("function_code", 0).toString());
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
        Log.i(TAG, "statistics paused");
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
        Log.i(TAG, "statistics resumed");
    }

    public void stopSuspenstionService(Activity activity) {
        Log.i(TAG, "suspension service stopped");
    }

    /** Shows the pay center for the product; its answer comes when a method is chosen or it closes. */
    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object mobileData, Object telecomData,
                                        IDKSDKCallBack callback) {
        lastOrder = props;
        new n(activity, props, callback).show();
    }

    /** The status of the last order: 2010 and its fields when paid. */
    public void invokeSupplementDKOrderStatus(Activity activity, IDKSDKCallBack callback) {
        JSONObject status = answer("function_code", paid && lastOrder != null ? 2010 : 2011);
        if (paid && lastOrder != null) {
            order(status, lastOrder);
        }
        callback.onResponse(status.toString());
    }

    /** The pay center's answer for a chosen pay method: 3010 and the order when paid, 3011 otherwise. */
    public String payAnswer(GamePropsInfo props, String method) {
        JSONObject answer = answer("function_status_code", paid ? 3010 : 3011);
        if (paid) {
            order(answer, props);
            put(answer, "bd_order_status", "1");
            put(answer, "bd_order_pay_channel", method);
        }
        return answer.toString();
    }

    private void order(JSONObject answer, GamePropsInfo props) {
        put(answer, "bd_order_id", "BD" + (++orders));
        put(answer, "bd_order_product_id", props.id);
        put(answer, "bd_order_price", props.price);
    }

    private static JSONObject answer(String key, int code) {
        return put(new JSONObject(), key, code);
    }

    private static JSONObject put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (Exception e) {
            Log.e(TAG, "answer " + key, e);
        }
        return object;
    }
}
