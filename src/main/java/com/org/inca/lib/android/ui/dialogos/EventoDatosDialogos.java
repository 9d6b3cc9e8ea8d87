package com.org.inca.lib.android.ui.dialogos;

/**
 * Clase para enviar los datos a la actividad desde los dialogos
 */
public class EventoDatosDialogos {
    private EventosDialogos evento;
    private Object datos;

    public EventoDatosDialogos(EventosDialogos evento, Object datos) {
        this.evento = evento;
        this.datos = datos;
    }

    //region SETTERS Y GETTERS
    public EventosDialogos getEvento() {
        return evento;
    }

    public Object getDatos() {
        return datos;
    }
    //endregion
}
