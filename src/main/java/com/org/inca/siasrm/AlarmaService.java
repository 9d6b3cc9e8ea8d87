/*
 * Relays a screen-state action to SiasrmServicio and then stops itself. onStartCommand stores the
 * intent's "accion" extra and binds to SiasrmServicio. When the connection comes up, the callback
 * picks an operation from that action and wraps it, with this service as observer, in a
 * ComponenteDServicio. It sends that through a Messenger, then unbinds and stops, so each start
 * delivers one message.
 */
package com.org.inca.siasrm;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.lib.android.ui.actividades.ComponenteDServicio;

public class AlarmaService extends Service implements ProcesadorEventos{

    private int bateriaFull = 0;
    private long hora;
    private String ruta;
    private String accion;
    private Messenger mService;
    private AlarmaService observer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The extra must be present, because onServiceConnected calls equals on it and would throw
        // on null.
        this.accion = intent.getStringExtra("accion");
        observer = this;

        bindService(new Intent(this, SiasrmServicio.class), mConnection, BIND_AUTO_CREATE);
        // START_NOT_STICKY means the system does not recreate this service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        // Notifica al servicio principal el estado de la pantalla y se detiene
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = new Messenger(service);
            Message msg = new Message();
            // ACTION_SCREEN_OFF selects A_CONFIGURA_OK; any other action value, such as screen on,
            // selects A_CONF_EQUIPO.
            OperacionesCarreWHAP oper = OperacionesCarreWHAP.getOperacionTickeador(
                    accion.equals(Intent.ACTION_SCREEN_OFF) ? OperacionesCarreWHAP.A_CONFIGURA_OK : OperacionesCarreWHAP.A_CONF_EQUIPO
                    , "DATO_UNICO", "DATO_UNICO");
            msg.obj = new ComponenteDServicio(observer, oper);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            detenerServicio();
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };

    private void detenerServicio() {
        unbindService(mConnection);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void procesarEvento(Object o) {

    }
}
