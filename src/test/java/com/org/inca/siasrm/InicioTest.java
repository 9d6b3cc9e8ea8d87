/*
 * Checks the first launch of a device the server does not know. It expects the registration prompt
 * in MenuPrincipalActivity and a country-prefix spinner of four entries with 591 selected. It also
 * expects a wake lock held only while the screen is reported off.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

import stubs.ConServidores;

/** J0: the start of an unknown device, and the wake lock while the screen is off. */
public class InicioTest extends ConServidores {

    @Test
    public void equipoDesconocidoLlegaAlRegistroConLosPrefijos() {
        a.arrancar(true);
        assertTrue(aviso("Ingrese su numero de telefono y presione sobre la imagen para validar su regristro"));
        assertEquals("MenuPrincipalActivity", a.actividad().getClass().getSimpleName());
        Spinner prefijos = (Spinner) a.vista("spCodigoPais");
        assertEquals(4, prefijos.getCount());
        assertEquals("591", prefijos.getSelectedItem());

        // Both checks read Robolectric's latest wake lock, so they look at the same lock only if
        // no other is created between them.
        a.pantallaApagada(true);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        a.pantallaApagada(false);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
