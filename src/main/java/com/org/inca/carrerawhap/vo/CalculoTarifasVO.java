/*
 * Carries the data for a tarifa calculation as a mutable serializable bean: each tarifa both as a
 * String and as a Double, distance and time, start and end coordinates, a vehicle type list, a
 * free-form extras map, a paqueteria flag and an int operacion. Every accessor reads or writes one
 * field directly, with no conversion or validation, so keeping the fields consistent is left to
 * whoever fills the object.
 */
package com.org.inca.carrerawhap.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * With no explicit serialVersionUID the JVM derives one from the class shape, so adding or
 * removing a field makes previously serialized copies fail to read.
 */
public class CalculoTarifasVO implements Serializable {
    private String aclaracion;
    private String tarifaCarrera;
    private String tarifaPaqueteria;
    /**
     * Boxed fields start at null, which stays distinct from 0 or 0.0; unboxing an unset value, as
     * in double d = getTarifaCarreraV(), throws NullPointerException.
     */
    private Integer idTarifa = null;
    /**
     * The list and map are kept by reference; serializing this object needs every list element and
     * map value to be Serializable, else NotSerializableException is thrown.
     */
    private List<String> tipoVehiculos = null;
    private Map<String, Object> datosExtras = null;
    private boolean esPaqueteria = false;
    /**
     * tarifaCarreraV and tarifaPaqueteriaV are never derived from the String fields above, so
     * setting one form leaves the other unchanged.
     */
    private Double tarifaCarreraV = null;
    private Double tarifaPaqueteriaV = null;
    private Double distanciaCarrera = null;
    private Double tiempoCarrera = null;
    /**
     * The four coordinates are independent fields, so an object can hold a start point with no end
     * point, or a latitude with a null longitude.
     */
    private Double latitudIni = null;
    private Double longitudIni = null;
    private Double latitudFin = null;
    private Double longitudFin = null;
    /**
     * Defaults to 0 when never set.
     */
    private int operacion = 0;

    public Integer getIdTarifa() {
        return this.idTarifa;
    }

    public void setIdTarifa(Integer idTarifa) {
        this.idTarifa = idTarifa;
    }

    public String getAclaracion() {
        return this.aclaracion;
    }

    public void setAclaracion(String aclaracion) {
        this.aclaracion = aclaracion;
    }

    public List<String> getTipoVehiculos() {
        return this.tipoVehiculos;
    }

    public void setTipoVehiculos(List<String> tipoVehiculos) {
        this.tipoVehiculos = tipoVehiculos;
    }

    public String getTarifaCarrera() {
        return this.tarifaCarrera;
    }

    public void setTarifaCarrera(String tarifaCarrera) {
        this.tarifaCarrera = tarifaCarrera;
    }

    public String getTarifaPaqueteria() {
        return this.tarifaPaqueteria;
    }

    public void setTarifaPaqueteria(String tarifaPaqueteria) {
        this.tarifaPaqueteria = tarifaPaqueteria;
    }

    public void setDatosExtras(Map<String, Object> datosExtras) {
        this.datosExtras = datosExtras;
    }

    public Map<String, Object> getDatosExtras() {
        return this.datosExtras;
    }

    public void setEsPaqueteria(boolean esPaqueteria) {
        this.esPaqueteria = esPaqueteria;
    }

    public boolean isEsPaqueteria() {
        return this.esPaqueteria;
    }

    public Double getTarifaCarreraV() {
        return this.tarifaCarreraV;
    }

    public void setTarifaCarreraV(Double tarifaCarreraV) {
        this.tarifaCarreraV = tarifaCarreraV;
    }

    public Double getTarifaPaqueteriaV() {
        return this.tarifaPaqueteriaV;
    }

    public void setTarifaPaqueteriaV(Double tarifaPaqueteriaV) {
        this.tarifaPaqueteriaV = tarifaPaqueteriaV;
    }

    public Double getDistanciaCarrera() {
        return this.distanciaCarrera;
    }

    public void setDistanciaCarrera(Double distanciaCarrera) {
        this.distanciaCarrera = distanciaCarrera;
    }

    public Double getTiempoCarrera() {
        return this.tiempoCarrera;
    }

    public void setTiempoCarrera(Double tiempoCarrera) {
        this.tiempoCarrera = tiempoCarrera;
    }

    public Double getLatitudIni() {
        return this.latitudIni;
    }

    public void setLatitudIni(Double latitudIni) {
        this.latitudIni = latitudIni;
    }

    public Double getLongitudIni() {
        return this.longitudIni;
    }

    public void setLongitudIni(Double longitudIni) {
        this.longitudIni = longitudIni;
    }

    public Double getLatitudFin() {
        return this.latitudFin;
    }

    public void setLatitudFin(Double latitudFin) {
        this.latitudFin = latitudFin;
    }

    public Double getLongitudFin() {
        return this.longitudFin;
    }

    public void setLongitudFin(Double longitudFin) {
        this.longitudFin = longitudFin;
    }

    public void setOperacion(int operacion) {
        this.operacion = operacion;
    }

    public int getOperacion() {
        return this.operacion;
    }
}
