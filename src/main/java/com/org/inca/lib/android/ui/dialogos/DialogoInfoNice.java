/*
 * Builds and immediately shows a non-cancelable information dialog with a title, message, image
 * and a single accept button. The image comes either from encoded bytes or from a Drawable,
 * depending on the constructor. crearDialogo, called at the end of each constructor, inflates the
 * layout, sets the texts and image, and shows the AlertDialog. Pressing the button dismisses the
 * dialog and, when a command was supplied, hands it BUTTON_NEUTRAL.
 */
package com.org.inca.lib.android.ui.dialogos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.inca.lib.android.ComandoDialogAndroid;
import com.org.inca.lib.android.ui.fragmentos.FragmentosOperaciones;
import com.org.inca.libs.android.R;

/**
 * Mostrar un dialogo para mostrar informacion adicional con un solo boton de aceptar
 */
public class DialogoInfoNice extends DialogosOpciones {

    private String titulo;

    private String mensaje;

    /**
     * Encoded image bytes decoded with BitmapFactory; when non-null they take priority over
     * imagenDrawable.
     */
    private byte[] imagen;

    private Drawable imagenDrawable;

    private String textoBoton;

    private Button btAceptar;

    private TextView tvMensaje;

    private View lyPrin;

    private ComandoDialogAndroid evento;

    public DialogoInfoNice(String titulo, String mensaje, byte[] imagen, String textoBoton, Context contexto) {
        // The cast selects the FragmentosOperaciones superclass constructor and leaves both
        // receivers of informarEvento null; crearNow is false so the view is built only after the
        // fields below are set.
        super((FragmentosOperaciones) null, contexto, false);
        this.titulo = titulo;
        this.mensaje = mensaje;
        this.imagen = imagen;
        this.textoBoton = textoBoton;
        crearDialogo();
    }

    public DialogoInfoNice(String titulo, String mensaje, Drawable imagen, String textoBoton, Context contexto) {
        super((FragmentosOperaciones) null, contexto, false);
        this.titulo = titulo;
        this.mensaje = mensaje;
        this.imagenDrawable = imagen;
        this.textoBoton = textoBoton;
        crearDialogo();
    }

    public DialogoInfoNice(String titulo, String mensaje, Drawable imagen, String textoBoton, Context contexto, ComandoDialogAndroid eventoNice) {
        this(titulo, mensaje, imagen, textoBoton, contexto);
        // Assigned after the dialog is already shown; this works because the click listener reads
        // evento only when the button is pressed.
        evento = eventoNice;
    }

    @Override
    protected void crearDialogo() {
        View dialogoView = LayoutInflater.from(contexto).inflate(R.layout.dialogos_info_nice, null);
        TextView viewTitulo = dialogoView.findViewById(R.id.tvTituloDialogoNice);
        viewTitulo.setText(titulo);
        lyPrin = dialogoView.findViewById(R.id.lyDialogoNice);
        tvMensaje = dialogoView.findViewById(R.id.tvMensajeDialogoNice);
        tvMensaje.setText(mensaje);
        final AlertDialog alertDialog = new AlertDialog.Builder(contexto, R.style.full_screen_dialog_nuevo).create();
        alertDialog.setView(dialogoView);
        // Back presses and outside taps are ignored, so the accept button is the only way to close
        // the dialog.
        alertDialog.setCancelable(false);
        btAceptar = dialogoView.findViewById(R.id.btDialogoNice);
        btAceptar.setText(textoBoton);
        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Accept sends BUTTON_NEUTRAL to the command if there is one. With no command the
                // button only dismisses the dialog.
                if (evento != null) {
                    evento.ejecutar(alertDialog, DialogInterface.BUTTON_NEUTRAL);
                }
            }
        });
        ImageView imaDialogo = dialogoView.findViewById(R.id.imaImagenDialogoNice);
        // If the byte-array constructor received null bytes, imagenDrawable is also null and the
        // else branch sets a null background.
        if (imagen != null)
            try {
                // Decodes the whole array (offset 0, length imagen.length) into a bitmap wrapped
                // with the context's resources; any exception is printed and the image view is
                // left unchanged.
                imaDialogo.setBackground(new BitmapDrawable(contexto.getResources(), BitmapFactory.decodeByteArray(imagen, 0, imagen.length)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        else {
            imaDialogo.setBackground(imagenDrawable);
        }

        alertDialog.show();
    }

    @Override
    protected View getLayoutPrin() {
        return lyPrin;
    }

    //region GETTERS Y SETTERS
    public Button getBtAceptar() {
        // Available as soon as the constructor returns, since crearDialogo runs inside it.
        return btAceptar;
    }

    public TextView getTvMensaje() {
        return tvMensaje;
    }
    //endregion
}
