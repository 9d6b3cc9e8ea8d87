/*
 * Supplies fixed identity data for one company through EmpresaAbstract, with each override
 * returning its constant unchanged.
 */
package com.org.inca.siasrm.casacampestre;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosCCampestre extends EmpresaAbstract {

    private static final int ID_EMPRESA = 13;
    private static final String EMPRESA = "Casa Campestre";
    private static final String TIPO_EMPRESA = "RADIO-MOVIL";
    private static final String DEPARTAMENTO = "Cochabamba";

    /**
     * Sets the inherited puerto field, so base-class code reading it for this company sees 53004
     * instead of its own initial value.
     */
    public DatosCCampestre() {
        puerto = 53004;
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
}
