/*
 * Orders Paracetamol after three presses of btMas and expects the stub server to reject it for
 * stock. The server's order must end RECHAZADO, and closing the notice finishes the activity.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.org.inca.carrerawhap.vo.pedidos.EstadosPedido;

import org.junit.Test;

import stubs.ConServidores;

/** J42: the business rejects an order it has no stock for; J43 nothing else is left pending. */
public class PedidoRechazadoTest extends ConServidores {

    @Test
    public void pedidoRechazadoPorFaltaDeStock() {
        abrirCatalogo();
        abrir("Farmacia Central", "Paracetamol 500mg");
        abrir("Paracetamol 500mg", "Caja de 10");
        a.tocar("btMas").tocar("btMas").tocar("btMas").tocar("btAgrePedir");
        assertTrue(a.esperarTexto("texto listaPnombreProdID: Paracetamol 500mg", 5000));
        a.tocar("btPedidoFinal").tocar("btDialogoOk");
        assertTrue(a.pantalla(), a.esperarTexto(
                "Lamentablemen su orden ha sido RECHAZADA, por el siguiente motivo: Sin stock. Solo quedan 3 de Paracetamol 500mg", 15000));
        // The wait gives the rejection time to reach the stored order before its state is read.
        a.esperar(1000);
        assertEquals(EstadosPedido.RECHAZADO, servidor.pedidos.pedidos.get(0).estado);
        a.tocar("btDialogoNice");
        assertTrue(a.actividad().isFinishing());
    }
}
