/*
 * Shows a business's sub-businesses as a grid of logo cards and passes selection events on to a
 * mediator. A caller gets the fragment through the static reference set when its view is created.
 * It wires the mediator with setActividad, then pushes OperacionesPedidosWHAP events into
 * procesarEvento. A CARGAR_NEGOCIO event rebuilds the grid from the DatosNegocioVista stored under
 * DATO_BASE, while a NEGOCIO_SELECCIONADO_A event is handed unchanged to the mediator. Any failure
 * while building the grid is logged and reported to the mediator as an ERROR_EN_OPERACION_A
 * operation.
 */
package com.org.inca.siasrm.ui.pedidos.fragmentos;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.fragment.app.Fragment;

import com.org.inca.carrerawhap.vo.DatosOperacionesPedidos;
import com.org.inca.carrerawhap.vo.OperacionesParaPedidos;
import com.org.inca.carrerawhap.vo.OperacionesPedidosWHAP;
import com.org.inca.carrerawhap.vo.pedidos.DatosNegocioVista;
import com.org.inca.lib.android.Imagenes;
import com.org.inca.lib.android.ui.fragmentos.CompDMeediador;
import com.org.inca.lib.android.ui.fragmentos.FragmentosOperaciones;
import com.org.inca.siasrm.MenuPrincipalActivity;
import com.org.inca.siasrm.seyco.R;
import com.org.inca.siasrm.ui.pedidos.fragmentos.componentes.TarjetaLogo;

import java.util.List;

public class NegociosFragmento extends Fragment implements FragmentosOperaciones {

    private static final String TAG = "SIASRM-FRAG-NEGO";

    /**
     * Static, so the mediator set through any instance is the one every instance reports to; it
     * must be set before an event is forwarded.
     */
    private static CompDMeediador actividad;
    private GridLayout gridLogos;
    private View estaVista;
    private DatosNegocioVista negocio ;
    private static NegociosFragmento este ;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        estaVista = inflater.inflate(R.layout.fragment_negocios, container, false);
        // Records the most recently created instance for getEste; cargarNegocios later depends on
        // estaVista from this inflation.
        este = this ;


        return estaVista;
    }



    @Override
    public void setActividad(CompDMeediador actividad) {
            NegociosFragmento.actividad = actividad;
    }

    private void informarAServicio(Object objeto){

        actividad.eventoEnFragmento(this, objeto);
    }

    public static NegociosFragmento getEste() {
        return este;
    }


    @Override
    public void procesarEvento(Object parametro) {


        // A parameter of another type fails this cast, and operations other than the two cases
        // below are ignored.
        OperacionesPedidosWHAP objeto = (OperacionesPedidosWHAP) parametro;

        switch (objeto.getOperacionP()){


            case CARGAR_NEGOCIO:

                cargarNegocios((DatosNegocioVista) objeto.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_BASE));
                break;

            case NEGOCIO_SELECCIONADO_A:

                informarAServicio(parametro);
                break;

        }





    }

    private void cargarNegocios(DatosNegocioVista negocio) {


        try {
                this.negocio = negocio;


            gridLogos = (GridLayout) estaVista.findViewById(R.id.gridLogos);

            // Clearing first makes a repeated load replace the cards instead of appending to them.
            gridLogos.removeAllViews();


            Log.d(TAG, "cargarNegocios: ancho pantalla :: "+MenuPrincipalActivity.ANCHO_P+" alto:: "+MenuPrincipalActivity.ALTO_P);

            // Screens 768 pixels wide or narrower get one column, e.g. 720 gives 1 and 1080 gives
            // 2.
            if (MenuPrincipalActivity.ANCHO_P <=768) {
                gridLogos.setColumnCount(1);
            }else
                gridLogos.setColumnCount(2);

            int adicional =1;


            // Rows are sized for two cards per row, rounding up: 5 sub-businesses give 5/2 + 1 = 3
            // rows, 4 give 2 + 0 = 2.
            if(negocio.getSubNegocios().size()%2==0){

                adicional=0;
            }

            gridLogos.setRowCount(negocio.getSubNegocios().size()/2 +adicional);

            for(DatosNegocioVista subNegocio : (List<DatosNegocioVista>) negocio.getSubNegocios()){

                // Each card is built with this fragment and the sub-business's own negocio value,
                // using the parent fragment's context.
                TarjetaLogo tcard = new  TarjetaLogo(getParentFragment().getContext(),null, this,subNegocio.getNegocio());

                Drawable subImagen = Imagenes.getImagenSVG_OtroDrawableDeByte(subNegocio.getLogo(),this.getResources());
                Log.d(TAG, "cargarNegocios: CARGANDO TARJETAD: "+subNegocio.getNombre()+" obj:: "+subNegocio);
                tcard.setValores(subNegocio.getEstado(),
                        subNegocio.getNombre(),
                        subImagen, subNegocio.estaAbierto());
                gridLogos.addView(tcard);


            }

        } catch (Exception e) {

            // Exceptions thrown anywhere above, including from a view or parent fragment that is
            // not there, end here, so a failed load is reported instead of crashing.
            Log.e(TAG, "cargarNegocios: error en carga negiocio: "+(negocio == null ? null : negocio.getNombre()), e );
            informarAServicio(OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.ERROR_EN_OPERACION_A, DatosOperacionesPedidos.DATO_BASE,
                    OperacionesParaPedidos.ERROR_EN_OPERACION_A));

        }










    }






    /**
     * These lifecycle overrides only log the callback name under TAG after calling the base
     * method.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume:");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart:");
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }

}
