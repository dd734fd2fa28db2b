/*
 * The layout is built in code, then the splash seat id is read from the proxy's JSON config, and
 * runtime permissions are checked on Android M and later before the BrideTra SDK is initialised. A
 * successful init posts the splash ad 500 ms later into container. Every exit path leaves through
 * the class named in CLAZZ. The fields canJump and isBackGround are shared by the lifecycle
 * callbacks and the ad close callback, so the activity moves on only once the ad has closed and
 * the screen is in the foreground.
 */
package com.cylaza.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bridetra.alone.ssp.BrideTraAdSDK;
import com.bridetra.alone.ssp.entity.ViewEntity;
import com.bridetra.alone.ssp.listener.InitListener;
import com.bridetra.alone.ssp.listener.TimeOutListener;
import com.myapp.sdkproxy.SdkProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Splash screen. It reads the ad seat id, gets runtime permissions, initialises the BrideTra ad SDK
 * and shows the splash ad in container. It then starts the activity named by g_class_name and
 * finishes.
 */
public class SplashActivity extends Activity {

    // 创建ViewGroup用来承载多酷SDK的广告
    private FrameLayout container;
    //用于获取开屏广告是否跳转
    public boolean canJump = false;
    //用于获取当前Activity是否在后台
    public boolean isBackGround = false;
    /**
     * Stays null if the config lookup fails; initSDK treats null and empty alike and skips the ad.
     */
    private String SPLASH_ID; // 开屏（闪屏）广告id
    private String CLAZZ, SPLASH_TITLE, SPLASH_DESC;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 设置全屏，满屏幕
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(layout);
        // The string resource is resolved by name at runtime, so the target activity class comes
        // from the hosting app's resources.
        CLAZZ = getString(getResources().getIdentifier("g_class_name", "string", getPackageName()));
        try {
            // Expects a JSON object with a "baidu" object holding splash_posid; a missing key or
            // bad JSON throws into the catch and leaves SPLASH_ID unset.
            String abilityInfo = SdkProxy.getAppInfo(".", "config.ability.fee");
            JSONObject obj = new JSONObject(abilityInfo);
            if (obj != null && obj.getJSONObject("baidu") != null) {
                SPLASH_ID = obj.getJSONObject("baidu").optString("splash_posid", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            initSDK();
        }
        // Created after the permission check, but the ad itself is shown from a delayed Handler
        // post that cannot run before onCreate returns, so container is assigned by then.
        container = new FrameLayout(this);
        // Zero height with weight 1 makes the container take all remaining vertical space.
        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        parm.weight = 1;
        layout.addView(container, parm);
    }

    @SuppressLint("NewApi")
    private void checkAndRequestPermission() {
        // Only permissions not yet granted are collected, so a second launch with all three
        // granted goes straight to initSDK.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 如果需要的权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            initSDK();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 must match the check in onRequestPermissionsResult, or the result
            // falls into the denial branch.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false on the first denial, e.g. {GRANTED, DENIED} gives false; an empty array gives
     * true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code or any denial opens the app's settings page and finishes without
        // starting CLAZZ.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            initSDK();
        } else {
            Log.i("ad_", "闪屏错误 ： " + Arrays.toString(permissions));
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    private void initSDK() {
        // Without a seat id no SDK init happens; the user goes straight to the target activity.
        if (TextUtils.isEmpty(SPLASH_ID)) {
            Log.i("ad_", "闪屏错误 ： splash_id is null");
            jump();
            return;
        }
        //多酷SDK初始化
        BrideTraAdSDK.getInstance().init(this, new InitListener() {
            @Override
            public void onBack(int code, String message) {
                // 0成功
                if (code == 0) {
                    // 延时展示闪屏广告
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //多酷开屏广告展示
                            getSplashScreenView();
                        }
                    }, 500);

                } else {
                    //sdk失败，不展示广告，直接进入主页面
                    try {
                        // Same effect as jump(): a failed class lookup is printed, and the
                        // activity still finishes.
                        Intent intent = new Intent(SplashActivity.this, Class.forName(CLAZZ));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }
        });
    }

    /**
     * The seat id must be a decimal integer string; otherwise Integer.parseInt throws before the
     * SDK call.
     */
    public void getSplashScreenView() {
        ViewEntity viewEntity = new ViewEntity();
        viewEntity.setType(2);
        viewEntity.setDirection(1);
        viewEntity.setSeatId(Integer.parseInt(SPLASH_ID));
        //调用多酷SDK的广告加载类加载闪屏广告
        BrideTraAdSDK.getInstance().showSplashScreenView(this, viewEntity, container, new TimeOutListener() {
            @Override
            public void onSuccess(String bid) {

            }

            @Override
            public void onFailed(int code) {
                //code为失败的code码
                Log.i("ad_", "闪屏错误 ： " + code);
                try {
                    jump();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClick(int type) {
                Log.i("ad_", "闪屏关闭回调 ： " + type);
                // Posted to the UI thread so next() reads and writes the flags on the same thread
                // as the lifecycle callbacks; type 1 moves on and type 2 is ignored.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (type == 1) {
                                next();
                            } else if (type == 2) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Two-step handshake: the first call only arms canJump, and a later call jumps if the activity
     * is in front. For example, if the ad closes while stopped, onStop has set isBackGround, so
     * nothing happens; the next onResume clears it and calls next(), which jumps.
     */
    private void next() {
        Log.i("ad_", "闪屏关闭回调是否跳转 ： " + canJump);
        if (canJump) {
            if (!isBackGround) {
                jump();
            }
        } else {
            canJump = true;
        }
    }

    /**
     * finish() runs even if the class lookup fails, so the splash never stays on screen.
     */
    private void jump() {
        try {
            startActivity(new Intent(this, Class.forName(CLAZZ)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Arms the jump so that returning to the foreground goes straight on, with isBackGround
        // blocking it meanwhile.
        canJump = true;
        isBackGround = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isBackGround = false;
        if (canJump) {
            next();
        }
        // After the first resume canJump is true, so an ad close while in front jumps at once.
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause without stop, such as a covering dialog, disarms the jump; next() then re-arms
        // it, and the following onResume completes it.
        canJump = false;
    }

    @Override
    protected void onDestroy() {
        // The splash ad is released before the activity's own teardown.
        BrideTraAdSDK.getInstance().onDestorySplash();
        super.onDestroy();
    }

    /**
     * 闪屏时屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key keeps the user from leaving while the splash is shown.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
