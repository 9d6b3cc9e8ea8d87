package com.org.inca.siasrm.ui.pedidos.fragmentos.componentes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * RadioButton that carries an arbitrary object, fixed at construction, so the selected option can
 * be identified.
 */
public class ComponenteRadioButton extends RadioButton {

    private final Object objetoAsociado;

    public ComponenteRadioButton(Context c, Object objectoAsociado) {
        super(c);
        this.objetoAsociado=objectoAsociado;
    }

    public ComponenteRadioButton(Context c, AttributeSet att, int idStilo, Object objectoAsociado) {
        // Passes -1 as the style attribute and idStilo as the style resource, so the layout style
        // comes only from idStilo.
        super(c, att, -1,idStilo);
        this.objetoAsociado=objectoAsociado;
    }

    /*
     * Objeto que puede ser el ID de acaso puede ser mas sofisticado como un objeto de tipo PlatoPromocion
     */
    public Object getObjetoAsociado() {
        return objetoAsociado;
    }
}
