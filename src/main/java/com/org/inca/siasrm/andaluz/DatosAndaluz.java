/*
 * Supplies fixed identity data for one company through EmpresaAbstract, with each override
 * returning its constant unchanged.
 */
package com.org.inca.siasrm.andaluz;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosAndaluz extends EmpresaAbstract {

    private static final int ID_EMPRESA = 83;
    private static final String EMPRESA = "Andaluz";
    private static final String TIPO_EMPRESA = "RADIO-MOVIL";
    private static final String DEPARTAMENTO = "Tarija";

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

    /**
     * Answers true unconditionally for this company, replacing whatever EmpresaAbstract provides
     * for the SMS check.
     */
    @Override
    public boolean validacionSMS() {
        return true;
    }

}
