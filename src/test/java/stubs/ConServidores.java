package stubs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the flow tests: the two stand-in servers around each test and the app's host.
 * The app keeps its state in statics, so each flow test class runs in its own JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ConServidores {
    protected ServidorDespacho servidor;
    protected ServidorRuteo ruteo;
    protected final Anfitrion a = new Anfitrion();
    /** The device id of the client registered by clienteRegistrado. */
    protected String imei;

    @Before
    public void iniciarServidores() throws Exception {
        servidor = new ServidorDespacho().iniciar();
        ruteo = new ServidorRuteo().iniciar();
    }

    @After
    public void detenerServidores() throws Exception {
        servidor.detener();
        ruteo.detener();
    }

    /** A client the stand-in already knows, on this device (see ServidorDespacho.clienteRegistrado). */
    protected void clienteRegistrado(String telefono) {
        imei = servidor.clienteRegistrado(a, telefono);
    }

    /** A registered client's start, up to the ride screen with a GPS fix. */
    protected void arrancarEnPantallaDeCarrera(double latitud, double longitud) {
        clienteRegistrado("71112222");
        a.arrancar(true);
        if (!a.esperarTexto("DESLICE PARA PEDIR MOVIL", 15000)) {
            throw new AssertionError(a.pantalla());
        }
        a.ubicar(latitud, longitud).esperar(3500);
    }

    /** The catalogue of the businesses near the ride screen's GPS fix. */
    protected void abrirCatalogo() {
        arrancarEnPantallaDeCarrera(-21.5330, -64.7310);
        a.tocar("irAPedidosIma");
        esperar("Farmacia Central");
    }

    /** Taps what shows this text (a card) and waits until that shows. */
    protected void abrir(String texto, String esperado) {
        a.tocarTexto(texto);
        esperar(esperado);
    }

    private void esperar(String texto) {
        if (!a.esperarTexto(texto, 10000)) {
            throw new AssertionError(a.pantalla());
        }
    }

    /** Waits for a toast with this text. */
    protected boolean aviso(String texto) {
        for (int i = 0; i < 100 && !a.toasts.contains(texto); i++) {
            a.esperar(100);
        }
        return a.toasts.contains(texto);
    }
}
