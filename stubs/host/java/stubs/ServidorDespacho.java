package stubs;

import com.org.inca.carrerawhap.vo.CalculoTarifasVO;
import com.org.inca.carrerawhap.vo.CarreraUsuarioExt;
import com.org.inca.carrerawhap.vo.ChatCarreraExt;
import com.org.inca.carrerawhap.vo.DatosUsuariosExt;
import com.org.inca.carrerawhap.vo.DirFavoritas;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.carrerawhap.vo.OperacionesParaPedidos;
import com.org.inca.carrerawhap.vo.OperacionesPedidosWHAP;
import com.org.inca.lib.android.Archivos;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Stand-in for the company's dispatch server (the real one also commands the drivers' phones
 * and is not rebuilt here). It listens on 127.0.0.1:8999, speaks the app's protocol (Java
 * serialization of OperacionesCarreWHAP / OperacionesPedidosWHAP) and keeps in memory, for
 * its run, what the app tells it: devices, users and their favourites. Each answer is
 * computed from what the app sent.
 */
public class ServidorDespacho {

    public static final int PUERTO = 8999;
    static final String PREFIJOS = "591,54,56,51";
    static final String PLACEHOLDER_FAVORITA = "4418241";
    /** Names of the clients registered before, by phone: the company's administrator and a client. */
    static final Map<String, String> CONOCIDOS = Map.of("70000000", "Admin Juan 23", "71112222", "Juan Mamani");

    /** Registered users by device (imei). */
    public final Map<String, DatosUsuariosExt> usuarios = new HashMap<>();
    /** Codes sent and not used yet, by phone number. */
    public final Map<String, String> codigos = new HashMap<>();
    /** Devices the company blocked: their identification is refused (111). */
    public final Set<String> bloqueados = new HashSet<>();
    /** The oldest app version the company still serves; older ones are told to update (134). */
    public int versionMinima = 64;
    /** Number changes waiting for their code: imei to new phone. */
    final Map<String, String> cambiosNumero = new HashMap<>();
    final Random azar = new Random();
    /** The latest connection of each device, where pushed messages go. */
    private final Map<String, Sesion> sesiones = new HashMap<>();
    private final List<Sesion> abiertas = new ArrayList<>();
    public final Carreras carreras = new Carreras(this);
    private final Map<Integer, OperacionesCarreWHAP> recibidos = new HashMap<>();
    private final Map<OperacionesParaPedidos, OperacionesPedidosWHAP> recibidosPedidos = new HashMap<>();
    public final Pedidos pedidos = new Pedidos(this);
    private int sgteIdCliente = 1;
    private ServerSocket servidor;
    final ScheduledExecutorService tareas = Executors.newScheduledThreadPool(2);

    public static void main(String[] args) throws IOException {
        new ServidorDespacho().iniciar();
    }

    public ServidorDespacho iniciar() throws IOException {
        servidor = new ServerSocket(PUERTO, 50, InetAddress.getByName("127.0.0.1"));
        Thread aceptador = new Thread(this::aceptar, "despacho");
        aceptador.setDaemon(true);
        aceptador.start();
        return this;
    }

    private void aceptar() {
        while (!servidor.isClosed()) {
            try {
                Sesion s = new Sesion(servidor.accept());
                synchronized (this) {
                    abiertas.add(s);
                }
                new Thread(s, "sesion-despacho").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    public void detener() throws IOException {
        tareas.shutdownNow();
        servidor.close();
        synchronized (this) {
            for (Sesion s : abiertas) {
                s.socket.close();
            }
        }
    }

    /** One connected app: its streams and who it is. */
    class Sesion implements Runnable {
        final Socket socket;
        ObjectOutputStream salida;
        String imei;

        Sesion(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                salida = new ObjectOutputStream(socket.getOutputStream());
                salida.flush();
                ObjectInputStream entrada = new ObjectInputStream(socket.getInputStream());
                while (true) {
                    OperacionesCarreWHAP op = (OperacionesCarreWHAP) entrada.readObject();
                    synchronized (ServidorDespacho.this) {
                        if (op.getImei() != null) {
                            imei = op.getImei();
                            sesiones.put(imei, this);
                        }
                        if (op instanceof OperacionesPedidosWHAP) {
                            atenderPedido(this, (OperacionesPedidosWHAP) op);
                        } else {
                            atender(this, op);
                        }
                    }
                }
            } catch (Exception e) {
                if (!(e instanceof IOException)) {
                    e.printStackTrace();
                }
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        synchronized void enviar(OperacionesCarreWHAP op) {
            try {
                salida.reset();
                salida.writeObject(op);
                salida.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        void enviarLuego(long ms, OperacionesCarreWHAP op) {
            tareas.schedule(() -> enviar(op), ms, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs a scheduled step under the server's lock, as the sessions do. */
    void enSesion(Runnable paso) {
        synchronized (this) {
            paso.run();
        }
    }

    /** Pushes a message to the device's latest connection, if it has one. */
    void enviarA(String imei, long ms, OperacionesCarreWHAP op) {
        Sesion s = sesiones.get(imei);
        if (s != null) {
            s.enviarLuego(ms, op);
        }
    }

    /** The central office assigns a ride by phone to the device's client (no map in the app). */
    public void asignarDesdeCentral(String imei) {
        enSesion(() -> carreras.asignarDesdeCentral(imei));
    }

    /** The driver of the device's ride gives it up. */
    public void cancelarPorConductor(String imei) {
        enSesion(() -> carreras.cancelarPorConductor(imei));
    }

    /** Every vehicle of the company is busy. */
    public void ocuparMoviles() {
        enSesion(() -> carreras.moviles.forEach(m -> m.libre = false));
    }

    /** Every vehicle that drives no ride is free again. */
    public void liberarMoviles() {
        enSesion(() -> carreras.moviles.forEach(m -> m.libre = carreras.carreras.stream().noneMatch(c -> c.activa() && c.movil == m)));
    }

    /** Someone else's ride under way (a free vehicle, its client on board), shared with a new watch code. */
    public String carreraAjena() {
        String codigo = String.valueOf(100000 + azar.nextInt(900000));
        enSesion(() -> {
            Carreras.Movil m = carreras.moviles.stream().filter(l -> l.libre).findFirst()
                    .orElseThrow(() -> new IllegalStateException("No hay movil libre para otra carrera"));
            m.libre = false;
            Carreras.Carrera c = carreras.nueva("otro-equipo", m, m.latitud, m.longitud);
            c.estado = "A_BORDO";
            c.codigoVigilancia = codigo;
        });
        return codigo;
    }

    /**
     * A client who registered before with this phone on the host's device and read today's
     * company messages there. Returns the device's id.
     */
    public String clienteRegistrado(Anfitrion equipo, String telefono) {
        String imei = "591" + telefono + "1234";
        Archivos.almacenarObjeto(new File(equipo.app.getFilesDir(), "imei.dat"), imei);
        HashMap<Integer, Object> leidos = new HashMap<>();
        leidos.put(135, new Date());
        Archivos.almacenarObjeto(new File(equipo.app.getFilesDir(), "mensajes_leidos.dat"), leidos);
        DatosUsuariosExt u = usuarioNuevo(100, telefono);
        u.setNuevo(false);
        u.setNombre(CONOCIDOS.getOrDefault(telefono, "Cliente " + telefono));
        HashMap<Object, Object> adicionales = new HashMap<>();
        adicionales.put("DIRECCION_CLI", "Av. Victor Paz 200");
        adicionales.put("EMAIL", "cliente@correo.bo");
        u.setDatosAdicionales(adicionales);
        enSesion(() -> usuarios.put(imei, u));
        return imei;
    }

    /** Rides this device's client already made and ended, one a day. */
    public void carrerasTerminadas(String imei, int cuantas) {
        enSesion(() -> {
            for (int i = 0; i < cuantas; i++) {
                Carreras.Carrera c = carreras.nueva(imei, carreras.moviles.get(i % 2), -21.53, -64.73);
                c.datos.setFinicio(System.currentTimeMillis() - (cuantas - i) * 86400000L);
                c.estado = "TERMINADA";
            }
        });
    }

    /** The company refuses to serve this client. */
    public void rechazarCliente(int idCliente) {
        enSesion(() -> carreras.clientesRechazados.add(idCliente));
    }

    static OperacionesCarreWHAP op(int codigo, Object dato) {
        return OperacionesCarreWHAP.getOperacionTickeador(codigo, "DATO_UNICO", dato);
    }

    /** The latest message the app sent with this code, for a look at what it carried. */
    public synchronized OperacionesCarreWHAP ultimoMensaje(int codigo) {
        return recibidos.get(codigo);
    }

    void atender(Sesion s, OperacionesCarreWHAP op) {
        recibidos.put(op.getOperacion(), op);
        Map<String, Object> d = op.getDatosOperacion();
        Object dato = d.get("DATO_UNICO");
        switch (op.getOperacion()) {
            case 133:
                if ((Integer) dato < versionMinima) {
                    s.enviarLuego(3000, op(134, "Hay una nueva version de la aplicacion, por favor actualicela."));
                }
                break;
            case 180:
                if (bloqueados.contains(s.imei)) {
                    s.enviar(op(111, "Su equipo fue bloqueado por la empresa."));
                    break;
                }
                DatosUsuariosExt conocido = s.imei == null ? null : usuarios.get(s.imei);
                if (conocido == null || conocido.isNuevo()) {
                    OperacionesCarreWHAP registro = op(113, conocido != null ? conocido : usuarioNuevo(null, null));
                    registro.getDatosOperacion().put("PREFIJOS_PAISES_VALIDACION_SMS", PREFIJOS);
                    s.enviar(registro);
                } else {
                    s.enviar(identificacionOk(conocido));
                }
                break;
            case 161:
                OperacionesCarreWHAP opciones = op(161, OpcionesEmpresa.opciones());
                opciones.getDatosOperacion().put("MOTIVOS_RECLAMO", OpcionesEmpresa.motivosReclamo());
                s.enviar(opciones);
                DatosUsuariosExt cliente = usuarios.get(s.imei);
                if (cliente != null && !cliente.isNuevo()) {
                    s.enviarLuego(1500, op(155, OpcionesEmpresa.PROMOCION));
                    OperacionesCarreWHAP mensajes = op(135, OpcionesEmpresa.mensajes());
                    mensajes.getDatosOperacion().put("LIBRE", "LIBRE");
                    s.enviarLuego(3000, mensajes);
                    Carreras.Carrera activa = carreras.activa(s.imei);
                    if (activa != null) {
                        s.enviarLuego(4500, op(190, activa.datos));
                    }
                }
                break;
            case 143:
                s.enviar(op(143, carreras.movilesLibres()));
                break;
            case 152:
                carreras.solicitar(s, op);
                break;
            case 142:
                carreras.cancelar(s.imei);
                break;
            case 170:
                carreras.posicion(s, op);
                break;
            case 153:
                carreras.abordo(s, dato);
                break;
            case 136:
                carreras.chat(s, null, "Ok, lo espero unos minutos");
                break;
            case 144:
                ChatCarreraExt mensaje = (ChatCarreraExt) dato;
                carreras.chat(s, mensaje, mensaje.getDatosAdicionales() != null && mensaje.getDatosAdicionales().containsKey("AUDIO")
                        ? "Recibi su mensaje de voz" : "Entendido: " + mensaje.getMensaje());
                break;
            case 117:
                Carreras.Carrera compartida = carreras.porId(dato);
                if (compartida != null) {
                    compartida.codigoVigilancia = String.valueOf(100000 + azar.nextInt(900000));
                    s.enviar(op(117, compartida.codigoVigilancia));
                }
                break;
            case 116:
                Carreras.Carrera vigilada = null;
                for (Carreras.Carrera c : carreras.carreras) {
                    if (c.activa() && dato != null && dato.toString().equals(c.codigoVigilancia)) {
                        vigilada = c;
                    }
                }
                OperacionesCarreWHAP vigilancia = op(116, vigilada == null ? "El codigo no es valido o la carrera ya termino." : "CODIGO_VALIDO");
                if (vigilada != null) {
                    vigilancia.getDatosOperacion().put("CARRERA_EN_VIGILANCIA", vigilada.datos);
                }
                s.enviar(vigilancia);
                break;
            case 150:
                Carreras.Carrera terminada = carreras.activa(s.imei);
                if (terminada != null) {
                    terminada.estado = "TERMINADA";
                    terminada.movil.libre = true;
                }
                break;
            case 158:
                Carreras.Carrera calificada = carreras.ultima(s.imei);
                if (calificada != null) {
                    calificada.calificacion = (Integer) dato;
                    calificada.motivosCalificacion = (String) d.get("OPCIONES_CALIFICACIONES_CONDUCTORES");
                }
                break;
            case 146:
                s.enviar(op(146, carreras.historial(s.imei)));
                break;
            case 147:
                CarreraUsuarioExt reclamo = (CarreraUsuarioExt) dato;
                Carreras.Carrera reclamada = carreras.porId(reclamo.getIdCarrera());
                if (reclamada != null) {
                    reclamada.reclamo = reclamo.getColor();
                    reclamada.motivoReclamo = reclamo.getIdEmpresa();
                }
                s.enviar(op(147, "Su reclamo fue registrado con el numero " + (reclamada == null ? 0 : reclamada.idCarrera)));
                break;
            case 162:
                s.enviar(op(162, carreras.tarifas((CalculoTarifasVO) dato)));
                break;
            case 163:
                s.enviar(op(163, carreras.infoMovil(dato)));
                break;
            case 113:
                registro(s, d, dato);
                break;
            case 157:
                String codigo = nuevoCodigo(dato.toString());
                cambiosNumero.put(s.imei, dato.toString());
                OperacionesCarreWHAP envio = op(157, null);
                envio.getDatosOperacion().put("VALIDACION_EQUIPO", "Se envio el codigo " + codigo + " al " + dato);
                s.enviar(envio);
                break;
            default:
                break;
        }
    }

    /** 113: a phone to validate, a code for it, or the user's data to save. */
    private void registro(Sesion s, Map<String, Object> d, Object dato) {
        if (dato instanceof DatosUsuariosExt) {
            DatosUsuariosExt u = (DatosUsuariosExt) dato;
            boolean eraNuevo = u.isNuevo();
            u.setNuevo(false);
            usuarios.put(s.imei, u);
            if (eraNuevo) {
                s.enviar(identificacionOk(u));
            } else {
                OperacionesCarreWHAP ok = op(110, "Datos guardados");
                ok.getDatosOperacion().put("DIRECCION_CLI", u);
                s.enviar(ok);
            }
        } else if (d.containsKey("VALIDACION_EQUIPO") && "VALIDACION_EQUIPO".equals(dato)) {
            String telefono = String.valueOf(d.get("TELEFONO_CLI"));
            String nuevoNumero = cambiosNumero.get(s.imei);
            String esperado = codigos.get(nuevoNumero != null ? nuevoNumero : telefono);
            if (esperado == null || !esperado.equals(d.get("VALIDACION_EQUIPO"))) {
                OperacionesCarreWHAP mal = op(113, "Codigo incorrecto");
                mal.getDatosOperacion().put("PREFIJOS_PAISES_VALIDACION_SMS", PREFIJOS);
                s.enviar(mal);
            } else if (nuevoNumero != null) {
                codigos.remove(nuevoNumero);
                cambiosNumero.remove(s.imei);
                DatosUsuariosExt u = usuarios.get(s.imei);
                u.setTelefono(nuevoNumero);
                s.enviar(op(157, u));
                OperacionesCarreWHAP ok = op(110, "Numero actualizado");
                ok.getDatosOperacion().put("DIRECCION_CLI", u);
                s.enviarLuego(1000, ok);
            } else {
                codigos.remove(telefono);
                DatosUsuariosExt u = usuarioNuevo(sgteIdCliente++, telefono);
                usuarios.put(s.imei, u);
                OperacionesCarreWHAP ok = op(113, u);
                ok.getDatosOperacion().put("PREFIJOS_PAISES_VALIDACION_SMS", PREFIJOS);
                s.enviar(ok);
            }
        } else {
            String telefono = String.valueOf(dato);
            String codigo = nuevoCodigo(telefono);
            OperacionesCarreWHAP envio = op(113, null);
            envio.getDatosOperacion().put("VALIDACION_EQUIPO", "Se envio el codigo " + codigo + " al +" + d.get("PREFIJOS_PAISES_VALIDACION_SMS") + " " + telefono);
            envio.getDatosOperacion().put("PREFIJOS_PAISES_VALIDACION_SMS", PREFIJOS);
            if (Boolean.TRUE.equals(d.get("VALIDAR_X_LLAMADA"))) {
                envio.getDatosOperacion().put("VALIDAR_X_LLAMADA", "https://wa.me/" + d.get("PREFIJOS_PAISES_VALIDACION_SMS") + telefono + "?text=Codigo%20" + codigo);
            }
            s.enviar(envio);
        }
    }

    private String nuevoCodigo(String telefono) {
        String codigo = String.valueOf(1000 + azar.nextInt(9000));
        codigos.put(telefono, codigo);
        return codigo;
    }

    static DatosUsuariosExt usuarioNuevo(Integer idCliente, String telefono) {
        DatosUsuariosExt u = new DatosUsuariosExt();
        u.setNuevo(true);
        u.setIdCliente(idCliente);
        u.setTelefono(telefono);
        u.setNombre("");
        List<DirFavoritas> favoritas = new ArrayList<>();
        DirFavoritas marca = new DirFavoritas();
        marca.setIdentificador(PLACEHOLDER_FAVORITA);
        marca.setLatitud(0d);
        marca.setLongitud(0d);
        favoritas.add(marca);
        u.setLfavoritas(favoritas);
        return u;
    }

    /** 110 with the company data that makes the device a valid client. */
    OperacionesCarreWHAP identificacionOk(DatosUsuariosExt u) {
        OperacionesCarreWHAP ok = op(110, u);
        Map<String, Object> m = ok.getDatosOperacion();
        m.put("LOGO", png(Color.ORANGE));
        m.put("tespera", 90);
        m.put("PREGUNTAR_ACEP_RECHA_C_D_CENTRAL", true);
        m.put("telefonos_contacto", "Telefonos: 6640000 - 6641111");
        m.put("conPedidosProductos", true);
        m.put("sin_carreras", false);
        m.put("pedidos_solo_gps", false);
        m.put("con_delivery", false);
        m.put("texto_pedir_movil", "DESLICE PARA PEDIR MOVIL");
        m.put("TARIFA_MINIMA_CARRERA", OpcionesEmpresa.TARIFA_MINIMA);
        m.put("esAdmin", OpcionesEmpresa.esAdmin(u) ? "S" : "N");
        return ok;
    }

    void atenderPedido(Sesion s, OperacionesPedidosWHAP op) {
        recibidosPedidos.put(op.getOperacionP(), op);
        pedidos.atender(s, op);
    }

    /** The latest order message the app sent with this code. */
    public synchronized OperacionesPedidosWHAP ultimoPedido(OperacionesParaPedidos codigo) {
        return recibidosPedidos.get(codigo);
    }

    /** A small solid picture, as the PNG bytes the app decodes. */
    static byte[] png(Color color) {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillOval(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
