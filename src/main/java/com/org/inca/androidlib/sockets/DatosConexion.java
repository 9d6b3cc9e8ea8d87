/*
 * Holds connection settings as a mutable serializable bean: two server names with a port each, a
 * timeout and a reconnect interval, all set and read through plain accessors with no checks.
 */
package com.org.inca.androidlib.sockets;

import java.io.Serializable;

public class DatosConexion implements Serializable {
    /**
     * CONECTADO and DESCONECTADO are static, so serialization does not write them; they are the
     * distinct values 1000 and 1001.
     */
    public static final int CONECTADO = 1000;
    public static final int DESCONECTADO = 1001;
    /**
     * Until set, ports and timings default to 0 and server names to null; no range check is made,
     * so a port outside 0 to 65535 is stored as given.
     */
    private int puerto1;
    private int puerto2;
    private String servidor1;
    private String servidor2;
    private int tiempoReconexion;
    private int timeOut;

    public String getServidor1() {
        return this.servidor1;
    }

    public void setServidor1(String servidor1) {
        this.servidor1 = servidor1;
    }

    public int getPuerto1() {
        return this.puerto1;
    }

    public void setPuerto1(int puerto1) {
        this.puerto1 = puerto1;
    }

    public String getServidor2() {
        return this.servidor2;
    }

    public void setServidor2(String servidor2) {
        this.servidor2 = servidor2;
    }

    public int getPuerto2() {
        return this.puerto2;
    }

    public void setPuerto2(int puerto2) {
        this.puerto2 = puerto2;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getTimeOut() {
        return this.timeOut;
    }

    public void setTiempoReconexion(int tiempoReconexion) {
        this.tiempoReconexion = tiempoReconexion;
    }

    public int getTiempoReconexion() {
        return this.tiempoReconexion;
    }
}
