package stubs;

import com.org.inca.carrerawhap.vo.DatosUsuariosExt;
import com.org.inca.lib.android.Archivos;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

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

    /** A client the stand-in already knows, on this device, who read today's company messages. */
    protected DatosUsuariosExt clienteRegistrado(String telefono, String nombre) {
        imei = "591" + telefono + "1234";
        Archivos.almacenarObjeto(new File(a.app.getFilesDir(), "imei.dat"), imei);
        DatosUsuariosExt u = ServidorDespacho.usuarioNuevo(100, telefono);
        u.setNuevo(false);
        u.setNombre(nombre);
        HashMap<Object, Object> adicionales = new HashMap<>();
        adicionales.put("DIRECCION_CLI", "Av. Victor Paz 200");
        adicionales.put("EMAIL", "cliente@correo.bo");
        u.setDatosAdicionales(adicionales);
        servidor.usuarios.put(imei, u);
        HashMap<Integer, Object> leidos = new HashMap<>();
        leidos.put(135, new Date());
        Archivos.almacenarObjeto(new File(a.app.getFilesDir(), "mensajes_leidos.dat"), leidos);
        return u;
    }

    /** Rides this device's client already made and ended. */
    protected void carrerasTerminadas(int cuantas) {
        for (int i = 0; i < cuantas; i++) {
            Carreras.Carrera c = servidor.carreras.nueva(imei, servidor.carreras.moviles.get(i % 2), -21.53, -64.73);
            c.datos.setFinicio(System.currentTimeMillis() - (cuantas - i) * 86400000L);
            c.estado = "TERMINADA";
        }
    }

    /** Someone else's ride under way (vehicle 12, client on board), shared with this watch code. */
    protected void carreraAjenaConCodigo(String codigo) {
        Carreras.Movil m = servidor.carreras.moviles.get(1);
        m.libre = false;
        Carreras.Carrera c = servidor.carreras.nueva("otro-equipo", m, m.latitud, m.longitud);
        c.estado = "A_BORDO";
        c.codigoVigilancia = codigo;
    }

    /** A registered client's start, up to the ride screen with a GPS fix. */
    protected void arrancarEnPantallaDeCarrera(double latitud, double longitud) {
        clienteRegistrado("71112222", "Juan Mamani");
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
