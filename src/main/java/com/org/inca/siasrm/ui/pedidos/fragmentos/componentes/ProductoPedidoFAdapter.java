/*
 * Fills the rows of an order's product list in one of two modes, chosen by whether a mediador was
 * given. Without one the rows are display-only: the remove icon and serving-ticket text are hidden
 * and a status icon then replaces the product image in imaEstado. With one, a row whose status
 * maps to an icon shows the status header and hides the edit/delete area. Any other status shows
 * that area, where the remove icon sends a cancel event with the row's product to the mediador.
 * Both modes show name, image, rounded total price, currency, quantity and an optional detail
 * footer.
 */
package com.org.inca.siasrm.ui.pedidos.fragmentos.componentes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.org.inca.carrerawhap.vo.DatosOperacionesPedidos;
import com.org.inca.carrerawhap.vo.OperacionesParaPedidos;
import com.org.inca.carrerawhap.vo.OperacionesPedidosWHAP;
import com.org.inca.carrerawhap.vo.pedidos.ParametrosExtraEnum;
import com.org.inca.carrerawhap.vo.pedidos.Producto;
import com.org.inca.lib.android.Imagenes;
import com.org.inca.lib.android.NumerosUtil;
import com.org.inca.lib.android.StringUtil;
import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.siasrm.seyco.R;

import java.util.List;

/**
 * Clase para la vista en el fragmento final de los productos ordenados.<br>
 * Esto para el pedido en general y no por productos.
 */
public class ProductoPedidoFAdapter extends RecyclerView.Adapter<ProductoPedidoFHolder> {

    /**
     * Kept as passed; rows read it by position.
     */
    List<Producto> lproductos;
    private final Context context;
    /**
     * Null selects the display-only branch of onBindViewHolder; it is fixed at construction.
     */
    private final ProcesadorEventos mediador;

    public ProductoPedidoFAdapter(Context context, List<Producto> lproductos, ProcesadorEventos mediador) {
        this.lproductos=lproductos;
        this.context=context;
        this.mediador = mediador;
    }

    @Override
    public ProductoPedidoFHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated without a parent, like the product cards, so the root's XML layout parameters
        // are not applied.
        View ruta= LayoutInflater.from(parent.getContext()).inflate(R.layout.producto_ya_pedido,null);

        return new ProductoPedidoFHolder(ruta);
    }

    /**
     * Datos para fragment para el producto ordenado
     * @param holder vista del pedido
     * @param position posicion en la coleccion de los pedidos hechos.
     */
    @Override
    public void onBindViewHolder(ProductoPedidoFHolder holder, int position) {

        Producto p = lproductos.get(position);
        Drawable imagen;
        if(mediador==null){ //sin mediador: solo informacion del pedido

            holder.textoProducto.setText(p.getNombre());

            holder.imaQuitarProd.setVisibility(View.INVISIBLE);

            // The product image is set here and also on imaEstado below, where the status switch
            // overwrites it.
            imagen = Imagenes.getImagenSVG_OtroDrawableDeByte(p.getFoto(),context.getResources());//ImageView por defecto
            holder.imagenProducto.setImageDrawable(imagen);

            holder.textoPrecio.setText(String.valueOf(NumerosUtil.redondear(p.getPrecioTotalPedido(),2)));

            holder.textoMoneda.setText(p.getMoneda());

            // The int is turned into a String because TextView.setText(int) would treat it as a
            // string resource id.
            holder.textoCantidad.setText(p.getCantidadPedido()+"");

            holder.textoSirviendo.setVisibility(View.INVISIBLE);

            // In both modes the time field is filled from getCantidad().
            holder.textoHora.setText(p.getCantidad());

            holder.imaEstado.setImageDrawable(imagen);

            // Shown first so that a reused row whose footer was hidden shows it again; hidden when
            // the detail has no content.
            holder.conteDetallePediF.setVisibility(View.VISIBLE);
            if(StringUtil.tieneContenido(p.getDetalle()))
                holder.textDetaPed.setText(p.getDetalle());
            else
                holder.conteDetallePediF.setVisibility(View.INVISIBLE);

            Drawable drawable;
            // This switch has a default, so every status gets an icon here; EN_REVISION and
            // unlisted statuses use the accepted icon, while the editable branch gives EN_REVISION
            // its own icon.
            switch (p.getEstadosPedido()){
                case RECHAZADO:
                    drawable=context.getResources().getDrawable(R.drawable.rechazado);
                    break;
                case APROBADO:
                case EN_REVISION:
                    drawable=context.getResources().getDrawable(R.drawable.aceptado);
                    break;
                case ESPERA_MOVIL:
                    drawable=context.getResources().getDrawable(R.drawable.esperando_movil);
                    break;
                case DESPACHADO_APP:
                case DESPACHADO_MANUAL:
                    drawable=context.getResources().getDrawable(R.drawable.despachado);
                    break;
                default:
                    drawable=context.getResources().getDrawable(R.drawable.aceptado);
                    break;
            }

            if( drawable != null )
                holder.imaEstado.setImageDrawable(drawable);

        }
        else{//si el mediador existe se permite cancelar el pedido

            holder.textoProducto.setText(p.getNombre());

            holder.textoFicha.setText(String.valueOf(p.getFicha()));

            imagen = Imagenes.getImagenSVG_OtroDrawableDeByte(p.getFoto(),context.getResources());//ImageView por defecto
            holder.imagenProducto.setImageDrawable(imagen);

            holder.textoPrecio.setText(String.valueOf(NumerosUtil.redondear(p.getPrecioTotalPedido(),2)));

            holder.textoMoneda.setText(p.getMoneda());

            holder.textoCantidad.setText(p.getCantidadPedido()+"");

            // Example: a getFichaActual() of 12 shows "Atendiendo Ficha Nro: 12"; this text is set
            // whatever the status.
            holder.textoSirviendo.setText("Atendiendo Ficha Nro: " + p.getFichaActual());

            // Starts null and the switch has no default, so a status other than the six listed
            // leaves it null and takes the cancel path below.
            Drawable drawable=null;
            switch (p.getEstadosPedido()){
                case RECHAZADO:
                    drawable=context.getResources().getDrawable(R.drawable.rechazado);
                    break;
                case APROBADO:
                    drawable=context.getResources().getDrawable(R.drawable.aceptado);
                    break;
                case EN_REVISION:
                    drawable=context.getResources().getDrawable(R.drawable.en_revision);
                    break;
                case ESPERA_MOVIL:
                    drawable=context.getResources().getDrawable(R.drawable.esperando_movil);
                    break;
                case DESPACHADO_APP:
                case DESPACHADO_MANUAL:
                    drawable=context.getResources().getDrawable(R.drawable.despachado);
                    break;
            }

            // With a known status, the edit/delete area is hidden and the time is shown. Without
            // one, the status header is hidden and cancelling is allowed. A recycled row may come
            // with either hidden, so the other is shown again.
            if( drawable != null ){

                holder.imaEstado.setImageDrawable(drawable);
                holder.conteCabeceraEstado.setVisibility(View.VISIBLE);
                holder.conteEdiEliIma.setVisibility(View.INVISIBLE);
                holder.textoHora.setText(p.getCantidad());
            }
            else {
                holder.conteEdiEliIma.setVisibility(View.VISIBLE);
                holder.conteCabeceraEstado.setVisibility(View.INVISIBLE);

                // A new listener is set on each such bind, capturing this row's product, so a
                // reused row cancels the product it now shows.
                holder.imaQuitarProd.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {//notifica el pedido es cancelado
                        mediador.procesarEvento(OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.CANCELAR_PEDIDO,DatosOperacionesPedidos.DATO_BASE, p));
                    }
                });
            }
            // Same show-then-hide order as in the display-only branch.
            holder.conteDetallePediF.setVisibility(View.VISIBLE);
            if(StringUtil.tieneContenido(p.getDetalle()))
                holder.textDetaPed.setText(p.getDetalle());
            else
                holder.conteDetallePediF.setVisibility(View.INVISIBLE);

            // The promotion background is taken off again for other products on recycled rows.
            if(p.getValorParametroExtra(ParametrosExtraEnum.ES_PRODUCTO_PROMOCION)!=null)
                holder.lyConteTarjetaPediProdFinal.setBackgroundResource(R.drawable.fondo_producto_promo);
            else
                holder.lyConteTarjetaPediProdFinal.setBackground(null);
        }

    }

    /**
     * The row count follows the list's current size.
     */
    @Override
    public int getItemCount() {
        return lproductos.size();
    }
}
