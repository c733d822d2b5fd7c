/*
 * Looks up the TelephonyManager system service once at construction and reads the app's own
 * version code from the PackageManager.
 */
package com.meltario.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class DeviceInfo {
    private final TelephonyManager telephonyManager;

    public DeviceInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Returns the installed versionCode as a string, so a code of 7 gives "7", and logs it; if the
     * package lookup fails it returns the empty string.
     */
    public String getVersionCode(Context context) {
        String versionCode = "";
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = String.valueOf(packageInfo.versionCode);
            Logger.log("CURRENT APP VERSION CODE:: " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

}
