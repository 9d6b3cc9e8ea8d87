/*
 * Sets an origin and a destination on the map for an own-fare request and checks the estimated
 * distance and time. Offers below the 10.0 minimum or not numeric are refused. With every vehicle
 * busy, an offer of 15 is sent and the search runs out. Accepting the retry then sends a new
 * request carrying the same 15.0 fare.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.org.inca.carrerawhap.vo.CalculoTarifasVO;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;

import org.junit.Test;

import stubs.ConServidores;

/** J13 offer my own fare (minimum checked), J10 retry the same search after nobody was found. */
public class OfertaTarifaTest extends ConServidores {

    /**
     * The same text is expected for an amount under 10.0 and for an entry that is not a number.
     */
    static final String MINIMO = "Nuestra tarifa minima por carrera es de Bs: 10.0. No se aceptan ofertas menores a ese monto.";

    @Test
    public void ofrecerTarifaYVolverAIntentar() {
        arrancarEnPantallaDeCarrera(-21.5330, -64.7310);
        a.tocar("btInDriver");
        a.moverMapa("mapDireccOD", -21.5300, -64.7300).tocar("btListoInstru");
        a.moverMapa("mapDireccOD", -21.5500, -64.7100).tocar("btListoInstru");
        assertTrue(a.pantalla(), a.esperarTexto("Distancia Carrera: 4.3 Kms.", 10000));
        assertTrue(a.pantalla().contains("Tiempo Estimado Carrera: 11.3 Min."));
        a.escribir("etOfertaTarifa", "8").tocar("btDialogoOk");
        assertTrue(aviso(MINIMO));
        // Earlier toasts are dropped so that the second MINIMO check cannot be answered by the one
        // the offer of 8 produced.
        a.toasts.clear();
        a.escribir("etOfertaTarifa", "quince").tocar("btDialogoOk");
        assertTrue(aviso(MINIMO));

        servidor.ocuparMoviles();
        a.escribir("etOfertaTarifa", "15").tocar("btDialogoOk").esperar(1500);
        // The offered fare travels as a CalculoTarifasVO under DATOS_EXTRA_CARRERA in the last 152
        // message.
        OperacionesCarreWHAP primera = servidor.ultimoMensaje(152);
        assertEquals(15.0, ((CalculoTarifasVO) primera.getDatosOperacion().get("DATOS_EXTRA_CARRERA")).getTarifaCarreraV(), 1e-9);
        // Four steps of 30000 advance 120000 in all before the no-vehicles question is expected.
        a.adelantar(30000).adelantar(30000).adelantar(30000).adelantar(30000);
        assertTrue(a.pantalla(), a.pantalla().contains("No existe moviles libres por el momento. Desea volver a intentar otra busqueda con los mismos datos?"));
        a.tocar("btDialogoOk").esperar(1500);
        OperacionesCarreWHAP segunda = servidor.ultimoMensaje(152);
        // assertNotSame proves that the retry produced a new message object, and BUSCANDO_MOVIL
        // shows the search running again.
        assertNotSame(primera, segunda);
        assertEquals(15.0, ((CalculoTarifasVO) segunda.getDatosOperacion().get("DATOS_EXTRA_CARRERA")).getTarifaCarreraV(), 1e-9);
        assertTrue(SiasrmServicio.BUSCANDO_MOVIL);
    }
}
