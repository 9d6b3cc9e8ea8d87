/*
 * Supplies fixed data for one radio-mobile company in Tarija (id 124) through getters that each
 * return a static constant, and answers true to validacionSMS.
 */
package com.org.inca.siasrm.oempresas.tja.vivoel;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosVivoEnL extends EmpresaAbstract
{
    private static final int ID_EMPRESA = 124;
    private static final  String EMPRESA= "VIVO En Linea";
    private static final  String DEPARTAMENTO= "Tarija";
    private static final  String TIPO_EMPRESA= "RADIO-MOVIL";
    
    public Integer getIdEmpresa()           {return ID_EMPRESA;}
    public String getDepartamento()         {return DEPARTAMENTO;}
    public String nombreEmpresa()           {return EMPRESA;}
    public String tipoEmpresa()             {return TIPO_EMPRESA;}
    /**
     * Unconditional: no field or argument is checked.
     */
    public boolean validacionSMS()          {return true;}
}
