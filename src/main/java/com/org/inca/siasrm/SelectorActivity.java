/*
 * Entry activity that gates startup on runtime permissions and then routes to the first working
 * screen. From API 23 it checks location permissions, adding notifications from API 33. If any are
 * missing, it shows an explanatory dialog whose button triggers the system request, and
 * onRequestPermissionsResult either starts the app or closes it. Below API 23 it starts directly.
 * arrancarApp ensures SiasrmServicio is running, then finishes itself and opens a screen chosen
 * from SiasrmServicio's static state.
 */
package com.org.inca.siasrm;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.org.inca.lib.android.ComandoDialogAndroid;
import com.org.inca.lib.android.InterfazUtil;
import com.org.inca.lib.android.ui.actividades.MiActividad;
import com.org.inca.lib.android.ui.dialogos.DialogoInfoNice;
import com.org.inca.siasrm.seyco.R;
import com.org.inca.siasrm.ui.pedidos.PedidosMain;

public class SelectorActivity extends MiActividad  {

    private static final String TAG = "SIASRM-SELECTOR";

    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * ignored here.
     */
    private static final int REQUEST = 112;
    Context esta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous dialog command can cast it to Activity for requestPermissions.
        esta = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            verificarPermisos();
        } else {
            arrancarApp();
        }
    }

    private void verificarPermisos() {
        String[] permisos;
        // TIRAMISU is API 33, the level from which POST_NOTIFICATIONS must be requested at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permisos = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
        } else {
            permisos = new String[]{
                    Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
        }

        if (!InterfazUtil.permisosOtorgados(this, permisos)) {
            mostrarDialogoPermisos(permisos);
        } else {
            arrancarApp();
        }
    }
    private void mostrarDialogoPermisos(String[] permisosXVA) {
        ComandoDialogAndroid comando = new ComandoDialogAndroid() {
            @Override
            public void ejecutar(DialogInterface dialogInterface, int i) {
                // Runs when the dialog button is pressed; the system answer arrives later in
                // onRequestPermissionsResult with REQUEST.
                ActivityCompat.requestPermissions((Activity) esta,
                        permisosXVA, REQUEST);
            }
        };

        new DialogoInfoNice("Autorizacion Permisos", "Por favor habilite todos " +
                "los permisos que se le solicitarán para poder utilizar nuestro servicio. Gracias",
                getResources().getDrawable(R.drawable.ic_advertencia), "Aceptar", this, comando);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST) {
            // An empty result array, as when the request is interrupted, counts as a denial and
            // closes the activity.
            if (grantResults.length > 0 && getPerAndPermisos(grantResults) == 0) {
                arrancarApp();
            } else {
                mostrarMensajeToast("No se otorgaron todos los permisos, la app se cerrara.", Toast.LENGTH_LONG);
                terminar();
            }
        }
    }

    // Devuelve 0 si todos los permisos fueron otorgados, -1 en caso contrario
    private int getPerAndPermisos(int[] grantResults) {
        int i;
        // Stops at the first non-granted entry: {GRANTED, DENIED} breaks at i=1, which is below
        // length 2, giving -1; an all-granted array leaves i equal to length, giving 0.
        for (i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                break;
            }
        }
        return i < grantResults.length ? -1 : 0;
    }

    private void terminar(){
        finish();
    }

    @Override
    protected boolean estaConectado() {
        // Reports SiasrmServicio's static CONECTADO flag.
        return SiasrmServicio.CONECTADO;
    }
    private void arrancarApp(){
        if(!SiasrmServicio.servicioIniciado()) {
            startService(new Intent(this, SiasrmServicio.class));
        }

        setContentView(R.layout.activity_selector);

        Intent intent = new Intent(this, MenuPrincipalActivity.class);
        // PedidosMain is chosen only when there is no CUSU, no PEDIDO, an order has already been
        // placed, and the service is connected; otherwise the main menu opens.
        if(SiasrmServicio.CUSU == null && SiasrmServicio.PEDIDO == null && PedidosMain.isTienePedidoRealizado()
                && SiasrmServicio.CONECTADO
        ){
            intent = new Intent(this, PedidosMain.class);
        }
        // Finishing keeps the selector off the back stack, so Back does not return to it.
        finish();
        startActivity(intent);
    }

    @Override
    public void procesarEvento(Object dato){

    }

    @Override
    public void eventoEnFragmento(Fragment quien, Object dato) {

    }

    @Override
    protected Object getInterfazActiva() {
        return null;
    }
}
