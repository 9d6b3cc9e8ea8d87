/*
 * Order states that Producto stores. The code shown has no rules for moving from one state to
 * another.
 */
package com.org.inca.carrerawhap.vo.pedidos;

public enum EstadosPedido {
	DESPACHADO_MANUAL, DESPACHADO_APP, APROBADO, RECHAZADO, EN_REVISION, ESPERA_MOVIL, NUEVO, CULMINADO;
}
