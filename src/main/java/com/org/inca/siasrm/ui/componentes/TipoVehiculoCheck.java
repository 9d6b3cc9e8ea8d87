/*
 * Custom LinearLayout for one vehicle type: a label button, an optional icon, a checkbox, and an
 * info icon shown only when there is an aclaracion. Its state lives in seleccionado, and marcar
 * and desmarcar keep the border and the checkbox in step with it. Tapping an unselected checkbox
 * first sends A_SELECCIONAR_TIPO_VEHICULO with the type name to the mediador, which in
 * DialogoOpcionesCarrera unmarks the other types, then marks itself. Tapping a selected one cannot
 * unselect it, so one type stays chosen.
 */
package com.org.inca.siasrm.ui.componentes;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.lib.android.StringUtil;
import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.lib.android.ui.dialogos.DialogoInfoNice;
import com.org.inca.siasrm.seyco.R;

/**
 * Este componente de tipo vehiculo
 * Aqui se incluye ya la logica de seleccion y de mostrarse seleccionado o no
 */

public class TipoVehiculoCheck extends LinearLayout
{
	private static final String TAG = "SIASRM" + "tipoVeChk";

	private final Context tmpContext;

	// componentes
	private Button btTipoVe;
	private ImageView imagenIcono;
	private final CheckBox chkSel;
	private final View lyPrin;
	private ImageView imagenAclaracion;

	// estado actual
	private boolean seleccionado;

	private String tipoVehiculo;

	private final byte[] imagen;
	private final String aclaracion;

	private ProcesadorEventos mediador;

	public TipoVehiculoCheck(Context context, AttributeSet attrs, String tipoVehiculo, byte[] imagen,
							 ProcesadorEventos mediador, String aclaracion)
	{
		super(context, attrs);

		this.tmpContext = context;

		this.mediador = mediador;
		this.imagen = imagen;

		// Inflating with this as the root attaches the layout's children to this view, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.tipo_vehiculo_conte, this);

		this.aclaracion = aclaracion;

		btTipoVe = (Button) findViewById(R.id.btTipoVehiculo);
		imagenIcono = (ImageView) findViewById(R.id.tipoVehImagen);
		lyPrin = findViewById(R.id.layTipoVehiculoPrin);
		chkSel = findViewById(R.id.chkSelecTV);
		imagenAclaracion = findViewById(R.id.tipoVehAclaracion);
		
		// Starts unselected. If StringUtil.tieneContenido finds no aclaracion, the info icon is
		// made INVISIBLE, which keeps its space; otherwise tapping it opens
		// mostrarInfoTipoVehiculo.
		seleccionado = false;

		// mostrar los dialogos
		if (!StringUtil.tieneContenido(aclaracion))
			imagenAclaracion.setVisibility(INVISIBLE);
		else
			imagenAclaracion.setOnClickListener(v -> mostrarInfoTipoVehiculo());

		this.tipoVehiculo = tipoVehiculo;
		btTipoVe.setText(tipoVehiculo);

		// A null image hides the icon. A decoding exception is only printed, which leaves the icon
		// visible and without a background.
		try
		{
			if (imagen != null)
				imagenIcono.setBackground(new BitmapDrawable(getResources(),
															BitmapFactory.decodeByteArray(imagen, 0, imagen.length)));
			else
				imagenIcono.setVisibility(INVISIBLE);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// inciamos con ninguno seleccionado esto se hara con un tickeador
		chkSel.setOnClickListener(new OnClickListener()
		{
			// Android toggles the checkbox before this runs. If the type was already selected, the
			// box is checked again to undo the user's uncheck. The event is sent before marcar, so
			// the mediador unmarks the others while this one is still unmarked, and then marcar
			// selects it.
			@Override
			public void onClick(View v)
			{
				// si no se estaba seleccionado y ahora lo estamos, entonces disparamos el evento de tickeador
				if (!seleccionado)
				{
					informarEvento(OperacionesCarreWHAP
							.getOperacionTickeador(OperacionesCarreWHAP.A_SELECCIONAR_TIPO_VEHICULO, "DATO_UNICO", tipoVehiculo));

					// entoncs el estado despues de esto es el de seleccionado
					marcar();
				}
				else
					chkSel.setChecked(true);
			}
		});
	}

	/**
	 * Reuses the same image bytes and aclaracion text in an info dialog titled with the type name.
	 */
	private void mostrarInfoTipoVehiculo()
	{
		new DialogoInfoNice(tipoVehiculo, this.aclaracion, this.imagen,
							 "Cerrar", this.tmpContext).centrarVentana();
	}

	/**
	 * Called by DialogoOpcionesCarrera for the default type and by the click listener. It sets the
	 * state, the border and the checkbox together.
	 */
	public void marcar()
	{
		seleccionado = true;
		lyPrin.setBackgroundResource(R.drawable.borde_tv_seleccionado);
		chkSel.setChecked(true);
	}

	/**
	 * Called by the mediador for every type other than the chosen one.
	 */
	public void desmarcar()
	{
		seleccionado = false;
		lyPrin.setBackgroundResource(R.drawable.borde_tv_noseleccionado);
		chkSel.setChecked(false);
	}

	private void informarEvento(Object tick)
	{
		this.mediador.procesarEvento(tick);
	}

	public boolean isSeleccionado()
	{ return seleccionado; }

	public String getTipoVehiculo()
	{ return tipoVehiculo; }
}
