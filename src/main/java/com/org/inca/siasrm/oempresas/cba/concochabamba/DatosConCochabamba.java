/*
 * Reports fixed identity data for one company by overriding the four EmpresaAbstract accessors,
 * each returning one private constant. It has no constructor, so puerto keeps whatever
 * EmpresaAbstract assigns.
 */
package com.org.inca.siasrm.oempresas.cba.concochabamba;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosConCochabamba extends EmpresaAbstract {

    /**
     * getIdEmpresa returns this int autoboxed to an Integer.
     */
    private static final int ID_EMPRESA = 67;
    private static final String EMPRESA = "Conductor Cochabamba";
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
