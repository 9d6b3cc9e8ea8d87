package com.org.inca.carrerawhap.vo.pedidos;

// interface comun para todas los tipos de productos de los diferentes tipos de negocios
public interface ProductoMarca {
}
