/*
 * Holds the views of one ordered-product row, looked up once when the holder is built so
 * ProductoPedidoFAdapter can fill them on every bind without searching again. The fields are
 * package-private and the adapter writes them directly. Each id must exist in the inflated row
 * layout, or that field stays null.
 */
package com.org.inca.siasrm.ui.pedidos.fragmentos.componentes;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.org.inca.siasrm.seyco.R;

/**
 * Vista para el un producto ordenado.<br>
 * Para el pedido final
 */
public class ProductoPedidoFHolder extends RecyclerView.ViewHolder {

    ImageView imagenProducto;

    /**
     * Shows the ticket being served in editable rows; hidden in display-only rows.
     */
    TextView textoSirviendo;

    TextView textoProducto;

    TextView textoMoneda;

    TextView textoPrecio;

    TextView textoCantidad;

    TextView textoFicha;

    /**
     * Filled from getCantidad() in both adapter modes.
     */
    TextView textoHora;

    /**
     * Status icon; in display-only rows it first shows the product image until the status icon
     * replaces it.
     */
    ImageView imaEstado;

    /**
     * Shown only when a mediador is set and the row's status has no icon.
     */
    LinearLayout conteEdiEliIma;

    LinearLayout conteDetallePediF;

    LinearLayout conteCabeceraEstado;

    TextView textDetaPed;

    ImageView imaQuitarProd;

    /**
     * Takes the promotion background or none.
     */
    LinearLayout lyConteTarjetaPediProdFinal;

    public ProductoPedidoFHolder(@NonNull final View itemView) {
        super(itemView);

        imagenProducto = itemView.findViewById(R.id.listaPimagenProdID);

        textoSirviendo=itemView.findViewById(R.id.listaPFichaActID);

        textoProducto=itemView.findViewById(R.id.listaPnombreProdID);

        textoMoneda=itemView.findViewById(R.id.listaPMonedaProdID);

        textoPrecio=itemView.findViewById(R.id.listaPPrecioProdID);

        textoCantidad=itemView.findViewById(R.id.listaPCantidadProdID);

        textoFicha=itemView.findViewById(R.id.listaPFichaID);
        
        textoHora=itemView.findViewById(R.id.txHoraPedido);

        imaEstado=itemView.findViewById(R.id.btEstadoPedido);

        conteEdiEliIma=itemView.findViewById(R.id.listaPedLyEEID);

        conteDetallePediF =itemView.findViewById(R.id.lyPieDetallePedFinal);

        conteCabeceraEstado =itemView.findViewById(R.id.lyCabePedidoFinal);

        textDetaPed=itemView.findViewById(R.id.txDetallePedidoFinal);

        imaQuitarProd=itemView.findViewById(R.id.listaPEliminarID);

        lyConteTarjetaPediProdFinal = itemView.findViewById(R.id.lyConteTarjetaPediProdFinal);

    }

}
