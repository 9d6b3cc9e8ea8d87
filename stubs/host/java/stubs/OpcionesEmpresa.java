package stubs;

import com.org.inca.carrerawhap.vo.DatosUsuario;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in dispatch server's settings for the company: its services and vehicle types,
 * tariffs, rating options and complaint reasons (the 161 answer), and who administers it.
 */
final class OpcionesEmpresa {

    static final double TARIFA_MINIMA = 10.0;
    static final double TARIFA_BASE = 5.0;
    static final double TARIFA_POR_KM = 3.0;
    static final double RECARGO_PAQUETERIA = 4.0;
    /** Phones of the company's administrators. */
    static final String[] ADMINISTRADORES = {"70000000"};

    private OpcionesEmpresa() {
    }

    static final String PROMOCION = "Promocion: cada tercera carrera le regalamos un descuento del 50%";

    /** The company's messages (135): text and a picture. */
    static ArrayList<Object> mensajes() {
        ArrayList<Object> m = new ArrayList<>();
        m.add("Bienvenido a Juan 23. Ahora tambien puede pedir productos desde la App.");
        m.add(ServidorDespacho.png(Color.GREEN));
        return m;
    }

    static boolean esAdmin(DatosUsuario u) {
        return Arrays.asList(ADMINISTRADORES).contains(u.getTelefono());
    }

    static HashMap<String, Map<String, Object>> opciones() {
        HashMap<String, Map<String, Object>> o = new HashMap<>();
        HashMap<String, Object> servicios = new HashMap<>();
        servicios.put("TAXIS", new ArrayList<>(Arrays.asList("Auto", "Vagoneta", "COMUN Aire acondicionado", "COMUN Encomienda")));
        servicios.put("TAXIS MENU", "Taxi");
        servicios.put("CAMIONES", new ArrayList<>(Arrays.asList("Camion pequeno", "Camion grande")));
        servicios.put("CAMIONES MENU", "Camion");
        servicios.put("MOTOS", new ArrayList<>(Arrays.asList("Moto", "COMUN Encomienda")));
        o.put("SERVICIOS", servicios);
        HashMap<String, Object> imagenes = new HashMap<>();
        imagenes.put("Auto", ServidorDespacho.png(Color.YELLOW));
        imagenes.put("Vagoneta", ServidorDespacho.png(Color.BLUE));
        o.put("IMAGENES_TIPOS_VEHICULO", imagenes);
        HashMap<String, Object> aclaraciones = new HashMap<>();
        aclaraciones.put("Vagoneta", "La vagoneta lleva hasta 7 pasajeros y tiene un recargo de 5 Bs.");
        o.put("ACLARACION_TIPO_VEHICULO", aclaraciones);
        HashMap<String, Object> preguntar = new HashMap<>();
        preguntar.put("Vagoneta", "S");
        o.put("ACLARACION_TIPO_VEHICULO_S_N", preguntar);
        HashMap<String, Object> calculo = new HashMap<>();
        calculo.put("SERVICIO_2_DIRECCIONES", "Encomienda");
        calculo.put("ACLARACION_TARIFA_VARIABLE_GRAL", "La tarifa puede variar segun el trafico y las paradas.");
        o.put("CON_CALCULO_TARIFA", calculo);
        HashMap<String, Object> tarifas = new HashMap<>();
        tarifas.put("CON_CALCULO_TARIFA", true);
        tarifas.put("CON_OFERTA_TARIFA", true);
        o.put("TARIFAS", tarifas);
        HashMap<String, Object> calificaciones = new HashMap<>();
        calificaciones.put("1", "Mal trato,Vehiculo sucio,Demora,Ruta larga");
        calificaciones.put("2", "Mal trato,Vehiculo sucio,Demora,Ruta larga");
        calificaciones.put("3", "Demora,Ruta larga,Musica alta,Vehiculo sucio");
        calificaciones.put("4", "Amable,Puntual,Vehiculo limpio,Buena ruta");
        calificaciones.put("5", "Amable,Puntual,Vehiculo limpio,Buena ruta");
        o.put("OPCIONES_CALIFICACIONES_CONDUCTORES", calificaciones);
        HashMap<String, Object> prefijos = new HashMap<>();
        prefijos.put("PREFIJOS_PAISES_VALIDACION_SMS", ServidorDespacho.PREFIJOS);
        o.put("PREFIJOS_PAISES_VALIDACION_SMS", prefijos);
        return o;
    }

    static HashMap<Integer, String> motivosReclamo() {
        HashMap<Integer, String> m = new HashMap<>();
        m.put(1, "Mal trato del conductor");
        m.put(2, "Cobro excesivo");
        m.put(3, "Vehiculo en mal estado");
        m.put(4, "Objeto olvidado");
        return m;
    }
}
