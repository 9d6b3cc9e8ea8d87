/*
 * Shows an order's product list in a RecyclerView, with a promotion banner above it when a product
 * is marked as promotional. Events arrive through procesarEvento: CARGAR_PRODUCTOS replaces the
 * adapter and rebuilds the banner, PRODUCTO_SELECCIONADO is handed straight back to the mediator,
 * and any failure is reported to it as ERROR_EN_OPERACION_A. onCreateView must run before any
 * event, because it finds the views and sets the layout manager. The mediator is static, so every
 * instance reports to the last one given to setActividad.
 */
package com.org.inca.siasrm.ui.pedidos.fragmentos;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.org.inca.carrerawhap.vo.DatosOperacionesPedidos;
import com.org.inca.carrerawhap.vo.OperacionesParaPedidos;
import com.org.inca.carrerawhap.vo.OperacionesPedidosWHAP;
import com.org.inca.carrerawhap.vo.pedidos.DatosProductoVista;
import com.org.inca.carrerawhap.vo.pedidos.ParametrosExtraEnum;
import com.org.inca.carrerawhap.vo.pedidos.Producto;
import com.org.inca.lib.android.ui.fragmentos.CompDMeediador;
import com.org.inca.lib.android.ui.fragmentos.FragmentosOperaciones;
import com.org.inca.siasrm.SiasrmServicio;
import com.org.inca.siasrm.seyco.R;
import com.org.inca.siasrm.ui.pedidos.fragmentos.componentes.ProductoAdapter;

import java.util.List;

public class ListaProdsFragment extends Fragment implements FragmentosOperaciones
{

	private static final String TAG = "SIASRM-LISTPRODS";

	private static CompDMeediador actividad;

	private ProductoAdapter padapter;

	private static ListaProdsFragment este;

	private RecyclerView recv;

	private LinearLayout lyConte;

	private View estaVista;

	public static ListaProdsFragment getEste()
	{
		return este;
	}
	
	

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		estaVista = inflater.inflate(R.layout.fragment_listaprods, container, false);
		lyConte = estaVista.findViewById(R.id.lyListaProdsAvender);
		recv = estaVista.findViewById(R.id.listaProds);

		// The context comes from the parent fragment, so this fragment must be nested inside
		// another fragment or this line throws.
		LinearLayoutManager llm = new LinearLayoutManager(getParentFragment().getContext());
		llm.generateDefaultLayoutParams().width = RecyclerView.LayoutParams.MATCH_PARENT;
		recv.setLayoutManager(llm);
		este = this;
		return estaVista;
	}

	public void setActividad(CompDMeediador pmi)
	{
		actividad = pmi;
	}

	private void informarAServicio(Object objeto)
	{
		actividad.eventoEnFragmento(this, objeto);
	}



	/**
	 * Every exception, including a failed cast of the event or of its data, ends in the catch
	 * below instead of escaping to the caller.
	 */
	@Override
	public void procesarEvento(Object o)
	{
		try
		{
			OperacionesPedidosWHAP whap = (OperacionesPedidosWHAP) o;
			switch (whap.getOperacionP())
			{
				case CARGAR_PRODUCTOS:
					// The list is read under the DATO_BASE key; a null list fails at size() and is
					// reported through the catch.
					List<DatosProductoVista> lproductos = (List<DatosProductoVista>) whap
							.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_BASE);
					Log.d(TAG, "update: tama lproductos : " + lproductos.size());
					cargarCabeceraPromocion(lproductos);
					padapter = new ProductoAdapter(
							getParentFragment().getContext(), lproductos, this);
					recv.setAdapter(padapter);
					break;
				case PRODUCTO_SELECCIONADO:
					informarAServicio(o);
					break;
				default:
					break;
			}
		}
		catch (Exception e)
		{
			// The failing event is logged, and the mediator receives ERROR_EN_OPERACION_A both as
			// the operation and as its DATO_BASE value.
			Log.e(TAG, "update: CARGANDO PRODS:: " + (o), e);
			informarAServicio(OperacionesPedidosWHAP
					.getOperacionPedidos(OperacionesParaPedidos.ERROR_EN_OPERACION_A,
							DatosOperacionesPedidos.DATO_BASE, OperacionesParaPedidos.ERROR_EN_OPERACION_A));
		}
	}

	private void cargarCabeceraPromocion(List<DatosProductoVista> lproductos)
	{
		// The banner of an earlier load is taken out first, so a new load shows one banner.
		lyConte.removeView(lyConte.findViewWithTag(ParametrosExtraEnum.ES_PRODUCTO_PROMOCION));
		// Products without extra parameters are skipped, and the break stops at the first
		// promotional one, so a load adds one banner at most even when several products qualify.
		for (DatosProductoVista dpv : lproductos)
		{
			Producto pro = (Producto) dpv.getProducto();
			if (pro.getParametrosExtra() == null)
				continue;
			if (pro.getParametrosExtra().containsKey(ParametrosExtraEnum.ES_PRODUCTO_PROMOCION))
			{
				ImageView iv = new ImageView(getParentFragment().getContext());
				iv.setTag(ParametrosExtraEnum.ES_PRODUCTO_PROMOCION);
				iv.setImageResource(R.drawable.promo_boton);
				iv.setClickable(true);
				iv.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// A tap sends MENSAJE_DE_NEGOCIO marked EVENTO_POR_USUARIO, while adding
						// the banner sends the same message marked EVENTO_AUTOMATICO.
						v.startAnimation(SiasrmServicio.EFECTO_CLICK);
						informarAServicio(OperacionesPedidosWHAP
								.getOperacionPedidos(OperacionesParaPedidos.MENSAJE_DE_NEGOCIO,
										DatosOperacionesPedidos.EVENTO_POR_USUARIO,
										"DATO_UNICO"));
					}
				});
				LinearLayout.LayoutParams lpar = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				// The height from the dimension resource replaces the MATCH_PARENT height given
				// above, and index 0 places the banner before the list in the container.
				lpar.height = getParentFragment().getResources()
						.getDimensionPixelSize(R.dimen.dimen_alto_bt_promo);
				lyConte.addView(iv, 0, lpar);
				informarAServicio(OperacionesPedidosWHAP
						.getOperacionPedidos(OperacionesParaPedidos.MENSAJE_DE_NEGOCIO,
								DatosOperacionesPedidos.EVENTO_AUTOMATICO,
								"DATO_UNICO"));
				break;
			}

		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.d(TAG, "onResume: ");
	}

}
