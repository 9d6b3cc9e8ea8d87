/*
 * Holds the views of one trip row in the claims list. The adapter fills the text fields, and
 * setCarrera stores the trip and sets the card's click listener. A tap plays
 * SiasrmServicio.EFECTO_CLICK and sends A_DIALOGO_INTERFAZ_OK to the mediador with the trip under
 * "DATO_UNICO".
 */
package com.org.inca.siasrm.ui.componentes;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.org.inca.carrerawhap.vo.CarreraUsuario;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.siasrm.SiasrmServicio;
import com.org.inca.siasrm.seyco.R;

public class ReclamosHolder extends RecyclerView.ViewHolder
{
	/**
	 * Package-private, so ReclamosAdapter writes textoMovil and textoFecha directly.
	 */
	View vista;

	TextView textoMovil;
	TextView textoFecha;

	CardView cardView;

	private CarreraUsuario carrera;
	private final ProcesadorEventos mediador;

	public ReclamosHolder(final View itemView, ProcesadorEventos mediador)
	{
        super(itemView);

        this.vista = itemView;
        this.mediador = mediador;

		textoFecha = (TextView) itemView.findViewById(R.id.tvFechaReclamo);
		textoMovil = (TextView) itemView.findViewById(R.id.tvMovilReclamo);

        cardView = vista.findViewById(R.id.cardCarreAReclamar);
	}

	/**
	 * The listener is replaced on each bind, so when a holder is recycled a tap reports the trip
	 * it currently shows.
	 */
	public void setCarrera(CarreraUsuario carrera)
	{
		this.carrera = carrera;

		cardView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				view.startAnimation(SiasrmServicio.EFECTO_CLICK);

				mediador.procesarEvento(OperacionesCarreWHAP
						.getOperacionTickeador(OperacionesCarreWHAP.A_DIALOGO_INTERFAZ_OK,
								"DATO_UNICO", carrera));
			}
		});
	}
}
