/*
 * Declares one constant: a push-info provider write-permission name scoped to this package.
 */
package com.cylaza.fjdz.gfyys.BD;

public final class Manifest {
    public static final class permission {
        public static final String BD="baidu.push.permission.WRITE_PUSHINFOPROVIDER."
           + "com.cylaza.fjdz.gfyys.BD";
    }
}
