package com.org.inca.lib.android.ui.actividades;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.lib.android.ui.componentes.MisToast;
import com.org.inca.lib.android.ui.fragmentos.CompDMeediador;

/**
 * Base of the app's activities: mediator of their fragments and client of the service.
 * The subclasses bind mConnection themselves; once bound, getInterfazActiva() is sent so the
 * service knows the active screen, and informarAServicio sends each operation with this
 * activity as its sender.
 */
public abstract class MiActividad extends AppCompatActivity implements ProcesadorEventos, CompDMeediador {

    protected Messenger mService;
    protected boolean mBound;

    /**
     * Bound by the subclasses. These callbacks only keep mService and mBound in step with the
     * binding.
     */
    protected final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = new Messenger(service);
            mBound = true;
            // Sent right after mBound is set, so it is the first operation this activity sends
            // after each connection.
            Object interfaz = getInterfazActiva();
            if (interfaz != null) {
                informarAServicio(interfaz);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Android calls this when the service's process dies, not on unbind. Later sends are
            // dropped until it reconnects.
            mService = null;
            mBound = false;
        }
    };

    /**
     * Operation 18 with this activity, or null when the screen does not register itself.
     */
    protected abstract Object getInterfazActiva();

    protected abstract boolean estaConectado();

    /**
     * Dropped while the service is not bound.
     */
    protected void informarAServicio(Object dato) {
        // Both checks are needed: mService is still set between unbind and any disconnect
        // callback.
        if (!mBound || mService == null) {
            return;
        }
        Message msg = Message.obtain();
        // A plain object in obj only reaches a Messenger in the same process, since it is not
        // parcelled.
        msg.obj = new ComponenteDServicio(this, dato);
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            // A failed send is only logged, and the operation is lost.
            e.printStackTrace();
        }
    }

    public void mostrarMensajeToast(String mensaje, int duracion) {
        // MisToast posts to the UI thread, so this can be called from any thread.
        new MisToast(getLayoutInflater(), this).mostrarMensajeToast(mensaje, duracion);
    }

    public void mostrarMensajeToastCorto(String mensaje) {
        mostrarMensajeToast(mensaje, Toast.LENGTH_SHORT);
    }
}
