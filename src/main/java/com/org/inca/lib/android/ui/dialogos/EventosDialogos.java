package com.org.inca.lib.android.ui.dialogos;

/**
 * Enum con el tipo de evento para los dialogo de la app
 */
public enum EventosDialogos {
    OPCION_OK_PRESIONADO, OPCION_NOK_PRESIONADO
}
