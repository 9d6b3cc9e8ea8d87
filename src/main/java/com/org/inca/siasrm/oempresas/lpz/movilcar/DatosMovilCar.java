/*
 * Reports fixed identity data for one company through four EmpresaAbstract overrides that each
 * return a private constant. Its constructor sets a puerto value of its own.
 */
package com.org.inca.siasrm.oempresas.lpz.movilcar;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosMovilCar extends EmpresaAbstract {

    private static final int ID_EMPRESA = 120;
    private static final String EMPRESA = "Gobernador";
    private static final String DEPARTAMENTO = "La Paz";
    private static final String TIPO_EMPRESA = "RADIO-MOVIL";

    /**
     * Uses 53014, whereas every other constructor shown here uses 53004; it runs after the
     * superclass constructor, so it overwrites any inherited value.
     */
    public DatosMovilCar() {
        this.puerto = 53014;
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
