/*
 * Robolectric tests of AES, NumerosUtil and StringUtil, each built around inputs with accents,
 * long amounts or separators at the ends.
 */
package com.org.inca.lib.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.spec.SecretKeySpec;

/** The helper library's own rules: ciphers, numbers in words and splitting. */
@RunWith(RobolectricTestRunner.class)
public class UtilidadesTest {

    @Test
    public void unMensajeConAcentosVuelveIgualTrasEncriptarYDesencriptar() throws Exception {
        // The same key and IV are used both ways, so the round trip must give back the exact UTF-8
        // bytes, including ñ and é.
        SecretKeySpec llave = new SecretKeySpec("0123456789abcdef".getBytes(StandardCharsets.US_ASCII), "AES");
        byte[] iv = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);
        String mensaje = "Señor Pérez, calle Ñuflo 5";
        assertArrayEquals(mensaje.getBytes(StandardCharsets.UTF_8), AES.desencriptar(AES.encriptar(mensaje, llave, iv), llave, iv));
    }

    @Test
    public void losMontosGrandesOConMasDeDosDecimalesSeLeenBien() {
        // truncar cuts rather than rounds: 12345678.987 to two places gives .98, not .99.
        assertEquals(12345678.98, NumerosUtil.truncar(12345678.987, 2), 1e-9);
        assertEquals("DOCE MILLONES TRESCIENTOS CUARENTA Y CINCO MIL SEISCIENTOS SETENTA Y OCHO 50/100",
                NumerosUtil.getLiteral(12345678.5));
        // 12.345 reads as 34/100, so getLiteral also cuts the cents rather than rounding them.
        assertEquals("DOCE 34/100", NumerosUtil.getLiteral(12.345));
    }

    @Test
    public void dividirTextosConAcentosYSeparadoresEnLosExtremos() {
        // A trailing separator leaves no empty last element, while a leading one keeps an empty
        // first element.
        assertArrayEquals(new String[]{"á", "b"}, StringUtil.dividirCadena("á,b,", ","));
        assertArrayEquals(new String[]{"", "a", "b"}, StringUtil.dividirCadena("/a/b", "/"));
    }
}
