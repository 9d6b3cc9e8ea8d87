package stubs;

import com.org.inca.carrerawhap.vo.CalculoTarifasVO;
import com.org.inca.carrerawhap.vo.CarreraUsuarioExt;
import com.org.inca.carrerawhap.vo.ChatCarreraExt;
import com.org.inca.carrerawhap.vo.DatosCarreraUCompleto;
import com.org.inca.carrerawhap.vo.DatosUsuariosExt;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.carrerawhap.vo.pedidos.ParametrosExtraEnum;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.ServidorDespacho.op;

/**
 * The rides of the stand-in dispatch server: the company's vehicles near the city centre, the
 * choice of a vehicle for each request, and each assigned ride driven as its driver would.
 */
public class Carreras {

    static final double LATITUD_CENTRO = -21.5355;
    static final double LONGITUD_CENTRO = -64.7296;
    /** Farther than this from the centre the company does not serve. */
    static final double RADIO_COBERTURA_METROS = 15000;
    /** How far a vehicle moves between two position requests. */
    static final double AVANCE_METROS = 250;
    /** The vehicle type of each fare (162), by its id less one. */
    static final String[] TIPOS_POR_TARIFA = {"Auto", "Vagoneta"};

    /** One vehicle of the company. */
    static class Movil {
        final int id;
        final String servicio, tipo, chofer, placa, color, marca;
        double latitud, longitud;
        boolean libre = true;

        Movil(int id, String servicio, String tipo, String chofer, String placa, String color, String marca, double dLat, double dLon) {
            this.id = id;
            this.servicio = servicio;
            this.tipo = tipo;
            this.chofer = chofer;
            this.placa = placa;
            this.color = color;
            this.marca = marca;
            this.latitud = LATITUD_CENTRO + dLat;
            this.longitud = LONGITUD_CENTRO + dLon;
        }
    }

    /** One ride: who asked, the vehicle, where from and to, and how far it went. */
    public static class Carrera {
        public int idCarrera;
        String imei;
        DatosUsuariosExt cliente;
        Movil movil;
        public DatosCarreraUCompleto datos;
        double latRecojo, lonRecojo, latDestino, lonDestino;
        public String estado = "EN_CAMINO";
        int avisosEnPuerta;
        public String codigoVigilancia;
        public double tarifa;
        public Integer calificacion;
        public String motivosCalificacion;
        public String reclamo;
        public Integer motivoReclamo;
        public final List<ChatCarreraExt> chat = new ArrayList<>();
        Map<?, ?> pedido;

        boolean activa() {
            return !estado.equals("TERMINADA") && !estado.equals("CANCELADA");
        }
    }

    final List<Movil> moviles = new ArrayList<>();
    public final List<Carrera> carreras = new ArrayList<>();
    /** Clients the company refuses to serve (160). */
    final java.util.Set<Integer> clientesRechazados = new java.util.HashSet<>();
    private final ServidorDespacho servidor;

    Carreras(ServidorDespacho servidor) {
        this.servidor = servidor;
        moviles.add(new Movil(7, "TAXIS", "Auto", "Pedro Flores", "2345-ABC", "Blanco", "Toyota Corolla", 0.004, 0.003));
        moviles.add(new Movil(12, "TAXIS", "Auto", "Luis Vaca", "3456-BCD", "Rojo", "Nissan Sunny", -0.006, 0.002));
        moviles.add(new Movil(15, "TAXIS", "Vagoneta", "Ana Rios", "4567-CDE", "Gris", "Toyota Noah", 0.002, -0.007));
        moviles.add(new Movil(21, "CAMIONES", "Camion pequeno", "Jose Cruz", "5678-DEF", "Azul", "Hyundai Porter", -0.003, -0.004));
        moviles.add(new Movil(30, "MOTOS", "Moto", "Raul Gira", "678-EFG", "Negro", "Honda CG", 0.001, 0.005));
    }

    /** 143: the company's free vehicles. */
    ArrayList<HashMap<String, Object>> movilesLibres() {
        ArrayList<HashMap<String, Object>> lista = new ArrayList<>();
        for (Movil m : moviles) {
            if (m.libre) {
                HashMap<String, Object> h = new HashMap<>();
                h.put("titulo", "Movil " + m.id);
                h.put("idMovil", String.valueOf(m.id));
                h.put("latitud", m.latitud);
                h.put("longitud", m.longitud);
                lista.add(h);
            }
        }
        return lista;
    }

    /** 152: out of the area (159), refused (160), or the nearest free vehicle of the type (or of the fare's). */
    void solicitar(ServidorDespacho.Sesion s, OperacionesCarreWHAP op) {
        CarreraUsuarioExt pedido = (CarreraUsuarioExt) op.getDatosOperacion().get("DATO_UNICO");
        CalculoTarifasVO especial = (CalculoTarifasVO) op.getDatosOperacion().get("DATOS_EXTRA_CARRERA");
        if (metros(pedido.getLatitud(), pedido.getLongitud(), LATITUD_CENTRO, LONGITUD_CENTRO) > RADIO_COBERTURA_METROS) {
            s.enviarLuego(1000, op(159, "Su ubicacion esta fuera del area de cobertura de la empresa."));
            return;
        }
        if (clientesRechazados.contains(pedido.getIdCliente())) {
            s.enviarLuego(1000, op(160, "La empresa no puede atender su solicitud. Comuniquese con la central."));
            return;
        }
        String servicio = pedido.getMarca() == null ? "TAXIS" : pedido.getMarca();
        List<String> tipos = new ArrayList<>();
        if (pedido.getTipoVehiculo() != null) {
            tipos.add(pedido.getTipoVehiculo());
        } else if (especial != null && especial.getTipoVehiculos() != null) {
            tipos.addAll(especial.getTipoVehiculos());
        } else if (especial != null && especial.getIdTarifa() != null) {
            tipos.add(TIPOS_POR_TARIFA[especial.getIdTarifa() - 1]);
        }
        Movil elegido = cercano(servicio, tipos, pedido.getLatitud(), pedido.getLongitud());
        if (elegido == null) {
            return;
        }
        elegido.libre = false;
        Carrera c = nueva(s.imei, elegido, pedido.getLatitud(), pedido.getLongitud());
        if (especial != null) {
            c.latDestino = especial.getLatitudFin();
            c.lonDestino = especial.getLongitudFin();
            c.datos.adiconarParametrosExtra(ParametrosExtraEnum.DATOS_CARRERA_ESPECIAL, especial);
            if (especial.getTarifaCarreraV() != null) {
                c.tarifa = especial.isEsPaqueteria() && especial.getTarifaPaqueteriaV() != null
                        ? especial.getTarifaPaqueteriaV() : especial.getTarifaCarreraV();
            }
        }
        servidor.tareas.schedule(() -> servidor.enSesion(() -> {
            if (c.activa()) {
                servidor.enviarA(c.imei, 0, op(190, c.datos));
            }
        }), 3, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** A ride the central office assigned by phone: the app shows it without a map. */
    Carrera asignarDesdeCentral(String imei) {
        Movil elegido = cercano("TAXIS", new ArrayList<>(), LATITUD_CENTRO, LONGITUD_CENTRO);
        if (elegido == null) {
            return null;
        }
        elegido.libre = false;
        Carrera c = nueva(imei, elegido, LATITUD_CENTRO, LONGITUD_CENTRO);
        c.datos.setLatitud(1000.0);
        servidor.enviarA(imei, 0, op(190, c.datos));
        return c;
    }

    /** A vehicle takes a ready order to its client: a ride that carries the order. */
    void entregar(Pedidos.Pedido p) {
        Movil m = cercano("MOTOS", new ArrayList<>(), p.cliente.getLatitud(), p.cliente.getLongitud());
        if (m == null) {
            m = cercano("TAXIS", new ArrayList<>(), p.cliente.getLatitud(), p.cliente.getLongitud());
        }
        if (m != null) {
            m.libre = false;
            Carrera c = nueva(p.imei, m, p.cliente.getLatitud(), p.cliente.getLongitud());
            c.pedido = p.productos;
            servidor.enviarA(p.imei, 0, Pedidos.conPedido(op(190, c.datos), p));
        }
    }

    private Movil cercano(String servicio, List<String> tipos, double lat, double lon) {
        Movil elegido = null;
        for (Movil m : moviles) {
            if (m.libre && m.servicio.equals(servicio) && (tipos.isEmpty() || tipos.contains(m.tipo))
                    && (elegido == null || metros(m.latitud, m.longitud, lat, lon) < metros(elegido.latitud, elegido.longitud, lat, lon))) {
                elegido = m;
            }
        }
        return elegido;
    }

    Carrera nueva(String imei, Movil m, double lat, double lon) {
        Carrera c = new Carrera();
        c.idCarrera = 1000 + carreras.size() + 1;
        c.imei = imei;
        c.cliente = servidor.usuarios.get(imei);
        c.movil = m;
        c.latRecojo = lat;
        c.lonRecojo = lon;
        c.latDestino = lat + 0.012;
        c.lonDestino = lon + 0.009;
        DatosCarreraUCompleto d = datosMovil(m);
        d.setIdCarrera(c.idCarrera);
        d.setIdCliente(c.cliente == null ? null : c.cliente.getIdCliente());
        d.setIdEmpresa(87);
        d.setLatitud(m.latitud);
        d.setLongitud(m.longitud);
        d.setLatitudCasa(lat);
        d.setLongitudCasa(lon);
        d.setFinicio(System.currentTimeMillis());
        d.adiconarParametrosExtra(ParametrosExtraEnum.FOTO_VEHICULO, ServidorDespacho.png(Color.WHITE));
        c.datos = d;
        carreras.add(c);
        return c;
    }

    Carrera activa(String imei) {
        for (int i = carreras.size() - 1; i >= 0; i--) {
            Carrera c = carreras.get(i);
            if (c.activa() && c.imei != null && c.imei.equals(imei)) {
                return c;
            }
        }
        return null;
    }

    /** The device's latest ride, ended or not. */
    public Carrera ultima(String imei) {
        for (int i = carreras.size() - 1; i >= 0; i--) {
            if (carreras.get(i).imei != null && carreras.get(i).imei.equals(imei)) {
                return carreras.get(i);
            }
        }
        return null;
    }

    /** 162: the fare of each vehicle type for the distance between the two points. */
    Object tarifas(CalculoTarifasVO puntos) {
        if (metros(puntos.getLatitudIni(), puntos.getLongitudIni(), LATITUD_CENTRO, LONGITUD_CENTRO) > RADIO_COBERTURA_METROS
                || metros(puntos.getLatitudFin(), puntos.getLongitudFin(), LATITUD_CENTRO, LONGITUD_CENTRO) > RADIO_COBERTURA_METROS) {
            return "El origen o el destino estan fuera del area de cobertura de la empresa.";
        }
        double distancia = metros(puntos.getLatitudIni(), puntos.getLongitudIni(), puntos.getLatitudFin(), puntos.getLongitudFin());
        ArrayList<CalculoTarifasVO> lista = new ArrayList<>();
        int id = 1;
        for (String tipo : TIPOS_POR_TARIFA) {
            CalculoTarifasVO t = new CalculoTarifasVO();
            t.setIdTarifa(id++);
            t.setTipoVehiculos(new ArrayList<>(java.util.Collections.singletonList(tipo)));
            t.setLatitudIni(puntos.getLatitudIni());
            t.setLongitudIni(puntos.getLongitudIni());
            t.setLatitudFin(puntos.getLatitudFin());
            t.setLongitudFin(puntos.getLongitudFin());
            double recargo = tipo.equals("Vagoneta") ? 5 : 0;
            t.setTarifaCarreraV(tarifa(distancia, false) + recargo);
            t.setTarifaCarrera(t.getTarifaCarreraV() + " Bs");
            t.setTarifaPaqueteriaV(tarifa(distancia, true) + recargo);
            t.setTarifaPaqueteria(t.getTarifaPaqueteriaV() + " Bs");
            lista.add(t);
        }
        return lista;
    }

    Carrera porId(Object idCarrera) {
        for (Carrera c : carreras) {
            if (idCarrera != null && idCarrera.equals(c.idCarrera)) {
                return c;
            }
        }
        return null;
    }

    /**
     * 170: where the vehicle is now; it moves on toward the pickup or the destination. At the
     * door the driver waits one more request, then asks the client to confirm boarding; an
     * order is handed over there and its ride ends.
     */
    void posicion(ServidorDespacho.Sesion s, OperacionesCarreWHAP op) {
        Object vigilada = op.getDatosOperacion().get("CARRERA_EN_VIGILANCIA");
        Carrera c = vigilada != null ? porId(vigilada) : activa(s.imei);
        if (c == null) {
            return;
        }
        if (c.activa()) {
            avanzar(s, c);
        }
        OperacionesCarreWHAP resp = op(170, null);
        resp.getDatosOperacion().put("latitud", c.movil.latitud);
        resp.getDatosOperacion().put("longitud", c.movil.longitud);
        if (vigilada != null && !c.activa()) {
            resp.getDatosOperacion().put("CARRERA_EN_VIGILANCIA", c.idCarrera);
        }
        s.enviar(resp);
    }

    private void avanzar(ServidorDespacho.Sesion s, Carrera c) {
        Movil m = c.movil;
        if (c.estado.equals("EN_CAMINO")) {
            if (mover(m, c.latRecojo, c.lonRecojo)) {
                c.estado = "EN_PUERTA";
                s.enviarLuego(500, op(140, "Su movil llego a su direccion"));
            }
        } else if (c.estado.equals("EN_PUERTA") && c.pedido != null) {
            terminar(c);
        } else if (c.estado.equals("EN_PUERTA") && ++c.avisosEnPuerta == 2) {
            s.enviarLuego(500, op(153, "El conductor indica que usted ya se encuentra a bordo. Es correcto?"));
        } else if (c.estado.equals("A_BORDO") && mover(m, c.latDestino, c.lonDestino)) {
            terminar(c);
        }
    }

    /** Moves the vehicle one step toward the point; true once it is there. */
    private static boolean mover(Movil m, double lat, double lon) {
        double d = metros(m.latitud, m.longitud, lat, lon);
        if (d <= AVANCE_METROS) {
            m.latitud = lat;
            m.longitud = lon;
            return true;
        }
        double f = AVANCE_METROS / d;
        m.latitud += (lat - m.latitud) * f;
        m.longitud += (lon - m.longitud) * f;
        return false;
    }

    /** 150: the ride ends with its fare, and a promotion picture on every third ride. */
    void terminar(Carrera c) {
        c.estado = "TERMINADA";
        c.movil.libre = true;
        if (c.tarifa == 0) {
            c.tarifa = tarifa(metros(c.latRecojo, c.lonRecojo, c.latDestino, c.lonDestino), false);
        }
        int terminadas = 0;
        for (Carrera otra : carreras) {
            if (c.imei != null && c.imei.equals(otra.imei) && otra.estado.equals("TERMINADA")) {
                terminadas++;
            }
        }
        OperacionesCarreWHAP fin = op(150, terminadas % 3 == 0 ? ServidorDespacho.png(Color.MAGENTA) : null);
        fin.getDatosOperacion().put("DATOS_EXTRA_CARRERA", "Tarifa: " + c.tarifa + " Bs");
        servidor.enviarA(c.imei, 500, fin);
    }

    void abordo(ServidorDespacho.Sesion s, Object idCarrera) {
        Carrera c = porId(idCarrera);
        if (c != null && c.activa()) {
            c.estado = "A_BORDO";
            s.enviarLuego(500, op(153, c.idCarrera));
        }
    }

    /** The driver gives the ride up (142). */
    void cancelarPorConductor(String imei) {
        Carrera c = activa(imei);
        if (c != null) {
            cancelar(imei);
            servidor.enviarA(imei, 0, op(142, "El conductor cancelo la carrera por un inconveniente. Disculpe las molestias."));
        }
    }

    void cancelar(String imei) {
        Carrera c = activa(imei);
        if (c != null) {
            c.estado = "CANCELADA";
            c.movil.libre = true;
        }
    }

    /** A chat message from the client, stored; the driver answers it. */
    void chat(ServidorDespacho.Sesion s, ChatCarreraExt mensaje, String respuesta) {
        Carrera c = activa(s.imei);
        if (c == null) {
            return;
        }
        if (mensaje != null) {
            c.chat.add(mensaje);
        }
        ChatCarreraExt r = new ChatCarreraExt();
        r.setIdCarrewhap(c.idCarrera);
        r.setIdMovil(c.movil.id);
        r.setOrigen("M");
        r.setMensaje(respuesta);
        r.setHora(new Date());
        c.chat.add(r);
        s.enviarLuego(1000, op(144, r));
    }

    /** 146: the client's rides, as the cards of the history show them. */
    ArrayList<CarreraUsuarioExt> historial(String imei) {
        ArrayList<CarreraUsuarioExt> lista = new ArrayList<>();
        for (Carrera c : carreras) {
            if (imei != null && imei.equals(c.imei) && !c.activa()) {
                CarreraUsuarioExt h = new CarreraUsuarioExt();
                h.setIdCarrera(c.idCarrera);
                h.setIdMovil(c.movil.id);
                h.setMovil(String.valueOf(c.movil.id));
                h.setFinicio(c.datos.getFinicio());
                lista.add(h);
            }
        }
        return lista;
    }

    /** The vehicle and its driver, as the app shows them. */
    private static DatosCarreraUCompleto datosMovil(Movil m) {
        DatosCarreraUCompleto d = new DatosCarreraUCompleto();
        d.setIdMovil(m.id);
        d.setMovil(String.valueOf(m.id));
        d.setChofer(m.chofer);
        d.setLicencia("LIC-" + (4000 + m.id));
        d.setPlaca(m.placa);
        d.setColor(m.color);
        d.setMarca(m.marca);
        d.setTipoVehiculo(m.tipo);
        d.setFotoChofer(ServidorDespacho.png(Color.DARK_GRAY));
        return d;
    }

    /** 163: a vehicle's data for the company's administrator. */
    DatosCarreraUCompleto infoMovil(Object idMovil) {
        for (Movil m : moviles) {
            if (idMovil != null && idMovil.equals(m.id)) {
                DatosCarreraUCompleto d = datosMovil(m);
                d.adiconarParametrosExtra(ParametrosExtraEnum.ESTADO_CARRERA, m.libre ? "LIBRE" : "OCUPADO");
                return d;
            }
        }
        return null;
    }

    static double tarifa(double metros, boolean paqueteria) {
        double t = OpcionesEmpresa.TARIFA_BASE + OpcionesEmpresa.TARIFA_POR_KM * metros / 1000
                + (paqueteria ? OpcionesEmpresa.RECARGO_PAQUETERIA : 0);
        return Math.max(OpcionesEmpresa.TARIFA_MINIMA, Math.round(t * 10) / 10.0);
    }

    static double metros(double lat1, double lon1, double lat2, double lon2) {
        return ServidorRuteo.metros(new double[]{lon1, lat1}, new double[]{lon2, lat2});
    }
}
