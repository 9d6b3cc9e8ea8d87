/*
 * Starts on the ride screen, has the server create another client's ride, and tries a wrong watch
 * code and then the right one from the drawer menu; watch mode must start and then last until the
 * activity closes.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.ConServidores;

/** J29: watch someone else's ride with its code, until it ends; a wrong code is refused. */
public class VigilarCarreraTest extends ConServidores {

    @Test
    public void vigilarUnaCarreraConSuCodigo() {
        arrancarEnPantallaDeCarrera(-21.5330, -64.7310);
        String codigo = servidor.carreraAjena();
        a.menu("nav_vigilar").escribir("etCodigoVigilancia", "000000").tocar("btValidaCodVigi");
        assertTrue(aviso("El codigo no es valido o la carrera ya termino."));
        a.menu("nav_vigilar").escribir("etCodigoVigilancia", codigo).tocar("btValidaCodVigi");
        assertTrue(a.esperarTexto("imagen imaVigilando", 5000));
        assertTrue(SiasrmServicio.MODO_VIGILANTE_ACTIVADO);
        // Each pass moves the app's clock 7000 ms and then waits 500 ms of real time, so 15 passes
        // allow up to 105 seconds of app time for the watched ride to end.
        for (int i = 0; i < 15 && !a.actividad().isDestroyed(); i++) {
            a.adelantar(7000).esperar(500);
        }
        assertTrue(a.actividad().isDestroyed());
    }
}
