/*
 * Shows a full-screen dialog where the user ticks extra options for a service and picks exactly
 * one vehicle type, then asks for a vehicle. crearDialogo splits the service's entries from
 * mopciones into common options and vehicle types, builds the checkboxes and TipoVehiculoCheck
 * views, and wires the buttons. The request button collects the choices, may ask for confirmation
 * through DialogoConfirmacionNice, and finally sends an A_INICIAR_BUSQUEDA_MOVIL event to
 * fragmento, flagged as paqueteria when a chosen option is a two-address service. procesarEvento
 * receives both the vehicle-type clicks, to keep a single selection, and the confirmation's
 * answer.
 */
package com.org.inca.siasrm.ui.componentes;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.org.inca.carrerawhap.vo.ClavesIdsDatosAdicionalesEmpresa;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.lib.android.StringUtil;
import com.org.inca.lib.android.ui.dialogos.DialogoConfirmacionNice;
import com.org.inca.lib.android.ui.dialogos.DialogosOpciones;
import com.org.inca.lib.android.ui.dialogos.EventoDatosDialogos;
import com.org.inca.lib.android.ui.dialogos.EventosDialogos;
import com.org.inca.lib.android.ui.fragmentos.CompDMeediador;
import com.org.inca.lib.android.ui.fragmentos.FragmentosOperaciones;
import com.org.inca.siasrm.SiasrmServicio;
import com.org.inca.siasrm.seyco.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialogo de seleccion de opciones de la carrera
 */
public class DialogoOpcionesCarrera extends DialogosOpciones implements FragmentosOperaciones
{
	/**
	 * Built in crearDialogo; both button listeners dismiss it before doing anything else.
	 */
	private AlertDialog alertDialog;

	// componentes
	private List<TipoVehiculoCheck> lrbutton;
	private EditText etAdi;
	private View lyPrin;

	// para guardar los datos
	private List<String> lsels;
	/**
	 * The choices are kept in fields because a confirmation answer arrives later through
	 * procesarEvento, and continuarIniciarBusquedaVehiculo reads them from here.
	 */
	private String tipov;
	private String datAdi;

	/**
	 * Keyed by ClavesIdsDatosAdicionalesEmpresa names and by "SERVICIOS"; the code calls get on
	 * the inner maps without null checks, so those entries must exist.
	 */
	private final Map<String, Map<String, Object>> mopciones;
	private final String tipoServicio;

	/**
	 * crearDialogo runs last because it reads mopciones and tipoServicio, and it shows the dialog,
	 * so constructing the object is enough to display it.
	 */
	public DialogoOpcionesCarrera(FragmentosOperaciones mediador, Map<String, Map<String, Object>> mopciones,
								  Context contexto, String tipoServicio)
	{
		super(mediador, contexto, false);

		this.mopciones = mopciones;
		this.tipoServicio = tipoServicio;

		crearDialogo();
	}

	@Override
	protected void crearDialogo()
	{
		final View popLayout = LayoutInflater.from(contexto).inflate(R.layout.opciones_carrera, null);

		etAdi = popLayout.findViewById(R.id.txvDatAdic);
		lyPrin = popLayout.findViewById(R.id.rlLyOpCa);

		// obtenemos los datos de las opciones
		final Map<String, List<String>> opComuneYTVehi = getOpcionesComunes_yTiposV(this.mopciones, this.tipoServicio);

		// Never null, because getOpcionesComunes_yTiposV puts both keys even when the lists are
		// empty.
		final List<String> opciones = opComuneYTVehi.get("comunes");

		final LinearLayout allChecks = (LinearLayout) popLayout.findViewById(R.id.layChecksOpc);
		final List<CheckBox> lchecks = new ArrayList<CheckBox>();

		CheckBox chk;
		for (String opc : opciones)
		{
			chk = new CheckBox(contexto, null, -1, R.style.ChecksEstilo);

			// si la empresa es con delivery que ya se marque y no se permita desmarcar
			if (SiasrmServicio.EMPRESA.isConDelivery())
			{
				// For delivery companies each common option is checked and locked, so every one of
				// them ends up in the request.
				chk.setChecked(true);
				chk.setEnabled(false);
			}

			chk.setText(opc);

			allChecks.addView(chk);
			lchecks.add(chk);
		}

		// creamos los botones de los tipos de vehiculos
		lrbutton = new ArrayList<>();

		final TableLayout tablaTiposVehic = popLayout.findViewById(R.id.tablaTiposVehiculos);

		final List<String> otvh = opComuneYTVehi.get("tiposv");
		// Entries are looked up by vehicle-type name; a missing entry gives null, and
		// TipoVehiculoCheck then hides the icon or the info button.
		final Map<String, Object> imagenes = this.mopciones.get(ClavesIdsDatosAdicionalesEmpresa.IMAGENES_TIPOS_VEHICULO.toString());
		final Map<String, Object> aclaraciones = this.mopciones.get(ClavesIdsDatosAdicionalesEmpresa.ACLARACION_TIPO_VEHICULO.toString());

		TipoVehiculoCheck tvc;

		// All vehicle types go into one TableRow, inserted as row 0, and share lparams with 10 px
		// right and top margins.
		TableRow ley = new TableRow(contexto);
		final TableRow.LayoutParams lparams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
		lparams.rightMargin = 10;
		lparams.topMargin = 10;
		ley.setLayoutParams(lparams);

		for (String tvs : otvh)
		{
			tvc = new TipoVehiculoCheck(contexto, null, tvs,
					(byte[]) imagenes.get(tvs), this, (String) aclaraciones.get(tvs));
			lrbutton.add(tvc);
			tvc.setLayoutParams(lparams);
			ley.addView(tvc);
		}

		tablaTiposVehic.addView(ley, 0);
		// Needs at least one vehicle type; with an empty list get(0) throws. Marking the first one
		// means a type is selected even if the user never taps one.
		lrbutton.get(0).marcar();   // el primer tipo de vehiculo se marca por default

		// creamos el dialogo del checklist
		this.alertDialog = new AlertDialog.Builder(contexto, R.style.full_screen_dialog_nuevo).create();
		this.alertDialog.setView(popLayout);

		// y le hacemos algunos cambios a los componentes
		popLayout.findViewById(R.id.btCanSoli).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Cancel only closes the dialog; no event is sent.
				alertDialog.dismiss();

			}
		});

		final Button btPedirMovil = popLayout.findViewById(R.id.btPideMovil);
		btPedirMovil.setText(SiasrmServicio.EMPRESA.getTextoPedirMovil());

		btPedirMovil.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Connectivity is checked on each press; when offline only a toast appears and the
				// dialog stays open.
				if (SiasrmServicio.CONECTADO)
				{
					alertDialog.dismiss();

					// Collects the texts of the checked boxes, which are the option names with the
					// "COMUN" prefix removed.
					final List<String> selecs = new ArrayList<String>();

					for (CheckBox check : lchecks)
						if (check.isChecked())
							selecs.add(check.getText().toString());

					// procesarEvento keeps a single type selected, so the first selected one is
					// the choice; tipoVe stays null only if none is selected.
					String tipoVe = null;
					for (TipoVehiculoCheck uncheck : lrbutton)
						if (uncheck.isSeleccionado())
						{
							tipoVe = uncheck.getTipoVehiculo();
							break;
						}

					iniciarBusquedaMovil(selecs, tipoVe, etAdi.getText().toString());
				}
				else
					mostrarMensajeToast("No existe una conexion a internet activa. Por favor verifique el estado de la conexion",
							Toast.LENGTH_SHORT);

			}
		});

		// mostramos el dialogo
		this.alertDialog.show();
	}

	/**
	 * Asks for confirmation only when the type has both an aclaracion and an S/N flag equal to
	 * "S". Example: the flag is "S" and the aclaracion text is A, so the dialog reads "A. Desea
	 * continuar con la solicitud?", and pressing OK reaches continuarIniciarBusquedaVehiculo
	 * through procesarEvento. A flag of "N" or a missing entry continues straight away.
	 */
	private void iniciarBusquedaMovil(List<String> selecs, String tipo, String datAdi)
	{
		final Map<String, Object> aclaraciones = mopciones.get(ClavesIdsDatosAdicionalesEmpresa.ACLARACION_TIPO_VEHICULO.toString());
		final Map<String, Object> as_n = mopciones.get(ClavesIdsDatosAdicionalesEmpresa.ACLARACION_TIPO_VEHICULO_S_N.toString());

		this.lsels = selecs;
		this.tipov = tipo;
		this.datAdi = datAdi;

		boolean mostrarDialogo = false;

		String acla = null;

		// Both maps must themselves be present in mopciones; only their entries for this type may
		// be missing.
		if (aclaraciones.get(tipo) != null && as_n.get(tipo) != null)
		{
			String sn = as_n.get(tipo).toString();
			acla = aclaraciones.get(tipo).toString();

			if (sn.equals("S"))
				mostrarDialogo = true;
		}

		if (mostrarDialogo)
		{
			final Drawable icono = this.contexto.getDrawable(R.drawable.ic_icono_pregunta);
			DialogoConfirmacionNice cFincarrera;

			// Passing this as the listener makes the dialog's answer come back to procesarEvento
			// as an EventoDatosDialogos.
			cFincarrera = new DialogoConfirmacionNice(this, "Confirmacion",
					acla + ". Desea continuar con la solicitud?", icono, "Si", "No", contexto);
			cFincarrera.centrarVentana();
		}
		else
			continuarIniciarBusquedaVehiculo();
	}

	/**
	 * Reads a comma-separated list of two-address service ids and compares them with the selected
	 * option names. Example: the list "A,B" with the selection ["B"] gives sel "B", so
	 * "paqueteria" is true and "paqueteriaTexto" is "B". The ids are not trimmed, so a space after
	 * a comma stops a match, and only the first match in list order is used.
	 */
	private void continuarIniciarBusquedaVehiculo()
	{
		// ids de los servicios que requieren dos direcciones, separados por comas
		final String spaquetes = 	this.mopciones.get(ClavesIdsDatosAdicionalesEmpresa.CON_CALCULO_TARIFA.toString())
									.get(ClavesIdsDatosAdicionalesEmpresa.SERVICIO_2_DIRECCIONES.toString()).toString();
		final Map<String, Object> parametros = new HashMap<>();

		parametros.put("servicios", this.lsels);
		parametros.put("tipoVehiculo", this.tipov);
		parametros.put("datosAdicionales", this.datAdi);


		final String[] ids = spaquetes.split(",");
		String sel = "";

		for (int i = 0; i < ids.length; i++)
			if (this.lsels.contains(ids[i]))
			{
				sel = ids[i];
				break;
			}

		// si alguno de los servicios seleccionados es de dos direcciones se marca como paqueteria
		if (StringUtil.tieneContenido(sel))
		{
			// Same event and operation as the normal path, with two extra keys that mark the
			// request as paqueteria.
			parametros.put("paqueteria", true);
			parametros.put("paqueteriaTexto", sel);

			this.fragmento.procesarEvento(OperacionesCarreWHAP
					.getOperacionTickeador(OperacionesCarreWHAP.A_INICIAR_BUSQUEDA_MOVIL, "DATO_UNICO", parametros));
		}
		else    // si lo demas, normal
		{
			ahoraSiIniciarBusquedaVehiculo(parametros);
		}
	}

	/**
	 * Plain path: the parameters carry only servicios, tipoVehiculo and datosAdicionales.
	 */
	private void ahoraSiIniciarBusquedaVehiculo(Map parametros)
	{
		// se crea y se envia el tickeador
		this.fragmento.procesarEvento(OperacionesCarreWHAP
				.getOperacionTickeador(OperacionesCarreWHAP.A_INICIAR_BUSQUEDA_MOVIL, "DATO_UNICO", parametros));

	}

	/**
	 * Returns the view found by R.id.rlLyOpCa in crearDialogo; it is null until that runs.
	 */
	@Override
	protected View getLayoutPrin()
	{ return lyPrin; }

	/**
	 * Only the "SERVICIOS" entry whose key equals tipoServicio is read. Items containing "COMUN"
	 * become common options from the text after the first "COMUN", trimmed, so "COMUN Mascota"
	 * becomes "Mascota"; any other item is a vehicle type. An unmatched tipoServicio leaves both
	 * lists empty.
	 */
	private Map<String, List<String>> getOpcionesComunes_yTiposV(Map<String, Map<String, Object>> opciones, String tipoServicio)
	{
		final Map<String, Object> lservicios = opciones.get("SERVICIOS");
		final List<String> opciones_comunes = new ArrayList<String>();
		final List<String> tposv = new ArrayList<String>();
		List<String> declist;

		String servdec;

		// obtenemos las lista de las opciones comunes
		for (String servicio : lservicios.keySet())
			if (servicio.equals(tipoServicio))
			{
				declist = (List<String>) lservicios.get(servicio);

				for (String dec : declist)
				{
					if (dec.contains("COMUN"))
					{
						servdec = dec.substring(dec.indexOf("COMUN") + 5);
						servdec = servdec.trim();
						opciones_comunes.add(servdec);
					}
					else
						tposv.add(dec);
				}
			}

		final Map<String, List<String>> opComuneYTVehi = new HashMap<String, List<String>>(2);
		opComuneYTVehi.put("comunes", opciones_comunes);
		opComuneYTVehi.put("tiposv", tposv);

		return opComuneYTVehi;
	}

	/**
	 * Events are told apart by casting. An OperacionesCarreWHAP with A_SELECCIONAR_TIPO_VEHICULO
	 * unmarks every type except the one named under "DATO_UNICO", and the sender marks itself.
	 * Other operations are ignored. Any other object is taken as the confirmation dialog's
	 * EventoDatosDialogos: OK continues the request, and any other answer drops it.
	 */
	@Override
	public void procesarEvento(Object tickeador)
	{
		try
		{
			final OperacionesCarreWHAP ostickeador = (OperacionesCarreWHAP) tickeador;

			if (ostickeador.getOperacion() == OperacionesCarreWHAP.A_SELECCIONAR_TIPO_VEHICULO) // es el tickeador del tipo de vehiculo selecc.
			{
				String tipo = ostickeador.getDatosOperacion().get("DATO_UNICO").toString();

				for (TipoVehiculoCheck c : lrbutton)
					if (!c.getTipoVehiculo().equals(tipo))
						c.desmarcar();
			}
		}
		catch (ClassCastException ex)
		{
			if (((EventoDatosDialogos) tickeador).getEvento() == EventosDialogos.OPCION_OK_PRESIONADO)
				continuarIniciarBusquedaVehiculo();
		}
	}

	/**
	 * Left empty; this dialog uses no activity.
	 */
	@Override
	public void setActividad(CompDMeediador actividad)
	{}

}
