/*
 * Registers an unknown device. The phone is validated, the code sent back is read from the dialog
 * and typed in, and the profile form is filled. Each step first tries empty or wrong input and
 * checks its warning. At the end the server's stored user and SiasrmServicio.ID_CLIENTE are
 * checked.
 */
package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.org.inca.carrerawhap.vo.DatosUsuariosExt;

import org.junit.Test;

import stubs.ConServidores;

/** J1 register with phone and code, J3 complete the profile, and their checks. */
public class RegistroTest extends ConServidores {

    @Test
    public void registrarTelefonoCodigoYPerfil() {
        a.arrancar(true);
        assertTrue(aviso("Ingrese su numero de telefono y presione sobre la imagen para validar su regristro"));
        a.tocar("btValida");
        assertTrue(aviso("Debe ingresar su numero de telefono"));

        a.escribir("etTelef", "71234567").tocar("btValida");
        assertTrue(a.esperarTexto("Se envio el codigo", 10000));
        String mensaje = a.texto("tvMensajeDialogoNice");
        // The code is taken as the fifth space-separated word of the message, so any change in
        // that text's wording breaks this step.
        String codigo = mensaje.split(" ")[4];
        a.tocar("btDialogoNice");
        a.tocar("btValidaC");
        assertTrue(aviso("Debe ingresar el numero de codigo que ha recibido"));
        a.escribir("etCodigo", "0000").tocar("btValidaC");
        assertTrue(aviso("Codigo incorrecto"));

        a.escribir("etCodigo", codigo).tocar("btValidaC");
        assertTrue(aviso("Ingrese todos los campos solicitados"));
        // The profile form arrives with the validated phone already filled in.
        assertEquals("71234567", a.texto("etTelef"));
        a.tocar("btGuardar");
        assertTrue(aviso("Debe ingresar su nombre completo"));
        a.escribir("etNombre", "Maria Perez").escribir("etIdenti", "maria@correo.bo").tocar("btGuardar");
        assertTrue(aviso("Debe ingresar su direccion de domicilio"));
        // rbMuj is the gender chosen, so the stored user's isHombre must be false.
        a.escribir("editText3", "Calle Sucre 123").tocar("rbMuj").tocar("btGuardar");

        assertTrue(a.pantalla(), a.esperarTexto("DESLICE PARA PEDIR MOVIL", 15000));
        // The first stored user is taken as the one just registered.
        DatosUsuariosExt guardado = servidor.usuarios.values().iterator().next();
        assertEquals("Maria Perez", guardado.getNombre());
        assertEquals("Calle Sucre 123", guardado.getDatosAdicionales().get("DIRECCION_CLI"));
        assertEquals(false, guardado.isHombre());
        assertEquals(guardado.getIdCliente(), SiasrmServicio.ID_CLIENTE);
    }
}
