/*
 * Follows a car request from the client's own position. Before any GPS fix the request is refused.
 * After a fix the map shows the free vehicles and the promotion. The request is then sent with an
 * option and a note, a driver is assigned, and the driver's later cancellation finishes the
 * activity.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.org.inca.carrerawhap.vo.CarreraUsuarioExt;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import stubs.ConServidores;

/** J7 pickup by GPS, J8 request with options and note, J11 nearby vehicles, J15 promotion, J26 driver cancels. */
public class PedirMovilTest extends ConServidores {

    @Test
    public void pedirUnMovilDesdeMiUbicacion() {
        clienteRegistrado("71112222");
        a.arrancar(true);
        assertTrue(a.esperarTexto("DESLICE PARA PEDIR MOVIL", 15000));
        a.deslizar("btPedirServicio");
        // Sliding before any location is set yields the GPS warning instead of the request panel.
        assertTrue(aviso("No se ha podido capturar su ubicacion, Por favor verifique que su GPS este activo"));

        a.ubicar(-21.5330, -64.7310).esperar(6000);
        // Only Marker overlays are counted: five free vehicles plus the client's own mark make 6.
        long marcas = ((MapView) a.vista("mapCaarre")).getOverlays().stream().filter(o -> o instanceof Marker).count();
        assertEquals("5 moviles libres y mi ubicacion", 6, marcas);
        a.tocar("btPromo2");
        assertTrue(a.pantalla().contains("Promocion: cada tercera carrera le regalamos un descuento del 50%"));
        a.tocar("btMenIma");

        a.deslizar("btPedirServicio");
        a.tocarTexto("Aire acondicionado").escribir("txvDatAdic", "Frente a la plaza").tocar("btPideMovil");
        assertTrue(a.pantalla().contains("boton btCanCarre: Cancelar"));
        CarreraUsuarioExt pedido = (CarreraUsuarioExt) servidor.ultimoMensaje(152).getDatosOperacion().get("DATO_UNICO");
        assertEquals("Auto", pedido.getTipoVehiculo());
        // The request reuses its fields: placa holds the chosen options with a trailing comma,
        // color holds the note and marca holds TAXIS.
        assertEquals("Aire acondicionado,", pedido.getPlaca());
        assertEquals("Frente a la plaza", pedido.getColor());
        assertEquals("TAXIS", pedido.getMarca());
        assertEquals(-21.5330, pedido.getLatitud(), 1e-9);
        assertTrue(a.pantalla(), a.esperarTexto("boton btChat: Chat", 10000));
        // CUSU is read only after btChat has appeared, once the assignment has arrived.
        assertEquals(7, (int) SiasrmServicio.CUSU.getIdMovil());

        servidor.cancelarPorConductor(imei);
        assertTrue(a.esperarTexto("El conductor cancelo la carrera por un inconveniente. Disculpe las molestias.", 5000));
        a.tocar("btDialogoNice");
        assertTrue(a.actividad().isFinishing());
    }
}
