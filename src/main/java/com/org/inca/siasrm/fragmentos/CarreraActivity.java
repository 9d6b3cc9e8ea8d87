/*
 * Runs the pickup screen of a ride-request app: an OpenStreetMap view where the client's location
 * comes from GPS fixes, a saved favorite or the dragged map centre, and from which a vehicle
 * search is started, tracked and cancelled. Events from the mediator, the dialogs and the slide
 * button all arrive at procesarEvento, which dispatches them by runtime type. Requests go out as
 * OperacionesCarreWHAP objects through informarAServicio. The methods share the location in l, the
 * client marker, the mapaListo flag and static flags held by SiasrmServicio. arrancarActividad
 * must build the views and map first; cargarDatosEmpCli then builds the favorites group and starts
 * a periodic vehicle refresh, which onPause and a search stop.
 */
package com.org.inca.siasrm.fragmentos;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.org.inca.carrerawhap.vo.CalculoTarifasVO;
import com.org.inca.carrerawhap.vo.CarreraUsuario;
import com.org.inca.carrerawhap.vo.CarreraUsuarioExt;
import com.org.inca.carrerawhap.vo.ClavesIdsDatosAdicionalesEmpresa;
import com.org.inca.carrerawhap.vo.DatosOperacionesPedidos;
import com.org.inca.carrerawhap.vo.DirFavoritas;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.carrerawhap.vo.OperacionesParaPedidos;
import com.org.inca.carrerawhap.vo.OperacionesPedidosWHAP;
import com.org.inca.lib.android.ComandoDialogAndroid;
import com.org.inca.lib.android.Operaciones;
import com.org.inca.lib.android.geodatos.OperacionesGeo;
import com.org.inca.lib.android.ui.componentes.BotonDeslizable;
import com.org.inca.lib.android.ui.dialogos.DialogoConfirmacionNice;
import com.org.inca.lib.android.ui.dialogos.DialogoInfoNice;
import com.org.inca.lib.android.ui.dialogos.EventoDatosDialogos;
import com.org.inca.lib.android.ui.dialogos.EventosDialogos;
import com.org.inca.lib.android.ui.fragmentos.CompDMeediador;
import com.org.inca.lib.android.ui.fragmentos.MiFragmento;
import com.org.inca.siasrm.MenuPrincipalActivity;
import com.org.inca.siasrm.SiasrmServicio;
import com.org.inca.siasrm.seyco.R;
import com.org.inca.siasrm.ubicacion.Ubicacion;
import com.org.inca.siasrm.ui.componentes.DialogoOpcionesCarrera;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;

/**
 * Fragment for the pickup map; the latest instance is also kept statically so it can be reached
 * through getCarractAct.
 */
public class CarreraActivity extends MiFragmento {

	/**
	 * Set in arrancarActividad, so getCarractAct returns the most recently started instance, or
	 * null before any start.
	 */
	private static CarreraActivity caact;
	public static ProgressDialog pd;
	private static final String TAG = "SIASRM-CARRERA";

	/**
	 * Static, so it outlives the instance. procesarEvento clears it on every operation event and
	 * sets it again only for a tariff calculation or offer, so a later "no vehicle" result offers
	 * a retry only after one of those.
	 */
	private static OperacionesCarreWHAP operacionRepeticion; //cuando el usuario no tiene disponible.
	private CheckBox chkArras;
	private Button  btInDriver;
	private BotonDeslizable btPedirServicio;

	private MapView mapOsm;
	private RadioGroup rbgrFavo;
	private IMapController imc;
	private Ubicacion ubi;
	private List<RadioButton> lrbFavo;
	private LinearLayout lyBarPro;
	private ImageView imaBusMo;
	private long uupdate;
	private boolean datosCliCargado;
	private Button   btPromo, btCalcTarifa;
	/**
	 * Becomes true only at the end of inicializarMapaOSM; mostrarMoviles, mostrarUbicacion and the
	 * search set-up do no map work, or wait, until then.
	 */
	private boolean mapaListo;
	private Marker marcadorCli;
	/**
	 * Used only in admin mode to centre the map once per visible period; onPause clears it so the
	 * next fix centres again.
	 */
	private boolean yaSeCentro;
	private MapListener mapListener;
	private CarreraUsuario cusu;

	public static CarreraActivity getCarractAct() {
		return caact;
	}

	@Override
	public void setActividad(CompDMeediador actividad) {
		this.actividad = actividad;
	}

	/**
	 * The single outlet for requests; with no mediator set, the event is silently dropped.
	 */
	private void informarAServicio(Object evento) {
		if (actividad != null) {
			actividad.eventoEnFragmento(this, evento);
		}
	}


	private static int maxBusquedas;
	/**
	 * Static, so setActividad on any instance changes the target for every instance.
	 */
	private static CompDMeediador actividad;
	/**
	 * Time in ms of the last accepted tap of the request button, used by solicitarMovil to ignore
	 * repeats within 3 s; zero means none yet.
	 */
	private long tpedido;
	private float ultZoom;
	/**
	 * l is the location every request is built from, and it is replaced by GPS fixes, favorites or
	 * the dragged centre; U_UBICACION is the last accepted GPS fix, used as the baseline for
	 * judging the next one.
	 */
	private Location l, U_UBICACION;
	private MediaPlayer mp;
	private boolean sincarrera;

	/**
	 * The periodic vehicle-position task; null means none scheduled, which cargarDatosEmpCli
	 * checks before posting a new one.
	 */
	private Runnable ttask;
	private boolean conCalculoTarifa;
	private boolean conOfertaTarifa;
	private DirFavoritas dirFavoSel;
	private ImageView imaIrAPedidos;
	private java.util.List<java.util.Map<java.lang.String, java.lang.Object>> lubimoviles;
	private String tipoServicio;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return vista;
	}

	@Override
	protected View getVista(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_carrera, container, false);
	}

	@Override
	protected void arrancarActividad(Bundle savedInstanceState) {
		// Reset so the next cargarDatosEmpCli rebuilds the favorites group.
		datosCliCargado=false;

		dirFavoSel = null;

		chkArras   = (CheckBox) vista.findViewById(R.id.chkArrastrar);

		// Companies that take orders only by GPS hide the drag option, and it is never wired.
		if(SiasrmServicio.EMPRESA.isPedidosSoloGPS() ){
			chkArras .setVisibility(View.INVISIBLE);
		}else {
			chkArras.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Only checking starts dragging; unchecking is not possible afterwards because
					// arrastrar disables the box.
					if (chkArras.isChecked())
						arrastrar();

				}
			});
		}

		imaIrAPedidos=(ImageView)vista.findViewById(R.id.irAPedidosIma);

		imaIrAPedidos.setOnClickListener(v -> irAPedidos());

		mapaListo=false;


		// true means no vehicle is assigned; mostrarMovilNoAsignado apologises only in that state,
		// and CARRERA_ELEGIDA sets it false.
		sincarrera=true;
		// The map is set up here, before Ubicacion is created, so mapaListo is already true when
		// the first fix can arrive.
		cargarMapa(vista);

		SiasrmServicio.EMPRESA.tipoEmpresa();

		ubi = new Ubicacion(context, this);


		uupdate = 0;
		caact = this;






		rbgrFavo= (RadioGroup)vista.findViewById(R.id.rbgrDirFav);
		rbgrFavo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				cambiarDirFavorita(group, checkedId);
			}
		});

		lyBarPro=(LinearLayout)vista.findViewById(R.id.lyBusMov);
		lyBarPro.setVisibility(View.INVISIBLE);
		imaBusMo=(ImageView)vista.findViewById(R.id.imgProBM);

		Button btCanCarre = (Button)vista.findViewById(R.id.btCanCarre);
		btCanCarre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(SiasrmServicio.EFECTO_CLICK);
				cancelarSoliCarrera();
			}
		});

		btPromo= (Button)vista.findViewById(R.id.btPromo2);

		btPedirServicio= (BotonDeslizable)vista.findViewById(R.id.btPedirServicio);

		TextView textView= new TextView(context, null, 0, R.style.EstiloLabels);

		btPedirServicio.inicializar(getResources().getDrawable(R.drawable.ic_taxi_moviendo),
				getResources().getDrawable(R.mipmap.ic_arranque), textView);
		btPedirServicio.setProcesarEventos(this);
		// The slide button is given this fragment and an A_PEDIR_SERVICIO operation;
		// procesarEvento answers that operation by calling solicitarMovil.
		btPedirServicio.setObjectoEvento(OperacionesCarreWHAP.getOperacionTickeador(
				OperacionesCarreWHAP.A_PEDIR_SERVICIO,
				"DATO_UNICO", "DATO_UNICO"));
		btPedirServicio.setTexto(SiasrmServicio.EMPRESA.getTextoPedirMovil());

		btInDriver = (Button) vista.findViewById(R.id.btInDriver);
		btCalcTarifa = (Button) vista.findViewById(R.id.btCalcuTarifa);
		// Company admins see vehicles but cannot request one, so the button is hidden for them.
		btPedirServicio.setVisibility(SiasrmServicio.MODO_ADMIN_EMPRESA ? View.INVISIBLE: View.VISIBLE);
		btPedirServicio.getSlidingButton().setPadding(10,10,10,10);


	}

	private void cargarMapa(View vista) {
		// OpenStreetMap tile servers expect an identifying user agent; the package name is used.
		Configuration.getInstance().setUserAgentValue(context.getPackageName());

		inicializarMapaOSM(vista);

	}

	private void inicializarMapaOSM(View vista) {
		mapOsm = (MapView)vista.findViewById(R.id.mapCaarre);
		mapOsm.setVisibility(View.VISIBLE);
		mapOsm.setTilesScaledToDpi(true);

		OnlineTileSourceBase tiles = TileSourceFactory.MAPNIK;

		mapOsm.setTileSource(tiles);

		imc= mapOsm.getController();
		// Zoom 17 shows a few streets around the centre, enough to place a pickup point.
		imc.setZoom(17.0);

		RotationGestureOverlay rot = new RotationGestureOverlay(mapOsm);
		rot.setEnabled(true);
		mapOsm.getOverlays().add(rot);

		mapOsm.setMultiTouchControls(true);
		mapaListo = true;

		// Returning true consumes every touch while a search runs, so the map cannot be panned,
		// zoomed or rotated then; otherwise the map handles the gesture.
		mapOsm.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean b = false;

				if(SiasrmServicio.BUSCANDO_MOVIL)
					b =true;

				return b;
			}
		});
	}

	/**
	 * Needs a location; a company that takes orders only by GPS also refuses a favorite address
	 * and shows an explanation instead.
	 */
	private void irAPedidos() {
		if(l==null){
			mostrarMensajeToast("No se ha podido capturar su ubicacion, Por favor verifique que su GPS este activo",
					Toast.LENGTH_SHORT);
		}else if(SiasrmServicio.EMPRESA.isPedidosSoloGPS() && dirFavoSel!=null){
			DialogoInfoNice dialogoInfo= new DialogoInfoNice("Aclaracion","Para realizar su compra es necesario que active su GPS" +
					" y seleccione \"Mi Ubicacion\", para capturar el lugar exacto de etrega de su compra. Gracias",
					getResources().getDrawable(R.drawable.ic_advertencia),"Entendido", context,null);
		}else{
			// The client's coordinates and the chosen favorite, null for GPS, travel together to
			// the orders screen.
			CarreraUsuarioExt v= new CarreraUsuarioExt();
			v.setLatitud(l.getLatitude());
			v.setLongitud(l.getLongitude());
			v.setIdCliente(SiasrmServicio.ID_CLIENTE);
			v.setDireccion(dirFavoSel);
			informarAServicio(OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.IR_A_PEDIDOS_A,
					DatosOperacionesPedidos.DATO_UBICACION_CLIENTE,v));
		}
	}

	private void cambiarDirFavorita(RadioGroup group, int checkedId) {
		// Button ids are the positions in the favorites list, and "Mi Ubicacion" is added last
		// with the next id. Its id therefore means live GPS: clear the location and restart
		// tracking.
		if (checkedId >= lrbFavo.get(lrbFavo.size()-1).getId()) {
			// With l cleared, requests are refused until procesarEvento accepts a new GPS fix.
			l=null;
			ubi.iniciarRastreo(0,0);
			chkArras.setChecked(false);
			chkArras.setEnabled(true);
			dirFavoSel = null;
			if(marcadorCli!=null){
				try{
					marcadorCli.getInfoWindow().close();
				}catch (Exception e){

				}
			}
		}else {

			try {
				// checkedId is the favorite's position in the list.
				dirFavoSel=SiasrmServicio.DATOS_USUARIO.getLfavoritas().get(checkedId);
				chkArras.setChecked(false);
				chkArras.setEnabled(false);
				// Tracking stops so later GPS fixes do not replace the favorite's coordinates in
				// l.
				ubi.detenerRastreo();

				 l = new Location("FAVORITOS");
				l.setLatitude(dirFavoSel.getLatitud());
				l.setLongitude(dirFavoSel.getLongitud());

				if(marcadorCli!=null){
					try{
						marcadorCli.getInfoWindow().close();
					}catch (Exception e){

					}
				}

				// mostrarUbicacion creates a new marker; if the map was not ready the old marker
				// stays, and if none exists the next line throws, which is only logged below.
				mostrarUbicacion(l);
				marcadorCli.setDraggable(false);
			} catch (Exception x) {
				Log.e(TAG,"cambiarDirFavorita: error en check seguro no ya dir favorita:: "+ checkedId,x);
			}
		}
	}

	/**
	 * Turns on drag mode: tracking stops and the marker follows the map centre on every scroll or
	 * zoom. Without a location or without a map the box is unchecked again.
	 */
	private void arrastrar() {



		if(l==null)
			{
				mostrarMensajeToast("Debe activar su GPS para poder arrastrar la marca a su ubicación", Toast.LENGTH_SHORT);
				chkArras.setChecked(false);
			}
		else if(mapOsm!=null)
		{
			// Disabled so drag mode stays on until a favorite or "Mi Ubicacion" is selected, both
			// of which re-enable or reset it.
			chkArras.setEnabled(false);
			ubi.detenerRastreo();

			// Any earlier listener is removed first, so only one updates the marker.
			if(mapListener!=null)
				mapOsm.removeMapListener(mapListener);
			mapListener=new MapListener() {
				@Override
				public boolean onScroll(ScrollEvent event) {
					if (chkArras.isChecked())
					{

						updateInfo();
						return true;
					}else
						return false;
				}
				@Override
				public boolean onZoom(ZoomEvent event) {

					if (chkArras.isChecked())
					{

						updateInfo();
						return true;
					}else
						return false;
				}
			};

			mapOsm.addMapListener(mapListener);


		}else{
			mostrarMensajeToast("No se ha cargado el mapa aún, esper un momento", Toast.LENGTH_SHORT);
			chkArras.setChecked(false);
		}

	}

	/**
	 * Moves the client marker to the map centre and writes the centre into l in place; any
	 * failure, such as no marker yet, is ignored, leaving l unchanged.
	 */
	private void updateInfo() {

		try {

			IGeoPoint g = mapOsm.getMapCenter();

			marcadorCli.setPosition(new GeoPoint(g.getLatitude(), g.getLongitude()));
			l.setLatitude(g.getLatitude());
			l.setLongitude(g.getLongitude());
		} catch (Exception x) {
		}


	}

	/**
	 * Ignores taps within 3 s of the last accepted one. Example: accepted at 10,000 ms, a tap at
	 * 11,500 is dropped (1,500 ≤ 3,000); one at 13,500 passes and becomes the new reference.
	 */
	private void solicitarMovil() {


		if (tpedido == 0) {
			tpedido = System.currentTimeMillis();
		} else {
			if (System.currentTimeMillis() - tpedido > 3000) {
				tpedido = System.currentTimeMillis();
			} else {
				return;
			}
		}

		// Each refusal puts the slide button back to its start so it can be slid again.
		if (l == null) {
			mostrarMensajeToast("No se ha podido capturar su ubicacion, Por favor verifique que su GPS este activo",
					Toast.LENGTH_SHORT);
			btPedirServicio.ponerBotonPosiIni();
		} else if (!SiasrmServicio.CONECTADO) {
			mostrarMensajeToast("No existe una conexion a internet activa. Por favor verifique el estado de dicha conexion",
					Toast.LENGTH_SHORT);
			btPedirServicio.ponerBotonPosiIni();
		} else if(SiasrmServicio.EMPRESA.getOpcionesEmpresa()!=null){
			try {

				// The info window is closed so it does not cover the options dialog; failures,
				// such as no marker, are ignored.
				marcadorCli.getInfoWindow().close();

			} catch (Exception x) {
			}
			mostrarOpcionesAdicionalesNuevo();
		}

	}

	/**
	 * An empty options map is treated like a lost connection.
	 */
	private void mostrarOpcionesAdicionalesNuevo() {
		if(SiasrmServicio.EMPRESA.getOpcionesEmpresa()!=null && !SiasrmServicio.EMPRESA.getOpcionesEmpresa().isEmpty()){
			new DialogoOpcionesCarrera(this,SiasrmServicio.EMPRESA.getOpcionesEmpresa(),context, tipoServicio).centrarVentana();
		}else{
			mostrarMensajeToast("Se ha perdido la conexion de internet.", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Splits the vehicle types listed under SERVICIOS for one service type. Entries containing
	 * COMUN keep only the trimmed text after that word, for example "X COMUN Y" gives "Y"; the
	 * rest are kept whole. A missing SERVICIOS entry throws.
	 */
	private Map<String, List<String>> getOpcionesComunes_yTiposV(Map<String, Map<String, Object>> op,String tipoServicio) {
		Map<String, Object> servicios = op.get("SERVICIOS");
		List<String> lcomunes = new ArrayList<>();
		List<String> ltiposv = new ArrayList<>();

		for(String key: servicios.keySet()){
			if(key.equals(tipoServicio)){
				List<String> ltiposVehiculo = (List<String>)servicios.get(key);
				for(String tipov:ltiposVehiculo){
					if(tipov.contains("COMUN")){
						lcomunes.add(tipov.substring(tipov.indexOf("COMUN")+5).trim());
					}else{
						ltiposv.add(tipov);
					}
				}
			}
		}

		Map<String, List<String>> opciones= new HashMap<>(2);
		opciones.put("comunes", lcomunes);
		opciones.put("tiposv", ltiposv);

		return opciones;
	}

	/**
	 * Shows the search panel and hides the favorites and drag box the first time, then starts the
	 * spinner again if it is missing or has ended. A spin takes 2 s and repeats 2000 times, about
	 * 67 minutes.
	 */
	private void mostrarBarraProgreso(int cuantoCuanto) {

		if (lyBarPro.getVisibility() == View.INVISIBLE) {
			lyBarPro.setVisibility(View.VISIBLE);
			rbgrFavo.setVisibility(View.INVISIBLE);
			chkArras.setEnabled(false);


			RotateAnimation rotar = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF,
					0.5f);
			rotar.setInterpolator(new LinearInterpolator());
			rotar.setDuration(2000);
			rotar.setRepeatCount(2000);
			imaBusMo.startAnimation(rotar);
		}


		if (imaBusMo.getAnimation()==null ||
				imaBusMo.getAnimation().hasEnded()){

			RotateAnimation rotar = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF,
					0.5f);
			rotar.setInterpolator(new LinearInterpolator());
			rotar.setDuration(2000);
			rotar.setRepeatCount(2000);
			imaBusMo.startAnimation(rotar);
		}

	}

	/**
	 * Starts a vehicle search from the options the client chose: tracking and the refresh task
	 * stop, the controls give way to the spinner, and a CARRERA_DISPONIBLE request is sent.
	 */
	private void iniciarBusquedaMovil(Map parametros) {

		ubi.detenerRastreo();


		List<String> servicios = (List<String>) parametros.get("servicios");
		String tipoVehiculo = (String) parametros.get("tipoVehiculo");
		String datosAdicionales = (String) parametros.get("datosAdicionales");
		imaIrAPedidos.setVisibility(View.INVISIBLE);

		MapaUbicacion.iniciarYaSePregutoFalso();
		sincarrera = true;

		// Stops the 30 s refresh during the search; cargarDatosEmpCli posts it again once no
		// search runs.
		SiasrmServicio.HANDLER.removeCallbacks(ttask);
		ttask = null;

		mostrarBarraProgreso(1);

		btPedirServicio.setVisibility(View.INVISIBLE);
		chkArras.setVisibility(View.INVISIBLE);
		btInDriver.setVisibility(View.INVISIBLE);
		btCalcTarifa.setVisibility(View.INVISIBLE);

		CarreraUsuarioExt cexex = new CarreraUsuarioExt();
		CalculoTarifasVO calculoTarifasVO= null;

		// Without tariff data the pickup point is l; with it, the fare's start point is used and
		// the map is centred there.
		if (!parametros.containsKey(DATOS_EXTRA_CARRERA)) {
			cexex.setLatitud(l.getLatitude());
			cexex.setLongitud(l.getLongitude());
		}else{
			calculoTarifasVO= (CalculoTarifasVO)parametros.get(DATOS_EXTRA_CARRERA);
			cexex.setLatitud(calculoTarifasVO.getLatitudIni());
			cexex.setLongitud(calculoTarifasVO.getLongitudIni());
			if(mapaListo) {
				imc.setCenter(new GeoPoint(
						calculoTarifasVO.getLatitudIni(),calculoTarifasVO.getLongitudIni()));
			}
		}

		cexex.setIdCliente(SiasrmServicio.ID_CLIENTE);

		StringBuilder pla = new StringBuilder();

		cexex.setTipoVehiculo(tipoVehiculo);

		// Example: ["A", "AL CENTRO", "B"] sets the centre flag and gives the placa value "A,B,",
		// with a trailing comma.
		if (servicios != null && !servicios.isEmpty()) {
			for (String midx : servicios) {
				if (midx.contains("AL CENTRO")) {
					cexex.setAlCentro(true);
				} else {
					pla.append(midx).append(",");
				}

			}
		}

		cexex.setColor(datosAdicionales);
		cexex.setPlaca(pla.toString());
		cexex.setDireccion(dirFavoSel);

		cexex.setMarca(tipoServicio);


		OperacionesCarreWHAP opi = OperacionesCarreWHAP
				.getOperacionTickeador(
						OperacionesCarreWHAP.CARRERA_DISPONIBLE,
						"DATO_UNICO", cexex);

		// The fare data rides along under the same key the caller used.
		if(calculoTarifasVO!=null)
			opi.getDatosOperacion().put(DATOS_EXTRA_CARRERA,calculoTarifasVO);

		informarAServicio(opi);
	}

	/**
	 * Restores the screen, then tells the mediator the request is cancelled.
	 */
	private void terminarBusquedaErroComuServer() {


		ocultarBusquedaMovil();
		sincarrera = true;
		mostrarMensajeToast("Su telefono no cuenta con una conexion a Internet activa. " +
				"Verfique su conexion y solicite un movil nuevamente. " +
				"Tambien es posible Ud cuente con un plan de datos restringido con su operador movil , consulte con el mismo.",
				Toast.LENGTH_LONG);


		informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(
				OperacionesCarreWHAP.CARRERA_CANCELADA,
				"DATO_UNICO", null));
	}

	/**
	 * Returns the screen to its idle state. Checking "Mi Ubicacion" fires cambiarDirFavorita,
	 * which clears l and restarts tracking, so each search ends back on live GPS.
	 */
	private void ocultarBusquedaMovil() {
		if(imaBusMo.getAnimation()!=null){
			imaBusMo.getAnimation().cancel();
			imaBusMo.getAnimation().reset();
		}

		lyBarPro.setVisibility(View.INVISIBLE);
		rbgrFavo.setVisibility(View.VISIBLE);
		lrbFavo.get(lrbFavo.size() - 1).setChecked(true);
		btPedirServicio.ponerBotonPosiIni();
		btPedirServicio.setVisibility(SiasrmServicio.MODO_ADMIN_EMPRESA? View.INVISIBLE : View.VISIBLE);
		chkArras.setVisibility(View.VISIBLE);
		// Admins always see the fare button; clients see it only when the company offers fare
		// calculation.
		btCalcTarifa.setVisibility(conCalculoTarifa || SiasrmServicio.MODO_ADMIN_EMPRESA?View.VISIBLE:View.INVISIBLE);
		btInDriver.setVisibility(conOfertaTarifa?View.VISIBLE:View.INVISIBLE);

		ubi.iniciarRastreo(0,0);

	}

	/**
	 * Called for a negative progress event with no repeatable operation.
	 */
	private void mostrarMovilNoAsignado() {

		imaIrAPedidos.setVisibility(SiasrmServicio.EMPRESA.conPedidosProductos()?View.VISIBLE:View.INVISIBLE);

		ocultarBusquedaMovil();
		if (sincarrera) {
			mostrarMensajeToast("Le pedimos disculpas, no se ha encontrado ningun movil disponible."
					+ " Por favor intentelo nuevamente dentro de unos minutos.", Toast.LENGTH_LONG);
			btPedirServicio.ponerBotonPosiIni();
		}


	}

	/**
	 * CUSU being null means no vehicle has been assigned yet, so the cancel is sent; otherwise the
	 * screen is reset and the client is told the request was already assigned, and no cancel is
	 * sent.
	 */
	private void cancelarSoliCarrera() {
		if (SiasrmServicio.CONECTADO) {
			boolean x = (SiasrmServicio.CUSU == null);

			imaIrAPedidos.setVisibility(SiasrmServicio.EMPRESA.conPedidosProductos()?View.VISIBLE:View.INVISIBLE);

			ocultarBusquedaMovil();

			if (x) {
				sincarrera = true;
				mostrarMensajeToast(
						"Se ha cancelado la solicitud de carrera a pedido de Ud.",
						Toast.LENGTH_LONG);

				informarAServicio(OperacionesCarreWHAP
						.getOperacionTickeador(
								OperacionesCarreWHAP.CARRERA_CANCELADA,
								"DATO_UNICO", null));
			} else {

				mostrarMensajeToast("Su solicitud fue asignada con exito a uno de nuestros moviles!!!!." +
								" Reinicie la app si corresponde", Toast.LENGTH_LONG);
			}

		} else {
			mostrarMensajeToast(
					"No existe una conexion activa a Internet. Verifique el estado de dicha conexion",
					Toast.LENGTH_LONG);
		}

	}

	/**
	 * The promotion button appears whenever promotion data exists when the screen starts.
	 */
	@Override
	public void onStart() {
		super.onStart();

		if (SiasrmServicio.DATOS_PROMOCION != null) {
			mostrarBotonCarreraPromo();
		} else {
			btPromo.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Dispatches by event type: an Integer is search progress, a Location is a GPS fix, and other
	 * types go through the catch to dialog, service-type and operation handling.
	 */
	@Override
	public void procesarEvento(Object evento) {
		try {
			if (evento instanceof Integer) {
				int b = (Integer) evento;

				// Zero or more keeps the spinner going; a negative value ends the search with no
				// vehicle.
				if (b >= 0) {
					mostrarBarraProgreso(b);
				} else {
					if(operacionRepeticion==null) {
						mostrarMovilNoAsignado();
					}else{
						ocultarBusquedaMovil();
						// The stored operation goes into the retry dialog, so the same fare
						// request can be repeated without being entered again.
						DialogoConfirmacionNice dialogoConfirmacionNice= new DialogoConfirmacionNice(this,"Lo Sentimos",
								"No existe moviles libres por el momento. Desea volver a intentar otra busqueda con los mismos datos?",
								getResources().getDrawable(R.drawable.ic_icono_pregunta),"Si","No", context,
								operacionRepeticion,true);
						dialogoConfirmacionNice.centrarVentana();
					}
				}
			} else if ((Location) evento != null && !SiasrmServicio.BUSCANDO_MOVIL
					&& OperacionesGeo.isBetterLocation((Location) evento, U_UBICACION, UBI_CADUCA_TIEMPO)
					&& ((Location) evento).getAccuracy() <= 100) {
				// The cast comes first, so any other event reaches the catch even during a
				// search; only an accepted fix becomes the client's location.
				mostrarUbicacion(l = (Location) evento);
				U_UBICACION = l;
			}

		} catch (ClassCastException x) {
			// el evento no es una ubicacion: dialogos, tipo de servicio u operaciones del servicio
			if(evento instanceof EventoDatosDialogos){
				EventoDatosDialogos eventoDatosDialogos = (EventoDatosDialogos)evento;
				// "No" ends the search; any other answer has its data run through this method
				// again.
				if(eventoDatosDialogos.getEvento() == EventosDialogos.OPCION_NOK_PRESIONADO){
					ocultarBusquedaMovil();
				}else
					procesarEvento(eventoDatosDialogos.getDatos());
			}else if(evento instanceof String){
				// A String event selects the service type, which later requests carry as their
				// marca value.
				tipoServicio = evento.toString();
			}else {
				// An event of any other type fails this cast, and the exception leaves the method.
				final OperacionesCarreWHAP opi = (OperacionesCarreWHAP) evento;
				operacionRepeticion = null;
				switch (opi.getOperacion()) {
					case OperacionesCarreWHAP.A_PEDIR_SERVICIO: {
						solicitarMovil();
					}
					break;
					case OperacionesCarreWHAP.A_INICIAR_BUSQUEDA_MOVIL:
					case OperacionesCarreWHAP.PAQUETERIA: {
						// Maps carrying a "paqueteria" key are sent on to the parcel screen with
						// the pickup point; others start a search. The parcel path needs l set.
						Map map=(Map)opi.getDatosOperacion().get("DATO_UNICO");
						if(!map.containsKey("paqueteria")){
							iniciarBusquedaMovil(map);
						}else{
							map.put("latitudIni",l.getLatitude());
							map.put("longitudIni",l.getLongitude());
							informarAServicio(OperacionesCarreWHAP
									.getOperacionTickeador(
											OperacionesCarreWHAP.A_IR_A_PAQUETERIA,
											"DATO_UNICO", map));
						}
					}break;
					case OperacionesCarreWHAP.CALCULAR_TARIFA:
					case OperacionesCarreWHAP.OFERTAR_TARIFA: {
						// Stored before the search starts so a later "no vehicle" result can offer
						// the same request again.
						operacionRepeticion = opi;
						completarDatosEIniciarBusquedaMovil((CalculoTarifasVO) opi.getDatosOperacion().get("DATO_UNICO"),opi.getOperacion());
					}
					break;
					case OperacionesCarreWHAP.CARRERA_ELEGIDA: {
						sincarrera = false;
						ocultarBusquedaMovil();
					}
					break;
					case OperacionesCarreWHAP.IDENTIFICACION_OK: {
						cargarDatosEmpCli();
					}
					break;
					// A failed identification shows the message and closes the host activity after
					// it is dismissed.
					case OperacionesCarreWHAP.IDENTIFICACION_NOK: {
						ComandoDialogAndroid comandoDialogAndroid = new ComandoDialogAndroid() {
							@Override
							public void ejecutar(DialogInterface dialog, int id) {
								dialog.cancel();
								terminar();
							}
						};
						DialogoInfoNice dialogoInfoNice = new DialogoInfoNice("Error",opi.getDatosOperacion().get("DATO_UNICO").toString(),
								getResources().getDrawable(R.drawable.ic_icono_error), "Aceptar", context, comandoDialogAndroid);
					}
					break;
					case OperacionesCarreWHAP.CARRERA_NEGATIVA: {
						ComandoDialogAndroid comandoDialogAndroid = new ComandoDialogAndroid() {
							@Override
							public void ejecutar(DialogInterface dialog, int id) {
								dialog.cancel();
								// The stored trip file in the app's files directory is deleted
								// before the activity closes.
								File archivo= new File(context.getFilesDir(),"carrera.obj");
								archivo.delete();
								terminar();
							}

						};
						DialogoInfoNice dialogoInfoNice = new DialogoInfoNice("Informe",opi.getDatosOperacion().get("DATO_UNICO").toString(),
								getResources().getDrawable(R.drawable.ic_icono_error), "Aceptar", context, comandoDialogAndroid);
					}
					break;
					case OperacionesCarreWHAP.HORARIO_RESTRINGIDO: {
						cargarDatosEmpCli();
					}
					break;
					// Without drag mode, mostrarUbicacion redraws the vehicles and rebuilds the
					// client marker at l. In drag mode, or with no location, only the vehicles are
					// redrawn and the existing marker is added back, so a dragged position keeps
					// its place.
					case OperacionesCarreWHAP.UBICACION_MOVILES: {
						lubimoviles = (List<Map<String, Object>>) opi.getDatosOperacion().get("DATO_UNICO");
						if (l != null && !chkArras.isChecked()) {
							mostrarUbicacion(l);
						} else {
							mostrarMoviles(lubimoviles);
							if(marcadorCli!=null)
								mapOsm.getOverlays().add(marcadorCli);
						}
					}
					break;
					case OperacionesCarreWHAP.CARRERA_CON_PROMOCION: {
						mostrarBotonCarreraPromo();
					}
					break;
					// Parcel data is forwarded unchanged to the fare calculation screen.
					case OperacionesCarreWHAP.A_IR_A_PAQUETERIA: {
						informarAServicio(OperacionesCarreWHAP.
								getOperacionTickeador(OperacionesCarreWHAP.A_IR_A_CALCULAR_TARIFA,
										"DATO_UNICO", opi.getDatosOperacion().get("DATO_UNICO")));
					}
					break;
					case OperacionesCarreWHAP.VERSION_APP_PASADA: {
						ComandoDialogAndroid comandoDialogAndroid = new ComandoDialogAndroid() {
							@Override
							public void ejecutar(DialogInterface dialog, int id) {
								dialog.cancel();
								terminar();
							}
						};
						DialogoInfoNice dialogoInfoNice = new DialogoInfoNice("NUEVA VERSION!!!",
								"La version de la App esta desactualizada. Por favor" +
										" actualice la ultima version desde la tienda de aplicaciones de su telefono",
								getResources().getDrawable(R.drawable.ic_advertencia), "Entendido", context, comandoDialogAndroid);
					}
					break;
				}
			}
		}

	}

	/**
	 * Starts a search for a fare that has been calculated or offered, using its start point rather
	 * than l. tpServicio is stored in the fare object so the request says which of the two it is.
	 */
	private void completarDatosEIniciarBusquedaMovil(CalculoTarifasVO calculoTarifasVO,int tpServicio) {

		ubi.detenerRastreo();

		GeoPoint geoPointUbi = new GeoPoint(calculoTarifasVO.getLatitudIni().doubleValue(),calculoTarifasVO.getLongitudIni().doubleValue());

		// Waits in 500 ms steps until the map is ready.
		while (!mapaListo) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		Location ubicacion = new Location("ubii");
		ubicacion.setLatitude(geoPointUbi.getLatitude());
		ubicacion.setLongitude(geoPointUbi.getLongitude());
		// The client marker and the map centre are moved to the fare's start point before the
		// search UI appears.
		mostrarUbicacion(ubicacion);
		imc.setCenter(geoPointUbi);
		imaIrAPedidos.setVisibility(View.INVISIBLE);

		MapaUbicacion.iniciarYaSePregutoFalso();
		sincarrera = true;

		SiasrmServicio.HANDLER.removeCallbacks(ttask);
		ttask = null;

		mostrarBarraProgreso(1);

		btPedirServicio.setVisibility(View.INVISIBLE);
		chkArras.setVisibility(View.INVISIBLE);
		btInDriver.setVisibility(View.INVISIBLE);
		btCalcTarifa.setVisibility(View.INVISIBLE);

		CarreraUsuarioExt cexex = new CarreraUsuarioExt();
		cexex.setIdCliente(SiasrmServicio.ID_CLIENTE);
		cexex.setMarca(tipoServicio);
		cexex.setLatitud(geoPointUbi.getLatitude());
		cexex.setLongitud(geoPointUbi.getLongitude());

		calculoTarifasVO.setOperacion(tpServicio);

		OperacionesCarreWHAP opi = OperacionesCarreWHAP
				.getOperacionTickeador(
						OperacionesCarreWHAP.CARRERA_DISPONIBLE,
						"DATO_UNICO", cexex);

		opi.getDatosOperacion().put(DATOS_EXTRA_CARRERA, calculoTarifasVO);

		informarAServicio(opi);

	}

	/**
	 * Key under which fare data travels in the search parameters and in outgoing request data.
	 */
	static final String DATOS_EXTRA_CARRERA = "DATOS_EXTRA_CARRERA";

	private void cerrar() {
	}

	/**
	 * Loads company and client settings into the screen: fare buttons, favorites group and the
	 * vehicle refresh. Missing TARIFAS flags make the unboxing throw a NullPointerException, which
	 * onResume catches.
	 */
	private void cargarDatosEmpCli() {

		Map<String,Object>  hashMap = Operaciones.iNull(SiasrmServicio.EMPRESA.getOpcionesEmpresa(), new HashMap<String, Map<String, Object>>()).get(
				"TARIFAS");
		if(hashMap!=null){
			conCalculoTarifa = (boolean) hashMap.get(ClavesIdsDatosAdicionalesEmpresa.CON_CALCULO_TARIFA.toString());
			// The fare button shows when no search runs and either the company offers fare
			// calculation or the user is an admin.
			btCalcTarifa.setVisibility(SiasrmServicio.BUSCANDO_MOVIL || (!conCalculoTarifa && !SiasrmServicio.MODO_ADMIN_EMPRESA)?
					View.INVISIBLE: View.VISIBLE);

			conOfertaTarifa= (boolean) hashMap.get(ClavesIdsDatosAdicionalesEmpresa.CON_OFERTA_TARIFA.toString());
			// The offer button shows only when no search runs, the company allows offers, and the
			// user is not an admin.
			btInDriver.setVisibility(SiasrmServicio.BUSCANDO_MOVIL || (!conOfertaTarifa || SiasrmServicio.MODO_ADMIN_EMPRESA)?
					View.INVISIBLE: View.VISIBLE);

			if (btCalcTarifa.getVisibility() == View.VISIBLE) {
				btCalcTarifa.setOnClickListener(v -> {
					if(l!=null){
						informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(
								OperacionesCarreWHAP.A_IR_A_CALCULAR_TARIFA,
								"DATO_UNICO", l));
					}else{
						mostrarMensajeToast("No se ha obtenido su ubicacion. Active su GPS", Toast.LENGTH_SHORT);
					}
				});
			}
			if(btInDriver.getVisibility()==View.VISIBLE){
				btInDriver.setOnClickListener(v -> {
					if(l!=null){
						informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(
								OperacionesCarreWHAP.A_IR_A_OFERTAR_TARIFA,
								"DATO_UNICO", l));
					}else{
						mostrarMensajeToast("No se ha obtenido su ubicacion. Active su GPS", Toast.LENGTH_SHORT);
					}
				});
			}
		}

		// The radio group is built once per load. A selected favorite keeps the existing buttons.
		if (!datosCliCargado) {


			imaIrAPedidos.setVisibility(SiasrmServicio.EMPRESA.conPedidosProductos()?View.VISIBLE:View.INVISIBLE);
			datosCliCargado = true;

			if(dirFavoSel==null){

				lrbFavo = new ArrayList<>();
				int i = 0;
				List<DirFavoritas> lfavoritas = SiasrmServicio.DATOS_USUARIO.getLfavoritas();

				rbgrFavo.removeAllViews();

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				params.setMargins(5, 0,0,0);

				// An entry whose identifier equals the literal gets no button but still uses up an
				// id, so ids keep matching list positions.
				for (DirFavoritas cpt : lfavoritas) {
					if(cpt.getIdentificador().equals("4418241")){
						i++;
						continue;
					}

					RadioButton a = new RadioButton(context, null, -1, R.style.RadioButonEstilo);
					a.setText(cpt.getIdentificador());
					a.setBackgroundResource(R.drawable.custom_radio_button);
					// Ids run 0..n, matching positions in the favorites list, a skipped entry
					// included. This is what cambiarDirFavorita relies on.
					a.setId(i++);
					lrbFavo.add(a);
					rbgrFavo.addView(a,params);
				}

				RadioButton a = new RadioButton(context, null, -1, R.style.RadioButonEstilo);
				a.setBackgroundResource(R.drawable.custom_radio_button);
				a.setText("Mi Ubicacion");
				a.setId(i++);
				// "Mi Ubicacion" starts checked only when no search is running.
				if(!SiasrmServicio.BUSCANDO_MOVIL){
					a.setChecked(true);
				}
				lrbFavo.add(a);
				rbgrFavo.addView(a);

			}
		}

		// Started on every load while no search runs, so the refresh that onPause or a search
		// stopped comes back.
		if (!SiasrmServicio.BUSCANDO_MOVIL) {
			// The task reposts itself through the ttask field; onPause and a search remove it and
			// set ttask to null.
			if (ttask == null) {
				ttask = new Runnable() {
					@Override
					public void run() {
						informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(
								OperacionesCarreWHAP.UBICACION_MOVILES,
								"DATO_UNICO", SiasrmServicio.EMPRESA.getIdEmpresa()));
						// After the first run at 5 s, positions are requested every 30 s while the
						// task stays posted.
						SiasrmServicio.HANDLER.postDelayed(ttask, 30000);
					}
				};
				SiasrmServicio.HANDLER.postDelayed(ttask, 5000);
			}
		}
	}

	/**
	 * Leaving the screen stops the refresh, which onResume starts again through cargarDatosEmpCli.
	 */
	@Override
	public void onPause() {
		super.onPause();
		SiasrmServicio.HANDLER.removeCallbacks(ttask);
		ttask = null;
		yaSeCentro=false;

	}

	/**
	 * A NullPointerException during loading clears datosCliCargado so the next resume rebuilds the
	 * favorites. The mediator is told the screen is active either way.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(SiasrmServicio.CLIENTE_VALIDO){
			try {
				cargarDatosEmpCli();
			} catch (NullPointerException e) {
				datosCliCargado = false;
				e.printStackTrace();
			}
		}
		informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_INTERFAZ_ACTIVO, "DATO_UNICO", "DATO_UNICO"));
	}



	/**
	 * Marker that draws its label as text below the icon; used for vehicles in admin mode.
	 */
	public class MarkerWithLabel extends Marker {

		Paint textPaint = null;
		String mLabel = null;

		public MarkerWithLabel(final MapView mapView, String label) {
			super(mapView);
			this.mLabel = label;
			textPaint = new Paint();
			textPaint.setColor(Color.BLUE);
			textPaint.setTextSize(40);
			textPaint.setAntiAlias(true);
			textPaint.setTextAlign(Paint.Align.LEFT);
		}

		/**
		 * Both draw methods end in the parent draw without a shadow, followed by the label.
		 */
		@Override
		public void draw(final Canvas c, final MapView osmv, boolean shadow) {
			draw(c, osmv);
		}

		public void draw(final Canvas c, final MapView osmv) {
			super.draw(c, osmv, false);
			// The label is drawn 20 px below the marker's screen position, in blue at size 40,
			// left-aligned from the anchor.
			c.drawText(mLabel, mPositionPixels.x, mPositionPixels.y + 20, textPaint);
		}
	}

	/**
	 * Leaving view stops GPS tracking; onResume and ocultarBusquedaMovil restart it.
	 */
	@Override
	public void onStop() {
		super.onStop();

		if(ubi!=null)
			ubi.detenerRastreo();

		// Only stops the spinner, if it was shown; a search flagged as running keeps its state.
		if(SiasrmServicio.BUSCANDO_MOVIL && imaBusMo.getAnimation() != null)
		{
			imaBusMo.getAnimation().cancel();
			imaBusMo.getAnimation().reset();
		}

	}

	/**
	 * Passed to OperacionesGeo.isBetterLocation as its third argument each time a fix is judged.
	 */
	private static final int UBI_CADUCA_TIEMPO = 10000;

	/**
	 * Clears every overlay, the rotation overlay and the client marker included, and draws one
	 * marker per vehicle. Each map needs "titulo", "latitud" and "longitud" with Double values;
	 * any failure is only logged and can leave the map partly drawn.
	 */
	private void mostrarMoviles(List<java.util.Map<java.lang.String, java.lang.Object>> _lubimoviles) {
		try {
			if (mapaListo) {
				mapOsm.getOverlayManager().clear();
				if(_lubimoviles!=null){
					for (Map<String, Object> midx : _lubimoviles) {

						final String titulo = midx.get("titulo").toString();

						Marker mImpetrado=null;

						// Admins get labelled markers whose click sends the vehicle id, parsed
						// with Integer.valueOf, so "idMovil" must be numeric text.
						if(SiasrmServicio.MODO_ADMIN_EMPRESA) {

							Marker.OnMarkerClickListener onMarkerClickListener = (marker, mapView) -> {
								informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.ADMIN_VER_INFO_MOVIL,
										"DATO_UNICO", Integer.valueOf(marker.getId()) ));
								return true;
							};

							mImpetrado= new MarkerWithLabel(mapOsm,titulo);
							mImpetrado.setId(midx.get("idMovil").toString());
							mImpetrado.setOnMarkerClickListener(onMarkerClickListener);

						}else {
							mImpetrado= new Marker(mapOsm);
							mImpetrado.setTitle("");
						}
						mImpetrado.setAnchor(0.5f,1);
						mImpetrado.setIcon(getResources().getDrawable(R.drawable.ic_ubi_movil));
						mImpetrado.setPosition(new GeoPoint((double) midx.get("latitud"), (double) midx.get("longitud")));
						mapOsm.getOverlays().add(mImpetrado);

					}
				}


		}}catch(Exception x){
			Log.e(TAG,"mostrarMoviles: lo de siempres seguro: ",x);
		}
	}
	/**
	 * Redraws the vehicles, then, if the company serves more than motorbikes only or has delivery,
	 * replaces the client marker at posi and may centre the map on it.
	 */
	private void mostrarUbicacion(Location posi) {
		try {
			if (mapaListo) {
				mostrarMoviles(lubimoviles);
				GeoPoint geoPoint=null;
				if(!SiasrmServicio.EMPRESA.isSoloMotos() || SiasrmServicio.EMPRESA.isConDelivery()) {
					if (posi != null) {

						if(marcadorCli !=null)
							mapOsm.getOverlays().remove(marcadorCli);

						marcadorCli = new Marker(mapOsm);
						marcadorCli.setAnchor(0.5f, 1);
						marcadorCli.setIcon(getResources().getDrawable(R.drawable.ic_ubi_pedir_taxi));
						marcadorCli.setTitle("Estoy aquí");
						marcadorCli.setPosition(geoPoint = new GeoPoint(posi.getLatitude(), posi.getLongitude()));
						mapOsm.getOverlays().add(marcadorCli);

						// The group is hidden during a search, and the marker then keeps
						// osmdroid's default drag setting.
						if(rbgrFavo.getVisibility()==View.VISIBLE)
							marcadorCli.setDraggable(chkArras.isChecked());

					}


					// Clients are centred on every fix; in admin mode the map is centred only once
					// until onPause clears yaSeCentro.
					if (geoPoint != null && (!SiasrmServicio.MODO_ADMIN_EMPRESA
							|| SiasrmServicio.MODO_ADMIN_EMPRESA && !yaSeCentro)) {
						yaSeCentro=true;
						imc.setCenter(geoPoint);
					}
				}
			}
		}catch(Exception x){
			Log.e(TAG,"mostrarUbicacion: lo de siempre seguro ",x);
		}

	}

	/**
	 * The listener shows the current promotion data as a message list each time it is clicked.
	 */
	private void mostrarBotonCarreraPromo() {

		btPromo.setVisibility(View.VISIBLE);
		btPromo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(SiasrmServicio.EFECTO_CLICK);
				List<Object> deta= new ArrayList<>();
				deta.add(SiasrmServicio.DATOS_PROMOCION);
				MenuPrincipalActivity.mostrarMensajes(deta, context, null);
			}
		});

	}

	/**
	 * Closes the host activity, not just this fragment.
	 */
	private void terminar() {
		getActivity().finish();
	}
}
