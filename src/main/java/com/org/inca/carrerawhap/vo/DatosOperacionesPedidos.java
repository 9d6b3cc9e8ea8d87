/*
 * Nine constants; ordinal() and values() follow declaration order, so reordering changes both.
 */
package com.org.inca.carrerawhap.vo;

public enum DatosOperacionesPedidos {
    DATO_BASE,
    DATO_UBICACION_CLIENTE,
    DATO_PRODUCTO,
    DATOS_FACTURACION,
    DATO_TEXTO,
    DATO_BINARIO,
    EVENTO_AUTOMATICO,
    EVENTO_POR_USUARIO,
    EL_CLIENTE_SE_RECOGE
}
