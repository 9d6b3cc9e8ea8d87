/*
 * Drives a ride that the stub server reports as assigned by the central office. The client accepts
 * the notice, reads the driver data and finishes the ride. Afterwards the server's last ride for
 * this IMEI must be TERMINADA and the activity destroyed.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.ConServidores;

/** J23: a ride the central office assigned by phone: no map, accept, then finish it (150). */
public class CarreraDesdeCentralTest extends ConServidores {

    @Test
    public void aceptarYTerminarUnaCarreraDeLaCentral() {
        arrancarEnPantallaDeCarrera(-21.5330, -64.7310);
        servidor.asignarDesdeCentral(imei);
        assertTrue(a.pantalla(), a.esperarTexto("Su Carrera ha sido asignada a uno de nuestros moviles desde nuestra CENTRAL. Por favor elija una opción", 5000));
        a.tocar("btDialogoOk");
        assertTrue(a.pantalla(), a.pantalla().contains("texto lbDatMovil: Movil: 7 Color: Blanco Placa: 2345-ABC Conductor: Pedro Flores Licencia: LIC-4007"));
        a.tocar("btFinCarreCent");
        assertTrue(a.pantalla().contains("Realmente desea terminar la carrera en curso?"));
        // The one-second wait gives the finish time to reach the server before the ride state is
        // read.
        a.tocar("btDialogoOk").esperar(1000);
        assertEquals("TERMINADA", servidor.carreras.ultima(imei).estado);
        assertTrue(a.actividad().isDestroyed());
    }
}
