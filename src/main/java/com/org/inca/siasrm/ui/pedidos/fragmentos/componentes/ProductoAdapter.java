/*
 * Feeds a RecyclerView of product cards, one DatosProductoVista per position. onCreateViewHolder
 * builds a ProductoHolder that shares the adapter's mediador. onBindViewHolder hands the item to
 * the holder, so a card click reports that product, and then fills texts, image, ticket line,
 * pending quantity, delay alert and promotion background. Every optional part is set both ways on
 * each bind because holders are reused for other positions.
 */
package com.org.inca.siasrm.ui.pedidos.fragmentos.componentes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.org.inca.carrerawhap.vo.pedidos.DatosProductoVista;
import com.org.inca.carrerawhap.vo.pedidos.ParametrosExtraEnum;
import com.org.inca.carrerawhap.vo.pedidos.Producto;
import com.org.inca.lib.android.Imagenes;
import com.org.inca.lib.android.StringUtil;
import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.siasrm.seyco.R;

import java.util.List;

/**
 * Adaptador para hoja de producto (informacion del producto y boton para el pedido).<br>
 * Para un producto.
 */
public class ProductoAdapter extends RecyclerView.Adapter<ProductoHolder> {

    /**
     * Kept as passed, not copied; getItemCount and onBindViewHolder read it directly.
     */
    List<DatosProductoVista> lproductos;
    private final Context context;
    private ProcesadorEventos mediador;

    public ProductoAdapter(Context context, List<DatosProductoVista> lproductos, ProcesadorEventos mediador) {
        this.lproductos=lproductos;
        this.context=context;
        this.mediador = mediador;
    }

    @Override
    public ProductoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated without a parent, so the card root's XML layout parameters are not applied
        // against the RecyclerView.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.producto_a_pedir,null);

        return new ProductoHolder(view, mediador);
    }

    @Override
    public void onBindViewHolder(ProductoHolder holder, int position) {

        DatosProductoVista producto = lproductos.get(position);
        // setProducto must run on every bind: it replaces the card's click listener so a reused
        // holder reports the product now shown, not the one bound before.
        holder.setProducto(producto);

        holder.textoProducto.setText(producto.getNombre());

        holder.textoDetalle.setText(producto.getDetalle());

        Drawable dProducto=Imagenes.getImagenSVG_OtroDrawableDeByte(producto.getFoto(),context.getResources());//drawable por defecto
        holder.imagenProducto.setImageDrawable(dProducto);

        holder.textoPrecio.setText(producto.getPrecio());

        holder.textoMoneda.setText(producto.getMoneda());

        // A negative fichaActual hides the ticket line. A recycled holder may come hidden, so each
        // line that has content is shown again.
        if(producto.getFichaActual() >= 0 ){

            // Example: fichaActual 3 and ficha 7 give "Atendiendo Ficha: 3, Tu Nro de Ficha: 7"; a
            // fichaActual of 0 is still shown.
            String datosFichas="Atendiendo Ficha: " + producto.getFichaActual() + ", Tu Nro de Ficha: " +producto.getFicha();
            holder.textoFichas.setText(datosFichas);
            holder.textoFichas.setVisibility(View.VISIBLE);

        } else
            holder.textoFichas.setVisibility(View.INVISIBLE);

        holder.textoPedidos.setVisibility(View.VISIBLE);
        if(StringUtil.tieneContenido(producto.getCantidad()))
            holder.textoPedidos.setText(producto.getCantidad());
        else
            holder.textoPedidos.setVisibility(View.INVISIBLE);

        // getProducto must return a Producto, since it is cast without a check.
        Producto prod = (Producto) producto.getProducto();
        if(prod.getParametrosExtra()!=null){

            // The delay alert is read as a String; a missing or empty value hides the alert.
            String alerta = (String) prod.getValorParametroExtra(ParametrosExtraEnum.RETRASO_EN_PRODUCTO);
            holder.textoAlerta.setVisibility(View.VISIBLE);
            if(StringUtil.tieneContenido(alerta))
                holder.textoAlerta.setText(alerta);
            else
                holder.textoAlerta.setVisibility(View.INVISIBLE);

            // The promotion background is taken off again for a non-promotion product, since the
            // card may be recycled.
            if(prod.getValorParametroExtra(ParametrosExtraEnum.ES_PRODUCTO_PROMOCION)!=null)
                holder.lyConte.setBackgroundResource(R.drawable.fondo_producto_promo);
            else
                holder.lyConte.setBackground(null);

        } else {
            // With no extra parameters there can be no alert or promotion flag, so both are
            // cleared.
            holder.textoAlerta.setVisibility(View.INVISIBLE);
            holder.lyConte.setBackground(null);
        }

    }

    @Override
    public int getItemCount() {
        return lproductos.size();
    }
}
