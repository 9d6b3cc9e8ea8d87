/*
 * A titled group of choices for a product: the options on offer, the ones picked, how many may be
 * picked, and whether the group is required. Two groups are equal when their titles match. clone
 * makes a copy that shares the offered options and has no selection, which Producto.clone uses to
 * give each product copy blank choices.
 */
package com.org.inca.carrerawhap.vo.pedidos;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class GrupoOpcionesProductos implements OpcionesProductoVista<OpcionesProducto>, Serializable,Cloneable{
	private String tituloOpcion;
	/**
	 * Nothing in this class checks the size of opcionesSeleccionadas against this count.
	 */
	private int cantidadOpcionesElegibles;
	private List<OpcionesProducto> opcionesDisponibles;
	private List<OpcionesProducto> opcionesSeleccionadas;
	private boolean requerido;
	
		
	@Override
	public String getTituloOpcion() {
		return tituloOpcion;
	}


	@Override
	public int getCantidadOpcionesElegibles() {
		return cantidadOpcionesElegibles;
	}


	@Override
	public List<OpcionesProducto> getOpcionesDisponibles() {
		return opcionesDisponibles;
	}


	@Override
	public List<OpcionesProducto> getOpcionesSeleccionadas() {
		return opcionesSeleccionadas;
	}


	public void setTituloOpcion(String tituloOpcion) {
		this.tituloOpcion = tituloOpcion;
	}


	public void setCantidadOpcionesElegibles(int cantidadOpcionesElegibles) {
		this.cantidadOpcionesElegibles = cantidadOpcionesElegibles;
	}


	public void setOpcionesDisponibles(List<OpcionesProducto> opcionesDisponibles) {
		this.opcionesDisponibles = opcionesDisponibles;
	}


	public void setOpcionesSeleccionadas(List<OpcionesProducto> opcionesSeleccionadas) {
		this.opcionesSeleccionadas = opcionesSeleccionadas;
	}


	public void setRequerido(boolean requerido) {
		this.requerido = requerido;
	}


	public boolean isRequerido() {
		return requerido;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		GrupoOpcionesProductos that = (GrupoOpcionesProductos) o;
		// A group with a null title throws NullPointerException here when it is the receiver. Two
		// groups with the same title are equal even if their options differ.
		return tituloOpcion.equals(that.tituloOpcion);
	}


	@Override
	public int hashCode() {
		// Uses only the title, which matches equals. Objects.hash also accepts a null title.
		return Objects.hash(tituloOpcion);
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// super.clone is shallow, so the copy and the original share the same opcionesDisponibles
		// list object.
		GrupoOpcionesProductos ngop=(GrupoOpcionesProductos) super.clone();
		// The copy's selection starts as null, not as an empty list, so callers must check for
		// null before adding to it.
		ngop.setOpcionesSeleccionadas(null);
		return ngop;
	}
	
	
	
	
	
}
