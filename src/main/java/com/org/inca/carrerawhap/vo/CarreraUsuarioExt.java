/*
 * Adds one DirFavoritas field to CarreraUsuario; serializing needs that value Serializable or
 * null.
 */
package com.org.inca.carrerawhap.vo;

public class CarreraUsuarioExt extends CarreraUsuario {
    DirFavoritas direccion;

    public void setDireccion(DirFavoritas direccion) {
        this.direccion = direccion;
    }

    public DirFavoritas getDireccion() {
        return this.direccion;
    }
}
