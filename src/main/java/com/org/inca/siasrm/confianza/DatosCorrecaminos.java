/*
 * Supplies fixed identity data for one company: id 2, name, vehicle type and department come from
 * constants, while every settable option, the server and the port are inherited from
 * EmpresaAbstract.
 */
package com.org.inca.siasrm.confianza;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosCorrecaminos extends EmpresaAbstract {
	final private static int ID_EMPRESA = 2;
	final private static String EMPRESA = "Correcaminos";
	final private static String TIPO_EMPRESA = "RADIO-MOVIL";
	final private static String DEPARTAMENTO = "Cochabamba";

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
}
