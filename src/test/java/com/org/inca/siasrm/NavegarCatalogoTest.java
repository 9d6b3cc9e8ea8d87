package com.org.inca.siasrm;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.ConServidores;

/** J45: back and home inside the catalogue, down to leaving it. */
public class NavegarCatalogoTest extends ConServidores {

    @Test
    public void atrasEInicioEnElCatalogo() {
        arrancarEnPantallaDeCarrera(-21.5330, -64.7310);
        a.tocar("irAPedidosIma");
        assertTrue(a.esperarTexto("Farmacia Central", 10000));
        a.tocarTexto("Comidas");
        assertTrue(a.esperarTexto("Pizzeria Roma", 5000));
        a.tocarTexto("Pizzeria Roma");
        assertTrue(a.esperarTexto("Gaseosa 2L", 5000));
        a.tocar("btMenIma");
        a.menu("navigation_inicio");
        assertTrue(a.pantalla(), a.esperarTexto("Farmacia Central", 5000));
        a.tocarTexto("Farmacia Central");
        assertTrue(a.esperarTexto("Paracetamol 500mg", 5000));
        a.menu("navigation_atras");
        assertTrue(a.pantalla(), a.esperarTexto("Panaderia Tarija", 5000));
        a.menu("navigation_inicio").menu("navigation_atras");
        assertTrue(a.actividad().isFinishing());
    }
}
