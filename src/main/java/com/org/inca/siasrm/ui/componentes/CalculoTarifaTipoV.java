package com.org.inca.siasrm.ui.componentes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.inca.carrerawhap.vo.CalculoTarifasVO;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.lib.android.StringUtil;
import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.siasrm.seyco.R;

/**
 * One tariff card per vehicle type; selecting it tells the mediator with operation 20 and the
 * card's value object.
 */
public class CalculoTarifaTipoV extends LinearLayout {
  
  private static final String TAG = "SIASRMCalcTarfVO";
  private final CalculoTarifasVO calculoTarifasVO;
  /**
   * Botonera de opciones para que el usuario seleccione
   */
  private Button btMovil, btPaque;
  
  private final Context tmpContext;
  private ProcesadorEventos mediador;
    
  public CalculoTarifaTipoV(final Context context, AttributeSet attrs, final String pedirMovil, 
      final String paqueteria, final ProcesadorEventos mediador, final CalculoTarifasVO calculoTarifasVO) {
    super(context, attrs);
    tmpContext = context;
    this.mediador = mediador;
    this.calculoTarifasVO = calculoTarifasVO;
    // Leemos el archivo XML que se encuentra en res/layout/tarifa_x_tipo_vehiculo
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.tarifa_x_tipo_vehiculo,this);
    // Referenciamos los elementos en variables
    btMovil = (Button) findViewById(R.id.btCalcTarifaPideMovil);
    btPaque = (Button) findViewById(R.id.btCalcTarifaPidePaquete);
    btMovil.setText(pedirMovil);
    // The parcel button is shown only when both the label and the object's parcel tariff have
    // content; otherwise it is hidden but still takes up its space.
    if(StringUtil.tieneContenido(paqueteria) && StringUtil.tieneContenido(calculoTarifasVO.getTarifaPaqueteria())) {
      btPaque.setText(paqueteria);
    } else {
      btPaque.setVisibility(View.INVISIBLE);
    }
    
    ((TextView) findViewById(R.id.tvTarifaCarreNormal)).setText(calculoTarifasVO.getTarifaCarrera());
    ((TextView) findViewById(R.id.tvTarifaCarrePaqueteria)).setText(calculoTarifasVO.getTarifaPaqueteria());
    final EditText etTipoVehiculos = ((EditText) findViewById(R.id.etTiposVehiculosCalcTarifa));
    etTipoVehiculos.setEnabled(false);
    StringBuilder sb = new StringBuilder();
    // A trailing comma follows each type, e.g. "Auto,Moto,"; the substring below drops the last
    // character.
    for(String tt : calculoTarifasVO.getTipoVehiculos()) {
      sb.append(tt).append(",");
    }
    // With an empty list the builder has length 0 and substring(0, -1) throws, so at least one
    // vehicle type is required.
    etTipoVehiculos.setText(sb.substring(0, sb.length()-1));
    OnClickListener onCliOp = new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        // Each click sets the parcel flag anew: on for the parcel button, off for the mobile one.
        calculoTarifasVO.setEsPaqueteria(v.equals(btPaque));
        // Both buttons send the same operation 20; the difference is carried only in the parcel
        // flag of the value object.
        informarEvento(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_DIALOGO_INTERFAZ_OK, "DATO_UNICO", calculoTarifasVO));
      }
    };
    btMovil.setOnClickListener(onCliOp);
    btPaque.setOnClickListener(onCliOp);
  }
  
  /**
   * De forma mas sencilla, el metodo solo informa de la operacion al medidador para que esta accion tenga el efecto en la UI.
   * @param datos Es particular para cada tipo de operacion, aqui es de tipo OperacionesCarreWHAP
   */
  private void informarEvento(Object datos) {
    mediador.procesarEvento(datos);
  }
}
