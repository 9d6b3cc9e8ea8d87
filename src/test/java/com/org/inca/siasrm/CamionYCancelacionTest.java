/*
 * Opens the truck category from the drawer, requests a vehicle and cancels at once. It then checks
 * what the request carried and that the service and screen return to the idle state.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.org.inca.carrerawhap.vo.CarreraUsuarioExt;

import org.junit.Test;

import stubs.ConServidores;

/** J6 the truck category from the drawer, J9 cancel while searching. */
public class CamionYCancelacionTest extends ConServidores {

    @Test
    public void pedirCamionYCancelarLaBusqueda() {
        arrancarEnPantallaDeCarrera(-21.5400, -64.7200);
        a.menu("nav_camion").deslizar("btPedirServicio");
        assertTrue(a.pantalla(), a.pantalla().contains("Camion pequeno"));
        // Aire acondicionado must not be offered in the truck category.
        assertFalse(a.pantalla().contains("Aire acondicionado"));
        a.tocar("btPideMovil").tocar("btCanCarre");
        assertTrue(aviso("Se ha cancelado la solicitud de carrera a pedido de Ud."));
        CarreraUsuarioExt pedido = (CarreraUsuarioExt) servidor.ultimoMensaje(152).getDatosOperacion().get("DATO_UNICO");
        // The truck category reaches the server as marca CAMIONES.
        assertEquals("CAMIONES", pedido.getMarca());
        assertEquals("Camion pequeno", pedido.getTipoVehiculo());
        // The 4000 ms wait comes before checking that CUSU and BUSCANDO_MOVIL are cleared.
        a.esperar(4000);
        assertNull(SiasrmServicio.CUSU);
        assertFalse(SiasrmServicio.BUSCANDO_MOVIL);
        assertTrue(a.pantalla().contains("DESLICE PARA PEDIR MOVIL"));
    }
}
