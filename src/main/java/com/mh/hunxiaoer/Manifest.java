/*
 * Declares one platform permission name as a constant for code.
 */
package com.mh.hunxiaoer;

public final class Manifest {
    public static final class permission {
        public static final String UPDATE_DEVICE_STATS="android.permission.UPDATE_DEVICE_STATS";
    }
}
