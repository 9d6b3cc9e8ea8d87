/*
 * Reaches the ride screen, stops the dispatch server and gives the app six real seconds to notice,
 * then checks that sliding the request button only shows the no-internet toast.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.ConServidores;

/** With the dispatch server gone the request is refused on the phone. */
public class SinConexionTest extends ConServidores {

    @Test
    public void sinConexionNoSePideMovil() throws Exception {
        arrancarEnPantallaDeCarrera(-21.5330, -64.7310);
        servidor.detener();
        a.esperar(6000);
        assertFalse(SiasrmServicio.CONECTADO);
        a.deslizar("btPedirServicio");
        assertTrue(aviso("No existe una conexion a internet activa. Por favor verifique el estado de dicha conexion"));
        // A running server is put back so that detenerServidores, run after the test, stops a
        // started server.
        servidor = new stubs.ServidorDespacho().iniciar();
    }
}
