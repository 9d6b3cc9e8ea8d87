/*
 * Reports fixed identity data for one company through four EmpresaAbstract overrides that each
 * return a private constant. Its constructor replaces the inherited puerto value.
 */
package com.org.inca.siasrm.oempresas.cba.granado;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosGranado extends EmpresaAbstract {

    private static final int ID_EMPRESA = 118;
    private static final String EMPRESA = "DEL GRANADO";
    private static final String DEPARTAMENTO = "Cochabamba";
    private static final String TIPO_EMPRESA = "RADIO-MOVIL";
    
    /**
     * The body runs after the superclass constructor, so 53004 overwrites any value
     * EmpresaAbstract gave puerto for this instance.
     */
    public DatosGranado() {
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
