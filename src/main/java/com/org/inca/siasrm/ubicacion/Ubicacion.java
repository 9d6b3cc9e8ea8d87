package com.org.inca.siasrm.ubicacion;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

import com.org.inca.lib.android.ui.ProcesadorEventos;

import java.util.List;

/**
 * Clase que sola y exclusivamente se dedica a estar actualizando la ubicacion.
 */
public class Ubicacion {

  private final UbicacionListener ubicacionListener;
  private final LocationManager locationManager;
  private final Context context;

  /**
   * Se inicializa tomando en cuenta el fragmento que será el receptor de cada uno de los eventos
   * notificados por esta clase
   */
  public Ubicacion(Context context, ProcesadorEventos fragmentosOperaciones) {
    ubicacionListener = new UbicacionListener(fragmentosOperaciones);
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    this.context = context;
  }

  /**
   * Se utiliza parametrizar el tiempo en segundos y distancia minima esperada para el envio de
   * actualizacion de ubicacion
   */
  public void iniciarRastreo(int tiempo, int distancia) {
    // Either fine or coarse permission is enough to register; without one, the call returns and
    // silently requests nothing.
    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      List<String> providers = locationManager.getAllProviders();
      // Only the GPS and network providers are subscribed, so passive or other providers never
      // feed the listener.
      for (String provider : providers) {
        if (provider.equals(LocationManager.GPS_PROVIDER) || provider.equals(LocationManager.NETWORK_PROVIDER))
          locationManager.requestLocationUpdates(provider, tiempo * 1000, distancia, ubicacionListener);
      }
    }
  }
  

  public void detenerRastreo() {
    // The same permission check as at start; if permission was revoked in between, the listener
    // stays registered.
    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      locationManager.removeUpdates(ubicacionListener);
    }
  }
}
