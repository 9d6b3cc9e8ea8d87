/*
 * Builds and immediately shows a non-cancelable two-button confirmation dialog with a title,
 * message, image and custom button texts. Each constructor stores its arguments and then calls
 * crearDialogo, which inflates the layout, wires one shared click listener to both buttons and
 * shows the AlertDialog. A click first dismisses the dialog and then reports the choice, either
 * through a ComandoDialogAndroid command or, without one, as an EventoDatosDialogos passed to
 * informarEvento, which forwards it to the fragment given at construction.
 */
package com.org.inca.lib.android.ui.dialogos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.inca.lib.android.ComandoDialogAndroid;
import com.org.inca.lib.android.ui.fragmentos.FragmentosOperaciones;
import com.org.inca.libs.android.R;

public class DialogoConfirmacionNice extends DialogosOpciones {

    private String titulo;

    private String mensaje;

    private Drawable imagen;

    private String textoBotonOk;

    private String textoBotonNok;

    private Button btOk;

    private Button btNok;

    /**
     * Passed unchanged as the data of every EventoDatosDialogos this dialog reports; null when
     * either shorter constructor is used.
     */
    private final Object datoOperacion;

    /**
     * When false, pressing the NOK button only dismisses the dialog and reports nothing.
     */
    private boolean enviarAmbos;

    private View lyPrin;

    /**
     * Optional command; when set it replaces informarEvento for both buttons.
     */
    private ComandoDialogAndroid evento;

    public DialogoConfirmacionNice(FragmentosOperaciones mediador, String titulo, String mensaje, Drawable imagen, String textoBotonOk, String textoBotonNok, Context contexto, Object datoOperacion, boolean enviarAmbos) {
        // crearNow is false so the superclass does not build the view before the fields below are
        // assigned; crearDialogo is called explicitly at the end instead.
        super(mediador, contexto, false);
        this.titulo = titulo;
        this.mensaje = mensaje;
        this.imagen = imagen;
        this.textoBotonOk = textoBotonOk;
        this.textoBotonNok = textoBotonNok;
        this.datoOperacion = datoOperacion;
        this.enviarAmbos = enviarAmbos;
        crearDialogo();
    }

    public DialogoConfirmacionNice(FragmentosOperaciones mediador, String titulo, String mensaje, Drawable imagen, String textoBotonOk, String textoBotonNok, Context contexto) {
        this(mediador, titulo, mensaje, imagen, textoBotonOk, textoBotonNok, contexto, null, false);
    }

    public DialogoConfirmacionNice(String titulo, String mensaje, Drawable imagen, String textoBotonOk, String textoBotonNok, Context contexto, ComandoDialogAndroid eventoNice) {
        this(null, titulo, mensaje, imagen, textoBotonOk, textoBotonNok, contexto, null, true);
        // Assigned after this(...) has already built and shown the dialog, yet it still takes
        // effect because the click listener reads evento at click time. The null fragment leaves
        // informarEvento with no receiver, so with a null command clicks report nothing.
        evento = eventoNice;
    }

    @Override
    protected void crearDialogo() {
        View dialogoView = LayoutInflater.from(contexto).inflate(R.layout.dialogos_confirmacion_nice, null);
        TextView viewTitulo = dialogoView.findViewById(R.id.tvTituloDialogoNice);
        viewTitulo.setText(titulo);
        lyPrin = dialogoView.findViewById(R.id.lyDialogoNice);
        TextView viewMensaje = dialogoView.findViewById(R.id.tvMensajeDialogoNice);
        viewMensaje.setText(mensaje);
        final AlertDialog alertDialog = new AlertDialog.Builder(contexto, R.style.full_screen_dialog_nuevo).create();
        alertDialog.setView(dialogoView);
        // Back presses and outside taps do not close the dialog, so the two buttons are the only
        // way out.
        alertDialog.setCancelable(false);
        btOk = dialogoView.findViewById(R.id.btDialogoOk);
        btOk.setText(textoBotonOk);
        btNok = dialogoView.findViewById(R.id.btDialogoNok);
        btNok.setText(textoBotonNok);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs for either button, even when nothing is reported afterwards.
                alertDialog.dismiss();
                if (view.equals(btOk)) {
                    // OK sends BUTTON_POSITIVE to the command. Without a command it sends
                    // OPCION_OK_PRESIONADO with datoOperacion.
                    if (evento != null)
                        evento.ejecutar(alertDialog, DialogInterface.BUTTON_POSITIVE);
                    else {
                        informarEvento(new EventoDatosDialogos(EventosDialogos.OPCION_OK_PRESIONADO, datoOperacion));
                    }
                } else if (enviarAmbos)
                    if (evento != null)
                        evento.ejecutar(alertDialog, DialogInterface.BUTTON_NEGATIVE);
                    else {
                        // Mirrors the OK branch with OPCION_NOK_PRESIONADO; reached only for the
                        // NOK button when enviarAmbos is true and no command is set.
                        informarEvento(new EventoDatosDialogos(EventosDialogos.OPCION_NOK_PRESIONADO, datoOperacion));
                    }
            }
        };
        btOk.setOnClickListener(onClickListener);
        btNok.setOnClickListener(onClickListener);

        ImageView imaDialogo = dialogoView.findViewById(R.id.imaImagenDialogoNice);
        try {
            // Any exception here is printed and swallowed, so the dialog is still shown, without
            // its image.
            imaDialogo.setBackground(imagen);
        } catch (Exception e) {
            e.printStackTrace();
        }

        alertDialog.show();
    }

    @Override
    protected View getLayoutPrin() {
        // Assigned in crearDialogo, which every constructor runs, so it is set by the time the
        // constructor returns.
        return lyPrin;
    }

    //region Getters y setters
    public Button getBtNok() {
        return btNok;
    }

    public Button getBtOk() {
        return btOk;
    }
    //endregion
}
