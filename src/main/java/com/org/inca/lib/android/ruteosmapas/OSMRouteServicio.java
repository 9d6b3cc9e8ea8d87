/*
 * Asks the public OSRM route service for driving routes between two locations and turns each
 * encoded polyline in the answer into a list of latitude/longitude maps. iniciarRuteo fills
 * placeholders in a URL template, fetches the body on a new thread and passes it to
 * parsearConGSon, which decodes each route through decodePoly and decodeListaPolyLatLong. The
 * routes are stored in datosRuteo, keyed by route index, and the registered ProcesadorEventos is
 * then called so it can read getDatosRuteo. setProcesadorEventos has to be called before
 * iniciarRuteo, because the worker calls the listener directly.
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

import uk.me.jstott.jcoord.LatLng;

public class OSMRouteServicio implements ServicioRuteoMapa
{
    /**
     * Maps a route index as a string ("0", "1", ...) to that route's ordered points. It is null
     * while a request runs, after an error, or when no route came back.
     */
    private Map<String, List<Map<String,Double>>> datosRuteo;
    private ProcesadorEventos procesadorEventos;
    /**
     * Set on the caller thread before the worker starts and cleared by the worker, so a second
     * call made while a request runs is ignored.
     */
    private volatile boolean procesandoRuteo;
    private String urls;

    private void setearURL()
    {
        // Template holding the literal tokens longDesde, latDesde, longHasta and latHasta, which
        // iniciarRuteo replaces. It is reset on every request because the replacements overwrite
        // urls. Each pair is written longitude first.
        this.urls = "http://router.project-osrm.org/route/v1/car/longDesde,latDesde;longHasta,latHasta?alternatives=2&geometries=polyline&steps=true&overview=full";
    }

    @Override
    public void setProcesadorEventos(ProcesadorEventos procesadorEventos) {
        this.procesadorEventos = procesadorEventos;
    }

    @Override
    public void iniciarRuteo(Location desde, Location hasta, String ... parametros)
    {
        if(!this.procesandoRuteo)
        {
            this.procesandoRuteo = true;
            new Thread(() -> {
                // Cleared first, so a listener reading getDatosRuteo after a failed request does
                // not see the previous routes.
                this.datosRuteo = null;
                this.setearURL();
                // No token name is contained in another, so the order of these four replacements
                // does not change the result.
                this.urls = this.urls.replace("longDesde",String.valueOf(desde.getLongitude()));
                this.urls = this.urls.replace("latDesde", String.valueOf(desde.getLatitude()));
                this.urls = this.urls.replace("longHasta", String.valueOf(hasta.getLongitude()));
                this.urls = this.urls.replace("latHasta",String.valueOf(hasta.getLatitude()));

                try
                {
                    Map<String, List<Map<String, Double>>> ruta = null;

                    URL url = new URL(this.urls);
                    URLConnection urlConnection = url.openConnection();
                    InputStream is = urlConnection.getInputStream();
                    InputStreamReader inputReader = new InputStreamReader(is);
                    StringBuilder cuerpo = new StringBuilder();
                    String line;

                    // The whole body is read, whatever its line breaks, and parsed once.
                    try (BufferedReader in = new BufferedReader(inputReader)) {
                        while ((line = in.readLine()) != null)
                            cuerpo.append(line);
                    }
                    ruta = this.parsearConGSon(cuerpo.toString());

                    // The listener is called from this worker thread on success, and on an error
                    // with getDatosRuteo still null; an empty result notifies nothing.
                    if(ruta != null && !ruta.isEmpty())
                    {
                        this.datosRuteo = ruta;
                        this.procesadorEventos.procesarEvento(this);
                    }
                }
                catch (Exception e){ e.printStackTrace(); this.procesadorEventos.procesarEvento(this); }
                finally { this.procesandoRuteo = false; }
            }).start();
        }
    }

    /**
     * A partir de una cadena devuelta por el servicio de routeo se devuelve la estructura de rutas y su nombre o identificador.
     * */
    private Map< String,List<Map<String,Double>> > parsearConGSon(String cadena)
    {
        Map<String,List<Map<String,Double>>> resultado = null;
        JsonObject json = JsonParser.parseString(cadena).getAsJsonObject();

        // Only a code of OK, in any letter case, produces a map. Any other code returns null,
        // which iniciarRuteo treats like an empty result and notifies nothing. A body without code
        // throws and takes the error path.
        if(json.get("code").getAsString().equalsIgnoreCase("OK"))
        {
            JsonArray routes = json.getAsJsonArray("routes");
            final int cantRutas = routes.size();
            Map<String,List<Map<String,Double>>> mRutas = new HashMap<>();

            for(int i = 0; i < cantRutas; i++)
            {
                JsonObject ruta = routes.get(i).getAsJsonObject();
                String encodePoly = ruta.get("geometry").getAsString();

                List<Map<String,Double>> cachos = this.decodePoly(encodePoly);

                // Routes that decode to no points are left out but keep their array index, so the
                // keys can skip numbers, e.g. "0" and "2".
                if(!cachos.isEmpty())
                    mRutas.put(""+i, cachos);
            }

            resultado = mRutas;
        }

        return resultado;
    }

    private List<Map<String,Double>> decodePoly(String path)
    {
        // Converts each LatLng into a map with the keys latitud and longitud, the structure
        // documented by getDatosRuteo.
        List<LatLng> coordenadas = this.decodeListaPolyLatLong(path);
        List<Map<String,Double>> listaCoord = new ArrayList<>();

        for(LatLng coords : coordenadas)
        {
            Map<String, Double > latlng = new HashMap<>();
            latlng.put("latitud",coords.getLat());
            latlng.put("longitud",coords.getLng());
            listaCoord.add(latlng);
        }

        return listaCoord;
    }

    // Decode polyline algorithm
    private List<LatLng> decodeListaPolyLatLong(String encoded)
    {
        List<LatLng> listaLatLong = new ArrayList<>();
        int index = 0, len = encoded.length();

        // Encoded polyline format: each point is a latitude and a longitude delta from the
        // previous point. lat and lng accumulate across iterations in units of 0.00001 degrees.
        for (int lat = 0, lng = 0; index < len;)
        {
            int shift = 0, result = 0;

            while(true)
            {
                // Each character minus 63 gives a chunk whose low 5 bits are data, least
                // significant first. A chunk of 0x20 or more means another chunk follows. For 'A'
                // (65), b is 2, so the loop stops with result 2.
                int b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
                if (b < 0x20) break;
            }

            // The low bit carries the sign. Result 2 gives +1, while '@' (64) gives result 1 and
            // ~0, which is -1.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            shift = 0;
            result = 0;

            while(true) {
                int b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
                if (b < 0x20) break;
            }

            lng += (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            // Dividing by 100000.0 restores degrees, so an accumulated lat of 1 becomes 0.00001.
            LatLng nyCoord = new LatLng(lat/100000.0, lng/100000.0);
            listaLatLong.add(nyCoord);
        }

        return listaLatLong;
    }

    @Override
    public Map<String, List<Map<String, Double>>>getDatosRuteo()
    {
        return this.datosRuteo;
    }

    @Override
    public InfoRuta getInfoRuta()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
