package com.org.inca.lib.android.sockets;

import android.util.Log;

import com.org.inca.androidlib.sockets.DatosConexion;

import java.net.Socket;

import javax.net.SocketFactory;

/**
 * Se encarga de interactuar con el servidor y compartir la comunicacion con las demás capas
 *
 */
public class Sockets
{    
    /**
     * Static, so it is shared by every instance, and each new Sockets resets it to server 1.
     */
    private static byte servidorActual;
    private Socket socket;    
    private Thread thx;
    private DatosConexion datosServers;
    private final SocketAdmin soadmin; //Se usara para pasar el socket conectado
    private volatile boolean detenerConexion, conectando;
    private SocketFactory socketFactory; //Habilitar para socket SSL.
    
    public Sockets (DatosConexion datosServers, SocketAdmin soadmin)
    {
        this.datosServers = datosServers;
        // Always starts at the primary server; 2 is used only after a failure when a second server
        // is configured.
        Sockets.servidorActual = 1;
        this.soadmin = soadmin;
        this.detenerConexion = false;
        this.conectando = false;
    }

    /**
     * Permite definir el socktes factory. Se define por defecto un socket sin ningun omportamiento (Socket Normal)
     * */
    public void setSocketFactory(SocketFactory socketFactory) { this.socketFactory = socketFactory; }
    
    /**
     * Iniciamos el proceso de conexion con los servidores.
     * */
    public void conectar()
    {
        //Habilita para socket SSL, siempre y cuando this.socketFactory este instanciado!!!
        //Comunicacion segura sobre socket.

        if(this.thx == null)
        {
            // Only one connection thread is started; thx stays set until reconectar clears it, so
            // later conectar calls do nothing.
            this.thx = new Thread(new Runnable(){
            @Override
                public void run()
                {
                    conectando = true;
                    /*
                    socketFactory incorpora la manera de interactuar con los sockets en base a los requerimientos de ssl.
                    */
                    while (!detenerConexion)
                    {
                        try 
                        {
                            Log.d("Sockets"," servidor: "+servidorActual+" "+datosServers.getServidor1()+" "+datosServers.getServidor2()+" "+datosServers.getPuerto1()+" "+datosServers.getPuerto2());

                            // Server and port are picked together from servidorActual, so both
                            // switch in the same step.
                            socket = socketFactory == null ?
                                    new Socket(servidorActual == 1 ? datosServers.getServidor1() : datosServers.getServidor2(), servidorActual == 1 ? datosServers.getPuerto1() : datosServers.getPuerto2()) :
                                    socketFactory.createSocket(servidorActual == 1 ? datosServers.getServidor1() : datosServers.getServidor2(), servidorActual == 1 ? datosServers.getPuerto1() : datosServers.getPuerto2());
                            // Timeout is set in seconds and converted to milliseconds, e.g. 30
                            // becomes 30000.
                            socket.setSoTimeout(datosServers.getTimeOut() * 1000);
                            Log.d("Sockets","En teoria conectado:: "+socket);
                            soadmin.conectadoA(socket);
                            // Leaves the loop after the first success, so the sleep below runs
                            // only after a failed attempt.
                            break;
                        } 
                        catch (Exception ex)
                        {
                            Log.e("Sockets","Error en conectar socket " + socket + " " + ex.getMessage());
                            
                            // Alternates 1, 2, 1, ... while a second server exists; otherwise it
                            // stays on server 1.
                            if(servidorActual == 1 && datosServers.getServidor2() != null)
                                servidorActual = 2 ;
                            else servidorActual = 1;
                        }
                        
                        try
                        {
                            Thread.sleep(datosServers.getTiempoReconexion() * 1000);
                        } catch (Exception ex) { ex.printStackTrace();}
                    }
                    conectando = false;                    
                    Log.d("Sockets","se conecto o detuvo servicio con exito sale del thread:::: ");
                }
            }); this.thx.start();
        }
    }
    
    public void desconectar()
    {                        
        try
        {
            if(this.socket != null)
            {
                // Closing the socket first makes the later stream getters throw, so the catch
                // usually logs that exception here.
                this.socket.close();
                this.socket.getOutputStream().close();
                this.socket.getInputStream().close();                
                Log.d("Sockets", "Socket Cerrado");
            }
        } catch (Exception e) 
        { 
            e.printStackTrace(); 
            Log.e("Sockets", "Cerrando conexion desconectar "+e); 
        }
    }    

    /**
     * Se recibe el socket nuevo cuando se cae o a pasos de caerse por problemas!!!, aqui se reconecta y interactua con el servidor!
     * */
    protected synchronized void reconectar()
    {
        Log.d("Sockets", "valores ANTES DE RECONECTAR:: " + this.socket + " " + (this.socket != null ? this.socket.isClosed() : " es nuloo") + " conectando: " + this.conectando);
        //Esto resuelve problema de reconectar cuando muere un hilo!!!
        //Pero no lo encola y no lo vuelve a intentar!
        //Metodo idoneo es volver a levantar el servicio!
        //Independiente de cual fue la causa del error.
        if(this.socket != null)
        {            
            Log.d("Sockets", "RECONECTANDO!!!");

            this.desconectar(); //Cerramos el socket conectado, se supone que por aqui paso por un error interno o se cerro forzosamente.
            try
            {
                //Durmiendo la reconexion se produce cuando lboquea entrada salida.
                Thread.sleep(datosServers.getTiempoReconexion() * 1000);  
            } catch (InterruptedException ex) 
            {
                Log.d("Sockets","Interrupcion durmiendo hilo:: " + this.socket);
                ex.printStackTrace();
            }
        }
        else 
        {
            try
            {
                Thread.sleep(datosServers.getTiempoReconexion() * 1000);
            } 
            catch (InterruptedException ex) 
            {
                Log.d("Sockets","Interrupcion 2 durmiendo hilo:: " + this.socket);
                ex.printStackTrace();
            }
        }

        // If the connection thread is still running, no new one is started; that loop keeps
        // retrying.
        if(this.conectando == false)
        {
            // Cleared so conectar passes its null check and starts a fresh connection thread.
            this.thx = null; //Levantamos la conexion para que se restablezca nuevamente!!!
            this.conectar();
        }
    }

    /**
     * Only stops the retry loop; it does not close an open socket.
     */
    public void detenerConexion()
    {
        this.detenerConexion = true;
    }
}
