/*
 * Starts on the ride screen with a fix farther south than the other tests, opens orders, and
 * checks that the no-business dialog closes the activity when dismissed.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.ConServidores;

/** J33: far from every business the catalogue says so and closes. */
public class SinNegociosCercaTest extends ConServidores {

    @Test
    public void sinNegociosCercaDeMiUbicacion() {
        arrancarEnPantallaDeCarrera(-21.6500, -64.7296);
        a.tocar("irAPedidosIma");
        assertTrue(a.pantalla(), a.esperarTexto("No hay negocios que atiendan pedidos cerca de su ubicacion.", 10000));
        a.tocar("btDialogoNice");
        assertTrue(a.actividad().isFinishing());
    }
}
