/*
 * Orders a Cuarto de pollo for pickup at the shop and checks that no delivery fee is charged. The
 * order is sent after confirmation and the test waits for the ready-for-pickup state. The same
 * btPedidoFinal button then confirms receipt, which must mark the server's order CULMINADO and
 * finish the activity.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.org.inca.carrerawhap.vo.pedidos.EstadosPedido;

import org.junit.Test;

import stubs.ConServidores;
import stubs.Pedidos;

/** J41: an order the client picks up (no fee), dispatched by hand, and its receipt confirmed. */
public class RecogerPedidoTest extends ConServidores {

    @Test
    public void recogerElPedidoYConfirmarLaRecepcion() {
        abrirCatalogo();
        abrir("Comidas", "Pollos Don Pepe");
        abrir("Pollos Don Pepe", "Cuarto de pollo");
        abrir("Cuarto de pollo", "Con papas y arroz");
        a.tocar("btAgrePedir");
        assertTrue(a.esperarTexto("texto listaPnombreProdID: Cuarto de pollo", 5000));
        a.tocar("chkElCliReco");
        // With pickup checked the fee is 0.0, so the total of 25.0 is the product alone.
        assertEquals("0.0", a.texto("costoTarifaFinal"));
        assertEquals("25.0", a.texto("totalCostoPedidoFinal"));
        a.tocar("btPedidoFinal");
        assertTrue(a.pantalla().contains("Desea enviar su pedido?"));
        a.tocar("btDialogoOk");
        assertTrue(a.pantalla(), a.esperarTexto("Listo para recoger en el local", 20000));
        Pedidos.Pedido pedido = servidor.pedidos.pedidos.get(0);
        assertTrue(pedido.clienteRecoge);
        // In the ready state btPedidoFinal asks to confirm receipt instead of sending the order.
        a.tocar("btPedidoFinal");
        assertTrue(a.pantalla().contains("Confirma la recepcion de su Pedido?"));
        a.tocar("btDialogoOk").esperar(3000);
        assertEquals(EstadosPedido.CULMINADO, pedido.estado);
        assertTrue(a.actividad().isFinishing());
    }
}
