package com.org.inca.carrerawhap.vo.pedidos;

/**
 * Keys for the extra-parameter maps of Negocios and Producto. The values are typed Object, so each
 * reader casts according to the key.
 */
public enum ParametrosExtraEnum {
	 IMAGEN_PROMO,
	 IMAGEN_MENSAJE,
	 ES_PRODUCTO_PROMOCION,
	 RETRASO_EN_PRODUCTO,
	 FOTO_VEHICULO,
	 MODO_DELIVERY,
	 EL_CLIENTE_RECOGE_PEDIDO,
	 ESTADO_CARRERA,
	 DATOS_CARRERA_ESPECIAL,
	 LLEVANDO_A_DESTINO
}
