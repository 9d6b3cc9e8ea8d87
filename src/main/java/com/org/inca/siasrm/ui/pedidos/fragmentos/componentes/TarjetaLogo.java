/*
 * Catalogue card view: it is built in code with a mediator and a business object, then filled by
 * setValores.
 */
package com.org.inca.siasrm.ui.pedidos.fragmentos.componentes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.org.inca.carrerawhap.vo.DatosOperacionesPedidos;
import com.org.inca.carrerawhap.vo.OperacionesParaPedidos;
import com.org.inca.carrerawhap.vo.OperacionesPedidosWHAP;
import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.siasrm.seyco.R;

/**
 * Card of one business in the catalogue grid: logo, name and state. A closed business is shown
 * faded. A tap sends NEGOCIO_SELECCIONADO_A with the business to the mediator.
 */
public class TarjetaLogo extends CardView {

    public TarjetaLogo(Context context, AttributeSet attrs, final ProcesadorEventos mediador, final Object negocio) {
        super(context, attrs);
        // Inflates R.layout.tarjeta_logo into this card, so that layout must contain the three ids
        // that setValores looks up.
        LayoutInflater.from(context).inflate(R.layout.tarjeta_logo, this);
        // negocio is captured here, so a card keeps the same business for its whole life.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getOperacionPedidos is called on every tap, with the business under DATO_BASE.
                mediador.procesarEvento(OperacionesPedidosWHAP.getOperacionPedidos(
                        OperacionesParaPedidos.NEGOCIO_SELECCIONADO_A, DatosOperacionesPedidos.DATO_BASE, negocio));
            }
        });
    }

    /**
     * Each call sets all three views and the alpha, so calling again with abierto true after false
     * makes the card fully opaque again.
     */
    public void setValores(String estado, String nombre, Drawable logo, boolean abierto) {
        ((ImageView) findViewById(R.id.imaTarjetaLogo)).setImageDrawable(logo);
        ((TextView) findViewById(R.id.txNombreTarjetaLogo)).setText(nombre);
        ((TextView) findViewById(R.id.txEstadoTarjetaLogo)).setText(estado);
        setAlpha(abierto ? 1f : 0.5f);
    }
}
