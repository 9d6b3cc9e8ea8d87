/*
 * Gives fixed identity data for one Tarija company through overrides of the EmpresaAbstract
 * accessors, each returning a constant.
 */
package com.org.inca.siasrm.oempresas.tja.motomendez;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

/**
 * With no constructor declared, instances come from the implicit no-argument one and do not set
 * servidor or puerto here.
 */
public final class DatosMotoMendez extends EmpresaAbstract {
	
	private static final int ID_EMPRESA = 101;
	private static final String EMPRESA = "MotoMendez";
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
		return true;
	}

}
