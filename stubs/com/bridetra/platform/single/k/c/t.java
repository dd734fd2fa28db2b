/* Stand-in for the billing platform's pay center, which can't be had here: chooses entry 4. */
package com.bridetra.platform.single.k.c;

class t extends q {
    t(r r1) {
        super(r1, 3);
    }
}
