/*
 * Starts the DKPlatform SDK in payment mode when the activity is created and forwards pause,
 * resume, destroy and exit events to it. Ad setup through bdgameInit runs only after the init
 * callback reports function_code 5001. onCreate also stores the activity used by the no-argument
 * onDestroy.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.myapp.sdkproxy.OnExitListener;

import org.json.JSONObject;

public class App {
	private static final String TAG = "App";

	private static Handler _handler;
	private static Activity _activity;
	public static void init(Activity activity){

	}

	public static void onCreate(final Activity activity){
		_activity = activity;
		_handler = new Handler(activity.getMainLooper());
		try {

			IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {

				@Override
				public void onResponse(String response) {
					Log.d("GameMainActivity", response);
					try {
						JSONObject object = new JSONObject(response);
						if(object.getInt("function_code") == 5001){
							initAds(activity);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			// Initialization is asynchronous: the result arrives as a JSON string in
			// initcompletelistener. A parse failure or a missing function_code is caught and
			// logged, and ad setup is then skipped.
			DKPlatform.getInstance().init(activity, false, DKPlatformSettings.SdkMode.SDK_PAY, initcompletelistener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static void initAds(Activity activity){
		DKPlatform.getInstance().bdgameInit(activity, new IDKSDKCallBack() {

			@Override
			public void onResponse(String response) {
				Log.d("GameMainActivity", "bggameInit success");
			}
		});
	}
	public static void onPause(Activity activity){

		DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);
	}
	public static void onResume(Activity activity){

		DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);
	}
	public static void onDestroy(Activity activity){

		DKPlatform.getInstance().stopSuspenstionService(activity);
	}
	public static void onDestroy(){
		onDestroy(_activity);
	}
	/**
	 * Runs the SDK exit flow on the UI thread; whenever it responds, a long toast is shown and
	 * onExitConfirm is called, whatever the response contains.
	 */
	public static void onExit(final Activity activity, final OnExitListener listener){

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DKPlatform.getInstance().bdgameExit(activity, new IDKSDKCallBack() {

					@Override
					public void onResponse(String response) {
						Toast.makeText(activity, "退出游戏", Toast.LENGTH_LONG).show();

						listener.onExitConfirm();
					}
				});
			}
		});

	}
}
