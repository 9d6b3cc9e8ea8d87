/*
 * Adapts LocationManager callbacks to a ProcesadorEventos receiver.
 */
package com.org.inca.siasrm.ubicacion;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.org.inca.lib.android.ui.ProcesadorEventos;

/**
 * Hands every location fix, as the Location itself, to the receiver.
 */
public class UbicacionListener implements LocationListener {

  private final ProcesadorEventos receptor;

  public UbicacionListener(ProcesadorEventos receptor) {
    this.receptor = receptor;
  }

  @Override
  public void onLocationChanged(Location location) {
    // The receiver gets the Location object itself and must tell it apart from its other events by
    // type.
    receptor.procesarEvento(location);
  }

  /**
   * Status and provider changes are ignored, so only fixes reach the receiver.
   */
  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }

  @Override
  public void onProviderEnabled(String provider) {
  }

  @Override
  public void onProviderDisabled(String provider) {
  }
}
