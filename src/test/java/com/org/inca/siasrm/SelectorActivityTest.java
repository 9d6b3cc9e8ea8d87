package com.org.inca.siasrm;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.ConServidores;

/** J0: without the permissions the app asks for them, and closes when they are refused. */
public class SelectorActivityTest extends ConServidores {

    @Test
    public void sinPermisosPideAutorizacionYAlNegarseCierra() {
        // With false, the host answers every permission request as refused, so this covers the
        // path where the user says no.
        a.arrancar(false);
        assertTrue(a.pantalla(), a.pantalla().contains("tvTituloDialogoNice: Autorizacion Permisos"));
        a.tocar("btDialogoNice");
        assertTrue(aviso("No se otorgaron todos los permisos, la app se cerrara."));
        assertTrue(a.actividad().isDestroyed());
        assertTrue(!SiasrmServicio.servicioIniciado());
    }
}
