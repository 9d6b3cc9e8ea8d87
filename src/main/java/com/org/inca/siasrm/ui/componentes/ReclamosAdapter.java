/*
 * Feeds a RecyclerView with the user's trips (CarreraUsuarioExt). Each row is inflated from
 * carrera_a_reclamar and wrapped in a ReclamosHolder that holds the mediador. Binding puts the
 * vehicle id and the start date into the row and hands the trip to the holder, which reports the
 * tap.
 */
package com.org.inca.siasrm.ui.componentes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.org.inca.carrerawhap.vo.CarreraUsuario;
import com.org.inca.carrerawhap.vo.CarreraUsuarioExt;
import com.org.inca.lib.android.DateUtil;
import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.siasrm.seyco.R;

import java.util.Date;
import java.util.List;

public class ReclamosAdapter extends RecyclerView.Adapter<ReclamosHolder>
{
	/**
	 * The list passed in is kept by reference and read on each bind and size query.
	 */
	List<CarreraUsuarioExt> lcarreras;
	private final Context context;
	private ProcesadorEventos mediador;

	public ReclamosAdapter(Context context, List<CarreraUsuarioExt> lcarreras, ProcesadorEventos mediador)
	{
		this.lcarreras = lcarreras;
		this.context = context;
		this.mediador = mediador;
	}

	@Override
	public ReclamosHolder onCreateViewHolder(ViewGroup parent, int i)
	{
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Inflating with a null parent means the layout parameters of the XML root are not applied
		// to the row.
		final View view = inflater.inflate(R.layout.carrera_a_reclamar, null);

		return new ReclamosHolder(view, mediador);
	}

	@Override
	public void onBindViewHolder(ReclamosHolder viewHolder, int i)
	{
		// getFinicio is used as epoch milliseconds by the Date constructor and formatted as
		// day-month-year and 24-hour time.
		final CarreraUsuario carrera = lcarreras.get(i);

		viewHolder.setCarrera(carrera);
		viewHolder.textoMovil.setText("ID Movil: " + carrera.getMovil());
		viewHolder.textoFecha.setText("Fecha: " + DateUtil.formato_dd_mm_yyyy_hh24mi(new Date(carrera.getFinicio())));
	}

	@Override
	public int getItemCount()
	{
		return this.lcarreras.size();
	}
}
