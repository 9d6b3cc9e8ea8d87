package com.org.inca.lib.android;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Cola implementada generica HILO SEGURA
 * 
 * 
 * @param <E>
 */
public class ColaGenerica<E>
{
    /**
     * All thread safety comes from LinkedBlockingQueue; this class adds no locking of its own.
     */
    LinkedBlockingQueue<E> cola;

    public ColaGenerica()
    {
	// Without a capacity the queue is bounded only by Integer.MAX_VALUE, so put practically never
	// blocks.
	cola = new LinkedBlockingQueue<E>();

    }

    public ColaGenerica(int iniCap)
    {
	// With a fixed capacity, ponerEnCola blocks once iniCap elements are waiting.
	cola = new LinkedBlockingQueue<E>(iniCap);
    }

    /**
     * Pone el objeto en la cola tiene la posibilidad de bloquear si alcanza su
     * tamanbo maximo
     * 
     * 
     * @param objeto
     */
    public void ponerEnCola(E objeto) throws InterruptedException
    {
	cola.put(objeto);
    }

    /**
     * Obtiene el siguiente objeto en la cola
     * 
     * @return
     * @throws InterruptedException
     */
    public E getSgte() throws InterruptedException
    {
	// Blocks until an element is available.
	return cola.take();
    }

    /**
     * Se contruye para cuando se sea necesario un timeout en la espera de
     * siguiente objeto
     * 
     * @param time
     * @param unidadTiempo
     * @return
     */
    public E getSgteEspera(long time, TimeUnit unidadTiempo) throws InterruptedException
    {
	// Returns null if the wait ends before an element arrives.
	return cola.poll(time, unidadTiempo);
    }

    /**
     * Vacia la cola quita la referencia a todas pero NO queda expedito para r,
     * eliminar
     */
    public void vaciar()
    {
	cola.clear();
    }

    /**
     * Tamano de la cola
     * 
     * @return
     */
    public int tamaColoa()
    {
	return cola.size();
    }

}
