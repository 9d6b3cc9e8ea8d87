/*
 * Supplies fixed identity data for one company: each of its four EmpresaAbstract overrides returns
 * one private constant, so every instance reports the same values.
 */
package com.org.inca.siasrm.itaxi;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosITaxi extends EmpresaAbstract {

    /**
     * getIdEmpresa returns this int autoboxed to an Integer.
     */
    private static final int ID_EMPRESA = 74;
    private static final String EMPRESA = "iTaxi";
    private static final String DEPARTAMENTO = "Cochabamba";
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

}
