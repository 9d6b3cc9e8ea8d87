/*
 * Shows the final order: its products in a RecyclerView, the product subtotal, the delivery fee,
 * the total to pay, and a button whose action depends on the order state. A CARGAR_PRODUCTOS event
 * stores the product list and fills the screen through cargarProductos. A CANCELAR_PEDIDO event
 * asks for confirmation and then forwards the same event. New orders can be placed, manually
 * dispatched ones confirmed as received, and pending ones polled every 30 seconds until onStop
 * cancels the poll. All results go to the mediator that setActividad stores statically.
 */
package com.org.inca.siasrm.ui.pedidos.fragmentos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.org.inca.carrerawhap.vo.DatosOperacionesPedidos;
import com.org.inca.carrerawhap.vo.OperacionesParaPedidos;
import com.org.inca.carrerawhap.vo.OperacionesPedidosWHAP;
import com.org.inca.carrerawhap.vo.pedidos.EstadosPedido;
import com.org.inca.carrerawhap.vo.pedidos.Negocios;
import com.org.inca.carrerawhap.vo.pedidos.ParametrosExtraEnum;
import com.org.inca.carrerawhap.vo.pedidos.Producto;
import com.org.inca.lib.android.Archivos;
import com.org.inca.lib.android.ComandoDialogAndroid;
import com.org.inca.lib.android.NumerosUtil;
import com.org.inca.lib.android.Operaciones;
import com.org.inca.lib.android.StringUtil;
import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.lib.android.ui.dialogos.DialogoConfirmacionNice;
import com.org.inca.lib.android.ui.fragmentos.CompDMeediador;
import com.org.inca.lib.android.ui.fragmentos.FragmentosOperaciones;
import com.org.inca.siasrm.SiasrmServicio;
import com.org.inca.siasrm.seyco.R;
import com.org.inca.siasrm.ui.pedidos.fragmentos.componentes.ProductoPedidoFAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListadoPedidoFinalFragmento extends Fragment
		implements ProcesadorEventos, FragmentosOperaciones
{

	private static final String TAG = "SIASRM-FRAG-LISTPEF";

	private static CompDMeediador actividad;

	private LayoutInflater esteInflater;

	private View estaVista;

	private static ListadoPedidoFinalFragmento este;

	private TextView totalAPagar, totalProdPedSoloPAP, ttarifa;

	private Double tarifa;

	private Negocios negocio;

	private Context context;

	private RecyclerView recv;

	private Producto producto;

	private List<Producto> lpedido;

	private ProductoPedidoFAdapter padapter;

	private Button btEditarProd, btEliminarProd;

	/**
	 * Running total to pay: the product subtotal plus the fee, with the fee taken off while the
	 * customer-pickup box is checked.
	 */
	private Double suma;

	private CheckBox chkElCliReco;

	/**
	 * Pending poll task; while it is non-null a new load does not start a second polling chain.
	 */
	private Runnable timer;

	public ListadoPedidoFinalFragmento()
	{
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		estaVista = inflater.inflate(R.layout.fragment_lista_pedido_f, null);
		esteInflater = inflater;
		este = this;
		context = inflater.getContext();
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

	public static ListadoPedidoFinalFragmento getEste()
	{
		return este;
	}

	@Override
	public void procesarEvento(Object o)
	{
		OperacionesPedidosWHAP whap = (OperacionesPedidosWHAP) o;
		switch (whap.getOperacionP())
		{
			case CARGAR_PRODUCTOS:

				// The product list must be stored before cargarProductos runs, because that method
				// reads lpedido for the adapter, the state, the currency and the subtotal.
				lpedido = (List<Producto>) whap.getDatosOperacionP()
						.get(DatosOperacionesPedidos.DATO_PRODUCTO);
				cargarProductos((Negocios) whap.getDatosOperacionP().get(DatosOperacionesPedidos.DATO_BASE));
				break;
			case CANCELAR_PEDIDO:
				retirarProducto(whap);

				break;
			default:
				break;
		}

	}

	private void retirarProducto(OperacionesPedidosWHAP op)
	{
		// Only the positive button forwards the original CANCELAR_PEDIDO operation; any other
		// answer drops it.
		ComandoDialogAndroid cd = new ComandoDialogAndroid()
		{
			@Override
			public void ejecutar(DialogInterface dialog, int which)
			{
				if (which == DialogInterface.BUTTON_POSITIVE)
					informarAServicio(op);
			}
		};
		DialogoConfirmacionNice dcn = new DialogoConfirmacionNice(
				"Confirmacion", "Realmente desea Retirar el producto del carrito?",
				getResources().getDrawable(R.drawable.ic_icono_pregunta),
				"Si", "No",
				context, cd);

	}

	/**
	 * Expects a non-empty lpedido: the first product supplies the order state and the currency for
	 * the whole order.
	 */
	private void cargarProductos(Negocios nd)
	{
		recv = (RecyclerView) estaVista.findViewById(R.id.listaPedidoProdsFinal);

		LinearLayoutManager llm = new LinearLayoutManager(getParentFragment().getContext());
		llm.generateDefaultLayoutParams().width = RecyclerView.LayoutParams.MATCH_PARENT;
		recv.setLayoutManager(llm);
		padapter = new ProductoPedidoFAdapter(getParentFragment().getContext(), lpedido, this);
		recv.setAdapter(padapter);

		negocio = nd;
		chkElCliReco = estaVista.findViewById(R.id.chkElCliReco);
		ImageView btPedidoFinal = (ImageView) estaVista.findViewById(R.id.btPedidoFinal);
		EstadosPedido ep = lpedido.get(0).getEstadosPedido();
		Log.d(TAG, "cargarProductos: ESTADO DEL PEDIDO::: " + ep);
		// A missing value counts as "N", and only an exact "S" shows the pickup checkbox;
		// otherwise it keeps its layout visibility.
		String elClienteRecogePedido = Operaciones
				.iNull((String) negocio.getValorParametroExtra(ParametrosExtraEnum.EL_CLIENTE_RECOGE_PEDIDO), "N");
		if (elClienteRecogePedido.equals("S"))
			chkElCliReco.setVisibility(View.VISIBLE);

		// Orders that are not new can no longer change pickup. A manually dispatched order gets a
		// "received" button, and any other state hides the button.
		if (ep != EstadosPedido.NUEVO)
		{
			chkElCliReco.setEnabled(false);
			if (ep == EstadosPedido.DESPACHADO_MANUAL)
			{

				btPedidoFinal.setImageDrawable(getResources().getDrawable(R.drawable.recibido));
				btPedidoFinal.setVisibility(View.VISIBLE);
				btPedidoFinal.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						v.startAnimation(SiasrmServicio.EFECTO_CLICK);
						confirmarRecepcionPedido();
					}
				});
			}
			else
			{

				btPedidoFinal.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			btPedidoFinal.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					v.startAnimation(SiasrmServicio.EFECTO_CLICK);
					relizarPedido();
				}
			});
			// The listener reads suma, tarifa, ttarifa and totalAPagar, which are set further down
			// this method, before any click can happen. Example: subtotal 50.0 and fee 5.0 give
			// 55.0; checking shows 50.0 and fee 0.0, and unchecking restores 55.0.
			chkElCliReco.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (chkElCliReco.isChecked())
					{
						suma -= (tarifa);
						ttarifa.setText("0.0");
					}
					else
					{
						suma += (tarifa);
						ttarifa.setText(String.valueOf(tarifa));
					}
					totalAPagar.setText(String.valueOf(NumerosUtil.redondear(suma, 2)));
				}
			});
		}
		TextView costoTarifa = (TextView) estaVista.findViewById(R.id.costoTarifaFinal);
		ttarifa = costoTarifa;
		Context c = getContext();
		costoTarifa.setText(String.valueOf(negocio.getTarifa()));
		// negocio was set to nd above, so the fee shown and the fee used in the totals come from
		// the same object.
		tarifa = nd.getTarifa();
		String moneda = lpedido.get(0).getMoneda();
		((TextView) estaVista.findViewById(R.id.monedaFinal1)).setText(moneda);
		((TextView) estaVista.findViewById(R.id.monedaFinal2)).setText(moneda);
		((TextView) estaVista.findViewById(R.id.monedaFinal3)).setText(moneda);
		totalProdPedSoloPAP = (TextView) estaVista.findViewById(R.id.costoPrecioTotalFinal);
		// Reset on every load so that a repeated CARGAR_PRODUCTOS does not add to an older total.
		suma = 0d;
		for (Producto p : lpedido)
		{
			suma += p.getPrecioTotalPedido();
		}
		totalProdPedSoloPAP.setText(String.valueOf(NumerosUtil.redondear(suma, 2)));

		totalAPagar = (TextView) estaVista.findViewById(R.id.totalCostoPedidoFinal);
		// The total starts with the fee included, which matches the unchecked pickup box that the
		// listener above expects.
		suma += (tarifa);
		totalAPagar.setText(String.valueOf(NumerosUtil.redondear(suma, 2)));

		// Pending orders: ask the service for the order state every 30 seconds
		if (timer == null &&
				(ep == EstadosPedido.EN_REVISION || ep == EstadosPedido.APROBADO || ep == EstadosPedido.ESPERA_MOVIL))
		{
			// The runnable reposts itself after each query, so it repeats until onStop removes it.
			SiasrmServicio.HANDLER.postDelayed(timer = new Runnable()
			{
				@Override
				public void run()
				{
					informarAServicio(OperacionesPedidosWHAP
							.getOperacionPedidos(OperacionesParaPedidos.CONSULTAR_ESTADO_PEDIDO,
									DatosOperacionesPedidos.DATO_BASE,
									"DATO_UNICO"));
					SiasrmServicio.HANDLER.postDelayed(timer, 30 * 1000);
				}
			}, 30 * 1000);
		}
	}

	private void confirmarRecepcionPedido()
	{
		// On confirmation the service gets CONFIRMA_PEDIDO_RECIBIDO_MANUAL; this fragment sends no
		// product data with it.
		ComandoDialogAndroid cd = new ComandoDialogAndroid()
		{
			@Override
			public void ejecutar(DialogInterface dialog, int which)
			{
				if (which == DialogInterface.BUTTON_POSITIVE)
					informarAServicio(OperacionesPedidosWHAP
							.getOperacionPedidos(OperacionesParaPedidos.CONFIRMA_PEDIDO_RECIBIDO_MANUAL,
									DatosOperacionesPedidos.DATO_BASE, "DATO_UNICO"));
			}
		};
		DialogoConfirmacionNice dcn = new DialogoConfirmacionNice(
				"Confirmacion", "Confirma la recepcion de su Pedido?",
				getResources().getDrawable(R.drawable.ic_icono_pregunta),
				"Si", "No",
				context, cd);
	}

	/**
	 * Orders that need a NIT collect billing data in a custom dialog before GUARDAR_PEDIDO is
	 * sent. Other orders only need a yes/no confirmation.
	 */
	private void relizarPedido()
	{
		if (negocio.isPedirNIT())
		{
			// Billing data from an earlier order is read from nit.dat in app storage and used to
			// prefill the fields.
			Map mdf = (Map) Archivos
					.getObjetoAlmacenado(new File(getContext().getFilesDir(), "nit.dat"));
			View vDialogo = LayoutInflater.from(context)
					.inflate(R.layout.dialogo_cofirma_pedido, null);

			EditText txNIT = vDialogo.findViewById(R.id.txNIT);
			EditText txNomFac = vDialogo.findViewById(R.id.txNombreFac);
			if (mdf != null)
			{
				Log.d(TAG, "VALORES FACTURA DE ARCHIVO:: " + mdf);

				txNomFac.setText((CharSequence) mdf.get("nombreNIT"));
				txNIT.setText((CharSequence) mdf.get("NIT"));
			}
			else
			{
				// With no stored data, a new map starts empty and the fields show the defaults "0"
				// and "S/N".
				mdf=new HashMap();
				txNIT.setText("0");
				txNomFac.setText("S/N");
			}
			final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setView(vDialogo);

			vDialogo.findViewById(R.id.btNoNit).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					alertDialog.dismiss();
				}
			});

			// mdf is reassigned above, so the listener below needs this single-assignment copy to
			// capture it.
			Map mdf1 = mdf;
			vDialogo.findViewById(R.id.btSiNit).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					v.startAnimation(SiasrmServicio.EFECTO_CLICK);
					// Without a connection the dialog stays open and nothing is saved or sent.
					if (!SiasrmServicio.CONECTADO)
					{
						Toast.makeText(context, "No existe una conexion a internet activa. Por favor verifique el estado de la conexion", Toast.LENGTH_SHORT).show();
						return;
					}
					alertDialog.dismiss();
					String nit = txNIT.getText().toString();
					String nom = txNomFac.getText().toString();
					Log.d(TAG, "onClick: VALORES FACTURA A ENVIAR NIT:: " + nit + " nombre: " + nom);
					// Blank input is replaced by the same defaults as the prefill, and the map is
					// saved back to nit.dat before the order is sent.
					mdf1.put("NIT", !StringUtil.tieneContenido(nit) ? "0" : nit);
					mdf1.put("nombreNIT", !StringUtil.tieneContenido(nom) ? "S/N" : nom);
					Archivos.almacenarObjeto(new File(context.getFilesDir(), "nit.dat"),
							mdf1);
					OperacionesPedidosWHAP op = OperacionesPedidosWHAP
							.getOperacionPedidos(OperacionesParaPedidos.GUARDAR_PEDIDO,
									DatosOperacionesPedidos.DATO_BASE, lpedido);
					op.getDatosOperacionP().put(DatosOperacionesPedidos.DATOS_FACTURACION, mdf1);
					Log.d(TAG, "onClick: elcliente recoge checked??: " + chkElCliReco.isChecked());
					// The pickup flag is sent only when the checkbox is visible, that is, when the
					// business allows customer pickup.
					if (chkElCliReco.getVisibility() == View.VISIBLE)
						op.getDatosOperacionP().put(DatosOperacionesPedidos.EL_CLIENTE_SE_RECOGE, chkElCliReco.isChecked());
					informarAServicio(op);

				}
			});
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int ancho = dm.widthPixels;
			int alto = dm.heightPixels;

			// Integer arithmetic sizes the dialog relative to the screen: 1080x1920 pixels gives
			// 925x1536.
			alertDialog.getWindow().setLayout(ancho * 6 / 7, alto * 4 / 5);
			alertDialog.show();
		}
		else
		{
			ComandoDialogAndroid cd = new ComandoDialogAndroid()
			{
				public void ejecutar(DialogInterface dialog, int which)
				{
					if (which == DialogInterface.BUTTON_POSITIVE)
					{
						OperacionesPedidosWHAP op = OperacionesPedidosWHAP
								.getOperacionPedidos(OperacionesParaPedidos.GUARDAR_PEDIDO,
										DatosOperacionesPedidos.DATO_BASE, lpedido);
						Log.d(TAG, "onClick: elcliente recoge checked??: " + chkElCliReco.isChecked());
						if (chkElCliReco.getVisibility() == View.VISIBLE)
							op.getDatosOperacionP().put(DatosOperacionesPedidos.EL_CLIENTE_SE_RECOGE, chkElCliReco.isChecked());
						informarAServicio(op);
					}
				}
			};
			DialogoConfirmacionNice dc = new DialogoConfirmacionNice(
					"Confirmacion",
					getResources().getString(R.string.mensaConfiPedido),
					getResources().getDrawable(R.drawable.ic_icono_pregunta),
					"Si", "No",
					context, cd);
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Log.d(TAG, "onStop: ");
		// Stops the polling chain. Clearing the field lets the next cargarProductos for a pending
		// order start a new one.
		SiasrmServicio.HANDLER.removeCallbacks(timer);
		timer = null;
	}
}
