package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import java.lang.reflect.Field;

import stubs.ConServidores;

/** J30: the company's administrator chooses "Control" and sees a vehicle's data from its marker. */
public class ModoAdminTest extends ConServidores {

    @Test
    public void administradorVeLosDatosDeUnMovil() throws Exception {
        clienteRegistrado("70000000", "Admin Juan 23");
        a.arrancar(true);
        assertTrue(a.esperarTexto("Elija como desea utilizar la App", 15000));
        a.tocar("btDialogoOk").ubicar(-21.5330, -64.7310).esperar(6000);
        assertTrue(SiasrmServicio.MODO_ADMIN_EMPRESA);
        assertEquals(View.INVISIBLE, a.vista("btPedirServicio").getVisibility());

        MapView mapa = (MapView) a.vista("mapCaarre");
        Marker movil7 = null;
        for (Overlay o : mapa.getOverlays()) {
            if (o instanceof Marker && "7".equals(((Marker) o).getId())) {
                movil7 = (Marker) o;
            }
        }
        Field escucha = Marker.class.getDeclaredField("mOnMarkerClickListener");
        escucha.setAccessible(true);
        ((Marker.OnMarkerClickListener) escucha.get(movil7)).onMarkerClick(movil7, mapa);
        assertTrue(a.esperarTexto("texto lbCliente: LIBRE", 5000));
        assertEquals("Pedro Flores", a.texto("atChofer"));
        assertEquals("2345-ABC", a.texto("atPlaca"));
    }
}
