/*
 * Stand-in for the BrideTra ad SDK, which can't be had here. It serves every request with a plain
 * placeholder ad: a solid shape with a word on it. A tap on a shown placeholder closes it.
 */
package com.bridetra.alone.ssp;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridetra.alone.ssp.entity.ViewEntity;
import com.bridetra.alone.ssp.listener.CallBackListener;
import com.bridetra.alone.ssp.listener.InitListener;
import com.bridetra.alone.ssp.listener.TimeOutListener;

public class BrideTraAdSDK {
    private static final String TAG = "BrideTraAdSDK";
    /** The failure code for a seat id of 0 or less. */
    private static final int NO_SEAT = -1;
    private static final int FILL = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final BrideTraAdSDK INSTANCE = new BrideTraAdSDK();

    private View splash;
    private View banner;
    private View block;
    private ViewEntity video;
    private CallBackListener videoListener;

    public static BrideTraAdSDK getInstance() {
        return INSTANCE;
    }

    public void initApplication(Application application) {
        Log.i(TAG, "initApplication " + application.getPackageName());
    }

    public void setOnline(boolean online, Application application) {
        Log.i(TAG, "setOnline " + online);
    }

    public void init(Activity activity, InitListener listener) {
        listener.onBack(0, "success");
    }

    public void showSplashScreenView(Activity activity, ViewEntity entity, ViewGroup container, TimeOutListener listener) {
        splash = show(activity, entity, container, listener, "开屏广告", Color.rgb(30, 90, 160), FILL);
    }

    public void showBannerView(Activity activity, ViewEntity entity, FrameLayout container, TimeOutListener listener) {
        banner = show(activity, entity, container, listener, "横幅广告", Color.rgb(40, 130, 60), 150);
    }

    public void showBlockView(Activity activity, ViewEntity entity, TimeOutListener listener) {
        block = show(activity, entity, null, listener, "插屏广告", Color.rgb(150, 50, 120), FILL);
    }

    public void cacheVideo(Activity activity, ViewEntity entity, CallBackListener listener) {
        if (entity.getSeatId() <= 0) {
            listener.onFailMsg("no seat " + entity.getSeatId());
            return;
        }
        video = entity;
        videoListener = listener;
        listener.onReady();
    }

    /** Plays the cached video at once: it completes, then closes. */
    public void showVideoImmediate(Activity activity, ViewEntity entity) {
        if (entity == null || entity != video) {
            return;
        }
        CallBackListener listener = videoListener;
        onDestoryVideo();
        listener.onComplete();
        listener.onClick(1);
    }

    public void onDestorySplash() {
        splash = remove(splash);
    }

    public void onDestoryBanner() {
        banner = remove(banner);
    }

    public void onDestoryBlock() {
        block = remove(block);
    }

    public void onDestoryVideo() {
        video = null;
        videoListener = null;
    }

    /** Shows a placeholder in the container, or over the activity's content when it has none. */
    private View show(Activity activity, ViewEntity entity, ViewGroup container, final TimeOutListener listener,
                      String word, int colour, int height) {
        if (entity.getSeatId() <= 0) {
            listener.onFailed(NO_SEAT);
            return null;
        }
        TextView ad = new TextView(activity);
        ad.setText(word);
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(24);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(colour);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove(view);
                listener.onClick(1);
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(FILL, height);
        if (container != null) {
            container.addView(ad, params);
        } else {
            activity.addContentView(ad, params);
        }
        listener.onSuccess(String.valueOf(entity.getSeatId()));
        return ad;
    }

    private static View remove(View ad) {
        if (ad != null && ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
        return null;
    }
}
