/*
 * Gives fixed identity data for one Tarija company, its id, name, department and type, through
 * overrides of the EmpresaAbstract accessors.
 */
package com.org.inca.siasrm.oempresas.tja.avaroa;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosAvaroa extends EmpresaAbstract {

	private static final int ID_EMPRESA = 121;
	private static final String EMPRESA = "Avaroa";
	private static final String DEPARTAMENTO = "Tarija";
	private static final String TIPO_EMPRESA = "RADIO-MOVIL";

	@Override
	public Integer getIdEmpresa() {
		// The int constant is autoboxed to Integer here, so callers get 121 as an object.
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
