/*
 * Holds the runtime options shared by every company implementation and leaves only the identity
 * data (id, department, name, type) to subclasses. Setters and getters simply store and return
 * fields, and arrays and maps are kept by reference. Server and port read protected fields through
 * Operaciones.iNull with fixed defaults. The minimum fare is mapped from a nullable Double to a
 * primitive.
 */
package com.org.inca.siasrm.empresas;

import com.org.inca.lib.android.Operaciones;

import java.util.Map;

public abstract class EmpresaAbstract implements DatosEmpresa {
	private String telefonosContacto;
	private Map<Integer, String> motivos;
	private Map<String, Map<String, Object>> opcionesEmpresa;
	private String[] opcionesVehiculos;
	private byte[] logo;
	private int tiempoEspera;
	private boolean preguntarAcepRechaCarrDCentral;
	private boolean conPedidosProductos;
	/**
	 * Protected and boxed so subclasses can assign them; while they are null, the getters pass
	 * built-in defaults to Operaciones.iNull.
	 */
	protected Integer puerto;
	protected String servidor;
	private String textoPedirMovil;
	/**
	 * Boxed, so it stays null until setTarifaMinimaCarrera is called; until then the minimum read
	 * is 0.
	 */
	private Double tarifaMinima;
	private boolean pedidosSoloGPS;
	private boolean soloMotos;
	private boolean conDelivery;
	private boolean esAdmin;

	/**
	 * Fields start at Java defaults: null references, a wait time of 0 and false for every flag,
	 * until the setters are called.
	 */
	public EmpresaAbstract() {
	}

	/**
	 * Redeclared abstract so each concrete company class must supply its own fixed identity
	 * values.
	 */
	public abstract Integer getIdEmpresa();

	public abstract String getDepartamento();

	public abstract String nombreEmpresa();

	public abstract String tipoEmpresa();

	@Override
	public String getServidor() {
		return Operaciones.iNull(servidor, "www.servidor.example");
	}

	@Override
	public int getPuerto() {
		// The default port is 8999, and the result is returned as a primitive int.
		return Operaciones.iNull(puerto, 8999);
	}

	@Override
	public void setOpcionesVehiculos(String[] opve) {
		// Stores the caller's array itself, so later changes to that array show through
		// getOpcionesVehiculos.
		opcionesVehiculos = opve;
	}

	@Override
	public String[] getOpcionesVehiculos() {
		return opcionesVehiculos;
	}

	@Override
	public void setTiempoEspera(int segundos) {
		this.tiempoEspera = segundos;
	}

	@Override
	public int getTiempoEspera() {
		return tiempoEspera;
	}

	@Override
	public void setLogo(byte[] logo) {
		this.logo = logo;
	}

	@Override
	public byte[] getLogo() {
		return this.logo;
	}

	@Override
	public void setMotivosRecamo(Map<Integer, String> motivos) {
		this.motivos = motivos;
	}

	@Override
	public Map<Integer, String> getMotivosReclamo() {
		return motivos;
	}

	@Override
	public void setOpcionesEmpresa(
			Map<String, Map<String, Object>> opcionesEmpresa) {
		this.opcionesEmpresa = opcionesEmpresa;
	}

	@Override
	public Map<String, Map<String, Object>> getOpcionesEmpresa() {
		return this.opcionesEmpresa;
	}

	@Override
	public void setTelefonosContacto(String telefCompanha) {
		this.telefonosContacto = telefCompanha;
	}

	@Override
	public String getTelefonosContacto() {
		return telefonosContacto;
	}

	@Override
	public void setPreguntarAcepRechaCarreDCentral(
			boolean preguntarAcepRechaCarrDCentral) {
		this.preguntarAcepRechaCarrDCentral = preguntarAcepRechaCarrDCentral;
	}

	@Override
	public boolean preguntarAcepRechaCarreDCentral() {
		return preguntarAcepRechaCarrDCentral;
	}

	@Override
	public void setConPedidosProductos(boolean conPedidosProductos) {
		this.conPedidosProductos = conPedidosProductos;
	}

	@Override
	public boolean conPedidosProductos() {
		return conPedidosProductos;
	}

	@Override
	public void setPedidosSoloGPS(boolean pedidosSoloGPS) {
		this.pedidosSoloGPS = pedidosSoloGPS;
	}

	@Override
	public boolean isPedidosSoloGPS() {
		return pedidosSoloGPS;
	}

	@Override
	public void setSoloMotos(boolean soloMotos) {
		this.soloMotos = soloMotos;
	}

	@Override
	public boolean isSoloMotos() {
		return soloMotos;
	}

	@Override
	public boolean isConDelivery() {
		return conDelivery;
	}

	@Override
	public void setConDelivery(boolean conDelivery) {
		this.conDelivery = conDelivery;
	}

	@Override
	public void setTextoPedirMovil(String txtPedirMovil) {
		this.textoPedirMovil = txtPedirMovil;
	}

	@Override
	public String getTextoPedirMovil() {
		return this.textoPedirMovil;
	}

	@Override
	public double getTarifaMinimaCarrera() {
		// Example: if the fare was never set the result is 0.0, after setTarifaMinimaCarrera(12.5)
		// it is 12.5, and a later setTarifaMinimaCarrera(null) brings it back to 0.0.
		return tarifaMinima == null ? 0 : tarifaMinima;
	}

	@Override
	public void setTarifaMinimaCarrera(Double tarifa) {
		tarifaMinima = tarifa;
	}

	@Override
	public void setEsAdmin(boolean esAdmin) {
		this.esAdmin = esAdmin;
	}

	@Override
	public boolean isEsAdmin() {
		return this.esAdmin;
	}

	@Override
	public boolean validacionSMS() {
		// Always true here; subclasses can override it because the method is not final.
		return true;
	}
}
