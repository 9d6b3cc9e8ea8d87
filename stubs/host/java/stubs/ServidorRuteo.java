package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the routing web service (openrouteservice directions) on 127.0.0.1:8080. It
 * answers GET /ors/v2/directions/driving-car?...&start=lon,lat&end=lon,lat with JSON spread
 * over lines, as a pretty-printing server sends it: a route that goes first along the start's
 * latitude and then along the end's longitude, its length in metres and its time in seconds at
 * the city speed.
 */
public class ServidorRuteo {

    public static final int PUERTO = 8080;
    static final double VELOCIDAD_METROS_SEGUNDO = 25 / 3.6;
    private HttpServer servidor;

    public ServidorRuteo iniciar() throws IOException {
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PUERTO), 0);
        servidor.createContext("/ors/v2/directions/driving-car", intercambio -> {
            Map<String, String> parametros = new HashMap<>();
            for (String par : intercambio.getRequestURI().getRawQuery().split("&")) {
                String[] kv = par.split("=", 2);
                parametros.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            int estado = 200;
            String cuerpo;
            try {
                cuerpo = ruta(punto(parametros.get("start")), punto(parametros.get("end")));
            } catch (RuntimeException e) {
                estado = 400;
                cuerpo = "{\"error\":\"start y end deben ser lon,lat\"}";
            }
            byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
            intercambio.getResponseHeaders().add("Content-Type", "application/json");
            intercambio.sendResponseHeaders(estado, bytes.length);
            try (OutputStream os = intercambio.getResponseBody()) {
                os.write(bytes);
            }
        });
        servidor.start();
        return this;
    }

    public void detener() {
        servidor.stop(0);
    }

    private static double[] punto(String lonLat) {
        String[] p = lonLat.split(",");
        return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
    }

    /**
     * Builds a three-point route whose corner takes the end's longitude and the start's latitude,
     * with the haversine length of its two straight legs and a time at a fixed 25 km/h.
     * Openrouteservice instead follows the road network and returns more fields, such as segments
     * and bbox.
     */
    static String ruta(double[] inicio, double[] fin) {
        double[] esquina = {fin[0], inicio[1]};
        double distancia = metros(inicio, esquina) + metros(esquina, fin);
        double duracion = distancia / VELOCIDAD_METROS_SEGUNDO;
        return "{\"features\":[\n{\"properties\":{\"summary\":{\"distance\":" + redondear(distancia)
                + ",\"duration\":" + redondear(duracion) + "}},\"geometry\":{\"coordinates\":["
                + coordenada(inicio) + "," + coordenada(esquina) + "," + coordenada(fin) + "]}}\n]}";
    }

    private static String coordenada(double[] p) {
        return "[" + p[0] + "," + p[1] + "]";
    }

    private static double redondear(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** Haversine distance in metres between two lon,lat points. */
    static double metros(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]);
        double dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[1]))
                * Math.cos(Math.toRadians(b[1])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
