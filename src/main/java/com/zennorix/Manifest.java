/*
 * Holds Android permission name constants under Manifest.permission, here the flashlight
 * permission.
 */
package com.zennorix;

/**
 * app权限管理类
 */

public final class Manifest {

    public static final class permission {

        /*******************相机**************/
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
