/*
 * Drives the ordering screen: a portrait activity that walks a customer through a tree of
 * businesses, their products, a product's options and a cart, then sends and tracks the order
 * through SiasrmServicio. Input arrives two ways: procesarEvento handles operations pushed by the
 * service, and eventoEnFragmento handles choices made in the hosted fragments. Both end in
 * navigation, a cart change or a request sent back with informarAServicio. After each navigation a
 * delayed task polls a fragment's static getEste() every 200 ms until it exists, then links that
 * fragment to this activity and hands it data. The cart lives in the static lpedidos map keyed by
 * business, and pilaNegocios stacks parent businesses so back and home can walk up the tree.
 */
package com.org.inca.siasrm.ui.pedidos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.org.inca.carrerawhap.vo.CarreraUsuarioExt;
import com.org.inca.carrerawhap.vo.DatosOperacionesPedidos;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.carrerawhap.vo.OperacionesParaPedidos;
import com.org.inca.carrerawhap.vo.OperacionesPedidosWHAP;
import com.org.inca.carrerawhap.vo.pedidos.DatosProductoVista;
import com.org.inca.carrerawhap.vo.pedidos.Negocios;
import com.org.inca.carrerawhap.vo.pedidos.OpcionesProducto;
import com.org.inca.carrerawhap.vo.pedidos.OpcionesProductoVista;
import com.org.inca.carrerawhap.vo.pedidos.ParametrosExtraEnum;
import com.org.inca.carrerawhap.vo.pedidos.Producto;
import com.org.inca.lib.android.ComandoDialogAndroid;
import com.org.inca.lib.android.Imagenes;
import com.org.inca.lib.android.ListasUtil;
import com.org.inca.lib.android.Operaciones;
import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.lib.android.ui.actividades.MiActividad;
import com.org.inca.lib.android.ui.dialogos.DialogoConfirmacionNice;
import com.org.inca.lib.android.ui.dialogos.DialogoInfoNice;
import com.org.inca.lib.android.ui.fragmentos.FragmentosOperaciones;
import com.org.inca.siasrm.MenuPrincipalActivity;
import com.org.inca.siasrm.SelectorActivity;
import com.org.inca.siasrm.SiasrmServicio;
import com.org.inca.siasrm.seyco.R;
import com.org.inca.siasrm.ui.pedidos.fragmentos.ListaProdsFragment;
import com.org.inca.siasrm.ui.pedidos.fragmentos.ListadoPedidoFinalFragmento;
import com.org.inca.siasrm.ui.pedidos.fragmentos.NegociosFragmento;
import com.org.inca.siasrm.ui.pedidos.fragmentos.PedirProductoFragmento;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PedidosMain extends MiActividad implements 
BottomNavigationView.OnNavigationItemSelectedListener{
    
    private static final String TAG = "SIASRM-PEDIDOS_PRIN";
    private BottomNavigationView navView;
    private NavController navController;
    /**
     * Last operation received from the service; the delayed animation task reads it to tell
     * whether a later event arrived in the meantime.
     */
    private OperacionesParaPedidos operacionActual;
    private ActionBar barraCabecera;
    /**
     * The cart: products per business. It is static, so it outlives the instance and is readable
     * from isTienePedidoRealizado. cargarListadoPedido replaces it wholesale, and on
     * CARRERA_ELEGIDA it is handed to SiasrmServicio.PEDIDO.
     */
    private static Map<Negocios, List<Producto>> lpedidos;
    /**
     * The one pending navigation task. Each new navigation overwrites it, and a waiting task
     * reposts itself by reading this field.
     */
    private Runnable tareaDiferida;
    /**
     * The fragment that data is sent to. Methods check its type to decide between feeding it
     * directly and navigating first, and retroceder picks its branch from it. Null forces a fresh
     * navigation.
     */
    private FragmentosOperaciones fragmentoActual;
    /**
     * Limits the automatic promotion to once per business load; RECUPERAR_DATOS_NEGOCIO resets it.
     */
    private boolean yaSeMostroAnuncioPromo;
    /**
     * Parent businesses, most recent last. addLast pushes when going down, pollLast pops on back,
     * and getFirst or peekFirst give the top of the tree for home.
     */
    private LinkedList<Negocios> pilaNegocios;
    /**
     * The business whose products or sub-businesses are on screen, and the cart key under which
     * new products are stored.
     */
    private Negocios negocioActual;
    /**
     * Customer data stored from IR_A_PEDIDOS_A and attached to order and status requests.
     */
    private static CarreraUsuarioExt datosCliente;
    private Menu menuBotones;
    /**
     * Set when the service reports an order's status, and cleared on rejection or on closing.
     * While it is set, back only closes the screen and onStop leaves the service running.
     */
    private static boolean tienePedidoRealizado;

    @Override
    protected Object getInterfazActiva() {
        // Builds the operation that marks this screen as active; onPause sends the matching
        // A_INTERFAZ_DESACTIVO notice.
        return OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_INTERFAZ_ACTIVO, "DATO_UNICO", this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait only, so turning the device does not rebuild the screen and rerun the cart
        // reset below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_pedidos_main);
        navView = findViewById(R.id.nav_view_p);
        new AppBarConfiguration.Builder(
                R.id.navigation_atras, R.id.navigation_inicio,R.id.navigation_enLista)
                .build();
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(navView, navController);
        barraCabecera = getSupportActionBar();
        barraCabecera.setDisplayShowTitleEnabled(false);
        // The cart is static, so each new instance starts it empty and drops whatever an earlier
        // instance held.
        lpedidos = new HashMap<>();
        menuBotones = navView.getMenu();
        // NavigationUI first wires the bottom bar to the controller. Setting this activity as the
        // listener afterwards replaces that wiring, so every tap goes through
        // onNavigationItemSelected and no destination is reached automatically.
        navView.setOnNavigationItemSelectedListener(this);
        // Starts with no parent businesses; an empty stack means the next step up finishes the
        // activity.
        pilaNegocios = new LinkedList<>();
    }
    
    @Override
    public void procesarEvento(final Object evento) {
        try {
            // Service events are first read as pedidos operations. Any other type throws
            // ClassCastException and falls to the catch below, which tries the general operation
            // type.
            final OperacionesPedidosWHAP whap = (OperacionesPedidosWHAP)evento;
            // Stored before the switch, so the delayed animation check sees this event even for
            // the cases that only forward it.
            operacionActual = whap.getOperacionP();
            switch (whap.getOperacionP()) {
                case MENSAJE_DE_NEGOCIO:
                    // A business message is text when DATO_TEXTO is set; otherwise the image bytes
                    // under DATO_BINARIO are shown.
                    if(whap.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_TEXTO) != null)
                        mostrarMensajeTexto(whap.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_TEXTO).toString(), this);
                    else
                        mostrarMensajeImagen((byte[]) whap.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_BINARIO), this);
                    break;
                case IR_A_PEDIDOS_A:
                    // The customer's location is kept in a static field and attached later to
                    // GUARDAR_PEDIDO and CONSULTAR_ESTADO_PEDIDO requests.
                    datosCliente = (CarreraUsuarioExt) whap.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_UBICACION_CLIENTE);
                    break;
                case NEGOCIO_SELECCIONADO_A:
                    // Only the id and state of the chosen business are copied into a fresh object.
                    // That object replaces DATO_BASE in the same operation, which is then
                    // relabelled RECUPERAR_DATOS_NEGOCIO and sent back to the service.
                    final Negocios negocio = new Negocios();
                    final Negocios negocioSeleccionado = (Negocios) whap.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_BASE);
                    negocio.setIdNegocio(negocioSeleccionado.getIdNegocio());
                    negocio.setEstado(negocioSeleccionado.getEstado());
                    whap.getDatosOperacionP().put(DatosOperacionesPedidos.DATO_BASE, negocio);
                    whap.setOperacion(OperacionesParaPedidos.RECUPERAR_DATOS_NEGOCIO);
                    enviarVerificandoConexion(whap);
                    break;
                case SIN_NEGOCIOS_CERCA_UBICACION:
                    final String texto = (String) whap.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_BASE);
                    // Accepting this notice ends the activity.
                    new DialogoInfoNice("Mensaje",
                            texto,
                            getResources().getDrawable(R.drawable.ic_advertencia),
                            "Aceptar",
                            this,
                            new ComandoDialogAndroid() {
                                @Override
                                public void ejecutar(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                    break;
                case CANCELAR_PEDIDO:
                    // The rejection arrives as a map with "motivo" and "detalle" keys. A missing
                    // key gives null, which the message below prints as the word null.
                    final Map<String, String> mapa = (Map)whap.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_BASE);
                    final String motivo = mapa.get("motivo");
                    final String detalle = mapa.get("detalle");
                    // The service is told the rejection was received. Then the cart, the
                    // placed-order flag and the service's PEDIDO slot are reset before the dialog,
                    // whose button finishes the activity.
                    informarAServicio(OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.PEDIDO_RECHAZADO_RECIBIDO, DatosOperacionesPedidos.DATO_BASE, DatosOperacionesPedidos.DATO_BASE));
                    lpedidos.clear();
                    tienePedidoRealizado = false;
                    SiasrmServicio.PEDIDO = null;
                    new DialogoInfoNice("Lo sentimos...",
                            "Lamentablemen su orden ha sido RECHAZADA, por el siguiente motivo: "+motivo+". "+detalle,
                            getResources().getDrawable(R.drawable.ic_advertencia),
                            "Aceptar",
                            this,
                            new ComandoDialogAndroid() {
                                @Override
                                public void ejecutar(DialogInterface dialog, int opcion) {
                                    finish();
                                }
                            });
                    break;
                case INICIAR_ANIMACION:
                    irAAnimacion();
                    break;
                case RECUPERAR_DATOS_NEGOCIO:
                    // A fresh business load allows the automatic promotion to show once more.
                    yaSeMostroAnuncioPromo = false;
                    cargarDatosNegocio((Negocios) whap.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_BASE));
                    break;
                case CONSULTAR_ESTADO_PEDIDO:
                    // With an order placed, the first three bottom buttons are hidden while its
                    // status is loaded into the order listing.
                    tienePedidoRealizado = true;
                    navView.getMenu().getItem(0).setVisible(false);
                    navView.getMenu().getItem(1).setVisible(false);
                    navView.getMenu().getItem(2).setVisible(false);
                    cargarListadoPedido(whap);
                    break;
            }
        }catch (ClassCastException ccx){
            try {
                // Second attempt, using the general operation type; if this cast also fails, the
                // event is only logged.
                final OperacionesCarreWHAP o = (OperacionesCarreWHAP)evento;
                switch (o.getOperacion()){
                    case OperacionesCarreWHAP.MENSAJE_PROMO:
                        MenuPrincipalActivity.mostrarMensajes((List) o.getDatosOperacion().get("DATO_UNICO"),
                                this,
                                o.getDatosOperacion().get("LIBRE"));
                        break;
                    case OperacionesCarreWHAP.CARRERA_ELEGIDA:
                        // finish() only marks the activity to close, so the following lines still
                        // run: the cart is handed to the service through its static PEDIDO field,
                        // then SelectorActivity starts.
                        finish();
                        SiasrmServicio.PEDIDO = lpedidos;
                        startActivity(new Intent(this, SelectorActivity.class));
                        break;
                }
            }catch (ClassCastException ccxx){
                Log.d(TAG, "update: OPERACION ANTIGUA AQUI CLASSS CAST EXCET!!!: "+evento);
            }
        }
    }
    
    /**
     * Shows text in a dialog built from the mensaje_texto layout, whose own button dismisses it.
     */
    private void mostrarMensajeTexto(final String mensaje, final Context contexto) {
        final View confirmar = LayoutInflater.from(contexto).inflate(R.layout.mensaje_texto, null);
        final TextView tx = confirmar.findViewById(R.id.txMensaTexto);
        tx.setText(mensaje);
        final AlertDialog alertDialog = new AlertDialog.Builder(contexto).create();
        alertDialog.setView(confirmar);
        confirmar.findViewById(R.id.btMenTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        final DisplayMetrics metrics = contexto.getResources().getDisplayMetrics();
        final int ancho = metrics.widthPixels;
        final int alto = metrics.heightPixels;
        // The window takes 6/7 of the screen width and 4/5 of its height. On a 1080×1920 screen
        // that is 925×1536 pixels, with integer division dropping the fraction.
        alertDialog.getWindow().setLayout(6 * ancho / 7, 4 * alto / 5);
        alertDialog.show();
    }
    
    /**
     * Same dialog shape as mostrarMensajeTexto, but the bytes are turned into a drawable by
     * Imagenes and shown in an ImageView.
     */
    private void mostrarMensajeImagen(final byte[] bitmap, final Context contexto) {
        final View confirmar = LayoutInflater.from(contexto).inflate(R.layout.mensaje_imagen, null);
        ((ImageView)confirmar.findViewById(R.id.imaMensaje)).setImageDrawable(Imagenes.getImagenSVG_OtroDrawableDeByte(bitmap, contexto.getResources()));
        final AlertDialog alertDialog = new AlertDialog.Builder(contexto).create();
        alertDialog.setView(confirmar);
        confirmar.findViewById(R.id.btMenIma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        final DisplayMetrics metrics = contexto.getResources().getDisplayMetrics();
        final int ancho = metrics.widthPixels;
        final int alto = metrics.heightPixels;
        alertDialog.getWindow().setLayout(6 * ancho / 7, 4 * alto / 5);
        alertDialog.show();
    }

    
    /**
     * The move to the animation screen is deferred 200 ms, and then happens only if
     * INICIAR_ANIMACION is still the latest service operation; any other event in between cancels
     * it. The current fragment is cleared so later steps navigate again instead of reusing it.
     */
    private void irAAnimacion() {
        tareaDiferida = new Runnable() {
            @Override
            public void run() {
                if(OperacionesParaPedidos.INICIAR_ANIMACION == operacionActual) {
                    fragmentoActual = null;
                    navController.navigate(R.id.navigation_animacion);
                }
            }
        };
        SiasrmServicio.HANDLER.postDelayed(tareaDiferida, 200);
    }
    
    /**
     * Replaces the cart with the order map sent by the service and shows it in the order listing.
     */
    private void cargarListadoPedido(final OperacionesPedidosWHAP op) {
        lpedidos = (Map<Negocios, List<Producto>>)op.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_BASE);
        // The first key of the map becomes the current business and sets the header. The map must
        // hold at least one business, or next() throws. HashMap order is not defined, so with
        // several businesses any one of them may be picked.
        negocioActual = lpedidos.keySet().iterator().next();
        cargarCabecera(negocioActual);
        // If the listing fragment is already current it is fed directly; otherwise the screen
        // navigates there and waits for the fragment.
        if(fragmentoActual instanceof ListadoPedidoFinalFragmento && fragmentoActual != null) {
            cargarEstadoPedido(fragmentoActual, op.getOperacionP());
        }else {
            navController.navigate(R.id.navigation_listado_productos_f);
            // The task reposts itself every 200 ms until getEste() is non-null. Because it reads
            // tareaDiferida at run time, a newer task stored there by another navigation is the
            // one reposted.
            tareaDiferida = new Runnable() {
                @Override
                public void run() {
                    final ListadoPedidoFinalFragmento listadoPedidoFinalFragmento = ListadoPedidoFinalFragmento.getEste();
                    if(listadoPedidoFinalFragmento == null)
                        SiasrmServicio.HANDLER.postDelayed(tareaDiferida, 200);
                    else {
                        fragmentoActual = listadoPedidoFinalFragmento;
                        listadoPedidoFinalFragmento.setActividad(PedidosMain.this);
                        cargarEstadoPedido(fragmentoActual, op.getOperacionP());
                    }
                }
            };
            SiasrmServicio.HANDLER.postDelayed(tareaDiferida, 200);
        }
    }

    /**
     * Flattens the products of every business in the cart into one list and adjusts each product
     * for the given mode. It then sends the list to destino as CARGAR_PRODUCTOS, with the current
     * business under DATO_BASE. Products are changed in place, so the cart itself carries the new
     * values.
     */
    private void cargarEstadoPedido(final ProcesadorEventos destino, final OperacionesParaPedidos opP) {
        final List<Producto> productosTMP = new ArrayList<>();
        Producto producto;
        List<Producto> lp;
        StringBuilder opciones;
        for(final Negocios n : lpedidos.keySet()) {
            lp = lpedidos.get(n);
            for(final Iterator<Producto> i = lp.iterator(); i.hasNext();) {
                producto = i.next();
                // In status mode, each product's displayed quantity is replaced by its business's
                // getMensajeInfo value, turned into a string.
                if(opP == OperacionesParaPedidos.CONSULTAR_ESTADO_PEDIDO) {
                    producto.setCantidadV(String.valueOf(n.getMensajeInfo()));
                }else {
                    // Otherwise the selected options of all option groups are joined into the
                    // detail, each followed by a comma: options Grande and Sin hielo give
                    // "Grande,Sin hielo,". A product with no selected option keeps its current
                    // detail.
                    opciones = new StringBuilder();
                    for(final OpcionesProductoVista opv : producto.getOpcionesProductos())
                        for (final Iterator<OpcionesProducto> ix = opv.getOpcionesSeleccionadas().iterator(); ix.hasNext();) {
                            opciones.append(ix.next().getDetalle()).append(",");
                        }
                    if(opciones.length()>0)
                        producto.setDetalle(opciones.toString());
                }
            }
            // The cart's own list objects are added, so the product order follows the cart map's
            // key order.
            productosTMP.addAll(lp);
        }
        final OperacionesPedidosWHAP oP = OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.CARGAR_PRODUCTOS, DatosOperacionesPedidos.DATO_PRODUCTO, productosTMP);
        oP.getDatosOperacionP().put(DatosOperacionesPedidos.DATO_BASE, negocioActual);
        destino.procesarEvento(oP);
    }
    
    /**
     * Shows a business just received or taken from the stack. A leaf (no sub-businesses) opens its
     * product list, and a business with children opens the business list. Both paths set the
     * header and update negocioActual first.
     */
    private void cargarDatosNegocio(final Negocios negocio) {
        Log.d(TAG, "cargarDatosNegocio: negocio:: "+negocio.getNombre()+" "+negocio.getSubNegocios()+ 
                (negocioActual != null ? "\nnegocioActual: "+negocioActual.getNombre()+" subNegoActual: "+negocioActual.getSubNegocios(): "NEGOACTUAL ES NULO"));
        cargarCabecera(negocio);
        if(!ListasUtil.tieneContenido(negocio.getSubNegocios())) {
            // When the current business has children, the loaded data is copied onto the matching
            // child so the parent's list keeps the same object. The loaded business must compare
            // equal to one of the children, or indexOf returns -1 and get throws. A first load
            // that is already a leaf has no current business yet.
            if(negocioActual != null && ListasUtil.tieneContenido(negocioActual.getSubNegocios())) {
                negocioActual = (Negocios) negocioActual.getSubNegocios().get(negocioActual.getSubNegocios().indexOf(negocio));
                negocioActual.setLproductos(negocio.getProductos());
                negocioActual.setLogoCabecera(negocio.getLogoCabecera());
                // Clearing the child's list of sub-businesses keeps it a leaf, so reloading it
                // later opens products again.
                negocioActual.setSubNegocios(null);
                negocioActual.setParametrosExtra(negocio.getParametrosExtra());
            }else
                negocioActual = negocio;
            irAFrameProductos();
        }else {
            // A business with children becomes current itself and is what NegociosFragmento
            // receives.
            negocioActual = negocio;
            irAListadoNegocios();
        }
    }
    
    /**
     * Opens the product list for negocioActual. It feeds the fragment directly if that fragment is
     * current, or else navigates and polls as in cargarListadoPedido.
     */
    private void irAFrameProductos() {
        if(fragmentoActual instanceof ListaProdsFragment) {
            cargarProductoEnFragemnto();
        }else {
            navController.navigate(R.id.navigation_productos);
            tareaDiferida = new Runnable() {
                @Override
                public void run() {
                    final ListaProdsFragment listaProdsFragment = ListaProdsFragment.getEste();
                    if(listaProdsFragment == null)
                        SiasrmServicio.HANDLER.postDelayed(tareaDiferida, 200);
                    else
                        cargarProductoEnFragemnto();
                }
            };
            SiasrmServicio.HANDLER.postDelayed(tareaDiferida, 200);
        }
    }
    
    /**
     * Reads the fragment again through getEste(), makes it current, links it to this activity and
     * sends the current business's products. Callers reach it only when the current fragment is a
     * ListaProdsFragment or after polling saw getEste() non-null.
     */
    private void cargarProductoEnFragemnto() {
        final ListaProdsFragment este = ListaProdsFragment.getEste();
        fragmentoActual = este;
        este.setActividad(PedidosMain.this);
        este.procesarEvento(OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.CARGAR_PRODUCTOS, DatosOperacionesPedidos.DATO_BASE, negocioActual.getProductos()));
    }
    
    /**
     * Sends the current business to NegociosFragmento as CARGAR_NEGOCIO. When another fragment is
     * current, it navigates home and polls first.
     */
    private void irAListadoNegocios() {
        if(fragmentoActual instanceof NegociosFragmento) {
            fragmentoActual.procesarEvento(OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.CARGAR_NEGOCIO, DatosOperacionesPedidos.DATO_BASE, negocioActual));
        }else {
            navController.navigate(R.id.navigation_inicio);
            tareaDiferida = new Runnable() {
                @Override
                public void run() {
                    final NegociosFragmento negociosFragmento = NegociosFragmento.getEste();
                    if(negociosFragmento == null)
                        SiasrmServicio.HANDLER.postDelayed(tareaDiferida, 200);
                    else {
                        fragmentoActual = negociosFragmento;
                        negociosFragmento.setActividad(PedidosMain.this);
                        negociosFragmento.procesarEvento(OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.CARGAR_NEGOCIO, DatosOperacionesPedidos.DATO_BASE, negocioActual));
                    }
                }
            };
            SiasrmServicio.HANDLER.postDelayed(tareaDiferida, 200);
        }
    }
    
    /**
     * The action bar background is the business's header logo, turned from bytes into a drawable.
     * The title is hidden in onCreate, so only the logo shows.
     */
    private void cargarCabecera(final Negocios negocio) {
        final Drawable labelDrawable = Imagenes.getImagenSVG_OtroDrawableDeByte(negocio.getLogoCabecera(), getResources());
        barraCabecera.setBackgroundDrawable(labelDrawable);
    }
    
    /**
     * La apliación recibe una notificación de algún fragmento porque ha cambiado el dato en fragmento.
     * @param quien el fragmento que notifica al cliente.
     * @param dato el dato cambiado en el fragmento.
     */
    @Override
    public void eventoEnFragmento(final Fragment quien, final Object dato) {
        // Every fragment event must be a pedidos operation; another type throws ClassCastException
        // to the caller.
        final OperacionesPedidosWHAP whap = (OperacionesPedidosWHAP)dato;
        switch (whap.getOperacionP()) {
            case PRODUCTO_SELECCIONADO:
                // A tapped product opens the product detail screen.
                iraAPedirProducto((DatosProductoVista) whap.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_BASE));
                break;
            case PRODUCTO_A_CARRITO_Y_PEDIR:
            case PRODUCTO_A_CARRITO:
                // Both add the product to the cart. irAFrameTelolleBO(op) then either goes back or
                // opens the cart, depending on which of the two it is.
                irAFrameTelolleBO(whap);
                break;
            case CANCELAR_PEDIDO:
            case RETIRAR_PRODUCTO_DE_CARRITO:
                // Cancelling from a fragment is handled the same as removing one product from the
                // cart.
                retirarProductoDeCarrito((Producto) whap.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_BASE));
                break;
            case NEGOCIO_SELECCIONADO_A:
            case BUSCAR_SUB_NEGOCIOS:
                // The current business is pushed before moving down, so back can return to it. If
                // no business is current yet, null is pushed, and popping it later in
                // cargarNegocioAnterior finishes the activity as an empty stack does.
                pilaNegocios.addLast(negocioActual);
                final Negocios n = (Negocios)whap.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_BASE);
                // Only the id, address, category and state are sent in the request.
                final Negocios neg = new Negocios();
                neg.setIdNegocio(n.getIdNegocio());
                neg.setDireccion(n.getDireccion());
                neg.setIdCategoria(n.getIdCategoria());
                neg.setEstado(n.getEstado());
                enviarVerificandoConexion(OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.RECUPERAR_DATOS_NEGOCIO, DatosOperacionesPedidos.DATO_BASE, neg));
                break;
            case CONSULTAR_ESTADO_PEDIDO:
                Log.d(TAG, "eventoEnFragmento: guardarPedidio: "+datosCliente);
                // Status is requested with the customer data stored from IR_A_PEDIDOS_A; it is
                // null if that event never came.
                enviarVerificandoConexion(OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.CONSULTAR_ESTADO_PEDIDO, DatosOperacionesPedidos.DATO_BASE, datosCliente));
                break;
            case GUARDAR_PEDIDO:
                Log.d(TAG, "eventoEnFragmento: guardarPedidio: "+datosCliente);
                // The whole cart map is sent with the stored customer data. Billing data is copied
                // only when non-null, while the pickup entry is copied whenever its key exists,
                // even with a null value.
                final OperacionesPedidosWHAP opGuardarPedido = OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.GUARDAR_PEDIDO, DatosOperacionesPedidos.DATO_BASE, lpedidos);
                opGuardarPedido.getDatosOperacionP().put(DatosOperacionesPedidos.DATO_UBICACION_CLIENTE, datosCliente);
                if(whap.getDatosOperacionP().get(DatosOperacionesPedidos.DATOS_FACTURACION) != null)
                    opGuardarPedido.getDatosOperacionP().put(DatosOperacionesPedidos.DATOS_FACTURACION, whap.getDatosOperacionP().get(DatosOperacionesPedidos.DATOS_FACTURACION));
                if(whap.getDatosOperacionP().containsKey(DatosOperacionesPedidos.EL_CLIENTE_SE_RECOGE))
                    opGuardarPedido.getDatosOperacionP().put(DatosOperacionesPedidos.EL_CLIENTE_SE_RECOGE, whap.getDatosOperacionP().get(DatosOperacionesPedidos.EL_CLIENTE_SE_RECOGE));
                enviarVerificandoConexion(opGuardarPedido);
                break;
            case CONFIRMA_PEDIDO_RECIBIDO_MANUAL:
            case LISTA_PEDIDOS_FACT:
                // The request is forwarded unchanged. Two seconds later the cart is cleared and
                // the activity finishes, whether or not a reply has come.
                enviarVerificandoConexion(whap);
                SiasrmServicio.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        terminarYCerrar();
                    }
                }, 2000);
                break;
            case MENSAJE_DE_NEGOCIO:
            case MOSTRAR_PROMOCION:
                // && binds before ||. An automatic event shows the promotion only if none has
                // shown since the last business load, while a user request always shows it. The
                // image is the current business's IMAGEN_PROMO parameter.
                if(whap.getDatosOperacionP().containsKey(DatosOperacionesPedidos.EVENTO_AUTOMATICO) && !yaSeMostroAnuncioPromo ||
                        whap.getDatosOperacionP().containsKey(DatosOperacionesPedidos.EVENTO_POR_USUARIO)) {
                    mostrarMensajeImagen((byte[])negocioActual.getValorParametroExtra(ParametrosExtraEnum.IMAGEN_PROMO), this);
                    yaSeMostroAnuncioPromo = true;
                }
                break;
            case NO_ESPECIFICADO:
                // Clearing the fragment makes retroceder take its last branch, which goes up one
                // business level.
                fragmentoActual = null;
                retroceder();
                break;
            default:
                break;
        }
    }
    
    /**
     * Runs two seconds after CONFIRMA_PEDIDO_RECIBIDO_MANUAL or LISTA_PEDIDOS_FACT is sent: it
     * empties the cart, clears the placed-order flag and closes the screen.
     */
    private void terminarYCerrar() {
        lpedidos.clear();
        tienePedidoRealizado = false;
        finish();
    }
    
    /**
     * Forwards the operation to the service through informarAServicio; most outgoing pedidos
     * requests in this activity pass through here.
     */
    private void enviarVerificandoConexion(final OperacionesPedidosWHAP whap) {
        informarAServicio(whap);
    }
    
    /**
     * The lookup key carries only the product's business id, so the entry is found only when
     * Negocios equality and hash depend on that id. productos.remove likewise relies on Producto
     * equality.
     */
    private void retirarProductoDeCarrito(final Producto p) {
        final Negocios n = new Negocios();
        n.setIdNegocio(p.getIdNegocio());
        final List<Producto> productos = lpedidos.get(n);
        productos.remove(p);
        // Removing the last product of a business drops that business. When the whole cart is then
        // empty, the screen goes back; otherwise the cart list is shown again.
        if(productos.isEmpty())
            lpedidos.remove(n);
        if(lpedidos.isEmpty()) {
            limpiarCarrito();
            retroceder();
        }else
            cargarEstadoPedido(fragmentoActual, OperacionesParaPedidos.PRODUCTO_A_CARRITO);
    }
    
    /**
     * Opens the cart listing from the bottom bar, feeding it directly when it is already current.
     */
    private void irAFrameTelolleBO() {
        if(fragmentoActual instanceof ListadoPedidoFinalFragmento) {
            cargarEstadoPedido(fragmentoActual, OperacionesParaPedidos.PRODUCTO_A_CARRITO_Y_PEDIR);
        }else {
            navController.navigate(R.id.navigation_listado_productos_f);
            tareaDiferida = new Runnable() {
                @Override
                public void run() {
                    final ListadoPedidoFinalFragmento listadoPedidoFinalFragmento = ListadoPedidoFinalFragmento.getEste();
                    if(listadoPedidoFinalFragmento == null)
                        SiasrmServicio.HANDLER.postDelayed(tareaDiferida, 200);
                    else {
                        fragmentoActual = listadoPedidoFinalFragmento;
                        listadoPedidoFinalFragmento.setActividad(PedidosMain.this);
                        cargarEstadoPedido(fragmentoActual, OperacionesParaPedidos.PRODUCTO_A_CARRITO_Y_PEDIR);
                    }
                }
            };
            SiasrmServicio.HANDLER.postDelayed(tareaDiferida, 200);
        }
    }
    
    /**
     * Adds the product under DATO_PRODUCTO to the current business's list in the cart and shows
     * the cart button.
     */
    private void irAFrameTelolleBO(final OperacionesPedidosWHAP op) {
        final Producto producto = (Producto)op.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_PRODUCTO);
        final List<Producto> pedido = Operaciones.iNull(lpedidos.get(negocioActual), new ArrayList());
        // The order number is the product's position in that business's list, counting from 1:
        // with two products already there, the new one gets 3. It is stored as a byte, so it holds
        // positions up to 127.
        producto.setOrdenPedido((byte)(pedido != null ? pedido.size()+1 : 1));
        pedido.add(producto);
        // Putting the list back stores it when the business had no entry yet.
        lpedidos.put(negocioActual, pedido);
        menuBotones.getItem(2).setVisible(true);
        // A plain add confirms with a toast and goes back. Add-and-order opens the cart listing
        // instead, and always navigates even if the listing is already shown.
        if(op.getOperacionP() == OperacionesParaPedidos.PRODUCTO_A_CARRITO) {
            mostrarLogoCarritoCargado();
            mostrarMensajeToast("El Producto:" + producto.getNombre()+getResources().getString(R.string.producto_add_ok), Toast.LENGTH_SHORT);
            retroceder();
        }else {
            navController.navigate(R.id.navigation_listado_productos_f);
            tareaDiferida = new Runnable() {
                @Override
                public void run() {
                    final ListadoPedidoFinalFragmento listadoPedidoFinalFragmento = ListadoPedidoFinalFragmento.getEste();
                    if(listadoPedidoFinalFragmento == null)
                        SiasrmServicio.HANDLER.postDelayed(tareaDiferida, 200);
                    else {
                        fragmentoActual = listadoPedidoFinalFragmento;
                        listadoPedidoFinalFragmento.setActividad(PedidosMain.this);
                        cargarEstadoPedido(fragmentoActual, op.getOperacionP());
                    }
                }
            };
            SiasrmServicio.HANDLER.postDelayed(tareaDiferida, 200);
        }
    }
    
    private void mostrarLogoCarritoCargado() {
        menuBotones.getItem(2).setVisible(true);
    }
    
    
    /**
     * Opens the product detail for dpv. The fragment receives the current business as DATO_BASE
     * and the product under DATO_PRODUCTO, either directly when it is current or after navigating
     * and polling.
     */
    private void iraAPedirProducto(final DatosProductoVista dpv) {
        if(fragmentoActual instanceof PedirProductoFragmento) {
            final OperacionesPedidosWHAP operacionPedidosWHAP = OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.PRODUCTO_SELECCIONADO, DatosOperacionesPedidos.DATO_BASE, negocioActual);
            operacionPedidosWHAP.getDatosOperacionP().put(DatosOperacionesPedidos.DATO_PRODUCTO, dpv);
            fragmentoActual.procesarEvento(operacionPedidosWHAP);
        }else {
            navController.navigate(R.id.navigation_pedir_producto);
            tareaDiferida = new Runnable() {
                @Override
                public void run() {
                    final PedirProductoFragmento productoFragmentoEste = PedirProductoFragmento.getEste();
                    if(productoFragmentoEste == null)
                        SiasrmServicio.HANDLER.postDelayed(tareaDiferida, 200);
                    else {
                        fragmentoActual = productoFragmentoEste;
                        productoFragmentoEste.setActividad(PedidosMain.this);
                        final OperacionesPedidosWHAP operacionPedidosWHAP = OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.PRODUCTO_SELECCIONADO, DatosOperacionesPedidos.DATO_BASE, negocioActual);
                        operacionPedidosWHAP.getDatosOperacionP().put(DatosOperacionesPedidos.DATO_PRODUCTO, dpv);
                        productoFragmentoEste.procesarEvento(operacionPedidosWHAP);
                    }
                }
            };
            SiasrmServicio.HANDLER.postDelayed(tareaDiferida, 200);
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // The service is stopped only when no order is placed and the cart is empty, so an order
        // in progress keeps it running after the screen is hidden.
        if(!tienePedidoRealizado && lpedidos.isEmpty())
            stopService(new Intent(this, SiasrmServicio.class));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Without a started service the screen closes. Otherwise it rebinds, links
        // NegociosFragmento back to this activity (getEste() must be non-null here), and shows the
        // cart button only when the cart holds something.
        if(SiasrmServicio.servicioIniciado()) {
            Log.d(TAG, "onResume: PEDIDOS MAIN::");
            bindService(new Intent(this, SiasrmServicio.class), mConnection, Context.BIND_AUTO_CREATE);
            NegociosFragmento.getEste().setActividad(this);
            menuBotones.getItem(2).setVisible(!lpedidos.isEmpty());
        }else
            finish();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: PEDIDOS MAIN");
        // Tells the service the screen is no longer active, then unbinds once; the bound flag
        // prevents a second unbind, which the platform rejects with an exception.
        informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_INTERFAZ_DESACTIVO, "DATO_UNICO", "DATO_UNICO"));
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
    }
    
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        Log.d(TAG, "onNavigationItemSelected: MENU SELECCIONADO: "+item+" id: "+item.getItemId());
        // Back follows retroceder, and the cart button opens the cart listing. Any other item acts
        // as home, returning to the first business on the stack.
        if(item.getItemId() == R.id.navigation_atras) {
            retroceder();
        }else if(item.getItemId() == R.id.navigation_enLista) {
            irAFrameTelolleBO();
        }else if(!lpedidos.isEmpty()) {
            // Going home with products in the cart empties it, so the user is asked first;
            // answering No leaves everything as it is.
            final ComandoDialogAndroid comando = new ComandoDialogAndroid() {
                @Override
                public void ejecutar(DialogInterface diag, int opt) {
                    if (opt == DialogInterface.BUTTON_POSITIVE) {
                        limpiarCarrito();
                        // With nothing stacked, the current business is already the first one.
                        final Negocios negocio = Operaciones.iNull(pilaNegocios.peekFirst(), negocioActual);
                        pilaNegocios.clear();
                        cargarDatosNegocio(negocio);
                    }
                }
            };
            new DialogoConfirmacionNice("Confirmacion",
                    "Los productos de su carrito de compras se eliminaran. Desea Eliminarlos?",
                    getResources().getDrawable(R.drawable.ic_icono_pregunta),
                    "Si", "No",this,comando);
        }else if(!pilaNegocios.isEmpty()){
            // getFirst is the oldest entry, the top of the business tree walked so far, and the
            // stack is then emptied. With an empty cart and an empty stack, home does nothing.
            final Negocios neg = pilaNegocios.getFirst();
            pilaNegocios.clear();
            cargarDatosNegocio(neg);
        }
        // Returning true lets the tapped item show as selected.
        return true;
    }
    
    /**
     * Goes one step back, chosen by the current fragment. From the cart or the product detail it
     * reloads the current business; from a product list, or any other screen, it climbs one
     * business level. Climbing with items in the cart asks first and empties the cart on Si,
     * except from the product list of a sub-business, where the cart is kept.
     */
    private void retroceder() {
        if(fragmentoActual instanceof ListadoPedidoFinalFragmento || fragmentoActual instanceof PedirProductoFragmento) {
            cargarDatosNegocio(negocioActual);
        }else if(fragmentoActual instanceof ListaProdsFragment) {
            if(!lpedidos.isEmpty()) {
                // A business with no parent id is top level, so climbing from its product list
                // drops the cart after confirmation.
                if(negocioActual.getIdNegocioPadre() == null) {
                    final ComandoDialogAndroid comando = new ComandoDialogAndroid() {
                        @Override
                        public void ejecutar(DialogInterface diag, int opt) {
                            if (opt == DialogInterface.BUTTON_POSITIVE) {
                                limpiarCarrito();
                                cargarNegocioAnterior();
                            }
                        }
                    };
                    new DialogoConfirmacionNice("Confirmacion",
                            "Los productos de su carrito de compras se eliminaran. Desea Eliminarlos?",
                            getResources().getDrawable(R.drawable.ic_icono_pregunta),
                            "Si", "No", this, comando);
                }else
                    cargarNegocioAnterior();
            }else {
                final Negocios neg = pilaNegocios.pollLast();
                // As in cargarNegocioAnterior, an empty stack leaves no level to go back to.
                if(neg == null)
                    finish();
                else {
                    Log.d(TAG, "onNavigationItemSelected: Atras negocio: "+neg+" subNego: "+neg.getSubNegocios()+" prods: "+neg.getProductos());
                    cargarDatosNegocio(neg);
                }
            }
        }else {
            // Here the cart is always confirmed away before climbing, whatever the business level.
            if(!lpedidos.isEmpty()) {
                final ComandoDialogAndroid comando = new ComandoDialogAndroid() {
                    @Override
                    public void ejecutar(DialogInterface diag, int opt) {
                        if (DialogInterface.BUTTON_POSITIVE == opt) {
                            limpiarCarrito();
                            cargarNegocioAnterior();
                        }
                    }
                };
                new DialogoConfirmacionNice("Confirmacion",
                        "Los productos de su carrito de compras se eliminaran. Desea Eliminarlos?",
                        getResources().getDrawable(R.drawable.ic_icono_pregunta),
                        "Si", "No",this,comando);
            }else {
                cargarNegocioAnterior();
            }
        }
    }

    /**
     * Loads the business one level up. An empty stack means there is no level left, so the
     * activity finishes.
     */
    private void cargarNegocioAnterior() {
        final Negocios nego = pilaNegocios.pollLast();
        if(nego == null)
            finish();
        else
            cargarDatosNegocio(nego);
    }
    
    /**
     * Empties the cart and hides the cart button, item 2 of the bottom menu.
     */
    private void limpiarCarrito() {
        lpedidos.clear();
        menuBotones.getItem(2).setVisible(false);
    }
    
    @Override
    public void onBackPressed() {
        // Back is handled here alone, not by the navigation's own back as well. The fragment is
        // cleared before retroceder, so the else branch runs and pops the business stack. With a
        // placed order the activity simply closes.
        try {
            if(!tienePedidoRealizado) {
                fragmentoActual = null;
                retroceder();
            }else
                finish();
        }catch (NullPointerException npe) {
            // A NullPointerException along the back chain, for example with no current business,
            // is logged and the press is otherwise ignored.
            Log.e(TAG, "onBackPressed: seguro esta nulo el negocio actual:: "+negocioActual+" o el fragmento: "+fragmentoActual);
            npe.printStackTrace();
        }
    }
    
    /**
     * Averigua si hay un pedido realizado o productos en el carrito.
     * @return true si ya hay pedido realizado o el carrito tiene productos, de lo contrario false.
     */
    public static boolean isTienePedidoRealizado() {
        // lpedidos is null until the first instance's onCreate, which this static check allows
        // for.
        return tienePedidoRealizado || (lpedidos != null && !lpedidos.isEmpty());
    }
    
    @Override
    protected boolean estaConectado() {
        // Connection state is the service's static CONECTADO flag.
        return SiasrmServicio.CONECTADO;
    }
    
}
