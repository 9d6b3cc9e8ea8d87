/*
 * Gives fixed identity data for one Tarija company, its id, name, department and type, through
 * overrides of the EmpresaAbstract accessors.
 */
package com.org.inca.siasrm.oempresas.tja.sinai;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosSinai extends EmpresaAbstract {

	private static final int ID_EMPRESA = 88;
	private static final String EMPRESA = "SINAI";
	private static final String DEPARTAMENTO = "Tarija";
	private static final String TIPO_EMPRESA = "RADIO-MOVIL";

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
		// Returns the literal true, so SMS validation is reported as on for this company.
		return true;
	}

}
