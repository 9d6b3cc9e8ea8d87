/*
 * Requests a driving route from an openrouteservice directions endpoint given at construction and
 * exposes both its geometry and its summary. iniciarRuteo appends the extra query parameters and
 * the start and end pairs to the base URL, reads the body on a new thread and keeps it in
 * tramaRespuesta. parsearInfoRuta takes distance and duration from that stored body, and
 * parsearConGSon turns the first feature's coordinates into latitude/longitude maps. When the
 * route has points, datosRuteo gets a single entry and the listener set through
 * setProcesadorEventos is called on the worker thread.
 */
package com.org.inca.lib.android.ruteosmapas;

import android.location.Location;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.org.inca.lib.android.ui.ProcesadorEventos;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Servicio de Routeors para el uso de mapas.
 *
 * Url de ejemplo:
 * 1.- Localhost.
 * https://localhost:8080/ors/v2/directions/driving-car?profile=driving-car&preference=fastest&start=-61.935787126608885,-34.6336440272587&end=-58.789559888917666,-32.94518052102588
 *
 *
 * 2.- Servicio abierto.
 * https://api.openrouteservice.org/v2/directions/driving-car?profile=driving-car&preference=fastest&suppressWarnings=false&api_key=<API_KEY>&prettyprint=true&language=es&start=-61.935787126608885,-34.6336440272587&end=-58.789559888917666,-32.94518052102588
 *
 * */
public class OpenrouteServicio implements ServicioRuteoMapa
{
    /**
     * Holds the body read; parsearInfoRuta reads this field, so it must be set before that call.
     */
    private String tramaRespuesta;
    /**
     * Holds only the key ors, mapped to the route's points. It is null while a request runs, after
     * an error, or when no points came back.
     */
    private Map<String, List<Map<String,Double>>> datosRuteo;
    private ProcesadorEventos procesadorEventos;
    /**
     * Base URL that already carries a query string, because every parameter is appended with & and
     * never with ?.
     */
    private final String url;
    private volatile boolean procesandoRuteo;
    /**
     * Set by parsearInfoRuta and not reset when a request starts, so after a failed request it can
     * still hold the previous summary.
     */
    private InfoRuta infoRuta;

    public OpenrouteServicio(String url)
    {
        this.url = url;
    }

    @Override
    public void setProcesadorEventos(ProcesadorEventos procesadorEventos) {
        this.procesadorEventos = procesadorEventos;
    }

    @Override
    public void iniciarRuteo(Location desde, Location hasta, String ... parametros)
    {
        // Same busy check as the OSRM provider, set before the worker starts; overlapping calls
        // are dropped.
        if(!this.procesandoRuteo)
        {
            this.procesandoRuteo = true;
            new Thread(() -> {
                List<Map<String, Double>> ruta = null;
                this.datosRuteo = null;

                StringBuilder builder = new StringBuilder(this.url);

                // Each extra parameter is appended exactly as given, so it must already be a
                // key=value pair such as language=es.
                for(int i = 0; i < parametros.length; i++)
                    builder.append("&").append(parametros[i]);

                // Each pair is written longitude first, then latitude, for both start and end.
                builder.append("&start=").append(desde.getLongitude()).append(",").append(desde.getLatitude()).append("&")
                        .append("end=").append(hasta.getLongitude()).append(",").append(hasta.getLatitude());


                try {
                    URL url = new URL(builder.toString());
                    URLConnection conn = url.openConnection();
                    InputStream is = conn.getInputStream();
                    InputStreamReader inputReader = new InputStreamReader(is);
                    StringBuilder cuerpo = new StringBuilder();
                    String linea;

                    // The whole body is read, whatever its line breaks, and parsed once.
                    try (BufferedReader in = new BufferedReader(inputReader)) {
                        while ((linea = in.readLine()) != null)
                            cuerpo.append(linea);
                    }
                    this.tramaRespuesta = cuerpo.toString();
                    // Runs before the route is parsed. A body without features or summary throws
                    // here, and the catch calls the listener with datosRuteo still null.
                    this.infoRuta = this.parsearInfoRuta();
                    ruta = this.parsearConGSon(this.tramaRespuesta);

                    if(ruta != null && !ruta.isEmpty())
                    {
                        this.datosRuteo = new HashMap<>();
                        // The single fixed key ors keeps the map shape shared with the OSRM
                        // provider, which instead uses route indexes.
                        this.datosRuteo.put("ors",ruta);
                        this.procesadorEventos.procesarEvento(this);
                    }
                } catch (Exception e) { e.printStackTrace(); this.procesadorEventos.procesarEvento(this); }
                finally { this.procesandoRuteo = false; }
            }).start();
        }
    }

    /**
     * A partir de una cadena devuelta por el servicio de routeo se devuelve la lista de coordenadas de la ruta.
     * */
    private List<Map<String, Double>> parsearConGSon(String cadena)
    {
        JsonObject json = JsonParser.parseString(cadena).getAsJsonObject();
        JsonArray arrayMapas = json.getAsJsonArray("features");
        JsonArray coordenadas;
        JsonObject type, geometry;

        // Only the first feature is read. An empty features array makes get(0) throw, which leads
        // to the error path.
        type = arrayMapas.get(0).getAsJsonObject();
        geometry = type.get("geometry").getAsJsonObject();
        coordenadas = geometry.getAsJsonArray("coordinates");

        return this.decodePoly(coordenadas);
    }

    private List<Map<String, Double>> decodePoly(JsonArray coordJSon)
    {
        List<Map<String, Double>> coordenadas = new ArrayList<>();
        final int cantCuadras = coordJSon.size();
        Map<String, Double > latlng;
        JsonArray coordsJson;

        for(int i = 0; i < cantCuadras; i++)
        {
            latlng = new HashMap<>();
            coordsJson = coordJSon.get(i).getAsJsonArray();

            // Each coordinate is [longitude, latitude], so index 1 becomes latitud and index 0
            // becomes longitud. For example, [-58.79, -32.95] gives latitud -32.95 and longitud
            // -58.79.
            latlng.put("latitud", Double.valueOf(coordsJson.get(1).toString()));
            latlng.put("longitud", Double.valueOf(coordsJson.get(0).toString()));
            coordenadas.add(latlng);
        }

        return coordenadas;
    }

    @Override
    public Map<String, List<Map<String, Double>>>getDatosRuteo()
    {
        return this.datosRuteo;
    }

    @Override
    public InfoRuta getInfoRuta()
    {
        return this.infoRuta;
    }

    /**
     * Permite capturar la información de una ruta.
     * */
    public InfoRuta parsearInfoRuta()
    {
        JsonObject json = JsonParser.parseString(this.tramaRespuesta).getAsJsonObject();
        JsonArray arrayMapas = json.getAsJsonArray("features");
        // Reads properties.summary of the first feature, the same feature parsearConGSon takes its
        // coordinates from.
        JsonObject properties = arrayMapas.get(0).getAsJsonObject().get("properties").getAsJsonObject();
        JsonObject sumary = properties.get("summary").getAsJsonObject();

        // The new object is stored in the field and also returned, so the caller and getInfoRuta
        // share one instance.
        this.infoRuta = new InfoRuta();
        this.infoRuta.setDistanciaEstimado(Double.valueOf(sumary.get("distance").toString()));
        this.infoRuta.setTiempoEstimado(Double.valueOf(sumary.get("duration").toString()));

        return this.infoRuta;
    }
}
