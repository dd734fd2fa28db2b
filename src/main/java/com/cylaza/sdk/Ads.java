/*
 * Wraps the BrideTraAdSDK ad calls for banner, interstitial and reward video ads behind static
 * methods for the game. onCreate must run first: it stores the activity, builds a main-looper
 * Handler that most later calls post to, and reads the three seat ids from the app config. The
 * load methods mostly record listeners and flags, while the show methods build a ViewEntity with
 * the seat id and pass it to the SDK. The SDK callbacks update shared static state such as
 * isAdShow and forward events to the stored OnAdListener, and Pay.IsPaying() holds back
 * interstitials during a payment.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bridetra.alone.ssp.BrideTraAdSDK;
import com.bridetra.alone.ssp.entity.ViewEntity;
import com.bridetra.alone.ssp.listener.CallBackListener;
import com.bridetra.alone.ssp.listener.TimeOutListener;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.SdkProxy;

import org.json.JSONObject;

public class Ads {
	private static final String TAG = "Ads";

	private static String mInterstitialAd_PosId;
	private static String mRewardVideoAd_PosId;
	private static String mBannerAd_PosId;
	/**
	 * True while an interstitial or reward video is on screen: the interstitial onSuccess callback
	 * and showRewardVideoAd set it, and a close callback clears it. While it is true, no new
	 * interstitial is requested.
	 */
	private static boolean isAdShow = false;
	private static AlertDialog mAlertDialog;

	/**
	 * Main-thread handler created in onCreate; the load, hide and destroy methods post to it, so
	 * calling them before onCreate throws a NullPointerException.
	 */
	private static Handler _handler;
	private static Activity _activity;
	public static void init(Activity activity){

	}

	/**
	 * Takes the three seat ids from the "baidu" object of the config JSON returned by
	 * SdkProxy.getAppInfo, defaulting each to an empty string; an empty id makes the matching show
	 * or load call return early. If the "baidu" object is absent, getJSONObject throws, the
	 * exception is caught, and the ids stay null, which TextUtils.isEmpty also treats as empty.
	 */
	public static void onCreate(Activity activity){
		_activity = activity;
		_handler = new Handler(activity.getMainLooper());
		try {
			JSONObject obj = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
			if(obj!=null && (obj.getJSONObject("baidu")!= null)){
				mInterstitialAd_PosId = obj.getJSONObject("baidu").optString("interstitialad_posid", "");
				mRewardVideoAd_PosId = obj.getJSONObject("baidu").optString("rewardvideoad_posid", "");
				mBannerAd_PosId = obj.getJSONObject("baidu").optString("bannerad_posid", "");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the SDK teardown for all three ad kinds to the handler; the activity argument is not
	 * passed on to the SDK.
	 */
	public static void onDestroy(Activity activity){
		destroyBannerAd(activity);
		destroyInterstitialAd(activity);
		destroyRewardVideoAd(activity);
	}
	/**
	 * Uses the activity stored by onCreate.
	 */
	public static void onDestroy(){
		onDestroy(_activity);
	}

	public static void initInterstitialAd(Activity activity) {
		initInterstitialAd(activity, mInterstitialAd_PosId);
	}

	/**
	 * Returns early when there is no seat id, a payment is running or another ad is on screen;
	 * Integer.parseInt throws NumberFormatException for a non-numeric id. The callbacks here are
	 * empty, so isAdShow is never changed by this request.
	 */
	private static void initInterstitialAd(Activity activity, String pos_id) {
		Log.e(TAG,
				"initInterstitialAd" + " pos_id="
						+ pos_id + ", isPaying=" + Pay.IsPaying() + ", isAdShow="
						+ isAdShow);

		if (TextUtils.isEmpty(pos_id) || Pay.IsPaying()
				|| isAdShow )
			return;
		ViewEntity viewEntity = new ViewEntity();
		viewEntity.setType(1);// 广告类型
		viewEntity.setDirection(1);// 广告触发方向

		viewEntity.setSeatId(Integer.parseInt(pos_id));// 代码位
		BrideTraAdSDK.getInstance().showBlockView(activity, viewEntity,
				new TimeOutListener() {
					@Override
					public void onSuccess(String bid) {

					}
					@Override
					public void onFailed(int ErrorCode) {

					}
					@Override
					public void onClick(int type) {

					}
				});
	}
	/**
	 * Caches a type 4 video and plays it from onReady as soon as the SDK reports it cached, so
	 * loading and showing happen in one step; no OnAdListener hears of the outcome.
	 */
	private static void rewardVideoAd(Activity activity, String pos_id) {
		Log.e(TAG,
				"rewardVideoAd pos_id="
						+ pos_id + ", isPaying=" + Pay.IsPaying() + ", isAdShow="
						+ isAdShow);
		if (TextUtils.isEmpty(pos_id))
			return;
		ViewEntity viewEntity = new ViewEntity();
		viewEntity.setType(4);// 广告类型
		viewEntity.setDirection(1);// 广告触发方向
		viewEntity.setSeatId(Integer.parseInt(pos_id));// 代码位
		BrideTraAdSDK.getInstance().cacheVideo(activity, viewEntity,
				new CallBackListener() {

					@Override
					public void onReady() {
						Log.i("AD", "缓存成功");
						// 加载成功之后
						// 播放广告
						BrideTraAdSDK.getInstance().showVideoImmediate(activity, viewEntity);
					}

					// 广告播放完后调用
					@Override
					public void onComplete() {
						Log.i("AD", "视频播放完成,可以获取奖励");
					}

					// 1: 关闭广告, 其他: 点击广告
					@Override
					public void onClick(int type) {
						if (type == 1) {
							Log.i("AD", "关闭");
						} else {
							Log.i("AD", "点击广告");
						}
					}

					@Override
					public void onFailMsg(String msg) {

					}

				});

	}

	private static void bannerAd(Activity activity, String pos_id) {
		bannerAd(activity, pos_id, AdPosition.TOP);
	}
	/**
	 * Removes any existing banner container first so only one is attached, then inflates the
	 * "_activity_banner" layout, adds it over the activity content and hands its "ad_banner_top"
	 * FrameLayout to the SDK as the banner host.
	 */
	private static void bannerAd(Activity activity, String pos_id, AdPosition position) {
		Log.e(TAG,
				"bannerAd pos_id="
						+ pos_id + ", isPaying=" + Pay.IsPaying() + ", isAdShow="
						+ isAdShow);
		if (TextUtils.isEmpty(pos_id))
			return;
		if (mBannerContainer != null) {
			mBannerContainer.setVisibility(View.GONE);
			((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
			mBannerContainer = null;
		}
		LayoutInflater inflater = LayoutInflater.from(activity);
		int layoutidentifier = activity.getResources().getIdentifier(
				"_activity_banner", "layout", activity.getPackageName());
		mBannerContainer = inflater.inflate(layoutidentifier, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 0;
		// For AdPosition.TOP this gives TOP | CENTER_HORIZONTAL; every other position gives BOTTOM
		// | CENTER_HORIZONTAL.
		params.gravity = (position == AdPosition.TOP ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
		activity.addContentView(mBannerContainer, params);
		int id = activity.getResources().getIdentifier("ad_banner_top",
				"id", activity.getPackageName());
		FrameLayout baiduAdView = mBannerContainer
				.findViewById(id);
		ViewEntity viewEntity = new ViewEntity();
		viewEntity.setType(0);// 广告类型

		viewEntity.setPostion(2);// 广告位置
		viewEntity.setDirection(2);// 广告触发的手势

		viewEntity.setSeatId(Integer.parseInt(pos_id));// 代码位
		BrideTraAdSDK.getInstance().showBannerView(activity, viewEntity,
				baiduAdView, new TimeOutListener() {


					@Override
					public void onSuccess(String bid) {

					}

					@Override
					public void onFailed(int ErrorCode) {
					}

					@Override
					public void onClick(int type) {
						// Click type 1 means the banner was closed; the container is detached and
						// the field cleared so the next call builds a new one.
						if(type == 1){
							Log.d("Ads", "onAdClose");
							mBannerContainer.setVisibility(View.GONE);
							((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
							mBannerContainer = null;
						}
					}
				});
	}
	/**
	 * Banner state shared by loadBannerAd and showBannerAd: the flag is set true by loadBannerAd
	 * without any SDK request, set true again on onSuccess, and set false on close.
	 */
	private static boolean mIsBannerAdLoaded;
	private static OnAdListener mBannerListener;
	private static AdPosition mBannerPosition;
	/**
	 * Only records the position and listener on the main thread; the SDK request happens in
	 * showBannerAd. Both methods post to the same handler, so a load called before a show also
	 * runs first, and showBannerAd then sees its position.
	 */
	public static void loadBannerAd(final Activity activity, final AdPosition position, final OnAdListener listener){
		_handler.post(new Runnable() {
			@Override
			public void run() {
				mIsBannerAdLoaded = true;
				mBannerPosition = position;
				mBannerListener = listener;
			}
		});
	}

	public static boolean isBannerAdLoaded(Activity activity) {
		return mIsBannerAdLoaded;
	}

	/**
	 * Does nothing without a seat id. Otherwise it reuses an existing container or builds one the
	 * same way bannerAd does and requests a banner for mBannerAd_PosId. On close (click type 1) it
	 * detaches the container, clears the loaded flag, posts the SDK banner teardown and reports
	 * onAdClosed.
	 */
	public static void showBannerAd(final Activity activity) {
		if (!TextUtils.isEmpty(mBannerAd_PosId)){
			_handler.post(new Runnable() {
				@Override
				public void run() {
					Log.e(TAG, "showBannerAd");
					// A container hidden by hideBannerAd is only made visible again; no new SDK
					// request is sent.
					if (mBannerContainer != null) {
						mBannerContainer.setVisibility(View.VISIBLE);
					} else {
						LayoutInflater inflater = LayoutInflater.from(activity);
						int layoutidentifier = activity.getResources().getIdentifier(
								"_activity_banner", "layout", activity.getPackageName());
						mBannerContainer = inflater.inflate(layoutidentifier, null);
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
						params.topMargin = 0;
						params.gravity = (mBannerPosition == AdPosition.TOP ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
						activity.addContentView(mBannerContainer, params);
						int id = activity.getResources().getIdentifier("ad_banner_top",
								"id", activity.getPackageName());
						FrameLayout baiduAdView = mBannerContainer
								.findViewById(id);
						ViewEntity viewEntity = new ViewEntity();
						viewEntity.setType(0);// 广告类型

						viewEntity.setPostion(2);// 广告位置
						viewEntity.setDirection(2);// 广告触发的手势

						viewEntity.setSeatId(Integer.parseInt(mBannerAd_PosId));// 代码位
						BrideTraAdSDK.getInstance().showBannerView(activity, viewEntity,
								baiduAdView, new TimeOutListener() {


									@Override
									public void onSuccess(String bid) {
										Log.e(TAG, "onAdReady");
										mIsBannerAdLoaded = true;
										if(mBannerListener != null){
											mBannerListener.onAdLoaded();
										}
									}

									@Override
									public void onFailed(int ErrorCode) {
										Log.e(TAG, "onAdFailed:errMsg=" + ErrorCode);
										if(mBannerListener != null){
											mBannerListener.onAdFailed(""+ErrorCode);
										}
									}

									@Override
									public void onClick(int type) {
										if(type == 1){
											Log.e(TAG, "onAdClose");
											mBannerContainer.setVisibility(View.GONE);
											((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
											mBannerContainer = null;
											mIsBannerAdLoaded = false;
											destroyBannerAd(activity);
											if(mBannerListener != null){
												mBannerListener.onAdClosed();
											}
										}
									}
								});

					}
				}
			});

		}
	}
	/**
	 * Root of the inflated banner layout, attached with addContentView; null while no banner is
	 * attached.
	 */
	private static View mBannerContainer;
	/**
	 * Uses INVISIBLE so the container stays attached and keeps its space, letting showBannerAd
	 * reveal it again.
	 */
	public static void hideBannerAd(final Activity activity){

		_handler.post(new Runnable() {
			@Override
			public void run() {
				if (mBannerContainer != null) {
					mBannerContainer.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Only calls the SDK banner teardown; mBannerContainer is left as it is.
	 */
	public static void destroyBannerAd(final Activity activity){

		_handler.post(new Runnable() {
			@Override
			public void run() {

				BrideTraAdSDK.getInstance().onDestoryBanner();
			}
		});
	}


	private static OnAdListener mInterstitialListener;
	private static boolean mIsInterstitialAdLoaded;
	/**
	 * Records the listener and marks the interstitial as loaded without any SDK request; the ad
	 * itself is requested in showInterstitialAd.
	 */
	public static void loadInterstitialAd(Activity activity, OnAdListener listener){

		_handler.post(new Runnable() {
			@Override
			public void run() {
				mIsInterstitialAdLoaded = true;
				mInterstitialListener = listener;
			}
		});
	}

	public static boolean isInterstitialAdLoaded(Activity activity) {
		return mIsInterstitialAdLoaded;
	}

	/**
	 * Checks the guards twice: once before posting, and again on the UI thread, because a payment
	 * or another ad may have started in between. onSuccess sets isAdShow and reports onAdOpened,
	 * click type 1 clears it and reports onAdClosed, and a failure leaves isAdShow unchanged.
	 */
	public static void showInterstitialAd(final Activity activity){
		if (TextUtils.isEmpty(mInterstitialAd_PosId) || Pay.IsPaying()
				|| isAdShow )
			return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (Pay.IsPaying()
						|| isAdShow )
					return;
				ViewEntity viewEntity = new ViewEntity();
				viewEntity.setType(1);// 广告类型
				viewEntity.setDirection(1);// 广告触发方向

				viewEntity.setSeatId(Integer.parseInt(mInterstitialAd_PosId));// 代码位
				BrideTraAdSDK.getInstance().showBlockView(activity, viewEntity,
						new TimeOutListener() {
							@Override
							public void onSuccess(String bid) {
								Log.d("Ads", "onAdShow");
								isAdShow = true;
								if(mInterstitialListener != null){
									mInterstitialListener.onAdOpened();
								}
							}

							@Override
							public void onFailed(int ErrorCode) {
								Log.d("Ads", "onAdFailed:errMsg=" + ErrorCode);
								if(mInterstitialListener != null){
									mInterstitialListener.onAdFailed(""+ErrorCode);
								}

							}

							@Override
							public void onClick(int type) {
								if(type == 1) {
									Log.d("Ads", "onAdClose");
									isAdShow = false;
									if(mInterstitialListener != null){
										mInterstitialListener.onAdClosed();
									}
								}

							}
						});
			}
		});

	}

	public static void destroyInterstitialAd(Activity activity) {
		_handler.post(new Runnable() {
			@Override
			public void run() {
				BrideTraAdSDK.getInstance().onDestoryBlock();
			}
		});
	}
	/**
	 * Reward video state: the ViewEntity built by loadRewardVideoAd is reused by
	 * showRewardVideoAd, and the flag turns true only when the SDK reports the video cached.
	 */
	private static OnAdListener mRewardVideoListener;
	private static ViewEntity mRewardVideoView;
	private static boolean mIsRewardVideoAdLoaded;
	/**
	 * Resets the loaded flag and caches a type 4 video for the configured seat without playing it.
	 * The listener is captured by the callback rather than stored in a field, so each load reports
	 * to its own listener. onComplete calls onAdRewarded("", 0.0f), and a close clears isAdShow.
	 */
	public static void loadRewardVideoAd(Activity activity, final OnAdListener listener) {
		if (TextUtils.isEmpty(mRewardVideoAd_PosId))
			return;
		_handler.post(new Runnable() {
			@Override
			public void run() {
				mIsRewardVideoAdLoaded = false;
				mRewardVideoView = new ViewEntity();
				mRewardVideoView.setType(4);// 广告类型
				mRewardVideoView.setDirection(1);// 广告触发方向
				mRewardVideoView.setSeatId(Integer.parseInt(mRewardVideoAd_PosId));// 代码位
				BrideTraAdSDK.getInstance().cacheVideo(activity, mRewardVideoView,
						new CallBackListener() {

							@Override
							public void onReady() {
								Log.i("AD", "缓存成功");
								// 加载成功之后
								Log.e(TAG, "onAdSuccess");
								mIsRewardVideoAdLoaded = true;
								if(listener != null){
									listener.onAdLoaded();
								}
							}

							// 广告播放完后调用
							@Override
							public void onComplete() {
								Log.i("AD", "视频播放完成,可以获取奖励");
								Log.e(TAG, "onReward");
								if(listener != null){
									listener.onAdRewarded("", 0.0f);
								}
							}

							// 1: 关闭广告, 其他: 点击广告
							@Override
							public void onClick(int type) {
								if (type == 1) {
									Log.i("AD", "关闭");
									isAdShow = false;
									if(listener != null){
										listener.onAdClosed();
									}
								} else {
									Log.i("AD", "点击广告");
								}
							}

							@Override
							public void onFailMsg(String msg) {
								Log.e(TAG, "onAdFailed " + msg);
								if(listener != null){
									listener.onAdFailed(msg);
								}
							}

						});
			}
		});


	}
	public static boolean isRewardVideoAdLoaded(Activity activity) {
		return mIsRewardVideoAdLoaded;
	}
	/**
	 * Relies on a prior loadRewardVideoAd, because mRewardVideoView is null until that posted task
	 * runs. isAdShow is set before the SDK call, so interstitials are held back while the video
	 * plays.
	 */
	public static void showRewardVideoAd(final Activity activity) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isAdShow = true;
				BrideTraAdSDK.getInstance().showVideoImmediate(activity, mRewardVideoView);
			}
		});
	}
	public static void destroyRewardVideoAd(Activity activity) {
		_handler.post(new Runnable() {
			@Override
			public void run() {

				BrideTraAdSDK.getInstance().onDestoryVideo();
			}
		});
	}
}
