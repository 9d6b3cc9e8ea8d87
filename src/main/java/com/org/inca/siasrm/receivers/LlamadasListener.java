/*
 * Follows phone-state broadcasts as a small state machine and turns changes between idle, ringing
 * and off-hook into hook calls: call started, answered, ended or missed. The call state lives in
 * static fields shared by every receiver instance. Only the incoming-call hook does any work: it
 * sends the caller's number, in a map under "telefono", through a Messenger to the binder exposed
 * by SiasrmServicio. The other hooks are empty and protected, so a subclass can fill them in.
 */
package com.org.inca.siasrm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.org.inca.siasrm.SiasrmServicio;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LlamadasListener 
extends BroadcastReceiver 
{
    private static final String TAG = "SIASRM-LLAMADA";
    
    /**
     * The fields are static because Android builds a new receiver for each broadcast. lastState
     * starts at IDLE, so an IDLE broadcast arriving first is dropped as a repeat.
     */
    private static String lastState = TelephonyManager.EXTRA_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    @Override
    public void onReceive(Context context, Intent intent) 
    {
        Log.d(TAG, "CallReceiver is starting ....");
        
        // An empty list by default means a broadcast with no extras fails the key check below and
        // is ignored.
        List<String> keys = new ArrayList<>();
        
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            keys = new ArrayList<>(bundle.keySet());
            Log.e(TAG, "keys : " + keys);
        }

        // The key only has to be present, not non-null. Broadcasts without it are ignored
        // entirely.
        if (keys.contains("incoming_number")) {
            String state = intent.getStringExtra("state");
            String number = intent.getStringExtra("incoming_number");
            String phonenumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            // Order of preference is EXTRA_PHONE_NUMBER, then incoming_number, then "", so number
            // is never null from here on.
            number = (phonenumber != null) ? phonenumber : (number == null) ? "" : number;
        
            if (state != null && number != null) {
                // A state equal to the previous one is dropped. Two RINGING broadcasts in a row
                // start only one incoming call.
                if (lastState.equals(state))
                    return;
                else {
                    if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {

                        isIncoming = true;
                        callStartTime = new Date();
                        lastState = TelephonyManager.EXTRA_STATE_RINGING;
                        savedNumber = (number != null) ? number : savedNumber;
                        onIncomingCallStarted(context, savedNumber, callStartTime);
                    }
                    else {
                        // Coming from RINGING straight to IDLE, with no OFFHOOK between, means the
                        // call was never answered, so it counts as missed.
                        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                            if (lastState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                                lastState = TelephonyManager.EXTRA_STATE_IDLE;
                                onMissedCall(context, savedNumber, callStartTime);
                            }
                            else if (isIncoming) {
                                lastState = TelephonyManager.EXTRA_STATE_IDLE;
                                onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                            }
                            else {
                                lastState = TelephonyManager.EXTRA_STATE_IDLE;
                                onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                            }
                            
                        }
                        else {
                            // OFFHOOK right after RINGING marks an answered incoming call. Any
                            // other earlier state marks an outgoing one. In both cases
                            // onOutgoingCallStarted is called and callStartTime restarts.
                            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                                if (lastState.equals(TelephonyManager.EXTRA_STATE_RINGING))
                                    isIncoming = true;
                                else
                                    isIncoming = false;
                                
                                callStartTime = new Date();
                                // Overwritten with this broadcast's number, which is "" when
                                // neither number extra was set.
                                savedNumber = number;
                                lastState = TelephonyManager.EXTRA_STATE_OFFHOOK;
                                onOutgoingCallStarted(context, savedNumber, callStartTime);
                            }
                        }
                    }
                }
            }
        }
    }
 
    /**
     * Ignores ctx and start. getSiasrmServicio must return an instance; a null would throw
     * NullPointerException on getIBinder.
     */
    protected void onIncomingCallStarted(Context ctx, String number, Date start)
    {
        Log.d(TAG, "llamada entrante  :   numero es  : " + number);
        SiasrmServicio siasrmServicio = SiasrmServicio.getSiasrmServicio();
        Map<String, Object> event = new HashMap<>();
        event.put("telefono", number);
        avisarAServicio(event, siasrmServicio.getIBinder());
    }
 
    protected void onOutgoingCallStarted(Context ctx, String number, Date start)
    {
    }

    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end)
    {
    }
 
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end)
    {
    }
 
    protected void onMissedCall(Context ctx, String number, Date start)
    {
    }
    
    /**
     * The map travels as Message.obj. A RemoteException is only printed, and the event is lost.
     */
    private void avisarAServicio(Object op, IBinder iBinder)
    {
        Messenger mess = new Messenger(iBinder);
        Message message = new Message();
        message.obj = op;
        
        try {
            mess.send(message);
        } 
        catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
