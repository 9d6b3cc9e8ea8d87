/*
 * Holds trip data as a mutable serializable bean: Integer ids, text fields about the chofer and
 * vehicle, a photo as bytes, a current latitude and longitude, a home latitude and longitude, a
 * start value and an alCentro flag. Each accessor reads or writes one field, and CarreraUsuarioExt
 * and DatosCarreraUCompleto build on this class by adding fields.
 */
package com.org.inca.carrerawhap.vo;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID the JVM computes one from this class, and these fields are
 * also written when a subclass instance is serialized, so changing them affects those serialized
 * forms too.
 */
public class CarreraUsuario implements Serializable {
    /**
     * Static, so it is not written when an instance is serialized; it only holds the file name
     * string.
     */
    public static final String ARCHIVO_EN_ANDROID = "carrera.obj";
    private String chofer;
    private String color;
    /**
     * The array is stored and returned by reference, so writing into the array obtained from
     * getFotoChofer changes this object's photo.
     */
    private byte[] fotoChofer;
    private Integer idCarrera;
    private Integer idCliente;
    private Integer idEmpresa;
    private Integer idMovil;
    private String licencia;
    private String marca;
    private String movil;
    private String placa;
    private String tipoVehiculo;
    /**
     * Primitive coordinates cannot be null, so an unset position reads as 0.0, the same as a real
     * point at 0,0.
     */
    private double latitud;
    private double longitud;
    private boolean alCentro = false;
    /**
     * finicio defaults to 0; the class fixes no unit or epoch for it.
     */
    private long finicio = 0;
    private double latitudCasa = 0.0d;
    private double longitudCasa = 0.0d;

    public Integer getIdCarrera() {
        return this.idCarrera;
    }

    public void setIdCarrera(Integer idCarrera) {
        this.idCarrera = idCarrera;
    }

    public Integer getIdCliente() {
        return this.idCliente;
    }

    public void setIdCliente(Integer idCliente) {
        this.idCliente = idCliente;
    }

    public Integer getIdMovil() {
        return this.idMovil;
    }

    public void setIdMovil(Integer idMovil) {
        this.idMovil = idMovil;
    }

    public Integer getIdEmpresa() {
        return this.idEmpresa;
    }

    public void setIdEmpresa(Integer idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public String getMovil() {
        return this.movil;
    }

    public void setMovil(String movil) {
        this.movil = movil;
    }

    public String getChofer() {
        return this.chofer;
    }

    public void setChofer(String chofer) {
        this.chofer = chofer;
    }

    public byte[] getFotoChofer() {
        return this.fotoChofer;
    }

    public void setFotoChofer(byte[] fotoChofer) {
        this.fotoChofer = fotoChofer;
    }

    public String getLicencia() {
        return this.licencia;
    }

    public void setLicencia(String licencia) {
        this.licencia = licencia;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public String getPlaca() {
        return this.placa;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return this.color;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public double getLatitud() {
        return this.latitud;
    }

    public double getLongitud() {
        return this.longitud;
    }

    public void setAlCentro(boolean alCentro) {
        this.alCentro = alCentro;
    }

    public boolean isAlCentro() {
        return this.alCentro;
    }

    public void setFinicio(long finicio) {
        this.finicio = finicio;
    }

    public long getFinicio() {
        return this.finicio;
    }

    public void setLatitudCasa(double latitudCasa) {
        this.latitudCasa = latitudCasa;
    }

    public void setLongitudCasa(double longitudCasa) {
        this.longitudCasa = longitudCasa;
    }

    public double getLongitudCasa() {
        return this.longitudCasa;
    }

    public double getLatitudCasa() {
        return this.latitudCasa;
    }

    public void setTipoVehiculo(String tipoVehiculo) {
        this.tipoVehiculo = tipoVehiculo;
    }

    public String getTipoVehiculo() {
        return this.tipoVehiculo;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getMarca() {
        return this.marca;
    }
}
