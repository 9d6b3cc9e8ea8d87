/*
 * Shows a non-cancelable full-screen dialog for rating a driver with stars and, where the company
 * options define them, up to four reason checkboxes. Tapping a star lights it and every star
 * before it, stores the level, and reloads the reason boxes for that level. Send closes the dialog
 * and reports an OK operation carrying the rating and any checked reasons. The other button closes
 * it and reports NOK.
 */
package com.org.inca.siasrm.ui.componentes;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.org.inca.carrerawhap.vo.ClavesIdsDatosAdicionalesEmpresa;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.lib.android.ui.dialogos.DialogosOpciones;
import com.org.inca.lib.android.ui.fragmentos.FragmentosOperaciones;
import com.org.inca.siasrm.seyco.R;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DialogoCalificacionConduntores extends DialogosOpciones implements Observer {

  private View lyPrin;
  private int calificacion;
  /**
   * Maps a star level, as a string key, to a comma-separated list of reason texts. It stays null
   * when the company options lack that key.
   */
  private Map<String, Object> opcionesCalificacion;
  /**
   * Created only together with opcionesCalificacion, so both are either null or both set.
   */
  private CheckBox[] lchechs;
  private View lyOpcsCalif;
  private final Map<String, Map<String, Object>> mopciones;
  
  public DialogoCalificacionConduntores(FragmentosOperaciones fragmentosOperaciones, Map<String, Map<String, Object>> mopciones, Context context) {
    super(fragmentosOperaciones, context, false);
    this.mopciones = mopciones;
    crearDialogo();
  }

  @Override
  protected void crearDialogo() {
    LayoutInflater factory = LayoutInflater.from(contexto);
    View view = factory.inflate(R.layout.calificacion_conductor, null);
    LinearLayout lyEstre = (LinearLayout) view.findViewById(R.id.lyEstrellas); 
    lyOpcsCalif = view.findViewById(R.id.lyOpcionesCalif);
    lyPrin = view.findViewById(R.id.rlLyCalificaConducCL);
    lyOpcsCalif.setVisibility(View.INVISIBLE);
    if(mopciones.containsKey(ClavesIdsDatosAdicionalesEmpresa.OPCIONES_CALIFICACIONES_CONDUCTORES.toString())) {
      opcionesCalificacion = mopciones.get(ClavesIdsDatosAdicionalesEmpresa.OPCIONES_CALIFICACIONES_CONDUCTORES.toString());
      lchechs = new CheckBox[]{(CheckBox) view.findViewById(R.id.btCalifi_1), (CheckBox) view.findViewById(R.id.btCalifi_2)
          ,(CheckBox) view.findViewById(R.id.btCalifi_3), (CheckBox) view.findViewById(R.id.btCalifi_4)};
    }
    
    View.OnClickListener onCliMenuOp = new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        for(int index = 0; index < lyEstre.getChildCount(); index++)
          lyEstre.getChildAt(index).setBackgroundResource(R.drawable.ic_estrella_no_sel);
        // Each star's content description must hold its level as an integer string, or parsing
        // throws.
        int nivelEstrella = Integer.valueOf(v.getContentDescription().toString());
        // A tap on the star described as 3 marks children 0 to 2 as selected after all were reset,
        // so a lower tap also clears higher stars.
        for(int index = 0; index < nivelEstrella; index++)
          lyEstre.getChildAt(index).setBackgroundResource(R.drawable.ic_estrella_sel);
        // Stays 0 if the user sends without tapping any star.
        calificacion = nivelEstrella;
        cargarOpcionesSegunCalificacion(calificacion);
      }
    };

    for(int i = 0; i < lyEstre.getChildCount(); i++) {
      lyEstre.getChildAt(i).setOnClickListener(onCliMenuOp);
    }

    final AlertDialog alertDialog = new AlertDialog.Builder(contexto, R.style.full_screen_dialog_nuevo).create();
    alertDialog.setView(view);
    alertDialog.setCancelable(false);
    view.findViewById(R.id.btNoEnviCalif).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
        informarEvento(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_DIALOGO_INTERFAZ_NOK, "DATO_UNICO", "DATO_UNICO"));
      }
    });

    view.findViewById(R.id.btEnviarCalif).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
        enviarDatosCalificacion();
      }
    });

    alertDialog.show();
  }
  
  private void enviarDatosCalificacion() {
    // The rating is boxed into the operation, whose data map then also receives the reasons below.
    OperacionesCarreWHAP calificacion = OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_DIALOGO_INTERFAZ_OK, "DATO_UNICO", Integer.valueOf(this.calificacion));
    Map<String, Object> datos = calificacion.getDatosOperacion();
    StringBuilder sb = new StringBuilder();
    // Without the options key, lchechs is null and no reason is sent.
    for(int i = 0; lchechs != null && i < lchechs.length; i++) {
      if(lchechs[i].isChecked()) {
        sb.append(lchechs[i].getText().toString()).append(",");
      }
    }
    // Any chosen reason is sent, without its trailing comma.
    if(sb.length() > 0)
      datos.put(ClavesIdsDatosAdicionalesEmpresa.OPCIONES_CALIFICACIONES_CONDUCTORES.toString(), sb.substring(0, sb.length()-1));
    informarEvento(calificacion);
  }

  @Override
  protected View getLayoutPrin() {
    return lyPrin;
  }

  @Override
  public void update(Observable observable, Object data) {
    
  }
  private void cargarOpcionesSegunCalificacion(int calificacion) {
    // Reasons appear only when the map has a key equal to the level, such as 2 for two stars.
    if(opcionesCalificacion != null && opcionesCalificacion.containsKey(String.valueOf(calificacion))) {
      lyOpcsCalif.setVisibility(View.VISIBLE);
      String[] lops = opcionesCalificacion.get(String.valueOf(calificacion)).toString().split(",");
      for(int i = 0; i < lchechs.length; i++) {
        lchechs[i].setVisibility(View.VISIBLE);
        // Unchecking every box keeps choices made for one level from carrying into another.
        lchechs[i].setChecked(Boolean.FALSE);
      }
      // For options reading A, B, the first two boxes get the trimmed texts, and the loop below
      // hides boxes 3 and 4.
      for(int i = 0; i < lchechs.length && i < lops.length; i++) {
        lchechs[i].setText(lops[i].trim());
      }
      // Se ocultan las casillas que no tienen opcion asignada
      for(int i = lops.length; i < lchechs.length; i++) {
        lchechs[i].setVisibility(View.INVISIBLE);
      }
    } else {
      lyOpcsCalif.setVisibility(View.INVISIBLE);
    }
  }
}
