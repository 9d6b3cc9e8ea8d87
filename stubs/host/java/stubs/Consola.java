package stubs;

import android.content.Intent;

import com.org.inca.lib.android.Archivos;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * The README's start: runs the two stand-in servers and the app under its host, then reads a
 * user's commands from standard input and prints the screen after each one.
 */
@RunWith(RobolectricTestRunner.class)
public class Consola {

    static final String AYUDA = "ver | tocar ID [TEXTO] | pulsar TEXTO | escribir ID TEXTO | elegir ID POS | menu ID"
            + " | mantener ID | deslizar ID | mapa ID LAT LON | marcador ID | gps LAT LON | atras | esperar SEG"
            + " | pantalla apagada|encendida | instalar PAQUETE | central (la central asigna una carrera)"
            + " | cancela (el conductor cancela) | ocupados | libres (todos los moviles ocupados / libres)"
            + " | ajena (otra carrera en curso, con su codigo de vigilancia) | rechaza (la empresa rechaza a este cliente) | salir";

    public static void main(String[] args) {
        // The test runs in Robolectric's own class loader: the phone goes to it as a property.
        if (args.length > 0) {
            System.setProperty("consola.telefono", args[0]);
        }
        System.exit(JUnitCore.runClasses(Consola.class).wasSuccessful() ? 0 : 1);
    }

    /** The device's id, as the app stored it. */
    private static String equipo(Anfitrion a) {
        return (String) Archivos.getObjetoAlmacenado(new File(a.app.getFilesDir(), "imei.dat"));
    }

    @Test
    public void usar() throws Exception {
        ServidorDespacho despacho = new ServidorDespacho().iniciar();
        ServidorRuteo ruteo = new ServidorRuteo().iniciar();
        Anfitrion a = new Anfitrion();
        // The device of a client who registered before with this phone, if the start was given one.
        String telefono = System.getProperty("consola.telefono");
        if (telefono != null) {
            despacho.carrerasTerminadas(despacho.clienteRegistrado(a, telefono), 2);
        }
        BufferedReader entrada = new BufferedReader(new InputStreamReader(System.in));
        System.out.println(AYUDA);
        System.out.print("Conceder los permisos de ubicacion y notificaciones? (s/n) ");
        String si = entrada.readLine();
        a.arrancar(si != null && si.trim().startsWith("s")).esperar(6000);
        System.out.println(a.pantalla());
        String linea;
        while ((linea = entrada.readLine()) != null) {
            String[] p = linea.trim().split(" ", 3);
            try {
                switch (p[0]) {
                    case "salir":
                        despacho.detener();
                        ruteo.detener();
                        return;
                    case "tocar":
                        if (p.length > 2) {
                            a.tocarJunto(p[1], p[2]);
                        } else {
                            a.tocar(p[1]);
                        }
                        break;
                    case "pulsar": a.tocarTexto(linea.trim().substring(7)); break;
                    case "escribir": a.escribir(p[1], p.length > 2 ? p[2] : ""); break;
                    case "elegir": a.elegir(p[1], Integer.parseInt(p[2])); break;
                    case "menu": a.menu(p[1]); break;
                    case "deslizar": a.deslizar(p[1]); break;
                    case "mantener": a.mantener(p[1]); break;
                    case "mapa":
                        String[] punto = p[2].split(" ");
                        a.moverMapa(p[1], Double.parseDouble(punto[0]), Double.parseDouble(punto[1]));
                        break;
                    case "marcador": a.marcador(p[1]); break;
                    case "instalar": a.instalarApp(p[1]); break;
                    case "gps":
                        a.ubicar(Double.parseDouble(p[1]), Double.parseDouble(p[2]));
                        break;
                    case "atras": a.atras(); break;
                    case "esperar": a.esperar((long) (Double.parseDouble(p[1]) * 1000)); break;
                    case "pantalla": a.pantallaApagada(p[1].startsWith("apag")); break;
                    case "central": despacho.asignarDesdeCentral(equipo(a)); break;
                    case "cancela": despacho.cancelarPorConductor(equipo(a)); break;
                    case "ocupados": despacho.ocuparMoviles(); break;
                    case "libres": despacho.liberarMoviles(); break;
                    case "ajena": System.out.println("Codigo de vigilancia de la carrera ajena: " + despacho.carreraAjena()); break;
                    case "rechaza": despacho.rechazarCliente(despacho.usuarios.get(equipo(a)).getIdCliente()); break;
                    case "ver": break;
                    default: System.out.println(AYUDA);
                }
                a.esperar(1500);
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            if (a.salida != null) {
                System.out.println("La app termino su proceso (" + a.salida + ").");
                despacho.detener();
                ruteo.detener();
                return;
            }
            System.out.println(a.pantalla());
            for (String t : a.toasts) {
                System.out.println("(aviso) " + t);
            }
            a.toasts.clear();
            for (Intent i : a.intentsExternos) {
                System.out.println("(a otra app" + (i.getPackage() == null ? "" : " " + i.getPackage()) + ") " + i.getAction() + " "
                        + (i.getDataString() != null ? i.getDataString() : i.getStringExtra(Intent.EXTRA_TEXT)));
            }
            a.intentsExternos.clear();
        }
    }
}
