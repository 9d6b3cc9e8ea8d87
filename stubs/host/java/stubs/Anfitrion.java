package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.org.inca.lib.android.ui.componentes.BotonDeslizable;
import com.org.inca.siasrm.SelectorActivity;
import com.org.inca.siasrm.SiasrmServicio;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's host here, in place of an Android device: it runs the app under Robolectric the way
 * the system would join it. It starts the services the app starts (and hands SiasrmServicio's
 * binder to whoever binds it), opens the activities the app opens, records the intents meant for
 * other apps, runs the main looper as time passes, and lets a user look at the screen, type,
 * tap, slide and go back.
 */
public class Anfitrion {

    public final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication sombraApp = shadowOf(app);
    private ActivityController<? extends Activity> actual;
    private ServiceController<? extends Service> servicio;
    /** Intents the app sent to other apps (WhatsApp, links). */
    public final List<Intent> intentsExternos = new ArrayList<>();
    public final List<String> toasts = new ArrayList<>();
    private int toastsVistos;
    private ShadowActivity.PermissionsRequest permisosRespondidos;
    /** The status the app's process ended with, once it called System.exit. */
    public Integer salida;

    /** What the app's System.exit throws here: the host sees the app's process end, not the JVM's. */
    public static class SalidaDeLaApp extends SecurityException {
        final int estado;

        SalidaDeLaApp(int estado) {
            super("La app termino su proceso con " + estado);
            this.estado = estado;
        }
    }

    static {
        // Here, System.exit from the app's code throws SalidaDeLaApp instead of ending a process,
        // so the JVM goes on. A call from outside com.org.inca. still exits.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permiso) {
            }

            @Override
            public void checkExit(int estado) {
                for (StackTraceElement llamada : Thread.currentThread().getStackTrace()) {
                    if (llamada.getClassName().startsWith("com.org.inca.")) {
                        throw new SalidaDeLaApp(estado);
                    }
                }
            }
        });
    }

    /** Runs a user's action or a slice of time; an exit of the app ends it. */
    private void hacer(Runnable accion) {
        if (salida != null) {
            return;
        }
        try {
            accion.run();
        } catch (SalidaDeLaApp e) {
            salida = e.estado;
        } catch (RuntimeException e) {
            if (!(e.getCause() instanceof SalidaDeLaApp)) {
                throw e;
            }
            salida = ((SalidaDeLaApp) e.getCause()).estado;
        }
    }

    /**
     * Opens the app as its launcher icon would. With concederPermisos the user granted location,
     * notifications and microphone before; without, the user refuses them at the system prompt.
     */
    public Anfitrion arrancar(boolean concederPermisos) {
        // Animations run as on a device: a repeating one goes on until it is cancelled.
        ShadowView.setUseRealViewAnimations(true);
        // Every sound, the app's own or a recorded one, plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        if (concederPermisos) {
            sombraApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.RECORD_AUDIO);
        }
        actual = Robolectric.buildActivity(SelectorActivity.class).setup();
        atender();
        return this;
    }

    public Activity actividad() {
        return actual.get();
    }

    /** Lets ms of time pass, real and on the app's clock, serving the app meanwhile. */
    public Anfitrion esperar(long ms) {
        long fin = System.currentTimeMillis() + ms;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            hacer(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                atender();
            });
        } while (System.currentTimeMillis() < fin);
        return this;
    }

    /** Moves the app's clock on by ms at once, running what falls due meanwhile. */
    public Anfitrion adelantar(long ms) {
        hacer(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)));
        return esperar(200);
    }

    /** Waits up to ms until a view with that text shows, in a dialog or on the screen. */
    public boolean esperarTexto(String texto, long ms) {
        long fin = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < fin) {
            if (pantalla().contains(texto)) {
                return true;
            }
            esperar(100);
        }
        return pantalla().contains(texto);
    }

    /** Starts what the app asked for: services, activities of its own, other apps. */
    void atender() {
        hacer(this::atenderPeticiones);
    }

    private void atenderPeticiones() {
        Intent intent;
        while ((intent = sombraApp.getNextStartedService()) != null) {
            arrancarServicio(intent);
        }
        while ((intent = sombraApp.getNextStoppedService()) != null) {
            if (servicio != null && intent.getComponent().getClassName().equals(SiasrmServicio.class.getName())) {
                ServiceController<? extends Service> detenido = servicio;
                servicio = null;
                detenido.destroy();
            }
        }
        while ((intent = sombraApp.getNextStartedActivity()) != null) {
            ComponentName destino = intent.getComponent();
            if (destino != null && destino.getPackageName().equals(app.getPackageName())) {
                abrir(intent, destino);
            } else {
                intentsExternos.add(intent);
            }
        }
        ShadowActivity.PermissionsRequest pedido = actual == null ? null : shadowOf(actual.get()).getLastRequestedPermission();
        if (pedido != null && pedido != permisosRespondidos) {
            // The permissions the user did not grant at the start are refused at the system prompt.
            permisosRespondidos = pedido;
            int[] respuesta = new int[pedido.requestedPermissions.length];
            Arrays.fill(respuesta, PackageManager.PERMISSION_DENIED);
            actual.get().onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, respuesta);
        }
        if (actual != null && actual.get().isFinishing() && !actual.get().isDestroyed()) {
            actual.pause().stop().destroy();
        }
        while (ShadowToast.shownToastCount() > toastsVistos) {
            toasts.add(ShadowToast.getTextOfLatestToast());
            toastsVistos = ShadowToast.shownToastCount();
        }
    }

    @SuppressWarnings("unchecked")
    private void arrancarServicio(Intent intent) {
        try {
            Class<? extends Service> clase = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // A repeated start always gets startId 2 here, where Android gives each start a new,
            // rising id.
            if (clase == SiasrmServicio.class && SiasrmServicio.getSiasrmServicio() != null) {
                SiasrmServicio.getSiasrmServicio().onStartCommand(intent, 0, 2);
                return;
            }
            ServiceController<? extends Service> controlador = Robolectric.buildService(clase, intent).create().startCommand(0, 1);
            if (clase == SiasrmServicio.class) {
                servicio = controlador;
                sombraApp.setComponentNameAndServiceForBindService(
                        new ComponentName(app, SiasrmServicio.class), controlador.get().onBind(intent));
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void abrir(Intent intent, ComponentName destino) {
        try {
            Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(destino.getClassName());
            ActivityController<? extends Activity> anterior = actual;
            if (anterior != null && !anterior.get().isDestroyed()) {
                anterior.pause().stop();
                if (anterior.get().isFinishing()) {
                    anterior.destroy();
                }
            }
            actual = Robolectric.buildActivity(clase, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog on top, if one is showing. */
    public Dialog dialogo() {
        List<Dialog> dialogos = ShadowDialog.getShownDialogs();
        for (int i = dialogos.size() - 1; i >= 0; i--) {
            if (dialogos.get(i).isShowing()) {
                return dialogos.get(i);
            }
        }
        return null;
    }

    private View raiz() {
        Dialog d = dialogo();
        return d != null ? d.getWindow().getDecorView() : actual.get().getWindow().getDecorView();
    }

    /** A view by its id name, in the dialog on top or else on the screen. */
    public View vista(String nombreId) {
        int id = app.getResources().getIdentifier(nombreId, "id", app.getPackageName());
        View v = raiz().findViewById(id);
        if (v == null && dialogo() != null) {
            v = actual.get().findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("No hay vista " + nombreId + " en pantalla");
        }
        return v;
    }

    public String texto(String nombreId) {
        return ((TextView) vista(nombreId)).getText().toString();
    }

    public Anfitrion tocar(String nombreId) {
        View v = vista(nombreId);
        hacer(v::performClick);
        return esperar(100);
    }

    /** Taps the first view on screen that shows this text, or is described by it. */
    public Anfitrion tocarTexto(String texto) {
        View v = buscarTexto(raiz(), texto);
        if (v == null) {
            throw new IllegalArgumentException("No hay \"" + texto + "\" en pantalla");
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        hacer(v::performClick);
        return esperar(100);
    }

    /** Taps the view with that id that stands in the same group as this text (a row, a card). */
    public Anfitrion tocarJunto(String nombreId, String texto) {
        View v = buscarTexto(raiz(), texto);
        if (v == null) {
            throw new IllegalArgumentException("No hay \"" + texto + "\" en pantalla");
        }
        int id = app.getResources().getIdentifier(nombreId, "id", app.getPackageName());
        View objetivo = null;
        while (objetivo == null && v.getParent() instanceof View) {
            v = (View) v.getParent();
            objetivo = v.findViewById(id);
        }
        if (objetivo == null) {
            throw new IllegalArgumentException("No hay " + nombreId + " junto a \"" + texto + "\"");
        }
        hacer(objetivo::performClick);
        return esperar(100);
    }

    private static View buscarTexto(View v, String texto) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A text as the screen prints it (line breaks as spaces), or a control's description.
        String t = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (texto.equals(t) || texto.equals(t.replace('\n', ' '))
                || v.getContentDescription() != null && texto.contentEquals(v.getContentDescription())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View encontrada = buscarTexto(g.getChildAt(i), texto);
                if (encontrada != null) {
                    return encontrada;
                }
            }
        }
        return null;
    }

    public Anfitrion escribir(String nombreId, String texto) {
        ((EditText) vista(nombreId)).setText(texto);
        return esperar(50);
    }

    public Anfitrion elegir(String nombreId, int posicion) {
        ((AdapterView<?>) vista(nombreId)).setSelection(posicion);
        return esperar(50);
    }

    /** Chooses an item of the screen's drawer or bottom menu. */
    public Anfitrion menu(String nombreId) {
        int id = app.getResources().getIdentifier(nombreId, "id", app.getPackageName());
        View v = actual.get().findViewById(app.getResources().getIdentifier("nav_view", "id", app.getPackageName()));
        if (v instanceof NavigationView) {
            ((NavigationView) v).getMenu().performIdentifierAction(id, 0);
        } else {
            ((BottomNavigationView) actual.get().findViewById(app.getResources().getIdentifier("nav_view_p", "id", app.getPackageName())))
                    .setSelectedItemId(id);
        }
        return esperar(100);
    }

    /** A map's markers by name: its id, or #n (its place among the map's markers) when it has none. */
    private static Map<String, Marker> marcadores(MapView mapa) {
        Map<String, Marker> porNombre = new LinkedHashMap<>();
        for (Overlay o : mapa.getOverlays()) {
            if (o instanceof Marker) {
                Marker m = (Marker) o;
                porNombre.put(m.getId() != null ? m.getId() : "#" + (porNombre.size() + 1), m);
            }
        }
        return porNombre;
    }

    private static void buscarMapas(View v, List<MapView> mapas) {
        if (v instanceof MapView && v.getVisibility() == View.VISIBLE) {
            mapas.add((MapView) v);
        } else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                buscarMapas(((ViewGroup) v).getChildAt(i), mapas);
            }
        }
    }

    /**
     * Taps a marker of a map on screen, by the name the screen prints, as a finger would: the map
     * is drawn as the screen shows it, then touched on the middle of the marker's icon, which
     * must be in view.
     */
    public Anfitrion marcador(String nombre) {
        List<MapView> mapas = new ArrayList<>();
        buscarMapas(raiz(), mapas);
        for (MapView mapa : mapas) {
            Marker m = marcadores(mapa).get(nombre);
            if (m != null) {
                mapa.draw(new Canvas(Bitmap.createBitmap(mapa.getWidth(), mapa.getHeight(), Bitmap.Config.ARGB_8888)));
                if (!m.isDisplayed()) {
                    throw new IllegalArgumentException("El marcador " + nombre + " no esta a la vista: mueva el mapa hasta el");
                }
                Point p = mapa.getProjection().toPixels(m.getPosition(), null);
                float x = p.x, y = p.y - m.getIcon().getIntrinsicHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                hacer(() -> {
                    mapa.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    mapa.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                });
                return esperar(500);
            }
        }
        throw new IllegalArgumentException("No hay marcador " + nombre + " en pantalla");
    }

    /** Keeps a finger on a control (a long press); mantener ends with the tap that lets go. */
    public Anfitrion mantener(String nombreId) {
        View v = vista(nombreId);
        hacer(v::performLongClick);
        return esperar(100);
    }

    /** Drags a slide button's thumb to the far end and lets go. */
    public Anfitrion deslizar(String nombreId) {
        BotonDeslizable boton = (BotonDeslizable) vista(nombreId);
        View pulgar = boton.getSlidingButton();
        long t = SystemClock.uptimeMillis();
        pulgar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pulgar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, boton.getWidth() * 2f, 0, 0));
        pulgar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, boton.getWidth() * 2f, 0, 0));
        return esperar(100);
    }

    public Anfitrion atras() {
        // Back goes straight to the activity even when a dialog is showing; on a device, the
        // dialog would take it first.
        actual.get().onBackPressed();
        return esperar(100);
    }

    /** A location fix from the device's GPS and network providers. */
    public Anfitrion ubicar(double latitud, double longitud) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String proveedor : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(proveedor, true);
            Location l = new Location(proveedor);
            l.setLatitude(latitud);
            l.setLongitude(longitud);
            l.setAccuracy(10);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
        }
        return esperar(100);
    }

    /** Pans a map until this point is at its centre, as a finger would. */
    public Anfitrion moverMapa(String nombreId, double latitud, double longitud) {
        ((MapView) vista(nombreId)).getController().setCenter(new GeoPoint(latitud, longitud));
        return esperar(200);
    }

    /** Installs another app on the device, as far as the package manager tells. */
    public Anfitrion instalarApp(String paquete) {
        PackageInfo info = new PackageInfo();
        info.packageName = paquete;
        shadowOf(app.getPackageManager()).installPackage(info);
        return this;
    }

    public Anfitrion pantallaApagada(boolean apagada) {
        // Here the screen-state broadcast comes from the host; on a device, only the system sends
        // it.
        app.sendBroadcast(new Intent(apagada ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
        return esperar(300);
    }

    /** What a user sees: the screen's name, then each visible text, field and control. */
    public String pantalla() {
        StringBuilder sb = new StringBuilder("[" + actual.get().getClass().getSimpleName() + "]\n");
        describir(actual.get().getWindow().getDecorView(), sb, "");
        Dialog d = dialogo();
        if (d != null) {
            sb.append("[dialogo]\n");
            describir(d.getWindow().getDecorView(), sb, "");
        }
        return sb.toString();
    }

    private void describir(View v, StringBuilder sb, String sangria) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String nombre = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? app.getResources().getResourceEntryName(v.getId()) : null;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            String tipo = v instanceof EditText ? "campo" : v instanceof CompoundButton ? "opcion" : v.isClickable() ? "boton" : "texto";
            if (v instanceof Checkable && ((Checkable) v).isChecked()) {
                tipo += "*";
            }
            if (!t.isEmpty() || nombre != null) {
                sb.append(sangria).append(tipo).append(nombre != null ? " " + nombre : "").append(": ").append(t.replace('\n', ' ')).append('\n');
            }
        } else if (nombre != null && (v.isClickable() || v instanceof ImageView)) {
            sb.append(sangria).append(v.isClickable() ? "boton " : "imagen ").append(nombre).append('\n');
        } else if (v.isClickable() && v.getContentDescription() != null) {
            sb.append(sangria).append("boton [").append(v.getContentDescription()).append("]\n");
        }
        if (v instanceof MapView) {
            sb.append(sangria).append("mapa ").append(nombre).append('\n');
            marcadores((MapView) v).forEach((clave, m) -> sb.append(sangria).append("marcador ").append(clave).append(": ")
                    .append(m.getTitle() == null ? "" : m.getTitle()).append(String.format(" (%.4f, %.4f)\n",
                            m.getPosition().getLatitude(), m.getPosition().getLongitude())));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describir(g.getChildAt(i), sb, sangria);
            }
        }
    }
}
