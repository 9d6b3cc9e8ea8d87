/*
 * Mutable product record that is also its own display view and an order line. It carries catalog
 * data (name, detail, price, photo), display strings, order data (state, quantity, total, position
 * in the order) and option groups. Identity rests on idProducto plus ordenPedido, so the same
 * product at two positions in an order counts as two entries. clone gives a copy with its own list
 * of option groups, each with its selection cleared.
 */
package com.org.inca.carrerawhap.vo.pedidos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Producto implements ProductoMarca,DatosProductoVista<ProductoMarca>, Serializable, Cloneable {
	private String nombre;
	private String detalle;
	/**
	 * The numeric price, read through getPrecioProducto. getPrecio returns the String precioV
	 * instead, and nothing here keeps the two in step.
	 */
	private Double precio;
	private String moneda;
	private byte[] foto;
	private Integer ficha;
	private Integer fichaActual;
	private Integer cantidadPedidos;
	private boolean manual;
	/**
	 * Raw element type. clone casts every element to GrupoOpcionesProductos, so any other
	 * implementation in this list causes a ClassCastException there.
	 */
	private List<OpcionesProductoVista> opcionesProductos;
	/**
	 * Display quantity. It is set independently of cantidadPedido and cantidadPedidos.
	 */
	private String cantidadV;
	private String precioV;
	/**
	 * cantidadMaxiam and cantidadMinima are only stored. No setter here checks a quantity against
	 * them.
	 */
	private int cantidadMaxiam;
	private int cantidadMinima;
	private Byte ordenPedido;
	private EstadosPedido estadosPedido;
	private int cantidadPedido;
	private Double precioTotalPedido;
	private Integer idProducto;
	private Integer idNegocio;
	private boolean sePuedeAnular;
	private Map<ParametrosExtraEnum,Object> parametrosExtra;
	
	
	@Override
	public byte[] getFoto() {
		return foto;
	}

	@Override
	public String getNombre() {
		return nombre;
	}

	@Override
	public String getDetalle() {
		return detalle;
	}

	@Override
	public String getMoneda() {
		return moneda;
	}

	@Override
	public String getPrecio() {
		return precioV;
	}

	@Override
	public String getCantidad() {
		return cantidadV;
	}

	public Producto() {}
	
	@Override
	public Integer getFicha() {
		return ficha;
	}
	
	@Override
	public Integer getFichaActual() {
		return fichaActual;
	}

	

	@Override
	public Integer getCantidadPedidos() {
		return cantidadPedidos;
	}

	@Override
	public boolean esManual() {
		return manual;
	}

	@Override
	public List<OpcionesProductoVista> getOpcionesProductos() {
		return opcionesProductos;
	}

	public void setNombre(String nombre) {
		this.nombre=nombre;
	}

	public void setDetalle(String detalle) {
		this.detalle=detalle;
	}

	public void setPrecio(Double precio) {
		this.precio=precio;
	}

	public void setMoneda(String moneda) {
		this.moneda=moneda;
	}

	public void setFoto(byte[] foto) {
		this.foto=foto;
	}

	public void setManual(boolean manual) {
		this.manual=manual;
	}

	public void setCantidadPedidos(Integer cantidadPedidos) {
		this.cantidadPedidos=cantidadPedidos;
	}

	public void setFichaActual(Integer fichaActual) {
		this.fichaActual=fichaActual;
	}

	public void setFicha(Integer ficha) {
		this.ficha=ficha;
	}

	public void setCantidadV(String cantidadV) {
		this.cantidadV=cantidadV;
	}

	public void setPrecioV(String precioV) {
		this.precioV=precioV;
	}

	public void setOpcionesProductos(List<OpcionesProductoVista> opcionesProductos) {
		this.opcionesProductos=opcionesProductos;
	}

	public void setCantidadMaxiam(int cantidadMaxiam) {
		this.cantidadMaxiam=cantidadMaxiam;
	}

	public void setCantidadMinima(int cantidadMinima) {
		this.cantidadMinima=cantidadMinima;
	}

	public int getCantidadMaxiam() {
		return cantidadMaxiam;
	}

	public int getCantidadMinima() {
		return cantidadMinima;
	}

	public Double getPrecioProducto() {
		return precio;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		Producto otroProducto=(Producto) super.clone();
		List<OpcionesProductoVista> opcionesProductoVistas=getOpcionesProductos();
		List<OpcionesProductoVista> opciones=new ArrayList<>();
		for(OpcionesProductoVista vista:opcionesProductoVistas) {
			// Each group clone drops its selection, as GrupoOpcionesProductos.clone does.
			opciones.add((GrupoOpcionesProductos) ((GrupoOpcionesProductos) vista).clone());
		}
		otroProducto.setOpcionesProductos(opciones);
		return otroProducto;
	}

	public Integer getIdProducto() {
		return idProducto;
	}

	public void setIdProducto(Integer idProducto) {
		this.idProducto=idProducto;
	}

	public Byte getOrdenPedido() {
		return ordenPedido;
	}

	public void setOrdenPedido(Byte ordenPedido) {
		this.ordenPedido=ordenPedido;
	}

	public EstadosPedido getEstadosPedido() {
		return estadosPedido;
	}

	public void setEstadosPedido(EstadosPedido estadosPedido) {
		this.estadosPedido=estadosPedido;
	}

	public int getCantidadPedido() {
		return cantidadPedido;
	}

	public void setCantidadPedido(int cantidadPedido) {
		this.cantidadPedido=cantidadPedido;
	}

	public Double getPrecioTotalPedido() {
		return precioTotalPedido;
	}

	public void setPrecioTotalPedido(Double precioTotalPedido) {
		this.precioTotalPedido=precioTotalPedido;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Producto producto = (Producto) o;
		// For example, idProducto 5 at ordenPedido 1 differs from idProducto 5 at ordenPedido 2,
		// while two products with id 5 and null ordenPedido are equal.
		return Objects.equals(idProducto, producto.idProducto) && Objects.equals(ordenPedido, producto.ordenPedido);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares.
		return Objects.hash(idProducto, ordenPedido);
	}

	public void setIdNegocio(Integer idNegocio) {
		this.idNegocio=idNegocio;
	}

	public Integer getIdNegocio() {
		return idNegocio;
	}

	public void setSePuedeAnular(boolean sePuedeAnular) {
		this.sePuedeAnular=sePuedeAnular;
	}

	public boolean isSePuedeAnular() {
		return sePuedeAnular;
	}

	public Map<ParametrosExtraEnum, Object> getParametrosExtra() {
		return parametrosExtra;
	}

	public void setParametrosExtra(Map<ParametrosExtraEnum, Object> parametrosExtra) {
		this.parametrosExtra = parametrosExtra;
	}
	public Object getValorParametroExtra(ParametrosExtraEnum clave) {
		// Returns null in two cases: the key is absent, or the map was never created.
		return parametrosExtra != null? parametrosExtra.get(clave):null;
	}
	public void adiconarParametrosExtra(ParametrosExtraEnum clave, Object valor) {
		// Creates the map on the first addition, and later calls put into the same map.
		if(parametrosExtra==null) {
			this.parametrosExtra=new HashMap<>();
		}
		this.parametrosExtra=parametrosExtra;
		parametrosExtra.put(clave, valor);
	}

	
	@Override
	public ProductoMarca getProducto() {
		// The product is its own underlying object, so the view and the product are one instance.
		return this;
	}

	
}
