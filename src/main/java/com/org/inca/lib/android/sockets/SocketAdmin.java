package com.org.inca.lib.android.sockets;

import com.org.inca.androidlib.sockets.DatosConexion;
import com.org.inca.lib.android.ColaGenerica;

import java.net.Socket;

import javax.net.SocketFactory;

/**
 * Se define la clase encargada de administrar y monitorear el socket. Desde aqui se inicia, se emiten los mensajes. Se reciben los mensajes y se reconecta.
 */
public abstract class SocketAdmin
{
    private Socket socket;
    private DatosConexion dcx;
    private Sockets sockets;
    
    public SocketAdmin(DatosConexion dcx)
    {
        this.dcx = dcx;
        this.sockets = new Sockets(this.dcx, this);
    }

    /**
     * Leaves sockets null, so connection methods throw NullPointerException unless a subclass sets
     * things up in another way.
     */
    public SocketAdmin(){}
    
    /**
     * The stop flag is raised first so the connect loop exits instead of reopening the socket
     * after it is closed.
     */
    public void detenerConexion()
    {
        this.sockets.detenerConexion();
        this.sockets.desconectar();
    }

    /**
     * Inicia la conexión con el servidor!
     * */
    public void iniciarConexion()
    {
        this.sockets.conectar();
    }

    /**
     * Inicia la conexión con el servidor!
     * */
    public void iniciarConexion(SocketFactory socketF)
    {
        this.sockets.setSocketFactory(socketF);
        this.sockets.conectar();
    }

    /**
     * Cuando el socket se conecto aqui se invoca al metodo que procesa el retorno que sería el nuevo estado de la conexión!
     * */
    protected void conectadoA(Socket s)
    {
        this.socket = s;
        this.conectado(s);
    }

    public boolean estaConectado()
    {
        // A socket that was never connected, or is closed locally, counts as disconnected; a peer
        // dropping the link is not seen here.
        return this.socket != null && !this.socket.isClosed();
    }
    
    public void reconectar()
    {
        this.sockets.reconectar();
    }

    /**
     * Permite acceder al socket.
     * Permitira mandar mensajes o realizar el procesamiento.
     * */
    protected Socket getSocket()
    {
        return this.socket;
    }

    public abstract void conectado(Socket socket);

    public abstract boolean escribirEnSocket(Object mensaje);

    public abstract boolean iniciarLectura(ColaGenerica mensajes);

    public abstract boolean leerManual();
}
