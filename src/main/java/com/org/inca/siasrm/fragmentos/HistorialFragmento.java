/*
 * Shows the user's past rides in a list and lets them file a complaint about one of them.
 * Everything goes through the static mediator set by setActividad. onResume announces the screen
 * as active. A HISTORIAL_CARRERAS event then rebuilds the list. An A_DIALOGO_INTERFAZ_OK event
 * opens the complaint dialog for the ride it carries. Submitting that dialog writes the complaint
 * text and the chosen reason key into the ride object and sends it back as REGISTRAR_RECLAMO.
 */
package com.org.inca.siasrm.fragmentos;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.org.inca.carrerawhap.vo.CarreraUsuarioExt;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.lib.android.DateUtil;
import com.org.inca.lib.android.StringUtil;
import com.org.inca.lib.android.ui.fragmentos.CompDMeediador;
import com.org.inca.lib.android.ui.fragmentos.MiFragmento;
import com.org.inca.siasrm.SiasrmServicio;
import com.org.inca.siasrm.seyco.R;
import com.org.inca.siasrm.ui.componentes.ReclamosAdapter;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fragmento que muestra las carreras del usuario
 */
public class HistorialFragmento extends MiFragmento {
    private static final String TAG = "SIASRM-RECLAMOS";
    /**
     * Static, so every instance shares the last mediator passed to setActividad. informarAServicio
     * uses it without a null check, so it must be set before onResume runs.
     */
    private static CompDMeediador actividad;
    List<CarreraUsuarioExt> listaCarrera;
    private Window window;
    private Runnable ttask;
    private String zona;
    private View ima;
    private Messenger mService;
    private boolean prender;
    private int idx;
    private RecyclerView recv;
    private ReclamosAdapter padapter;
    private EditText etDetaReclamo;
    private static HistorialFragmento caact;
    private boolean mBound;
    TextView txLabel;
    private Spinner cbMotivos;

    public static HistorialFragmento getCarractAct() {
        return caact;
    }

    @Override
    public void setActividad(CompDMeediador act) {
        actividad = act;
    }

    private void informarAServicio(Object evento) {
        actividad.eventoEnFragmento(this, evento);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return getVista();
    }

    @Override
    protected View getVista(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.historial_fragmento, container, false);
    }

    @Override
    protected void arrancarActividad(Bundle savedInstanceState) {

        ((TextView) vista.findViewById(R.id.tvTelefonos)).setText(SiasrmServicio.EMPRESA.getTelefonosContacto());
        // recv is only assigned here, and refrescarLista uses it. A HISTORIAL_CARRERAS event must
        // therefore arrive after this method has run.
        recv = (RecyclerView) vista.findViewById(R.id.listaCarrerasReclamos);

        // Asignar un manejador de layout al RecyclerView
        LinearLayoutManager linearLayout = new LinearLayoutManager(context);
        RecyclerView.LayoutParams params = linearLayout.generateDefaultLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        recv.setLayoutManager(linearLayout);
    }

    private void refrescarLista() {
        // Each refresh builds a new adapter around the current list instead of updating the old
        // one.
        padapter = new ReclamosAdapter(context, listaCarrera, this);
        recv.setAdapter(padapter);

    }





    private void registrarReclamo(CarreraUsuarioExt carreRe) {

        final CarreraUsuarioExt carre = carreRe;
        final Map<Integer, String> motivos = SiasrmServicio.EMPRESA.getMotivosReclamo();
        int index = 0;
        // Copies the reason texts in the map's key-iteration order, so spinner position N is the
        // Nth key. With an empty map the spinner is empty and getSelectedItem returns null.
        String[] arrayMo = new String[motivos.size()];
        for (int i : motivos.keySet()) {
            arrayMo[index] = motivos.get(i);
            index++;
        }

        View registroReclamo = LayoutInflater.from(context).inflate(R.layout.registro_reclamo, null);


        cbMotivos = (Spinner) registroReclamo.findViewById(R.id.cbTipoRecla);
        ArrayAdapter<String> adapaLis = new ArrayAdapter<>(context, R.layout.spinner_personalizado, arrayMo);
        adapaLis.setDropDownViewResource(R.layout.spinner_personalizado);
        cbMotivos.setAdapter(adapaLis);
        cbMotivos.setSelection(0);


        TextView lbCarreRec = (TextView) registroReclamo.findViewById(R.id.lbCarreRec);

        // getFinicio is read as epoch milliseconds.
        lbCarreRec.setText("Fecha Carrera: " + DateUtil.formato_dd_mm_yyyy_hh24mi(new Date(carre.getFinicio())));

        TextView lbMovilRe = (TextView) registroReclamo.findViewById(R.id.lbMovilRe);
        lbMovilRe.setText("Movil: " + carre.getMovil());

        etDetaReclamo = (EditText) registroReclamo.findViewById(R.id.txvReclamo);

        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.full_screen_dialog_nuevo).create();
        alertDialog.setView(registroReclamo);

        View btCanceAdd = registroReclamo.findViewById(R.id.btCanceREcla);

        btCanceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        View btRegReclamo = registroReclamo.findViewById(R.id.btRegReclamo);

        btRegReclamo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes and submits only when the detail text has content according to
                // StringUtil.tieneContenido. Otherwise a toast is shown and the dialog stays open.
                if (StringUtil.tieneContenido(etDetaReclamo.getText().toString())) {
                    alertDialog.dismiss();
                    // The complaint text travels to the service in the ride's color field.
                    carre.setColor(etDetaReclamo.getText().toString());

                    // The spinner holds only texts, so the reason key is found by comparing each
                    // value with the selected text. For example, with {1:"Demora", 2:"Trato"} and
                    // "Trato" selected, idEmpresa becomes 2. If two keys share a text, the last
                    // one iterated wins.
                    for (Iterator iterator = motivos.keySet().iterator(); iterator.hasNext(); ) {
                        int sad = (int) iterator.next();

                        if (motivos.get(sad).equals(cbMotivos.getSelectedItem())) {
                            carre.setIdEmpresa(sad);
                        }
                    }
                    informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.REGISTRAR_RECLAMO, "DATO_UNICO", carre));
                } else {
                    mostrarMensajeToast("Se debe ingresar una descripcion breve del reclamo", Toast.LENGTH_LONG);

                }
            }

        });


        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tells the mediator this screen is active again each time it resumes.
        informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_INTERFAZ_ACTIVO, "DATO_UNICO", "DATO_UNICO"));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void procesarEvento(Object evento) {
        // Any event that is not an OperacionesCarreWHAP throws ClassCastException here.
        final OperacionesCarreWHAP operacion = (OperacionesCarreWHAP) evento;

        if (operacion.getOperacion() == OperacionesCarreWHAP.HISTORIAL_CARRERAS) {
            listaCarrera = (List) operacion.getDatosOperacion().get("DATO_UNICO");
            refrescarLista();
        } else if (operacion.getOperacion() == OperacionesCarreWHAP.A_DIALOGO_INTERFAZ_OK) {

            // In this screen, the OK dialog event carries the ride picked for a complaint.
            registrarReclamo((CarreraUsuarioExt) operacion.getDatosOperacion().get("DATO_UNICO"));

        }
    }



}
