/*
 * Supplies fixed company data (id 1, Cochabamba, RADIO-MOVIL) through constant getters and sets
 * the inherited port field to 53004. Unlike the Tarija company classes, it declares no
 * validacionSMS.
 */
package com.org.inca.siasrm.seyco;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class DatosSeyco extends EmpresaAbstract
{
    public DatosSeyco() {
        // puerto is inherited. This assignment runs after the parent's initialisation, so 53004
        // replaces any default the parent set.
        puerto = 53004;
    }
    private static final int ID_EMPRESA = 1;
    private static final  String EMPRESA= "TAppXi";
    private static final  String DEPARTAMENTO= "Cochabamba";
    private static final  String TIPO_EMPRESA= "RADIO-MOVIL";
    
    public Integer getIdEmpresa()           {return ID_EMPRESA;}
    public String getDepartamento()         {return DEPARTAMENTO;}
    public String nombreEmpresa()           {return EMPRESA;}
    public String tipoEmpresa()             {return TIPO_EMPRESA;}
}
