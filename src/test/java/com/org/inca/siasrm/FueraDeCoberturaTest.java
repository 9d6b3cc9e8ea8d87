package com.org.inca.siasrm;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.ConServidores;

/** J26: a request from outside the company's area is answered with 159, which closes the app. */
public class FueraDeCoberturaTest extends ConServidores {

    @Test
    public void pedidoFueraDeCoberturaCierraLaApp() {
        // This point lies away from the one the other tests use, so the request falls outside
        // coverage.
        arrancarEnPantallaDeCarrera(-16.5000, -68.1500);
        a.deslizar("btPedirServicio").tocar("btPideMovil");
        assertTrue(a.esperarTexto("Su ubicacion esta fuera del area de cobertura de la empresa.", 5000));
        assertTrue(a.pantalla().contains("Fuera de Cobertura"));
        // Closing the notice ends the activity, not only the dialog.
        a.tocar("btDialogoNice");
        assertTrue(a.actividad().isDestroyed());
    }
}
