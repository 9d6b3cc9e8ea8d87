/*
 * Serializable bean for the client's profile, with plain getters and setters and no checks. The
 * two booleans start false and the object fields start null, so whoever builds one must set nuevo
 * explicitly.
 */
package com.org.inca.carrerawhap.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The client as the dispatch server knows it; nuevo stays true until the profile is saved.
 */
public class DatosUsuario implements Serializable {
    private Integer idCliente;
    private String nombre;
    /**
     * CambioNumeroTest expects this to hold the new number once the code is validated.
     */
    private String telefono;
    private boolean hombre;
    private boolean nuevo;
    /**
     * Starts null, not empty; ListasUtil.tieneContenido treats null and empty the same.
     */
    private List<DirFavoritas> lfavoritas;

    public Integer getIdCliente() {
        return this.idCliente;
    }

    public void setIdCliente(Integer idCliente) {
        this.idCliente = idCliente;
    }

    public String getNombre() {
        return this.nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getTelefono() {
        return this.telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public boolean isHombre() {
        return this.hombre;
    }

    public void setHombre(boolean hombre) {
        this.hombre = hombre;
    }

    public boolean isNuevo() {
        return this.nuevo;
    }

    public void setNuevo(boolean nuevo) {
        this.nuevo = nuevo;
    }

    public List<DirFavoritas> getLfavoritas() {
        return this.lfavoritas;
    }

    public void setLfavoritas(List<DirFavoritas> lfavoritas) {
        this.lfavoritas = lfavoritas;
    }
}
