/*
 * Reports fixed identity data for one company through four EmpresaAbstract overrides that each
 * return a private constant. Its constructor replaces the inherited puerto value.
 */
package com.org.inca.siasrm.oempresas.cba.igdalia;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosIgdalia extends EmpresaAbstract {

    private static final int ID_EMPRESA = 55;
    private static final String EMPRESA = "IGDALIA";
    private static final String DEPARTAMENTO = "Cochabamba";
    private static final String TIPO_EMPRESA = "RADIO-MOVIL";
    
    /**
     * The body runs after the superclass constructor and its field initializers, so 53004
     * overwrites any puerto value EmpresaAbstract assigned.
     */
    public DatosIgdalia() {
        this.puerto = 53004;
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
