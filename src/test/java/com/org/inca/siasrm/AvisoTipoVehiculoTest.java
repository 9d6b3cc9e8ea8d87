/*
 * Runs the request flow twice on one screen, answering No and then Si. Each time it checks the
 * server's last 152 message, and after Si it also checks the driver on the service's ride.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.org.inca.carrerawhap.vo.CarreraUsuarioExt;

import org.junit.Test;

import stubs.ConServidores;

/** A vehicle type with a notice asks first: No drops the request, Si sends it. */
public class AvisoTipoVehiculoTest extends ConServidores {

    @Test
    public void elAvisoDelTipoDeVehiculoSeConfirma() {
        arrancarEnPantallaDeCarrera(-21.5330, -64.7310);
        a.deslizar("btPedirServicio").tocarJunto("chkSelecTV", "Vagoneta").tocar("btPideMovil");
        assertTrue(a.pantalla(), a.pantalla().contains("La vagoneta lleva hasta 7 pasajeros y tiene un recargo de 5 Bs.. Desea continuar con la solicitud?"));
        a.tocar("btDialogoNok").esperar(1000);
        // After No the server must hold no 152 message at all.
        assertNull(servidor.ultimoMensaje(152));

        // The notice shows again on the second attempt, so the earlier No is not remembered.
        a.esperar(3000).deslizar("btPedirServicio").tocarJunto("chkSelecTV", "Vagoneta").tocar("btPideMovil").tocar("btDialogoOk").esperar(1000);
        CarreraUsuarioExt pedido = (CarreraUsuarioExt) servidor.ultimoMensaje(152).getDatosOperacion().get("DATO_UNICO");
        assertEquals("Vagoneta", pedido.getTipoVehiculo());
        assertTrue(a.esperarTexto("boton btChat: Chat", 10000));
        // Driver 15 on CUSU shows the accepted ride reached the service.
        assertEquals(15, (int) SiasrmServicio.CUSU.getIdMovil());
    }
}
