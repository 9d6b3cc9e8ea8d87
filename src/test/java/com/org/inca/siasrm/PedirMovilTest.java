package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.org.inca.carrerawhap.vo.CarreraUsuarioExt;

import org.junit.Test;

import stubs.ConServidores;

/** J7 pickup by GPS, J8 request a vehicle with options and note, J11 nearby vehicles. */
public class PedirMovilTest extends ConServidores {

    @Test
    public void pedirUnMovilDesdeMiUbicacion() {
        clienteRegistrado("71112222", "Juan Mamani");
        a.arrancar(true);
        assertTrue(a.esperarTexto("DESLICE PARA PEDIR MOVIL", 15000));
        a.deslizar("btPedirServicio");
        assertTrue(aviso("No se ha podido capturar su ubicacion, Por favor verifique que su GPS este activo"));

        a.ubicar(-21.5330, -64.7310).esperar(3500);
        a.deslizar("btPedirServicio");
        assertTrue(a.pantalla(), a.pantalla().contains("Aire acondicionado"));
        a.tocarTexto("Aire acondicionado").escribir("txvDatAdic", "Frente a la plaza").tocar("btPideMovil");
        assertTrue(a.pantalla().contains("boton btCanCarre: Cancelar"));
        CarreraUsuarioExt pedido = (CarreraUsuarioExt) servidor.ultimoMensaje(152).getDatosOperacion().get("DATO_UNICO");
        assertEquals("Auto", pedido.getTipoVehiculo());
        assertEquals("Aire acondicionado,", pedido.getPlaca());
        assertEquals("Frente a la plaza", pedido.getColor());
        assertEquals(-21.5330, pedido.getLatitud(), 1e-9);
        assertTrue(a.pantalla(), a.esperarTexto("boton btChat: Chat", 10000));
        assertEquals(7, (int) SiasrmServicio.CUSU.getIdMovil());
    }
}
