/*
 * Reaches the ride screen, has the dispatch server take every vehicle, and requests one; it checks
 * that the search then ends with an apology toast and the slide button returns.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.ConServidores;

/** With every vehicle busy the search runs out of time and says so. */
public class SinMovilLibreTest extends ConServidores {

    @Test
    public void laBusquedaSinMovilesTerminaPorTiempo() {
        arrancarEnPantallaDeCarrera(-21.5330, -64.7310);
        servidor.ocuparMoviles();
        a.deslizar("btPedirServicio").tocar("btPideMovil");
        assertTrue(SiasrmServicio.BUSCANDO_MOVIL);
        // Four steps of 30000 ms move the app's clock two minutes on, and the search must give up
        // within that span for the checks below to pass.
        a.adelantar(30000).adelantar(30000).adelantar(30000).adelantar(30000);
        assertTrue(aviso("Le pedimos disculpas, no se ha encontrado ningun movil disponible. Por favor intentelo nuevamente dentro de unos minutos."));
        assertFalse(SiasrmServicio.BUSCANDO_MOVIL);
        assertTrue(a.pantalla().contains("DESLICE PARA PEDIR MOVIL"));
    }
}
