/*
 * Sets origin and destination by moving mapDireccOD and pressing btListoInstru twice, then checks
 * the points the server got and the fares on screen. It ends by requesting a Vagoneta from the
 * fare list and checking the request, the vehicle type and the driver on the service's ride.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.org.inca.carrerawhap.vo.CalculoTarifasVO;

import org.junit.Test;

import stubs.ConServidores;

/** J12: the route between two points, its fares per vehicle type, and a request from a fare. */
public class CalcularTarifaTest extends ConServidores {

    @Test
    public void calcularLaTarifaYPedirDesdeElla() {
        arrancarEnPantallaDeCarrera(-21.5330, -64.7310);
        a.tocar("btCalcuTarifa");
        assertTrue(a.pantalla(), a.pantalla().contains("CALCULAR TARIFA"));
        a.moverMapa("mapDireccOD", -21.5300, -64.7300).tocar("btListoInstru");
        assertTrue(a.pantalla().contains("Mueva el mapa hasta el punto de llegada y presione Listo destino"));
        a.moverMapa("mapDireccOD", -21.5500, -64.7100).tocar("btListoInstru");
        assertTrue(a.pantalla(), a.esperarTexto("La tarifa puede variar segun el trafico y las paradas.", 10000));
        // The 162 message carries both points; checking to 1e-4 degrees allows about 11 m.
        CalculoTarifasVO puntos = (CalculoTarifasVO) servidor.ultimoMensaje(162).getDatosOperacion().get("DATO_UNICO");
        assertEquals(-21.5300, puntos.getLatitudIni(), 1e-4);
        assertEquals(-64.7100, puntos.getLongitudFin(), 1e-4);
        // The screen must show 14.1 Bs in tvTarifaCarreNormal.
        assertTrue(a.pantalla(), a.pantalla().contains("texto tvTarifaCarreNormal: 14.1 Bs"));

        a.tocarJunto("btCalcTarifaPideMovil", "Vagoneta").esperar(1500);
        // The request made from a fare carries the chosen fare under DATOS_EXTRA_CARRERA, not
        // under DATO_UNICO.
        CalculoTarifasVO elegido = (CalculoTarifasVO) servidor.ultimoMensaje(152).getDatosOperacion().get("DATOS_EXTRA_CARRERA");
        assertEquals(19.1, elegido.getTarifaCarreraV(), 1e-9);
        // Distance checked as 4295 m, give or take 50.
        assertEquals(4295.0, elegido.getDistanciaCarrera(), 50);
        assertTrue(a.esperarTexto("boton btChat: Chat", 10000));
        // Requesting from a fare also sets the vehicle type on the service's ride.
        assertEquals("Vagoneta", SiasrmServicio.CUSU.getTipoVehiculo());
        assertEquals(15, (int) SiasrmServicio.CUSU.getIdMovil());
    }
}
