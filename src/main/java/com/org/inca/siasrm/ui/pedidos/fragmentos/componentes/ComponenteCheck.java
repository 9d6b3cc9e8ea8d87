package com.org.inca.siasrm.ui.pedidos.fragmentos.componentes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * CheckBox that carries an arbitrary object, fixed at construction, so a listener can tell which
 * item was checked.
 */
public class ComponenteCheck extends CheckBox {

    private final Object objetoAsociado;

    public ComponenteCheck(Context c , Object objectoAsociado) {
        super(c);
        this.objetoAsociado=objectoAsociado;
    }

    public ComponenteCheck(Context c, AttributeSet att, int idStilo, Object objectoAsociado) {
        // Passes -1 as the style attribute and idStilo as the style resource, so the layout style
        // comes only from idStilo.
        super(c, att, -1,idStilo);
        this.objetoAsociado=objectoAsociado;
    }

    /**
     * Objeto que puede ser el ID de acaso puede ser mas sofisticado como un objeto de tipo PlatoPromocion
     * @return objeto asociado
     */
    public Object getObjetoAsociado() {
        return objetoAsociado;
    }
}
