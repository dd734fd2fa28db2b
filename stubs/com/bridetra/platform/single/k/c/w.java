/* Stand-in for the billing platform's pay center, which can't be had here: chooses entry 5. */
package com.bridetra.platform.single.k.c;

class w extends q {
    w(r r1) {
        super(r1, 4);
    }
}
