package com.org.inca.carrerawhap.vo;

import java.util.Map;

/**
 * A chat message with extra data, such as the bytes of a voice message under "AUDIO".
 */
public class ChatCarreraExt extends ChatCarrera {
    /**
     * Null until set. A voice message keeps its raw bytes under "AUDIO", so readers cast that
     * entry to byte[].
     */
    private Map<String, Object> datosAdicionales;

    public Map<String, Object> getDatosAdicionales() {
        return this.datosAdicionales;
    }

    public void setDatosAdicionales(Map<String, Object> datosAdicionales) {
        this.datosAdicionales = datosAdicionales;
    }
}
