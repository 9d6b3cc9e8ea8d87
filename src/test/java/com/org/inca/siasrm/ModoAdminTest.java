/*
 * Registers the phone 70000000, for which the start offers a choice of use. Accepting it sets
 * MODO_ADMIN_EMPRESA and hides the request button. Tapping a vehicle's marker then shows its
 * driver, its plate and a LIBRE client state.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import stubs.ConServidores;

/** J30: the company's administrator chooses "Control" and sees a vehicle's data from its marker. */
public class ModoAdminTest extends ConServidores {

    @Test
    public void administradorVeLosDatosDeUnMovil() {
        clienteRegistrado("70000000");
        a.arrancar(true);
        assertTrue(a.esperarTexto("Elija como desea utilizar la App", 15000));
        // The six-second wait after the location gives the vehicle markers time to appear before
        // the marcador 7 check.
        a.tocar("btDialogoOk").ubicar(-21.5330, -64.7310).esperar(6000);
        assertTrue(SiasrmServicio.MODO_ADMIN_EMPRESA);
        assertEquals(View.INVISIBLE, a.vista("btPedirServicio").getVisibility());

        assertTrue(a.pantalla(), a.pantalla().contains("marcador 7: "));
        a.moverMapa("mapCaarre", -21.5315, -64.7266).marcador("7");
        assertTrue(a.esperarTexto("texto lbCliente: LIBRE", 5000));
        assertEquals("Pedro Flores", a.texto("atChofer"));
        assertEquals("2345-ABC", a.texto("atPlaca"));
    }
}
