/*
 * Lets a player redeem a code. A dialog built on the UI thread reads the code, a background thread
 * posts it as JSON to the address in the app info key exchange_url, and the answer is handed back
 * on the UI thread through the callback. Each button tap leads to exactly one callback method: 取消
 * gives onCancel; a blank code, a non-200 status or any thrown failure gives onError; and a 200
 * gives onSuccess with the parsed body.
 */
package com.cylaza.exchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.myapp.sdkproxy.SdkProxy;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * 兑换码: asks the player for a code and the exchange server (app info "exchange_url") for its award.
 */
public class ExchangeManager {

    public static void startExchange(final Activity activity, final ExchangeCallback callback) {
        // Dialogs must be built on the UI thread, so this posts the work there and may be called
        // from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final EditText input = new EditText(activity);
                input.setHint("请输入兑换码");
                new AlertDialog.Builder(activity)
                        .setTitle("兑换码")
                        .setView(input)
                        .setPositiveButton("兑换", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Trimmed, so a code of only spaces counts as empty and never
                                // reaches the server.
                                String code = input.getText().toString().trim();
                                if (code.length() == 0) {
                                    callback.onError("兑换码不能为空");
                                } else {
                                    exchange(activity, code, callback);
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onCancel();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Posts {"code": code} off the UI thread; answers there with the award of a 200, or else with
     * the server's "error" or the network's cause.
     */
    private static void exchange(final Activity activity, final String code, final ExchangeCallback callback) {
        // Network calls are not allowed on the Android main thread, so the request runs on a
        // thread of its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject award = null;
                String cause;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(SdkProxy.getAppInfo(".", "exchange_url")).openConnection();
                    // Ten seconds each for connecting and for reading; a timeout throws and ends
                    // in the 网络错误 branch.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // With output enabled and a body written, HttpURLConnection sends the request
                    // as a POST.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // The body is {"code": code} in UTF-8, and the stream is closed before the
                    // response is read.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(new JSONObject().put("code", code).toString().getBytes("UTF-8"));
                    }
                    // Only status 200 counts as success; any other status, even 201, is read from
                    // the error stream.
                    boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                    try (InputStream in = ok ? connection.getInputStream() : connection.getErrorStream()) {
                        // The \A delimiter makes next() return the whole stream as one token. An
                        // empty body or text that is not a JSON object throws, and that lands in
                        // the catch.
                        JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                        award = ok ? answer : null;
                        // On a 200 this value goes unused. Otherwise it is the server's "error"
                        // text, or 兑换失败 when that key is absent; for example, {"error":"兑换码不存在"}
                        // gives 兑换码不存在.
                        cause = answer.optString("error", "兑换失败");
                    }
                } catch (Exception e) {
                    cause = "网络错误：" + e.getMessage();
                }
                // Copied into finals because the anonymous Runnable can capture only effectively
                // final locals, and award and cause may be assigned more than once.
                final JSONObject result = award;
                final String error = cause;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-null result comes only from a 200 whose body parsed, so its
                        // presence alone picks the branch.
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(error);
                        }
                    }
                });
            }
        }).start();
    }
}
