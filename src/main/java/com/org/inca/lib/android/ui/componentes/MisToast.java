package com.org.inca.lib.android.ui.componentes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * Shows a toast on the activity's UI thread, whatever thread asks for it.
 */
public class MisToast {
    private final Activity actividad;

    public MisToast(LayoutInflater inflater, Activity actividad) {
        this.actividad = actividad;
    }

    public void mostrarMensajeToast(final String mensaje, final int duracion) {
        // runOnUiThread runs the toast at once on the UI thread, and posts it from any other
        // thread.
        actividad.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(actividad, mensaje, duracion).show();
            }
        });
    }
}
