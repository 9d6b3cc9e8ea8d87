/*
 * Follows one order from the catalogue to delivery. A closed business is listed and a promotion
 * image is dismissed. A pizza is configured with a required sauce, a size and a quantity, and a
 * drink is added and then removed. The pickup option is toggled and the order is sent with invoice
 * data. The screen states, the server's stored order and the delivery chat are checked in turn.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.org.inca.carrerawhap.vo.pedidos.Negocios;
import com.org.inca.carrerawhap.vo.pedidos.Producto;

import org.junit.Test;

import java.util.List;

import stubs.ConServidores;
import stubs.Pedidos;

/**
 * J33 catalogue, J34 sub-businesses, J35 products and promotion, J36 options and quantity,
 * J37 cart, J38 remove, J39 order with invoice, J40 its states, J43 business message, J44 delivery.
 */
public class PedidoProductosTest extends ConServidores {

    @Test
    public void pedirProductosHastaLaEntrega() {
        abrirCatalogo();
        assertTrue(a.pantalla().contains("Panaderia Tarija") && a.pantalla().contains("CERRADO"));
        abrir("Comidas", "Pizzeria Roma");
        abrir("Pizzeria Roma", "Gaseosa 2L");
        assertTrue(a.pantalla(), a.esperarTexto("imagen imaMensaje", 3000));
        a.tocar("btMenIma");

        abrir("Pizza", "Masa artesanal");
        assertEquals("the checked size's price counts from the start", "87.0", a.texto("totalProdAP"));
        a.tocar("btAgreACarr");
        // Adding before any Salsas option is chosen is refused, and btDialogoNice closes that
        // error.
        assertTrue(a.pantalla(), a.pantalla().contains("Se debe elegir al menos 1 opcion del tipo: Salsas"));
        a.tocar("btDialogoNice");
        // After btMenos shows 1, six presses of btMas stop at 5, so the count is capped. Three
        // btMenos presses then leave 2.
        a.tocarTexto("Familiar").tocarTexto("Picante").tocar("btMenos");
        assertEquals("1", a.texto("cantidadID"));
        for (int i = 0; i < 6; i++) {
            a.tocar("btMas");
        }
        assertEquals("5", a.texto("cantidadID"));
        a.tocar("btMenos").tocar("btMenos").tocar("btMenos").tocarTexto("Queso");
        // 177.0 is the shown total for two pizzas with Familiar, Picante and Queso chosen.
        assertEquals("177.0", a.texto("totalProdAP"));
        a.tocar("btAgreACarr");
        assertTrue(aviso("El Producto:Pizza fue agregado al carrito"));

        assertTrue(a.esperarTexto("Gaseosa 2L", 5000));
        abrir("Gaseosa 2L", "Bien fria");
        a.tocar("btAgrePedir");
        boolean cargado = a.esperarTexto("texto listaPnombreProdID: Gaseosa 2L", 5000);
        assertTrue(a.pantalla(), cargado);
        assertEquals(2, ((RecyclerView) a.vista("listaPedidoProdsFinal")).getAdapter().getItemCount());
        // The two lines total 192.0. Removing the Gaseosa brings it to 177.0, so that line cost
        // 15.0.
        assertEquals("192.0", a.texto("totalCostoPedidoFinal"));
        a.tocarJunto("listaPEliminarID", "Gaseosa 2L").tocar("btDialogoOk").esperar(500);
        assertEquals(1, ((RecyclerView) a.vista("listaPedidoProdsFinal")).getAdapter().getItemCount());
        // Checking client pickup lowers the total by 7.0 to 170.0, and unchecking restores 177.0,
        // so the order is sent with pickup off.
        a.tocar("chkElCliReco");
        assertEquals("170.0", a.texto("totalCostoPedidoFinal"));
        a.tocar("chkElCliReco");
        assertEquals("177.0", a.texto("totalCostoPedidoFinal"));

        // The NIT and the invoice name are sent with btSiNit and end up under the NIT key of the
        // stored order's facturacion.
        a.tocar("btPedidoFinal").escribir("txNIT", "4455667").escribir("txNombreFac", "Perez").tocar("btSiNit");
        assertTrue(a.pantalla(), a.esperarTexto("En revision", 5000));
        assertTrue(a.pantalla(), a.esperarTexto("Gracias por su pedido, estara listo en unos 20 minutos.", 10000));
        a.tocar("btMenTxt");
        Pedidos.Pedido pedido = servidor.pedidos.pedidos.get(0);
        assertEquals("4455667", pedido.facturacion.get("NIT"));
        List<Producto> pizzas = pedido.productos.get(pedido.productos.keySet().iterator().next());
        assertEquals(2, pizzas.get(0).getCantidadPedido());
        // The server records quantity 2 and a product total of 170.0. That is the 177.0 screen
        // total less the same 7.0 that pickup removed.
        assertEquals(170.0, pizzas.get(0).getPrecioTotalPedido(), 1e-9);

        assertTrue(a.pantalla(), a.esperarTexto("boton btChat: Chat", 15000));
        // Once the chat appears, the first key of PEDIDO is the business the order belongs to.
        assertEquals("Pizzeria Roma", ((Negocios) SiasrmServicio.PEDIDO.keySet().iterator().next()).getNombre());
        a.tocar("btCancelar");
        assertTrue(a.pantalla(), a.pantalla().contains("Pizza"));
    }
}
