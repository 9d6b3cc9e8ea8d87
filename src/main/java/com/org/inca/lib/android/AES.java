package com.org.inca.lib.android;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Permite encriptar/desencriptar tanto datos como cadenas de caracteres
 * 
 * 
 */
public class AES {
	/**
	 * 
	 * Permite encriptar una cadena de caracteres
	 * 
	 * 
	 * @param mensaje
	 * @param llave
	 * @param IV
	 * @return mensaje encriptado Base64
	 * @throws Exception
	 */
	public static String encriptar(String mensaje, SecretKey llave, byte[] IV) throws Exception {
		// Ciphertext is PKCS5-padded to a multiple of 16 bytes; the result is Base64 text of those
		// bytes.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, llave, new IvParameterSpec(IV));
		// The text is encrypted as UTF-8, so accented characters round-trip unchanged.
		return Base64.encodeToString(cipher.doFinal(mensaje.getBytes("UTF-8")), 0);
	}

	/**
	 * Encripta array de bytes
	 * 
	 * 
	 * @param dato
	 * @param llave
	 * @param IV
	 * @return
	 * @throws Exception
	 */
	public static byte[] encriptarBytes(byte[] dato, SecretKey llave, byte[] IV) throws Exception {
		// Same transformation as encriptar, so the IV passed here must be reused to decrypt.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, llave, new IvParameterSpec(IV));
		return cipher.doFinal(dato);
	}
	
	/**
	 * Devuelve el mensaje desencriptado
	 * 
	 * @param mensajeEnc - mensaje encriptado con la llave proporcionada en formato BASE 64
	 * @param llave - llave con la que se encripto el mensajeEnc
	 * @param IV
	 * @return
	 * @throws java.security.NoSuchAlgorithmException
	 * @throws javax.crypto.NoSuchPaddingException
	 * @throws java.security.InvalidKeyException
	 * @throws javax.crypto.IllegalBlockSizeException
	 * @throws javax.crypto.BadPaddingException
	 * @throws java.security.InvalidAlgorithmParameterException
	 */
	public static byte[] desencriptar(String mensajeEnc, SecretKey llave, byte[] IV) throws Exception {
		byte[] datos = Base64.decode(mensajeEnc, 0);
		IvParameterSpec spec = new IvParameterSpec(IV);
		// The PKCS5 padding added by encriptar is removed, so the original bytes come back.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, llave, spec);
		// The decoded input length must be a multiple of 16 or doFinal throws
		// IllegalBlockSizeException.
		return cipher.doFinal(datos);
	}

}
