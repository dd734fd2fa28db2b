/*
 * Launch screen that may show a splash ad and then opens the game activity named by the
 * "g_class_name" string resource. onCreate builds the layout and reads the splash slot id from the
 * same "config.ability.fee" config, then checks runtime permissions on API 23 and up before
 * initSDK starts the ad SDK. When the init succeeds and a slot id exists, the splash is shown into
 * the container after 500 ms. An ad failure, an init failure or a missing id goes straight to the
 * game class. canJump and isBackGround, driven by the lifecycle callbacks and next(), hold the
 * jump after the ad closes until the activity is in the foreground, and the back key is swallowed.
 */
package com.cylaza.pay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import java.util.List;

import org.json.JSONObject;

public class SplashActivity extends Activity {

    /*********************
     多酷闪屏部分
     *******************/
    private FrameLayout container;
    /**
     * Fully qualified class name handed to Class.forName at every jump to the game.
     */
    private String CLAZZ;
    private String SPLASH_ID;
    private String SPLASH_TITLE;

    private String SPLASH_DESC;
    /**
     * A latch shared by next() and the lifecycle callbacks: it is cleared in onPause and set in
     * onResume and onStop. next() only jumps when it is already true, and otherwise just sets it.
     */
    public boolean canJump = false;
    /**
     * Set in onStop and cleared in onResume, so next() does not start the game while the activity
     * is not visible.
     */
    public boolean isBackGround = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 代码布局
        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        // Must come before setContentView below, because requesting a window feature after content
        // is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(parent);

        // A missing "g_class_name" resource resolves to id 0, and getString then throws, which
        // nothing here catches.
        CLAZZ = this.getString(this.getResources().getIdentifier("g_class_name","string", this.getPackageName()));

        try {
            JSONObject caps = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
            // On any parse failure SPLASH_ID stays null, and initSDK then skips the splash and
            // opens the game.
            if(caps != null && caps.getJSONObject("baidu") != null) {
                // 闪屏广告位id
                SPLASH_ID = caps.getJSONObject("baidu").optString("splash_posid", "");
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

		// Runtime permission requests only exist from API 23; older versions start the SDK at
		// once.
		if (Build.VERSION.SDK_INT >= 23) {
            checkAndRequestPermission();
        } else {
            initSDK();
        }

        // The container is only used by the splash request, which runs from a delayed runnable.
        container = new FrameLayout(this);
        // Zero height with weight 1 lets the container fill all the vertical space left in the
        // parent.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        param.weight = 1;

        parent.addView(container, param);
    }

    @SuppressLint("NewApi")
    private void checkAndRequestPermission() {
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
        if (lackedPermission.size() == 0) {
            initSDK();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty result array counts as all granted, because the loop finds no denial.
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
        // A different request code or any denied permission shows a toast, opens this app's
        // settings page and finishes, so the SDK is never started on this launch.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            initSDK();
        } else {
            Log.i("ad_", "闪屏错误 ： "+permissions);
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    private void initSDK() {
        BrideTraAdSDK.getInstance().init(this, new InitListener() {
            @Override
            public void onBack(int code, String desc) {
                // Any code other than 0, or no splash slot id, skips the splash ad and goes
                // straight to the game class.
                if (code == 0 && !TextUtils.isEmpty(SPLASH_ID)){
                    // The 500 ms delay is the only pause before the splash request; a nonzero code
                    // or an empty slot id skips the splash entirely.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getSplashScreenView();
                        }
                    },500);
                }else{
                    try {
                        // If the class is not found, the exception is printed and the activity
                        // still finishes, so the user is left without a screen from this app.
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

    public void getSplashScreenView(){
        ViewEntity viewEntity = new ViewEntity();
        viewEntity.setType(2);                                     //参数值为2
        viewEntity.setDirection(1);
        // The caller checks only that SPLASH_ID is not empty; a non-numeric id throws
        // NumberFormatException here.
        viewEntity.setSeatId(Integer.parseInt(SPLASH_ID));                //广告位id

        BrideTraAdSDK.getInstance().showSplashScreenView(this, viewEntity, container, new TimeOutListener() {
            @Override
            public void onSuccess(String bid) {
            }

            @Override
            public void onFailed(int code) {
                Log.i("ad_","闪屏错误 ： "+code);

                try {
                    Intent intent = new Intent(SplashActivity.this, Class.forName(CLAZZ));
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClick(int type) {

                Log.i("ad_","闪屏关闭回调 ： "+type);

                SplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 跳转首页
                            if(type == 1){
                                next();
                            }else if(type == 2){
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }



    private void next() {

        Log.i("ad_","闪屏关闭回调是否跳转 ： "+canJump);

        // When the ad closes while the activity is resumed, onResume has already set canJump, so
        // this call jumps. Closing while paused but not stopped only sets the latch, and the next
        // onResume jumps. After onStop the latch is true but isBackGround blocks the jump until
        // onResume calls next() again.
        if (canJump) {
            if(!isBackGround) {
                try {
                    startActivity(new Intent(this, Class.forName(CLAZZ)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                finish();
            }
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set together with isBackGround so that onResume calls next() once the activity is
        // visible again.
        canJump = true;
        isBackGround = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isBackGround = false;
        // A true latch at this point means next() was already called, or the activity was stopped,
        // so onResume does the jump; the latch is then re-armed for a later close callback.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that a close callback while paused only arms the latch and lets onResume do
        // the jump.
        canJump = false;
    }

    @Override
    protected void onDestroy() {
        // Releases the splash ad before the activity is torn down.
        BrideTraAdSDK.getInstance().onDestorySplash();
        super.onDestroy();
    }



    /*********************
     通用部分
     *******************/

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // The back key is consumed, so the user cannot leave the splash with it; all other
            // keys take the default handling.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
