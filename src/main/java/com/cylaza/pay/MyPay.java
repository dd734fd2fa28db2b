/*
 * Static bridge between the game and two SDKs: the DKPlatform payment and lifecycle platform and
 * the BrideTraAdSDK ad SDK. init must run first. It keeps the activity and a main-looper Handler,
 * starts the platform, sets the pay provider from the pay policies, and reads the ad slot ids from
 * the "baidu" object of the "config.ability.fee" app info. pay sends an order to the platform pay
 * center only when the provider is "baidu". beforePay and afterPay bracket the purchase in the
 * "baidu_pay" preferences and the isPaying flag, and that flag also blocks interstitial ads. The
 * ad methods post their view work to the Handler and share one banner view reference.
 */
package com.cylaza.pay;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bridetra.alone.ssp.BrideTraAdSDK;
import com.bridetra.alone.ssp.entity.ViewEntity;
import com.bridetra.alone.ssp.listener.CallBackListener;
import com.bridetra.alone.ssp.listener.TimeOutListener;
import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyPay {
    /**
     * Kept only so the no-argument onDestroy can reach the last activity passed to init; it stays
     * null until init runs.
     */
    private static Activity _activity;
    /**
     * Bound to the activity's main looper; every show or hide ad method posts through it, so init
     * must have run before any of them.
     */
    private static Handler _handler ;
    private static boolean running = false;
    // 是否在支付中的标记
    private static boolean isPaying = false;
    private static final String TAG = "MyPay";
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    private static AlertDialog mAlertDialog;
    /**
     * Static and shared across calls; checkAndRequestPermissions only appends to it, and the whole
     * list is requested as one array.
     */
    private static List<String> mNeedRequestPMSList = new ArrayList<>();
    public static void init(final Activity activity){
        _activity = activity;
        // Work posted here runs on the UI thread even when the ad methods are called from a game
        // thread.
        _handler = new Handler(activity.getMainLooper());
        try{
            IDKSDKCallBack initcompletelistener = new IDKSDKCallBack(){
                @Override
                public void onResponse(String resultInfo) {
                    Log.d("GameMainActivity", resultInfo);
                    try {
                        JSONObject tObject = new JSONObject(resultInfo);
                        // The ad-side init only runs when the platform reports function_code 5001;
                        // other codes are only logged, and a reply that is not JSON is printed and
                        // ignored.
                        if (tObject.getInt("function_code") == 5001) {
                            initAds(activity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // SDK_PAY mode is passed together with the listener above, so initAds runs from the
            // platform's response and not directly from init.
            DKPlatform.getInstance().init(activity, false, DKPlatformSettings.SdkMode.SDK_PAY, initcompletelistener);
            // 设置计费策略
            String payPolicies = SdkProxy.getPayPolicies(activity);
            // Null or empty policies keep "baidu". Otherwise the "ability" key decides:
            // {"ability":"xyz"} gives "xyz", while {} gives "" and leaves "provider" untouched.
            String ability = "baidu";
            if(payPolicies == null || payPolicies.length() == 0){
                ability = "baidu";
            } else {
                ability = new JSONObject(payPolicies).optString("ability", "");
            }
            // 优先使用策略中的配置
            if(ability != null && ability.length() > 0){
                SdkProxy.setAppInfo("provider", ability);
            }
			// 多酷广告
            try {
                // getJSONObject throws instead of returning null, so a config without a "baidu"
                // object lands in the catch. The three slot ids then stay null, and the ad methods
                // skip them through TextUtils.isEmpty, as they do with the "" that optString
                // returns for a missing key.
                JSONObject caps = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
                if(caps != null && caps.getJSONObject("baidu") != null) {
                    // 插屏广告位id
                    mInterstitialAd_PosId = caps.getJSONObject("baidu").optString("interstitialad_posid", "");
                    // 视频广告位id
                    mRewardVideoAd_PosId = caps.getJSONObject("baidu").optString("rewardvideoad_posid", "");
                    // banner广告位id
                    mBannerAd_PosId = caps.getJSONObject("baidu").optString("bannerad_posid", "");
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }
		} catch (Exception ex){
		    ex.printStackTrace();
        }
    }

  // 初始化广告
    private static void initAds(Activity activity) {
        // 百度游戏定制初始化接口
        DKPlatform.getInstance().bdgameInit(activity, new IDKSDKCallBack() {
            @Override
            public void onResponse(String resultInfo) {
                Log.d("GameMainActivity", "bggameInit success");
            }
        });
    }

    /**
     * Forwards the host activity's pause to the statistics and game-content parts of the platform;
     * onResume resumes only the statistics part.
     */
    public static void onPause(Activity activity){
        // 百度移动统计暂停接口
        DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);
        // 百度游戏定制内容暂停接口
        DKPlatform.getInstance().bdgamePause(activity, new IDKSDKCallBack() {
            @Override
            public void onResponse(String resultInfo) {
                Log.d("GameMainActivity", "bggamePause success");
            }
        });
    }

    public static void onResume(Activity activity) {
        // 百度移动统计接口：调用BaiduMobileStatistic恢复接口
        DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);
    }

    /**
     * Stops the platform's suspension service and destroys the banner, interstitial and video ads,
     * whichever of them were shown.
     */
    public static void onDestroy(Activity activity){
        DKPlatform.getInstance().stopSuspenstionService(activity);
        //多酷销毁广告
        BrideTraAdSDK.getInstance().onDestoryBanner();
        BrideTraAdSDK.getInstance().onDestoryBlock();
        BrideTraAdSDK.getInstance().onDestoryVideo();
    }

    public static void onDestroy(){
        // Uses the activity stored by init, so calling it before init passes null.
        onDestroy(_activity);
    }

    public static boolean isMusicEnable(Activity activity){
        // Returns true whatever the activity.
        return true;
    }

    public static void onMoreGame(final Activity activity){
        activity.runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    public static void onExit(final Activity activity, final MyListener listener){
        // 百度游戏退出接口
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The exit request runs on the UI thread. The listener's onExitConfirm fires only
                // after the platform answers, right after the toast is shown, so the caller must
                // not close the game on its own.
                DKPlatform.getInstance().bdgameExit(activity, new IDKSDKCallBack() {
                    @Override
                    public void onResponse(String resultInfo) {
                        Toast.makeText(activity, "退出游戏",Toast.LENGTH_LONG).show();
                        listener.onExitConfirm();
                    }
                });
            }
        });
    }

    // 计费支付，结果通过listener回调
    public static void pay(final Activity activity, final String id, final PayOrder order, final MyListener listener){
        try{
            // The provider is read on every call. Any value but "baidu" reports the failure "暂不支持"
            // without touching the stored pay id or isPaying.
            String provider = SdkProxy.getPayProvider(activity);
            // The config is parsed before the provider check, so malformed config fails every pay
            // call, whatever the provider, through the outer catch.
            JSONObject paycode = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
            if("baidu".equals(provider)){
                beforePay(activity, id);
                // The platform code is looked up as config.baidu.paycode[order.getCode()], and an
                // unmapped order code sends "". Missing "baidu" or "paycode" objects throw into
                // the catch after beforePay has run. The amount is in cents: 600 becomes "6.00".
                GamePropsInfo gamePropsInfo = new GamePropsInfo(paycode.getJSONObject("baidu").getJSONObject("paycode").optString(order.getCode(), ""),
                        formatPrice(order.getAmount()), order.getName(), "");
                DKPlatform.getInstance().invokePayCenterActivity(activity, gamePropsInfo,
                        null, null, new IDKSDKCallBack() {
                            @Override
                            public void onResponse(String resultInfo) {
                                // afterPay runs first for every response, so the stored id is
                                // removed and isPaying cleared whether the purchase succeeded or
                                // not.
                                afterPay(activity);
                                Log.d("GamePropsActivity", resultInfo);
                                try {
                                    JSONObject jsonObject = new JSONObject(resultInfo);
                                    int mStatusCode = jsonObject.getInt("function_status_code");
                                    // Only 3010 counts as success. The order fields are read only
                                    // when present, because getString throws on a missing key.
                                    if (mStatusCode == 3010) {
                                        if (jsonObject.has("bd_order_id")) {
                                            jsonObject.getString("bd_order_id");
                                        }
                                        if (jsonObject.has("bd_order_status")) {
                                            jsonObject.getString("bd_order_status");
                                        }
                                        if (jsonObject.has("bd_order_product_id")) {
                                            jsonObject.getString("bd_order_product_id");
                                        }
                                        if (jsonObject.has("bd_order_price")) {
                                            jsonObject.getString("bd_order_price");
                                        }
                                        if (jsonObject.has("bd_order_pay_channel")) {
                                            jsonObject.getString("bd_order_pay_channel");
                                        }
                                        listener.onPaySuccess();
                                    } else {
                                        // Each other status maps to its own message, always with
                                        // code "-1", and unlisted statuses give "未知情况". A response
                                        // without function_status_code throws into the catch
                                        // below, and then neither listener method runs.
                                        if (mStatusCode == 3015) {
                                            listener.onPayFailure("-1", "用户透传数据不合法");
                                        } else if (mStatusCode == 3014) {
                                            listener.onPayFailure("-1", "玩家关闭支付中心");
                                        } else if (mStatusCode == 3011) {
                                            listener.onPayFailure("-1", "购买失败");
                                        } else if (mStatusCode == 3013) {
                                            listener.onPayFailure("-1", "购买出现异常");
                                        } else if (mStatusCode == 3012) {
                                            listener.onPayFailure("-1", "玩家取消支付");
                                        } else {
                                            listener.onPayFailure("-1", "未知情况");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                listener.onPayFailure("-1", "暂不支持");
            }
        } catch (Exception ex){
            // Reached when config parsing, lookup or the pay-center call throws. Pay state is
            // cleared so isPaying cannot stay stuck at true, and the caller gets "购买出现异常".
            ex.printStackTrace();
            afterPay(activity);
            listener.onPayFailure("-1", "购买出现异常");
        }
    }

    private static String formatPrice(int price){
        // The pattern keeps at least one integer digit and exactly two decimals: 5 gives "0.05"
        // and 1999 gives "19.99".
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(((float)price)/100);
    }

    private static void beforePay(Activity activity, String id){
        // Mode 0 is the private mode. commit writes at once, so the payId is on disk before the
        // pay center opens.
        SharedPreferences preferences = activity.getSharedPreferences("baidu_pay", 0);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("payId", id);
        edit.commit();
        // Blocks interstitials until afterPay clears it.
        isPaying = true;
    }

    private static void afterPay(Activity activity){
        SharedPreferences preferences = activity.getSharedPreferences("baidu_pay", 0);
        SharedPreferences.Editor edit = preferences.edit();
        // Removes both keys, so the "params" saved by startPay is dropped along with the payId.
        edit.remove("payId");
        edit.remove("params");
        edit.commit();
        isPaying = false;
    }

    private static void startPay(Activity activity, JSONObject params){
        SharedPreferences preferences = activity.getSharedPreferences("baidu_pay", 0);
        SharedPreferences.Editor edit = preferences.edit();
        // Stored under the same "baidu_pay" file that afterPay clears.
        edit.putString("params", params.toString());
        edit.commit();
    }

    public static void check_pay(final Activity activity, final String id, final PayOrder order, final MyListener listener){
        // Asks the platform for its supplemental order status. Only function_code 2010 counts as
        // success, and any other code reports failure with an empty message. The result depends
        // only on the platform reply, not on the id or order passed in.
        DKPlatform.getInstance().invokeSupplementDKOrderStatus(activity, new IDKSDKCallBack() {
            @Override
            public void onResponse(String resultInfo) {
                Log.d("GameMainActivity", resultInfo);
                try {
                    JSONObject res = new JSONObject(resultInfo);
                    if (res.getInt("function_code") == 2010) {
                        // These reads throw when a field is missing, so a 2010 reply without them
                        // skips onPaySuccess and only prints the exception.
                        res.getString("bd_order_id");
                        res.getString("bd_order_product_id");
                        res.getString("bd_order_price");
                        listener.onPaySuccess();
                    } else {
                        listener.onPayFailure("-1", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //****************************************************************************************************
    //*************************************     广告代码      **********************************************
    //****************************************************************************************************
    private static String mInterstitialAd_PosId;
    private static String mRewardVideoAd_PosId;
    private static String mBannerAd_PosId;
    /**
     * Checked only by initInterstitialAd, together with isPaying.
     */
    private static boolean isAdShow = false;

    public static void showBannerAd(final Activity activity, final AdPosition position) {
        // 在主线程执行
        _handler.post(new Runnable() {
            @Override
            public void run() {
                MyPay.bannerAd(activity, mBannerAd_PosId, position);
            }
        });
    }

    public static void hideBannerAd(Activity activity) {
        // 在主线程执行
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // Only hides the view and drops the reference; the next showBannerAd inflates and
                // adds a new one.
                if (mBannerContainer != null) {
                    mBannerContainer.setVisibility(View.GONE);
                    mBannerContainer = null;
                }
            }
        });
    }

    public static void showInterstitialAd(final Activity activity) {
        // 在主线程执行
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the slot id that init read from config, so it stays a no-op until that id
                // is set.
                MyPay.initInterstitialAd(activity, mInterstitialAd_PosId);
            }
        });
    }

    public static  void initInterstitialAd(final Activity activity){
        // Unlike showInterstitialAd, this overload runs on the caller's thread without posting to
        // the Handler.
        initInterstitialAd(activity,mInterstitialAd_PosId);
    }

    private static void initInterstitialAd(final Activity activity, final String pos_id) {
        Log.e("MyPay", "initInterstitialAd pos_id=" + pos_id + ", isPaying=" + isPaying + ", isAdShow=" + isAdShow);
        // Skips when there is no slot id, while a purchase is in progress, or while isAdShow is
        // set.
        if(TextUtils.isEmpty(pos_id) || isPaying || isAdShow) {
            return ;
        }
        ViewEntity viewEntity = new ViewEntity();
        viewEntity.setType(1);                      //类型1：插屏
        viewEntity.setDirection(1);
        // The slot id must be a decimal integer string; anything else throws
        // NumberFormatException, which nothing here catches.
        viewEntity.setSeatId(Integer.parseInt(pos_id));        //广告位id
        BrideTraAdSDK.getInstance().showBlockView(activity, viewEntity, new TimeOutListener() {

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
    private static void rewardVideoAd(final Activity activity, final String pos_id) {
        Log.e("MyPay", "rewardVideoAd pos_id=" + pos_id + ", isPaying=" + isPaying + ", isAdShow=" + isAdShow);
        // Only the slot id is checked here; isPaying and isAdShow are logged above but not tested.
        if(TextUtils.isEmpty(pos_id)) {
            return ;
        }
        ViewEntity viewEntity = new ViewEntity();  //激励视频
        viewEntity.setType(4);                     //type参数值为4,代表激励视频
        viewEntity.setDirection(1);
        viewEntity.setSeatId(Integer.parseInt(pos_id));       //广告位id

        // The video is cached first and shown from onReady. The same viewEntity is reused for the
        // show call, so it keeps the type, direction and slot set above.
        BrideTraAdSDK.getInstance().cacheVideo(activity, viewEntity, new CallBackListener() {
            @Override
            public void onReady() {
                Log.i("AD", "缓存成功");
                BrideTraAdSDK.getInstance().showVideoImmediate(activity, viewEntity);

            }

            @Override
            public void onComplete() {
                Log.i("AD", "视频播放完成,可以获取奖励");
            }

            @Override
            public void onClick(int type) {
                Log.i("AD", (type == 1 ? "关闭" : "点击广告"));
            }

            @Override
            public void onFailMsg(String s) {

            }
        });

    }

    private static View mBannerContainer;
    private static void bannerAd(final Activity activity, final String pos_id) {
        // A banner requested without a position goes to the top.
        bannerAd(activity, pos_id, AdPosition.TOP);
    }

    private static void bannerAd(final Activity activity, final String pos_id, final AdPosition position) {
        Log.e("MyPay", "bannerAd pos_id=" + pos_id + ", isPaying=" + isPaying + ", isAdShow=" + isAdShow);
        if(TextUtils.isEmpty(pos_id)) {
            return ;
        }
        // A previous banner is hidden and its reference dropped before a new one is inflated, so
        // the static field only ever points at the newest banner.
        if (mBannerContainer != null) {
            mBannerContainer.setVisibility(View.GONE);
            mBannerContainer = null;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout is found by name at runtime; a package without "_activity_banner" gets id 0,
        // and inflating that throws Resources.NotFoundException.
        mBannerContainer = inflater.inflate(activity.getResources().getIdentifier("_activity_banner", "layout", activity.getPackageName()), null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 0;
        // Any position other than TOP is placed at the bottom: BOTTOM gives Gravity.BOTTOM |
        // CENTER_HORIZONTAL.
        params.gravity = (position == AdPosition.TOP ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
        // Adds the banner on top of the existing content view instead of replacing it.
        activity.addContentView(mBannerContainer, params);
        // The ad goes into the "ad_banner_top" view inside the inflated layout, whichever position
        // was asked for.
        FrameLayout  container = mBannerContainer.findViewById(activity.getResources().getIdentifier("ad_banner_top", "id", activity.getPackageName()));
        ViewEntity viewEntity = new ViewEntity();
        viewEntity.setType(0);                      //参数值为0
        viewEntity.setPostion(2);
        viewEntity.setDirection(2);
        viewEntity.setSeatId(Integer.parseInt(pos_id));       //广告位id
        BrideTraAdSDK.getInstance().showBannerView(activity, viewEntity, container, new TimeOutListener() {
            @Override
            public void onSuccess(String bid) {

            }

            @Override
            public void onFailed(int ErrorCode) {
            }

            @Override
            public void onClick(int type) {
                // 关闭
                if(type == 1) {
                    Log.d("MyPay", "onAdClose");
                    // The static field is read when the close arrives, so it hides whichever
                    // banner is current at that moment.
                    mBannerContainer.setVisibility(View.GONE);
                    mBannerContainer = null;
                }
            }
        });
    }

    // 6.0权限申请
    private static void checkAndRequestPermissions(Activity activity) {
        if (ActivityCompat.checkSelfPermission( activity,Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission( activity,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission( activity,Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_CALENDAR);
        }
        if (ActivityCompat.checkSelfPermission( activity,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (mNeedRequestPMSList.size() != 0) {
            String[] temp = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(temp);
            ActivityCompat.requestPermissions(activity, temp, REQUEST_PERMISSIONS_CODE);
        }
    }

    private static boolean hasNecessaryPMSGranted(Activity activity) {
        // True only when both phone state and external storage are granted; calendar and location
        // are not part of this check.
        return ActivityCompat.checkSelfPermission( activity,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission( activity,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
