/*
 * Six states; serialization stores constant names, so renaming breaks stored values.
 */
package com.org.inca.carrerawhap.vo;

import java.io.Serializable;

public enum EstadoCarrera implements Serializable {
    NUEVA,
    ASIGNADA,
    CULMINADA,
    CANCELADA,
    NEGATIVA,
    EN_CURSO
}
