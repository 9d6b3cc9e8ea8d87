/*
 * Builds and immediately shows a full-screen dialog with one tariff card per entry in the given
 * list, laid into a table, and receives the events from those cards. A card click arrives in
 * procesarEvento as an OK operation. When the service reports a connection, the dialog closes and
 * the operation is passed on through informarEvento; otherwise a toast is shown and the dialog
 * stays open. The cancel button closes the dialog and sends a NOK operation instead.
 */
package com.org.inca.siasrm.ui.componentes;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.org.inca.carrerawhap.vo.CalculoTarifasVO;
import com.org.inca.carrerawhap.vo.ClavesIdsDatosAdicionalesEmpresa;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.lib.android.ui.dialogos.DialogosOpciones;
import com.org.inca.lib.android.ui.fragmentos.FragmentosOperaciones;
import com.org.inca.siasrm.SiasrmServicio;
import com.org.inca.siasrm.seyco.R;

import java.util.List;

public class DialogoCalculoTarifa extends DialogosOpciones implements ProcesadorEventos {
  
  private final List<CalculoTarifasVO> datosTarifa;
  private View lyPrin;
  private final String aclaracionGeneral;
  private AlertDialog alertDialog;
  
  public DialogoCalculoTarifa(FragmentosOperaciones fragmentoOp,  List<CalculoTarifasVO> datosTarifa, Context context, String aclaracionGeneral) {
    super(fragmentoOp, context, false);
    this.datosTarifa = datosTarifa;
    this.aclaracionGeneral = aclaracionGeneral;
    // The dialog is built in the constructor, so it appears as soon as the object is created, and
    // the fields above must already be set.
    crearDialogo();
  }

  @Override
  protected void crearDialogo() {
    View view = LayoutInflater.from(contexto).inflate(R.layout.calculo_tarifa_conte, null);
    lyPrin = view.findViewById(R.id.rlLyOpCa);
    ((TextView) view.findViewById(R.id.tvAclaraCalTarGen)).setText(aclaracionGeneral);
    TableRow tableRow;
    TableLayout tablaCalculoTarfs = (TableLayout) view.findViewById(R.id.tablaTiposVehiculos);
    int contador = 0, numFilas = 0, numFila = 0; 
    // Because numFilas equals the list size, contador never reaches a nonzero multiple of it
    // inside the loop, so every card lands in the first row. For 3 tariffs contador runs 0, 1, 2,
    // and the row break below never fires.
    numFilas = datosTarifa.size();
    tableRow = new TableRow(contexto);
    TableRow.LayoutParams  layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
    layoutParams.rightMargin = 10;
    layoutParams.topMargin = 10;
    tableRow.setLayoutParams(layoutParams);
    // Both option keys must be present in the company options; otherwise a get returns null and
    // this line throws.
    String paqueteria = SiasrmServicio.EMPRESA.getOpcionesEmpresa().get(ClavesIdsDatosAdicionalesEmpresa.CON_CALCULO_TARIFA.toString())
        .get(ClavesIdsDatosAdicionalesEmpresa.SERVICIO_2_DIRECCIONES.toString()).toString();
    for(CalculoTarifasVO calculoTarifasVO : datosTarifa) {
      CalculoTarifaTipoV calculoTarifaTipoV = new CalculoTarifaTipoV(contexto, null, SiasrmServicio.EMPRESA.getTextoPedirMovil(), paqueteria, this, calculoTarifasVO);
      if(contador % numFilas == 0 && contador != 0) {
        tablaCalculoTarfs.addView(tableRow, numFila);
        numFila++;
        tableRow = new TableRow(contexto);
        layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = 10;
        layoutParams.topMargin = 10;
        tableRow.setLayoutParams(layoutParams);
      }
      // One LayoutParams object is shared by every card in the same row.
      calculoTarifaTipoV.setLayoutParams(layoutParams);
      tableRow.addView(calculoTarifaTipoV);
      contador++;
    }
    
    // The last row is added after the loop. With an empty list, it is added with no cards.
    tablaCalculoTarfs.addView(tableRow, numFila);

    alertDialog = new AlertDialog.Builder(contexto, R.style.full_screen_dialog_nuevo).create();
    alertDialog.setView(view);
    
    view.findViewById(R.id.btCanSoli).setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
        informarEvento(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_DIALOGO_INTERFAZ_NOK, "DATO_UNICO", "DATO_UNICO"));
      }
    });
    alertDialog.show();
  }
  
  private void ahoraSiIniciarBusquedaVehiculo(Object datos) {
    if(SiasrmServicio.CONECTADO) {
      alertDialog.dismiss();
      informarEvento(datos);
    } else {
      mostrarMensajeToast("No existe una conexion a internet", Toast.LENGTH_SHORT);
    }
  }

  @Override
  protected View getLayoutPrin() {
    return lyPrin;
  }

  @Override
  public void procesarEvento(Object datos) {
    OperacionesCarreWHAP oSend = (OperacionesCarreWHAP) datos;
    if(oSend.getOperacion() == OperacionesCarreWHAP.A_DIALOGO_INTERFAZ_OK)
      ahoraSiIniciarBusquedaVehiculo(datos);
  }

}
