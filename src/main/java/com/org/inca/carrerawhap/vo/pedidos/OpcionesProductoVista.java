package com.org.inca.carrerawhap.vo.pedidos;

import java.util.List;

/**
 * Read-only view of an option group. T is the option type, and GrupoOpcionesProductos binds it to
 * OpcionesProducto.
 */
public interface OpcionesProductoVista<T> {
	
	String getTituloOpcion();
	int getCantidadOpcionesElegibles();
	List<T> getOpcionesDisponibles();
	List<T> getOpcionesSeleccionadas();
	
}
