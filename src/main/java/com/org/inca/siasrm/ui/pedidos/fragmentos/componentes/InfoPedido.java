/*
 * Builds a read-only summary view of a placed order: a list of its products, the business fee, the
 * summed product cost and the grand total, all labelled with the currency of the first product.
 * The list adapter gets no mediador, which puts ProductoPedidoFAdapter in its display-only mode
 * with status icons and no cancel action. Each call to getVistaInfo inflates a new view.
 */
package com.org.inca.siasrm.ui.pedidos.fragmentos.componentes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.org.inca.carrerawhap.vo.pedidos.Negocios;
import com.org.inca.carrerawhap.vo.pedidos.Producto;
import com.org.inca.lib.android.NumerosUtil;
import com.org.inca.siasrm.seyco.R;

import java.util.List;

/**
 * Informacion para el usuario del Pedido Generado
 */
public class InfoPedido {


    private final List<Producto> lpedido;
    private final Context context;
    private final Negocios negocio;

    public InfoPedido(List<Producto> lpedido, Context context, Negocios negocio) {
        this.lpedido = lpedido;
        this.context = context;
        this.negocio = negocio;
    }

    public View getVistaInfo(){

        View vista= LayoutInflater.from(context).inflate(R.layout.fragment_lista_pedido_f, null);

        RecyclerView recyclerListaProd=vista.findViewById(R.id.listaPedidoProdsFinal);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.generateDefaultLayoutParams().width= FrameLayout.LayoutParams.MATCH_PARENT;
        recyclerListaProd.setLayoutManager(linearLayoutManager);
        recyclerListaProd.setAdapter(new ProductoPedidoFAdapter(context, lpedido,null));


        TextView textViewCostoTarifa=vista.findViewById(R.id.costoTarifaFinal);
        TextView textViewCostoTotalPedido=vista.findViewById(R.id.totalCostoPedidoFinal);
        // INVISIBLE keeps the order button's space in the layout while it cannot be seen or
        // pressed.
        vista.findViewById(R.id.btPedidoFinal).setVisibility(View.INVISIBLE);

        //Tarifa del negocio
        textViewCostoTarifa.setText(String.valueOf(negocio.getTarifa()));

        // The list must hold at least one product; the currency of the first is used for all three
        // currency labels.
        String moneda=lpedido.get(0).getMoneda();
        ((TextView)vista.findViewById(R.id.monedaFinal1)).setText(moneda);
        ((TextView)vista.findViewById(R.id.monedaFinal2)).setText(moneda);
        ((TextView)vista.findViewById(R.id.monedaFinal3)).setText(moneda);

        //costo de productos pedido
        TextView textViewCostoPrecioProductos=vista.findViewById(R.id.costoPrecioTotalFinal);

        // Example: products costing 12.5 and 7.25 give 19.75, and with a fee of 3 the total below
        // is 22.75. The fee label above shows the fee as given, while both sums go through
        // NumerosUtil.redondear with 2.
        double costoProductos=0.0d;
        for (Producto producto:lpedido)
            costoProductos+=producto.getPrecioTotalPedido();

        textViewCostoPrecioProductos.setText(String.valueOf(NumerosUtil.redondear(costoProductos,2)));

        //monto total del pedido

        double totalPedido=costoProductos + negocio.getTarifa().doubleValue();
        textViewCostoTotalPedido.setText(String.valueOf(NumerosUtil.redondear(totalPedido,2)));

        return vista;
    }

}
