/*
 * Routes purchases to the DKPlatform pay center and maps its JSON replies onto OnPayListener
 * callbacks. init picks the provider from the pay policies and stores it through SdkProxy, and pay
 * proceeds only when SdkProxy reports that provider as "baidu". While a purchase is open, isPaying
 * is true and the pay id is kept in the "baidu_pay" shared preferences; afterPay clears both. Ads
 * reads IsPaying() to hold back interstitials during a payment.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class Pay {
	private static final String TAG = "Pay";

	private static boolean running = false;
	private static boolean isPaying = false;

	/**
	 * With no policies the provider defaults to "baidu"; otherwise it is the "ability" field, and
	 * an empty value leaves the stored provider unchanged. Malformed policy JSON is caught and
	 * logged.
	 */
	public static void init(Activity activity){
		try {
			String policies = SdkProxy.getPayPolicies(activity);
			String provider;
			if(policies == null || policies.length() == 0){
				provider = "baidu";
			}else{
				JSONObject config = new JSONObject(policies);
				provider = config.optString("ability", "");
			}
			if(provider != null && provider.length() > 0){
				SdkProxy.setAppInfo("provider", provider);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void pay(Activity activity, final String id, final PayOrder order, final OnPayListener listener){
		try {
			String provider = SdkProxy.getPayProvider(activity);
			JSONObject config = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
			// Any other provider falls through to the not-supported failure below.
			if ("baidu".equals(provider)) {
				beforePay(activity, id);
				// The product code is looked up by order code in the config's "paycode" object,
				// falling back to an empty string, and the price comes from formatPrice.
				GamePropsInfo gamePropsInfo = new GamePropsInfo(
						config.getJSONObject("baidu").getJSONObject("paycode").optString(order.getCode(), ""),
						formatPrice(order.getAmount()),
						order.getName(),
						"");
				DKPlatform.getInstance().invokePayCenterActivity(activity,gamePropsInfo ,null, null, new IDKSDKCallBack() {
					@Override
					public void onResponse(String response) {
						// afterPay runs first for every reply, so the paying state is cleared even
						// when the reply cannot be parsed.
						afterPay(activity);
						Log.d("GamePropsActivity", response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							int mStatusCode = jsonObject.getInt("function_status_code");
							// Only 3010 reports onPaySuccess; codes 3011 to 3015 and any other
							// code each report onPayFailure with -1 and a fixed message.
							if (mStatusCode == 3010) {
								String bd_order_id = "";
								if (jsonObject.has("bd_order_id")) {
									bd_order_id = jsonObject.getString("bd_order_id");
								}
								String bd_order_status = "";
								if (jsonObject.has("bd_order_status")) {
									bd_order_status = jsonObject.getString("bd_order_status");
								}
								String bd_order_product_id = "";
								if (jsonObject.has("bd_order_product_id")) {
									bd_order_product_id = jsonObject.getString("bd_order_product_id");
								}
								String bd_order_price = "";
								if (jsonObject.has("bd_order_price")) {
									bd_order_price = jsonObject.getString("bd_order_price");
								}
								String bd_order_pay_channel = "";
								if (jsonObject.has("bd_order_pay_channel")) {
									bd_order_pay_channel = jsonObject.getString("bd_order_pay_channel");
								}

								listener.onPaySuccess();
							} else if (mStatusCode == 3015) {
								listener.onPayFailure(-1, "用户透传数据不合法");
							} else if (mStatusCode == 3014) {
								listener.onPayFailure(-1, "玩家关闭支付中心");
							} else if (mStatusCode == 3011) {
								listener.onPayFailure(-1, "购买失败");
							} else if (mStatusCode == 3013) {
								listener.onPayFailure(-1, "购买出现异常");
							} else if (mStatusCode == 3012) {
								listener.onPayFailure(-1, "玩家取消支付");
							} else {
								listener.onPayFailure(-1, "未知情况");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				return;
			}
			listener.onPayFailure(-1, "暂不支持");
		} catch (Exception e) {
			e.printStackTrace();
			afterPay(activity);
			listener.onPayFailure(-1, "购买出现异常");
		}


	}

	/**
	 * Treats the amount as hundredths and formats it with two decimals: 600 / 100.0f = 6.0 gives
	 * "6.00", and 5 gives "0.05".
	 */
	private static String formatPrice(int amount) {
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(amount / 100.0f);
	}

	/**
	 * commit writes the pay id synchronously before the pay center opens; then isPaying is raised.
	 */
	private static void beforePay(Activity activity, String payId) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("baidu_pay",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.putString("payId", payId);
		ed.commit();
		isPaying = true;
	}
	/**
	 * Removes both the pay id and any params saved by startPay, then clears isPaying.
	 */
	private static void afterPay(Activity activity) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("baidu_pay",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.remove("payId");
		ed.remove("params");
		ed.commit();
		isPaying = false;
	}
	private static void startPay(Activity activity, JSONObject params) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("baidu_pay",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.putString("params", params.toString());
		ed.commit();
	}
	/**
	 * Asks the SDK for the status of outstanding orders. function_code 2010 reports success and
	 * any other code reports onPayFailure with -1 and an empty message. If one of the three order
	 * fields is absent, getString throws, the exception is caught, and neither callback runs.
	 */
	public static void check_pay(Activity activity, String id, PayOrder order, final OnPayListener listener){
		DKPlatform.getInstance().invokeSupplementDKOrderStatus(activity, new IDKSDKCallBack() {

			@Override
			public void onResponse(String response) {
				Log.d("GameMainActivity", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.getInt("function_code") == 2010){
						String bd_order_id = jsonObject.getString("bd_order_id");
						String bd_order_product_id = jsonObject.getString("bd_order_product_id");
						String bd_order_price = jsonObject.getString("bd_order_price");
						listener.onPaySuccess();
					}else{
						listener.onPayFailure(-1, "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public static boolean IsPaying(){
		return isPaying;
	}
}
