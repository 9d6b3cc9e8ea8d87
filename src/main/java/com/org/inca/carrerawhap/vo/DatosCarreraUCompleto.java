/*
 * Extends CarreraUsuarioExt with a map of extra values keyed by ParametrosExtraEnum, created
 * lazily on the first add.
 */
package com.org.inca.carrerawhap.vo;

import com.org.inca.carrerawhap.vo.pedidos.ParametrosExtraEnum;

import java.util.HashMap;
import java.util.Map;

public class DatosCarreraUCompleto extends CarreraUsuarioExt {
    private Map<ParametrosExtraEnum, Object> parametrosExtra;

    public Map<ParametrosExtraEnum, Object> getParametrosExtra() {
        return this.parametrosExtra;
    }

    public void setParametrosExtra(Map<ParametrosExtraEnum, Object> parametrosExtra) {
        this.parametrosExtra = parametrosExtra;
    }

    /**
     * Returns null both when no map exists and when the key is missing or mapped to null.
     */
    public Object getValorParametroExtra(ParametrosExtraEnum clavePE) {
        if (this.parametrosExtra != null) {
            return this.parametrosExtra.get(clavePE);
        }
        return null;
    }

    /**
     * A put replaces any earlier value for the key; after setParametrosExtra, puts write into the
     * caller's own map.
     */
    public void adiconarParametrosExtra(ParametrosExtraEnum clavePE, Object dato) {
        if (this.parametrosExtra == null) {
            this.parametrosExtra = new HashMap();
        }
        this.parametrosExtra.put(clavePE, dato);
    }
}
