package com.org.inca.lib.android.ui.fragmentos;

import com.org.inca.lib.android.ui.ProcesadorEventos;

/**
 * Interfaz a implementar por cualquier fragmento que se quiera usar en la actividad
 *
 * Define varios métodos para gestionar los fragmentos (procesar eventos y establecer el mediador ) y todos los fragmentos que se utilicen en la aplicación deben implementar ambos métodos.
 */
public interface FragmentosOperaciones extends ProcesadorEventos {

    void setActividad(CompDMeediador actividadMediador);
}
