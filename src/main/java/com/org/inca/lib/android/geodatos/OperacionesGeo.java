/*
 * Decides whether a new location fix should replace the current one: by age first, then accuracy,
 * then provider.
 */
package com.org.inca.lib.android.geodatos;

import android.location.Location;

public final class OperacionesGeo {

    private OperacionesGeo() {
    }

    /**
     * Whether the new fix improves on the current one, given how long a fix stays valid.
     */
    public static boolean isBetterLocation(Location nueva, Location actual, long ventanaMs) {
        if (actual == null) {
            return true;
        }
        long diferenciaTiempo = nueva.getTime() - actual.getTime();
        // With ventanaMs 120000, a fix 150000 ms newer always wins and one 150000 ms older always
        // loses, whatever the accuracy.
        if (diferenciaTiempo > ventanaMs) {
            return true;
        } else if (diferenciaTiempo < -ventanaMs) {
            return false;
        }
        boolean esMasNueva = diferenciaTiempo > 0;
        // Accuracy is a radius in metres, so negative means more precise; the cast drops
        // fractions, so 10.7 against 10.2 counts as equal.
        int diferenciaPrecision = (int) (nueva.getAccuracy() - actual.getAccuracy());
        if (diferenciaPrecision < 0) {
            return true;
        } else if (esMasNueva && diferenciaPrecision == 0) {
            return true;
        }
        boolean mismoProveedor = nueva.getProvider() == null
                ? actual.getProvider() == null : nueva.getProvider().equals(actual.getProvider());
        // A fix up to 200 m less precise is accepted only when newer and from the same provider,
        // with two null providers counting as the same.
        return esMasNueva && diferenciaPrecision <= 200 && mismoProveedor;
    }
}
