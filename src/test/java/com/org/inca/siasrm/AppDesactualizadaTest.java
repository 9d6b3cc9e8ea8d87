package com.org.inca.siasrm;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.ConServidores;

/** J0: an app older than the company serves is told to update (134); Entendido closes it. */
public class AppDesactualizadaTest extends ConServidores {

    @Test
    public void versionPasadaPideActualizar() {
        // A minimum that, by this test's premise, the app's versionCode is below.
        servidor.versionMinima = 65;
        clienteRegistrado("71112222");
        a.arrancar(true);
        assertTrue(a.pantalla(), a.esperarTexto("La version de la App esta desactualizada. Por favor actualice la ultima version desde la tienda de aplicaciones de su telefono", 15000));
        a.tocar("btDialogoNice");
        // Entendido closes the activity instead of letting the client go on.
        assertTrue(a.actividad().isDestroyed());
    }
}
