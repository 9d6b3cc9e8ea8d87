/*
 * Extends the osmdroid Marker only to keep an Observer given at construction; touch handling is
 * passed to Marker unchanged.
 */
package com.org.inca.siasrm.ui.componentes;

import android.view.MotionEvent;

import java.util.Observer;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

/**
 * Extension de {@link Marker}.
 */
public class MarkerConEtiqueta extends Marker
{
	private final Observer mediador;

	public MarkerConEtiqueta(MapView mapView, Observer informador)
	{
		super(mapView);
		mediador = informador;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event, final MapView mapView)
	{
		return super.onTouchEvent(event, mapView);
	}
}
