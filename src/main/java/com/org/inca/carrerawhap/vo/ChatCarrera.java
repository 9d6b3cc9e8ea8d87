/*
 * Serializable bean with plain getters and setters and no checks, so every field stays null until
 * set. ChatCarreraExt extends it with a map of extra data, and CarreraCompletaTest reads one back
 * from the server to check its hour and audio.
 */
package com.org.inca.carrerawhap.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * One chat message of a ride; origen "U" is the client, any other value the driver.
 */
public class ChatCarrera implements Serializable {
    private Integer idCarrewhap;
    private Integer idMovil;
    private String origen;
    private String mensaje;
    /**
     * CarreraCompletaTest expects this to be within 60000 ms of the device clock, and the chat row
     * shows it as HH:mm.
     */
    private Date hora;

    public Integer getIdCarrewhap() {
        return this.idCarrewhap;
    }

    public void setIdCarrewhap(Integer idCarrewhap) {
        this.idCarrewhap = idCarrewhap;
    }

    public Integer getIdMovil() {
        return this.idMovil;
    }

    public void setIdMovil(Integer idMovil) {
        this.idMovil = idMovil;
    }

    public String getOrigen() {
        return this.origen;
    }

    public void setOrigen(String origen) {
        this.origen = origen;
    }

    public String getMensaje() {
        return this.mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public Date getHora() {
        return this.hora;
    }

    public void setHora(Date hora) {
        this.hora = hora;
    }
}
