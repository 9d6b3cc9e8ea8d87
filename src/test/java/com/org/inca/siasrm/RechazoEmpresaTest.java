/*
 * Makes the stub server refuse the client before any request is sent. It then checks the Informe
 * dialog with the refusal text and that closing it destroys the activity.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.ConServidores;

/** J26: the company refuses a search in progress (160); Aceptar closes the screen. */
public class RechazoEmpresaTest extends ConServidores {

    @Test
    public void rechazoDuranteLaBusqueda() {
        arrancarEnPantallaDeCarrera(-21.5330, -64.7310);
        servidor.rechazarCliente(100);
        a.deslizar("btPedirServicio").tocar("btPideMovil");
        assertTrue(a.esperarTexto("La empresa no puede atender su solicitud. Comuniquese con la central.", 5000));
        assertTrue(a.pantalla().contains("tvTituloDialogoNice: Informe"));
        a.tocar("btDialogoNice");
        assertTrue(a.actividad().isDestroyed());
    }
}
