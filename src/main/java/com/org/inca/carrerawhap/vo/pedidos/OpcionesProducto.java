/*
 * A single selectable option inside a group, holding an id, its display text and free-form extras
 * keyed by String. Identity rests only on idOpcion, and toString returns the text, so a printed
 * list of options shows their details.
 */
package com.org.inca.carrerawhap.vo.pedidos;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

public class OpcionesProducto implements Serializable{
	private Integer idOpcion;	
	private String detalle;	
	private Map<String, Object> parametrosExtra;
	
	
	public void setDetalle(String detalle) {
		this.detalle = detalle;
	}
	
	public void setIdOpcion(Integer idOpcion) {
		this.idOpcion = idOpcion;
	}
	
	public Integer getIdOpcion() {
		return idOpcion;
	}
	
	
	public String getDetalle() {
		return detalle;
	}
	
	@Override
	public String toString() {
		// Returns null when detalle was never set.
		return detalle;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		OpcionesProducto that = (OpcionesProducto) o;
		// An option with a null idOpcion throws NullPointerException here when it is the receiver.
		return idOpcion.equals(that.idOpcion);
	}

	@Override
	public int hashCode() {
		// Uses the same field as equals. Objects.hash also accepts a null id.
		return Objects.hash(idOpcion);
	}

	public Map<String, Object> getParametrosExtra() {
		return parametrosExtra;
	}

	public void setParametrosExtra(Map<String, Object> parametrosExtra) {
		this.parametrosExtra = parametrosExtra;
	}
	
}
