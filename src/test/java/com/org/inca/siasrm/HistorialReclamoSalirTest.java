/*
 * Seeds two finished rides, opens the history, and checks the list length and the first ride's
 * date. It then opens that ride, tries a complaint with no text and then a real one. Finally it
 * exits through the menu, expecting the activity destroyed and a.salida equal to 1.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.org.inca.lib.android.DateUtil;

import org.junit.Test;

import java.util.Date;

import stubs.Carreras;
import stubs.ConServidores;

/** J27 ride history, J28 a complaint about one ride (empty text refused), J32 exit. */
public class HistorialReclamoSalirTest extends ConServidores {

    @Test
    public void historialReclamoYSalida() {
        arrancarEnPantallaDeCarrera(-21.5330, -64.7310);
        servidor.carrerasTerminadas(imei, 2);
        a.menu("nav_historial").esperar(1500);
        assertEquals(2, ((RecyclerView) a.vista("listaCarrerasReclamos")).getAdapter().getItemCount());
        Carreras.Carrera primera = servidor.carreras.carreras.get(0);
        // The expected date is built with DateUtil from the ride's finicio, so the check follows
        // whatever format that helper produces.
        String fecha = "Fecha: " + DateUtil.formato_dd_mm_yyyy_hh24mi(new Date(primera.datos.getFinicio()));
        assertTrue(a.pantalla(), a.pantalla().contains("texto tvFechaReclamo: " + fecha));
        a.tocarTexto(fecha);
        assertTrue(a.pantalla(), a.pantalla().contains("Movil: 7"));
        a.tocar("btRegReclamo");
        assertTrue(aviso("Se debe ingresar una descripcion breve del reclamo"));
        a.elegir("cbTipoRecla", 1).escribir("txvReclamo", "Cobro mas de lo acordado").tocar("btRegReclamo");
        // The complaint number shown to the client is the ride's idCarrera.
        assertTrue(aviso("Su reclamo fue registrado con el numero " + primera.idCarrera));
        assertEquals("Cobro mas de lo acordado", primera.reclamo);
        // Here position 1 in cbTipoRecla is recorded as complaint type 2, so the spinner position
        // and the stored type are not the same number.
        assertEquals(Integer.valueOf(2), primera.motivoReclamo);

        a.menu("nav_salir");
        assertTrue(a.actividad().isDestroyed());
        assertEquals(Integer.valueOf(1), a.salida);
    }
}
