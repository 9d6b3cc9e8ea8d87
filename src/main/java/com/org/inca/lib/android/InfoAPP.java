/*
 * Reads the app's own version code from the package manager.
 */
package com.org.inca.lib.android;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

public class InfoAPP {

    /**
     * The app's versionCode, or 0 when the package cannot be read.
     */
    public static int getCodigoVersion(Context context) {
        try {
            // The long code is narrowed to int, which keeps it unchanged up to Integer.MAX_VALUE.
            return (int) PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
