/*
 * A compound quantity picker that inflates its own layout into itself, with both image buttons
 * sharing one click listener. Each click moves the value one step inside minimo..maximo, updates
 * which buttons are enabled, shows the number and reports it to the mediador as a quantity-change
 * event. setMediador must be called before the first click, since every click reports to it.
 * setValor, setMaximo and setMinimo only store the number, and setValor also displays it; none of
 * them clamps it or changes button states.
 */
package com.org.inca.siasrm.ui.pedidos.fragmentos.componentes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.inca.carrerawhap.vo.DatosOperacionesPedidos;
import com.org.inca.carrerawhap.vo.OperacionesParaPedidos;
import com.org.inca.carrerawhap.vo.OperacionesPedidosWHAP;
import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.siasrm.seyco.R;

public class CantidadMasMenos extends LinearLayout {


    private int maximo=5;
    private int minimo=1;
    private int valor=1;

    private TextView tvNumero;
    private ImageButton btMas;
    private ImageButton btMenos;

    private ProcesadorEventos mediador;

    public void setMediador(ProcesadorEventos mediador) {
        this.mediador = mediador;
    }

    public CantidadMasMenos(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cantidad_mas_menos,this);

        tvNumero=((TextView)findViewById(R.id.cantidadID));

        btMas =((ImageButton)findViewById(R.id.btMas));
        btMenos =((ImageButton)findViewById(R.id.btMenos));

        // One listener serves both buttons; masMenos tells them apart by view id.
        View.OnClickListener onClickListener=new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                CantidadMasMenos.this.masMenos(view);
            }
        };

        btMenos.setOnClickListener(onClickListener);
        btMas.setOnClickListener(onClickListener);


    }

    /**
     * Refleja en la vista los cambios de incremento de cantidad de producto a ordenar.
     *
     * @param view boton pulsado
     */
    private void masMenos(View view){
        // At a limit the value stays put but the event is still sent. Example with maximo 5: from
        // 4, plus gives 5 and disables plus because 5 < 5 is false; minus then gives 4 and enables
        // plus again.
        if( view.getId()==R.id.btMas ){
            if(valor < maximo )
                    valor++;
            btMas.setEnabled(valor < maximo );
            btMenos.setEnabled(true);
        }
        else{
            if(valor>minimo)
                valor--;
            btMenos.setEnabled(valor>minimo);
            btMas.setEnabled(true);
        }
        setValor(valor);
        mediador.procesarEvento(OperacionesPedidosWHAP.getOperacionPedidos(OperacionesParaPedidos.CAMBIO_CANTIDAD_PED,DatosOperacionesPedidos.DATO_BASE,valor));
    }

    public void setMaximo(int maximo) {
        this.maximo = maximo;
    }

    public void setMinimo(int minimo) {
        this.minimo = minimo;
    }

    /**
     * Valor a mostrar en Vista
     *
     * @param valor cantidad a mostrar
     */
    public void setValor(int valor) {
        this.valor = valor;
        tvNumero.setText(String.valueOf(valor));
    }

    public int getValor() {
        return valor;
    }


}
