/*
 * Gives fixed identity data for one Santa Cruz radio-taxi company through overrides of the
 * EmpresaAbstract accessors, plus a server name and port passed in at construction.
 */
package com.org.inca.siasrm.oempresas.scz.aldana;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosAldana extends EmpresaAbstract {

	private static final int ID_EMPRESA = 133;
	private static final String EMPRESA = "Aldana";
	private static final String DEPARTAMENTO = "Santa Cruz";
	private static final String TIPO_EMPRESA = "RADIO-TAXI";

	/**
	 * Copies both arguments as given into fields inherited from EmpresaAbstract, with no null or
	 * range check, so a null port is stored as null.
	 */
	public DatosAldana(String servername, Integer puerto) {
		this.servidor = servername;
		this.puerto = puerto;
	}

	@Override
	public Integer getIdEmpresa() {
		return ID_EMPRESA;
	}

	@Override
	public String getDepartamento() {
		return DEPARTAMENTO;
	}

	@Override
	public String nombreEmpresa() {
		return EMPRESA;
	}
	
	@Override
	public String tipoEmpresa() {
		return TIPO_EMPRESA;
	}

	@Override
	public boolean validacionSMS() {
		return true;
	}

}
