/*
 * Starts the app with an IMEI already stored in imei.dat that the stub server lists as blocked. It
 * expects an Error dialog with the blocked-device text.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertTrue;

import com.org.inca.lib.android.Archivos;

import org.junit.Test;

import java.io.File;

import stubs.ConServidores;

public class EquipoBloqueadoTest extends ConServidores {

    @Test
    public void identificacionRechazadaMuestraElError() {
        Archivos.almacenarObjeto(new File(a.app.getFilesDir(), "imei.dat"), "591712345671234");
        servidor.bloqueados.add("591712345671234");
        a.arrancar(true);
        assertTrue(a.pantalla(), a.esperarTexto("Su equipo fue bloqueado por la empresa.", 15000));
        assertTrue(a.pantalla().contains("tvTituloDialogoNice: Error"));
    }
}
