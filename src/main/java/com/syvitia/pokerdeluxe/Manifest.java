/*
 * Supplies the custom C2D_MESSAGE permission name as a constant inside a nested permission class.
 */
package com.syvitia.pokerdeluxe;

/**
 *  动态配置AndroidManifest.xml中用到的信息
 */
public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.syvitia.pokerdeluxebr1.permission.C2D_MESSAGE";
    }
}
