/*
 * Supplies the fixed identity of one company to the shared company base class: id 43, department
 * Tarija, type RADIO-MOVIL and display name, and always answers true to validacionSMS.
 */
package com.org.inca.siasrm.tj15abril;

import com.org.inca.siasrm.empresas.EmpresaAbstract;

public final class Datos15Abril extends EmpresaAbstract {
  
  private static final String TIPO_EMPRESA = "RADIO-MOVIL";
  private static final String EMPRESA = "15 de Abril";
  private static final String DEPARTAMENTO = "Tarija";
  private static final int ID_EMPRESA = 43;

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

  @Override
  public boolean validacionSMS() {
    return Boolean.TRUE;
  }
  
}
