/*
 * Stand-in for the billing platform's pay center, which can't be had here: a plain dialog with the
 * product, its pay methods (three shown, the rest behind the toggle W, whose listener is r) and no
 * charge of its own. Choosing a method answers as DKPlatform.payAnswer says; closing it answers 3014.
 */
package com.bridetra.platform.single.k.c;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.GamePropsInfo;

import java.util.Arrays;
import java.util.List;

public class n extends Dialog {
    /** The pay methods. */
    final List<String> U = Arrays.asList("支付宝", "微信支付", "银联", "话费支付", "百度钱包", "点卡支付");
    /** The 显示更多/收起 toggle. */
    TextView W;
    /** Shown below the entries while all of them are shown. */
    View V;
    /** Shown below the entries while only the first three are shown. */
    View X_2;

    private final GamePropsInfo props;
    private final IDKSDKCallBack callback;
    private boolean answered;

    public n(Activity activity, GamePropsInfo props, IDKSDKCallBack callback) {
        super(activity);
        this.props = props;
        this.callback = callback;
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        list.addView(text(activity, props.name + "  ￥" + props.price, Color.BLACK));
        View[] entries = new View[6];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = text(activity, "", Color.rgb(0, 80, 180));
            list.addView(entries[i]);
            if (i < 3) {
                access$15700(this, entries[i], U.get(i));
                final int index = i;
                entries[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        a(index);
                    }
                });
            } else {
                entries[i].setVisibility(View.GONE);
            }
        }
        V = line(activity, Color.rgb(0, 80, 180));
        V.setVisibility(View.GONE);
        X_2 = line(activity, Color.LTGRAY);
        W = text(activity, "\u663E\u793A\u66F4\u591A   \u2228", Color.DKGRAY);
        W.setOnClickListener(new r(this, entries[3], entries[4], entries[5]));
        list.addView(V);
        list.addView(X_2);
        list.addView(W);
        setContentView(list);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                answer("{\"function_status_code\":3014}");
            }
        });
    }

    /** Pays with the method at that index and closes the pay center. */
    void a(int index) {
        answer(DKPlatform.getInstance().payAnswer(props, U.get(index)));
        dismiss();
    }

    private void answer(String response) {
        if (!answered) {
            answered = true;
            callback.onResponse(response);
        }
    }

    /** Binds an entry view to a pay method. */
    static void access$15700(n center, View entry, String method) {
        ((TextView) entry).setText(method);
    }

    /** Lays the view out again after it is shown. */
    static void access$15800(n center, View view) {
        view.requestLayout();
    }

    private static TextView text(Activity activity, String text, int colour) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(colour);
        view.setTextSize(18);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    private static View line(Activity activity, int colour) {
        View view = new View(activity);
        view.setBackgroundColor(colour);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        return view;
    }
}
