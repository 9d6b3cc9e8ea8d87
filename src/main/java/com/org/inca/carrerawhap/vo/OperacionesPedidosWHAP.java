/*
 * Holds one order operation together with a map of named data values for it. Instances come only
 * from getOperacionPedidos, which seeds the map with exactly one entry. Afterwards the setters can
 * swap the operation or replace the whole map.
 */
package com.org.inca.carrerawhap.vo;

import java.util.HashMap;
import java.util.Map;

public class OperacionesPedidosWHAP extends OperacionesCarreWHAP{
	private OperacionesParaPedidos operacionP;
	private Map<DatosOperacionesPedidos,Object> datosOperacionP; 

	/**
	 * Private, so getOperacionPedidos is the only way to create an instance, and every instance
	 * starts with a map.
	 */
	private OperacionesPedidosWHAP(OperacionesParaPedidos operacion, Map<DatosOperacionesPedidos,Object> datosOperacion){
		this.operacionP=operacion;
		this.datosOperacionP=datosOperacion;
	}
	
	public static OperacionesPedidosWHAP getOperacionPedidos(OperacionesParaPedidos operacion, DatosOperacionesPedidos nombreDato, Object dato){
	    // Sized for the single entry stored at creation. A HashMap accepts a null key or value, so
	    // a null nombreDato or dato is stored as given.
	    Map<DatosOperacionesPedidos,Object> datosOperacion = new HashMap<DatosOperacionesPedidos,Object>(1);
	    datosOperacion.put(nombreDato, dato);
	    return new OperacionesPedidosWHAP(operacion, datosOperacion);
	}

	
	public void setOperacion(OperacionesParaPedidos operacion) {		
		this.operacionP = operacion;
	}

	
	/**
	 * Replaces the map wholesale, so the entry seeded by the factory is dropped unless the new map
	 * contains it.
	 */
	public void setDatosOperacionPedidos(Map<DatosOperacionesPedidos, Object> datosOperacion) {
		this.datosOperacionP=datosOperacion;
	}

	public OperacionesParaPedidos getOperacionP() {
		return operacionP;
	}
	
	@Override
	public String toString() {
		// The map part uses HashMap.toString, so with several entries the order in which they
		// print is not fixed.
		return "operacion: "+ operacionP + " datos: " + datosOperacionP; 
	}

	public Map<DatosOperacionesPedidos, Object> getDatosOperacionP() {
		return datosOperacionP;
	}

}
