/*
 * Plays one ride from request to rating against the server of ConServidores, moving time on in
 * 7000 ms steps to reach each stage. Each stage waits for a screen, toast or notification. It then
 * checks the screen and the Carreras.Carrera record: chat entries, the recorded audio, the
 * tracking code, the fare and the rating.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.org.inca.carrerawhap.vo.ChatCarreraExt;
import com.org.inca.lib.android.Archivos;
import com.org.inca.lib.android.DateUtil;

import org.junit.Test;

import java.io.File;

import stubs.Carreras;
import stubs.ConServidores;

/** J16 follow, J17 door and wait, J19 chat, J20 voice, J18 boarding, J22 share, J25 end and rating. */
public class CarreraCompletaTest extends ConServidores {

    @Test
    public void unaCarreraDeInicioAFin() {
        arrancarEnPantallaDeCarrera(-21.5330, -64.7310);
        a.instalarApp("com.whatsapp");
        a.deslizar("btPedirServicio").tocar("btPideMovil");
        assertTrue(a.esperarTexto("boton btChat: Chat", 10000));
        a.adelantar(2000);
        assertTrue(a.pantalla(), a.esperarTexto("texto txvMovil: ID Movil: 7", 3000));
        a.tocarTexto("ID Movil: 7");
        assertEquals("Pedro Flores", a.texto("atChofer"));
        a.tocar("btCerrDia");

        // At most three 7000 ms steps, ending early once btEspera is on screen.
        for (int i = 0; i < 3 && !a.pantalla().contains("btEspera"); i++) {
            a.adelantar(7000).esperar(1000);
        }
        NotificationManager nm = (NotificationManager) a.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The arrival notification text is compared with its accents written as unicode escapes.
        assertEquals("Su m\u00f3vil ha llegado a su direcci\u00f3n",
                shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));
        a.tocar("btEspera");
        assertTrue(aviso("Se ha enviado al movil la solicitud de espera"));
        assertTrue(a.esperarTexto("Ok, lo espero unos minutos", 5000));

        a.escribir("msg", "Estoy saliendo").tocar("send");
        assertTrue(a.esperarTexto("Entendido: Estoy saliendo", 5000));
        a.mantener("btAudioChat").tocar("btAudioChat").esperar(1500);
        // Clearing the toasts lets the next check see only the notice from the bare tap.
        a.toasts.clear();
        a.tocar("btAudioChat");
        assertTrue("let go before the start tone ends: nothing was recorded", aviso("Mantegan presionado para grabar y suelte para enviar"));
        a.mantener("btAudioChat").esperar(1500).tocar("btAudioChat");
        assertTrue(a.esperarTexto("Recibi su mensaje de voz", 5000));
        Carreras.Carrera carrera = servidor.carreras.ultima(imei);
        // The voice message is second to last because the driver's reply follows it.
        ChatCarreraExt voz = carrera.chat.get(carrera.chat.size() - 2);
        byte[] grabado = (byte[]) voz.getDatosAdicionales().get("AUDIO");
        assertEquals(56, grabado.length);
        // The hour may differ from the current time by up to 60000 ms.
        assertEquals("the client's hour, as the driver's, in the device's zone", System.currentTimeMillis(), voz.getHora().getTime(), 60000);
        a.tocar("volverMapa").tocar("btChat").esperar(500);
        // The list is read after leaving through volverMapa and reopening the chat, so the rows
        // must survive that.
        assertEquals(5, ((ListView) a.vista("msgview")).getAdapter().getCount());
        // The row is found by the label Yo with the hour formatted by DateUtil.formato_hh24_mi, so
        // both must use the same format.
        a.tocarJunto("btEscuchaIzq", "Yo   (" + DateUtil.formato_hh24_mi(voz.getHora()) + ") Audio").esperar(1500);
        // Playing writes audiochat.3gp in the files dir, and its bytes must equal what the server
        // received.
        assertArrayEquals(grabado, Archivos.getArchivoEnBytes(new File(a.app.getFilesDir(), "audiochat.3gp")));
        a.tocar("volverMapa");

        a.adelantar(7000);
        assertTrue(a.pantalla(), a.esperarTexto("El conductor indica que usted ya se encuentra a bordo. Es correcto?", 5000));
        // After boarding is confirmed, btCancelar leads to the screen whose etGenCodigoVigilancia
        // shows the server's tracking code.
        a.tocar("btDialogoOk").esperar(1500).tocar("btCancelar");
        assertTrue(a.esperarTexto("texto etGenCodigoVigilancia: " + carrera.codigoVigilancia, 5000));
        a.tocar("btGenCodVigiWhap");
        Intent compartir = a.intentsExternos.get(0);
        assertEquals(Intent.ACTION_SEND, compartir.getAction());
        // Only the end of the shared text is checked, so its opening may change freely.
        assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).endsWith("El codigo para la vigilancia (rastreo) es: " + carrera.codigoVigilancia));

        // At most twelve 7000 ms steps, stopping once btEnviarCalif is on screen.
        for (int i = 0; i < 12 && !a.pantalla().contains("btEnviarCalif"); i++) {
            a.adelantar(7000).esperar(500);
        }
        // Passing all toasts as the message shows them when the fare toast is missing.
        assertTrue(a.toasts.toString(), a.toasts.contains("Tarifa: " + carrera.tarifa + " Bs"));
        a.tocarTexto("4").tocarTexto("Amable").tocar("btEnviarCalif").esperar(2000);
        assertEquals(Integer.valueOf(0), a.salida);
        // The rating and its reason must reach the server record as chosen on screen.
        assertEquals(Integer.valueOf(4), carrera.calificacion);
        assertEquals("Amable", carrera.motivosCalificacion);
    }
}
