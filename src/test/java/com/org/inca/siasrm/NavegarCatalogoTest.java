/*
 * Walks the product catalogue with the device back key and the bottom menu's back and home
 * entries, checking which list each step lands on. Each step is identified by a business name
 * expected on screen. The cart then gets products from two businesses, one is removed, and home
 * followed by back leaves the catalogue.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import stubs.ConServidores;

/** J45: back (the device's and the menu's) and home inside the catalogue, down to leaving it; J38 removing one business's product. */
public class NavegarCatalogoTest extends ConServidores {

    @Test
    public void atrasEInicioEnElCatalogo() {
        abrirCatalogo();
        abrir("Comidas", "Pizzeria Roma");
        abrir("Pizzeria Roma", "Gaseosa 2L");
        // Closing the image message and going back returns from Pizzeria Roma to the Comidas list
        // with Pollos Don Pepe. A second back reaches the top list with Farmacia Central, and the
        // activity keeps running.
        a.tocar("btMenIma").atras();
        assertTrue(a.pantalla(), a.esperarTexto("Pollos Don Pepe", 5000));
        a.atras();
        assertTrue(a.pantalla(), a.esperarTexto("Farmacia Central", 5000));
        assertFalse(a.actividad().isFinishing());
        abrir("Comidas", "Pizzeria Roma");
        abrir("Pizzeria Roma", "Gaseosa 2L");
        a.tocar("btMenIma");
        abrir("Gaseosa 2L", "Bien fria");
        // Adding to the cart returns to the pizzeria's products, recognised by Masa artesanal.
        a.tocar("btAgreACarr");
        assertTrue(a.pantalla(), a.esperarTexto("Masa artesanal", 5000));
        a.menu("navigation_atras");
        assertTrue(a.pantalla(), a.esperarTexto("Pollos Don Pepe", 5000));
        abrir("Pollos Don Pepe", "Cuarto de pollo");
        abrir("Cuarto de pollo", "Con papas y arroz");
        a.tocar("btAgreACarr").menu("navigation_enLista");
        assertTrue(a.pantalla(), a.esperarTexto("texto listaPnombreProdID: Cuarto de pollo", 5000));
        a.tocarJunto("listaPEliminarID", "Cuarto de pollo").tocar("btDialogoOk").esperar(500);
        assertEquals("the removed product leaves the list; the other business's stays", 1, ((RecyclerView) a.vista("listaPedidoProdsFinal")).getAdapter().getItemCount());
        // Home from the cart opens a dialog that must be accepted before the top list with
        // Farmacia Central appears.
        a.menu("navigation_inicio").tocar("btDialogoOk");
        assertTrue(a.pantalla(), a.esperarTexto("Farmacia Central", 5000));
        abrir("Farmacia Central", "Paracetamol 500mg");
        a.menu("navigation_atras");
        assertTrue(a.pantalla(), a.esperarTexto("Panaderia Tarija", 5000));
        // From the top list, the menu's back finishes the activity, unlike the device back key
        // earlier, which left it running.
        a.menu("navigation_inicio").menu("navigation_atras");
        assertTrue(a.actividad().isFinishing());
    }
}
