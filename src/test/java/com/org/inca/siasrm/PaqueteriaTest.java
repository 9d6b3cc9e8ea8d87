/*
 * Requests an Encomienda with the Vagoneta type, whose notice must be accepted, then sets the
 * pickup and delivery points on the map in that order. Both parts of the last 152 message are then
 * read: the ride request and the parcel data with its destination.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.org.inca.carrerawhap.vo.CalculoTarifasVO;
import com.org.inca.carrerawhap.vo.CarreraUsuarioExt;

import org.junit.Test;

import stubs.ConServidores;

/** J14: a parcel (two addresses) asked with a vehicle type that needs its notice confirmed. */
public class PaqueteriaTest extends ConServidores {

    @Test
    public void encomiendaConDosDirecciones() {
        arrancarEnPantallaDeCarrera(-21.5330, -64.7310);
        a.deslizar("btPedirServicio").tocarTexto("Encomienda").tocarJunto("chkSelecTV", "Vagoneta").tocar("btPideMovil");
        a.tocar("btDialogoOk");
        assertTrue(a.pantalla(), a.pantalla().contains("SERVICIO Encomienda"));
        assertTrue(a.pantalla().contains("Mueva el mapa hasta donde se recoge el paquete y presione Listo"));
        a.moverMapa("mapDireccOD", -21.5300, -64.7300).tocar("btListoInstru");
        assertTrue(a.pantalla().contains("Mueva el mapa hasta donde se entrega el paquete y presione Listo destino"));
        a.moverMapa("mapDireccOD", -21.5400, -64.7250).tocar("btListoInstru");
        assertTrue(a.esperarTexto("boton btChat: Chat", 15000));
        CarreraUsuarioExt pedido = (CarreraUsuarioExt) servidor.ultimoMensaje(152).getDatosOperacion().get("DATO_UNICO");
        CalculoTarifasVO paquete = (CalculoTarifasVO) servidor.ultimoMensaje(152).getDatosOperacion().get("DATOS_EXTRA_CARRERA");
        assertEquals("Vagoneta", pedido.getTipoVehiculo());
        // Chosen services are sent in the placa field, each followed by a comma, as Aire
        // acondicionado is in PedirMovilTest.
        assertEquals("Encomienda,", pedido.getPlaca());
        assertTrue(paquete.isEsPaqueteria());
        // Only the destination latitude is compared, to 1e-4. The assigned vehicle is 15 here, not
        // the 7 a plain car request gets.
        assertEquals(-21.5400, paquete.getLatitudFin(), 1e-4);
        assertEquals(15, (int) SiasrmServicio.CUSU.getIdMovil());
    }
}
