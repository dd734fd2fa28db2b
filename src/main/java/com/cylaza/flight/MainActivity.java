/*
 * Hosts the game on Android and connects it to a payment and channel SDK and to a PlayFab session.
 * onCreate assigns the shared screen manager and the static activity, starts GameMain, initialises
 * the SDK and copies channel flags into GameMain, then loads server config once login succeeds.
 * startPay opens a PlayFab purchase alongside an SDK payment and stores the PlayFab order id per
 * pay index, so a successful SDK payment can confirm it. The pending payment stays in the last_pay
 * preferences until a result clears it, and checkPendingPay re-checks it later. The static methods
 * all rely on activity having been set.
 */
package com.cylaza.flight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.cylaza.exchange.ExchangeCallback;
import com.cylaza.exchange.ExchangeManager;
import com.cylaza.flight.framework.core.GameHelper;
import com.cylaza.flight.framework.core.GameSettings;
import com.cylaza.flight.framework.core.ResultPanel;
import com.cylaza.flight.game.data.PlayerData;
import com.cylaza.flight.game.data.UpgradeManager;
import com.cylaza.playfab.PlayFabSessionManager;
import com.cylaza.playfab.PlayFabSessionManager.LoginCallback;
import com.cylaza.playfab.PlayFabSessionManager.PurchaseCallback;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.SdkProxy;

import java.io.InputStream;

import org.json.JSONObject;

public class MainActivity extends AndroidApplication{
	public final String channelId = "";
	public final String extraTag = "";

	/**
	 * Maps message codes to UI actions. Code 1 runs noop and, having no break, continues into the
	 * about dialog like codes 0 and 3. Any other code reaches only the base handler.
	 */
	private static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what){
			case 1:
				MainActivity.noop();
			case 0:
			case 3:
				MainActivity.showAboutDialog();
				break;
			case 2:
				MainActivity.showSendDialog();
				break;
			case 4:
				MainActivity.showExitDialog();
				break;
			case 5:
				MainActivity.showStatusToast();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**Activity对象*/
	public static MainActivity activity;

	/**第一次运行*/
	private static boolean firstResume	= true;
	/**支付方式*/
	private static int payChannel		= -1;
	/**正在支付*/
	private static boolean paying = false;
	/**支付开始时间*/
	private static long payStartTime = 0;
	/**提示消息*/
	private static Toast toast;
	/**重新启动*/
	static boolean restarting = false;
	
    /**
     * Bound to the looper of the thread that constructs the activity. startPay posts its work
     * here, so it can be called from the game thread.
     */
    private Handler mainHandler = new Handler();
    
	/**
	 * 发送消息
	 */
	public static void postMessage(int what){
		// Lets any thread request a dialog or toast by code; the handler above lists the codes.
		handler.sendMessage(handler.obtainMessage(what));
	}
	
	/**
	 * 开始支付
	 */
	public static void startPay(final int feeIndex, final int payIndex){
	    // 3秒内不重复发起支付
	    if (paying && System.currentTimeMillis() - payStartTime < 3000){
	        // For example, a second call 1200 ms after the first is dropped while paying is true.
	        // At 3500 ms the call goes ahead even if the first payment has not returned.
	        return;
	    }
        // The flags are set before posting, so a repeat call made before the Runnable runs is
        // already blocked.
        paying = true;
        payStartTime = System.currentTimeMillis();
        activity.mainHandler.post(new Runnable(){
            @Override
            public void run(){
                // Runs in parallel with the SDK payment below. The order id is saved under
                // order_id_ plus payIndex in PLAY_FAB so onPaySuccess can confirm it. An error
                // blanks that entry, so success then skips confirmation.
                PlayFabSessionManager.getInstance().startPurchase("SKU_" + SdkProxy.getPayPoint(String.valueOf(payIndex)).getCode(), new PurchaseCallback() {
                    @Override
                    public void onError() {
                        SharedPreferences.Editor editor = activity.getSharedPreferences("PLAY_FAB", 0).edit();
                        editor.putString("order_id_" + payIndex, "");
                        editor.commit();
                    }

                    @Override
                    public void onOrderId(String orderId) {
                        SharedPreferences.Editor editor = activity.getSharedPreferences("PLAY_FAB", 0).edit();
                        editor.putString("order_id_" + payIndex, orderId);
                        editor.commit();
                        PlayFabSessionManager.getInstance().payForPurchase(orderId);
                    }
                });
                // 发起请求
                savePayState(feeIndex, payIndex);
                GameHelper.onPayStart();
                
                SdkProxy.pay(activity, String.valueOf(payIndex), new OnPayListener(){
                    @Override
                    public void onPayCanceled(){
                        // Cancel and failure both clear the persisted state, which also resets
                        // paying, so a new payment can start at once.
                        clearPayState(feeIndex, payIndex);
                        GameHelper.onPayFailed();
                    }

                    @Override
                    public void onPayFailure(int code, String msg){
                        clearPayState(feeIndex, payIndex);
                        GameHelper.onPayFailed();
                    }

                    @Override
                    public void onPaySuccess(){
                        paying = false;
                        clearPayState(feeIndex, payIndex);
                        
                        SharedPreferences sharedPreferences = activity.getSharedPreferences("PLAY_FAB", 0);
                        // This is empty when PlayFab returned no order id or reported an error; in
                        // that case only GameHelper.onPaySuccess runs.
                        final String orderId = sharedPreferences.getString("order_id_" + payIndex, "");
                        
                        if (!TextUtils.isEmpty(orderId)) {
                            PlayFabSessionManager.getInstance().confirmPurchase(orderId);
                        }
                        GameHelper.onPaySuccess();
                    }
                });
            }
        });
        
	}

	/**
	 * 保存礼包领取状态
	 */
	static void setChannelGift(Context ctx, boolean clear){
		// Stores the given value as is. Passing true marks the gift as claimed, which makes
		// isChannelGiftEnabled return false from then on.
		SharedPreferences.Editor editor = ctx.getSharedPreferences("_PREFS_CHANNEL_GIFT", Activity.MODE_PRIVATE).edit();
		editor.putBoolean("_channel_gift", clear);
		editor.commit();
	}
	
	/**
	 * 显示Toast
	 */
	public static void showToast(String text) {
		// Posts to the UI thread, so game-thread code and SDK callbacks such as the exchange
		// errors can call it.
		activity.runOnUiThread(new Runnable(){
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}});
	}
	
	/**
	 * 是否获得礼包
	 */
	static boolean isChannelGift(Context ctx){
		SharedPreferences prefs = ctx.getSharedPreferences("_PREFS_CHANNEL_GIFT", Activity.MODE_PRIVATE);
		return prefs.getBoolean("_channel_gift", false);
	}
	
	/**
	 * 保存支付状态
	 */
	private static void savePayState(int feeIndex, int payIndex){
        // feeIndex is written under the key payIndex and payIndex under payId. checkPendingPay
        // reads them back with the same crossed pairing, so both places must change together. The
        // presence of payId marks a payment as pending.
        paying = true;
		payStartTime = System.currentTimeMillis();
		SharedPreferences prefs = activity.getSharedPreferences("last_pay", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("payIndex", feeIndex);
		editor.putInt("payId", payIndex);
		editor.commit();
		
	}

	/**
	 * 清除支付状态
	 */
	private static void clearPayState(int feeIndex, int payIndex){
        // Removing payId is what ends the pending state that checkPendingPay looks for.
        paying = false;
		SharedPreferences prefs = activity.getSharedPreferences("last_pay", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("payId");
		editor.remove("payIndex");
		editor.commit();
	}
	
	/**
	 * 显示提示消息
	 */
	public static void showStatusToast() {
		// The previous toast is cancelled first, so repeated status messages replace each other
		// instead of queuing.
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	
		// Text and duration come from MainScreenManager.tipText and tipDuration, which are read at
		// the moment code 5 is handled.
		toast = Toast.makeText(activity, MainScreenManager.tipText, MainScreenManager.tipDuration);
		toast.show();
	}

	/**
	 * 显示关于对话框
	 */
	public static void showAboutDialog() {
		// 创建一个构造器对象
		AlertDialog.Builder build = new AlertDialog.Builder(activity);
		build.setMessage("游戏名称：飞机大战\n游戏类型：飞行射击类\n客服QQ：123456789\n客服电话：4000000000\n客服邮箱：service@support.example"); // 设置消息内容
		build.setTitle("关于"); // 设置标题
		build.setNegativeButton("确定", new DialogInterface.OnClickListener() { // 设置按钮和事件
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();// 让当前的dialog消失
			}
		});
		build.create(); // 创建一个对话框对象
		build.show(); // 显示对话框
	}

	/**
	 * 显示退出对话框
	 */
	public static void showExitDialog() {
		// Exit confirmation is left to the SDK. Confirming ends the libGDX app; cancelling leaves
		// it running.
		SdkProxy.onExit(activity, new OnExitListener(){
			@Override
			public void onExitConfirm(){
				Gdx.app.exit();
			}

			@Override
			public void onExitCancel(){
			}
		});
	}

	/**
	 * 是否允许显示礼包对话框
	 */
	static boolean isChannelGiftEnabled(){
		// Once the gift is claimed this returns false without asking the SDK. Before that, it is
		// true only when the isChannelGift app info equals y, ignoring case.
		if(!isChannelGift(activity)){
			return "y".equalsIgnoreCase(SdkProxy.getAppInfo(".", "isChannelGift"));
		}else{
			return false;
		}
	}
	
	/**
	 * 显示礼包对话框
	 */
	static void showGiftDialog(){
		if (isChannelGiftEnabled()){
			activity.runOnUiThread(new Runnable(){
				public void run(){
					try{
						final DisplayMetrics dm = new DisplayMetrics();
						activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
						// Scales a 426x483 image from a design 480 units wide. For example, a
						// display 1080 pixels wide gives a scale of 2.25 and 958x1086 pixels after
						// truncation.
						final float fScale =  dm.widthPixels / 480.0f;
						final int iWidth = (int)(426 * fScale);
						final int iHeight = (int)(483 * fScale);
						
						final ImageView imageView = new ImageView(activity);
						final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(iWidth, iHeight);
						imageView.setLayoutParams(layoutParams);
						imageView.setBackgroundColor(0x00000000);
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						// Any failure in this block, such as a missing asset, is caught below, and
						// no dialog appears.
						final InputStream giftImage = activity.getAssets().open("texture/default.png");
						imageView.setImageBitmap(BitmapFactory.decodeStream(giftImage));
						giftImage.close();
						
						final Dialog dialog = new Dialog(activity);
						WindowManager.LayoutParams params = new WindowManager.LayoutParams();
						params.width = iWidth;
						params.height = iHeight;
						dialog.getWindow().setAttributes(params);
						// Back presses and outside taps cannot close the dialog, so the only way
						// to close it is to tap the image, which grants the gift.
						dialog.setCancelable(false);
						dialog.setCanceledOnTouchOutside(false);
						
						// Called before setContentView, because Android requires window features
						// to be requested before content is added.
						dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
						
						params.gravity = Gravity.CENTER;
						dialog.setContentView(imageView, params);
						imageView.setOnClickListener(new View.OnClickListener(){
							public void onClick(View v){
								dialog.dismiss();
								Toast.makeText(activity, "恭喜获得特权礼包！", Toast.LENGTH_SHORT).show();
								// Marks the gift as claimed before granting 20000 coins, 2 bombs
								// and 2 shields, then refreshes the result panel.
								setChannelGift(activity, true);
								PlayerData.addCoins(20000);
							    PlayerData.setBombs(PlayerData.getBombs() + 2);
							    PlayerData.setShields(PlayerData.getShields() + 2);
							    
							    ResultPanel.update(0, null);
							}
						});
						dialog.show();
					}
					catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 执行空操作
	 */
	public static void noop(){
	}
	/**
	 * 发送
	 */
	public static void showSendDialog(){
		// 创建一个构造器对象
		AlertDialog.Builder build = new AlertDialog.Builder(activity);
		build.setMessage("确定发送？"); // 设置消息内容
		build.setTitle("发送框"); // 设置标题
		build.setPositiveButton("确定", new DialogInterface.OnClickListener() { // 设置按钮和事件
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.e("sendMessage", "bbb=" );
				// Only the confirm button notifies the game; the back button just closes the
				// dialog.
				GameHelper.onSendConfirmed();
				dialog.dismiss();// 让当前的dialog消失
			}
		});
		build.setNegativeButton("返回", new DialogInterface.OnClickListener() { // 设置按钮和事件
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		build.create(); // 创建一个对话框对象
		build.show(); // 显示对话框
	}
	/**
	 * 检查未提交的支付记录
	 */
	public static void checkPendingPay(){
		SharedPreferences prefs = activity.getSharedPreferences("last_pay", 0);
		// A payment is pending only while payId is present. The fee index is handed to GameHelper
		// before the SDK is asked for the outcome.
		if (prefs.contains("payId")){
			final int payIndex = prefs.getInt("payId", -1);
			final int feeIndex = prefs.getInt("payIndex", -1);
			GameHelper.setPayIndex(feeIndex);
			GameHelper.onPayCheck();
			Log.e("MainActivity", "checkPay: " + payIndex + " " + feeIndex);
			// 发起请求
			SdkProxy.check_pay(activity, String.valueOf(payIndex), new OnPayListener(){
				@Override
				public void onPayCanceled(){
					clearPayState(feeIndex, payIndex);
					GameHelper.onPayFailed();
				}

				@Override
				public void onPayFailure(int code, String msg){
					clearPayState(feeIndex, payIndex);
					GameHelper.onPayFailed();
				}

				@Override
				public void onPaySuccess(){
					clearPayState(feeIndex, payIndex);

					SharedPreferences sharedPreferences = activity.getSharedPreferences("PLAY_FAB", 0);
                    final String orderId = sharedPreferences.getString("order_id_" + payIndex, "");
                    
                    if (!TextUtils.isEmpty(orderId)) {
                        PlayFabSessionManager.getInstance().confirmPurchase(orderId);
                    }
					
					GameHelper.onPaySuccess();
				}
			});
		}
	}

    public static void redeemCode() {
        // Cancel does nothing, and an error is shown as a toast with the returned cause.
        ExchangeManager.startExchange(MainActivity.activity, new ExchangeCallback() {
            @Override
            public void onCancel() {
                
            }

            @Override
            public void onError(String cause) {
                showToast(cause);
            }

            @Override
            public void onSuccess(JSONObject award) {
                String name = "";
                String desc = "";
                int bomb = 0;
                int shield = 0;
                int diamond = 0;
                int life = 0;
                int boss = 0;
                int[] levelups = new int[6];
                int[] planes = new int[3];
                
                // name and desc use getString, which throws when the key is missing. Because name
                // is read first, a missing name leaves every amount at 0, yet the success toast
                // still shows with an empty name.
                try {
                    name = award.getString("name");
                    desc = award.getString("desc");
                    diamond = award.getJSONObject("award").optInt("diamond", 0);
                    bomb = award.getJSONObject("award").optInt("bomb", 0);
                    shield = award.getJSONObject("award").optInt("shield", 0);
                    life = award.getJSONObject("award").optInt("life", 0);
                    boss = award.getJSONObject("award").optInt("boss", 0);
                    for (int i = 0; i < 6; i++) {
                        // Keys upgrade1 to upgrade6 map to upgrade slots 0 to 5, and keys plane2
                        // to plane4 map to array indexes 0 to 2.
                        levelups[i] = award.getJSONObject("award").optInt("upgrade" + (i + 1), 0);
                    }
                    for (int i = 0; i < 3; i++) {
                        planes[i] = award.getJSONObject("award").optInt("plane" + (i + 2), 0);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                
                showToast("兑换" + name + "成功！恭喜获得" + desc + "。");
                
                if (bomb > 0) {
                    PlayerData.setBombs(PlayerData.getBombs() + bomb);
                }
                if (shield > 0) {
                    PlayerData.setShields(PlayerData.getShields() + shield);
                }
                if (diamond > 0) {
                    PlayerData.setDiamonds(PlayerData.getDiamonds() + diamond);
                }
                if (life > 0) {
                    PlayerData.setLives(PlayerData.getLives() + life);
                }
                if (boss > 0) {
                    // Any positive boss amount grants reward code 0 once, whatever the amount.
                    GameHelper.grantReward(0);
                }
                for (int i = 0; i < 6; i++) {
                    // Any positive amount upgrades the slot once. For example, upgrade3 = 5 still
                    // calls UpgradeManager.get(2).upgrade() a single time.
                    if (levelups[i] > 0) {
                        UpgradeManager.get(i).upgrade();
                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (planes[i] > 0) {
                        int plane = 0;
                        // plane2, plane3 and plane4 are granted as reward codes 21, 19 and 1, one
                        // grant each.
                        if (i == 0) {
                            plane = 21;
                        } else if (i == 1) {
                            plane = 19;
                        } else if (i == 2) {
                            plane = 1;
                        } else {
                            continue;
                        }
                        GameHelper.grantReward(plane);
                    }
                }
                
                // The panel is refreshed and player data saved once, after all grants.
                ResultPanel.update(0, null);
                PlayerData.save();
            }
        });
    }
    private void initPayChannel(){
        // payChannel is set to 0, the value defaultChannel returns.
        payChannel = defaultChannel();
    }
    
    private int defaultChannel(){
        return 0;
    }
    
    private void initConfig(){
        initPayChannel();
    }
    
    private void loadGameConfig() {
        try {
            // Called from the whenLoggedIn success callback in onCreate. When present, the config
            // overrides pushGiftEnabled and pushVipEnabled from loadAppInfo and sets probability
            // (default 100) and showUid. Invalid JSON throws before any assignment, so the earlier
            // values remain.
            String json = PlayFabSessionManager.getInstance().getTitleData("game_config");
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                GameMain.pushGiftEnabled = jsonObject.optInt("isPushGift", 0) > 0;
                GameMain.pushVipEnabled = jsonObject.optInt("isPushVip", 0) > 0;
                GameMain.probability = jsonObject.optInt("probability", 100);
                GameMain.showUid = jsonObject.optInt("isShowUID", 0) > 0;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 加载游戏信息配置
     */
    private synchronized void loadAppInfo(){
        // Each flag is true only when the SDK app info value equals y, ignoring case.
        GameMain.aaEnabled = "y".equalsIgnoreCase(SdkProxy.getAppInfo(".", "isAA"));
        GameMain.aa2Enabled = "y".equalsIgnoreCase(SdkProxy.getAppInfo(".", "isAA2"));
        GameMain.pushGiftEnabled = "y".equalsIgnoreCase(SdkProxy.getAppInfo(".", "isPushGift"));
        GameMain.pauseBuyEnabled = "y".equalsIgnoreCase(SdkProxy.getAppInfo(".", "isPauseBuy"));
        GameMain.pushVipEnabled = "y".equalsIgnoreCase(SdkProxy.getAppInfo(".", "isPushVip"));
        GameMain.exchangeEnabled = "y".equalsIgnoreCase(SdkProxy.getAppInfo(".", "exchange"));
        GameMain.newGiftEnabled = "y".equalsIgnoreCase(SdkProxy.getAppInfo(".", "isNewGift"));
        // Because && binds tighter than ||, provider egame alone sets the flag. A provider
        // containing 3in1 or 4in1 also needs the operator name to contain the given string. The
        // flag is never reset to false here.
        if(SdkProxy.getAppInfo(".", "provider").equals("egame")
                || (SdkProxy.getAppInfo(".", "provider").contains("3in1")
                        || SdkProxy.getAppInfo(".", "provider").contains("4in1"))
                && SdkProxy.getOperatorName().contains("电信")){
            GameMain.telecomProvider = true;
        }
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		SdkProxy.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Left empty so the inherited back handling does not run.
	 */
	@Override
	public void onBackPressed(){
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		// When restarting is set, the activity relaunches the app's launch intent and ends the
		// process instead of starting the game.
		if (restarting){
			restarting = false;
			startActivity(getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName()));
			System.exit(0);
			return;
		}
		super.onCreate(savedInstanceState);
		// Must come before initialize, because GameMain.create sets up the viewport by calling
		// setMode, load and start on this manager.
		GameMain.screenManager = new MainScreenManager();
		GameSettings.enabled = true;
		final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useWakelock = true;

		// Set before the game starts, because startPay, showToast and the dialog methods all go
		// through this reference.
		MainActivity.activity = this;
		initialize(new GameMain(), config);
		
		initConfig();
		SdkProxy.setLogger(true);
		SdkProxy.init(activity);
		SdkProxy.onCreate(activity);

		GameSettings.setMode(3);
		// Runs after SDK init and onCreate and reads the channel flags from the SDK's app info.
		loadAppInfo();
		
        // Server config is loaded only after a successful login; on failure the flags from
        // loadAppInfo stay in place.
        PlayFabSessionManager.getInstance().whenLoggedIn(new LoginCallback() {
            @Override
            public void onSuccess() {
                loadGameConfig();
            }
            
            @Override
            public void onFailure() {
                
            }
        });
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		SdkProxy.onDestroy();
		// Ends the process after SDK cleanup, so static state such as firstResume and paying
		// starts fresh on the next launch.
		System.exit(0);
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		SdkProxy.onNewIntent(intent);
	}

	@Override
	protected void onPause(){
		super.onPause();
		SdkProxy.onPause(activity);
		// Pauses the screen manager only once a scene code has been set; at startup nextScene is
		// -1.
		if (GameMain.nextScene >= 0){
			GameMain.screenManager.pause();
		}
	}

	@Override
	protected void onRestart(){
		super.onRestart();
		SdkProxy.onRestart();
	}

	@Override
	protected void onResume(){
		// The first resume is the launch itself, so GameHelper.onResume is skipped then and called
		// on each later return to the foreground.
		if (!firstResume){
			GameHelper.onResume();
		}
		firstResume = false;
		super.onResume();
		SdkProxy.onResume(activity);
	}

	@Override
	protected void onStop(){
		super.onStop();
		SdkProxy.onStop();
	}
}
