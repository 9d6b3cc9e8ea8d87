/*
 * Checks the favourite-address form. The map button and the save button each refuse until a name,
 * a reference and a map point exist, and Listo on the map does nothing until a GPS point is
 * captured. Finally the saved slot is unchecked, which replaces its server entry.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.org.inca.carrerawhap.vo.DirFavoritas;

import org.junit.Test;

import stubs.ConServidores;

/** J5: a favourite address placed on the map (Listo waits for its point), saved, then removed. */
public class DireccionesFavoritasTest extends ConServidores {

    @Test
    public void guardarYQuitarUnaDireccionFavorita() {
        clienteRegistrado("71112222");
        a.arrancar(true);
        assertTrue(a.esperarTexto("DESLICE PARA PEDIR MOVIL", 15000));
        a.menu("nav_misdirs");
        a.tocar("chkDF1").tocar("btMapaDF1");
        assertTrue(aviso("Establezca el Identificador (Nombre Corto) y la refererencia de la dirección primero"));
        a.escribir("etIdenDF1", "Casa").escribir("etDirecDF1", "Calle Sucre 123").tocar("btGuardaDF1");
        assertTrue(aviso("Debe establecer una ubicación geografica para ésta dirección. Presione sobre la imagen de la derecha"));

        // Pressing Listo with no captured point leaves the map screen open, which the Direccion:
        // Casa check relies on.
        a.tocar("btMapaDF1").tocar("btListoFavo").esperar(1500);
        assertTrue(a.pantalla().contains("Direccion: Casa"));
        a.tocar("chkCapGPS").ubicar(-21.5355, -64.7296).tocar("btListoFavo");
        assertTrue(aviso("Datos guardados"));
        // The stored user is looked up by the IMEI 591711122221234. It joins the selected prefix
        // 591, the phone 71112222 and the ending 1234.
        DirFavoritas guardada = servidor.usuarios.get("591711122221234").getLfavoritas().get(0);
        assertEquals("Casa", guardada.getIdentificador());
        assertEquals(-21.5355, guardada.getLatitud(), 1e-6);

        a.tocar("chkDF1").tocar("btDialogoOk");
        assertTrue(aviso("Datos guardados"));
        // Removal is checked by the identifier at index 0 rather than by the list size.
        assertEquals("4418241", servidor.usuarios.get("591711122221234").getLfavoritas().get(0).getIdentificador());
    }
}
