/*
 * Lets the user keep up to three favorite addresses, each a row with a check box, an identifier
 * field, a reference field, a map button and a save button. Every save or removal sends the whole
 * user data object to the mediator. Data arrives through procesarEvento: a DatosUsuariosExt fills
 * the rows through configurarDatos, a Location moves the map marker, and an identification-ok
 * operation clears dirFavoAct. The map button opens a full-screen osmdroid dialog whose marker
 * follows either GPS fixes from Ubicacion or the map center while the user pans. Its done button
 * copies that position into dirFavoAct, which guardarDatos then reads.
 */
package com.org.inca.siasrm.fragmentos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.org.inca.carrerawhap.vo.DatosUsuariosExt;
import com.org.inca.carrerawhap.vo.DirFavoritas;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.lib.android.ComandoDialogAndroid;
import com.org.inca.lib.android.Operaciones;
import com.org.inca.lib.android.StringUtil;
import com.org.inca.lib.android.ui.dialogos.DialogoConfirmacionNice;
import com.org.inca.lib.android.ui.fragmentos.CompDMeediador;
import com.org.inca.lib.android.ui.fragmentos.MiFragmento;
import com.org.inca.siasrm.SiasrmServicio;
import com.org.inca.siasrm.seyco.R;
import com.org.inca.siasrm.ubicacion.Ubicacion;

import java.util.List;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class DireccFavoFragmento extends MiFragmento {


	private static final String TAG = "SIASRM-DIRECCFAVO";

	private static final int REQUEST_GOOGLE_PLAY_SERVICES = 5968;

	/**
	 * Row n keeps its reference text in atDireccDFn and its identifier in atIdenDFn; the local
	 * names etDf and etDfI point at different ones of these in different methods.
	 */
	private EditText atDireccDF1, atDireccDF2, atDireccDF3, atIdenDF1, atIdenDF2, atIdenDF3;

	private CheckBox chkFavo1, chkFavo2, chkFavo3, chkGPS;

	private ImageButton btMapa1, btMapa2, btMapa3;

	private DatosUsuariosExt datosU;

	/**
	 * Static pointer to the instance that last ran arrancarActividad, returned by getCarractAct.
	 */
	private static DireccFavoFragmento caact;

	private long uupdate;

	/**
	 * dirFavoAct is the position being edited for the open row, and a latitude of exactly 0 marks
	 * it as not chosen yet. dirFavoBase keeps the placeholder entry that configurarDatos strips
	 * from the list, so onPause can put it back and the map can start there when no favorite
	 * exists.
	 */
	private DirFavoritas dirFavoAct, dirFavoBase;

	/* Ubicaciones */
	private Ubicacion ubi;

	/**
	 * Last position: GPS events in procesarEvento and updateInfo during map moves write it, and
	 * the dialog's done button copies it into dirFavoAct.
	 */
	private Location l;

	/**
	 * Gates mostrarUbicacion: set true once a map view has been built and false when the done
	 * button saves, so location events are ignored while no map is ready.
	 */
	private boolean mapaListo;

	private MapView mapOsm;

	private IMapController imc;

	/**
	 * Kept so activarGPS can remove the previous scroll/zoom listener before adding a new one,
	 * leaving one attached.
	 */
	private MapListener mapListener;

	private Marker marcadorCli;

	private MiInfoWin3 infoW;

	private float ultZoom;

	public static DireccFavoFragmento getCarractAct() {
		return caact;
	}

	public void setActividad(CompDMeediador actividad) {
		this.actividad = actividad;
	}

	/**
	 * Static, so setActividad on any instance changes the mediator that informarAServicio uses in
	 * every instance.
	 */
	private static CompDMeediador actividad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/*
	 * Le informara al servicio, de los eventos que el usuario ha hecho, el servicio
	 * lo mandara a otros fragmento o componentes
	 */
	private void informarAServicio(Object dato) {
		actividad.eventoEnFragmento(this, dato);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return getVista();
	}

	@Override
	protected View getVista(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.direcc_favoritas, container, false);
	}

	/**
	 * Binds the widgets and listeners of the three rows, creates the Ubicacion helper with this
	 * fragment as receiver, and records the instance in caact; it reads vista, so the layout must
	 * already be inflated.
	 */
	protected void arrancarActividad(Bundle savedInstanceState) {
		atDireccDF1 = (EditText) vista.findViewById(R.id.etDirecDF1);
		atDireccDF2 = (EditText) vista.findViewById(R.id.etDirecDF2);
		atDireccDF3 = (EditText) vista.findViewById(R.id.etDirecDF3);
		atIdenDF1 = (EditText) vista.findViewById(R.id.etIdenDF1);
		atIdenDF2 = (EditText) vista.findViewById(R.id.etIdenDF2);
		atIdenDF3 = (EditText) vista.findViewById(R.id.etIdenDF3);
		chkFavo1 = (CheckBox) vista.findViewById(R.id.chkDF1);
		chkFavo2 = (CheckBox) vista.findViewById(R.id.chkDF2);
		chkFavo3 = (CheckBox) vista.findViewById(R.id.chkDF3);

		View.OnClickListener oclCheck = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				checkCambiado(v);
			}
		};
		chkFavo1.setOnClickListener(oclCheck);
		chkFavo2.setOnClickListener(oclCheck);
		chkFavo3.setOnClickListener(oclCheck);

		btMapa1 = (ImageButton) vista.findViewById(R.id.btMapaDF1);
		btMapa2 = (ImageButton) vista.findViewById(R.id.btMapaDF2);
		btMapa3 = (ImageButton) vista.findViewById(R.id.btMapaDF3);

		final View.OnClickListener ocli = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				v.startAnimation(SiasrmServicio.EFECTO_CLICK);
				EditText etDf, etDfI;
				int idGuardar;
				String idDf, direc;
				int indice;
				switch (v.getId()) {
				case R.id.btMapaDF1:
					etDf = atIdenDF1;
					etDfI = atDireccDF1;
					// The id of the matching save button goes to abrirMapa, so the dialog's done
					// button saves this same row.
					idGuardar = R.id.btGuardaDF1;
					indice = 0;
					break;
				case R.id.btMapaDF2:
					etDf = atIdenDF2;
					etDfI = atDireccDF2;
					idGuardar = R.id.btGuardaDF2;
					indice = 1;
					break;
				default:
					etDf = atIdenDF3;
					etDfI = atDireccDF3;
					idGuardar = R.id.btGuardaDF3;
					indice = 2;
					break;
				}
				idDf = etDf.getText().toString();
				direc = etDfI.getText().toString();

				// Chooses where the map starts: the stored favorite at this index if it exists,
				// else a new entry seeded from the first stored one, else the placeholder
				// dirFavoBase. With one stored favorite, pressing row 3 (indice 2) gives a copy of
				// favorite 0's coordinates. In the first case dirFavoAct is the list element
				// itself, so the done button writes straight into the stored favorite.
				if (StringUtil.tieneContenido(idDf) && StringUtil.tieneContenido(direc)) {

					List<DirFavoritas> lfavoritas = datosU.getLfavoritas();
					if (indice < lfavoritas.size()) {
						dirFavoAct = lfavoritas.get(indice);
					} else {
						if (!lfavoritas.isEmpty()) {
							dirFavoAct = new DirFavoritas();
							dirFavoAct.setLatitud(lfavoritas.get(0).getLatitud());
							dirFavoAct.setLongitud(lfavoritas.get(0).getLongitud());
						} else {
							dirFavoAct = dirFavoBase;
						}
					}

					abrirMapa(v, idDf, idGuardar);
				} else {
					mostrarMensajeToast(
							"Establezca el Identificador (Nombre Corto) y la refererencia " + "de la dirección primero",
							Toast.LENGTH_LONG);
				}
			}
		};
		btMapa1.setOnClickListener(ocli);
		btMapa2.setOnClickListener(ocli);
		btMapa3.setOnClickListener(ocli);
		// Stays false until a map dialog builds its view.
		mapaListo = false;

		View.OnClickListener oclg = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				guardarDatos(v);
			}
		};
		Button btg = (Button) vista.findViewById(R.id.btGuardaDF1);
		btg.setOnClickListener(oclg);
		btg = (Button) vista.findViewById(R.id.btGuardaDF2);
		btg.setOnClickListener(oclg);
		btg = (Button) vista.findViewById(R.id.btGuardaDF3);
		btg.setOnClickListener(oclg);

		ubi = new Ubicacion(context, this);
		uupdate = 0l;
		caact = this;
	}

	private void cargarMapa(View vp) {
		// osmdroid sends this user agent with its tile requests, so it is set before the map view
		// loads any tiles.
		Configuration.getInstance().setUserAgentValue(context.getPackageName());
		inicializarMapaOSM(vp);
	}

	private void inicializarMapaOSM(View vp) {
		mapOsm = (MapView) vp.findViewById(R.id.mapView);
		mapOsm.setVisibility(View.VISIBLE);
		mapOsm.setTilesScaledToDpi(true);
		mapOsm.setTileSource(TileSourceFactory.MAPNIK);
		imc = mapOsm.getController();
		imc.setZoom(17.0);

		RotationGestureOverlay mRotationGestureOverlay = new RotationGestureOverlay(mapOsm);
		mRotationGestureOverlay.setEnabled(true);
		mapOsm.getOverlays().add(mRotationGestureOverlay);
		mapOsm.setMultiTouchControls(true);

		mapaListo = true;

		// Waits one second, then places the marker at dirFavoAct, which the map button set before
		// opening the dialog, and starts tracking or map-following according to the GPS check box.
		SiasrmServicio.HANDLER.postDelayed(new Runnable() {
			public void run() {
				l = new Location("lx");
				l.setLatitude(dirFavoAct.getLatitud());
				l.setLongitude(dirFavoAct.getLongitud());

				mostrarUbicacion(l);

				activarGPS();
			}
		}, 1000);
	}

	/**
	 * Checking a row enables its fields and starts a fresh dirFavoAct with latitude 0, so
	 * guardarDatos refuses the row until a map position is chosen. Unchecking a row that has a
	 * stored favorite asks for confirmation first. Unchecking a row that has nothing stored only
	 * clears it.
	 */
	private void checkCambiado(final View v) {
		CheckBox chkFavo;
		EditText etDf, etDfI;
		ImageButton ibt;
		int cual;
		switch (v.getId()) {
		case R.id.chkDF1:
			chkFavo = chkFavo1;
			etDf = atIdenDF1;
			etDfI = atDireccDF1;
			ibt = btMapa1;
			cual = 0;
			break;
		case R.id.chkDF2:
			chkFavo = chkFavo2;
			etDf = atIdenDF2;
			etDfI = atDireccDF2;
			ibt = btMapa2;
			cual = 1;
			break;
		default:
			chkFavo = chkFavo3;
			etDf = atIdenDF3;
			etDfI = atDireccDF3;
			ibt = btMapa3;
			cual = 2;
			break;
		}
		if (chkFavo.isChecked()) {
			etDfI.setEnabled(true);
			etDf.setEnabled(true);
			ibt.setEnabled(true);
			dirFavoAct = new DirFavoritas();
			dirFavoAct.setLatitud(0d);
		}
		else {
			if (cual < datosU.getLfavoritas().size()) {
				final int indice = cual;
				ComandoDialogAndroid dialogo = new ComandoDialogAndroid() {
					@Override
					public void ejecutar(final DialogInterface dialog, final int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// Removing by index shifts later favorites down one slot, so the rows
							// are laid out again from the list; the last one leaves all rows off.
							datosU.getLfavoritas().remove(indice);
							if (!datosU.getLfavoritas().isEmpty()) configurarDatos(); else inhabilitarDireccion(indice + 1);
							retirarDireccionFavo();
						} else {
							// The click has already unchecked the box, so declining puts the check
							// back.
							chkFavo.setChecked(true);
						}
					}
				};
				new DialogoConfirmacionNice("Confirmacion", "Realmente desea quitar ésta dirección?",
						getResources().getDrawable(R.drawable.ic_icono_pregunta), "SI", "NO", context, dialogo);
			} else {
				// inhabilitarDireccion counts rows from 1, so index cual is passed as cual + 1.
				inhabilitarDireccion(cual + 1);
			}
		}
	}

	/**
	 * When the last favorite was removed, an entry with identifier "4418241" is added before
	 * sending, so the list sent is never empty; configurarDatos recognizes that same identifier
	 * and strips the entry again.
	 */
	private void retirarDireccionFavo() {
		if (SiasrmServicio.CONECTADO) {
			if (datosU.getLfavoritas().isEmpty()) {
				DirFavoritas dfv = new DirFavoritas();
				dfv.setIdentificador("4418241");
				datosU.getLfavoritas().add(dfv);
			}
			informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.REGISTRO, "DATO_UNICO", datosU));
		} else {
			mostrarMensajeToast("No existe una conexion activa a Internet, verifique el estado de la red",
					Toast.LENGTH_SHORT);
		}
	}

	private void abrirMapa(final View vp, String dfav, final int idGuardar) {
		View view = LayoutInflater.from(context).inflate(R.layout.mapa_favorito, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.full_screen_dialog_nuevo).create();
		alertDialog.setView(view);
		View btList = view.findViewById(R.id.btListoFavo);
		btList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Takes the position from l, which GPS updates or map scrolling last set. Tracking
				// is stopped before saving so no later fix moves l. Before the map has placed its
				// first point there is nothing to take.
				if (l == null)
					return;
				// Cleared so GPS events that arrive after the dialog closes no longer redraw the
				// marker.
				mapaListo = false;
				dirFavoAct.setLatitud(l.getLatitude());
				dirFavoAct.setLongitud(l.getLongitude());
				// vp is the map button that opened this dialog; its icon now shows that a position
				// is set.
				vp.setBackgroundResource(R.drawable.ic_direc_favorita_establecida);
				ubi.detenerRastreo();
				// Saves through the same path as the row's save button, found by idGuardar.
				guardarDatos(vista.findViewById(idGuardar));
				alertDialog.dismiss();
			}
		});
		TextView txv = (TextView) view.findViewById(R.id.txvIdDirFav);
		txv.setText("Direccion: " + dfav);
		// Reassigned on each opening; activarGPS, its map listener and MiInfoWin3 all read the
		// current box.
		chkGPS = (CheckBox) view.findViewById(R.id.chkCapGPS);
		chkGPS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				activarGPS();
			}
		});

		// cargar mapa.
		cargarMapa(view);
		// Closing the dialog by back also stops the tracking it started.
		alertDialog.setOnDismissListener(d -> ubi.detenerRastreo());

		alertDialog.show();
	}

	/**
	 * Checks the row, then writes it into the list at its index, appending when the index is past
	 * the end. With one stored favorite, saving row 3 (cual 2) appends, so that entry becomes the
	 * second one and shows in row 2 the next time configurarDatos runs. The list is changed in
	 * place before it is sent.
	 */
	private void guardarDatos(final View vp) {
		if (SiasrmServicio.CONECTADO) {
			List<DirFavoritas> lfavoritas = datosU.getLfavoritas();
			EditText etDf, etDfI;
			int cual;
			switch (vp.getId()) {
			case R.id.btGuardaDF1:
				etDf = atDireccDF1;
				etDfI = atIdenDF1;
				cual = 0;
				break;
			case R.id.btGuardaDF2:
				etDf = atDireccDF2;
				etDfI = atIdenDF2;
				cual = 1;
				break;
			default:
				etDf = atDireccDF3;
				etDfI = atIdenDF3;
				cual = 2;
				break;
			}
			if (!StringUtil.tieneContenido(etDf.getText().toString())) {
				mostrarMensajeToast("Debe ingresar alguna referencia de la dirección", Toast.LENGTH_LONG);
				return;
			}
			if (!StringUtil.tieneContenido(etDfI.getText().toString())) {
				mostrarMensajeToast("Debe ingresar el identificador de ésta dirección", Toast.LENGTH_LONG);
				return;
			}
			// A null dirFavoAct, left by an identification-ok event, skips this check, and the
			// stored coordinates are then kept unchanged below.
			if (dirFavoAct != null && dirFavoAct.getLatitud().doubleValue() == 0d) {
				mostrarMensajeToast("Debe establecer una ubicación geografica para ésta dirección"
						+ ". Presione sobre la imagen de la derecha", Toast.LENGTH_LONG);
				return;
			}
			DirFavoritas dirFav;
			if (cual >= lfavoritas.size()) {
				dirFav = new DirFavoritas();
				lfavoritas.add(dirFav);
			} else {
				dirFav = lfavoritas.get(cual);
			}
			dirFav.setDetalle(etDf.getText().toString().trim());
			dirFav.setIdentificador(etDfI.getText().toString().trim());
			if (dirFavoAct != null) {
				dirFav.setLatitud(dirFavoAct.getLatitud());
				dirFav.setLongitud(dirFavoAct.getLongitud());
			}
			informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.REGISTRO, "DATO_UNICO", datosU));
		} else {
			mostrarMensajeToast("No existe una conexion activa a Internet, verifique el estado de la red",
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Does nothing until a map dialog has set chkGPS. When checked, tracking starts and fixes
	 * reach the marker through procesarEvento. When unchecked, tracking stops and a listener moves
	 * the marker and l to the map center on every pan or zoom.
	 */
	private void activarGPS() {
		if (chkGPS != null) {
			if (chkGPS.isChecked()) {
				ubi.iniciarRastreo(0, 0);
			} else {
				ubi.detenerRastreo();
				if (mapListener != null) {
					mapOsm.removeMapListener(mapListener);
				}
				mapOsm.addMapListener(mapListener = new MapListener() {
					@Override
					public boolean onScroll(final ScrollEvent event) {
						// The box is tested again on each event because it can change after the
						// listener is attached; returning false leaves the event unhandled.
						if (!chkGPS.isChecked()) {
							updateInfo();
							return true;
						}
						return false;
					}

					@Override
					public boolean onZoom(final ZoomEvent event) {
						if (!chkGPS.isChecked()) {
							updateInfo();
							return true;
						}
						return false;
					}
				});
				// Redraws the marker at the last known position so following starts from there.
				mostrarUbicacion(l);

			}
		}
	}

	/**
	 * Moves the existing marker to the map center and stores the same coordinates in l.
	 */
	private void updateInfo() {
		IGeoPoint vcent = mapOsm.getMapCenter();
		marcadorCli.setPosition(new GeoPoint(vcent.getLatitude(), vcent.getLongitude()));

		l = Operaciones.iNull(l, new Location("MArkerx"));
		l.setLatitude(vcent.getLatitude());
		l.setLongitude(vcent.getLongitude());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void procesarEvento(Object dato) {
		try {
			datosU = (DatosUsuariosExt) dato;
			configurarDatos();
		} catch (ClassCastException cce) {
			if (dato instanceof Location) {
				l = (Location) dato;
				mostrarUbicacion(l);
			} else if (dato instanceof OperacionesCarreWHAP) {
				int op = ((OperacionesCarreWHAP) dato).getOperacion();
				if (op == OperacionesCarreWHAP.IDENTIFICACION_OK) {
					dirFavoAct = null;
				}
			} else {
				cce.printStackTrace();
			}
		}
	}

	/**
	 * Redraws all three rows from the list. If the first entry has the placeholder identifier, it
	 * goes to dirFavoBase, the list is emptied and every row is disabled. Otherwise entry i fills
	 * row i+1 and the rest are disabled: two entries fill rows 1 and 2, cual ends at 3, and row 3
	 * is cleared.
	 */
	private void configurarDatos() {
		int cual = 1;
		List<DirFavoritas> lfavoritas = datosU.getLfavoritas();
		dirFavoBase = null;
		if (lfavoritas.get(0).getIdentificador().equals("4418241")) {
			dirFavoBase = lfavoritas.get(0);
			lfavoritas.clear();
			inhabilitarDireccion(cual);
			inhabilitarDireccion(++cual);
			inhabilitarDireccion(++cual);
		} else {
			for (int i = 1; i <= lfavoritas.size(); i++) {
				cargarDirFavorita(lfavoritas.get(i - 1), i);
				cual++;
			}
			if (cual < 4) {
				for (; cual < 4; cual++) {
					inhabilitarDireccion(cual);
				}
			}
		}
	}

	/**
	 * Rows are numbered from 1; any value other than 1 or 2 maps to row 3.
	 */
	private void cargarDirFavorita(DirFavoritas e, int i) {
		CheckBox chkFavo;
		EditText etDf, etDfI;
		ImageButton ibt;
		switch (i) {
		case 1:
			chkFavo = chkFavo1;
			etDf = atDireccDF1;
			etDfI = atIdenDF1;
			ibt = btMapa1;
			break;
		case 2:
			chkFavo = chkFavo2;
			etDf = atDireccDF2;
			etDfI = atIdenDF2;
			ibt = btMapa2;
			break;
		default:
			chkFavo = chkFavo3;
			etDf = atDireccDF3;
			etDfI = atIdenDF3;
			ibt = btMapa3;
			break;
		}
		chkFavo.setChecked(true);
		etDf.setText(e.getDetalle());
		etDf.setEnabled(true);
		etDfI.setText(e.getIdentificador());
		etDfI.setEnabled(true);
		ibt.setEnabled(true);
		ibt.setBackgroundResource(R.drawable.ic_direc_favorita_establecida);
	}

	/**
	 * Clears, unchecks and disables row i and shows the pending icon on its map button; numbering
	 * is as in cargarDirFavorita.
	 */
	private void inhabilitarDireccion(int i) {
		CheckBox chkFavo;
		EditText etDf, etDfI;
		ImageButton ibt;
		switch (i) {
		case 1:
			chkFavo = chkFavo1;
			etDf = atDireccDF1;
			etDfI = atIdenDF1;
			ibt = btMapa1;
			break;
		case 2:
			chkFavo = chkFavo2;
			etDf = atDireccDF2;
			etDfI = atIdenDF2;
			ibt = btMapa2;
			break;
		default:
			chkFavo = chkFavo3;
			etDf = atDireccDF3;
			etDfI = atIdenDF3;
			ibt = btMapa3;
			break;
		}
		chkFavo.setChecked(false);
		etDf.setText("");
		etDf.setEnabled(false);
		etDfI.setText("");
		etDfI.setEnabled(false);
		ibt.setBackgroundResource(R.drawable.ic_direc_favorita_pendiente);
		ibt.setEnabled(false);
	}

	/**
	 * Puts the placeholder back when configurarDatos emptied the list, so the list in datosU is
	 * not left empty after this screen.
	 */
	public void onPause() {
		super.onPause();
		if (datosU != null) {
			if (datosU.getLfavoritas().isEmpty() && dirFavoBase != null) {
				datosU.getLfavoritas().add(dirFavoBase);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tells the mediator that this screen is active each time it resumes.
		informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_INTERFAZ_ACTIVO, "DATO_UNICO", "DATO_UNICO"));
	}

	@Override
	public void onStop() {
		super.onStop();
		// ubi is null if arrancarActividad never ran.
		if (ubi != null) {
			ubi.detenerRastreo();
		}
	}

	/**
	 * Replaces the marker instead of moving it: the old one's info window is closed, with any
	 * error ignored, and the marker is removed. A new marker anchored at its bottom center is then
	 * added, its info window opened, and the map centered on it.
	 */
	private void mostrarUbicacion(Location posi) {
		if (mapaListo) {
			if (marcadorCli != null) {
				try {
					marcadorCli.getInfoWindow().close();
				} catch (Exception e) {
				}
				mapOsm.getOverlays().remove(marcadorCli);
			}
			marcadorCli = new Marker(mapOsm);
			marcadorCli.setAnchor(0.5f, 1.0f);
			marcadorCli.setIcon(getResources().getDrawable(R.drawable.ic_ubi_domicilio));

			GeoPoint gp = new GeoPoint(posi.getLatitude(), posi.getLongitude());
			marcadorCli.setPosition(gp);
			mapOsm.getOverlays().add(marcadorCli);

			infoW = new MiInfoWin3(R.layout.mini_info_favorito, mapOsm);
			marcadorCli.setInfoWindow(infoW);
			marcadorCli.showInfoWindow();

			imc.setCenter(gp);
		}
	}

	private void cerrar() {
	}

	private void terminar() {
	}

	/**
	 * Picks its text when it opens, gpsFavo if chkGPS is checked and arrasFavo otherwise. It reads
	 * chkGPS from the enclosing fragment, which only a map dialog sets.
	 */
	class MiInfoWin3 extends InfoWindow {
		public MiInfoWin3(int layoutResId, MapView mapView) {
			super(layoutResId, mapView);
		}

		@Override
		public void onOpen(Object item) {
			LinearLayout layout = (LinearLayout) mView.findViewById(R.id.llyMarArras);
			TextView txv = (TextView) layout.findViewById(R.id.txvUbiFa);
			txv.setText(chkGPS.isChecked() ? R.string.gpsFavo : R.string.arrasFavo);
		}

		@Override
		public void onClose() {
		}
	}
}
