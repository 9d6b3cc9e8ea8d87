/*
 * Requests a ride, waits for the chat button of an assigned ride, then cancels through the confirm
 * dialog.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.ConServidores;

/** J21: the client cancels the ride in progress. */
public class CancelarCarreraTest extends ConServidores {

    @Test
    public void cancelarLaCarreraEnCurso() {
        arrancarEnPantallaDeCarrera(-21.5330, -64.7310);
        a.deslizar("btPedirServicio").tocar("btPideMovil");
        assertTrue(a.esperarTexto("boton btChat: Chat", 10000));
        a.tocar("btCancelar");
        assertTrue(a.pantalla().contains("Realmente desea cancelar la carrera en curso?"));
        a.tocar("btDialogoOk").esperar(1000);
        // The server's last ride for this device must be CANCELADA, the service must drop CUSU,
        // and the activity must close.
        assertEquals("CANCELADA", servidor.carreras.ultima(imei).estado);
        assertNull(SiasrmServicio.CUSU);
        assertTrue(a.actividad().isDestroyed());
    }
}
