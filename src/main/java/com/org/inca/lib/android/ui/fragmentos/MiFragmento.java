package com.org.inca.lib.android.ui.fragmentos;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.org.inca.lib.android.ui.componentes.MisToast;

/**
 * Implementación básica de un fragmento que además implementa la interfaz FragmentosOperaciones
 *<br>
 * Los métodos a implementar son:<br>
 * - getVista : para obtener la vista desde la extensión del fragmento <br>
 * - arrancarActividad : para realizar cualquier operación adicional en el comienzo de la actividad<br>
 * - procesarEvento : procesar los eventos recibidos de otros fragmentos o actividades<br>
 * Cualquier operación que se quiera realizar sobre los componentes de la pantalla deben realizarse desde los métodos ya establecidos
 * por el sistema operativo, onStart por lo general
 */
public abstract class MiFragmento extends Fragment implements FragmentosOperaciones {

    protected Context context;
    protected View vista;
    private LayoutInflater inflater;

    /**
     * getVista must return a non-null view, because its context is read straight away.
     * arrancarActividad runs only after context and inflater are set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vista = getVista(inflater, container, savedInstanceState);
        context = vista.getContext();
        this.inflater = inflater;
        arrancarActividad(savedInstanceState);
        return vista;
    }

    protected abstract View getVista(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void arrancarActividad(Bundle savedInstanceState);

    @Override
    public abstract void setActividad(CompDMeediador actividadMediador);

    /**
     * The toast helpers need onCreateView to have run and the view context to be an Activity.
     * Before that, context and inflater are null.
     */
    @Deprecated
    public void mostrarMensajeToast(String mensaje, int longTime) {
        Activity actividadPrin = (Activity) context;
        MisToast toast = new MisToast(inflater, actividadPrin);
        toast.mostrarMensajeToast(mensaje, longTime);
    }

    public void mostrarMensajeToastCorto(String mensaje) {
        Activity actividadPrin = (Activity) context;
        MisToast toast = new MisToast(inflater, actividadPrin);
        toast.mostrarMensajeToast(mensaje, Toast.LENGTH_SHORT);
    }

    public void mostrarMensajeToastLargo(String mensaje) {
        Activity actividadPrin = (Activity) context;
        MisToast toast = new MisToast(inflater, actividadPrin);
        toast.mostrarMensajeToast(mensaje, Toast.LENGTH_LONG);
    }

    //region GETTERS Y SETTERS
    public View getVista() {
        return vista;
    }
    //endregion

}
