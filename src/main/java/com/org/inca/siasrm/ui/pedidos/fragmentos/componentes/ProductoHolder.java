package com.org.inca.siasrm.ui.pedidos.fragmentos.componentes;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.org.inca.carrerawhap.vo.DatosOperacionesPedidos;
import com.org.inca.carrerawhap.vo.OperacionesParaPedidos;
import com.org.inca.carrerawhap.vo.OperacionesPedidosWHAP;
import com.org.inca.carrerawhap.vo.pedidos.DatosProductoVista;
import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.siasrm.SiasrmServicio;
import com.org.inca.siasrm.seyco.R;

/**
 * Vista para pedido de un producto.<br>
 * Vista para un producto.
 */
public class ProductoHolder extends RecyclerView.ViewHolder {


    /**
     * Holds the views of one product card. The fields are package-visible so ProductoAdapter can
     * fill them directly.
     */
    View vista;
    //imagen del producto
    ImageView imagenProducto;
    //detalle del producto
    TextView textoDetalle;
    //nombre del producto
    TextView textoProducto;
    //moneda del producto
    TextView textoMoneda;
    //precio del producto
    TextView textoPrecio;
    //retraso de la cola de espera para comprar el producto
    TextView textoAlerta;
    //datos de pedidos ya realizados
    TextView textoPedidos;
    //datos de fichas
    TextView textoFichas;
    //producto visto en el fragment
    private DatosProductoVista producto;
    //vista tarjeta
    CardView cardView;

    LinearLayout lyConte;

    private final ProcesadorEventos mediador;

    public ProductoHolder(@NonNull final View itemView,ProcesadorEventos mediador){
        super(itemView);
        this.vista=itemView;
        this.mediador=mediador;

        //datos del producto

        imagenProducto = itemView.findViewById(R.id.imagenProducttoID);

        textoDetalle=itemView.findViewById(R.id.descrProductoID);

        textoProducto=itemView.findViewById(R.id.nombreProductoID);

        textoMoneda=itemView.findViewById(R.id.monedaProductoID);

        textoPrecio=itemView.findViewById(R.id.precioProductoID);

        textoAlerta = itemView.findViewById(R.id.txAlertaProd);

        textoPedidos = itemView.findViewById(R.id.txCantPedidos) ;

        textoFichas = itemView.findViewById(R.id.txFichaPFicha);

        cardView=vista.findViewById(R.id.cardVProdAPed);

        lyConte=vista.findViewById(R.id.lyTarjetaProdAped);

    }

    /**
     * Producto para vista en el fragment
     *
     * @param producto vista del producto para el pedido
     */
    public void setProducto(DatosProductoVista producto){
        // A new listener replaces the previous one on each bind, so a click always reports the
        // product currently bound.
        this.producto=producto;

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event passes the wrapped product, not the DatosProductoVista.
                v.startAnimation(SiasrmServicio.EFECTO_CLICK);
                //avisa a actividad principal la selecion de un producto
                mediador.procesarEvento(OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.PRODUCTO_SELECCIONADO,DatosOperacionesPedidos.DATO_BASE, producto.getProducto()));
            }
        });
    }


}
