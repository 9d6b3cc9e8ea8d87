package com.org.inca.siasrm;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.ConServidores;

/** J45: back and home inside the catalogue, down to leaving it. */
public class NavegarCatalogoTest extends ConServidores {

    @Test
    public void atrasEInicioEnElCatalogo() {
        abrirCatalogo();
        abrir("Comidas", "Pizzeria Roma");
        abrir("Pizzeria Roma", "Gaseosa 2L");
        a.tocar("btMenIma");
        a.menu("navigation_inicio");
        assertTrue(a.pantalla(), a.esperarTexto("Farmacia Central", 5000));
        abrir("Farmacia Central", "Paracetamol 500mg");
        a.menu("navigation_atras");
        assertTrue(a.pantalla(), a.esperarTexto("Panaderia Tarija", 5000));
        a.menu("navigation_inicio").menu("navigation_atras");
        assertTrue(a.actividad().isFinishing());
    }
}
