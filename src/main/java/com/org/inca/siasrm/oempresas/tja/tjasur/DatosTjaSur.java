/*
 * Gives fixed identity data for one Tarija company, its id, name, department and type, through
 * overrides of the EmpresaAbstract accessors.
 */
package com.org.inca.siasrm.oempresas.tja.tjasur;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

/**
 * With no constructor declared, instances come from the implicit no-argument one and do not set
 * servidor or puerto here.
 */
public final class DatosTjaSur extends EmpresaAbstract {

	private static final int ID_EMPRESA = 134;
	private static final String EMPRESA = "Tarija Sur";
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
