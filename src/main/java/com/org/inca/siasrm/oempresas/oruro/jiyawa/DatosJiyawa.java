/*
 * Gives fixed identity data for one company, its id, name, department and type, through overrides
 * of the EmpresaAbstract accessors.
 */
package com.org.inca.siasrm.oempresas.oruro.jiyawa;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosJiyawa extends EmpresaAbstract {

	private static final int ID_EMPRESA = 112;
	private static final String EMPRESA = "JIYAWA";
	private static final String DEPARTAMENTO = "Oruro";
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
		// Returns the literal true, so SMS validation is reported as on for this company without
		// any runtime check.
		return true;
	}

}
