/*
 * Read-only display view of a business: its name, location, state, images, ticket counters, open
 * flag, nested sub-businesses and products. The type parameter is named NegocioMarca, so inside
 * this interface that name is a type variable that shadows the marker interface, and it sets what
 * getNegocio returns.
 */
package com.org.inca.carrerawhap.vo.pedidos;

import java.util.List;

public interface DatosNegocioVista<NegocioMarca> {
	
	String getNombre();
	String getDireccion();
	double getLatitud();
	double getLongitud();

	String getEstado();
	Object getMensajeInfo();
	byte[] getLogo();
	byte[] getLogoCabecera();
	int getFicahActual();
	int getPosibleFicha();	
	
	boolean estaAbierto();
	
	List<DatosNegocioVista<NegocioMarca>> getSubNegocios();
	/**
	 * No type parameter is declared here, so ProductoMarca means the marker interface.
	 */
	List<DatosProductoVista<ProductoMarca>> getProductos();
	
	NegocioMarca getNegocio();

}
