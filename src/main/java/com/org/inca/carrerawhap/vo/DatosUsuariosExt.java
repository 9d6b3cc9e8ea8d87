/*
 * Adds an untyped extra-data map to DatosUsuario, held by reference; keys and values may be any
 * type.
 */
package com.org.inca.carrerawhap.vo;

import java.util.Map;

public class DatosUsuariosExt extends DatosUsuario {
    private Map<Object, Object> datosAdicionales;

    public void setDatosAdicionales(Map<Object, Object> datosAdicionales) {
        this.datosAdicionales = datosAdicionales;
    }

    public Map<Object, Object> getDatosAdicionales() {
        return this.datosAdicionales;
    }
}
