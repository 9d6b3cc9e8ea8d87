/*
 * Runs one object-serialising socket connection with three threads. A writer drains the outgoing
 * queue into the socket, a reader fills an incoming queue from the socket, and a dispatcher
 * forwards each incoming operation to a service binder. conectado builds the streams, clears and
 * reuses both queues, starts the threads and sends an A_CONECTADO notice. Reader or writer failure
 * calls reconectar, which sends A_DESCONECTADO. The seEstaReconectando flag, checked under
 * sincReconx, stops several failing threads from each reconnecting.
 */
package com.org.inca.siasrm.sockets;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.org.inca.androidlib.sockets.DatosConexion;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.lib.android.ColaGenerica;
import com.org.inca.lib.android.Operaciones;
import com.org.inca.lib.android.sockets.SocketAdmin;
import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.lib.android.ui.actividades.ComponenteDServicio;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class Sockets 
extends SocketAdmin
implements ProcesadorEventos
{
    private static final String TAG = "SOCKETS";
    
    private ObjectOutputStream oos;
    private ObjectInputStream ios;
    /**
     * Filled by hiloLectura and drained by tt.
     */
    private ColaGenerica<OperacionesCarreWHAP> colaLectura;
    private ColaGenerica colaEscritura;
    private IBinder servicio;
    /**
     * tt is created once per instance and never cleared, so one dispatcher outlives reconnections.
     * hiloLectura is new for every iniciarLectura call.
     */
    private Thread tt, hiloLectura;
    /**
     * reconectar sets this and conectado clears it. When the reader and writer fail together, the
     * first thread through sincReconx sets it inside reconectar before the second can check it.
     */
    private boolean seEstaReconectando;
    private Object sincReconx = new Object();
    /**
     * volatile because the writer thread nulls it while iniciarEscritura reads it from whichever
     * thread calls conectado.
     */
    private volatile Thread tte;
    
    public Sockets(IBinder servicio, DatosConexion cliente)
    {
        super(cliente);
        // Assigned before iniciarConexion, so notices sent once a connection exists have a binder
        // to reach.
        this.servicio=servicio;
        iniciarConexion();
    }

    @Override
    public boolean escribirEnSocket(final Object o)
    {
        // Before the first conectado the queue is null and the object is dropped, yet true is
        // still returned.
        if(colaEscritura!=null)
        {
            try
            {
                colaEscritura.ponerEnCola(o);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public boolean iniciarLectura(final ColaGenerica cola)
    {
        // The dispatcher keeps the queue from its first call. Later calls pass the same
        // colaLectura object, which conectado reuses.
        if(tt==null)
        {
            tt =new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    while(true)
                    {
                        try
                        {
                            OperacionesCarreWHAP sgte = (OperacionesCarreWHAP)cola.getSgte();
                            avisarAServicio(sgte);
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
            
            tt.start();
        }
        hiloLectura =new Thread(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    while(true)
                    {
                        // readObject blocks. A null object ends the loop and reconnects, the same
                        // as an I/O exception such as a closed socket.
                        Object op = ios.readObject();
                        if(op==null)
                            break;
                        // A wrong type throws ClassCastException, which the general catch turns
                        // into a reconnect. ClassNotFoundException ends this thread without
                        // reconnecting.
                        cola.ponerEnCola((OperacionesCarreWHAP)op);
                    }
                    synchronized(sincReconx)
                    {
                        Log.e(TAG, "Reconectando desde salida del while infinito de lectura seEstareconectando: "+seEstaReconectando);
                        if(!seEstaReconectando)
                            reconectar();
                    }
                }
                catch (ClassNotFoundException e) 
                {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    synchronized(sincReconx)
                    {
                        Log.e(TAG, "Reconectando desde exception del while infinito de lectura seEstareconectando: "+seEstaReconectando+" e: "+e);
                        if(!seEstaReconectando)
                            reconectar();
                    }
                }
            }
        });
        
        hiloLectura.start();
        
        return true;
    }

    private void avisarAServicio(OperacionesCarreWHAP op)
    {
        Messenger mess = new Messenger(servicio);
        Message message = new Message();
        // The op is paired with this instance, so the service receives both the operation and the
        // socket that produced it.
        message.obj = new ComponenteDServicio(this, op);
        
        try {
            mess.send(message);
        } 
        catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean leerManual()
    {
        return false;
    }

    @Override
    public void conectado(Socket socket)
    {
        try
        {
            // Cleared first so that failures on the new connection can trigger reconectar again.
            seEstaReconectando = false;
            // The output stream is built first because the ObjectInputStream constructor blocks
            // until the peer's stream header arrives.
            oos = new ObjectOutputStream(socket.getOutputStream());
            ios = new ObjectInputStream(socket.getInputStream());
            // Existing queues are reused and emptied, so items left from the previous connection
            // are neither sent nor dispatched.
            colaLectura = Operaciones.iNull(colaLectura, new ColaGenerica<OperacionesCarreWHAP>());
            colaLectura.vaciar();
            colaEscritura = Operaciones.iNull(colaEscritura, new ColaGenerica());
            colaEscritura.vaciar();
            iniciarEscritura(colaEscritura);
            iniciarLectura(colaLectura);
            // Sent only after both queues and threads are ready, so the service can start writing
            // right away.
            avisarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_CONECTADO,"DATO","C"));
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    private void iniciarEscritura(ColaGenerica cola)
    {
        // At most one writer runs. It nulls tte when it fails, and the next conectado starts a new
        // one.
        if(tte==null)
        {
            // Captured only for the error log.
            final Socket ssx = getSocket();
            tte = new Thread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        while(true)
                        {
                            Object sgte = cola.getSgte();
                            // reset clears the stream's table of objects already sent, so an
                            // object sent again is written with its current field values instead
                            // of as a back-reference.
                            oos.reset();
                            oos.writeObject(sgte);
                            oos.flush();
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        Log.e(TAG, "escribirEnSocket: ERROR NO DETECTADO AL ESCRIBIR AL SOCKET se seEstaReconectando:: "+seEstaReconectando+" e: "+e+"\nsocket: "+String.valueOf(ssx));
                        // Cleared before reconnecting, so the next conectado starts a new writer.
                        tte = null;
                        synchronized(sincReconx)
                        {
                            if(!seEstaReconectando)
                                reconectar();
                        }
                    }
                }
            });
            tte.start();
        }
    }

    @Override
    public void reconectar()
    {
        Log.d(TAG, "reconectar: "+seEstaReconectando);
        // Set before super.reconectar, so failures raised while reconnecting do not start another
        // reconnect.
        seEstaReconectando = true;
        avisarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_DESCONECTADO,"DATO_UNICO","DATO_UNICO"));
        super.reconectar();
    }
    

    @Override
    public void procesarEvento(Object sgte)
    {}
}
