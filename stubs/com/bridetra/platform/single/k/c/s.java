/* Stand-in for the billing platform's pay center, which can't be had here: chooses entry 4. */
package com.bridetra.platform.single.k.c;

class s extends q {
    s(r r1) {
        super(r1, 3);
    }
}
