/*
 * With a registered client and no mensajes_leidos.dat, the start shows the company's text message,
 * then an image message after btSgte. Marking it read and closing it must create the file and
 * leave no dialog.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;

import stubs.ConServidores;

/** J31: the company's messages at the start, browsed and marked as read. */
public class MensajesEmpresaTest extends ConServidores {

    @Test
    public void leerLosMensajesDeLaEmpresa() {
        clienteRegistrado("71112222");
        File leidos = new File(a.app.getFilesDir(), "mensajes_leidos.dat");
        // Deleting the file first ensures that its later existence was produced by this run.
        leidos.delete();
        a.arrancar(true);
        assertTrue(a.esperarTexto("Bienvenido a Juan 23. Ahora tambien puede pedir productos desde la App.", 15000));
        a.tocar("btSgte");
        assertTrue(a.pantalla(), a.pantalla().contains("imagen imaMensaje"));
        a.tocar("chkHeLeidoMsg").tocar("btMenIma");
        assertTrue(leidos.exists());
        assertTrue(a.dialogo() == null);
    }
}
