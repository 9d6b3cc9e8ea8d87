/*
 * Nine constants; reordering or inserting changes ordinal() and values() order, while name() stays
 * the same.
 */
package com.org.inca.carrerawhap.vo;

public enum ClavesIdsDatosAdicionalesEmpresa {
    IMAGENES_TIPOS_VEHICULO,
    SERVICIO_2_DIRECCIONES,
    ACLARACION_TIPO_VEHICULO,
    ACLARACION_TIPO_VEHICULO_S_N,
    CON_OFERTA_TARIFA,
    CON_CALCULO_TARIFA,
    ACLARACION_TARIFA_VARIABLE_GRAL,
    OPCIONES_CALIFICACIONES_CONDUCTORES,
    PREFIJOS_PAISES_VALIDACION_SMS
}
