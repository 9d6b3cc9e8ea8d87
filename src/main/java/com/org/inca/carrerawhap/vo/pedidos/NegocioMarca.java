package com.org.inca.carrerawhap.vo.pedidos;

// interface comun para todos que ofresen sus procutos del negocio a traves de la app
public interface NegocioMarca {
}
