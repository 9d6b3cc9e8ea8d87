/*
 * Removes EMAIL from the stored client before start, then drives the number change in the profile.
 * It tries an empty number, then a new number, then the code taken from the dialog.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.ConServidores;

/** J4: a registered client changes the phone number and validates it with the code. */
public class CambioNumeroTest extends ConServidores {

    @Test
    public void cambiarElNumeroConSuCodigo() {
        clienteRegistrado("71112222");
        // Done before arrancar so the profile loads without an e-mail.
        servidor.usuarios.get(imei).getDatosAdicionales().remove("EMAIL");
        a.arrancar(true);
        assertTrue(a.esperarTexto("DESLICE PARA PEDIR MOVIL", 15000));
        a.menu("nav_perfil");
        assertTrue("a client without e-mail still gets the form", a.pantalla().contains("boton btCambNum"));
        assertEquals("71112222", a.texto("etTelef"));
        a.tocar("btCambNum").tocar("btValida");
        assertTrue(aviso("Debe ingresar su NUEVO NUMERO DE TELEFONO"));
        a.escribir("etTelef", "72223333").tocar("btValida");
        assertTrue(a.esperarTexto("Se envio el codigo", 10000));
        // The code is the fifth space-separated word of the dialog text.
        String codigo = a.texto("tvMensajeDialogoNice").split(" ")[4];
        a.tocar("btDialogoNice").escribir("etCodigo", codigo).tocar("btValidaC");
        assertTrue(aviso("Numero actualizado"));
        assertEquals("72223333", servidor.usuarios.get("591711122221234").getTelefono());
        // Both the server record and the service's DATOS_USUARIO must hold the new number.
        assertEquals("72223333", SiasrmServicio.DATOS_USUARIO.getTelefono());
    }
}
