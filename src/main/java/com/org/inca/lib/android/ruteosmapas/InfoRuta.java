/*
 * Holds the estimated distance and duration of one route, which OpenrouteServicio fills from the
 * response summary. Both values stay null until set, and the class implements Serializable.
 */
package com.org.inca.lib.android.ruteosmapas;

import java.io.Serializable;

/**
 * Se declaran aquellos valores calculados para una ruta trazada.
 *
 * */
public class InfoRuta implements Serializable
{
    private Double distanciaEstimado, tiempoEstimado;

    public void setDistanciaEstimado(Double distanciaEstimado) {
        this.distanciaEstimado = distanciaEstimado;
    }

    public void setTiempoEstimado(Double tiempoEstimado) {
        this.tiempoEstimado = tiempoEstimado;
    }

    public Double getDistanciaEstimado() {
        return distanciaEstimado;
    }

    public Double getTiempoEstimado() {
        return tiempoEstimado;
    }
}
