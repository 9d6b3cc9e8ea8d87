package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Anfitrion;
import stubs.ServidorDespacho;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {
    private ServidorDespacho servidor;

    @Before
    public void iniciar() throws Exception {
        servidor = new ServidorDespacho().iniciar();
    }

    @After
    public void detener() throws Exception {
        servidor.detener();
    }

    @Test
    public void equipoDesconocidoLlegaAlRegistroConLosPrefijos() {
        Anfitrion a = new Anfitrion().arrancar(true);
        assertTrue(a.pantalla(), a.esperarTexto("Ingrese su numero de telefono y presione sobre la imagen para validar su regristro", 15000)
                || a.toasts.contains("Ingrese su numero de telefono y presione sobre la imagen para validar su regristro"));
        assertEquals("MenuPrincipalActivity", a.actividad().getClass().getSimpleName());
        Spinner prefijos = (Spinner) a.vista("spCodigoPais");
        assertEquals(4, prefijos.getCount());
        assertEquals("591", prefijos.getSelectedItem());
    }
}
