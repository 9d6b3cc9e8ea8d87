/*
 * The control builds its children in code, so inicializar must run before setTexto,
 * getSlidingButton or ponerBotonPosiIni, which all use views it creates. The thumb's horizontal
 * translation is the only moving state: the touch listener clamps it between 0 and recorrido(). On
 * release it checks that translation and, at full travel, passes the object from setObjectoEvento
 * to the receiver from setProcesarEventos.
 */
package com.org.inca.lib.android.ui.componentes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.inca.lib.android.ui.ProcesadorEventos;

/**
 * Slide-to-confirm control: a track with a label, a target icon at its end and a thumb.
 * Dragging the thumb to the end sends the event once, then the thumb goes back to the start,
 * as it does when released earlier.
 */
public class BotonDeslizable extends FrameLayout {

    private ImageView botonDeslizante;
    private TextView etiqueta;
    private ProcesadorEventos procesarEventos;
    private Object objectoEvento;
    /**
     * Raw X of the finger minus the thumb's translation at ACTION_DOWN, so a drag that starts
     * mid-track keeps the finger's offset.
     */
    private float inicioToque;

    public BotonDeslizable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void inicializar(Drawable iconoDeslizante, Drawable iconoSecundario, TextView etiqueta) {
        this.etiqueta = etiqueta;
        // Children are added target, label, thumb, so the thumb is drawn last, above the other
        // two.
        ImageView destino = new ImageView(getContext());
        destino.setImageDrawable(iconoSecundario);
        addView(destino, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        addView(etiqueta, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        botonDeslizante = new ImageView(getContext());
        botonDeslizante.setImageDrawable(iconoDeslizante);
        addView(botonDeslizante, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        botonDeslizante.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Touching at raw X 300 with translation 40 stores 260; a move to 350 then
                        // sets the translation to 90.
                        inicioToque = event.getRawX() - v.getTranslationX();
                        // Returning true claims the gesture, so MOVE and UP reach this listener.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Clamped to the range 0 to recorrido(), so the thumb never leaves the
                        // track.
                        v.setTranslationX(Math.max(0, Math.min(recorrido(), event.getRawX() - inicioToque)));
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Only a thumb at full travel fires, and a null receiver just skips the
                        // call; the return animation starts after the call, so the receiver runs
                        // while the thumb is still at the end.
                        if (v.getTranslationX() >= recorrido() && procesarEventos != null) {
                            procesarEventos.procesarEvento(objectoEvento);
                        }
                        v.animate().translationX(0).start();
                        return true;
                    // Any other action, such as ACTION_CANCEL, sends the thumb back without
                    // firing.
                    default:
                        v.animate().translationX(0).start();
                        return true;
                }
            }
        });
    }

    /**
     * In a 600 px frame with a 120 px thumb this gives 480 px; both widths are 0 before layout.
     */
    private float recorrido() {
        return getWidth() - botonDeslizante.getWidth();
    }

    public void setProcesarEventos(ProcesadorEventos procesarEventos) {
        this.procesarEventos = procesarEventos;
    }

    public void setObjectoEvento(Object objectoEvento) {
        this.objectoEvento = objectoEvento;
    }

    /**
     * Needs inicializar first, since etiqueta is only set there.
     */
    public void setTexto(String texto) {
        etiqueta.setText(texto);
    }

    public View getSlidingButton() {
        return botonDeslizante;
    }

    public void ponerBotonPosiIni() {
        // Cancelling first stops a running return animation from moving the thumb after the reset.
        botonDeslizante.animate().cancel();
        botonDeslizante.setTranslationX(0);
    }
}
