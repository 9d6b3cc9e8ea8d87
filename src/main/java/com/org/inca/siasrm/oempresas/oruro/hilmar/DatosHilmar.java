/*
 * Reports fixed identity data for one company through four EmpresaAbstract overrides that each
 * return a private constant. Its constructor replaces the inherited puerto value.
 */
package com.org.inca.siasrm.oempresas.oruro.hilmar;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosHilmar extends EmpresaAbstract {

    private static final int ID_EMPRESA = 129;
    private static final String EMPRESA = "HILMAR";
    private static final String DEPARTAMENTO = "Oruro";
    private static final String TIPO_EMPRESA = "RADIO-MOVIL";

    /**
     * The body runs after the superclass constructor and its field initializers, so 53004
     * overwrites any puerto value EmpresaAbstract assigned.
     */
    public DatosHilmar() {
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
