package com.org.inca.lib.android.ui;

/**
 * Receives any event: operations from the service, locations, dialog answers, routes.
 */
public interface ProcesadorEventos {
    /**
     * The argument's type varies by source, so implementers dispatch with instanceof.
     */
    void procesarEvento(Object evento);
}
