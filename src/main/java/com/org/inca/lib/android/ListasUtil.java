package com.org.inca.lib.android;

import java.util.Collection;

public class ListasUtil {

    /**
     * @return verdadero si la lista no es Null ni esta vacia
     */
    public static boolean tieneContenido(Collection<?> lista) {
        // The short-circuit keeps isEmpty from being called on null.
        return lista != null && !lista.isEmpty();
    }
}
