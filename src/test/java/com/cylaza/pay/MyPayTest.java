/*
 * Checks the older pay glue. MyPay's pay, check_pay and onExit calls must report to a MyListener
 * in that order. This package's SplashActivity must start MainActivity after its splash ad is
 * tapped, or at once when the config is empty.
 */
package com.cylaza.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cylaza.AppTest;
import com.cylaza.flight.MainActivity;
import com.myapp.sdkproxy.SdkProxy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The older glue, kept beside com.cylaza.sdk, works when called. */
public class MyPayTest extends AppTest {

    @Test
    public void payCheckAndExitAnswerTheListener() {
        MainActivity activity = startGame();
        // Each answer is kept as text, so one string comparison checks both the answers and their
        // order.
        final List<String> answers = new ArrayList<String>();
        MyListener listener = new MyListener() {
            @Override
            public void onExitConfirm() {
                answers.add("exit");
            }

            @Override
            public void onPaySuccess() {
                answers.add("paid");
            }

            @Override
            public void onPayFailure(String code, String msg) {
                answers.add(code + " " + msg);
            }
        };
        MyPay.init(activity);
        MyPay.pay(activity, "1", SdkProxy.getPayPoint("1"), listener);
        idle();
        // Choosing a method while unpaid gives the first answer: a failure with code -1 and a
        // message.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "银联").performClick();
        // check_pay answers -1 with an empty message, and onExit then confirms the exit.
        MyPay.check_pay(activity, "1", SdkProxy.getPayPoint("1"), listener);
        MyPay.onExit(activity, listener);
        idle();
        assertEquals("[-1 购买失败, -1 , exit]", answers.toString());
    }

    @Test
    public void oldSplashStartsTheGame() {
        // This SplashActivity is the one in com.cylaza.pay, not the com.cylaza.sdk class that
        // LaunchTest drives.
        SplashActivity splash = splash(SplashActivity.class);
        find(splash.getWindow().getDecorView(), "开屏广告").performClick();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SdkProxy.setAppInfo("config", "");
        splash = splash(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
