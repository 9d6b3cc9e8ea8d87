/*
 * Gives fixed identity data for one Santa Cruz company through overrides of the EmpresaAbstract
 * accessors, plus a server name and port passed in at construction.
 */
package com.org.inca.siasrm.oempresas.scz.ladydrivers;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosLadyDrivers extends EmpresaAbstract {

	private static final int ID_EMPRESA = 110;
	private static final String EMPRESA = "Lady Driver";
	private static final String DEPARTAMENTO = "Santa Cruz";
	private static final String TIPO_EMPRESA = "RADIO-MOVIL";

	/**
	 * Copies both arguments unchanged into the servidor and puerto fields inherited from
	 * EmpresaAbstract, with no null or range check, so a null port is stored as null.
	 */
	public DatosLadyDrivers(String servername, Integer puerto) {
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
