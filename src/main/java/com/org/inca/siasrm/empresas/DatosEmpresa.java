/*
 * Contract for per-company configuration: four identity getters that implementations hard-code,
 * paired setters and getters for runtime options, server and port lookup, and an SMS-validation
 * flag with no setter.
 */
package com.org.inca.siasrm.empresas;

import java.util.Map;

public interface DatosEmpresa {

	public Integer getIdEmpresa();

	public String getDepartamento();

	public String nombreEmpresa();

	public String tipoEmpresa();

	public void setOpcionesVehiculos(String[] opve);

	public String[] getOpcionesVehiculos();

	public void setTiempoEspera(int segundos);

	public int getTiempoEspera();

	public void setLogo(byte[] logo);

	public byte[] getLogo();

	public void setMotivosRecamo(Map<Integer, String> motivos);

	public Map<Integer, String> getMotivosReclamo();

	public void setOpcionesEmpresa(Map<String, Map<String, Object>> misoes);

	public Map<String, Map<String, Object>> getOpcionesEmpresa();

	public void setTelefonosContacto(String telefCompanha);

	public String getTelefonosContacto();

	public void setPreguntarAcepRechaCarreDCentral(
			boolean preguntarAcepRechaCarrDCentral);

	public boolean preguntarAcepRechaCarreDCentral();

	public void setConPedidosProductos(boolean conPedidosProductos);

	public boolean conPedidosProductos();

	public void setTextoPedirMovil(String txtPedirMovil);

	public String getTextoPedirMovil();

	/**
	 * The setter takes a boxed Double, so null is accepted, while the getter returns a primitive,
	 * so implementations must turn an unset value into a number; EmpresaAbstract uses 0.
	 */
	public void setTarifaMinimaCarrera(Double tarifa);

	public double getTarifaMinimaCarrera();

	public void setPedidosSoloGPS(boolean pedidosSoloGps);

	public boolean isPedidosSoloGPS();

	public void setSoloMotos(boolean soloMotos);

	public boolean isSoloMotos();

	public void setConDelivery(boolean conDelivery);

	public boolean isConDelivery();

	public void setEsAdmin(boolean esAdmin);

	public boolean isEsAdmin();

	public boolean validacionSMS();

	/**
	 * Declared without public, but interface methods are implicitly public, so implementations
	 * must still make them public.
	 */
	int getPuerto();

	String getServidor();
}
