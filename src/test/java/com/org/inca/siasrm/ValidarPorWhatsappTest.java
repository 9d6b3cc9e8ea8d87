/*
 * Starts with permissions granted, types a phone number and taps the validation image twice: first
 * with no WhatsApp package installed, when only a warning toast shows, then after installing one,
 * when the code comes from the server's store.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import stubs.ConServidores;

/** J2: the phone is validated through a WhatsApp link, which needs WhatsApp installed. */
public class ValidarPorWhatsappTest extends ConServidores {

    @Test
    public void abreElEnlaceDeValidacionEnWhatsapp() {
        a.arrancar(true);
        assertTrue(aviso("Ingrese su numero de telefono y presione sobre la imagen para validar su regristro"));
        a.escribir("etTelef", "76543210").tocar("btValida_x_llamada");
        assertTrue(aviso("Debe tener instalado Whatsapp para ésta operacion"));

        a.instalarApp("com.whatsapp.w4b").tocar("btValida_x_llamada");
        // The toast shows the code the server stored under the typed number, with the +591 prefix
        // and a space.
        assertTrue(a.pantalla(), aviso("Se envio el codigo " + servidor.codigos.get("76543210") + " al +591 76543210"));
        Intent enlace = a.intentsExternos.get(0);
        assertEquals(Intent.ACTION_VIEW, enlace.getAction());
        // The link carries the same number as 59176543210, the prefix without its plus sign and
        // with no space.
        assertTrue(enlace.getDataString().startsWith("https://wa.me/59176543210"));
        assertTrue(a.pantalla().contains("campo etCodigo"));
    }
}
