package com.org.inca.carrerawhap.vo;

import java.io.Serializable;

/**
 * A favourite address of the client: a name chosen by the client, the written address and its
 * position. A latitude of 0 means no position was chosen yet.
 */
public class DirFavoritas implements Serializable {
    /**
     * The name the client gave this place, shown instead of the address.
     */
    private String identificador;
    private String detalle;
    /**
     * Boxed, so it can be null as well as 0. Test both before placing a marker.
     */
    private Double latitud;
    private Double longitud;

    public String getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public String getDetalle() {
        return this.detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    public Double getLatitud() {
        return this.latitud;
    }

    public void setLatitud(Double latitud) {
        this.latitud = latitud;
    }

    public Double getLongitud() {
        return this.longitud;
    }

    public void setLongitud(Double longitud) {
        this.longitud = longitud;
    }
}
