/*
 * Builds one ServicioRuteoMapa for the provider type given at construction. The instance is handed
 * back only through setProcesadorEventos, so a caller attaches its listener and receives the
 * provider in the same call, before starting a route.
 */
package com.org.inca.lib.android.ruteosmapas;

import com.org.inca.lib.android.ui.ProcesadorEventos;

/**
 * Classe que construye uno de los proveedores de ruteos de mapas disponibles.
 *
 * */
public class ConstructorProveedorRuteo
{
    private ServicioRuteoMapa proveedor;

    public ConstructorProveedorRuteo(TiposProveedoresRuteo tipoProvee)
    {
        this.proveedor = construirProveedorRuteo(tipoProvee);
    }

    private ServicioRuteoMapa construirProveedorRuteo(TiposProveedoresRuteo tipoProvee)
    {
        ServicioRuteoMapa proveedor = null;

        // Each enum constant maps to one instance. Both Openroute cases use the same class and
        // differ only in the base URL. A null type makes the switch throw NullPointerException.
        switch(tipoProvee)
        {
            case OPEN_ROUTE_SERVICE_INCA:
                proveedor = new OpenrouteServicio("http://www.rutas-servidor.example:8080/ors/v2/directions/driving-car?profile=driving-car");
            break;
            case OPEN_ROUTE_SERVICE_WEB:
                proveedor = new OpenrouteServicio("https://api.openrouteservice.org/v2/directions/driving-car?profile=driving-car&preference=fastest");
            break;
            case OSM_ROUTE_SERVICE:
                proveedor = new OSMRouteServicio();
            break;
            default:
                throw new AssertionError();
        }

        return proveedor;
    }

    public ServicioRuteoMapa setProcesadorEventos(ProcesadorEventos obs)
    {
        this.proveedor.setProcesadorEventos(obs);
        return this.proveedor;
    }
}
