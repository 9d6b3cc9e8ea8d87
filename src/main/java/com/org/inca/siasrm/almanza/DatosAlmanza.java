/*
 * Supplies fixed identity data for one company through EmpresaAbstract: each override returns the
 * matching constant unchanged, with the int id boxed to Integer.
 */
package com.org.inca.siasrm.almanza;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosAlmanza extends EmpresaAbstract {

    private static final int ID_EMPRESA = 12;
    private static final String EMPRESA = "Almanza";
    private static final String TIPO_EMPRESA = "RADIO-MOVIL";
    private static final String DEPARTAMENTO = "Cochabamba";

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
