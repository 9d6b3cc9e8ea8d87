/*
 * Inflates an animation layout and exposes the live instance through the static getEste, set on
 * each onCreateView. The mediator given to setActividad is held in a static field, so all
 * instances share the last one set. Incoming events are ignored, and informarAServicio needs
 * setActividad to have run first.
 */
package com.org.inca.siasrm.ui.pedidos.fragmentos;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.org.inca.lib.android.ui.fragmentos.CompDMeediador;
import com.org.inca.lib.android.ui.fragmentos.FragmentosOperaciones;
import com.org.inca.siasrm.seyco.R;

public class AnimacionFragmento extends Fragment implements FragmentosOperaciones
{

	private static CompDMeediador actividad;

	private static AnimacionFragmento este;

	private LayoutInflater esteInflater;

	private Context context;

	private View estaVista;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		estaVista = inflater.inflate(R.layout.fragmento_animacion, null);
		esteInflater = inflater;
		este = this;
		context = inflater.getContext();
		return estaVista;
	}

	@Override
	public void setActividad(CompDMeediador actividad)
	{
		AnimacionFragmento.actividad = actividad;
	}

	private void informarAServicio(Object o)
	{
		actividad.eventoEnFragmento(this, o);
	}

	public static AnimacionFragmento getEste()
	{
		return este;
	}

	@Override
	public void procesarEvento(Object o)
	{

	}

}
