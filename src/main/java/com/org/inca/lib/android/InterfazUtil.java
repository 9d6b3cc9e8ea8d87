/*
 * Checks runtime permissions for a context.
 */
package com.org.inca.lib.android;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class InterfazUtil {

    /**
     * @return verdadero solo si todos los permisos fueron otorgados
     */
    public static boolean permisosOtorgados(Context context, String... permisos) {
        // Stops at the first permission not granted; with no permissions passed the loop is
        // skipped and the result is true.
        for (String permiso : permisos) {
            if (ContextCompat.checkSelfPermission(context, permiso) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
