package com.org.inca.lib.android.ruteosmapas;

/**
 * Permite definir el tipo de proveedores de ruteo que se usarán.
 *
 * */
public enum TiposProveedoresRuteo
{
    /**
     * The declared order sets ordinal values, so reordering the constants changes any stored or
     * compared ordinals.
     */
    OPEN_ROUTE_SERVICE_WEB, OPEN_ROUTE_SERVICE_INCA, OSM_ROUTE_SERVICE;
    TiposProveedoresRuteo() { }
}
