package com.bridetra.platform.single.k.c;

import android.view.View;

import com.bridetra.platform.single.setting.DKSingleSDKSettings;

class r implements android.view.View.OnClickListener {

    boolean a;
    final n e;
    final View b;
    final View c;
    final View d;

    r(n n1, View view, View view1, View view2) {
        e = n1;
        b = view;
        c = view1;
        d = view2;
        a = false;
    }

    // Shows or hides the entries beyond the third one
    @Override
    public void onClick(View view) {
        a = !a;
        if (e.U.size() > 3) {
            if (a) {
                e.W.setText("\u6536\u8D77   \u2227");
                e.V.setVisibility(0);
                n.access$15800(e, e.V);
                if (DKSingleSDKSettings.SCREEN_ORIENT == 0) {
                    e.V.setVisibility(View.GONE);
                }
                e.X_2.setVisibility(View.GONE);
                switch (e.U.size()) {
                case 4:
                    n.access$15700(e, b, (String) e.U.get(3));
                    b.setOnClickListener(new s(this));
                    b.setVisibility(0);
                    break;

                case 5:
                    n.access$15700(e, b, (String) e.U.get(3));
                    b.setOnClickListener(new t(this));
                    b.setVisibility(0);
                    n.access$15700(e, c, (String) e.U.get(4));
                    c.setOnClickListener(new u(this));
                    c.setVisibility(0);
                    break;

                case 6:
                    n.access$15700(e, b, (String) e.U.get(3));
                    b.setOnClickListener(new v(this));
                    b.setVisibility(0);
                    n.access$15700(e, c, (String) e.U.get(4));
                    c.setOnClickListener(new w(this));
                    c.setVisibility(0);
                    n.access$15700(e, d, (String) e.U.get(5));
                    d.setOnClickListener(new x(this));
                    d.setVisibility(0);
                    break;
                }
            } else {
                b.setVisibility(View.GONE);
                c.setVisibility(View.GONE);
                d.setVisibility(View.GONE);
                e.W.setText("\u663E\u793A\u66F4\u591A   \u2228");
                e.V.setVisibility(View.GONE);
                e.X_2.setVisibility(View.VISIBLE);
                n.access$15800(e, e.X_2);
                if (DKSingleSDKSettings.SCREEN_ORIENT == 0) {
                    e.X_2.setVisibility(View.GONE);
                }
            }
        }
    }

}
