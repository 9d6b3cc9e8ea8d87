/*
 * Models one message as an int operation code, a map of String keys to payload objects and an imei
 * string, and declares the codes and key names as constants. Instances are built either by a
 * getOperacionTickeador factory, which wraps a single key and value in a new map, or by the public
 * no-arg constructor followed by setters. Getters hand out the stored map itself, so the sender,
 * this object and any reader share one map.
 */
package com.org.inca.carrerawhap.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OperacionesCarreWHAP implements Serializable {
    /**
     * The String constants match the String key type of datosOperacion; apart from the two noted
     * below, each value equals its own name.
     */
    public static final String A_SOLO_UN_CHAT = "A_SOLO_UN_CHAT";
    /**
     * The int constants all differ: the A_ ones run from 7 to 24 and the rest start at 110, and
     * none is 0.
     */
    public static final int ADMIN_VER_INFO_MOVIL = 163;
    public static final int APAGAR_MOVIL = 138;
    public static final int A_CONECTADO = 10;
    public static final int A_CONFIGURA_OK = 15;
    public static final int A_CONF_EQUIPO = 16;
    public static final int A_CRONOMETROS = 13;
    public static final int A_DESCONECTADO = 7;
    public static final int A_DIALOGO_INTERFAZ_NOK = 21;
    public static final int A_DIALOGO_INTERFAZ_OK = 20;
    public static final int A_ESTABLECER_2_DIRECCIONES = 11;
    public static final int A_INICIAR_BUSQUEDA_MOVIL = 19;
    public static final int A_INTERFAZ_ACTIVO = 18;
    public static final int A_INTERFAZ_DESACTIVO = 9;
    public static final int A_IR_A_CALCULAR_TARIFA = 22;
    public static final int A_IR_A_OFERTAR_TARIFA = 23;
    public static final int A_IR_A_PAQUETERIA = 24;
    public static final int A_PEDIR_SERVICIO = 12;
    public static final int A_SELECCIONAR_TIPO_VEHICULO = 17;
    public static final int CALCULAR_TARIFA = 171;
    public static final int CALIFICACION_CONDUCTOR = 158;
    public static final int CAMBIO_DE_NUMERO = 157;
    public static final String CANTIDAD_MENSAJES = "CANTIDAD_MENSAJES";
    public static final int CARRERA_CANCELADA = 142;
    /**
     * Its value is the name of the int constant CARRERA_CON_PROMOCION, not its own name; the two
     * have different types and must not be mixed up.
     */
    public static final String CARRERA_CON_PROMO = "CARRERA_CON_PROMOCION";
    public static final int CARRERA_CON_PROMOCION = 155;
    public static final int CARRERA_CULMINADA = 150;
    public static final int CARRERA_DISPONIBLE = 152;
    public static final int CARRERA_ELEGIDA = 190;
    public static final String CARRERA_EN_VIGILANCIA = "CARRERA_EN_VIGILANCIA";
    public static final int CARRERA_NEGATIVA = 160;
    public static final int CARRERA_NO_ATENDIDA = 192;
    public static final int CARRERA_TIMEOUT = 193;
    public static final int CARRERA_YA_ASIGNADA = 191;
    public static final String CONF_RUTAS_REDUCIDAS = "CONF_RUTAS_REDUCIDAS";
    public static final String CRONO_REC_PP = "CRONO_REC_PP";
    public static final String DATOS_ADICIONALES_INFO_CARRERA = "DATOS_ADICIONALES_INFO_CARRERA";
    public static final String DATOS_EMPRESA = "DATOS_EMPRESA";
    public static final String DATOS_EXTRA_CARRERA = "DATOS_EXTRA_CARRERA";
    public static final int DATOS_RASTREO = 170;
    public static final int DATOS_TARIFA_A_CALCULAR = 162;
    public static final String DATO_UNICO = "DATO_UNICO";
    public static final String DIRECCION_CLI = "DIRECCION_CLI";
    public static final String DIRECCION_INFO_CARRERA = "DIRECCION_INFO_CARRERA";
    public static final String EMPRESA_BLOQUEADA_BAJA = "EMPRESA_BLOQUEADA_BAJA";
    public static final int ENVIAR_MOVIL_EN_PUERTA = 140;
    public static final int ESTADO_MOVIL = 151;
    public static final int GENERAR_CODIGO_VIGILANCIA = 117;
    public static final int HISTORIAL_CARRERAS = 146;
    public static final int HORARIO_RESTRINGIDO = 161;
    public static final int IDENTIFICACION = 180;
    public static final int IDENTIFICACION_LIBRE = 114;
    public static final int IDENTIFICACION_NOK = 111;
    public static final int IDENTIFICACION_OK = 110;
    public static final int INICIAR_TARIFACION = 141;
    public static final String LIBRE = "LIBRE";
    public static final int MENSAJE_CHAT = 144;
    public static final int MENSAJE_D_ESPERA = 136;
    public static final int MENSAJE_PROMO = 135;
    public static final int MOVIL_BLOQUEADO = 112;
    public static final String NOMBRE_CLI = "NOMBRE_CLI";
    public static final String NO_DISPONIBLE = "NO_DISPONIBLE";
    public static final int NUEVAS_OPERACIONES = 145;
    public static final int OFERTAR_TARIFA = 172;
    public static final String OPERACION_CARRERA_CON_2_DIRECCIONES = "OPERACION_CARRERA_CON_2_DIRECCIONES";
    public static final int PAQUETERIA = 173;
    public static final int PERSECUCION_MOVIL = 139;
    public static final int RECONECTAR_A_OTRO_SERVIDOR = 115;
    public static final String RECORRIDO_MARCADA = "RECORRIDO_MARCADA";
    public static final String REENVIO_CARRERA_A_MOVIL = "REENVIO_CARRERA_A_MOVIL";
    public static final int REFERENCIA_UBI = 137;
    public static final int REGISTRAR_RECLAMO = 147;
    public static final int REGISTRO = 113;
    public static final String SALDO_CREDITO = "SALDO_CREDITO";
    public static final int SOLICITUD_FUERA_DE_COBERTURA = 159;
    public static final int TARIFA_CALCULADA = 156;
    public static final String TELEFONO_CLI = "TELEFONO_CLI";
    /**
     * Its value is "REGISTRO", the same text as the name of the int code REGISTRO, rather than its
     * own name.
     */
    public static final String TELEFONO_REGISTRO = "REGISTRO";
    public static final int UBICACION_MOVILES = 143;
    public static final int USUARIO_AUSENTE = 148;
    public static final int USUARIO_A_BORDO = 153;
    public static final int USUARIO_PRESENTE = 149;
    public static final String VALIDACION_EQUIPO = "VALIDACION_EQUIPO";
    public static final int VALIDAR_CODIGO_VIGILANCIA = 116;
    public static final int VERSION_APP = 133;
    public static final int VERSION_APP_PASADA = 134;
    /**
     * Fixed explicitly, so compatible field changes keep older serialized copies readable;
     * changing the number makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1000001;
    /**
     * Map values go through serialization with the message, so each must be Serializable or
     * writing throws NotSerializableException.
     */
    private Map<String, Object> datosOperacion;
    private String imei;
    private int operacion;

    /**
     * Stores the arguments as given, with no copy of the map; only the two factories below call
     * it.
     */
    private OperacionesCarreWHAP(int operacion, Map<String, Object> datosOperacion, String imei) {
        this.operacion = operacion;
        this.datosOperacion = datosOperacion;
        this.imei = imei;
    }

    /**
     * Leaves operacion 0, which matches no declared code, and the map and imei null until their
     * setters run.
     */
    public OperacionesCarreWHAP() {
    }

    public int getOperacion() {
        return this.operacion;
    }

    /**
     * Returns the live map, or null on a no-arg instance whose map was never set.
     */
    public Map<String, Object> getDatosOperacion() {
        return this.datosOperacion;
    }

    /**
     * Builds a one-entry HashMap; for example getOperacionTickeador(MENSAJE_CHAT, DATO_UNICO,
     * "hola", imei) yields operacion 144 with map {DATO_UNICO=hola}. HashMap accepts a null key or
     * value, so neither is rejected here.
     */
    public static OperacionesCarreWHAP getOperacionTickeador(int operacion, String claveMapeo, Object dato, String imei) {
        HashMap mapa = new HashMap(1);
        mapa.put(claveMapeo, dato);
        return new OperacionesCarreWHAP(operacion, mapa, imei);
    }

    /**
     * Same as the four-argument form but leaves imei null.
     */
    public static OperacionesCarreWHAP getOperacionTickeador(int operacion, String claveMapeo, Object dato) {
        HashMap mapa = new HashMap(1);
        mapa.put(claveMapeo, dato);
        return new OperacionesCarreWHAP(operacion, mapa, null);
    }

    public void setOperacion(int operacion) {
        this.operacion = operacion;
    }

    public void setDatosOperacion(Map<String, Object> datosOperacion) {
        this.datosOperacion = datosOperacion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return this.imei;
    }
}
