/*
 * Read-only display view of a product. Price and quantity come back as Strings ready to show, and
 * getProducto returns the underlying object typed by the parameter.
 */
package com.org.inca.carrerawhap.vo.pedidos;

import java.util.List;

public interface DatosProductoVista<ProductoMarca> {

	ProductoMarca getProducto();
	
	String getNombre();
	String getDetalle();
	String getMoneda();
	String getPrecio();
	String getCantidad();
	Integer getFicha();
	Integer getFichaActual();
	Integer getCantidadPedidos();
	boolean esManual();
	byte[] getFoto();
	
	
	List<OpcionesProductoVista> getOpcionesProductos();
	
}
