/*
 * Runs as a long-lived Android foreground service that keeps one socket connection to the company
 * server and relays ride, chat and order messages between that server and whichever screen is
 * currently registered. Every input arrives as a ComponenteDServicio through the Messenger's
 * IncomingHandler, and procesarOperacion routes it by sender: the socket, AlarmaService, or a
 * screen. Server replies go to the registered screen. When no screen is registered, the latest
 * reply waits in opePenInterfaz and is replayed, along with the current ride, chat and search
 * state, when a screen announces itself with A_INTERFAZ_ACTIVO. Ride, order, chat and user state
 * live in public static fields shared with the rest of the app, and a 30-second timer on HANDLER
 * counts a vehicle search until it times out. onStartCommand must run once to go foreground and
 * open the connection; sounds, vibration, a wake lock and the ongoing notification accompany the
 * state changes.
 */
package com.org.inca.siasrm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.animation.AlphaAnimation;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.org.inca.androidlib.sockets.DatosConexion;
import com.org.inca.carrerawhap.vo.CarreraUsuarioExt;
import com.org.inca.carrerawhap.vo.ChatCarrera;
import com.org.inca.carrerawhap.vo.ClavesIdsDatosAdicionalesEmpresa;
import com.org.inca.carrerawhap.vo.DatosCarreraUCompleto;
import com.org.inca.carrerawhap.vo.DatosOperacionesPedidos;
import com.org.inca.carrerawhap.vo.DatosUsuario;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.carrerawhap.vo.OperacionesParaPedidos;
import com.org.inca.carrerawhap.vo.OperacionesPedidosWHAP;
import com.org.inca.carrerawhap.vo.pedidos.EstadosPedido;
import com.org.inca.carrerawhap.vo.pedidos.Negocios;
import com.org.inca.carrerawhap.vo.pedidos.Producto;
import com.org.inca.lib.android.Archivos;
import com.org.inca.lib.android.InfoAPP;
import com.org.inca.lib.android.NumerosUtil;
import com.org.inca.lib.android.Operaciones;
import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.lib.android.ui.actividades.ComponenteDServicio;
import com.org.inca.siasrm.empresas.DatosEmpresa;
import com.org.inca.siasrm.empresas.Empresas;
import com.org.inca.siasrm.empresas.EmpresasBuilder;
import com.org.inca.siasrm.receivers.LlamadasListener;
import com.org.inca.siasrm.receivers.UsuarioPresenteReceiver;
import com.org.inca.siasrm.seyco.R;
import com.org.inca.siasrm.sockets.Sockets;
import com.org.inca.siasrm.ui.pedidos.PedidosMain;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SiasrmServicio extends Service {

    /**
     * The constructor stores each new instance here, so getSiasrmServicio returns the most
     * recently constructed service, or null before the system first creates one.
     */
    private static SiasrmServicio ctx;

    /**
     * Bound to the looper of the thread that first initializes this class; the search timer and
     * the delayed order query are posted here, so they run on that thread.
     */
    public static final Handler HANDLER = new Handler(Looper.myLooper());
    /**
     * Set true on every message that arrives from the socket and again on A_CONECTADO, and set
     * false on A_DESCONECTADO.
     */
    public static boolean CONECTADO = false;

    private static final String TAG = "SIASRM-SERVICIO";

    /**
     * Built once at class load from a fixed Empresas value. Its server and port feed the
     * connection in onCreate, and the server later fills in its options, logo, wait time and flags
     * during IDENTIFICACION_OK and HORARIO_RESTRINGIDO.
     */
    public static final DatosEmpresa EMPRESA = EmpresasBuilder.buildEmpresa(Empresas.TJA_JUAN_XXIII);

    /**
     * Guards onStartCommand so the foreground start and the connection happen once per process;
     * onDestroy and the CALIFICACION_CONDUCTOR request clear it.
     */
    private static boolean servicioIniciado;
    /**
     * Vehicle-search tick count. It is set to 1 when a search starts, incremented by each
     * 30-second timer run, and reset to 0 when a ride is chosen or after a screen is told the
     * search ended. A value above 0 with no ride and no search means the search ended without a
     * vehicle.
     */
    private static byte contador = 0;
    /**
     * True from a CARRERA_DISPONIBLE request until a ride is chosen, the search times out, or an
     * outgoing cancel arrives while searching.
     */
    public static boolean BUSCANDO_MOVIL;
    public static Integer ID_CLIENTE;
    public static String NOMBRE_USUARIO;
    /**
     * telefonoRegistroCN and prefijosRegistroCN are captured from a REGISTRO or CAMBIO_DE_NUMERO
     * request and reused by procesarLlamadaEntrante to build the call-based validation message;
     * telefonosAutoValida holds the text that caller numbers are checked against.
     */
    private String telefonoRegistroCN;
    private String prefijosRegistroCN;
    private String telefonosAutoValida;

    private Sockets sock;
    private boolean esArranque;
    boolean actiDesactiRast;
    /**
     * Identifier stamped on every outgoing operation. It is loaded from imei.dat in onCreate, or
     * generated and saved on the first REGISTRO or CAMBIO_DE_NUMERO request whose payload is not a
     * DatosUsuario.
     */
    private static String IMEI;
    /**
     * Holds at most one server operation received while no screen was registered. A newer one
     * replaces the older one, and A_INTERFAZ_ACTIVO delivers and clears it.
     */
    private OperacionesCarreWHAP opePenInterfaz;

    public static List<ChatCarrera> LIST_CHAT_CARRERA;
    /**
     * Derived from the hash of the company name, so the channel id stays the same across runs for
     * the same name.
     */
    public static final String NOTIFICATION_CHANNEL_ID = String.valueOf(EMPRESA.nombreEmpresa().hashCode());
    public static final AlphaAnimation EFECTO_CLICK;
    public static boolean CLIENTE_VALIDO;
    public static final String TAG_APP = "SIASRM";
    public static final String ZONA_HORARIA = "America/La_Paz";


    /**
     * Its handler is created in onCreate, so every message is processed on the thread that ran
     * onCreate. onBind and getIBinder both hand out its binder, and the same binder is passed to
     * the Sockets constructor.
     */
    private Messenger mensajero;
    /**
     * The screen currently registered to receive events. It is set by A_INTERFAZ_ACTIVO, cleared
     * by A_INTERFAZ_DESACTIVO, and null whenever no screen is listening.
     */
    private ProcesadorEventos interfaz;
    private List<ProcesadorEventos> lobservers;
    /**
     * The current search timer runnable, kept so it can be removed from HANDLER when a ride is
     * chosen or the search is cancelled.
     */
    private Runnable ttask;

    /**
     * Current ride. It is set by CARRERA_ELEGIDA or VALIDAR_CODIGO_VIGILANCIA and cleared on
     * disconnect, on an outgoing cancel without ABORDO, and on CALIFICACION_CONDUCTOR.
     */
    public static DatosCarreraUCompleto CUSU;

    private Notification not;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder mBuilder;

    private UsuarioPresenteReceiver mReceiver;

    /**
     * Current order, keyed by business. It also decides whether an incoming order-state reply only
     * replaces it or is shown on screen.
     */
    public static Map<Negocios, List<Producto>> PEDIDO;
    /**
     * Last order state checked for a sound. GUARDAR_PEDIDO resets it to NUEVO, so the next
     * different state plays again.
     */
    private EstadosPedido ultimoEstadoPedido;

    public static DatosUsuario DATOS_USUARIO;

    private LlamadasListener llaReceiver;
    public static String DATOS_PROMOCION;
    /**
     * Client location from an IR_A_PEDIDOS_A request made while no orders screen was registered;
     * it is replayed when a PedidosMain registers.
     */
    private CarreraUsuarioExt datosUbiCliPedido;
    /**
     * When true, a disconnect ends the process with exit code 2, and tracking data carries the
     * watched ride id.
     */
    public static boolean MODO_VIGILANTE_ACTIVADO;
    public static boolean usuarioABordoConfirmado = false;
    public static boolean MODO_ADMIN_EMPRESA;

    /**
     * Partial wake lock, acquired on A_CONFIGURA_OK from AlarmaService and released on
     * A_CONF_EQUIPO, on search timeout, on a cancel during a search, and in onDestroy.
     */
    private PowerManager.WakeLock wl;

    static {
        EFECTO_CLICK = new AlphaAnimation(1F, 0.8F);
    }

    public SiasrmServicio() {
        ctx = this;
    }

    public static SiasrmServicio getSiasrmServicio() {
        return ctx;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        esArranque = true;
        actiDesactiRast = true;

        // Created before Sockets, because the socket client is given this messenger's binder.
        mensajero = new Messenger(new IncomingHandler());
        // Read from storage only when not already in memory, so a value generated earlier in this
        // process wins over the file.
        if (SiasrmServicio.IMEI == null) {
            SiasrmServicio.IMEI = (String) Archivos.getObjetoAlmacenado(new File(getFilesDir(), "imei.dat"));
        }

        DatosConexion dc = new DatosConexion();
        dc.setServidor1(EMPRESA.getServidor());
        dc.setPuerto1(EMPRESA.getPuerto());
        dc.setTiempoReconexion(4);
        this.sock = new Sockets(mensajero.getBinder(), dc);
        this.lobservers = new ArrayList<>();
        this.lobservers.add(this.sock);

        // Registers for screen on and off broadcasts; onDestroy unregisters the receiver.
        crearDetectorSleep();

        // Notification channels exist only from API 26; on older versions the manager is fetched
        // without a channel, and NotificationCompat ignores the builder's channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                "MI_CANAL",
                NotificationManager.IMPORTANCE_LOW);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        } else {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    private void crearDetectorSleep() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new UsuarioPresenteReceiver();
        registerReceiver(mReceiver, filter);
    }

    /**
     * Single dispatch point for every message handed over by IncomingHandler, chosen by sender:
     * the socket, AlarmaService, or any other sender treated as a screen request. Order messages
     * are told apart from ride messages by their exact class, OperacionesPedidosWHAP; anything
     * else is cast to OperacionesCarreWHAP.
     */
    private void procesarOperacion(ComponenteDServicio res) {
        if (res.getProcesadorEventos().equals(this.sock)) {
            // Any traffic from the socket counts as a live connection.
            SiasrmServicio.CONECTADO = true;
            if (res.getDato().getClass().equals(OperacionesPedidosWHAP.class)) {
                OperacionesPedidosWHAP ope = (OperacionesPedidosWHAP) res.getDato();
                switch (ope.getOperacionP()) {
                    case MENSAJE_DE_NEGOCIO:
                    case SIN_NEGOCIOS_CERCA_UBICACION:
                    case CANCELAR_PEDIDO:
                    case CONSULTAR_ESTADO_PEDIDO:
                    case RECUPERAR_DATOS_NEGOCIO:
                        // An order-state reply first runs the sound check. If an order is already
                        // held, it only replaces PEDIDO, and the break leaves the switch without
                        // informing the screen. Otherwise it falls through to delivery like the
                        // other cases.
                        if (ope.getOperacionP() == OperacionesParaPedidos.CONSULTAR_ESTADO_PEDIDO) {
                            verificarEstadoYtocarSonido(ope);
                            if (PEDIDO != null) {
                                PEDIDO = (Map<Negocios, List<Producto>>) ope.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_BASE);
                                break;
                            }
                        }
                        // Delivered now if a screen is registered, otherwise parked in
                        // opePenInterfaz for A_INTERFAZ_ACTIVO; the same pattern repeats in the
                        // cases below.
                        if (interfaz != null) {
                            interfaz.procesarEvento(ope);
                            opePenInterfaz = null;
                        } else {
                            opePenInterfaz = ope;
                        }
                        break;
                    default:
                        break;
                }
            } else {
                OperacionesCarreWHAP ope = (OperacionesCarreWHAP) res.getDato();
                boolean soloUnChat;
                Map<String, Object> mapDatos;
                Log.d(TAG, "procesarOperacion SOCKET:::: " + interfaz + " " + ope.getOperacion() + " " + ope.getDatosOperacion() + " operacion:: " + ope.getOperacion());
                switch (ope.getOperacion()) {
                    // On connect, the app version goes out first. After a 2 s pause on this thread
                    // comes the identification: with the stored client id and a datosUsuarioNew
                    // marker, or with a placeholder when no id is known. Both identification
                    // variants carry the company id.
                    case OperacionesCarreWHAP.A_CONECTADO:
                        SiasrmServicio.CONECTADO = true;
                        ope = OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.VERSION_APP, "DATO_UNICO", InfoAPP.getCodigoVersion(this));
                        ope.setImei(IMEI);
                        sock.escribirEnSocket(ope);
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (ID_CLIENTE != null) {
                            ope = OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.IDENTIFICACION, "DATO_UNICO", ID_CLIENTE);
                            mapDatos = ope.getDatosOperacion();
                            mapDatos.put("DATOS_EMPRESA", EMPRESA.getIdEmpresa());
                            mapDatos.put("datosUsuarioNew", "datosUsuarioNew");
                            ope.setImei(IMEI);
                            sock.escribirEnSocket(ope);
                        } else {
                            ope = OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.IDENTIFICACION, "DATO_UNICO", "DATO_UNICO");
                            mapDatos = ope.getDatosOperacion();
                            mapDatos.put("DATOS_EMPRESA", EMPRESA.getIdEmpresa());
                            ope.setImei(IMEI);
                            sock.escribirEnSocket(ope);
                        }
                        // Ten seconds later, if no order is held yet, asks the server for the
                        // order state; the reply goes through the incoming CONSULTAR_ESTADO_PEDIDO
                        // case above.
                        HANDLER.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (PEDIDO == null) {
                                    OperacionesPedidosWHAP ope = OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.CONSULTAR_ESTADO_PEDIDO, DatosOperacionesPedidos.DATO_BASE, "DATO_UNICO");
                                    ope.setImei(IMEI);
                                    sock.escribirEnSocket(ope);
                                }

                            }
                        }, 10000);
                        break;
                    // The screen hears of the disconnect before any state is touched. In watcher
                    // mode the process exits with code 2; otherwise ride, order and chat state are
                    // dropped.
                    case OperacionesCarreWHAP.A_DESCONECTADO:
                        if (interfaz != null) {
                            interfaz.procesarEvento(ope);
                        }
                        if (MODO_VIGILANTE_ACTIVADO) {
                            System.exit(2);
                        }
                        SiasrmServicio.CONECTADO = false;
                        CUSU = null;
                        PEDIDO = null;
                        LIST_CHAT_CARRERA = null;
                        break;
                    case OperacionesCarreWHAP.CARRERA_CANCELADA:
                    case OperacionesCarreWHAP.USUARIO_A_BORDO:
                    case OperacionesCarreWHAP.CARRERA_NEGATIVA:
                        // Cancellation, boarding and refusal share sound 3, a 500 ms vibration and
                        // dropping the chat history.
                        tocarSonido(3);
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
                        if (interfaz != null) {
                            interfaz.procesarEvento(ope);
                            opePenInterfaz = null;
                        } else {
                            opePenInterfaz = ope;
                        }
                        LIST_CHAT_CARRERA = null;
                        break;
                    // A ride was assigned. It becomes the current ride, the search ends, its counter
                    // is reset and its pending timer is cancelled so no "no vehicle" timeout or
                    // report comes later.
                    case OperacionesCarreWHAP.CARRERA_ELEGIDA:
                        tocarSonido(2);
                        mapDatos = ope.getDatosOperacion();
                        SiasrmServicio.CUSU = (DatosCarreraUCompleto) mapDatos.get("DATO_UNICO");
                        // PEDIDO becomes null when the message has no PEDIDO entry.
                        SiasrmServicio.PEDIDO = (Map<Negocios, List<Producto>>) mapDatos.get("PEDIDO");
                        SiasrmServicio.BUSCANDO_MOVIL = false;
                        SiasrmServicio.contador = 0;
                        if (ttask != null) {
                            HANDLER.removeCallbacks(ttask);
                        }
                        if (interfaz != null) {
                            interfaz.procesarEvento(ope);
                            opePenInterfaz = null;
                        } else {
                            opePenInterfaz = ope;
                        }
                        break;
                    case OperacionesCarreWHAP.VALIDAR_CODIGO_VIGILANCIA:
                        // A validated watcher code makes the watched ride the current one, so
                        // A_CRONOMETROS will forward tracking for it.
                        SiasrmServicio.CUSU = (DatosCarreraUCompleto) ope.getDatosOperacion().get("CARRERA_EN_VIGILANCIA");
                        if (interfaz != null) {
                            interfaz.procesarEvento(ope);
                            opePenInterfaz = null;
                        } else {
                            opePenInterfaz = ope;
                        }
                        break;
                    case OperacionesCarreWHAP.PERSECUCION_MOVIL:
                    case OperacionesCarreWHAP.ENVIAR_MOVIL_EN_PUERTA:
                        // Updates the ongoing notification text, then plays sound 1 with two 500
                        // ms vibrations 1 s apart. Failures in that part are swallowed, so the
                        // screen is still informed.
                        notificaMovilEnPuerta();
                        try {
                            tocarSonido(1);
                            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            v.vibrate(500);
                            Thread.sleep(1000);
                            v.vibrate(500);
                        } catch (Exception e) {

                        }
                        if (interfaz != null) {
                            interfaz.procesarEvento(ope);
                            opePenInterfaz = null;
                        } else {
                            opePenInterfaz = ope;
                        }
                        break;
                    case OperacionesCarreWHAP.MENSAJE_CHAT:
                        // Creates the list on first use so a single message can be appended.
                        SiasrmServicio.LIST_CHAT_CARRERA = Operaciones.iNull(SiasrmServicio.LIST_CHAT_CARRERA, new ArrayList<ChatCarrera>());
                        // un solo mensaje llega como ChatCarrera, el historial completo como lista
                        soloUnChat = ope.getDatosOperacion().get("DATO_UNICO") instanceof ChatCarrera;
                        if (soloUnChat) {
                            try {
                                tocarSonido(4);
                                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
                            } catch (Exception e) {

                            }
                            SiasrmServicio.LIST_CHAT_CARRERA.add((ChatCarrera) ope.getDatosOperacion().get("DATO_UNICO"));
                        } else {
                            // A full history replaces the list instead of merging with it.
                            SiasrmServicio.LIST_CHAT_CARRERA = (List<ChatCarrera>) ope.getDatosOperacion().get("DATO_UNICO");
                        }
                        // The screen always receives the whole list, and A_SOLO_UN_CHAT tells it
                        // the list grew by one message. With no screen, nothing is parked and any
                        // pending operation is discarded; A_INTERFAZ_ACTIVO replays the list while
                        // a ride is current.
                        if (interfaz != null) {
                            OperacionesCarreWHAP opeChat = OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.MENSAJE_CHAT, "DATO_UNICO", LIST_CHAT_CARRERA);
                            if (soloUnChat) {
                                opeChat.getDatosOperacion().put("A_SOLO_UN_CHAT", "A_SOLO_UN_CHAT");
                            }
                            interfaz.procesarEvento(opeChat);
                        } else {
                            opePenInterfaz = null;
                        }
                        break;
                    case OperacionesCarreWHAP.IDENTIFICACION_NOK:
                        // Marks the client as not valid before the screen or the pending slot gets
                        // the reply.
                        SiasrmServicio.CLIENTE_VALIDO = false;
                        if (interfaz != null) {
                            interfaz.procesarEvento(ope);
                            opePenInterfaz = null;
                        } else {
                            opePenInterfaz = ope;
                        }
                        break;
                    case OperacionesCarreWHAP.CARRERA_CON_PROMOCION:
                        // Stores the promotion text, then falls through to plain delivery, so this
                        // message also reaches the screen.
                        SiasrmServicio.DATOS_PROMOCION = ope.getDatosOperacion().get("DATO_UNICO").toString();
                    case OperacionesCarreWHAP.REGISTRO:
                    case OperacionesCarreWHAP.IDENTIFICACION_LIBRE:
                    case OperacionesCarreWHAP.GENERAR_CODIGO_VIGILANCIA:
                    case OperacionesCarreWHAP.VERSION_APP_PASADA:
                    case OperacionesCarreWHAP.MENSAJE_PROMO:
                    case OperacionesCarreWHAP.UBICACION_MOVILES:
                    case OperacionesCarreWHAP.HISTORIAL_CARRERAS:
                    case OperacionesCarreWHAP.REGISTRAR_RECLAMO:
                    case OperacionesCarreWHAP.CARRERA_CULMINADA:
                    case OperacionesCarreWHAP.CAMBIO_DE_NUMERO:
                    case OperacionesCarreWHAP.SOLICITUD_FUERA_DE_COBERTURA:
                    case OperacionesCarreWHAP.DATOS_TARIFA_A_CALCULAR:
                    case OperacionesCarreWHAP.ADMIN_VER_INFO_MOVIL:
                    case OperacionesCarreWHAP.DATOS_RASTREO:
                        if (interfaz != null) {
                            interfaz.procesarEvento(ope);
                            opePenInterfaz = null;
                        } else {
                            opePenInterfaz = ope;
                        }
                        break;
                    case OperacionesCarreWHAP.HORARIO_RESTRINGIDO:
                        // Reply to the request sent after IDENTIFICACION_OK. The DATO_UNICO and
                        // MOTIVOS_RECLAMO maps are stored on EMPRESA before the screen sees the
                        // message.
                        EMPRESA.setOpcionesEmpresa((Map) ope.getDatosOperacion().get("DATO_UNICO"));
                        EMPRESA.setMotivosRecamo((Map) ope.getDatosOperacion().get("MOTIVOS_RECLAMO"));
                        if (interfaz != null) {
                            interfaz.procesarEvento(ope);
                            opePenInterfaz = null;
                        } else {
                            opePenInterfaz = ope;
                        }
                        break;
                    case OperacionesCarreWHAP.IDENTIFICACION_OK:
                        Map<String, Object> map = ope.getDatosOperacion();
                        // Only a message with LOGO is a full login: it sets the user,
                        // CLIENTE_VALIDO (false for a new user) and the company settings. The
                        // telefonos_contacto, texto_pedir_movil and esAdmin entries must be
                        // present, because toString or equals is called on them.
                        if (map.containsKey("LOGO")) {
                            SiasrmServicio.CLIENTE_VALIDO = !(DATOS_USUARIO = (DatosUsuario) map.get("DATO_UNICO")).isNuevo();
                            ID_CLIENTE = DATOS_USUARIO.getIdCliente();
                            NOMBRE_USUARIO = DATOS_USUARIO.getNombre();

                            byte[] logo = (byte[]) map.get("LOGO");
                            EMPRESA.setLogo(logo);
                            EMPRESA.setTiempoEspera((Integer) map.get("tespera"));
                            EMPRESA.setPreguntarAcepRechaCarreDCentral((Boolean) map.get("PREGUNTAR_ACEP_RECHA_C_D_CENTRAL"));
                            EMPRESA.setTelefonosContacto(map.get("telefonos_contacto").toString());
                            EMPRESA.setConPedidosProductos((Boolean) map.get("conPedidosProductos"));

                            OperacionesCarreWHAP opeS = OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.HORARIO_RESTRINGIDO, "DATO_UNICO", "DATO_UNICO");

                            EMPRESA.setSoloMotos((Boolean) map.get("sin_carreras"));
                            EMPRESA.setPedidosSoloGPS((Boolean) map.get("pedidos_solo_gps"));

                            EMPRESA.setConDelivery((Boolean) map.get("con_delivery"));
                            EMPRESA.setTextoPedirMovil(map.get("texto_pedir_movil").toString());

                            EMPRESA.setTarifaMinimaCarrera((Double) map.get("TARIFA_MINIMA_CARRERA"));

                            Object esAdmin = map.get("esAdmin");
                            // Only the exact string S marks the user as admin.
                            EMPRESA.setEsAdmin(esAdmin.equals("S"));

                            // The HORARIO_RESTRINGIDO request is written only after EMPRESA is
                            // filled in; its reply is handled in the case above.
                            sock.escribirEnSocket(opeS);
                        }
                        // A DIRECCION_CLI entry replaces DATOS_USUARIO, overriding the value taken
                        // from DATO_UNICO just before.
                        if (map.containsKey("DIRECCION_CLI")) {
                            DATOS_USUARIO = (DatosUsuario) map.get("DIRECCION_CLI");
                        }
                        if (interfaz != null) {
                            interfaz.procesarEvento(ope);
                            opePenInterfaz = null;
                        } else {
                            opePenInterfaz = ope;
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (res.getProcesadorEventos() instanceof AlarmaService) {
            OperacionesCarreWHAP op = ((OperacionesCarreWHAP) res.getDato());
            switch (op.getOperacion()) {
                case OperacionesCarreWHAP.A_CONFIGURA_OK:
                    arrancarWakeLock();
                    break;
                case OperacionesCarreWHAP.A_CONF_EQUIPO:
                    detenerWakeLock();
                    break;
            }

        } else {
            if (res.getProcesadorEventos().equals(Operaciones.iNull(this.interfaz, res.getProcesadorEventos()))) {
                if (res.getDato().getClass().equals(OperacionesPedidosWHAP.class)) {
                    OperacionesPedidosWHAP op = (OperacionesPedidosWHAP) res.getDato();
                    op.setImei(IMEI);
                    switch (op.getOperacionP()) {
                        // A placeholder Negocios with id -999999 is put as DATO_BASE, then the
                        // case falls through into the shared order-request steps.
                        case IR_A_PEDIDOS_A:
                            Map<DatosOperacionesPedidos, Object> datosOperaciones = op.getDatosOperacionP();
                            Negocios neDummy = new Negocios();
                            neDummy.setIdNegocio(-999999);
                            datosOperaciones.put(DatosOperacionesPedidos.DATO_BASE, neDummy);
                        case PEDIDO_RECHAZADO_RECIBIDO:
                        case RECUPERAR_DATOS_NEGOCIO:
                        case GUARDAR_PEDIDO:
                        case CONFIRMA_PEDIDO_RECIBIDO_MANUAL:
                            // Only an orders screen receives IR_A_PEDIDOS_A directly. Otherwise
                            // the request is parked together with its client location, which
                            // A_INTERFAZ_ACTIVO replays when a PedidosMain registers.
                            if (op.getOperacionP() == OperacionesParaPedidos.IR_A_PEDIDOS_A) {
                                if (interfaz != null && interfaz instanceof PedidosMain) {
                                    interfaz.procesarEvento(op);
                                    opePenInterfaz = null;
                                } else {
                                    opePenInterfaz = op;
                                    datosUbiCliPedido = (CarreraUsuarioExt) op.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_UBICACION_CLIENTE);
                                }
                            }
                            // Saving an order resets the last state, so the first approval or wait
                            // state reported for it plays its sound.
                            if (op.getOperacionP() == OperacionesParaPedidos.GUARDAR_PEDIDO) {
                                ultimoEstadoPedido = EstadosPedido.NUEVO;
                            }
                            // Every order request in this group starts the screen's animation and
                            // is then written to the server.
                            if (interfaz != null) {
                                interfaz.procesarEvento(OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.INICIAR_ANIMACION,
                                    DatosOperacionesPedidos.DATO_BASE,
                                    "DATO_UNICO"));
                            }
                            sock.escribirEnSocket(op);
                            break;
                        case CONSULTAR_ESTADO_PEDIDO:
                            // A Map as DATO_BASE means the order data is already in hand, so it is
                            // delivered to the orders screen or parked. Any other value is a
                            // query, sent to the server.
                            if(op.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_BASE) instanceof Map){
                                if(interfaz != null && interfaz instanceof PedidosMain){
                                    interfaz.procesarEvento(op);
                                    opePenInterfaz = null;
                                }else{
                                    opePenInterfaz = op;
                                }
                            }else{
                                sock.escribirEnSocket(op);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    OperacionesCarreWHAP ope = (OperacionesCarreWHAP) res.getDato();
                    ope.setImei(IMEI);
                    switch (ope.getOperacion()) {
                        case OperacionesCarreWHAP.A_INTERFAZ_DESACTIVO:
                            interfaz = null;
                            break;
                        case OperacionesCarreWHAP.CARRERA_CANCELADA:
                            // A cancel without ABORDO drops ride, order and chat state. If a
                            // search is running, it also stops the timer, plays sound 3 and
                            // releases the wake lock. contador is left as is, so a screen
                            // registering later receives -1. With ABORDO the state is kept. Either
                            // way, the case falls through to the socket write below.
                            if (!ope.getDatosOperacion().containsKey("ABORDO")) {
                                SiasrmServicio.CUSU = null;
                                SiasrmServicio.PEDIDO = null;
                                SiasrmServicio.LIST_CHAT_CARRERA = null;
                                if (SiasrmServicio.BUSCANDO_MOVIL) {
                                    HANDLER.removeCallbacks(ttask);
                                    SiasrmServicio.BUSCANDO_MOVIL = false;

                                    tocarSonido(3);
                                    detenerWakeLock();
                                }
                            }
                        case OperacionesCarreWHAP.MENSAJE_CHAT:
                            // Outgoing chat messages are appended to the local history, then fall
                            // through to the write.
                            if (ope.getOperacion() == OperacionesCarreWHAP.MENSAJE_CHAT) {
                                SiasrmServicio.LIST_CHAT_CARRERA = Operaciones.iNull(SiasrmServicio.LIST_CHAT_CARRERA, new ArrayList<ChatCarrera>());
                                SiasrmServicio.LIST_CHAT_CARRERA.add((ChatCarrera) ope.getDatosOperacion().get("DATO_UNICO"));
                            }
                        case OperacionesCarreWHAP.VALIDAR_CODIGO_VIGILANCIA:
                        case OperacionesCarreWHAP.GENERAR_CODIGO_VIGILANCIA:
                        case OperacionesCarreWHAP.MENSAJE_D_ESPERA:
                        case OperacionesCarreWHAP.PERSECUCION_MOVIL:
                        case OperacionesCarreWHAP.UBICACION_MOVILES:
                        case OperacionesCarreWHAP.HISTORIAL_CARRERAS:
                        case OperacionesCarreWHAP.REGISTRAR_RECLAMO:
                        case OperacionesCarreWHAP.CARRERA_CULMINADA:
                        case OperacionesCarreWHAP.USUARIO_A_BORDO:
                        case OperacionesCarreWHAP.DATOS_TARIFA_A_CALCULAR:
                        case OperacionesCarreWHAP.ADMIN_VER_INFO_MOVIL:
                            sock.escribirEnSocket(ope);
                            break;
                        case OperacionesCarreWHAP.REGISTRO:
                        case OperacionesCarreWHAP.CARRERA_DISPONIBLE:
                        case OperacionesCarreWHAP.CAMBIO_DE_NUMERO:
                            // Starts a vehicle search: contador becomes 1, and the first timer
                            // tick runs 30 s later.
                            if (ope.getOperacion() == OperacionesCarreWHAP.CARRERA_DISPONIBLE) {
                                SiasrmServicio.BUSCANDO_MOVIL = true;
                                SiasrmServicio.contador = 1;
                                iniciarBusquedaMovil();
                            } else {

                                // A DatosUsuario payload updates the stored user only when it has
                                // a client id. Any other payload is kept as the phone value for
                                // call validation, and the prefijos entry must then be present,
                                // because toString is called on it.
                                if (ope.getDatosOperacion().get("DATO_UNICO") instanceof DatosUsuario) {
                                    DatosUsuario du = (DatosUsuario) ope.getDatosOperacion().get("DATO_UNICO");
                                    if (du.getIdCliente() != null) {
                                        SiasrmServicio.DATOS_USUARIO = du;
                                        SiasrmServicio.NOMBRE_USUARIO = du.getNombre();
                                    }
                                } else {
                                    // A new identifier is the DATO_UNICO text plus a random number
                                    // drawn with bounds 1000000 and 9999999, cut to 15 characters.
                                    // For example, 8 characters plus 7 digits gives 15 and is kept
                                    // whole, while 10 characters plus 7 gives 17 and keeps the
                                    // first 15. It is saved so onCreate reloads it on later
                                    // starts.
                                    if (SiasrmServicio.IMEI == null) {
                                        SiasrmServicio.IMEI = (String) ope.getDatosOperacion().get("DATO_UNICO");

                                        SiasrmServicio.IMEI += NumerosUtil.getEnteroRandomico(1000000, 9999999);
                                        if (SiasrmServicio.IMEI.length() > 15) {
                                            SiasrmServicio.IMEI = SiasrmServicio.IMEI.substring(0, 15);
                                        }
                                        Archivos.almacenarObjeto(new File(getFilesDir(), "imei.dat"), SiasrmServicio.IMEI);
                                        ope.setImei(IMEI);
                                    }
                                    telefonoRegistroCN = ope.getDatosOperacion().get("DATO_UNICO").toString();
                                    prefijosRegistroCN = ope.getDatosOperacion().get(ClavesIdsDatosAdicionalesEmpresa.PREFIJOS_PAISES_VALIDACION_SMS.toString()).toString();
                                }
                            }

                            // All three requests carry the company id.
                            ope.getDatosOperacion().put("DATOS_EMPRESA", EMPRESA.getIdEmpresa());
                            sock.escribirEnSocket(ope);
                            break;
                        case OperacionesCarreWHAP.CALIFICACION_CONDUCTOR:
                            // Rating the driver ends the session. State is cleared and the rating
                            // is written; after a 1 s wait, the service stops and the process
                            // exits with code 0.
                            CUSU = null;
                            PEDIDO = null;
                            LIST_CHAT_CARRERA = null;
                            try {
                                sock.escribirEnSocket(ope);
                                Thread.sleep(1000);
                            } catch (Exception e) {

                            }
                            SiasrmServicio.servicioIniciado = false;
                            stopSelf();
                            System.exit(0);
                            break;
                        case OperacionesCarreWHAP.A_INTERFAZ_ACTIVO:
                            // The new screen first receives any parked operation, then a summary
                            // of the current state, chosen in the order below.
                            interfaz = (ProcesadorEventos) ope.getDatosOperacion().get("DATO_UNICO");
                            if (opePenInterfaz != null) {
                                interfaz.procesarEvento(opePenInterfaz);
                                opePenInterfaz = null;
                            }
                            // During a search, it gets the user data as IDENTIFICACION_OK and the
                            // current tick count as an int.
                            if (BUSCANDO_MOVIL) {
                                interfaz.procesarEvento(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.IDENTIFICACION_OK, "DATO_UNICO", DATOS_USUARIO));
                                interfaz.procesarEvento((int) contador);
                            } else {
                                // -1 tells it the search ended without a ride, as after a timeout
                                // or a cancel. contador is then reset, so -1 is sent only once.
                                if (CUSU == null && contador > 0) {
                                    interfaz.procesarEvento(-1);
                                    contador = 0;
                                } else if (CUSU != null) {
                                    if (LIST_CHAT_CARRERA != null && !LIST_CHAT_CARRERA.isEmpty()) {
                                        interfaz.procesarEvento(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.MENSAJE_CHAT, "DATO_UNICO", LIST_CHAT_CARRERA));
                                    } else {
                                        OperacionesCarreWHAP del = OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.CARRERA_ELEGIDA, "DATO_UNICO", CUSU);
                                        if (PEDIDO != null) {
                                            del.getDatosOperacion().put("PEDIDO", PEDIDO);
                                        }
                                        interfaz.procesarEvento(del);
                                    }
                                } else if ((interfaz instanceof PedidosMain)) {
                                    if(datosUbiCliPedido != null) {
                                        interfaz.procesarEvento(OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.IR_A_PEDIDOS_A,
                                                DatosOperacionesPedidos.DATO_UBICACION_CLIENTE, datosUbiCliPedido));
                                    }
                                    sock.escribirEnSocket(OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.CONSULTAR_ESTADO_PEDIDO,
                                            DatosOperacionesPedidos.DATO_BASE, "DATO_UNICO"));
                                }
                            }
                            break;
                        case OperacionesCarreWHAP.A_CRONOMETROS:
                            // Tracking data is forwarded only while a ride is current, wrapped as
                            // DATOS_RASTREO and tagged with the ride id in watcher mode. Without a
                            // ride, the process exits with code 0.
                            if(CUSU != null) {
                                OperacionesCarreWHAP operacionVigilante = OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.DATOS_RASTREO, "DATO_UNICO", ope.getDatosOperacion().get("DATO_UNICO"));
                                if(MODO_VIGILANTE_ACTIVADO) {
                                    operacionVigilante.getDatosOperacion().put("CARRERA_EN_VIGILANCIA", CUSU.getIdCarrera());
                                }
                                sock.escribirEnSocket(operacionVigilante);
                            }else{
                                System.exit(0);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Only stores the text that procesarLlamadaEntrante matches incoming numbers against.
     */
    private void iniciarEscuchaLlamadaEntrante(String regexTelefonoAutorizado) {
        telefonosAutoValida = regexTelefonoAutorizado;
    }


    /**
     * Plays an order sound only when the state changes. The state comes from the first product of
     * the business the key iterator returns first: sound 5 for APROBADO, 6 for ESPERA_MOVIL, while
     * other states are silent but still recorded. For example, NUEVO then APROBADO plays once, and
     * a second APROBADO reply is silent. An empty map or list throws, is logged, and leaves
     * ultimoEstadoPedido unchanged.
     */
    private void verificarEstadoYtocarSonido(OperacionesPedidosWHAP op) {
        try {
            //recibe un map cuyas claves son los negocios del pedido
            Map<Negocios, List<Producto>> mapProductosXLocal = (Map<Negocios, List<Producto>>) op.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_BASE);
            //obtiene la lista de productos del primer negocio
            List<Producto> lProductos = mapProductosXLocal.get(mapProductosXLocal.keySet().iterator().next());
            //extrae el primer producto
            Producto p = lProductos.get(0);

            if(ultimoEstadoPedido != p.getEstadosPedido()) {
                switch (p.getEstadosPedido()) {
                    case APROBADO:
                        tocarSonido(5);
                        break;
                    case ESPERA_MOVIL:
                        tocarSonido(6);
                        break;
                }
                ultimoEstadoPedido = p.getEstadosPedido();
            }
        } catch (Exception e) {
            Log.e(TAG, "verificarEstadoYtocarSonido: ", e);
            e.printStackTrace();
        }
    }

    /**
     * Can be called repeatedly: it releases only a held lock and drops the reference, so the next
     * arrancarWakeLock creates a fresh one.
     */
    private void detenerWakeLock(){
        if(wl != null) {
            if(wl.isHeld())
                wl.release();
            wl = null;
        }
    }
    /**
     * Acquires only when no lock object exists, so repeated A_CONFIGURA_OK messages do not stack
     * acquisitions.
     */
    private void arrancarWakeLock(){
        if(wl == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAppXi_WL");
            wl.acquire();
        }
    }

    /**
     * Each tick increments contador and either reports it to the screen and reposts itself, or
     * ends the search with -1, sound 3 and the wake lock released.
     */
    private void iniciarBusquedaMovil() {

        //este handler se ejecuta cada 30 segundos en forma iterativa mientras se busca el movil
        HANDLER.postDelayed(ttask = new Runnable() {
            @Override
            public void run() {
                byte valorEvento = 0;
                SiasrmServicio.contador++;

                // The limit is the company wait time divided by 30. With a wait time of 180 the
                // limit is 6: ticks at 30 to 150 s raise contador from 2 to 6 and report it, and
                // the tick at 180 s makes it 7, which ends the search.
                if (SiasrmServicio.contador > (SiasrmServicio.EMPRESA.getTiempoEspera() / 30)) {

                    SiasrmServicio.BUSCANDO_MOVIL = false;
                    valorEvento = -1;
                    tocarSonido(3);
                    detenerWakeLock();
                } else if (SiasrmServicio.BUSCANDO_MOVIL) {
                    valorEvento = SiasrmServicio.contador;
                    // Reposting the same runnable keeps ttask pointing at the live callback for
                    // removeCallbacks.
                    HANDLER.postDelayed(ttask, 30000);
                }
                if (valorEvento != 0) {
                    if (interfaz != null) {
                        interfaz.procesarEvento((int) valorEvento);
                    }
                }
            }
        }, 30000);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return mensajero.getBinder();
    }

    /**
     * Returns the same binder as onBind, for code holding the service instance directly.
     */
    public IBinder getIBinder() {
        return mensajero.getBinder();
    }

    /**
     * When the incoming number appears as a substring of telefonosAutoValida, sends a REGISTRO
     * with the VALIDACION_EQUIPO and VALIDAR_X_LLAMADA markers, plus the phone, prefixes and
     * company id saved from the earlier registration request.
     */
    private void procesarLlamadaEntrante(String telefono) {
        Log.d(TAG, "procesarLlamadaEntrante: ENTRA LLAMADA DEL NUMERO:::: " + telefono +
            " teleregcn: " + telefonoRegistroCN + " prefijoscn: " + prefijosRegistroCN + " telefoAuto " + telefonosAutoValida);
        final String telefonoAutoRegex = Operaciones.iNull(telefonosAutoValida, "XXX");
        if (telefonoAutoRegex.contains(telefono)) {
            OperacionesCarreWHAP ope = OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.REGISTRO,
                "DATO_UNICO",
                "VALIDACION_EQUIPO");
            ope.getDatosOperacion().put("VALIDACION_EQUIPO", "VALIDACION_EQUIPO");
            ope.getDatosOperacion().put("TELEFONO_CLI", telefonoRegistroCN);
            ope.getDatosOperacion().put(ClavesIdsDatosAdicionalesEmpresa.PREFIJOS_PAISES_VALIDACION_SMS.toString(), prefijosRegistroCN);
            ope.getDatosOperacion().put("VALIDAR_X_LLAMADA", "VALIDAR_X_LLAMADA");
            ope.setImei(IMEI);
            ope.getDatosOperacion().put("DATOS_EMPRESA", EMPRESA.getIdEmpresa());

            sock.escribirEnSocket(ope);
        }
    }

    /**
     * Each sound is played on its own thread with its own player, which releases itself when it
     * finishes.
     */
    private void tocarSonido(final int tipo) {
            final SiasrmServicio servicio = this;
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    // Types 1 to 6 each select their own raw resource; any other value plays
                    // R.raw.negativa.
                    int raw;
                    switch (tipo) {
                        case 1:
                            raw = R.raw.movil_puerta;
                            break;
                        case 2:
                            raw = R.raw.carrera;
                            break;
                        case 3:
                            raw = R.raw.nomovil;
                            break;
                        case 4:
                            raw = R.raw.chat;
                            break;
                        case 5:
                            raw = R.raw.pedido_aprobado;
                            break;
                        case 6:
                            raw = R.raw.pedido_espera_movil;
                            break;
                        default:
                            raw = R.raw.negativa;
                    }
                    // create returns null if the resource cannot be prepared; then nothing plays
                    // and no listener is set.
                    final MediaPlayer mp = MediaPlayer.create(servicio, raw);
                    if (mp != null) {
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.reset();
                                mp.release();
                            }
                        });
                        mp.start();
                    }

                }
            })).start();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public static boolean servicioIniciado() {
        return servicioIniciado;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start requests are ignored once the service is running.
        if (!servicioIniciado) {
            inicializarServicio();
        }

        // START_STICKY asks the system to recreate the service after it is killed; the intent,
        // which may then be null, is not read here.
        return Service.START_STICKY;
    }


    /**
     * The foreground notification is posted before the connection is opened.
     */
    private void inicializarServicio() {
        servicioIniciado = true;
        arrancarForeGround();
        sock.iniciarConexion();
    }

    private void arrancarForeGround() {
        mBuilder =
            new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        mBuilder.setSmallIcon(R.mipmap.ic_arranque);
        mBuilder.setContentTitle(EMPRESA.nombreEmpresa());
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        PendingIntent pendingIntent;
        // From API 31 a PendingIntent must declare its mutability, so FLAG_MUTABLE is added there;
        // tapping the notification opens SelectorActivity.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent =
                PendingIntent.getActivity(this, 0, new Intent(this, SelectorActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }else{
            pendingIntent =
                PendingIntent.getActivity(this, 0, new Intent(this, SelectorActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        mBuilder.setContentIntent(pendingIntent);
        // Id 355 is reused by notificaMovilEnPuerta to update this same notification.
        startForeground(355, not = mBuilder.build());
    }

    /**
     * Does nothing until arrancarForeGround has created the builder. The new text stays on the
     * builder and is kept by later builds.
     */
    private void notificaMovilEnPuerta(){
        if(mBuilder != null) {
            mBuilder.setContentText("Su m\u00f3vil ha llegado a su direcci\u00f3n");
            NotificationManagerCompat.from(this).notify(355, mBuilder.build());
        }
    }

    @Override
    public void onDestroy() {
        // Undoes what onCreate and inicializarServicio set up, resets servicioIniciado and
        // contador, then ends the process with exit code 1.
        super.onDestroy();
        stopForeground(true);
        sock.detenerConexion();
        SiasrmServicio.servicioIniciado = false;
        SiasrmServicio.contador = 0;
        unregisterReceiver(mReceiver);
        detenerWakeLock();
        System.exit(1);
    }



    /**
     * Uses the looper of the thread that created it in onCreate. Each Message's obj must be a
     * ComponenteDServicio, or the cast fails.
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            procesarOperacion((ComponenteDServicio) msg.obj);
        }
    }

}
