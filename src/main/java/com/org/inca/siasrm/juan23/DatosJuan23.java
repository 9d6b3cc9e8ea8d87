/*
 * Reports fixed identity data for one company through EmpresaAbstract overrides that each return a
 * private constant. It also overrides validacionSMS.
 */
package com.org.inca.siasrm.juan23;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosJuan23 extends EmpresaAbstract {

    private static final int ID_EMPRESA = 87;
    private static final String EMPRESA = "Juan 23";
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

    /**
     * Returns true unconditionally, whatever the inherited implementation returns, so every query
     * about this company's SMS validation gets the same fixed answer.
     */
    @Override
    public boolean validacionSMS() {
        return true;
    }
}
