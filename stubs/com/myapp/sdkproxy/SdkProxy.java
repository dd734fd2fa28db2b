/* Stand-in for the SDK proxy library com.myapp.sdkproxy, which no registry serves. */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Reads the app info that the app ships (assets/appinfo.json) and hands the app's calls to the
 * client class that the app info names under "sdk_client".
 */
public final class SdkProxy {
    private static final String TAG = "SdkProxy";
    private static JSONObject appInfo = new JSONObject();
    private static ISdkClient client = new ISdkClient() {};
    private static Context context;
    private static boolean logging;

    private SdkProxy() {}

    static void attach(Application application) {
        context = application;
        try (InputStream in = application.getAssets().open("appinfo.json")) {
            appInfo = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            client = (ISdkClient) Class.forName(appInfo.getString("sdk_client")).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e(TAG, "app info not loaded", e);
        }
        client.onCreate(application);
    }

    private static void log(String call) {
        if (logging) {
            Log.d(TAG, call);
        }
    }

    public static void setLogger(boolean enabled) {
        logging = enabled;
    }

    /** A leaf as its text, an object as its JSON text, a missing key as "". */
    public static String getAppInfo(String separator, String path) {
        Object node = appInfo;
        for (String key : path.split(Pattern.quote(separator))) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return node == null ? "" : node.toString();
    }

    public static void setAppInfo(String key, String value) {
        try {
            appInfo.put(key, value);
        } catch (Exception e) {
            Log.e(TAG, "setAppInfo " + key, e);
        }
    }

    public static String getPayPolicies(Activity activity) {
        return getAppInfo(".", "pay_policies");
    }

    public static String getPayProvider(Activity activity) {
        return getAppInfo(".", "provider");
    }

    /** The pay point of that id, or null when the app info has none. */
    public static PayOrder getPayPoint(String id) {
        JSONObject point = appInfo.optJSONObject("paypoints");
        point = point == null ? null : point.optJSONObject(id);
        return point == null ? null
                : new PayOrder(point.optString("code"), point.optString("name"), point.optInt("amount"));
    }

    public static String getOperatorName() {
        String name = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void init(Activity activity) {
        log("init");
        client.init(activity);
    }

    public static void onCreate(Activity activity) {
        log("onCreate");
        client.onCreate(activity);
    }

    public static void onPause(Activity activity) {
        log("onPause");
        client.onPause(activity);
    }

    public static void onResume(Activity activity) {
        log("onResume");
        client.onResume(activity);
    }

    public static void onDestroy() {
        log("onDestroy");
        client.onDestroy();
    }

    public static void onRestart() {
        log("onRestart");
    }

    public static void onStop() {
        log("onStop");
    }

    public static void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode);
    }

    public static void onExit(Activity activity, OnExitListener listener) {
        log("onExit");
        client.onExit(activity, listener);
    }

    public static void pay(Activity activity, String id, OnPayListener listener) {
        log("pay " + id);
        client.pay(activity, id, getPayPoint(id), listener);
    }

    public static void check_pay(Activity activity, String id, OnPayListener listener) {
        log("check_pay " + id);
        client.check_pay(activity, id, getPayPoint(id), listener);
    }
}
