/* Stand-in for the billing platform's pay center, which can't be had here: chooses entry 6. */
package com.bridetra.platform.single.k.c;

class x extends q {
    x(r r1) {
        super(r1, 5);
    }
}
