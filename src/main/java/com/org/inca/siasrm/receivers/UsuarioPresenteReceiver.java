/*
 * Starts AlarmaService for every broadcast it receives and passes the broadcast's action in the
 * "accion" extra, so the service decides what that action means.
 */
package com.org.inca.siasrm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.org.inca.siasrm.AlarmaService;

public class UsuarioPresenteReceiver 
extends BroadcastReceiver
{
    @Override
    public void onReceive(Context contexto, Intent data)
    {
        Intent iServicio = new Intent(contexto, AlarmaService.class);
        iServicio.putExtra("accion", data.getAction());
        contexto.startService(iServicio);
    }
}
