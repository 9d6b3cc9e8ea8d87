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

    /** Waits for a toast with this text. */
    protected boolean aviso(String texto) {
        for (int i = 0; i < 100 && !a.toasts.contains(texto); i++) {
            a.esperar(100);
        }
        return a.toasts.contains(texto);
    }
}
