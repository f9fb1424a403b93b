/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth / open_sdk): only the privacy-consent switch the app sets
 * once the user agreed; QQ sign-in itself goes through the Umeng share stand-in (com.umeng.socialize.UMShareAPI).
 */
package com.tencent.tauth;

public class Tencent {

    private static boolean permissionGranted;

    /** the user agreed to the privacy policy: the SDK may read device data */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static boolean isPermissionGranted() {
        return permissionGranted;
    }
}
