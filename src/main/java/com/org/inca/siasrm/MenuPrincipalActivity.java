/*
 * Hosts a navigation drawer and one fragment container, and sends each ride or order operation to
 * the fragment that should show it. Operations handed in through procesarEvento and requests
 * raised by the hosted fragments through eventoEnFragmento are both routed with cambiarFragmento,
 * which swaps the visible fragment and passes it an optional parameter. The static quieActivo
 * field and the static flags of SiasrmServicio (CUSU, CONECTADO, BUSCANDO_MOVIL and others) decide
 * which path each operation takes. An operation that arrives before its fragment exists is kept in
 * operacionPendiente and handed over when that fragment reports A_INTERFAZ_ACTIVO. onResume binds
 * to the service or finishes if it is not started; onPause reports A_INTERFAZ_DESACTIVO and
 * unbinds; onDestroy stops the service only when cerrarServicio is set and no ride is stored.
 */
package com.org.inca.siasrm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.org.inca.carrerawhap.vo.DatosCarreraUCompleto;
import com.org.inca.carrerawhap.vo.DatosUsuario;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.carrerawhap.vo.OperacionesPedidosWHAP;
import com.org.inca.carrerawhap.vo.pedidos.ParametrosExtraEnum;
import com.org.inca.lib.android.Archivos;
import com.org.inca.lib.android.ComandoDialogAndroid;
import com.org.inca.lib.android.DateUtil;
import com.org.inca.lib.android.Operaciones;
import com.org.inca.lib.android.StringUtil;
import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.lib.android.ui.actividades.MiActividad;
import com.org.inca.lib.android.ui.dialogos.DialogoConfirmacionNice;
import com.org.inca.lib.android.ui.dialogos.DialogoInfoNice;
import com.org.inca.lib.android.ui.fragmentos.CompDMeediador;
import com.org.inca.lib.android.ui.fragmentos.FragmentosOperaciones;
import com.org.inca.lib.android.ui.fragmentos.MiFragmento;
import com.org.inca.siasrm.chat.ChatFragmento;
import com.org.inca.siasrm.fragmentos.CarreraActivity;
import com.org.inca.siasrm.fragmentos.DireccFavoFragmento;
import com.org.inca.siasrm.fragmentos.HistorialFragmento;
import com.org.inca.siasrm.fragmentos.MapaDireccionesOD;
import com.org.inca.siasrm.fragmentos.MapaUbicacion;
import com.org.inca.siasrm.fragmentos.RegistroFragmento;
import com.org.inca.siasrm.seyco.R;
import com.org.inca.siasrm.ui.componentes.DialogoCalificacionConduntores;
import com.org.inca.siasrm.ui.pedidos.PedidosMain;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuPrincipalActivity extends MiActividad
        implements NavigationView.OnNavigationItemSelectedListener, FragmentosOperaciones {
    /**
     * Name of a file in the app's private files directory that holds a serialized map with the
     * date on which promotional messages were marked as read. onCreate deletes it once the stored
     * date is no longer the current day. While it exists, mostrarMensajes skips message lists that
     * were passed a non-null flag.
     */
    public static final String ARCHIVO_MENSAJES_LEIDOS = "mensajes_leidos.dat";
    private static final String TAG = "SIASRM-MENU_PRIN";
    /**
     * Screen height and width in pixels, filled by cargarAncho during onCreate. They are static so
     * other classes can read them, and they stay 0 until an instance has run onCreate.
     */
    public static int ALTO_P;
    public static int ANCHO_P;
    /**
     * Fragment treated as the visible one. cambiarFragmento compares its class with the requested
     * fragment to decide whether to replace it. It is static, so it outlives a single activity
     * instance, and onPause sets it to null so the next cambiarFragmento call always commits a
     * replacement.
     */
    private static Fragment quieActivo;
    /**
     * Last ride category picked in the drawer ("TAXIS", "CAMIONES" or "MOTOS"). It is null until
     * one is picked, and it is handed to CarreraActivity when that fragment reports itself active
     * with no pending operation.
     */
    private static String tipoServicio;
    /**
     * Index of the message shown by the static mostrarMensajes dialog. It has to be a static field
     * so the anonymous listener can change it, and each mostrarMensajes call resets it to 0.
     */
    private static int idxMensaje;
    Toolbar toolbar;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * Read by onDestroy: when true and no ride is stored in SiasrmServicio.CUSU, the service is
     * stopped. Paths that hand off to PedidosMain or keep a ride alive set it to false before
     * finishing. onResume recomputes it from CUSU.
     */
    private boolean cerrarServicio;
    /**
     * Cached fragment instances. Each is reassigned through Operaciones.iNull right before use,
     * and the same field is then used to push events into that fragment.
     */
    private CarreraActivity carreraA;
    private RegistroFragmento perfilA;
    private DireccFavoFragmento direcFavoA;
    private MapaUbicacion mapaCa;
    private MapaDireccionesOD mapaTarifas;
    private FragmentTransaction transFrag;
    private ActionBarDrawerToggle toggle;
    private Menu menu;
    /**
     * Whether the trucks and motorbikes menu items may be shown. configurarMenusCateServicios sets
     * them from the services the operation lists, and habilitarMenusConSinCarrera ANDs them in, so
     * an unoffered category stays hidden even when the ride menus are enabled.
     */
    private boolean habilitarCamiones;
    private boolean habilitarMotos;
    /**
     * Makes the end-of-ride promotion or rating dialog appear only once per activity instance. It
     * starts false, becomes true on the first CARRERA_CULMINADA and is never set back in this
     * class.
     */
    private boolean yallegoFinCarrera;
    private HistorialFragmento histoFrag;
    private ChatFragmento chatFrame;
    private FloatingActionButton fab;
    /**
     * Operation waiting for a fragment that is not shown yet. It is stored by procesarEvento for
     * tracking operations when the map is missing, and by eventoEnFragmento for the tariff and
     * parcel requests. It is consumed when CarreraActivity or MapaUbicacion reports
     * A_INTERFAZ_ACTIVO, and cleared after identification and chat messages.
     */
    private OperacionesCarreWHAP operacionPendiente;

    @Override
    protected Object getInterfazActiva() {
        // Builds a new A_INTERFAZ_ACTIVO operation on every call, with this activity as the third
        // argument of getOperacionTickeador.
        return OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_INTERFAZ_ACTIVO, "DATO_UNICO", this);
    }

    /**
     * Copies the width and height of the default display, in pixels, into the static ANCHO_P and
     * ALTO_P fields.
     */
    private void cargarAncho() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ANCHO_P = metrics.widthPixels;
        ALTO_P = metrics.heightPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested before the layout is set, so the screen is laid out for that
        // orientation from the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_menu_principal);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clearing the title leaves the toolbar free for the company logo that ponerFondoATab
        // later sets as its background.
        getSupportActionBar().setTitle(null);
        cargarAncho();

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle ties the drawer to the toolbar's navigation button. syncState makes the
        // indicator match whether the drawer is currently open or closed.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setHomeButtonEnabled(true);
        // Replaces the toggle's default indicator with the app's menu icon. setDrawerEnabled later
        // switches it between this icon and the back icon.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_barrasuperior);
        // This listener overrides the toggle's own click handling. From the chat it returns to the
        // map, but only while connected. On other screens it opens the drawer unless the map is
        // shown or a vehicle search is running, in which case the tap does nothing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quieActivo instanceof ChatFragmento) {
                    if (SiasrmServicio.CONECTADO) {
                        mapaCa = Operaciones.iNull(mapaCa, new MapaUbicacion());
                        cambiarFragmento(mapaCa, null);
                    } else {
                        mostrarMensajeToast("No existe conexion de internet", Toast.LENGTH_SHORT);
                    }
                } else if (!(quieActivo instanceof MapaUbicacion) && !SiasrmServicio.BUSCANDO_MOVIL) {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });


        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon in its own colours instead of the theme tint.
        navigationView.setItemIconTintList(null);
        menu = navigationView.getMenu();
        // Ride-related items 1 to 6 stay hidden until an identification or schedule reply enables
        // them.
        habilitarMenusConSinCarrera(false);
        // Loads the stored read-messages map. The file is deleted when DateUtil.getDifereciaDias
        // reports a nonzero difference between now and the stored date, so the promotional
        // messages can show again on a later day.
        File fileMensa = new File(getApplicationContext().getFilesDir(), ARCHIVO_MENSAJES_LEIDOS);
        if (fileMensa.exists()) {
            Map<Integer, Object> mapaMensaLeidos = (Map<Integer, Object>) Archivos.getObjetoAlmacenado(fileMensa);
            if (mapaMensaLeidos != null) {
                // la clave 135 guarda la fecha en que se marcaron los mensajes como leidos
                Date fechaLeyo = (Date) (mapaMensaLeidos.get(OperacionesCarreWHAP.MENSAJE_PROMO));
                if (DateUtil.getDifereciaDias(new Date(), fechaLeyo) != 0) {
                    fileMensa.delete();
                }
            }
        }


        // The floating button acts only as a back control from the two-address map to the ride
        // screen.
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                irAtrasDesdeFab();
            }
        });
        // Starts hidden. eventoEnFragmento makes it visible only when MapaDireccionesOD reports
        // itself active, and hides it again for any other fragment.
        fab.setVisibility(View.INVISIBLE);
    }

    /**
     * Only MapaDireccionesOD has a way back here. Tapping the button while any other fragment is
     * active does nothing.
     */
    private void irAtrasDesdeFab() {
        if (quieActivo instanceof MapaDireccionesOD) {
            carreraA = Operaciones.iNull(carreraA, new CarreraActivity());
            cambiarFragmento(carreraA, null);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first and nothing else happens. Otherwise the default back
        // handling runs, and then, if the chat was active and the service is connected, the map
        // replaces it.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            if (quieActivo instanceof ChatFragmento) {
                if (SiasrmServicio.CONECTADO) {
                    mapaCa = Operaciones.iNull(mapaCa, new MapaUbicacion());
                    cambiarFragmento(mapaCa, null);
                }
            }
        }
    }


    /**
     * Maps each drawer entry to a fragment and an optional parameter, then shows it through
     * cambiarFragmento. The three ride categories share one CarreraActivity and differ only in the
     * string they pass. Any entry not listed closes the activity with cerrarServicio set, and
     * returning false leaves that entry unselected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        MiFragmento quien = null;
        Object objParam = null;
        int id = item.getItemId();
        if (id == R.id.nav_taxi) {
            carreraA = Operaciones.iNull(carreraA, new CarreraActivity());
            quien = carreraA;
            // The chained assignment records the category for later replay in eventoEnFragmento
            // and also passes it to the ride screen now.
            objParam = tipoServicio = "TAXIS";
        } else if (id == R.id.nav_camion) {
            carreraA = Operaciones.iNull(carreraA, new CarreraActivity());
            quien = carreraA;
            objParam = tipoServicio = "CAMIONES";

        } else if (id == R.id.nav_moto) {
            carreraA = Operaciones.iNull(carreraA, new CarreraActivity());
            quien = carreraA;
            objParam = tipoServicio = "MOTOS";
        } else if (id == R.id.nav_perfil) {
            quien = perfilA = Operaciones.iNull(perfilA, new RegistroFragmento());
        } else if (id == R.id.nav_historial) {
            quien = histoFrag = Operaciones.iNull(histoFrag, new HistorialFragmento());
            // The history request goes out as soon as the entry is chosen. Its reply arrives in
            // procesarEvento as HISTORIAL_CARRERAS, which uses the histoFrag instance assigned
            // just above.
            informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.HISTORIAL_CARRERAS, "DATO_UNICO", "DATO_UNICO"));
        } else if (id == R.id.nav_misdirs) {
            quien = direcFavoA = Operaciones.iNull(direcFavoA, new DireccFavoFragmento());
        } else if (id == R.id.nav_vigilar) {
            if (!SiasrmServicio.MODO_VIGILANTE_ACTIVADO) {
                // No fragment is set here, so quien stays null. The map is shown only after the
                // server accepts the code in the VALIDAR_CODIGO_VIGILANCIA reply.
                pedirCodigoDeVigilancia();
            } else {
                quien = mapaCa = Operaciones.iNull(mapaCa, new MapaUbicacion());
            }
        } else {
            cerrarServicio = true;
            finish();
            return false;

        }

        if (quien != null) {
            cambiarFragmento(quien, objParam);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows a full-screen dialog asking for the surveillance code. The accept button closes it
     * only when enviarValidacionCodigoVigilancia returns true. With an empty code or no
     * connection, the dialog stays open and a toast explains why.
     */
    private void pedirCodigoDeVigilancia() {
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.pedir_codigo_vigilancia, null);

        final EditText et = (EditText) promptView.findViewById(R.id.etCodigoVigilancia);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.full_screen_dialog_nuevo);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        Button okButton = (Button) promptView.findViewById(R.id.btValidaCodVigi);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enviarValidacionCodigoVigilancia(et.getText().toString())) alertDialog.dismiss();
            }
        });

        // The view is attached after create() but before show(), which AlertDialog allows.
        alertDialog.setView(promptView);

        promptView.findViewById(R.id.btCanCodVigi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * Returns true only when the service is connected and the code has content; only then is the
     * validation operation sent, carrying the user's client id under TELEFONO_CLI. Both failure
     * cases show a toast and return false, so the dialog stays open.
     */
    private boolean enviarValidacionCodigoVigilancia(String codigo) {
        if (SiasrmServicio.CONECTADO) {
            if (StringUtil.tieneContenido(codigo)) {
                OperacionesCarreWHAP opVa = OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.VALIDAR_CODIGO_VIGILANCIA, "DATO_UNICO", codigo);
                opVa.getDatosOperacion().put("TELEFONO_CLI", SiasrmServicio.DATOS_USUARIO.getIdCliente());
                informarAServicio(opVa);

                return true;
            } else {
                mostrarMensajeToast("Debe ingresar un codigo valido", Toast.LENGTH_LONG);
            }
        } else {
            mostrarMensajeToast("No existe conexion de internet", Toast.LENGTH_SHORT);
        }
        return false;
    }

    /**
     * Decodes the company logo bytes into the toolbar background. A null logo leaves the
     * background as it was, and a decoding exception is printed and ignored.
     */
    private void ponerFondoATab() {
        byte[] ima = SiasrmServicio.EMPRESA.getLogo();
        if (ima != null) {
            try {
                Drawable fondo = new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(ima, 0, ima.length));
                toolbar.setBackground(fondo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Dispatches an object handed to the activity. Order operations are recognised by exact class,
     * and anything else is cast to OperacionesCarreWHAP and switched on its code. A non-operation
     * object fails that cast and lands in the ClassCastException handler at the end, which only
     * acts on an Integer.
     */
    @Override
    public void procesarEvento(Object quien) {
        try {
            if (quien.getClass().equals(OperacionesPedidosWHAP.class)) {
                OperacionesPedidosWHAP opePe = (OperacionesPedidosWHAP) quien;
                switch (opePe.getOperacionP()) {
                    case CONSULTAR_ESTADO_PEDIDO:
                        informarAServicio(opePe);
                        // cerrarServicio is cleared before finish so that onDestroy leaves the
                        // service running for PedidosMain.
                        cerrarServicio = false;
                        finish();
                        startActivity(new Intent(this, PedidosMain.class));
                        break;
                }
            } else {
                final OperacionesCarreWHAP op = (OperacionesCarreWHAP) quien;
                switch (op.getOperacion()) {
                    case OperacionesCarreWHAP.A_DIALOGO_INTERFAZ_OK:
                        // A positive answer from the rating dialog carries the rating, which is
                        // forwarded to the server.
                        enviarCalificacionAServer(op);
                        break;
                    case OperacionesCarreWHAP.A_DIALOGO_INTERFAZ_NOK:
                        // Clearing CUSU together with cerrarServicio makes onDestroy stop the
                        // service after finish.
                        SiasrmServicio.CUSU = null;
                        cerrarServicio = true;
                        finish();
                        break;
                    case OperacionesCarreWHAP.HORARIO_RESTRINGIDO:
                        configurarMenusCateServicios(op);
                        // continua igual que los datos del usuario
                    case OperacionesCarreWHAP.IDENTIFICACION_OK:
                    case OperacionesCarreWHAP.REGISTRO:
                    case OperacionesCarreWHAP.IDENTIFICACION_LIBRE:
                        // Only REGISTRO replies are checked here. A blocked or removed company
                        // gets an error dialog whose button ends the process. Otherwise the
                        // profile form receives an A_CONFIGURA_OK operation carrying the same
                        // data.
                        if (op.getOperacion() == OperacionesCarreWHAP.REGISTRO) {
                            if (op.getDatosOperacion().containsKey("EMPRESA_BLOQUEADA_BAJA")) {
                                ComandoDialogAndroid acDalgoL = new ComandoDialogAndroid() {
                                    @Override
                                    public void ejecutar(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        System.exit(0);
                                    }
                                };
                                new DialogoInfoNice("Error", op.getDatosOperacion().get("DATO_UNICO").toString(), getResources().getDrawable(R.drawable.ic_icono_error), "Aceptar", this, acDalgoL);
                            } else {
                                perfilA = Operaciones.iNull(perfilA, new RegistroFragmento());
                                OperacionesCarreWHAP opeReg = new OperacionesCarreWHAP();
                                opeReg.setOperacion(OperacionesCarreWHAP.A_CONFIGURA_OK);
                                opeReg.setDatosOperacion(op.getDatosOperacion());
                                cambiarFragmento(perfilA, opeReg);
                                navigationView.setCheckedItem(R.id.nav_perfil);
                            }
                        }
                        ponerFondoATab();
                        // quieActivo is null before the first fragment is shown and after onPause.
                        // This splits a reply to an on-screen form from a reply that arrives while
                        // no fragment is registered, such as at startup.
                        if (quieActivo != null) {
                            // On the profile or address screens, a String payload is a message to
                            // show as a toast. The address screen is then also given either the
                            // DIRECCION_CLI value or the whole operation.
                            if ((quieActivo instanceof RegistroFragmento || quieActivo instanceof DireccFavoFragmento) && op.getDatosOperacion().get("DATO_UNICO") instanceof String) {
                                mostrarMensajeToastCorto(op.getDatosOperacion().get("DATO_UNICO").toString());
                                if (quieActivo instanceof DireccFavoFragmento && op.getDatosOperacion().containsKey("DIRECCION_CLI")) {
                                    direcFavoA.procesarEvento(op.getDatosOperacion().get("DIRECCION_CLI"));
                                } else if (quieActivo instanceof DireccFavoFragmento) {
                                    direcFavoA.procesarEvento(op);
                                }
                            } else {
                                // Any other payload on these screens is either a device
                                // validation, which goes to the profile form, or a DatosUsuario.
                                // The DatosUsuario updates the profile unless this is
                                // IDENTIFICACION_OK, which only makes sure the ride screen exists.
                                if (quieActivo instanceof RegistroFragmento || quieActivo instanceof DireccFavoFragmento) {
                                    if (op.getDatosOperacion().containsKey("VALIDACION_EQUIPO")) {
                                        perfilA.procesarEvento(op);
                                    } else {
                                        DatosUsuario datoCU = (DatosUsuario) op.getDatosOperacion().get("DATO_UNICO");
                                        if (op.getOperacion() != OperacionesCarreWHAP.IDENTIFICACION_OK) {
                                            perfilA.procesarEvento(datoCU);
                                        } else
                                            carreraA = Operaciones.iNull(carreraA, new CarreraActivity());
                                    }
                                }
                                try {
                                    // With no ride stored: a running search locks the drawer and
                                    // brings up the ride screen, while IDENTIFICACION_OK enables
                                    // the menus. The block that follows then feeds the ride screen
                                    // the operation plus "TAXIS", so during a search both steps
                                    // run.
                                    if (SiasrmServicio.CUSU == null) {
                                        if (SiasrmServicio.BUSCANDO_MOVIL) {
                                            cerrarServicio = false;
                                            carreraA = Operaciones.iNull(carreraA, new CarreraActivity());
                                            setDrawerEnabled(false);
                                            if (!(quieActivo instanceof CarreraActivity)) cambiarFragmento(carreraA, null);
                                        } else if (op.getOperacion() == OperacionesCarreWHAP.IDENTIFICACION_OK)
                                            habilitarMenusConSinCarrera(true);
                                        if (carreraA != null) {
                                            cambiarFragmento(carreraA, null);
                                            carreraA.procesarEvento(op);
                                            carreraA.procesarEvento("TAXIS");
                                            navigationView.setCheckedItem(R.id.nav_taxi);
                                        }
                                    } else {
                                        // A ride is in progress, so the map takes over, receives
                                        // the operation and keeps the drawer locked.
                                        cambiarFragmento(mapaCa = Operaciones.iNull(mapaCa, new MapaUbicacion()), null);

                                        mapaCa.procesarEvento(op);
                                        setDrawerEnabled(false);
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "Es nulo o carreraA o mapaCa, si es primera ves está bien, sino... : ", e);
                                }
                            }
                            // Any operation that was waiting for a fragment is dropped once
                            // identification has been handled with a fragment on screen.
                            operacionPendiente = null;
                        } else {
                            // Startup path with no registered fragment. A running search goes
                            // straight to the ride screen, and a ride in progress goes to the map.
                            try {
                                if (SiasrmServicio.CUSU == null) {
                                    if (SiasrmServicio.BUSCANDO_MOVIL) {
                                        cerrarServicio = false;
                                        carreraA = Operaciones.iNull(carreraA, new CarreraActivity());
                                        setDrawerEnabled(false);
                                        cambiarFragmento(carreraA, null);
                                    } else if (op.getOperacion() == OperacionesCarreWHAP.IDENTIFICACION_OK || op.getOperacion() == OperacionesCarreWHAP.HORARIO_RESTRINGIDO) {
                                        // A name shorter than four characters forces the profile
                                        // form with a warning; for example, "Ana" has length 3 and
                                        // lands here. With a longer name, only HORARIO_RESTRINGIDO
                                        // continues, and IDENTIFICACION_OK takes no further action
                                        // in this branch.
                                        if (SiasrmServicio.DATOS_USUARIO.getNombre().length() < 4) {
                                            habilitarMenusConSinCarrera(true);
                                            cambiarFragmento(perfilA = Operaciones.iNull(perfilA, new RegistroFragmento()), null);
                                            perfilA.procesarEvento(SiasrmServicio.DATOS_USUARIO);
                                            perfilA.procesarEvento("Debe completar la informacion de su nombre, al menos 4 letras es requerido.");
                                            navigationView.setCheckedItem(R.id.nav_perfil);
                                        } else if (op.getOperacion() == OperacionesCarreWHAP.HORARIO_RESTRINGIDO) {
                                            if (SiasrmServicio.EMPRESA.isEsAdmin()) {
                                                // For a company admin, the choice is stored in
                                                // MODO_ADMIN_EMPRESA: true for a BUTTON_POSITIVE
                                                // answer, false for anything else. Startup then
                                                // continues in both cases.
                                                ComandoDialogAndroid eleccionModo = (dialog, which) -> {
                                                    SiasrmServicio.MODO_ADMIN_EMPRESA = false;
                                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                                        SiasrmServicio.MODO_ADMIN_EMPRESA = true;
                                                    }
                                                    continuarArranqueApp(op);
                                                };
                                                new DialogoConfirmacionNice("Confirmar", "Elija como desea utilizar la App", getResources().getDrawable(R.drawable.ic_icono_pregunta), "Control", "Usuario", this, eleccionModo).centrarVentana();
                                            } else {
                                                continuarArranqueApp(op);
                                            }
                                        }
                                    }
                                } else {
                                    cambiarFragmento(mapaCa = Operaciones.iNull(mapaCa, new MapaUbicacion()), null);
                                    mapaCa.procesarEvento(op);
                                    setDrawerEnabled(false);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Es nulo 2 o carreraA o mapaCa, si es primera ves está bien, sino... : ", e);
                            }
                        }
                        break;
                    case OperacionesCarreWHAP.IDENTIFICACION_NOK:
                        // A failed identification only shows the server's text, with no action
                        // attached to the button.
                        new DialogoInfoNice("Error", op.getDatosOperacion().get("DATO_UNICO").toString(), getResources().getDrawable(R.drawable.ic_icono_error), "Aceptar", this, null);
                        break;
                    case OperacionesCarreWHAP.VALIDAR_CODIGO_VIGILANCIA:
                        // The literal "CODIGO_VALIDO" turns surveillance mode on, shows the map
                        // with this operation and locks the drawer. Any other text is the server's
                        // explanation and is shown as a toast.
                        String msa = (String) op.getDatosOperacion().get("DATO_UNICO");
                        if (msa.equals("CODIGO_VALIDO")) {
                            SiasrmServicio.MODO_VIGILANTE_ACTIVADO = true;
                            cambiarFragmento(mapaCa = Operaciones.iNull(mapaCa, new MapaUbicacion()), op);
                            setDrawerEnabled(false);
                        } else {
                            mostrarMensajeToast(msa, Toast.LENGTH_LONG);
                        }
                        break;
                    case OperacionesCarreWHAP.GENERAR_CODIGO_VIGILANCIA:
                        cambiarFragmento(mapaCa = Operaciones.iNull(mapaCa, new MapaUbicacion()), null);
                        mapaCa.procesarEvento(op);
                        break;
                    case OperacionesCarreWHAP.MENSAJE_PROMO:
                        // A non-null LIBRE value makes the message list dismissable for the rest
                        // of the day through the read-messages file.
                        mostrarMensajes((List<Object>) op.getDatosOperacion().get("DATO_UNICO"), this, op.getDatosOperacion().get("LIBRE"));
                        break;
                    case OperacionesCarreWHAP.CARRERA_CULMINADA:
                        // Extra end-of-ride text is shown as a toast and the map is informed every
                        // time. Only the first CARRERA_CULMINADA opens a dialog: the promotion
                        // image when DATO_UNICO holds bytes, which then leads to the rating, or
                        // the rating directly.
                        if (op.getDatosOperacion().get("DATOS_EXTRA_CARRERA") != null) {
                            mostrarMensajeToast(op.getDatosOperacion().get("DATOS_EXTRA_CARRERA").toString(), Toast.LENGTH_LONG);
                        }
                        if (mapaCa != null) {
                            mapaCa.procesarEvento(op);
                        }
                        if (!yallegoFinCarrera) {
                            yallegoFinCarrera = true;
                            if (op.getDatosOperacion().get("DATO_UNICO") != null) {
                                mostrarPromocionAplicada((byte[]) op.getDatosOperacion().get("DATO_UNICO"));
                            } else mostrarCalificacionAMovil();
                        }
                        break;
                    case OperacionesCarreWHAP.USUARIO_A_BORDO:
                        // An Integer payload confirms boarding and moves the map to the on-board
                        // state. For a special ride it also records LLEVANDO_A_DESTINO in the
                        // ride's extra parameters.
                        if (op.getDatosOperacion().get("DATO_UNICO") instanceof Integer) {
                            if (SiasrmServicio.CUSU != null) {
                                Object o = SiasrmServicio.CUSU.getValorParametroExtra(ParametrosExtraEnum.DATOS_CARRERA_ESPECIAL);
                                if (o != null) {
                                    SiasrmServicio.CUSU.getParametrosExtra().put(ParametrosExtraEnum.LLEVANDO_A_DESTINO, true);
                                }
                                cambiarFragmento(mapaCa = Operaciones.iNull(mapaCa, new MapaUbicacion()), op);
                            }
                        } else {
                            // se pregunta al usuario si confirma que ya esta a bordo
                            ComandoDialogAndroid acDalgo = new ComandoDialogAndroid() {
                                @Override
                                public void ejecutar(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE)
                                        if (SiasrmServicio.CUSU != null) {
                                            SiasrmServicio.usuarioABordoConfirmado = true;
                                            op.setOperacion(OperacionesCarreWHAP.USUARIO_A_BORDO);
                                            op.getDatosOperacion().put("DATO_UNICO", SiasrmServicio.CUSU.getIdCarrera());
                                            op.getDatosOperacion().put("idMovil", SiasrmServicio.CUSU.getIdMovil());
                                            informarAServicio(op);
                                        }
                                }
                            };
                            if (SiasrmServicio.CUSU != null) {
                                cambiarFragmento(mapaCa = Operaciones.iNull(mapaCa, new MapaUbicacion()), op);
                                new DialogoConfirmacionNice("Confirmacion", op.getDatosOperacion().get("DATO_UNICO").toString(), getResources().getDrawable(R.drawable.ic_icono_pregunta), "Si", "No", this, acDalgo);
                            }
                        }
                        break;
                    case OperacionesCarreWHAP.CARRERA_CON_PROMOCION:
                        // A promotion goes to the map during a ride, and otherwise only to the
                        // ride screen when that screen is the one displayed.
                        if (SiasrmServicio.CUSU != null) {
                            if (mapaCa != null) {
                                mapaCa.procesarEvento(op);
                            }
                        } else if (quieActivo instanceof CarreraActivity) {
                            carreraA.procesarEvento(op);
                        }
                        break;
                    case OperacionesCarreWHAP.CAMBIO_DE_NUMERO:
                        // A String payload is only a warning to display. Any other payload is
                        // passed to the profile form so the number can be changed there.
                        if (op.getDatosOperacion().get("DATO_UNICO") instanceof String) {
                            new DialogoInfoNice("Cambio de Numero", op.getDatosOperacion().get("DATO_UNICO").toString(), getResources().getDrawable(R.drawable.ic_advertencia), "Aceptar", this, null);
                        } else {
                            cambiarFragmento(perfilA = Operaciones.iNull(perfilA, new RegistroFragmento()), op);
                            navigationView.setCheckedItem(R.id.nav_perfil);
                        }
                        break;
                    case OperacionesCarreWHAP.PERSECUCION_MOVIL:
                    case OperacionesCarreWHAP.ENVIAR_MOVIL_EN_PUERTA:
                    case OperacionesCarreWHAP.DATOS_RASTREO:
                        // The end of a watched ride clears the stored ride and order, unlocks the
                        // drawer and finishes. Since CUSU is now null, onDestroy stops the
                        // service.
                        if (op.getDatosOperacion().containsKey("CARRERA_EN_VIGILANCIA")) {
                            cerrarServicio = true;
                            SiasrmServicio.CUSU = null;
                            SiasrmServicio.PEDIDO = null;
                            setDrawerEnabled(true);
                            finish();
                        } else if (mapaCa != null) {
                            mapaCa.procesarEvento(op);
                        } else {
                            // The map doesn't exist yet, so the operation is kept. When the map
                            // reports 18 it replays a pending 139 or 140 once; the ride screen gets
                            // any pending operation instead of the service type.
                            operacionPendiente = op;
                        }
                        break;
                    case OperacionesCarreWHAP.CARRERA_ELEGIDA:
                        // The ride screen receives the choice first when it is visible, and then
                        // the map replaces it. cerrarServicio is set to false so the service keeps
                        // running if the activity is destroyed.
                        ponerFondoATab();
                        if (quieActivo instanceof CarreraActivity) {
                            carreraA.procesarEvento(op);
                        }
                        cambiarFragmento(mapaCa = Operaciones.iNull(mapaCa, new MapaUbicacion()), null);
                        cerrarServicio = false;
                        setDrawerEnabled(false);
                        break;
                    case OperacionesCarreWHAP.HISTORIAL_CARRERAS:
                        // histoFrag is assigned when the history entry is picked in the drawer,
                        // which also sends the request whose reply arrives here.
                        histoFrag.procesarEvento(op);
                        break;
                    case OperacionesCarreWHAP.REGISTRAR_RECLAMO:
                        mostrarMensajeToast(op.getDatosOperacion().get("DATO_UNICO").toString(), Toast.LENGTH_LONG);
                        break;
                    case OperacionesCarreWHAP.CARRERA_CANCELADA:
                    case OperacionesCarreWHAP.CARRERA_NEGATIVA:
                        // During a ride, the map and the chat are told first, then the stored ride
                        // and order are cleared before the dialog appears. The dialog's button
                        // closes the activity and unlocks the drawer.
                        if (SiasrmServicio.CUSU != null) {
                            if (mapaCa != null) {
                                mapaCa.procesarEvento(op);
                            }
                            if (chatFrame != null) {
                                if (OperacionesCarreWHAP.CARRERA_CON_PROMOCION != op.getOperacion()) {
                                    chatFrame.procesarEvento(op);
                                }
                            }
                            SiasrmServicio.CUSU = null;
                            SiasrmServicio.PEDIDO = null;
                            ComandoDialogAndroid al = new ComandoDialogAndroid() {
                                @Override
                                public void ejecutar(DialogInterface dialog, int id) {
                                    cerrarServicio = true;
                                    setDrawerEnabled(true);
                                    finish();
                                }
                            };
                            new DialogoInfoNice("Atencion!!!", op.getDatosOperacion().get("DATO_UNICO").toString(), getResources().getDrawable(R.drawable.ic_icono_error), "Aceptar", this, al);
                        } else if (op.getOperacion() == OperacionesCarreWHAP.CARRERA_NEGATIVA && quieActivo instanceof CarreraActivity) {
                            // A refusal ends the search; the ride screen then shows it.
                            SiasrmServicio.BUSCANDO_MOVIL = false;
                            carreraA.procesarEvento(op);
                        }
                        break;
                    case OperacionesCarreWHAP.VERSION_APP_PASADA:
                        cambiarFragmento(carreraA = Operaciones.iNull(carreraA, new CarreraActivity()), op);
                        break;
                    case OperacionesCarreWHAP.UBICACION_MOVILES:
                        // Vehicle positions are forwarded to the ride screen whenever its instance
                        // exists, even if another fragment is displayed.
                        if (carreraA != null) {
                            carreraA.procesarEvento(op);
                        }
                        break;
                    case OperacionesCarreWHAP.MENSAJE_CHAT:
                        // Chat messages are handled only during a ride. Switching into the chat
                        // removes A_SOLO_UN_CHAT from the operation before the chat receives it.
                        ponerFondoATab();
                        if (SiasrmServicio.CUSU != null) {
                            setDrawerEnabled(false);
                            if (!(quieActivo instanceof ChatFragmento)) {
                                cambiarFragmento(chatFrame = Operaciones.iNull(chatFrame, new ChatFragmento()), null);
                                op.getDatosOperacion().remove("A_SOLO_UN_CHAT");
                            }
                            chatFrame.procesarEvento(op);
                            operacionPendiente = null;
                        }
                        break;
                    case OperacionesCarreWHAP.SOLICITUD_FUERA_DE_COBERTURA:
                        // The out-of-coverage dialog's button drops the stored ride and order and
                        // closes the activity with the service marked to stop.
                        ComandoDialogAndroid alFuera = new ComandoDialogAndroid() {
                            @Override
                            public void ejecutar(DialogInterface dialog, int id) {
                                dialog.cancel();
                                cerrarServicio = true;
                                SiasrmServicio.CUSU = null;
                                SiasrmServicio.PEDIDO = null;
                                setDrawerEnabled(true);
                                finish();
                            }
                        };
                        new DialogoInfoNice("Fuera de Cobertura", op.getDatosOperacion().get("DATO_UNICO").toString(), getResources().getDrawable(R.drawable.ic_advertencia), "Aceptar", this, alFuera);
                        break;
                    case OperacionesCarreWHAP.DATOS_TARIFA_A_CALCULAR:
                        // A String payload means the tariff could not be calculated: an error
                        // dialog appears and the ride screen returns. Any other payload goes to
                        // the tariff map if it has been created.
                        if (op.getDatosOperacion().get("DATO_UNICO") instanceof String) {
                            new DialogoInfoNice("Lo setimos...", op.getDatosOperacion().get("DATO_UNICO").toString(), getResources().getDrawable(R.drawable.ic_icono_error), "Cerrar", this);
                            cambiarFragmento(carreraA = Operaciones.iNull(carreraA, new CarreraActivity()), null);
                        } else {
                            if (mapaTarifas != null) {
                                mapaTarifas.procesarEvento(op);
                            }
                        }
                        break;
                    case OperacionesCarreWHAP.ADMIN_VER_INFO_MOVIL:
                        // Builds a MapaUbicacion with the two-argument constructor only to show
                        // the driver info dialog. It is never placed in the fragment container.
                        mostrarDatosInfoChoferAdmin((DatosCarreraUCompleto) op.getDatosOperacion().get("DATO_UNICO"));
                        break;
                }
            }
        } catch (ClassCastException cla) {
            // An Integer value is passed to the ride screen, which is shown with the logo. A
            // negative value, for example -1, enables the menus and sets cerrarServicio; 0 or more
            // clears it. A ClassCastException raised while handling an operation also ends here
            // and, as quien is then not an Integer, nothing further happens.
            if (quien instanceof Integer) {
                carreraA = Operaciones.iNull(carreraA, new CarreraActivity());
                cambiarFragmento(carreraA, null);
                carreraA.procesarEvento(quien);
                ponerFondoATab();
                if (((int) quien) < 0) {
                    habilitarMenusConSinCarrera(true);
                    cerrarServicio = true;
                } else cerrarServicio = false;

            }
        }
    }

    /**
     * Finishes startup the same way as the identification path: it enables the menus, shows the
     * ride screen, passes it the operation and then "TAXIS", and marks the taxi entry.
     */
    private void continuarArranqueApp(OperacionesCarreWHAP op) {
        habilitarMenusConSinCarrera(true);
        cambiarFragmento(carreraA = Operaciones.iNull(carreraA, new CarreraActivity()), null);
        carreraA.procesarEvento(op);
        carreraA.procesarEvento("TAXIS");
        navigationView.setCheckedItem(R.id.nav_taxi);
    }

    private void mostrarDatosInfoChoferAdmin(DatosCarreraUCompleto carr) {
        new MapaUbicacion(this, carr).cargarDialogoInfoChofer(carr.getParametrosExtra().get(ParametrosExtraEnum.ESTADO_CARRERA).toString());
    }

    /**
     * Shows the promotion image in a dialog that cannot be cancelled. Its only button closes it
     * and then opens the rating dialog, so the rating follows the promotion. An image that fails
     * to decode is printed and the dialog still opens.
     */
    private void mostrarPromocionAplicada(byte[] imag) {
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.tarifa_layout, null);
        ImageView ima = (ImageView) promptView.findViewById(R.id.imagenTarifa);
        try {
            ima.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(imag, 0, imag.length)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.full_screen_dialog_nuevo);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.setView(promptView);
        promptView.findViewById(R.id.btCerrTarifa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                mostrarCalificacionAMovil();
            }
        });
        alertDialog.show();
    }

    private void mostrarCalificacionAMovil() {
        // Opens the driver rating dialog with the company's options, passing this activity as its
        // last argument.
        DialogoCalificacionConduntores dcal = new DialogoCalificacionConduntores(this, SiasrmServicio.EMPRESA.getOpcionesEmpresa(), this);
        dcal.centrarVentana();
    }

    /**
     * A rating of 0 is ignored. Otherwise, while connected, the same operation becomes
     * CALIFICACION_CONDUCTOR with the vehicle and ride ids, and the activity finishes either way.
     * cerrarServicio ends false when a ride was stored and true when none was. Offline, only a
     * toast appears and the activity stays open.
     */
    private void enviarCalificacionAServer(OperacionesCarreWHAP opeca) {
        int calif = (int) opeca.getDatosOperacion().get("DATO_UNICO");
        if (calif != 0) {
            if (SiasrmServicio.CONECTADO) {
                if (SiasrmServicio.CUSU != null) {
                    opeca.setOperacion(OperacionesCarreWHAP.CALIFICACION_CONDUCTOR);
                    opeca.getDatosOperacion().put("idMovil", SiasrmServicio.CUSU.getIdMovil());
                    opeca.getDatosOperacion().put("idCarrera", SiasrmServicio.CUSU.getIdCarrera());
                    informarAServicio(opeca);
                    cerrarServicio = false;
                } else cerrarServicio = true;
                finish();
            } else {
                mostrarMensajeToast("No existe conexion de internet", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Reads the SERVICIOS map inside the DATO_UNICO map. The presence of a CAMIONES or MOTOS key
     * enables menu items 4 and 5, and their flags are remembered for habilitarMenusConSinCarrera.
     * Item 3 is renamed from "TAXIS MENU", and item 4 from "CAMIONES MENU" only when trucks are
     * offered.
     */
    private void configurarMenusCateServicios(OperacionesCarreWHAP op) {
        Map<String, Object> servicios = (Map<String, Object>) (((Map<String, Object>) op.getDatosOperacion().get("DATO_UNICO")).get("SERVICIOS"));
        habilitarCamiones = servicios.containsKey("CAMIONES");
        habilitarMotos = servicios.containsKey("MOTOS");
        menu.getItem(4).setVisible(habilitarCamiones);
        menu.getItem(5).setVisible(habilitarMotos);
        menu.getItem(3).setTitle(servicios.get("TAXIS MENU").toString());
        if (habilitarCamiones) menu.getItem(4).setTitle(servicios.get("CAMIONES MENU").toString());
        // When none of the three ride items is visible, the ride menus are turned on. Item 3 is
        // then shown, and items 4 and 5 only if their services are offered.
        if (!(menu.getItem(4).isVisible() || menu.getItem(3).isVisible() || menu.getItem(5).isVisible()))
            habilitarMenusConSinCarrera(true);
    }

    /**
     * Muestra un dialogo con una serie de mensajes (texto o imagen).
     * Si abooleanNull no es nulo se muestra la casilla de "he leido" y los mensajes
     * no se vuelven a mostrar mientras exista el archivo de mensajes leidos.
     */
    public static void mostrarMensajes(List<Object> lmensajes, Context c, Object abooleanNull) {
        // With a null flag, the list is always shown. With a non-null flag, it is shown only while
        // the read-messages file is absent. An empty list throws IndexOutOfBoundsException at the
        // first get.
        if ((abooleanNull != null ? !new File(c.getFilesDir(), ARCHIVO_MENSAJES_LEIDOS).exists() : true)) {
            final LayoutInflater layoutInflater = LayoutInflater.from(c);
            View promptView = layoutInflater.inflate(R.layout.mensaje_imagen, null);
            idxMensaje = 0;
            TextView tx = (TextView) promptView.findViewById(R.id.txMensaTexto);
            ImageView imax = (ImageView) promptView.findViewById(R.id.imaMensaje);
            cambiarMensaje(lmensajes.get(idxMensaje), tx, imax, c);
            Button btSgte = (Button) promptView.findViewById(R.id.btSgte);
            Button btAnt = (Button) promptView.findViewById(R.id.btAnt);
            final CheckBox chkHeLeido = (CheckBox) promptView.findViewById(R.id.chkHeLeidoMsg);
            chkHeLeido.setVisibility(abooleanNull != null ? View.VISIBLE : View.INVISIBLE);
            // Worked case with three messages: it starts at index 0 with "previous" hidden and
            // "next" shown. "next" moves to 1 with both shown, and "next" again to 2, hiding
            // "next". "previous" then returns to 1 with both shown.
            btSgte.setVisibility(lmensajes.size() <= 1 ? View.INVISIBLE : View.VISIBLE);
            btAnt.setVisibility(View.INVISIBLE);
            if (lmensajes.size() > 1) {
                View.OnClickListener oclSgteAnt = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One listener serves both buttons and tells them apart by the clicked
                        // view.
                        if (btAnt.equals(v)) {
                            idxMensaje--;
                            btAnt.setVisibility(idxMensaje > 0 ? View.VISIBLE : View.INVISIBLE);
                            btSgte.setVisibility(View.VISIBLE);
                        } else {
                            idxMensaje++;
                            btSgte.setVisibility(idxMensaje < (lmensajes.size() - 1) ? View.VISIBLE : View.INVISIBLE);
                            btAnt.setVisibility(View.VISIBLE);

                        }
                        cambiarMensaje(lmensajes.get(idxMensaje), tx, imax, c);
                    }
                };
                btSgte.setOnClickListener(oclSgteAnt);
                btAnt.setOnClickListener(oclSgteAnt);
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c, R.style.full_screen_dialog_nuevo);
            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setView(promptView);

            promptView.findViewById(R.id.btMenIma).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A checked box saves the current date under the MENSAJE_PROMO key. onCreate
                    // deletes that file on a later day, so the skip lasts only the current day.
                    if (chkHeLeido.isChecked()) {
                        Map<Integer, Object> mapaMensajesLeidos = new HashMap<>();
                        mapaMensajesLeidos.put(OperacionesCarreWHAP.MENSAJE_PROMO, new Date());
                        Archivos.almacenarObjeto(new File(c.getFilesDir(), ARCHIVO_MENSAJES_LEIDOS), mapaMensajesLeidos);
                    }
                    alertDialog.dismiss();
                }
            });
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            alertDialog.show();
        }
    }

    /**
     * A String is shown as text. Any other object is cast to a byte array and shown as an image,
     * so a different type throws ClassCastException. A decoding exception is printed and leaves
     * the image view visible.
     */
    private static void cambiarMensaje(Object mens, TextView tx, ImageView imax, Context cont) {
        if (mens instanceof String) {
            imax.setVisibility(View.INVISIBLE);
            tx.setVisibility(View.VISIBLE);
            tx.setText(mens.toString());
        } else {
            tx.setVisibility(View.INVISIBLE);
            imax.setVisibility(View.VISIBLE);
            byte[] ima = (byte[]) mens;
            try {
                imax.setImageDrawable(new BitmapDrawable(cont.getResources(), BitmapFactory.decodeByteArray(ima, 0, ima.length)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Menu item 0 is never touched here. Items 1, 2, 3 and 6 follow the argument, while items 4
     * and 5 also need their service flags; for example, passing true with habilitarCamiones false
     * shows item 3 but keeps item 4 hidden.
     */
    private void habilitarMenusConSinCarrera(boolean sicarrera) {
        menu.getItem(1).setVisible(sicarrera);
        menu.getItem(2).setVisible(sicarrera);
        menu.getItem(3).setVisible(sicarrera);
        menu.getItem(4).setVisible(sicarrera && habilitarCamiones);
        menu.getItem(5).setVisible(sicarrera && habilitarMotos);
        menu.getItem(6).setVisible(sicarrera);
    }

    /**
     * Replaces the container content only when no fragment is registered or the registered one has
     * a different class. The activity is set on the fragment before commitNow, and because
     * commitNow runs the transaction synchronously, the fragment is attached before it receives
     * paramObj. Any exception, including a paramObj sent to a fragment that is not a
     * ProcesadorEventos, is logged and swallowed.
     */
    private void cambiarFragmento(Fragment frag, Object paramObj) {
        try {
            // The check compares classes, not instances. When quieActivo is one MapaUbicacion and
            // frag is another, no swap happens and only paramObj is delivered to the fragment
            // already registered.
            if (quieActivo == null || !quieActivo.getClass().equals(frag.getClass())) {
                quieActivo = frag;
                if (quieActivo instanceof FragmentosOperaciones) {
                    FragmentosOperaciones foc = (FragmentosOperaciones) quieActivo;
                    foc.setActividad(this);
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.contenedor_fragmentos, quieActivo).commitNow();
            }
            if (paramObj != null) {
                ProcesadorEventos fra = (ProcesadorEventos) quieActivo;
                fra.procesarEvento(paramObj);
            }
        } catch (Exception ex) {
            Log.e(TAG, "cambiarFragmento: a ver: ", ex);
        }
    }

    /**
     * Handles requests from the hosted fragments. Cases that only navigate rewrite the operation
     * to A_INTERFAZ_ACTIVO, so the final block does not send it. Every other ride operation is
     * forwarded to the service when connected, and the activity may then close.
     */
    @Override
    public void eventoEnFragmento(Fragment quien, Object dato) {
        // indica si tras informar al servicio se debe cerrar la actividad
        boolean finalizarTrasInformar = false;
        if (dato.getClass().equals(OperacionesPedidosWHAP.class)) {
            OperacionesPedidosWHAP opePe = (OperacionesPedidosWHAP) dato;
            switch (opePe.getOperacionP()) {
                case CONSULTAR_ESTADO_PEDIDO:
                    informarAServicio(opePe);
                    break;
                case IR_A_PEDIDOS_A:
                    cerrarServicio = false;
                    // cerrarServicio is cleared even when offline, but the handoff to PedidosMain
                    // only happens with a connection.
                    if (SiasrmServicio.CONECTADO) {
                        informarAServicio(dato);
                        finish();
                        startActivity(new Intent(this, PedidosMain.class));
                    }
                    break;
            }
        } else {
            OperacionesCarreWHAP opeC = (OperacionesCarreWHAP) dato;
            switch (opeC.getOperacion()) {
                case OperacionesCarreWHAP.A_INTERFAZ_DESACTIVO:
                    // A fragment going inactive brings the map back, and the rewrite keeps the
                    // operation from being sent.
                    cambiarFragmento(mapaCa = Operaciones.iNull(mapaCa, new MapaUbicacion()), null);
                    opeC.setOperacion(OperacionesCarreWHAP.A_INTERFAZ_ACTIVO);
                    break;
                case OperacionesCarreWHAP.A_INTERFAZ_ACTIVO:
                    // A fragment reporting itself active becomes quieActivo and gets the data it
                    // needs. Forms receive the user's data; the ride screen receives the pending
                    // operation, or else the chosen category; the map receives only a pending
                    // door-arrival or chase operation. The floating button is shown only for
                    // MapaDireccionesOD.
                    fab.setVisibility(View.INVISIBLE);
                    quieActivo = quien;
                    if (quien instanceof RegistroFragmento && SiasrmServicio.DATOS_USUARIO != null) {
                        perfilA.procesarEvento(SiasrmServicio.DATOS_USUARIO);
                    } else if (quien instanceof DireccFavoFragmento && SiasrmServicio.DATOS_USUARIO != null) {
                        direcFavoA.procesarEvento(SiasrmServicio.DATOS_USUARIO);
                    } else if (quien instanceof CarreraActivity) {
                        carreraA.procesarEvento(operacionPendiente == null ? tipoServicio : operacionPendiente);
                        operacionPendiente = null;
                    } else if (quien instanceof MapaUbicacion && operacionPendiente != null && (operacionPendiente.getOperacion() == OperacionesCarreWHAP.ENVIAR_MOVIL_EN_PUERTA
                            || operacionPendiente.getOperacion() == OperacionesCarreWHAP.PERSECUCION_MOVIL)) {
                        mapaCa.procesarEvento(operacionPendiente);
                        operacionPendiente = null;
                    } else if (quien instanceof MapaDireccionesOD) {
                        fab.setVisibility(View.VISIBLE);
                    }
                    break;
                case OperacionesCarreWHAP.CARRERA_CANCELADA:
                    // A cancellation from a fragment unlocks the drawer, restores the ride menus
                    // and shows the ride screen before the operation is sent. When it came from
                    // the map, the activity also finishes after sending.
                    quieActivo = quien;
                    cerrarServicio = true;
                    setDrawerEnabled(true);
                    habilitarMenusConSinCarrera(true);
                    cambiarFragmento(carreraA = Operaciones.iNull(carreraA, new CarreraActivity()), null);
                    if (quien instanceof MapaUbicacion) finalizarTrasInformar = true;
                    break;
                case OperacionesCarreWHAP.CAMBIO_DE_NUMERO:
                    // Dropping the ride screen reference makes later uses build a new
                    // CarreraActivity. The operation itself is still forwarded to the service.
                    carreraA = null;
                    break;
                case OperacionesCarreWHAP.CALCULAR_TARIFA:
                case OperacionesCarreWHAP.OFERTAR_TARIFA:
                case OperacionesCarreWHAP.PAQUETERIA:
                    // Tariff and parcel requests are stored as a new pending operation with the
                    // same code and data. The case then falls through to show the ride screen,
                    // which receives the pending operation when it reports itself active. The
                    // original is rewritten so it is not sent.
                    operacionPendiente = new OperacionesCarreWHAP();
                    operacionPendiente.setDatosOperacion(opeC.getDatosOperacion());
                    operacionPendiente.setOperacion(opeC.getOperacion());
                    // se vuelve a la pantalla de carrera con la operacion pendiente
                case OperacionesCarreWHAP.A_DIALOGO_INTERFAZ_NOK:
                    cambiarFragmento(carreraA = Operaciones.iNull(carreraA, new CarreraActivity()), null);
                    opeC.setOperacion(OperacionesCarreWHAP.A_INTERFAZ_ACTIVO);
                    break;
                case OperacionesCarreWHAP.A_IR_A_CALCULAR_TARIFA:
                case OperacionesCarreWHAP.A_IR_A_OFERTAR_TARIFA:
                case OperacionesCarreWHAP.A_IR_A_PAQUETERIA:
                    // DATO_UNICO is either a Location, which becomes a new map with the start
                    // coordinates and paqueteria set to false, or already a map, which is used as
                    // it is. Title and operation keys are added by request type, and the result
                    // goes to the two-address map inside an A_ESTABLECER_2_DIRECCIONES operation.
                    Map<String, Object> mapa;
                    try {
                        Location lo = (Location) opeC.getDatosOperacion().get("DATO_UNICO");
                        mapa = new HashMap<>();
                        mapa.put("latitudIni", lo.getLatitude());
                        mapa.put("longitudIni", lo.getLongitude());
                        mapa.put("paqueteria", false);
                    } catch (ClassCastException cla) {
                        mapa = (Map<String, Object>) opeC.getDatosOperacion().get("DATO_UNICO");
                    }
                    mapaTarifas = Operaciones.iNull(mapaTarifas, new MapaDireccionesOD());
                    if (opeC.getOperacion() == OperacionesCarreWHAP.A_IR_A_CALCULAR_TARIFA) {
                        mapa.put("titulo", "CALCULAR TARIFA");
                        mapa.put("operacion", OperacionesCarreWHAP.CALCULAR_TARIFA);
                    } else if (opeC.getOperacion() == OperacionesCarreWHAP.A_IR_A_PAQUETERIA) {
                        // The parcel title joins "SERVICIO " with the map's paqueteriaTexto value,
                        // so an absent key gives "SERVICIO null".
                        mapa.put("titulo", "SERVICIO " + mapa.get("paqueteriaTexto"));
                        mapa.put("operacion", OperacionesCarreWHAP.PAQUETERIA);
                    } else {
                        mapa.put("titulo", "OFRECE TU TARIFA");
                        mapa.put("operacion", OperacionesCarreWHAP.OFERTAR_TARIFA);
                    }
                    OperacionesCarreWHAP opPasa = OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_ESTABLECER_2_DIRECCIONES, "DATO_UNICO", "DATO_UNICO");
                    opPasa.setDatosOperacion(mapa);
                    cambiarFragmento(mapaTarifas, opPasa);
                    opeC.setOperacion(OperacionesCarreWHAP.A_INTERFAZ_ACTIVO);
                    break;
                case OperacionesCarreWHAP.CARRERA_CULMINADA:
                    // A finished ride reported by the map is sent and then closes the activity
                    // with the service marked to stop.
                    quieActivo = quien;
                    if (quien instanceof MapaUbicacion) {
                        cerrarServicio = true;
                        finalizarTrasInformar = true;
                    }
                    break;
                case OperacionesCarreWHAP.ESTADO_MOVIL:
                    // Opening the chat replays the stored chat list as a MENSAJE_CHAT operation
                    // when it is not empty, so earlier messages appear at once.
                    cambiarFragmento(chatFrame = Operaciones.iNull(chatFrame, new ChatFragmento()), null);
                    if (SiasrmServicio.LIST_CHAT_CARRERA != null && !SiasrmServicio.LIST_CHAT_CARRERA.isEmpty())
                        chatFrame.procesarEvento(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.MENSAJE_CHAT, "DATO_UNICO", SiasrmServicio.LIST_CHAT_CARRERA));
                    opeC.setOperacion(OperacionesCarreWHAP.A_INTERFAZ_ACTIVO);
                    break;
                case OperacionesCarreWHAP.CARRERA_DISPONIBLE:
                    // An available ride locks the drawer and keeps the service running. The
                    // operation is still forwarded.
                    quieActivo = quien;
                    setDrawerEnabled(false);
                    cerrarServicio = false;
                    break;
            }
            // Only operations still carrying a real code reach the service. When the activity must
            // close, the thread pauses 300 ms after sending and then finishes. Offline, a toast
            // appears and nothing is sent or closed.
            if (opeC.getOperacion() != OperacionesCarreWHAP.A_INTERFAZ_ACTIVO) {
                if (SiasrmServicio.CONECTADO) {
                    informarAServicio(dato);
                    if (finalizarTrasInformar) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                } else {
                    mostrarMensajeToast("No existe una conexion a internet activa. Por favor verifique el estado de dicha conexion", Toast.LENGTH_SHORT);

                }
            }
        }
    }


    /**
     * Locks the drawer closed or unlocks it, toggles the drawer indicator and the home button,
     * then resyncs the toggle. After that, the indicator shows the menu icon only while the ride
     * screen is registered, and the back icon otherwise.
     */
    public void setDrawerEnabled(boolean enabled) {
        int lockMode = enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        drawer.setDrawerLockMode(lockMode);
        toggle.setDrawerIndicatorEnabled(enabled);

        ActionBar ab = (this instanceof AppCompatActivity) ? getSupportActionBar() : null;
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(enabled); // show or hide the default home button
            ab.setHomeButtonEnabled(enabled);
        }
        toggle.syncState();
        if (quieActivo instanceof CarreraActivity)
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_barrasuperior);
        else getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_atras_barrasuperior);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the interface as inactive and clears quieActivo, so the next cambiarFragmento
        // call always commits. It unbinds from the service only if a binding was made.
        OperacionesCarreWHAP op = OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_INTERFAZ_DESACTIVO, "DATO_UNICO", "DATO_UNICO");
        quieActivo = null;
        informarAServicio(op);

        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is stopped only when this instance was marked to close it and no ride is
        // stored, so an ongoing ride keeps it running.
        if (cerrarServicio && SiasrmServicio.CUSU == null) {

            stopService(new Intent(this, SiasrmServicio.class));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A running service is bound, and cerrarServicio is recomputed as true only when no ride
        // is stored; this overrides any value set before the pause. Without the service, the
        // activity closes at once.
        if (SiasrmServicio.servicioIniciado()) {
            bindService(new Intent(this, SiasrmServicio.class), mConnection, BIND_AUTO_CREATE);
            cerrarServicio = SiasrmServicio.CUSU == null;


        } else finish();
    }

    @Override
    protected boolean estaConectado() {
        // Connection state comes from the static CONECTADO flag.
        return SiasrmServicio.CONECTADO;
    }

    @Override
    public void setActividad(CompDMeediador activid) {

    }
}
