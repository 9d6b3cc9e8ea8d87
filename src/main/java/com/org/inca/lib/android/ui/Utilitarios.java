/*
 * Reports whether a package is installed by asking the package manager for it, where
 * NameNotFoundException means it is not installed.
 */
package com.org.inca.lib.android.ui;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Utilitarios {

    private Utilitarios() {
    }

    public static boolean existeAppInstalada(String paquete, Context context) {
        try {
            context.getPackageManager().getPackageInfo(paquete, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
