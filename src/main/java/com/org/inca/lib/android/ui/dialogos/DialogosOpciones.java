/*
 * Base for the custom dialogs: it holds the Context and up to two receivers of dialog events, and
 * leaves building the view and naming its root to subclasses. informarEvento forwards an event to
 * whichever receivers are set. The toast helpers show messages through MisToast, using the context
 * as an Activity.
 */
package com.org.inca.lib.android.ui.dialogos;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.org.inca.lib.android.ui.componentes.MisToast;
import com.org.inca.lib.android.ui.fragmentos.FragmentosOperaciones;

import java.util.Observer;

public abstract class DialogosOpciones {

    protected final Context contexto;
    protected FragmentosOperaciones fragmento;
    protected Observer mediador;

    /**
     * With crearNow true, crearDialogo runs inside this constructor, before any subclass field is
     * assigned; the dialogs shown here pass false and call it themselves.
     */
    public DialogosOpciones(Observer mediadorDialogos, Context contexto, boolean crearNow) {
        mediador = mediadorDialogos;
        this.contexto = contexto;
        if (crearNow)
            crearDialogo();
    }

    public DialogosOpciones(FragmentosOperaciones fragmentoInfoConfirmar, Context contexto, boolean crearNow) {
        this.fragmento = fragmentoInfoConfirmar;
        this.contexto = contexto;
        if (crearNow)
            crearDialogo();
    }

    public void centrarVentana() {
        View ventana = getLayoutPrin();
        // Requires crearDialogo to have run and the root view's parent to be a RelativeLayout;
        // otherwise this cast fails.
        RelativeLayout.LayoutParams parametros = (RelativeLayout.LayoutParams) ventana.getLayoutParams();
        parametros.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ventana.setLayoutParams(parametros);
    }

    public void informarEvento(Object mensaje) {
        // When both receivers are set, both are notified; update gets null as its Observable
        // argument.
        if (mediador != null)
            mediador.update(null, mensaje);
        if (fragmento != null)
            fragmento.procesarEvento(mensaje);
    }

    protected abstract void crearDialogo();

    protected abstract View getLayoutPrin();

    @Deprecated
    public void mostrarMensajeToast(String mensaje, int longTime) {
        // contexto must be an Activity, or this cast throws ClassCastException.
        Activity actividadPrin = (Activity) contexto;
        LayoutInflater inflater = actividadPrin.getLayoutInflater();
        MisToast toast = new MisToast(inflater, actividadPrin);
        toast.mostrarMensajeToast(mensaje, longTime);
    }

    public void mostrarMensajeToastLargo(String mensaje) {
        Activity actividadPrin = (Activity) contexto;
        LayoutInflater inflater = actividadPrin.getLayoutInflater();
        MisToast toast = new MisToast(inflater, actividadPrin);
        toast.mostrarMensajeToast(mensaje, Toast.LENGTH_LONG);
    }

    public void mostrarMensajeToastCorto(String mensaje) {
        Activity actividadPrin = (Activity) contexto;
        LayoutInflater inflater = actividadPrin.getLayoutInflater();
        MisToast toast = new MisToast(inflater, actividadPrin);
        toast.mostrarMensajeToast(mensaje, Toast.LENGTH_SHORT);
    }
}
