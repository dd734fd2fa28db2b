/* Stand-in for the billing platform's pay center, which can't be had here. */
package com.bridetra.platform.single.k.c;

import android.view.View;

/** Chooses one of the entries that r shows beyond the third. */
class q implements View.OnClickListener {
    final r a;
    private final int index;

    q(r r1, int index) {
        a = r1;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        a.e.a(index);
    }
}
