package com.org.inca.lib.android.ruteosmapas;

import android.location.Location;

import com.org.inca.lib.android.ui.ProcesadorEventos;

import java.util.List;
import java.util.Map;

/**
 * Interfaz que define las acciones generales de un servicio de ruteo en los mapas.
 *
 * */
public interface ServicioRuteoMapa
{
    /**
     * Definimos el procesador que notificará los eventos de terminación del procesamiento del ruteo
     * */
    void setProcesadorEventos(ProcesadorEventos procesadorEventos);

    /**
     * Iniciar la ruta.
     * */
    void iniciarRuteo(Location desde, Location hasta, String ... parametros);

    /**
     * Devuelve la estructura de datos con el listado de rutas pedidas.
     * La estructura es un mapa que se compone de un identificador de una ruta, y esta es una lista de mapas que presentan la estructura :
     * [{"latitud":-34.63736217352502,"longitud":-61.93721533936429},{"latitud":-34.637087993130214,"longitud":-61.93661104142666},{"latitud":-34.63844938997718,"longitud":-61.93713606148958}]
     * */
    Map<String, List<Map<String,Double>>> getDatosRuteo();

    /**
     * Returns the distance and duration of the last successful route, or null if none was
     * computed.
     */
    InfoRuta getInfoRuta();
}
