/*
 * Shows a non-cancelable full-screen dialog with an estimated distance and time and a field for
 * the user's fare offer. The OK button sends the rounded offer to the fragment only when it passes
 * the check against the company's minimum fare; otherwise a toast states the minimum and the
 * dialog stays open. The other button closes the dialog and sends a NOK operation.
 */
package com.org.inca.siasrm.ui.componentes;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.lib.android.NumerosUtil;
import com.org.inca.lib.android.ui.dialogos.DialogosOpciones;
import com.org.inca.lib.android.ui.fragmentos.FragmentosOperaciones;
import com.org.inca.siasrm.SiasrmServicio;
import com.org.inca.siasrm.seyco.R;

public class DialogoOfertaTarifa extends DialogosOpciones {
  
  private View lyPrin;
  private String distaEst;
  private String tiempoEst;
  private String textoBotonOk;
  
  public DialogoOfertaTarifa(FragmentosOperaciones fragmentoOp, String distaEst, String tiempoEst, String textoBotonOk, Context contexto) {
    super(fragmentoOp, contexto, Boolean.FALSE);
    this.distaEst = distaEst;
    this.tiempoEst = tiempoEst;
    this.textoBotonOk = textoBotonOk;
    // The dialog is built in the constructor after the three texts are stored, so they show up as
    // soon as the object exists.
    crearDialogo();
  }

  @Override
  protected void crearDialogo() {
    LayoutInflater factory = LayoutInflater.from(contexto);
    View view = factory.inflate(R.layout.dialogo_oferta_tarifa, null);
    ((TextView) view.findViewById(R.id.tvOfertaDistancia)).setText(distaEst);
    final EditText etTarifa = (EditText) view.findViewById(R.id.etOfertaTarifa);
    lyPrin = view.findViewById(R.id.lyDialogoNice);
    
    ((TextView) view.findViewById(R.id.tvOfertaTiempo)).setText(tiempoEst);
    final AlertDialog alertDialog = new AlertDialog.Builder(contexto, R.style.full_screen_dialog_nuevo).create();
    alertDialog.setCancelable(false);
    alertDialog.setView(view);
    final Button btOk = (Button) view.findViewById(R.id.btDialogoOk);
    btOk.setText(textoBotonOk);
    final Button btNok = (Button) view.findViewById(R.id.btDialogoNok);
    
    View.OnClickListener onClik = new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        if(v.equals(btOk)) {
          // A null result from dobleValido counts as an accepted offer; any other result keeps the
          // dialog open.
          if(NumerosUtil.dobleValido(etTarifa.getText().toString(), SiasrmServicio.EMPRESA.getTarifaMinimaCarrera(), -1d) == null) {
            alertDialog.dismiss();
            // The text is parsed again here and passed through NumerosUtil.redondear with 1 as the
            // second argument, which happens only after validation.
            fragmento.procesarEvento(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_DIALOGO_INTERFAZ_OK, "DATO_UNICO", 
                NumerosUtil.redondear(Double.valueOf(etTarifa.getText().toString()), 1)));
          } else {
            mostrarMensajeToast("Nuestra tarifa minima por carrera es de Bs: "+SiasrmServicio.EMPRESA.getTarifaMinimaCarrera()+
                ". No se aceptan ofertas menores a ese monto.", Toast.LENGTH_LONG);
          }
        } else {
          // Only btNok shares this listener, so every click that is not on OK cancels.
          alertDialog.dismiss();
          fragmento.procesarEvento(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_DIALOGO_INTERFAZ_NOK, "DATO_UNICO", "DATO_UNICO"));
        }
      }
    };
    btOk.setOnClickListener(onClik);
    btNok.setOnClickListener(onClik);
    alertDialog.show();
  }

  @Override
  protected View getLayoutPrin() {
    return lyPrin;
  }

}
