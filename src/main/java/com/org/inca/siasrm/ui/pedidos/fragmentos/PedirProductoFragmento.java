/*
 * Shows one product for ordering and sends it, with the chosen options and quantity, to the
 * hosting mediator. procesarEvento drives it: a PRODUCTO_SELECCIONADO event makes cargarProducto
 * fill the view and build a radio group or a set of check boxes for each option group, and a
 * CAMBIO_CANTIDAD_PED event recomputes the totals. Clicks on options update the maps radiosPrecios
 * and checksPrecios, which cambiarRecalcularMontos reads to price the order. The two add buttons
 * validate the selections against those same widgets and pass a copy of the product to the
 * mediator through eventoEnFragmento. onCreateView must run before cargarProducto or a quantity
 * event, since both read the inflated view and the maps it creates.
 */
package com.org.inca.siasrm.ui.pedidos.fragmentos;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.org.inca.carrerawhap.vo.DatosOperacionesPedidos;
import com.org.inca.carrerawhap.vo.OperacionesParaPedidos;
import com.org.inca.carrerawhap.vo.OperacionesPedidosWHAP;
import com.org.inca.carrerawhap.vo.pedidos.EstadosPedido;
import com.org.inca.carrerawhap.vo.pedidos.GrupoOpcionesProductos;
import com.org.inca.carrerawhap.vo.pedidos.Negocios;
import com.org.inca.carrerawhap.vo.pedidos.OpcionesProducto;
import com.org.inca.carrerawhap.vo.pedidos.OpcionesProductoVista;
import com.org.inca.carrerawhap.vo.pedidos.ParametrosExtraEnum;
import com.org.inca.carrerawhap.vo.pedidos.Producto;
import com.org.inca.lib.android.Imagenes;
import com.org.inca.lib.android.NumerosUtil;
import com.org.inca.lib.android.ui.dialogos.DialogoInfoNice;
import com.org.inca.lib.android.ui.fragmentos.CompDMeediador;
import com.org.inca.lib.android.ui.fragmentos.FragmentosOperaciones;
import com.org.inca.siasrm.SiasrmServicio;
import com.org.inca.siasrm.seyco.R;
import com.org.inca.siasrm.ui.pedidos.fragmentos.componentes.CantidadMasMenos;
import com.org.inca.siasrm.ui.pedidos.fragmentos.componentes.ComponenteCheck;
import com.org.inca.siasrm.ui.pedidos.fragmentos.componentes.ComponenteRadioButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements FragmentosOperaciones so the mediator can hand itself over through setActividad and
 * push events into procesarEvento.
 */
public class PedirProductoFragmento extends Fragment implements FragmentosOperaciones {

    private static final String TAG = "SIASRM-FRAG-PEDPRO";
    private Button btAgregarAcarr;
    private Button btAgregarYPedir;
    /**
     * Static, so every instance of this fragment reports to whichever mediator was set last.
     */
    private static CompDMeediador actividad;
    /**
     * Set in onCreateView, so getEste returns the most recently created instance, or null before
     * any view exists.
     */
    private static PedirProductoFragmento este;
    private Producto producto;
    private View.OnClickListener chkCliList;
    /**
     * For each check-box group, the boxes currently ticked, in the order they were ticked; the
     * click listener uses that order to drop the oldest box once the group's limit is reached.
     */
    private Map<GrupoOpcionesProductos, List<CheckBox>> grupoChecks;
    /**
     * For each radio group, the button taken as its choice; cargarRadiosBotonOpciones fills it and
     * radio clicks replace the entry.
     */
    private Map<GrupoOpcionesProductos, RadioButton> radiosPrecios;
    /**
     * Holds only check groups that have been clicked at least once, each mapped to the same list
     * object that grupoChecks holds, so later ticks and unticks show up here without another put.
     */
    private Map<GrupoOpcionesProductos, List<CheckBox>> checksPrecios;
    /**
     * Every RadioGroup built, tagged with its group title so getRadioBGDeOpcion can find it again
     * during validation.
     */
    private List<RadioGroup> lradiosg;
    private Context context;
    private CantidadMasMenos cantidadVista;
    private TextView totalAPagar;
    /**
     * Last computed order total including the business fee; agregarACarrito subtracts the fee
     * again to store the product-only price.
     */
    private Double totalMontoAPagar;
    private Negocios negocio;
    private View estaVista;
    private TextView totalProdPedSoloPAP;
    private LayoutInflater esteInflater;
    private ViewGroup contenedor;
    private LinearLayout lyPedirProductoCardConte;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        estaVista = inflater.inflate(R.layout.fragmento_pedir_producto,container,false);
        esteInflater = inflater;
        this.contenedor = container;
        cantidadVista = (CantidadMasMenos) estaVista.findViewById(R.id.adiPedidoCanMasMenID);
        // Registers this fragment as the quantity widget's mediator, so the widget can notify it
        // when the quantity changes.
        cantidadVista.setMediador(this);
        grupoChecks = new HashMap<>();
        radiosPrecios = new HashMap<>();
        checksPrecios = new HashMap<>();
        lradiosg = new ArrayList<>();
        // Publishes this instance through the static getEste accessor.
        este = this;

        context = inflater.getContext();

        btAgregarYPedir = (Button) estaVista.findViewById(R.id.btAgrePedir);
        btAgregarYPedir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(SiasrmServicio.EFECTO_CLICK);
                agregarACarrito(OperacionesParaPedidos.PRODUCTO_A_CARRITO_Y_PEDIR);
            }
        });

        btAgregarAcarr = (Button) estaVista.findViewById(R.id.btAgreACarr);
        btAgregarAcarr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(SiasrmServicio.EFECTO_CLICK);
                agregarACarrito(OperacionesParaPedidos.PRODUCTO_A_CARRITO);
            }
        });

        return estaVista;
    }

    /**
     * Works on producto.clone() rather than on producto, so the state, price, quantity and
     * selected options are written into the object that is sent, not into the one shown on screen.
     */
    private void agregarACarrito(OperacionesParaPedidos opp) {

        Producto productoAAgregar = null;
        try {
            productoAAgregar = (Producto)producto.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // A null result means the selections are valid; any other value is the message to show,
        // and nothing is sent in that case.
        String esvalido = validarSolicitud(productoAAgregar);
        Log.d(TAG,"agregarACarrito: validar solicitud::: "+esvalido);
        if(esvalido == null) {
            productoAAgregar.setEstadosPedido(EstadosPedido.NUEVO);

            // Stores the product-only amount: with a total of 22.5 and a fee of 2 the stored price
            // is 20.5.
            productoAAgregar.setPrecioTotalPedido(NumerosUtil.redondear(totalMontoAPagar - negocio.getTarifa(),2));

            productoAAgregar.setCantidadPedido(cantidadVista.getValor());

            // The operation passed in tells the mediator whether to only add to the cart or to add
            // and place the order.
            informarAServicio(
                    OperacionesPedidosWHAP.getOperacionPedidos(opp, DatosOperacionesPedidos.DATO_PRODUCTO,productoAAgregar)
            );
        }else{
            new DialogoInfoNice("Error", esvalido, this.getResources().getDrawable(R.drawable.ic_icono_error), "Entendido", context, null);
        }

    }

    /**
     * Walks every option group of the product to be sent, records the options the widgets
     * currently show as chosen, and returns the message for the first required check group with
     * nothing ticked.
     */
    private String validarSolicitud(Producto productoAAgregar) {
        List<OpcionesProductoVista> opcionesProductos = productoAAgregar.getOpcionesProductos();
        for (OpcionesProductoVista no : opcionesProductos) {
            GrupoOpcionesProductos gop = (GrupoOpcionesProductos) no;
            List<OpcionesProducto> opcionesSeleccionadas = new ArrayList<>();
            // A required group that allows one choice or fewer is read from its radio group, as
            // cargarProducto drew it; every other group is read from its check boxes.
            if(gop.getCantidadOpcionesElegibles() <= 1  && gop.isRequerido()){

                RadioGroup gopRadioBGrupo = getRadioBGDeOpcion(gop);
                int idRadioBseleccionado = gopRadioBGrupo.getCheckedRadioButtonId();
                OpcionesProducto opcionProd = recuperarOpcionDeGrupo(gop, idRadioBseleccionado);
                opcionesSeleccionadas.add(opcionProd);

            }else {
                // Only groups drawn as check boxes reach here, so grupoChecks has a list for each
                // of them, possibly an empty one.
                if(gop.isRequerido() && grupoChecks.get(gop).isEmpty()){
                    return "Se debe elegir al menos 1 opcion del tipo: "+gop.getTituloOpcion();
                }else if(gop.isRequerido() || !grupoChecks.get(gop).isEmpty()) {
                    for (CheckBox chb : grupoChecks.get(gop)) {
                        if (chb.isChecked()) {
                            int idCheckSeleccionado = chb.getId();
                            OpcionesProducto opcionProd = recuperarOpcionDeGrupo(gop, idCheckSeleccionado);
                            opcionesSeleccionadas.add(opcionProd);
                        }
                    }
                }
            }
            // Each group gets a fresh list, which stays empty for an optional check group with
            // nothing ticked.
            gop.setOpcionesSeleccionadas(opcionesSeleccionadas);
        }
        return null;
    }

    /**
     * Linear search by id; the widget ids were set to option ids when the buttons and boxes were
     * built, which is what makes getId match. Returns null when no option has that id.
     */
    private OpcionesProducto recuperarOpcionDeGrupo(GrupoOpcionesProductos g, int idOpcion) {
        List<OpcionesProducto> opcionesProductos = g.getOpcionesDisponibles();
        for (OpcionesProducto op : opcionesProductos) {
            if(op.getIdOpcion() == idOpcion){
                return op;
            }
        }
        return null;
    }

    /**
     * Matches on the tag set in cargarRadiosBotonOpciones; if two groups share a title, the first
     * RadioGroup built wins. Returns null when none matches.
     */
    private RadioGroup getRadioBGDeOpcion(OpcionesProductoVista gop) {
        for (RadioGroup radioGroup : lradiosg) {
            if (radioGroup.getTag().equals(gop.getTituloOpcion())) {
                return radioGroup;
            }
        }
        return null;
    }

    @Override
    public void setActividad(CompDMeediador actividad) {
        // Writes the static field, so the new mediator applies to all instances.
        this.actividad = actividad;
    }

    private void informarAServicio(Object valor) {
        actividad.eventoEnFragmento(this,valor);
    }

    public static PedirProductoFragmento getEste(){
        return este;
    }

    /**
     * Only two operations are handled; any other operation is ignored.
     */
    @Override
    public void procesarEvento(Object valor) {
        OperacionesPedidosWHAP opwhap = (OperacionesPedidosWHAP) valor;
        switch (opwhap.getOperacionP()){
            case PRODUCTO_SELECCIONADO:
                cargarProducto((Negocios)opwhap.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_BASE),(Producto)opwhap.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_PRODUCTO));
                break;
            case CAMBIO_CANTIDAD_PED:
                // The new quantity arrives as an Integer under the DATO_BASE key.
                cambiarRecalcularMontos((Integer) opwhap.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_BASE));
                break;
        }
    }

    /**
     * Keeps the business and product for later pricing, fills every text and image in the card,
     * builds the option widgets, then computes the first totals.
     */
    private void cargarProducto(Negocios negociosBase, Producto producto) {
        this.negocio = negociosBase;
        this.producto = producto;

        ImageView iv = (ImageView) estaVista.findViewById(R.id.adiPedidoImagenProdID);
        iv.setImageDrawable(Imagenes.getImagenSVG_OtroDrawableDeByte(producto.getFoto(),getResources()));

        CantidadMasMenos cantidadPedidoSele = (CantidadMasMenos) estaVista.findViewById(R.id.adiPedidoCanMasMenID);
        // Quantity limits come from the product: the widget starts at the minimum and can go up to
        // the maximum.
        cantidadPedidoSele.setMaximo(producto.getCantidadMaxiam());
        cantidadPedidoSele.setValor(producto.getCantidadMinima());
        cantidadPedidoSele.setMinimo(producto.getCantidadMinima());
        getContext();
        TextView tvDetalleP = (TextView) estaVista.findViewById(R.id.adiPedDetaProdID);
        tvDetalleP.setText(producto.getDetalle());

        TextView tvNombre = (TextView) estaVista.findViewById(R.id.adiPedidoNombreProdID);
        tvNombre.setText(producto.getNombre());

        TextView tvPrecio = (TextView) estaVista.findViewById(R.id.adiPedidoPrecioID);
        tvPrecio.setText(producto.getPrecio());

        lyPedirProductoCardConte = (LinearLayout) estaVista.findViewById(R.id.lyPedirProductoCardConte);

        // Products whose extra parameters carry the promotion key get a different card background;
        // a null map is treated as not a promotion.
        if(producto.getParametrosExtra() != null && producto.getParametrosExtra().containsKey(ParametrosExtraEnum.ES_PRODUCTO_PROMOCION)){
            lyPedirProductoCardConte.setBackgroundResource(R.drawable.fondo_producto_promo);
        }

        int copc = producto.getOpcionesProductos().size();
        if(copc > 0) {
            List<OpcionesProductoVista> opcionesProductos = producto.getOpcionesProductos();
            LinearLayout vlopcionesH = (LinearLayout) estaVista.findViewById(R.id.layConteOpcionesID);
            // Groups that are required and allow at most one choice become radio groups; the rest
            // become check boxes, and the same test is used again in validarSolicitud to read them
            // back.
            for (int i = 0; i < copc; i++) {
                GrupoOpcionesProductos uopcion = (GrupoOpcionesProductos) opcionesProductos.get(i);
                View vlcops = esteInflater.inflate(R.layout.contenedor_checks_opciones, contenedor, false);
                TextView txvTituloOpciones = (TextView) vlcops.findViewById(R.id.txvTituloOpcioensID);
                txvTituloOpciones.setText(uopcion.getTituloOpcion());

                if(uopcion.getCantidadOpcionesElegibles() <= 1 && uopcion.isRequerido()){
                    cargarRadiosBotonOpciones(vlcops, uopcion.getOpcionesDisponibles(),uopcion,copc);
                }else {
                    cargarChecksOpciones(vlcops, uopcion.getOpcionesDisponibles(),uopcion,copc);
                }
                vlopcionesH.addView(vlcops);
            }

            // The help button gets its listener only when the product has options.
            Button btAyudaOpciones = (Button) estaVista.findViewById(R.id.btAyudaOpciones);
            btAyudaOpciones.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mostrarDialogoAyuda();
                }
            });

        }else{
            // With no options, the options container is taken out of its scroll view instead of
            // being filled.
            HorizontalScrollView hscVlopcionesH = (HorizontalScrollView) estaVista.findViewById(R.id.shvScrollOpc);
            LinearLayout vlopcionesH = (LinearLayout) estaVista.findViewById(R.id.lyVerticalOpcionesConte);
            hscVlopcionesH.removeView(vlopcionesH);
        }

        TextView monedaPAP1 = (TextView) estaVista.findViewById(R.id.monedaPAP1);
        monedaPAP1.setText(producto.getMoneda());

        TextView monedaPAP2 = (TextView) estaVista.findViewById(R.id.monedaPAP2);
        monedaPAP2.setText(producto.getMoneda());

        TextView monedaPAP3 = (TextView) estaVista.findViewById(R.id.monedaPAP3);
        monedaPAP3.setText(producto.getMoneda());

        TextView tarifaPAP = (TextView) estaVista.findViewById(R.id.tarifaPAP);
        tarifaPAP.setText(String.valueOf(negociosBase.getTarifa()));

        totalProdPedSoloPAP = (TextView) estaVista.findViewById(R.id.totalSoloPAP);

        totalAPagar = (TextView) estaVista.findViewById(R.id.totalProdAP);

        Log.d(TAG,"cargarProducto: NEGOCIO: "+negociosBase);
        Log.d(TAG,"cargarProducto: cantmini: "+producto.getCantidadMinima()+ " precioProd: "+producto.getPrecioProducto()+"  tarifa: "+negociosBase.getTarifa());

        // Starting totals are for the minimum quantity, with the radio options checked by default:
        // with minimum 1, price 8.25, fee 2 and no options the total is 10.25.
        cambiarRecalcularMontos(producto.getCantidadMinima());

    }

    /**
     * Opens a help dialog that takes the full screen width and the screen height less 30 pixels,
     * closed by its own button.
     */
    private void mostrarDialogoAyuda() {
        View vistaAyuda = LayoutInflater.from(context).inflate(R.layout.ayuda_elecc_opciones_prod, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(vistaAyuda);

        vistaAyuda.findViewById(R.id.btCerrarAyuda22).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int ancho = metrics.widthPixels;
        int alto = metrics.heightPixels;

        alertDialog.getWindow().setLayout(ancho, alto - 30);
        alertDialog.show();
    }

    /**
     * The base amount is quantity times unit price plus the fee, rounded to two places; the option
     * surcharges, each already multiplied by the quantity, are then added without rounding again.
     * Example: quantity 2, price 8.25, fee 2, a radio surcharge of 1.5 and a check surcharge of
     * 0.5 give 18.5 + 3 + 1 = 22.5, and the product-only line shows 20.5.
     */
    private void cambiarRecalcularMontos(int cantidadVista) {

        totalAPagar = (TextView) estaVista.findViewById(R.id.totalProdAP);
        totalMontoAPagar = NumerosUtil.redondear(cantidadVista * producto.getPrecioProducto() + negocio.getTarifa(),2);

        /**
         * Recalcular montos de los grupos (RBUTTONS)
         */

        Double totAp = totalMontoAPagar + recalcularMontosRadios(cantidadVista);

        /**
         * RECALCULAR Grupos de CHECKS
         */

        totalMontoAPagar = totAp + recalcularMontosChecks(cantidadVista);

        totalAPagar.setText(String.valueOf(totalMontoAPagar));

        totalProdPedSoloPAP.setText(String.valueOf(NumerosUtil.redondear(totalMontoAPagar-negocio.getTarifa(),2)));
    }

    private void cargarRadiosBotonOpciones(View vlcops, List<OpcionesProducto> opcionesDisponibles,OpcionesProductoVista transporte, int copc) {

        LinearLayout layChecks = (LinearLayout) vlcops.findViewById(R.id.lyConteChecksID);
        LinearLayout.LayoutParams llParams = null;
        // A single option group fills the full width; with several groups each one gets the fixed
        // width from dimen_opcs_prods.
        if(copc == 1){
            llParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

        }else {
            int dp140 = getResources().getDimensionPixelSize(R.dimen.dimen_opcs_prods);
            llParams = new LinearLayout.LayoutParams(
                    dp140,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
        }
        // The tag links this group to its option group by title, and adding it to lradiosg is what
        // lets validation find it.
        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setTag(transporte.getTituloOpcion());
        lradiosg.add(radioGroup);
        View.OnClickListener oc = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the overload that takes a button, which records this button as its group's
                // choice and recomputes the totals.
                recalcularMontosRadios((ComponenteRadioButton) v);
            }
        };
        for (OpcionesProducto opcp : opcionesDisponibles) {
            ComponenteRadioButton rbTemp = null;

            if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
                rbTemp = new ComponenteRadioButton(context, null, -1,transporte);
            }else{
                rbTemp = new ComponenteRadioButton(context,transporte);
                rbTemp.setTextSize(14);
                rbTemp.setTextColor(context.getResources().getColor(R.color.colorTextoOpciones));
            }
            rbTemp.setText(opcp.getDetalle());
            // The button id is the option id, which recuperarOpcionDeGrupo relies on to map the
            // checked button back to its option.
            rbTemp.setId(opcp.getIdOpcion());
            radioGroup.addView(rbTemp);
            // Each added button is checked, so within the RadioGroup the last option stays
            // selected, and it is the group's choice in radiosPrecios until another is clicked.
            rbTemp.setChecked(true);
            radiosPrecios.put((GrupoOpcionesProductos) transporte, rbTemp);

            rbTemp.setOnClickListener(oc);
        }
        layChecks.addView(radioGroup, llParams);

    }

    /**
     * Replaces the group's recorded choice with the clicked button, then reprices using the
     * quantity the widget shows now.
     */
    private void recalcularMontosRadios(ComponenteRadioButton rb) {
        GrupoOpcionesProductos go = (GrupoOpcionesProductos) rb.getObjetoAsociado();
        radiosPrecios.put(go,rb);
        cambiarRecalcularMontos(cantidadVista.getValor());
    }



    /**
     * Adds up the precioAdicional of the chosen option in every radio group and multiplies the sum
     * by the quantity: surcharges of 1.5 and 0.75 with quantity 3 give 6.75. The value under that
     * key must be a Double for the cast to succeed.
     */
    private Double recalcularMontosRadios(int cantidadVista) {
        double monto = 0f;
        Set<GrupoOpcionesProductos> keys = radiosPrecios.keySet();
        for (GrupoOpcionesProductos key : keys) {
            RadioButton rb = radiosPrecios.get(key);
            OpcionesProducto op = recuperarOpcionDeGrupo(key, rb.getId());
            if(op.getParametrosExtra().containsKey("precioAdicional")){
                monto+=(Double)op.getParametrosExtra().get("precioAdicional");
            }
        }
        return monto * cantidadVista;
    }

    /**
     * Same sum as the radio version, over every ticked box in the clicked check groups; groups
     * never clicked are absent from checksPrecios and add nothing.
     */
    private Double recalcularMontosChecks(int cantidadVista) {
        double monto = 0f;
        Set<GrupoOpcionesProductos> keys = checksPrecios.keySet();
        for (GrupoOpcionesProductos key : keys) {
            List<CheckBox> listaChecks = checksPrecios.get(key);
            for (CheckBox chb : listaChecks) {
                OpcionesProducto op = recuperarOpcionDeGrupo(key, chb.getId());
                if(op.getParametrosExtra().containsKey("precioAdicional")){
                    monto+=(Double)op.getParametrosExtra().get("precioAdicional");
                }
            }
        }
        return monto * cantidadVista;
    }

    private void cargarChecksOpciones(View vlcops, List<OpcionesProducto> opcionesDisponibles,GrupoOpcionesProductos uopcion, int copc) {

        // One listener per group build; it enforces the group's limit of eligible choices by
        // dropping the oldest tick. Example: with a limit of 2, ticking A, B and then C unticks A
        // and leaves B and C.
        chkCliList = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponenteCheck componenteCheck = (ComponenteCheck)v;
                GrupoOpcionesProductos go = (GrupoOpcionesProductos) componenteCheck.getObjetoAsociado();
                List<CheckBox> lsel = grupoChecks.get(go);
                int topc = go.getCantidadOpcionesElegibles();
                Log.d(TAG,"onClick: "+v+" seltam: "+lsel.size()+" lsel:: "+lsel);
                if(componenteCheck.isChecked()) {
                    Log.d(TAG,"onClick22: seleccionado "+topc);
                    if (lsel.size() == topc) {
                        // Unticking the removed box by code changes its state without passing
                        // through this click handler, so the list stays as updated here.
                        CheckBox cb = lsel.remove(0);
                        cb.setChecked(false);
                    }
                    lsel.add((CheckBox) v);
                }else{
                    lsel.remove(v);
                }
                // Passes the group's live list, so checksPrecios ends up sharing it with
                // grupoChecks.
                recalcularMontosChecks(go,lsel);
            }
        };

        List<CheckBox> listaChecks = new ArrayList<>();
        // Registered before any box exists, so validation and the click listener always find a
        // list for this group.
        grupoChecks.put(uopcion, listaChecks);

        LinearLayout layChecks = (LinearLayout) vlcops.findViewById(R.id.lyConteChecksID);

        LinearLayout.LayoutParams llParams = null;
        if(copc == 1){
            llParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

        }else {
            int dp140 = getResources().getDimensionPixelSize(R.dimen.dimen_opcs_prods);
            llParams = new LinearLayout.LayoutParams(
                    dp140,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
        }

        for (OpcionesProducto opcp : opcionesDisponibles) {
            ComponenteCheck chkTemp = null;
            if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
                chkTemp = new ComponenteCheck(context, null, R.style.CheckOpcionesProductos,uopcion);
            }else{
                chkTemp = new ComponenteCheck(context,uopcion);
                chkTemp.setTextSize(14);
                chkTemp.setTextColor(context.getResources().getColor(R.color.colorTextoOpciones));
            }
            chkTemp.setText(opcp.getDetalle());
            chkTemp.setOnClickListener(chkCliList);
            // The box id is the option id, so a ticked box maps straight back to its option in
            // validation and pricing.
            chkTemp.setId(opcp.getIdOpcion());
            layChecks.addView(chkTemp, llParams);
        }
    }

    /**
     * Records the group's ticked boxes and reprices with the current quantity.
     */
    private void recalcularMontosChecks(GrupoOpcionesProductos go, List<CheckBox> lsel) {
        checksPrecios.put(go,lsel);
        cambiarRecalcularMontos(cantidadVista.getValor());
    }

    /**
     * The lifecycle callbacks below only log and defer to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume:");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart:");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG,"onPause: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG,"onStop: ");
    }
}
