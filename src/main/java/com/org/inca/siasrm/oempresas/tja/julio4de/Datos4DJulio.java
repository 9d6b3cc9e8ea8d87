/*
 * Gives fixed identity data for one Tarija company, its id, name, department and type, through
 * overrides of the EmpresaAbstract accessors.
 */
package com.org.inca.siasrm.oempresas.tja.julio4de;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class Datos4DJulio extends EmpresaAbstract {

	private static final int ID_EMPRESA = 117;
	private static final String EMPRESA = "4 de Julio";
	private static final String DEPARTAMENTO = "Tarija";
	private static final String TIPO_EMPRESA = "RADIO-MOVIL";

	@Override
	public Integer getIdEmpresa() {
		// The int constant is autoboxed to Integer on return, so callers get 117 as an object.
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
