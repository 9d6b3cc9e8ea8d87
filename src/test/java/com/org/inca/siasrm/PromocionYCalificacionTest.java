/*
 * With two finished rides already stored, a third is requested and driven to its end. The
 * promotion picture must appear, then the rating. Sending the rating with no star leaves a.salida
 * null and no rating on the server's ride.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.ConServidores;

/** J25: the third ride ends with the promotion picture, then the rating; sent with no star, nothing goes. */
public class PromocionYCalificacionTest extends ConServidores {

    @Test
    public void promocionAlTerminarYCalificacionSinEstrellas() {
        arrancarEnPantallaDeCarrera(-21.5330, -64.7310);
        servidor.carrerasTerminadas(imei, 2);
        a.deslizar("btPedirServicio").tocar("btPideMovil");
        assertTrue(a.esperarTexto("boton btChat: Chat", 10000));
        // The loop advances in steps of 7000, at most 20 times, until btCerrTarifa shows. It
        // accepts each Es correcto? question on the way.
        for (int i = 0; i < 20 && !a.pantalla().contains("btCerrTarifa"); i++) {
            a.adelantar(7000).esperar(500);
            if (a.pantalla().contains("Es correcto?")) {
                a.tocar("btDialogoOk");
            }
        }
        assertTrue(a.pantalla(), a.pantalla().contains("imagen imagenTarifa"));
        a.tocar("btCerrTarifa");
        assertTrue(a.pantalla().contains("Califique al conductor"));
        a.tocar("btEnviarCalif").esperar(1500);
        assertNull(a.salida);
        assertNull(servidor.carreras.ultima(imei).calificacion);
    }
}
