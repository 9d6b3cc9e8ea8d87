/*
 * Pairs an Integer idCarrewhap with a Short orden; equals and hashCode come from Object, so
 * equal-valued instances are distinct map keys.
 */
package com.org.inca.carrerawhap.vo;

import java.io.Serializable;

public class ChatCarreraKey implements Serializable {
    private Integer idCarrewhap;
    private Short orden;

    public Integer getIdCarrewhap() {
        return this.idCarrewhap;
    }

    public void setIdCarrewhap(Integer idCarrewhap) {
        this.idCarrewhap = idCarrewhap;
    }

    public Short getOrden() {
        return this.orden;
    }

    public void setOrden(Short orden) {
        this.orden = orden;
    }
}
