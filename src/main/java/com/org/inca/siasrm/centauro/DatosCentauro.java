/*
 * Supplies fixed identity data for one company through EmpresaAbstract: each override returns the
 * matching constant unchanged, with the int id boxed to Integer.
 */
package com.org.inca.siasrm.centauro;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosCentauro extends EmpresaAbstract {

    private static final int ID_EMPRESA = 85;
    private static final String EMPRESA = "CENTAURO";
    private static final String TIPO_EMPRESA = "RADIO-MOVIL";
    private static final String DEPARTAMENTO = "Potosi";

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
