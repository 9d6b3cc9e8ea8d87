/*
 * Lets the user choose an origin and then a destination on an osmdroid map by panning a marker
 * that follows the map center. It then routes between the two points and continues with a parcel
 * request, a fare-offer dialog or a fare-calculation request. An A_ESTABLECER_2_DIRECCIONES event
 * starts the flow. The first button press fixes the origin and the second fixes the destination
 * and starts routing. The routing service calls procesarEvento with itself, which draws the route
 * and runs ejecutarOperacion one second later. Dialog replies come back as A_DIALOGO_INTERFAZ_OK
 * and are combined with the stored coordinates and route estimates before going to the mediator.
 */
package com.org.inca.siasrm.fragmentos;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.org.inca.carrerawhap.vo.CalculoTarifasVO;
import com.org.inca.carrerawhap.vo.ClavesIdsDatosAdicionalesEmpresa;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.lib.android.NumerosUtil;
import com.org.inca.lib.android.geodatos.OperacionesDistancia;
import com.org.inca.lib.android.ruteosmapas.ConstructorProveedorRuteo;
import com.org.inca.lib.android.ruteosmapas.ServicioRuteoMapa;
import com.org.inca.lib.android.ruteosmapas.TiposProveedoresRuteo;
import com.org.inca.lib.android.ui.fragmentos.CompDMeediador;
import com.org.inca.lib.android.ui.fragmentos.MiFragmento;
import com.org.inca.siasrm.SiasrmServicio;
import com.org.inca.siasrm.seyco.R;
import com.org.inca.siasrm.ui.componentes.DialogoCalculoTarifa;
import com.org.inca.siasrm.ui.componentes.DialogoOfertaTarifa;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
import org.osmdroid.views.overlay.Polyline;

public class MapaDireccionesOD extends MiFragmento {
    private static final String TAG = "SIASRM-MAPA_DIR_OD";
    private static final Handler HANDLER = new Handler(Looper.myLooper());
    private MapView mapOsm;
    private IMapController imc;
    private static boolean YA_SE_PREGUNTO;
    /**
     * Last route drawn, keyed by route name. Each route is a list of points, and each point is a
     * map holding "latitud" and "longitud".
     */
    private static Map<String,List<Map<String,Double>>> listaPolileneasOSM;
    private MapListener mapListener;
    private static CompDMeediador actividad;
    private static boolean estaVisible = false;
    /**
     * Whichever marker currently follows the map center: the origin marker first, then the
     * destination marker.
     */
    private Marker marcadorArrastre, marcadorPartida, marcadorDestino;
    private boolean cerrarServicio;
    private boolean mapaListo;

    private Runnable ttask;
    private TextView txInfoInstru, txTitulo;
    private Button btListo;
    /**
     * True while the origin is being chosen, false during the destination step.
     */
    private boolean direccion1;
    private double latitudIni, longitudIni;
    /**
     * Boxed so that null means no destination has been chosen yet. No shown code clears it, so a
     * later destination step starts at the previous destination.
     */
    private Double latitudFin, longitudFin;
    /**
     * Operation code from the start event. ejecutarOperacion uses it to pick what happens after
     * routing.
     */
    private Integer operacionFinal;
    private ServicioRuteoMapa srmapa;
    private String distanciaCarrera, tiempoEstimado;
    private Map datosPaqueteria;
    private boolean esPaqueteria;
    private void informarAServicio(Object mensaje) {
        // Events are dropped silently while no mediator has been set.
        if (actividad != null) {
            actividad.eventoEnFragmento(this, mensaje);
        }
    }

    @Override
    public void setActividad(CompDMeediador actividad) {
        // Writes the static field, so the last instance given a mediator sets it for all
        // instances.
        this.actividad = actividad;
    }

    public MapaDireccionesOD() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        // Returns the vista field, which the base class is expected to fill during
        // super.onCreateView.
        return vista;
    }

    @Override
    protected View getVista(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inf.inflate(R.layout.activity_mapa_direcciones_o_d, container, false);
    }

    private void cargarMapa(View vistaMapa) {
        // osmdroid sends this user agent with tile requests. The app package name is used.
        Configuration.getInstance().setUserAgentValue(context.getPackageName());
        inicializarMapaOSM(vistaMapa);
    }

    @Override
    protected void arrancarActividad(Bundle savedInstanceState) {
        btListo = (Button) vista.findViewById(R.id.btListoInstru);

        btListo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(SiasrmServicio.EFECTO_CLICK);
                // First press: flips to the destination step before calling configurarMapa, so
                // that call builds the destination marker while keeping the current title. It then
                // stores the origin marker's final position as the start point.
                if(direccion1)
                {
                    direccion1=!direccion1;
                    btListo.setText(R.string.listo_dirs2);
                    configurarMapa(null);
                    latitudIni = marcadorPartida.getPosition().getLatitude();
                    longitudIni = marcadorPartida.getPosition().getLongitude();


                }else{
                    // Second press: stores the destination and starts routing. Results come back
                    // through procesarEvento.
                    latitudFin = marcadorDestino.getPosition().getLatitude();
                    longitudFin = marcadorDestino.getPosition().getLongitude();


                    dibujarRecorrido();

                }
            }
        });

        txInfoInstru = (TextView) vista.findViewById(R.id.lbInfInstruc);
        txTitulo = (TextView) vista.findViewById(R.id.tvTitulo2Direcc);

        mapaListo = false;

        cargarMapa(vista);

        cerrarServicio = false;

        configuraInterfaz();
    }


    private void dibujarRecorrido(){
        // Zooms out so a whole route is more likely to fit on screen.
        imc.setZoom(13.0);

        // Registering this fragment makes the routing service report back through procesarEvento,
        // which is handled in its catch branch.
        srmapa  = new ConstructorProveedorRuteo(TiposProveedoresRuteo.OPEN_ROUTE_SERVICE_INCA).setProcesadorEventos(this);

        Location miUbi1,miUbi2;

        miUbi1 = new Location("l1");
        miUbi1.setLatitude(marcadorPartida.getPosition().getLatitude());
        miUbi1.setLongitude(marcadorPartida.getPosition().getLongitude());

        miUbi2 = new Location("l2");
        miUbi2.setLatitude(marcadorDestino.getPosition().getLatitude());
        miUbi2.setLongitude(marcadorDestino.getPosition().getLongitude());

        srmapa.iniciarRuteo(miUbi1,miUbi2);
    }





    private void inicializarMapaOSM(View view){
        mapaListo = false;

        mapOsm = (MapView) view.findViewById(R.id.mapDireccOD);

        mapOsm.setVisibility(View.VISIBLE);
        mapOsm.setTilesScaledToDpi(true);

        mapOsm.setTileSource(TileSourceFactory.MAPNIK);

        imc = mapOsm.getController();
        imc.setZoom(17.0);

        mapOsm.setMultiTouchControls(true);


        mapaListo = true;

        // Every scroll or zoom moves the active marker to the new map center. The listener is kept
        // in a field so it can be removed once a route is drawn, which freezes both markers.
        mapOsm.addMapListener(mapListener = new MapListener() {
            @Override
            public boolean onScroll(ScrollEvent paramScrollEvent) {
                MapaDireccionesOD.this.updateInfo();
                return true;
            }

            @Override
            public boolean onZoom(ZoomEvent paramZoomEvent) {
                MapaDireccionesOD.this.updateInfo();
                return true;
            }
        });
    }



    @Override
    public void procesarEvento(Object evento) {
        try{
            // Events that are not operations throw ClassCastException here and are handled in the
            // catch block.
            final OperacionesCarreWHAP operacion = (OperacionesCarreWHAP) evento;
            final Map parametros = operacion.getDatosOperacion();


            switch (operacion.getOperacion()){
                case OperacionesCarreWHAP.A_DIALOGO_INTERFAZ_NOK:
                    informarAServicio(operacion);
                    break;
                // Builds the fare data from both points and the route estimates, so a route must
                // already exist in srmapa. A Double payload is an offered fare and is sent as
                // OFERTAR_TARIFA. A CalculoTarifasVO has its tariff id, parcel flag and values
                // copied and is sent as CALCULAR_TARIFA. Any other payload sends nothing.
                case OperacionesCarreWHAP.A_DIALOGO_INTERFAZ_OK:
                    CalculoTarifasVO calculo = new CalculoTarifasVO();
                    calculo.setLatitudIni(latitudIni);
                    calculo.setLongitudIni(longitudIni);
                    calculo.setLatitudFin(latitudFin);
                    calculo.setLongitudFin(longitudFin);
                    calculo.setTiempoCarrera(srmapa.getInfoRuta().getTiempoEstimado());
                    calculo.setDistanciaCarrera(srmapa.getInfoRuta().getDistanciaEstimado());
                    if(parametros.get("DATO_UNICO") instanceof Double){
                        calculo.setTarifaCarreraV((Double)parametros.get("DATO_UNICO"));
                        informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.OFERTAR_TARIFA,"DATO_UNICO",calculo));
                    }else if(parametros.get("DATO_UNICO") instanceof  CalculoTarifasVO){
                        CalculoTarifasVO aux = (CalculoTarifasVO)parametros.get("DATO_UNICO");
                        calculo.setIdTarifa(aux.getIdTarifa());
                        calculo.setEsPaqueteria(aux.isEsPaqueteria());
                        calculo.setTarifaCarreraV(aux.getTarifaCarreraV());
                        calculo.setTarifaPaqueteriaV(aux.getTarifaPaqueteriaV());
                        informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.CALCULAR_TARIFA,"DATO_UNICO",calculo));
                    }

                    break;
                case OperacionesCarreWHAP.DATOS_TARIFA_A_CALCULAR:
                    // The service's reply to DATOS_TARIFA_A_CALCULAR carries the list of tariffs
                    // for the calculation dialog. The explanation text comes from the company
                    // options map under CON_CALCULO_TARIFA and then
                    // ACLARACION_TARIFA_VARIABLE_GRAL, so both keys must be present.
                    new DialogoCalculoTarifa(this, (List) parametros.get("DATO_UNICO"),context,((Map)SiasrmServicio.EMPRESA.getOpcionesEmpresa().get(ClavesIdsDatosAdicionalesEmpresa.CON_CALCULO_TARIFA.toString())).get(ClavesIdsDatosAdicionalesEmpresa.ACLARACION_TARIFA_VARIABLE_GRAL.toString()).toString());
                    break;
                case OperacionesCarreWHAP.A_ESTABLECER_2_DIRECCIONES:
                    // The start event must carry paqueteria, latitudIni, longitudIni, operacion
                    // and titulo. The primitive casts unbox the first three.
                    esPaqueteria =  (boolean)parametros.get("paqueteria");
                    direccion1=true;
                    latitudIni=(double)parametros.get("latitudIni");
                    longitudIni=(double)parametros.get("longitudIni");
                    operacionFinal = (Integer) parametros.get("operacion");

                    configurarMapa(parametros.get("titulo").toString());
                    if(esPaqueteria){
                        // In parcel mode the whole parameter map is kept so ejecutarOperacion can
                        // forward it with the route data added.
                        datosPaqueteria = parametros;
                    }
                    break;
            }
        }catch (ClassCastException e){
            // Los eventos que no son operaciones vienen del servicio de ruteo
            if(evento instanceof ServicioRuteoMapa){
                // Only routing-service callbacks are handled here. Any other object that is not an
                // operation is ignored.
                listaPolileneasOSM = srmapa.getDatosRuteo();

                // With a null or empty route nothing is drawn and no final operation runs.
                if((listaPolileneasOSM!=null && !listaPolileneasOSM.isEmpty())) {
                    ((Activity)context).runOnUiThread(()->{
                        dibujarEnOsmMapNew(listaPolileneasOSM);
                        mapOsm.removeMapListener(mapListener);
                        vista.findViewById(R.id.lyInstrucc).setVisibility(View.INVISIBLE);
                        btListo.setVisibility(View.INVISIBLE);
                    });

                    // The final step runs one second later on the shared service handler, after
                    // the route is drawn.
                    SiasrmServicio.HANDLER.postDelayed(
                            () -> ejecutarOperacion()
                    ,1000);
                }
            }
        }
    }

    private void ejecutarOperacion() {


        // Any operation code other than the two fare operations is treated as a parcel request.
        // That path relies on datosPaqueteria, which is only set when the start event had
        // paqueteria true.
        if(operacionFinal != OperacionesCarreWHAP.OFERTAR_TARIFA && operacionFinal != OperacionesCarreWHAP.CALCULAR_TARIFA){
            CalculoTarifasVO paquete = new CalculoTarifasVO();
            paquete.setLatitudIni(latitudIni);
            paquete.setLongitudIni(longitudIni);
            paquete.setLatitudFin(latitudFin);
            paquete.setLongitudFin(longitudFin);
            paquete.setTiempoCarrera(srmapa.getInfoRuta().getTiempoEstimado());
            paquete.setDistanciaCarrera(srmapa.getInfoRuta().getDistanciaEstimado());
            paquete.setEsPaqueteria(true);
            paquete.setOperacion(OperacionesCarreWHAP.PAQUETERIA);
            // Modifies the map received in the start event: the parcel flag is replaced by the
            // trip data under DATOS_EXTRA_CARRERA.
            datosPaqueteria.remove("paqueteria");
            datosPaqueteria.put("DATOS_EXTRA_CARRERA",paquete);
            informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.PAQUETERIA,"DATO_UNICO",datosPaqueteria));
        }else if(operacionFinal == OperacionesCarreWHAP.OFERTAR_TARIFA){
            // The divisors and unit labels treat route distance as meters and time as seconds. A
            // 10 percent margin is added to the time. For example, 3000 s gives 50 min, plus 5
            // gives 55, shown in minutes. 3600 s gives 60, plus 6 gives 66, which is over 59 and
            // is shown as 66/60 = 1.1 Hrs.
            Double distaCarre = srmapa.getInfoRuta().getDistanciaEstimado()/1000d;
            Double timepoCarre = srmapa.getInfoRuta().getTiempoEstimado()/60d;
            timepoCarre+=NumerosUtil.getPorcentaje(timepoCarre,10d);
            StringBuilder mensaje = new StringBuilder();
            mensaje.append("Tiempo Estimado Carrera: ");
            if(timepoCarre>59){
                mensaje.append(NumerosUtil.redondear(timepoCarre/60d,1));
                mensaje.append(" Hrs.");
            }else{
                mensaje.append(NumerosUtil.redondear(timepoCarre,1));
                mensaje.append(" Min.");
            }

            distanciaCarrera ="Distancia Carrera: "+ NumerosUtil.redondear(distaCarre,1) +" Kms.";
            tiempoEstimado = mensaje.toString();

            // The offer dialog's answer returns as A_DIALOGO_INTERFAZ_OK carrying a Double.
            new DialogoOfertaTarifa(this,distanciaCarrera,tiempoEstimado,SiasrmServicio.EMPRESA.getTextoPedirMovil(),context);



        }else if(operacionFinal == OperacionesCarreWHAP.CALCULAR_TARIFA){
            // Only coordinates are sent. The service answers with DATOS_TARIFA_A_CALCULAR carrying
            // a list, which opens DialogoCalculoTarifa.
            CalculoTarifasVO dat = new CalculoTarifasVO();
            dat.setLatitudIni(latitudIni);
            dat.setLongitudIni(longitudIni);
            dat.setLatitudFin(latitudFin);
            dat.setLongitudFin(longitudFin);

            informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.DATOS_TARIFA_A_CALCULAR,"DATO_UNICO",dat));

        }

    }


    /**
     * Metodo para dibujar en el mapa
     *
     * @param misDire rutas con sus puntos de latitud y longitud
     */
    private void dibujarEnOsmMapNew(Map<String,List<Map<String,Double>>> misDire) {
        // Does nothing if the map view has not been built yet.
        if (mapOsm == null) {
            return;
        }
        NumerosUtil.getEnteroRandomico(0,4);
        // Each route key becomes one polyline. Every point map must hold both coordinate keys,
        // because GeoPoint takes primitive doubles.
        for (String rutaKey:misDire.keySet()) {

            List<Map<String,Double>> cordaD = misDire.get(rutaKey);
            ArrayList<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
            for (Map<String,Double> pun:cordaD
            ) {
                geoPoints.add(new GeoPoint(
                        pun.get("latitud"),
                        pun.get("longitud")
                ));
            }

            Polyline polyline = new Polyline();

            polyline.setGeodesic(true);
            polyline.setPoints(geoPoints);
            Paint paint = polyline.getOutlinePaint();
            // Semi-transparent blue (alpha 122 of 255) with a 20-pixel stroke.
            paint.setColor(Color.argb(122,0,0,255));
            paint.setStrokeWidth(20);

                mapOsm.getOverlayManager().add(polyline);

        }
        mapOsm.invalidate();
    }

    /**
     * Origin step: places the start marker at the given start point and makes it the drag marker.
     * Destination step: reuses an earlier destination, or places a new marker near the start
     * point.
     */
    private void configurarMapa(String titulo){
        String mitex = null;
        Resources res;
        GeoPoint geo;
        res=getRecursos();
        Location ubiLugar;
        Location ubiMV;

        if(titulo!=null){
            txTitulo.setText(titulo);
        }

        if(direccion1){

            mitex = res.getString(esPaqueteria?R.string.direccion_paqueteria_1:R.string.direccion_1);

            marcadorPartida = new Marker(mapOsm);
            marcadorPartida.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            marcadorPartida.setIcon(getResources().getDrawable(esPaqueteria?R.drawable.ic_recoge_paquete:R.drawable.ic_ubi_domicilio));
            marcadorPartida.setPosition(new GeoPoint(latitudIni,longitudIni));
            marcadorPartida.setTitle("Partida");

            mapOsm.getOverlays().add(marcadorPartida);
            geo = marcadorPartida.getPosition();
            marcadorArrastre=marcadorPartida;
        }else{

                mitex = res.getString(esPaqueteria?R.string.direccion_paqueteria_2:R.string.direccion_2);


            marcadorDestino = new Marker(mapOsm);
            marcadorDestino.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            marcadorDestino.setIcon(getResources().getDrawable(esPaqueteria?R.drawable.ic_entraga_paquete:R.drawable.ic_ubi_destino));

            marcadorDestino.setTitle("Llegada");


            if(latitudFin!=null){
                marcadorDestino.setPosition(new GeoPoint(latitudFin,longitudFin));
            }else{
                geo = marcadorArrastre.getPosition();
                ubiLugar = new Location("x1");
                ubiLugar.setLongitude(geo.getLongitude());
                ubiLugar.setLatitude(geo.getLatitude());

                ubiMV = new Location("x2");
                ubiMV.setLongitude(longitudIni);
                ubiMV.setLatitude(latitudIni);

                //segun la distancia aumento en pequeo para forzar a que esten en el mapa
                if(OperacionesDistancia.getDistanciaMetros(ubiLugar,ubiMV)<100){
                    marcadorDestino.setPosition(new GeoPoint(latitudIni,(0.001)+longitudIni));
                    imc.setZoom(16.0);
                }else{
                    marcadorDestino.setPosition(new GeoPoint(latitudIni,longitudIni));
                    imc.setZoom(15.0);
                }
            }




            mapOsm.getOverlays().add(marcadorDestino);
            geo = marcadorDestino.getPosition();
            marcadorArrastre=marcadorDestino;
        }
        // Centering on the new active marker lines it up with the map center that updateInfo
        // follows.
        imc.setCenter(geo);
        mapOsm.invalidate();


        txInfoInstru.setText(mitex);

    }



    private void configuraInterfaz(){
        estaVisible=true;
    }

    private void enviarSoliRastreo(){

    }

    private Resources getRecursos() {

        return getResources();
    }


    @Override
    public void onPause() {
        super.onPause();



        // Marks the screen hidden and cancels any pending ttask on this class's handler.
        estaVisible=false;
        if (ttask != null) {

            HANDLER.removeCallbacks(ttask);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Tells the mediator this screen is active again on each resume.
        informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_INTERFAZ_ACTIVO,"DATO_UNICO","DATO_UNICO"));

    }

    private void updateInfo(){

        // Requires marcadorArrastre to have been set by configurarMapa. The marker takes the
        // current center position.
        IGeoPoint curCenter = mapOsm.getMapCenter();

        marcadorArrastre.setPosition(new GeoPoint(curCenter.getLatitude(), curCenter.getLongitude()));
    }


}
