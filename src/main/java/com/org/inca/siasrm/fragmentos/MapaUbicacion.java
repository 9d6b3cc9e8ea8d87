/*
 * Shows the vehicle assigned to the user's ride and the controls for that ride, in one of two
 * modes picked from the ride data in SiasrmServicio.CUSU: a map mode that tracks the vehicle on an
 * OpenStreetMap view, or a panel mode for rides assigned from the central office, with a single
 * finish button. Events arrive in procesarEvento, which changes button visibility, reloads the
 * ride data or moves the markers on each tracking update. Outgoing requests all go through
 * informarAServicio to a static mediator. Two Runnables on a shared Handler poll the service while
 * the fragment is resumed, and onPause stops both.
 */
package com.org.inca.siasrm.fragmentos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.org.inca.carrerawhap.vo.CalculoTarifasVO;
import com.org.inca.carrerawhap.vo.DatosCarreraUCompleto;
import com.org.inca.carrerawhap.vo.DatosOperacionesPedidos;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.carrerawhap.vo.OperacionesParaPedidos;
import com.org.inca.carrerawhap.vo.OperacionesPedidosWHAP;
import com.org.inca.carrerawhap.vo.pedidos.Negocios;
import com.org.inca.carrerawhap.vo.pedidos.ParametrosExtraEnum;
import com.org.inca.carrerawhap.vo.pedidos.Producto;
import com.org.inca.lib.android.ComandoDialogAndroid;
import com.org.inca.lib.android.Imagenes;
import com.org.inca.lib.android.NumerosUtil;
import com.org.inca.lib.android.Operaciones;
import com.org.inca.lib.android.StringUtil;
import com.org.inca.lib.android.geodatos.OperacionesDistancia;
import com.org.inca.lib.android.ui.Utilitarios;
import com.org.inca.lib.android.ui.dialogos.DialogoConfirmacionNice;
import com.org.inca.lib.android.ui.fragmentos.CompDMeediador;
import com.org.inca.lib.android.ui.fragmentos.MiFragmento;
import com.org.inca.siasrm.MenuPrincipalActivity;
import com.org.inca.siasrm.SiasrmServicio;
import com.org.inca.siasrm.seyco.R;
import com.org.inca.siasrm.ui.pedidos.fragmentos.componentes.InfoPedido;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * Informacion de la ubicacion del carro
 * y los parametros necesarios para cancelar la carrera.
 */
public class MapaUbicacion extends MiFragmento {
    /**
     * Created on the looper of the thread that loads the class and shared by all instances, so the
     * polling tasks run there and must be removed by reference in onPause.
     */
    private static final Handler HANDLER = new Handler(Looper.myLooper());
    /**
     * Static, so the accept-or-reject question for a central ride is asked only once across
     * fragment instances, until iniciarYaSePregutoFalso clears it.
     */
    private static boolean YA_SE_PREGUNTO;
    private static final String TAG = "SIASRM-MAPA_UBICACION";

    /**
     * Static mediator that receives every outgoing operation; while it is null, informarAServicio
     * drops the operation.
     */
    private static CompDMeediador actividad;
    private static boolean estaVisible = false;
    private IMapController imc;
    private TextView txInfoVeh;
    private Button btEspera, btCance, btPromo, btChat;
    private ImageView imaVigi;

    /**
     * mapaListo guards the map and marker code, so calls made before the map exists or in panel
     * mode do nothing; llevandoADestino switches the second marker from the pickup point to the
     * destination.
     */
    private boolean cerrarServicio, habilitarVigilancia, mapaListo, llevandoADestino, dibujarLogo;
    private DatosCarreraUCompleto cusu;
    private Marker marcadorClih, marcadorMovil;
    /**
     * Starts at 0, so the first wait request always passes the 120000 ms check in
     * enviarSoliEspera, because the current epoch time is far above 120000.
     */
    private long ultimoEnvioEspera;
    private Negocios negocios;
    private MiInfoWinMap infoW;
    private CalculoTarifasVO datosCarreraEspecial;
    private MapView mapOsm;
    private Runnable ttask,ttaskP;
    private Drawable chofImaPequeredondo;

    public MapaUbicacion() {

    }

    /**
     * The ride passed here is replaced in arrancarActividad by SiasrmServicio.CUSU.
     */
    public MapaUbicacion(Context cv, DatosCarreraUCompleto datos) {
        this.context = cv;
        this.cusu = datos;
    }

    /**
     * Gestor principal del layout del fragmento.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view held by the base class after its own onCreateView has run, rather than
        // inflating a second copy here.
        super.onCreateView(inflater, container, savedInstanceState);
        return getVista();
    }

    @Override
    protected View getVista(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds both the map and the central-office panel; arrancarActividad removes
        // the one that does not apply.
        return inflater.inflate(R.layout.activity_mapa, container, false);
    }

    private void cargarMapa(View v) {
        // osmdroid sends this value as the HTTP User-Agent when fetching tiles, so it is set
        // before the map is built.
        Configuration.getInstance().setUserAgentValue(context.getPackageName());
        inicializarMapaOSM(v);
    }

    @Override
    protected void arrancarActividad(Bundle savedInstanceState) {
        // If no ride is active the fragment stays unconfigured: no listeners are attached and
        // configuraInterfaz is not called.
        this.cusu = SiasrmServicio.CUSU;
        if (cusu != null) {
            dibujarLogo = true;
            RelativeLayout relLayout = vista.findViewById(R.id.relayout);
            btPromo = vista.findViewById(R.id.btPromo);
            // Latitud 1000.0: carrera asignada desde la central, sin mapa
            if (cusu.getLatitud() == 1000.0) {
                // Only this branch assigns txInfoVeh, so later a non-null txInfoVeh marks panel
                // mode and a non-null btCance marks map mode.
                View frmap = vista.findViewById(R.id.map);
                txInfoVeh = vista.findViewById(R.id.lbDatMovil);
                relLayout.removeView(frmap);
                vista.findViewById(R.id.btChat).setVisibility(View.GONE);
                vista.findViewById(R.id.btEspera).setVisibility(View.GONE);
                vista.findViewById(R.id.btCancelar).setVisibility(View.GONE);
                imaVigi = vista.findViewById(R.id.imaVigilando);
                imaVigi.setVisibility(View.INVISIBLE);
                Button btFinCarreCent = vista.findViewById(R.id.btFinCarreCent);
                btFinCarreCent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(SiasrmServicio.EFECTO_CLICK);
                        terminarCarreraDesdCen();
                    }
                });
            } else {
                //Eliminamos el panel de carrera desde central
                relLayout.removeView(vista.findViewById(R.id.fmDesdeCen));
                // Cleared before cargarMapa so that marker code stays off until inicializarMapaOSM
                // sets it back to true.
                mapaListo = false;
                cargarMapa(vista);
                imaVigi = vista.findViewById(R.id.imaVigilando);
                imaVigi.setVisibility(View.INVISIBLE);

                btEspera = vista.findViewById(R.id.btEspera);
                // Hidden until ENVIAR_MOVIL_EN_PUERTA reports that the vehicle is at the door.
                btEspera.setVisibility(View.INVISIBLE);
                btEspera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(SiasrmServicio.EFECTO_CLICK);
                        enviarSoliEspera();
                    }
                });
                btCance = vista.findViewById(R.id.btCancelar);
                btCance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(SiasrmServicio.EFECTO_CLICK);
                        cancelarCarrera();
                    }
                });
                btChat = vista.findViewById(R.id.btChat);
                btChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(SiasrmServicio.EFECTO_CLICK);
                        irAChat();
                    }
                });
            }
            // Reset before configuraInterfaz so that an earlier cancel or finish does not stop the
            // vehicle data from being shown.
            cerrarServicio = false;
            configuraInterfaz();
        }
    }

    private void inicializarMapaOSM(View vista) {
        // When a map already exists, its markers are removed and the re-centering on the pickup
        // point is skipped; only the first load centers on the home coordinates.
        mapaListo = false;

        boolean cargar = true;
        if (mapOsm != null) {
            if (marcadorMovil != null) {
                mapOsm.getOverlayManager().remove(marcadorMovil);
            }
            marcadorMovil = null;
            if (marcadorClih != null) {
                mapOsm.getOverlayManager().remove(marcadorClih);
            }
            marcadorClih = null;
            cargar = false;
        }
        mapOsm = vista.findViewById(R.id.map);
        mapOsm.setVisibility(View.VISIBLE);
        mapOsm.setTilesScaledToDpi(true);
        OnlineTileSourceBase fuenteOC = TileSourceFactory.MAPNIK;
        mapOsm.setTileSource(fuenteOC);
        imc = mapOsm.getController();
        // Street-level zoom; each tracking update only re-centers and keeps this zoom.
        imc.setZoom(17d);
        //Rotar mapa
        RotationGestureOverlay mapaOverlay = new RotationGestureOverlay(mapOsm);
        mapaOverlay.setEnabled(true);

        mapOsm.getOverlays().add(mapaOverlay);
        // Together with the rotation overlay added above, this enables pinch zoom and two-finger
        // rotation.
        mapOsm.setMultiTouchControls(true);
        mapaListo = true;
        if (cargar && cusu != null) {
            GeoPoint geo = new GeoPoint(cusu.getLatitudCasa(), cusu.getLongitudCasa());
            imc.setCenter(geo);
            mapOsm.invalidate();
        }
    }

    @Override
    public void procesarEvento(Object object) {
        try {
            // Any object that is not an OperacionesCarreWHAP, or any missing map entry, throws
            // here or below; the catch only logs it, so one bad event never ends the fragment.
            OperacionesCarreWHAP oc = (OperacionesCarreWHAP) object;
            final Map<String, Object> datos = oc.getDatosOperacion();
            switch (oc.getOperacion()) {
                case OperacionesCarreWHAP.GENERAR_CODIGO_VIGILANCIA:
                    mostrarDialogoCodigoGeneradoVigilancia(oc.getDatosOperacion().get("DATO_UNICO").toString());
                    break;

                case OperacionesCarreWHAP.VALIDAR_CODIGO_VIGILANCIA:
                case OperacionesCarreWHAP.CARRERA_ELEGIDA:
                    // Reloads the shared ride data, because the service may have replaced it,
                    // before the buttons and info text are rebuilt.
                    cusu = SiasrmServicio.CUSU;
                    configuraInterfaz();
                    break;

                case OperacionesCarreWHAP.ENVIAR_MOVIL_EN_PUERTA:
                    // Parcel rides never show the wait button, since there is no passenger to wait
                    // for.
                    if (datosCarreraEspecial == null || !datosCarreraEspecial.isEsPaqueteria()) {
                        btEspera.setVisibility(View.VISIBLE);
                    }
                    ultimoEnvioEspera = -180000L;// permite reenviar la solicitud de inmediato
                    // Closes the info window for now; the next DATOS_RASTREO update writes its
                    // text again.
                    if (infoW != null) {
                        infoW.close();
                    }
                    // Asks for the timers of this vehicle straight away, without waiting for the
                    // 7-second polling loop.
                    informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_CRONOMETROS, "DATO_UNICO", cusu.getIdMovil()));
                    break;

                case OperacionesCarreWHAP.PERSECUCION_MOVIL:
                    btEspera.setVisibility(View.INVISIBLE);
                    imaVigi.setVisibility(View.VISIBLE);
                    break;

                case OperacionesCarreWHAP.CARRERA_CANCELADA:
                    // Stops the timer polling so that no more requests go out for a ride that has
                    // ended.
                    if (ttask != null) {
                        HANDLER.removeCallbacks(ttask);
                        ttask = null;
                    }
                    break;

                case OperacionesCarreWHAP.CARRERA_CULMINADA:
                    if (ttask != null) {
                        HANDLER.removeCallbacks(ttask);
                        ttask = null;
                    }
                    break;

                case OperacionesCarreWHAP.CARRERA_CON_PROMOCION:
                    mostrarBotonCarreraPromo();
                    break;

                case OperacionesCarreWHAP.USUARIO_A_BORDO:
                    btEspera.setVisibility(View.INVISIBLE);
                    // An Integer value hides the cancel button; any other value turns it into the
                    // vigilance button, which cancelarCarrera then handles as a code request
                    // because habilitarVigilancia is set below.
                    if (oc.getDatosOperacion().get("DATO_UNICO") instanceof Integer) {
                        btCance.setVisibility(View.INVISIBLE);
                    } else {
                        btCance.setBackground(getRecursos().getDrawable(R.drawable.ic_vigilante));
                    }
                    btEspera.setVisibility(View.INVISIBLE);
                    habilitarVigilancia = true;
                    // Clearing the markers makes the next tracking update rebuild the second
                    // marker at the destination, because llevandoADestino is true by then.
                    limpiarMarcadores();
                    llevandoADestino = true;
                    break;

                case OperacionesCarreWHAP.DATOS_RASTREO:
                    // The provider name is only a label; the coordinates come from the event map
                    // as Double values, so any other number type makes the cast fail into the
                    // catch.
                    Location loc = new Location("dd");
                    loc.setLatitude((Double) datos.get("latitud"));
                    loc.setLongitude((Double) datos.get("longitud"));
                    mostrarUbicacion(loc);
                    if (dibujarLogo) {
                        dibujarLogo = false;
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "update: " + e);
        }
    }

    private void mostrarDialogoCodigoGeneradoVigilancia(final String codigo) {
        // The dialog shows the vigilance code generated by the service; its button closes the
        // dialog and hands the code on for sharing.
        LayoutInflater li = LayoutInflater.from(context);
        View promptDialog = li.inflate(R.layout.generar_codigo_vigilancia, null);
        TextView txCodigo = promptDialog.findViewById(R.id.etGenCodigoVigilancia);
        txCodigo.setText(codigo);
        final AlertDialog ald = new AlertDialog.Builder(context, R.style.full_screen_dialog_nuevo).create();
        Button btCerrDia = promptDialog.findViewById(R.id.btGenCodVigiWhap);
        btCerrDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ald.dismiss();
                abrirWhatsapp(codigo);
            }
        });
        ald.setView(promptDialog);
        ald.show();
    }

    private void abrirWhatsapp(String codigo) {
        try {
            // Tries the regular WhatsApp package first and then the business one; if neither is
            // installed it shows a toast and sends nothing.
            String nombreApp = "com.whatsapp";
            if (!Utilitarios.existeAppInstalada(nombreApp, context)) {
                nombreApp = "com.whatsapp.w4b";
                if (!Utilitarios.existeAppInstalada(nombreApp, context)) {
                    mostrarMensajeToastCorto("Debe tener instalado Whatsapp para ésta operacion");
                    nombreApp = null;
                }
            }
            if (nombreApp != null) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Setting the package sends the share straight to the chosen app, without the
                // system chooser.
                sendIntent.setPackage(nombreApp);
                String m = SiasrmServicio.DATOS_USUARIO.getNombre() + " le solicita vigilar el recorrido del movil: " +
                        cusu.getMovil() + " de la empresa: " + SiasrmServicio.EMPRESA.nombreEmpresa()
                        + " que atendio el servicio de transporte.\nEl codigo para la vigilancia (rastreo) es: " + codigo;
                sendIntent.putExtra(Intent.EXTRA_TEXT, m);
                startActivity(sendIntent);
            }
        } catch (Exception e) {
            // Any failure to start the share, such as no activity for the intent, ends with the
            // same toast as a missing app.
            mostrarMensajeToastCorto("Debe tener instalado Whatsapp para ésta operacion");
        }
    }

    private void configuraInterfaz() {
        // Markers are cleared first so that a changed ride state, such as a new destination flag,
        // rebuilds them on the next tracking update.
        limpiarMarcadores();
        estaVisible = true;
        // The extra parameter may be absent; the false default makes a missing flag mean the
        // vehicle is still heading to the pickup.
        llevandoADestino = (Boolean) Operaciones.iNull(cusu.getValorParametroExtra(
                ParametrosExtraEnum.LLEVANDO_A_DESTINO), false);
        this.datosCarreraEspecial = (CalculoTarifasVO) cusu.getValorParametroExtra(
                ParametrosExtraEnum.DATOS_CARRERA_ESPECIAL);
        if (txInfoVeh != null) {
            cerrarServicio = false;
            // Panel mode only: the accept-or-reject dialog is shown at most once, and a rejection
            // sends CARRERA_CANCELADA with the ride and vehicle ids, unless the device is offline.
            if (!YA_SE_PREGUNTO) {
                if (SiasrmServicio.EMPRESA.preguntarAcepRechaCarreDCentral()) {
                    ComandoDialogAndroid comand = new ComandoDialogAndroid() {
                        @Override
                        public void ejecutar(DialogInterface dialogInterface, int i) {
                            // Set inside the callback, so the question comes back if the dialog is
                            // closed before either button is pressed.
                            YA_SE_PREGUNTO = true;
                            dialogInterface.cancel();
                            // Any answer other than the positive button counts as a rejection.
                            if (i != DialogInterface.BUTTON_POSITIVE) {
                                if (SiasrmServicio.CONECTADO) {
                                    OperacionesCarreWHAP ope =
                                            OperacionesCarreWHAP.getOperacionTickeador
                                                    (OperacionesCarreWHAP.CARRERA_CANCELADA,
                                                            "DATO_UNICO", cusu.getIdCarrera());
                                    ope.getDatosOperacion().put("idMovil", cusu.getIdMovil());
                                    informarAServicio(ope);
                                    cerrarServicio = true;
                                } else {
                                    mostrarMensajeToast("No existe una conexion activa a Internet", Toast.LENGTH_LONG);
                                }
                            }
                        }
                    };
                    new DialogoConfirmacionNice("Confirmacion", "Su Carrera ha sido asignada a uno de nuestros moviles desde nuestra CENTRAL. Por favor elija una opción",
                            getResources().getDrawable(R.drawable.ic_icono_pregunta), "ACEPTAR", "RECHAZAR", context, comand);
                } else {
                    YA_SE_PREGUNTO = true;
                }

            }

            if (cerrarServicio) {
                return;
            }
            // Fills the panel text with the vehicle and driver data, one item per line.
            txInfoVeh.setText("Movil: " + cusu.getMovil() + "\nColor: " + cusu.getColor()
                    + "\nPlaca: " + cusu.getPlaca() + "\nConductor: " + cusu.getChofer()
                    + "\nLicencia: " + cusu.getLicencia());
        }
        // Timer polling runs only in map mode, and the null check keeps configuraInterfaz and
        // onResume from starting a second loop.
        if (txInfoVeh == null && ttask == null) {
            ttask = new Runnable() {
                @Override
                public void run() {
                    if (cusu != null) {
                        informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_CRONOMETROS,
                                "DATO_UNICO", cusu.getIdMovil()));
                    }
                    // The task posts itself again, so it asks for the vehicle timers every 7000 ms
                    // after a first wait of 1500 ms, until removed.
                    HANDLER.postDelayed(ttask, 7000L);
                }
            };
            HANDLER.postDelayed(ttask, 1500L);
        }
        // While an order is active, the cancel button shows the order icon. cancelarCarrera then
        // opens the order detail instead of cancelling. A ride from the central has no cancel,
        // wait or chat button, so those are left alone below.
        if (SiasrmServicio.PEDIDO != null ) {
            // The order status is polled every 60000 ms, with the first poll after one full
            // interval; the null check makes sure only one such task is posted.
            if(ttaskP == null){
                if (btCance != null) btCance.setBackground(getRecursos().getDrawable(R.drawable.camarero_conductores));
                ttaskP = new Runnable() {
                    @Override
                    public void run() {
                        informarAServicio(OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.CONSULTAR_ESTADO_PEDIDO,
                                DatosOperacionesPedidos.DATO_BASE, "DATO_UNICO"));
                        HANDLER.postDelayed(ttaskP, 60000L);
                    }
                };
                HANDLER.postDelayed(ttaskP, 60000L);
            }
        }

        // Vigilance mode hides every action and shows the active-vigilance icon; the null checks
        // cover panel mode, where those buttons were never looked up.
        if (SiasrmServicio.MODO_VIGILANTE_ACTIVADO) {
            if (btCance != null) btCance.setVisibility(View.INVISIBLE);
            btPromo.setVisibility(View.INVISIBLE);
            if (btEspera != null) btEspera.setVisibility(View.INVISIBLE);
            if (btChat != null) btChat.setVisibility(View.INVISIBLE);
            imaVigi.setVisibility(View.VISIBLE);
            imaVigi.setImageResource(R.drawable.ic_modo_vigilante_activo);
        }
        // Once the passenger is aboard, the cancel button becomes the vigilance button, or is
        // hidden for parcel rides, and habilitarVigilancia makes cancelarCarrera ask for a
        // vigilance code.
        if ((SiasrmServicio.usuarioABordoConfirmado || llevandoADestino) && btCance != null) {
            btEspera.setVisibility(View.INVISIBLE);

            if (datosCarreraEspecial != null && datosCarreraEspecial.isEsPaqueteria()) {
                btCance.setVisibility(View.INVISIBLE);
            } else {
                btCance.setBackground(getRecursos().getDrawable(R.drawable.ic_vigilante));
            }
            btEspera.setVisibility(View.INVISIBLE);
            habilitarVigilancia = true;
        }

    }

    /**
     * Builds a full-screen dialog with the driver and vehicle data of the current ride; it opens
     * from a click on the map info window.
     */
    public void cargarDialogoInfoChofer(String titulo) {
        LayoutInflater li = LayoutInflater.from(context);
        View promptDialog = li.inflate(R.layout.info_chofer_completo, null);
        TextView txCliente = promptDialog.findViewById(R.id.lbCliente);
        txCliente.setText(titulo);
        EditText atChofer = promptDialog.findViewById(R.id.atChofer);
        atChofer.setText(cusu.getChofer());
        EditText atLicencia = promptDialog.findViewById(R.id.atLicencia);
        atLicencia.setText(cusu.getLicencia());
        EditText atMovil = promptDialog.findViewById(R.id.atMovil);
        atMovil.setText(cusu.getMovil());
        EditText atPlaca = promptDialog.findViewById(R.id.atPlaca);
        atPlaca.setText(cusu.getPlaca());
        EditText atVehiculo = promptDialog.findViewById(R.id.atVehiculo);
        atVehiculo.setText(cusu.getMarca());
        EditText atColorVeh = promptDialog.findViewById(R.id.atColorVehi);
        atColorVeh.setText(cusu.getColor());
        EditText atTipoVeh = promptDialog.findViewById(R.id.atTipoVehInfoChof);
        atTipoVeh.setText(cusu.getTipoVehiculo());
        //Cargar las imagenes
        ImageView fotoChofer = promptDialog.findViewById(R.id.fotoView);
        // Image decoding is inside the try, so a missing or broken photo only leaves the image
        // blank and the dialog still opens.
        try {

            byte[] bfotoChofer = cusu.getFotoChofer();
            fotoChofer.setImageDrawable(Imagenes.getDrawableRedondo_deBytes(context.getResources(), bfotoChofer));
            //Cargar la foto del vehiculo
            if (cusu.getParametrosExtra().containsKey(ParametrosExtraEnum.FOTO_VEHICULO)) {
                LinearLayout ly = promptDialog.findViewById(R.id.lyImagenesChof);
                ImageView imaV = new ImageView(context);
                byte[] fotoVeh = (byte[]) cusu.getValorParametroExtra(ParametrosExtraEnum.FOTO_VEHICULO);
                Bitmap bp = Imagenes.getImagenBitmapDeBytes(fotoVeh);
                imaV.setImageBitmap(bp);
                ly.addView(imaV);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final AlertDialog ald = new AlertDialog.Builder(context, R.style.full_screen_dialog_nuevo).create();
        ald.setView(promptDialog);
        Button btCerrDia = promptDialog.findViewById(R.id.btCerrDia);
        btCerrDia.setOnClickListener(new View.OnClickListener() {//cerrar el dialogo

            @Override
            public void onClick(View v) {
                ald.dismiss();
            }

        });
        ald.show();
    }

    private Resources getRecursos() {
        return getResources();
    }

    private void terminarCarreraDesdCen() {
        // On confirmation, the shared ride is cleared before the service is told, so any code that
        // reads SiasrmServicio.CUSU afterwards sees no active ride.
        ComandoDialogAndroid comand = new ComandoDialogAndroid() {
            @Override
            public void ejecutar(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    SiasrmServicio.CUSU = null;
                    cerrarServicio = true;
                    // Sends CARRERA_CULMINADA with the fixed value 9 in place of a ride id.
                    informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.CARRERA_CULMINADA,
                            "DATO_UNICO", 9));
                }
            }
        };
        new DialogoConfirmacionNice("Confirmacion",
                "Realmente desea terminar la carrera en curso?", getResources().getDrawable(R.drawable.ic_icono_pregunta),
                "Si", "No", context, comand);
    }

    private void irAChat() {
        if (SiasrmServicio.CONECTADO) {
            // Asks the service for the vehicle state; the chat itself is opened from outside this
            // fragment.
            informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.ESTADO_MOVIL,
                    "DATO_UNICO", "DATO_UNICO"));
        } else {
            mostrarMensajeToast("No existe una conexion activa a Internet", Toast.LENGTH_LONG);
        }
    }

    private void cancelarCarrera() {
        if (SiasrmServicio.CONECTADO) {
            // The cancel button has three roles, checked in this order: order detail while an
            // order exists, vigilance code after boarding, and otherwise a confirmed cancellation.
            if (SiasrmServicio.PEDIDO != null) {
                mostrarDetallePedidoEnDialogo();
            } else if (habilitarVigilancia) {
                OperacionesCarreWHAP ope = OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.GENERAR_CODIGO_VIGILANCIA,
                        "DATO_UNICO", cusu.getIdCarrera());
                // The vehicle id goes in next to the ride id, so the service can route the request
                // to the assigned vehicle.
                ope.getDatosOperacion().put("idMovil", cusu.getIdMovil());
                informarAServicio(ope);
            } else {
                ComandoDialogAndroid comand = new ComandoDialogAndroid() {
                    @Override
                    public void ejecutar(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            OperacionesCarreWHAP ope = OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.CARRERA_CANCELADA,
                                    "DATO_UNICO", cusu.getIdCarrera());
                            ope.getDatosOperacion().put("idMovil", cusu.getIdMovil());
                            informarAServicio(ope);
                            // Marks the fragment as closing; the vehicle data is not written again
                            // until arrancarActividad resets the flag.
                            cerrarServicio = true;
                        }
                    }
                };
                new DialogoConfirmacionNice("Confirmacion",
                        "Realmente desea cancelar la carrera en curso?", getResources().getDrawable(R.drawable.ic_icono_pregunta),
                        "Si", "No", context, comand);
            }

        } else {
            mostrarMensajeToast("No existe una conexion activa a Internet", Toast.LENGTH_LONG);
        }
    }

    /**
     * Flattens the order map into one list and writes into each product the info message of its
     * business, changing the product objects held in the map; an empty map gives an empty list.
     */
    private List<Producto> getProductosDPedido(Map<Negocios, List<Producto>> lpedidos) {
        List<Producto> prs = new ArrayList<>();
        for (Negocios neg : lpedidos.keySet()) {
            List<Producto> lp = lpedidos.get(neg);
            for (Producto pr : lp) {
                pr.setCantidadV(String.valueOf(neg.getMensajeInfo()));
            }
            prs.addAll(lp);
        }
        return prs;
    }

    private void mostrarDetallePedidoEnDialogo() {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Keeps the business chosen earlier; the first time it takes the first key of PEDIDO, so
        // the order map must hold at least one entry.
        this.negocios = Operaciones.iNull(negocios, SiasrmServicio.PEDIDO.keySet().iterator().next());
        InfoPedido infoPedido = new InfoPedido(getProductosDPedido(SiasrmServicio.PEDIDO), getContext(), negocios);
        alertDialog.setView(infoPedido.getVistaInfo());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Sizes the dialog window to the full screen in pixels, so the order detail uses the whole
        // display.
        alertDialog.getWindow().setLayout(screenWidth, screenHeight);
        alertDialog.show();
    }

    private void enviarSoliEspera() {
        if (SiasrmServicio.CONECTADO) {
            // Allows one wait request per 120000 ms; for example a second press 60000 ms after the
            // first fails the check and only shows the accepted message, while after
            // ENVIAR_MOVIL_EN_PUERTA the stored -180000 makes the difference larger than any
            // threshold.
            if (System.currentTimeMillis() - ultimoEnvioEspera > 120000L) {
                ultimoEnvioEspera = System.currentTimeMillis();
                informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.MENSAJE_D_ESPERA,
                        "DATO_UNICO", cusu.getIdMovil()));
                mostrarMensajeToast("Se ha enviado al movil la solicitud de espera", Toast.LENGTH_LONG);
            } else {
                mostrarMensajeToast("El móvil ha aceptado la solicitud de espera", Toast.LENGTH_LONG);
            }
        } else {
            mostrarMensajeToast("No existe una conexion activa a Internet", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the markers and stopping both polling tasks here keeps the Handler from running
        // work for a fragment that is not on screen.
        limpiarMarcadores();
        // Read through isEstaVisible by other classes; configuraInterfaz sets it back to true.
        estaVisible = false;
        if (ttask != null) {
            HANDLER.removeCallbacks(ttask);
            ttask = null;
        }
        if (ttaskP!= null) {
            HANDLER.removeCallbacks(ttaskP);
            ttaskP = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A promotion stored in the service makes the button visible on every start; otherwise the
        // button is hidden if it has been looked up.
        if (SiasrmServicio.DATOS_PROMOCION != null) {
            mostrarBotonCarreraPromo();
        } else if (btPromo != null) {
            btPromo.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the service that this screen is active again before the timer polling restarts.
        informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_INTERFAZ_ACTIVO,
                "DATO_UNICO", "DATO_UNICO"));
        // Restarts only the timer loop that onPause removed; the order polling starts again only
        // when configuraInterfaz runs.
        if (txInfoVeh == null && ttask == null) {
            ttask = new Runnable() {
                @Override
                public void run() {
                    if (cusu != null) {
                        informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_CRONOMETROS,
                                "DATO_UNICO", cusu.getIdMovil()));
                    }
                    HANDLER.postDelayed(ttask, 7000L);
                }
            };
            HANDLER.postDelayed(ttask, 1500L);
        }
    }

    private void mostrarBotonCarreraPromo() {
        // The listener is set again on each call; it always shows the current
        // SiasrmServicio.DATOS_PROMOCION, not the value present when the button appeared.
        btPromo.setVisibility(View.VISIBLE);
        btPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(SiasrmServicio.EFECTO_CLICK);
                List<Object> lobj = new ArrayList<>();
                lobj.add(SiasrmServicio.DATOS_PROMOCION);
                MenuPrincipalActivity.mostrarMensajes(lobj, context, null);
            }
        });
    }

    public static boolean isEstaVisible() {
        return estaVisible;
    }

    /**
     * Allows the accept-or-reject question for a central ride to be asked again on the next
     * configuraInterfaz.
     */
    public static void iniciarYaSePregutoFalso() {
        YA_SE_PREGUNTO = false;
    }

    /**
     * Moves the vehicle marker to the reported position, creates both markers on first use and
     * centers the map on the vehicle; it does nothing until the map is ready.
     */
    private void mostrarUbicacion(Location posi) {
        if (!mapaListo) {
            return;
        }
        String distanciaTexto = "";
        // Distance to the pickup is shown only while heading there on a non-parcel ride outside
        // vigilance mode; otherwise the text stays empty and the info window clears it.
        if ((datosCarreraEspecial == null || !datosCarreraEspecial.isEsPaqueteria())
                && !llevandoADestino && !SiasrmServicio.MODO_VIGILANTE_ACTIVADO) {
            Location ubicacionMovil = new Location("");
            ubicacionMovil.setLatitude(posi.getLatitude());
            ubicacionMovil.setLongitude(posi.getLongitude());
            Location destino = new Location("");
            destino.setLatitude(cusu.getLatitudCasa());
            destino.setLongitude(cusu.getLongitudCasa());
            int distm = OperacionesDistancia.getDistanciaMetros(ubicacionMovil, destino);
            // For example 1534 m is above 999, so 1.534 is passed to NumerosUtil.redondear with
            // one decimal and shown with " Kms", while 850 m is shown as "850 Metros".
            distanciaTexto = distm > 999 ? String.valueOf(NumerosUtil.redondear(distm / 1000f, 1)) + " Kms" : distm + " Metros";
        }

        if (marcadorMovil == null) {
            marcadorMovil = new Marker(mapOsm);
            // The anchor (0.5, 1) puts the bottom center of the icon on the coordinate, so the pin
            // tip marks the spot.
            marcadorMovil.setAnchor(0.5f, 1f);
            marcadorMovil.setIcon(getResources().getDrawable(R.drawable.ic_ubi_movil));
            infoW = new MiInfoWinMap(R.layout.mini_info_movil, mapOsm);
            marcadorMovil.setInfoWindow(infoW);
            // Opening the window here runs onOpen, which binds its TextViews; actualizarDistancia
            // below depends on that binding.
            marcadorMovil.showInfoWindow();
            mapOsm.getOverlays().add(marcadorMovil);
        }
        marcadorMovil.setPosition(new GeoPoint(posi.getLatitude(), posi.getLongitude()));
        if (chofImaPequeredondo == null) {
            // The round driver image is built once and reused on every update instead of being
            // decoded each time.
            chofImaPequeredondo = Imagenes.getDrawableRedondo_deBytes(getResources(), cusu.getFotoChofer());
        }
        infoW.actualizarDistancia(cusu.getMovil(), cusu.getTipoVehiculo(), distanciaTexto, cusu.getPlaca(), chofImaPequeredondo);
        Drawable drwable = null;
        // The second marker is placed only once; it moves only after limpiarMarcadores removes it
        // and a later update creates it again.
        if (marcadorClih == null) {
            marcadorClih = new Marker(mapOsm);
            marcadorClih.setAnchor(0.5f, 1f);
            Location clih;
            // Special rides use their own start or end points and parcel icons; plain rides always
            // mark the user's home coordinates as the pickup.
            if (datosCarreraEspecial != null) {
                clih = new Location("cesp");
                if (llevandoADestino) {
                    clih.setLatitude(datosCarreraEspecial.getLatitudFin());
                    clih.setLongitude(datosCarreraEspecial.getLongitudFin());
                    if (datosCarreraEspecial.isEsPaqueteria()) {
                        drwable = getResources().getDrawable(R.drawable.ic_entraga_paquete);
                        marcadorClih.setTitle("Entrega Encargo/Paquete");
                    } else {
                        drwable = getResources().getDrawable(R.drawable.ic_ubi_destino);
                        marcadorClih.setTitle("Destino");
                    }
                } else {
                    clih.setLatitude(datosCarreraEspecial.getLatitudIni());
                    clih.setLongitude(datosCarreraEspecial.getLongitudIni());
                    if (datosCarreraEspecial.isEsPaqueteria()) {
                        drwable = getResources().getDrawable(R.drawable.ic_recoge_paquete);
                        marcadorClih.setTitle("Recoger Encargo/Paquete");
                    } else {
                        drwable = getResources().getDrawable(R.drawable.ic_ubi_pedir_taxi);
                        marcadorClih.setTitle("Mi Ubicación");
                    }

                }
            } else {
                clih = new Location("cesp");
                clih.setLatitude(cusu.getLatitudCasa());
                clih.setLongitude(cusu.getLongitudCasa());
                drwable = getResources().getDrawable(R.drawable.ic_ubi_pedir_taxi);
                marcadorClih.setTitle("Mi Ubicación");
            }
            marcadorClih.setIcon(drwable);
            mapOsm.getOverlays().add(marcadorClih);
            marcadorClih.setPosition(new GeoPoint(clih.getLatitude(), clih.getLongitude()));
        }
        GeoPoint geo = new GeoPoint(posi.getLatitude(), posi.getLongitude());
        // Centering on every update keeps the vehicle in view, which undoes any panning the user
        // did in between.
        imc.setCenter(geo);
        mapOsm.invalidate();
    }

    private void limpiarMarcadores() {
        // In panel mode or before the map loads, mapaListo is false and nothing is touched.
        if (!mapaListo) {
            return;
        }
        if (marcadorMovil != null) {
            mapOsm.getOverlays().remove(marcadorMovil);
            marcadorMovil = null;
        }
        if (marcadorClih != null) {
            mapOsm.getOverlays().remove(marcadorClih);
            marcadorClih = null;
        }
        // infoW is closed but kept; mostrarUbicacion makes a new one together with the new vehicle
        // marker.
        if (infoW != null) {
            infoW.close();
        }
    }

    @Override
    public void setActividad(CompDMeediador a) {
        // Stored in a static field, so the most recent mediator set on any instance receives the
        // events of all instances.
        actividad = a;
    }

    private void informarAServicio(Object object) {
        if (actividad != null) {
            actividad.eventoEnFragmento(this, object);
        }
    }

    /**
     * Info window of the vehicle marker that shows its id, vehicle type, plate, distance and
     * driver photo; clicking it opens the full driver dialog.
     */
    class MiInfoWinMap extends InfoWindow {
        TextView tvMovil, tvVehiculo, tvPlaca, tvDista;
        ImageView imv;

        public MiInfoWinMap(int layoutResId, MapView mapView) {
            super(layoutResId, mapView);
        }

        @Override
        public void onOpen(Object arg0) {
            // Views are looked up on each open, so the fields always point into the current window
            // view.
            datosAMostrar();
        }

        private void datosAMostrar() {
            tvDista = mView.findViewById(R.id.txvDistancia);
            tvMovil = mView.findViewById(R.id.txvMovil);
            tvPlaca = mView.findViewById(R.id.txvPlaca);
            tvVehiculo = mView.findViewById(R.id.txvTipoVeh);
            imv = mView.findViewById(R.id.miniImChof);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cargarDialogoInfoChofer("DATOS DE NUESTRO CONDUCTOR");
                }
            });

        }

        /**
         * Left empty so that closing the window keeps the bound views, which later
         * actualizarDistancia calls still use.
         */
        @Override
        public void onClose() {

        }

        /**
         * Needs onOpen to have run first, or the TextViews are still null; an empty or
         * blank-looking distance clears the distance line, as StringUtil.tieneContenido decides.
         */
        public void actualizarDistancia(String mo, String tipoMo, String distan, String placa, Drawable imaChof) {
            tvMovil.setText("ID Movil: " + mo);
            tvVehiculo.setText("Vehiculo: " + tipoMo);
            tvPlaca.setText("Placa: " + placa);
            if (StringUtil.tieneContenido(distan)) {
                tvDista.setText("A: " + distan);
            } else {
                tvDista.setText("");
            }
            imv.setImageDrawable(imaChof);
        }

    }
}
