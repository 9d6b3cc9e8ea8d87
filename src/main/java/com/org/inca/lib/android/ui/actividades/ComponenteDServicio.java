package com.org.inca.lib.android.ui.actividades;

import com.org.inca.lib.android.ui.ProcesadorEventos;

/**
 * What goes in Message.obj to the service: the sender and the operation it sends.
 */
public class ComponenteDServicio {
    /**
     * Both fields are set once. The receiving side reads the sender and the operation from the
     * same object.
     */
    private final ProcesadorEventos procesadorEventos;
    private final Object dato;

    public ComponenteDServicio(ProcesadorEventos procesadorEventos, Object dato) {
        this.procesadorEventos = procesadorEventos;
        this.dato = dato;
    }

    public ProcesadorEventos getProcesadorEventos() {
        return this.procesadorEventos;
    }

    public Object getDato() {
        return this.dato;
    }
}
