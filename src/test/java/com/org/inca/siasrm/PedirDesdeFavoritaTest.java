/*
 * Gives the registered client two favourites, Casa and Trabajo, at different latitudes, and
 * selects Trabajo before requesting. The request must carry Trabajo's latitude, -21.5280, not
 * Casa's -21.5355.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.org.inca.carrerawhap.vo.CarreraUsuarioExt;
import com.org.inca.carrerawhap.vo.DirFavoritas;

import org.junit.Test;

import stubs.ConServidores;

/** J7 pickup at a favourite, listed after the server's "no favourites" entry. */
public class PedirDesdeFavoritaTest extends ConServidores {

    @Test
    public void pedirDesdeUnaFavorita() {
        clienteRegistrado("71112222");
        // Only the latitude differs between the two entries, so the request's latitude alone tells
        // which favourite was used.
        for (String nombre : new String[]{"Casa", "Trabajo"}) {
            DirFavoritas favorita = new DirFavoritas();
            favorita.setIdentificador(nombre);
            favorita.setLatitud(nombre.equals("Casa") ? -21.5355 : -21.5280);
            favorita.setLongitud(-64.7296);
            servidor.usuarios.get(imei).getLfavoritas().add(favorita);
        }
        a.arrancar(true);
        assertTrue(a.esperarTexto("DESLICE PARA PEDIR MOVIL", 15000));
        a.tocarTexto("Trabajo").deslizar("btPedirServicio").tocar("btPideMovil");
        assertTrue(a.pantalla(), a.pantalla().contains("boton btCanCarre: Cancelar"));
        CarreraUsuarioExt pedido = (CarreraUsuarioExt) servidor.ultimoMensaje(152).getDatosOperacion().get("DATO_UNICO");
        assertEquals(-21.5280, pedido.getLatitud(), 1e-9);
    }
}
