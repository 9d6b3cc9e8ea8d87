/*
 * Drives the registration screen: phone validation by code or by a WhatsApp call, entry of name,
 * address, email and sex, and later changes of number. Each user action is wrapped in an
 * OperacionesCarreWHAP and passed to the mediator through informarAServicio. Replies come back
 * through procesarEvento, which either takes user data and hands them to configurarDatos to pick
 * which panels show, or takes an operation result that moves the screen to its next step. The
 * fields datosU, actualizando and codigoPaisSel carry state between these calls. A small map saved
 * to datosU.dat lets a pending validation resume within five minutes. arrancarActividad must run
 * before any handler, since it binds the views the other methods use.
 */
package com.org.inca.siasrm.fragmentos;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.org.inca.carrerawhap.vo.ClavesIdsDatosAdicionalesEmpresa;
import com.org.inca.carrerawhap.vo.DatosUsuariosExt;
import com.org.inca.carrerawhap.vo.DirFavoritas;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.lib.android.Archivos;
import com.org.inca.lib.android.Operaciones;
import com.org.inca.lib.android.StringUtil;
import com.org.inca.lib.android.ui.Utilitarios;
import com.org.inca.lib.android.ui.dialogos.DialogoInfoNice;
import com.org.inca.lib.android.ui.fragmentos.CompDMeediador;
import com.org.inca.lib.android.ui.fragmentos.MiFragmento;
import com.org.inca.siasrm.SiasrmServicio;
import com.org.inca.siasrm.seyco.R;
import com.org.inca.siasrm.ubicacion.Ubicacion;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to the country-prefix spinner itself, but the listener is only attached in
 * cargarCodigosPaises, so selections update codigoPaisSel only after prefixes have been loaded.
 */
public class RegistroFragmento extends MiFragmento implements AdapterView.OnItemSelectedListener {
    private static final String TAG = "SIASRM-REGISTRO";
    /**
     * Static, so every instance shares it; it holds the last instance that ran arrancarActividad,
     * and getCarractAct returns it.
     */
    private static RegistroFragmento caact;
    /**
     * Static mediator set through setActividad; informarAServicio calls it directly, so it must be
     * set before any user action or onResume.
     */
    private static CompDMeediador actividad;
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 5968;
    private EditText atNombre;
    private EditText atCodigo;
    private EditText atTele;
    private EditText atEmail;
    private EditText atDirecc;
    private RadioButton rbHom;
    private RadioButton rbMuj;
    private ImageButton btValida;
    private ImageButton btValidaPorLla;
    private ImageButton btDFavo1;
    private ImageButton btDFavo2;
    private ImageButton btDFavo3;
    private RadioButton rbFavo1;
    private RadioButton rbFavo2;
    private RadioButton rbFavo3;
    private ImageButton btCambNum;
    private ImageButton btValidaC;
    private RelativeLayout rlCodigo;
    private RelativeLayout rlOpcVal;
    private View framePrin;
    private CheckBox chkGPS;
    private Spinner spinCodPais;
    private List<String> listaPrefijos;
    /**
     * Prefix last chosen in the spinner, or the first one after a reload; it is sent with code
     * validation and written to datosU.dat.
     */
    private String codigoPaisSel;


    private Location U_UBICACION;
    private float ultZoom;
    private Ubicacion ubi;
    private Runnable ttask;
    private long uupdate;
    private boolean sincarrera;
    private boolean  dirGeografEsta, mapaListo;
    private Location l;
    /**
     * User data last received in procesarEvento; guardarDatos reads it without a null check, while
     * cambiarNroTelefono returns early when it is null.
     */
    private DatosUsuariosExt datosU;
    /**
     * True while a number change is under way. It makes validarTelefono send the change operation
     * and blocks a second cambiarNroTelefono until a CAMBIO_DE_NUMERO reply clears it.
     */
    private boolean actualizando;
    private DirFavoritas dirFavoAct;

    public static RegistroFragmento getCarractAct() {
        return caact;
    }

    @Override
    public void setActividad(CompDMeediador actividad) {
        RegistroFragmento.actividad = actividad;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sends each request from this screen to the mediator with this fragment as the source;
     * answers arrive later through procesarEvento.
     */
    private void informarAServicio(Object dato) {
       actividad.eventoEnFragmento(this,dato);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reset on each view creation, before the base class supplies the view.
        dirGeografEsta = false;
        return getVista();
    }

    @Override
    protected View getVista(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.registro_frame, container, false);
    }

    /**
     * Binds views and listeners. The main form, the code panel and the change-number button start
     * hidden, so only the validation options show until procesarEvento decides otherwise.
     */
    @Override
    protected void arrancarActividad(Bundle savedInstanceState) {

        framePrin = vista.findViewById(R.id.frameRegis);
        framePrin.setVisibility(View.INVISIBLE);
        rbHom = (RadioButton) vista.findViewById(R.id.rbHom);
        rbMuj = (RadioButton) vista.findViewById(R.id.rbMuj);
        btValida = (ImageButton) vista.findViewById(R.id.btValida);
        btValidaPorLla = (ImageButton) vista.findViewById(R.id.btValida_x_llamada);
        spinCodPais =(Spinner) vista.findViewById(R.id.spCodigoPais);


        btValida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.startAnimation(SiasrmServicio.EFECTO_CLICK);
                validarTelefono(false);
            }
        });

        btValidaPorLla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(SiasrmServicio.EFECTO_CLICK);

                // Validation by call needs either the standard or the business WhatsApp app; with
                // neither installed, a toast is shown and no request is sent.
                if (!Utilitarios.existeAppInstalada("com.whatsapp", context) ){
                    if (!Utilitarios.existeAppInstalada("com.whatsapp.w4b", context) ){
                        mostrarMensajeToastCorto("Debe tener instalado Whatsapp para ésta operacion");
                        return;
                    }
                   validarTelefono(true);
                   return;
                }
                validarTelefono(true);

            }
        });

        btCambNum = (ImageButton) vista.findViewById(R.id.btCambNum);
        btCambNum.setVisibility(View.INVISIBLE);
        btCambNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(SiasrmServicio.EFECTO_CLICK);
                cambiarNroTelefono();
            }
        });

        btValidaC = (ImageButton) vista.findViewById(R.id.btValidaC);
        btValidaC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(SiasrmServicio.EFECTO_CLICK);
                validarCodigo();
            }
        });
        atNombre = (EditText) vista.findViewById(R.id.etNombre);
        atCodigo = (EditText) vista.findViewById(R.id.etCodigo);
        atTele = (EditText) vista.findViewById(R.id.etTelef);
        rlCodigo = (RelativeLayout) vista.findViewById(R.id.rlValidaCod);
        rlCodigo.setVisibility(View.INVISIBLE);
        rlOpcVal = (RelativeLayout) vista.findViewById(R.id.rlValidaOpcs);
        atEmail = (EditText) vista.findViewById(R.id.etIdenti);
        atDirecc = (EditText) vista.findViewById(R.id.editText3);

        mapaListo = false;

        Button bt = (Button) vista.findViewById(R.id.btGuardar);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guardarDatos();
            }
        });

        // Location helper bound to this fragment; onStop stops its tracking.
        ubi = new Ubicacion(context, this);
        uupdate = 0L;
        // Set last, after all views are bound.
        caact = this;
    }

    /**
     * Sends the received code together with the phone and the selected prefix as a REGISTRO
     * operation; an empty code or no connection stops it with a toast.
     */
    private void validarCodigo() {
        if (SiasrmServicio.CONECTADO) {
            if (!StringUtil.tieneContenido(atCodigo.getText().toString())) {
                mostrarMensajeToastLargo("Debe ingresar el numero de codigo que ha recibido");
                return;
            }
            OperacionesCarreWHAP  op = OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.REGISTRO,"DATO_UNICO","VALIDACION_EQUIPO");
            op.getDatosOperacion().put("VALIDACION_EQUIPO", atCodigo.getText().toString());
            op.getDatosOperacion().put("TELEFONO_CLI", atTele.getText().toString());
            op.getDatosOperacion().put(ClavesIdsDatosAdicionalesEmpresa.PREFIJOS_PAISES_VALIDACION_SMS.toString(), codigoPaisSel);
            informarAServicio(op);
        } else {
            mostrarMensajeToastCorto("No existe una conexion activa a Internet, verifique el estado de la red");
        }
    }

    /**
     * Starts a number change only for a registered user (datosU present and not new), and only one
     * at a time. It clears the phone and code, unlocks phone and prefix, reloads the prefixes, and
     * shows the validation options in place of the form.
     */
    private void cambiarNroTelefono() {
        if(actualizando){return;}
        if(datosU==null){return;}
        if(datosU.isNuevo()){return;}
        actualizando=true;
        atTele.getText().clear();
        atTele.setHint(R.string.instructivoCN);
        atTele.setEnabled(true);
         spinCodPais.setEnabled(true);
         // The company options hold a map under the prefix key, and that map's entry under the
         // same key is the comma-separated prefix string.
         Map cods= (Map)SiasrmServicio.EMPRESA.getOpcionesEmpresa().get(ClavesIdsDatosAdicionalesEmpresa.PREFIJOS_PAISES_VALIDACION_SMS.toString());
         cargarCodigosPaises(   cods.get(ClavesIdsDatosAdicionalesEmpresa.PREFIJOS_PAISES_VALIDACION_SMS.toString()).toString());
        atCodigo.getText().clear();

        framePrin.setVisibility(View.INVISIBLE);
        rlOpcVal.setVisibility(View.VISIBLE);
        rlCodigo.setVisibility(View.INVISIBLE);
    }


    /**
     * Any failure to start the view intent, such as no app able to handle the link, ends in a
     * toast rather than an exception.
     */
    private void abrirWhatsapp(String url) {
        try{
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }catch(Exception ex){
            mostrarMensajeToastCorto("Debe tener instalado Whatsapp para ésta operacion");
        }
    }

    /**
     * Stores the typed number in datosU when present and asks the service to send a code. The
     * operation code is 157 during a number change and 113 otherwise, and the request carries the
     * selected prefix and whether validation should go by call.
     */
    private void validarTelefono(boolean validarPorLlamada) {
        if (SiasrmServicio.CONECTADO) {
            if (!StringUtil.tieneContenido(atTele.getText().toString())) {
                mostrarMensajeToastCorto(actualizando?"Debe ingresar su NUEVO NUMERO DE TELEFONO":"Debe ingresar su numero de telefono");
                return;
            }
            if (datosU != null) {
                datosU.setTelefono(atTele.getText().toString());
            }
            OperacionesCarreWHAP op = OperacionesCarreWHAP.getOperacionTickeador(actualizando?157:113
                    , "DATO_UNICO", atTele.getText().toString());
            Map mapa = op.getDatosOperacion();
            mapa.put(ClavesIdsDatosAdicionalesEmpresa.PREFIJOS_PAISES_VALIDACION_SMS.toString(), spinCodPais.getSelectedItem());
            mapa.put("VALIDAR_X_LLAMADA", validarPorLlamada);
            informarAServicio( op);
        } else {
            mostrarMensajeToastCorto("No existe una conexion activa a Internet, verifique el estado de la red");
        }
    }

    /**
     * Copies the form into datosU, then checks name, phone and address in that order and shows a
     * toast for the first one missing. Only when all three hold does it send datosU as a REGISTRO
     * operation. datosU must be set, because it is used before the try.
     */
    private void guardarDatos() {

/*preguntar si tien conexion*/
        if (!SiasrmServicio.CONECTADO) {
            mostrarMensajeToastCorto("No existe una conexion activa a Internet, verifique el estado de la red");
            return;
        }

        datosU.setNombre(atNombre.getText().toString());
        datosU.setTelefono(atTele.getText().toString());
        if (!StringUtil.tieneContenido(atEmail.getText().toString())) {
            // An empty email is written back into the field as "@", so that is the value stored in
            // the additional data.
            atEmail.setText("@");
        }
        Map datosAdicionales = new HashMap();
        datosAdicionales.put("DIRECCION_CLI", atDirecc.getText().toString());
        datosAdicionales.put("EMAIL", atEmail.getText().toString());
        datosU.setDatosAdicionales(datosAdicionales);

        try {

            if (!StringUtil.tieneContenido(datosU.getNombre().trim())) {
                mostrarMensajeToast("Debe ingresar su nombre completo", Toast.LENGTH_SHORT);
            } else if (!StringUtil.tieneContenido(datosU.getTelefono().trim())) {
                mostrarMensajeToast("Debe ingresar su numero de telefono", Toast.LENGTH_SHORT);

            } else if (!StringUtil.tieneContenido(atDirecc.getText().toString().trim())) {

                mostrarMensajeToast("Debe ingresar su direccion de domicilio", Toast.LENGTH_SHORT);
            } else {
                // Only rbHom is read; if it is unchecked the flag is false.
                datosU.setHombre(rbHom.isChecked());
                informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.REGISTRO,"DATO_UNICO",datosU));
             }
        } catch (Exception e) {
            mostrarMensajeToast("ERROR. Verifique que los datos requeridos esten completos", Toast.LENGTH_LONG);

         }


    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void procesarEvento(Object dato) {

        try {
               // If the cast fails, control jumps to the catch before datosU is assigned, so the
               // previous user data stay in place.
               datosU = (DatosUsuariosExt) dato;
            configurarDatos();
        }catch (ClassCastException ex){
            if(dato instanceof String) {

                DialogInterface.OnClickListener aceptclick =  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                } ;

                new DialogoInfoNice("Mensaje", dato.toString(), getResources().getDrawable(R.drawable.ic_advertencia), "Aceptar",
                        context, null);
                return;
            }

                OperacionesCarreWHAP op=(OperacionesCarreWHAP)dato;
                if(op.getOperacion()== OperacionesCarreWHAP.A_CONFIGURA_OK){
                    // The current choice is saved first because cargarCodigosPaises resets
                    // codigoPaisSel to the first prefix; afterwards it is put back and reselected.
                    String sel=codigoPaisSel;
                    cargarCodigosPaises(   (String) op.getDatosOperacion().get(ClavesIdsDatosAdicionalesEmpresa.PREFIJOS_PAISES_VALIDACION_SMS.toString()));
                    if(sel!=null){
                        int i=listaPrefijos.indexOf(sel);
                        codigoPaisSel=sel;
                        spinCodPais.setSelection(i);
                    }

                }else if(op.getDatosOperacion().containsKey("VALIDACION_EQUIPO")){
                    // Whether the reply contains VALIDAR_X_LLAMADA selects the call path. Its
                    // value is the link opened in WhatsApp, while VALIDACION_EQUIPO holds the
                    // message shown to the user.
                    boolean porLlamada=false;

                    if(op.getDatosOperacion().containsKey("VALIDAR_X_LLAMADA")){
                        porLlamada=true;
                    }else {

                        new DialogoInfoNice("Mensaje", op.getDatosOperacion().get("VALIDACION_EQUIPO").toString() , getResources().getDrawable(R.drawable.ic_advertencia), "Aceptar",
                                   context, null);

                    }

                    atTele.setEnabled(false);
                    spinCodPais.setEnabled(false);
                    rlOpcVal.setVisibility(View.GONE);
                    // Saved so configurarDatos can resume this validation later. The map holds the
                    // phone, the save time in milliseconds and the prefix.
                    Map mapa = new HashMap(2);
                    mapa.put("telefono", atTele.getText().toString());
                    mapa.put("hora", System.currentTimeMillis());
                    mapa.put("prefijo", codigoPaisSel);
                    rlCodigo.setVisibility(View.VISIBLE);
                    Archivos.almacenarObjeto(new File(context.getFilesDir(), "datosU.dat"), mapa);

                    if(porLlamada) {
                        mostrarMensajeToastLargo(op.getDatosOperacion().get("VALIDACION_EQUIPO").toString());
                        abrirWhatsapp(op.getDatosOperacion().get("VALIDAR_X_LLAMADA").toString());
                    }
                }else if(op.getOperacion()==OperacionesCarreWHAP.CAMBIO_DE_NUMERO){
                    // The number change is over, so the button can start another one.
                    actualizando = false;
                    atTele.setEnabled(false);
                    spinCodPais.setEnabled(false);
                    btCambNum.setVisibility(View.VISIBLE);
                    //Ocultamos validar codigo
                    rlCodigo.setVisibility(View.INVISIBLE);
                    //ocultamos opciones de envio de codigo por  sms
                    rlOpcVal.setVisibility(View.INVISIBLE);
                    //mostramos los demas datos
                    framePrin.setVisibility(View.VISIBLE);

                }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the service each time the screen comes to the foreground; replies such as user
        // data arrive through procesarEvento.
        informarAServicio( OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_INTERFAZ_ACTIVO,"DATO_UNICO","DATO_UNICO"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops location tracking whenever the fragment is no longer visible.
        if (ubi != null) {
            ubi.detenerRastreo();
        }


    }

    private void cerrar() {

    }

    private void terminar() {

    }

    /**
     * Chooses the layout from datosU. A new user with an id gets the full form, a user with no id
     * resumes or starts phone validation, and an existing user gets the filled form with the
     * change-number button.
     */
    private void configurarDatos() {
        if (datosU.isNuevo() && datosU.getIdCliente()!=null) {

            framePrin.setVisibility(View.VISIBLE);
            rlOpcVal.setVisibility(View.GONE);
            rlCodigo.setVisibility(View.GONE);
            btCambNum.setVisibility(View.INVISIBLE);
            mostrarMensajeToastLargo("Ingrese todos los campos solicitados");
            // A negative id still shows the empty form, but the id is cleared and the prefill of
            // phone, name and address is skipped.
            if(datosU.getIdCliente()<0){

                datosU.setIdCliente(null);
                return;
            }
            atTele.setText(datosU.getTelefono());
            atTele.setEnabled(false);
            spinCodPais.setEnabled(false);
            atNombre.setText(datosU.getNombre());
            Map<Object, Object> datosAdicionales = datosU.getDatosAdicionales();
            // A missing DIRECCION_CLI or EMAIL leaves its field empty.
            if (datosAdicionales != null) {
                atDirecc.setText(Operaciones.iNull(datosAdicionales.get("DIRECCION_CLI"), "").toString());
                atEmail.setText(Operaciones.iNull(datosAdicionales.get("EMAIL"), "").toString());
            }
        } else if (datosU.getIdCliente() == null) {
            // Example: saved at hora = 1,000,000 and read at 1,250,000 gives 250,000 ms, within
            // 300,000, so validation resumes with the phone locked. Read at 1,400,000, the 400,000
            // ms gap falls through to the fresh prompt; no saved file also gives the prompt.
            Map almacenado = (Map) Archivos.getObjetoAlmacenado(new File(context.getFilesDir(), "datosU.dat"));
            // Se retoma la validacion si el telefono se guardo hace 5 minutos o menos
            if (almacenado != null && System.currentTimeMillis() - (Long) almacenado.get("hora") <= 300000L) {
                atTele.setText(almacenado.get("telefono").toString());
                atTele.setEnabled(false);
                spinCodPais.setEnabled(false);
                rlOpcVal.setVisibility(View.INVISIBLE);
                if (!almacenado.containsKey("VALIDAR_X_LLAMADA")) {
                    rlCodigo.setVisibility(View.VISIBLE);
                    atCodigo.requestFocus();
                }
                codigoPaisSel = almacenado.get("prefijo").toString();
                // Errors from the lookup, such as no prefix list loaded yet, are ignored so the
                // rest of the resume still runs.
                try {
                    int i = listaPrefijos.indexOf(codigoPaisSel);
                    spinCodPais.setSelection(i);
                } catch (Exception e) {
                }
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).restartInput(atCodigo);
            } else {
                mostrarMensajeToastLargo("Ingrese su numero de telefono y presione sobre la imagen para validar su regristro");
                atTele.requestFocus();
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).restartInput(atTele);
            }
        } else if (!datosU.isNuevo()) {
            // A NullPointerException while filling is only logged, leaving the fields set up to
            // that point and the panels unchanged.
            try {
                atTele.setText(datosU.getTelefono());
                atTele.setEnabled(false);
                spinCodPais.setEnabled(false);
                atNombre.setText(datosU.getNombre());
                // Missing additional data leave their fields empty, so the form still shows.
                Map<Object, Object> datosAdicionales = Operaciones.iNull(datosU.getDatosAdicionales(), new HashMap<>());
                atDirecc.setText(Operaciones.iNull(datosAdicionales.get("DIRECCION_CLI"), "").toString());
                atEmail.setText(Operaciones.iNull(datosAdicionales.get("EMAIL"), "").toString());
                btCambNum.setVisibility(View.VISIBLE);
                rlOpcVal.setVisibility(View.GONE);
                rlCodigo.setVisibility(View.GONE);
                framePrin.setVisibility(View.VISIBLE);
                // Both radio buttons are set from the one stored flag, so exactly one shows as
                // checked.
                rbHom.setChecked(datosU.isHombre());
                rbMuj.setChecked(!datosU.isHombre());
            } catch (NullPointerException e) {
                Log.e("SIASRM-REGISTRO","configurarDatos: Error nulo en aqui, cual campo será quien sabe??? ",e);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    // Keeps the text of the selected prefix; position i maps to listaPrefijos through the adapter
    // built in cargarCodigosPaises.
    codigoPaisSel=adapterView.getItemAtPosition(i).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Carga en el spinner los prefijos de pais recibidos separados por comas.
     */
    private void cargarCodigosPaises(String prefijos) {
        // Example: "+1,+34" splits into two entries, and "+1" becomes selected and stored. An
        // empty string yields one empty entry, and a null argument throws a NullPointerException.
        // Each call replaces both the list and the adapter.
        String[] c= prefijos.split(",");
        listaPrefijos=new ArrayList();

        for (int i = 0; i < c.length; i++) {
            listaPrefijos.add(c[i]);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.context, R.layout.spinner_personalizado, listaPrefijos);
        dataAdapter.setDropDownViewResource(R.layout.spinner_personalizado);
        spinCodPais.setAdapter(dataAdapter);
        spinCodPais.setSelection(0);
        // The listener is attached after setSelection(0), so codigoPaisSel is set directly to the
        // first entry rather than relying on a selection callback.
        spinCodPais.setOnItemSelectedListener(this);
        codigoPaisSel= listaPrefijos.get(0);
    }

}
