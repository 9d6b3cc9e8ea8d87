/*
 * Mutable business record that is its own marker and its own display view, since getNegocio
 * returns this. Setters fill the fields, and the interface getters expose them to the view.
 * Identity rests only on idNegocio. Sub-businesses nest as views, and the extra-parameter map is
 * created on the first call to adiconarParametrosExtra.
 */
package com.org.inca.carrerawhap.vo.pedidos;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Negocios implements NegocioMarca, DatosNegocioVista<NegocioMarca>, Serializable {
	private Integer idNegocio;

	private String nombre;
	private String direccion;
	/**
	 * Boxed, but getLatitud and getLongitud return primitive double, so reading a coordinate that
	 * was never set throws NullPointerException during unboxing.
	 */
	private Double latitud;
	private Double longitud;
	private Short radio;
	private String estado;
	private Object mensajeInfo; // si es imagen o texto
	private byte[] logo;
	private byte[] logoCabecera;
	/**
	 * Exposed through getFicahActual, spelled as the interface declares it.
	 */
	private int fichaActual;
	private int posibleFicha;
	private boolean abierto;
	
	private List<DatosNegocioVista<NegocioMarca>> subNegocios; // sub marcas
	
	private List<DatosProductoVista<ProductoMarca>> lproductos; // productos del negocio
	
	private Object idCategoria;
	private Double tarifa;
	private Integer idNegocioPadre; // este solo tiene valor cuando es un subnegocio
	/**
	 * Kept apart from lproductos. No code here moves items between the two lists.
	 */
	private List<DatosProductoVista<ProductoMarca>> lpedido;
	private boolean pedirNIT;
	//propiedades extras
	private Map<ParametrosExtraEnum,Object> parametrosExtra;
	
	@Override
	public String getNombre() {
		return nombre;
	}

	@Override
	public String getDireccion() {
		return direccion;
	}

	@Override
	public double getLatitud() {
		// Unboxes latitud. For example, a Negocios built with the no-arg constructor and never
		// given setLatitud fails here.
		return latitud;
	}

	@Override
	public double getLongitud() {
		return longitud;
	}

	@Override
	public String getEstado() {
		return estado;
	}


	@Override
	public Object getMensajeInfo() {
		return mensajeInfo;
	}

	@Override
	public byte[] getLogo() {
		return logo;
	}

	@Override
	public byte[] getLogoCabecera() {
		return logoCabecera;
	}

	@Override
	public int getFicahActual() {
		return fichaActual;
	}

	@Override
	public int getPosibleFicha() {
		return posibleFicha;
	}

	@Override
	public boolean estaAbierto() {
		return abierto;
	}

	@Override
	public List<DatosNegocioVista<NegocioMarca>> getSubNegocios() {
		return subNegocios;
	}

	@Override
	public List<DatosProductoVista<ProductoMarca>> getProductos() {
		return lproductos;
	}

	/**
	 * Reference fields start null and int fields start at 0 until the setters run.
	 */
	public Negocios() {
	}

	public void setIdNegocio(Integer idNegocio) {
		this.idNegocio=idNegocio;
	}

	public void setNombre(String nombre) {
		this.nombre=nombre;
	}

	public void setDireccion(String direccion) {
		this.direccion=direccion;
	}

	public void setLatitud(Double latitud) {
		this.latitud=latitud;
	}

	public void setLongitud(Double longitud) {
		this.longitud=longitud;
	}

	public void setRadio(Short radio) {
		this.radio=radio;
	}

	public void setEstado(String estado) {
		this.estado=estado;
	}

	public void setLogo(byte[] logo) {
		this.logo=logo;
	}

	public void setMensajeInfo(Object mensajeInfo) {
		this.mensajeInfo=mensajeInfo;
	}

	public void setLogoCabecera(byte[] logoCabecera) {
		this.logoCabecera=logoCabecera;
	}

	public void setFichaActual(int fichaActual) {
		this.fichaActual=fichaActual;
	}

	public void setPosibleFicha(int posibleFicha) {
		this.posibleFicha=posibleFicha;
	}

	public void setAbierto(boolean abierto) {
		this.abierto=abierto;
	}

	public void setSubNegocios(List<DatosNegocioVista<NegocioMarca>> subNegocios){
		this.subNegocios=subNegocios;
	}

	public void setLproductos(List<DatosProductoVista<ProductoMarca>> lproductos) {
		this.lproductos=lproductos;
	}

	public Integer getIdNegocio() {
		return idNegocio;
	}

	public void setIdCategoria(Object idCategoria) {
		this.idCategoria=idCategoria;
	}
	
	public Object getIdCategoria() {
		return idCategoria;
	}
	
	public void setTarifa(Double tarifa) {
		this.tarifa=tarifa;
	}

	public Double getTarifa() {
		return tarifa;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Negocios negocios = (Negocios) o;
		// Only the id counts, so two businesses whose idNegocio is still null compare equal,
		// because Objects.equals(null, null) is true.
		return Objects.equals(idNegocio, negocios.idNegocio);
	}

	@Override
	public int hashCode() {
		// Uses the same single field as equals, so equal businesses land in the same hash bucket.
		return Objects.hash(idNegocio);
	}

	public void setIdNegocioPadre(Integer idNegocioPadre) {
		this.idNegocioPadre=idNegocioPadre;
	}

	public Integer getIdNegocioPadre() {
		return idNegocioPadre;
	}

	public void setLpedido(List<DatosProductoVista<ProductoMarca>> lpedido) {
		this.lpedido=lpedido;
	}

	public List<DatosProductoVista<ProductoMarca>> getLpedido() {
		return lpedido;
	}

	public void setPedirNIT(boolean pedirNIT) {
		this.pedirNIT=pedirNIT;
	}

	public boolean isPedirNIT() {
		return pedirNIT;
	}


	public Map<ParametrosExtraEnum, Object> getParametrosExtra() {
		return parametrosExtra;
	}


	public void setParametrosExtra(Map<ParametrosExtraEnum, Object> parametrosExtra) {
		this.parametrosExtra = parametrosExtra;
	}
	public Object getValorParametroExtra(ParametrosExtraEnum clave) {
		// Returns null in two cases: the key is absent, or no extra parameter was ever added.
		return parametrosExtra != null? parametrosExtra.get(clave):null;
	}
	public void adiconarParametrosExtra(ParametrosExtraEnum clave, Object valor) {
		// Creates the map on first use. Later calls reuse it, and adding the same key again
		// overwrites the earlier value.
		if(parametrosExtra==null) {
			this.parametrosExtra=new HashMap<>();
		}
		parametrosExtra.put(clave, valor);
	}

	public Short getRadio() {
		return radio;
	}
	
	@Override
	public Negocios getNegocio() {
		return this;
	}

}
