/*
 * Gives fixed identity data for one Tarija company through overrides of the EmpresaAbstract
 * accessors, each returning a constant.
 */
package com.org.inca.siasrm.oempresas.tja.fullmovil;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosFullMovil extends EmpresaAbstract {

	private static final int ID_EMPRESA = 89;
	private static final String EMPRESA = "Full Movil";
	private static final String DEPARTAMENTO = "Tarija";
	private static final String TIPO_EMPRESA = "RADIO-MOVIL";

	@Override
	public Integer getIdEmpresa() {
		// The int constant is autoboxed to Integer on return, so callers receive 89 as an object.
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
