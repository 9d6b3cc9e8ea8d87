package com.org.inca.lib.android;

public class Operaciones {

	/** genera codigo simple sobre codigo dado
	 * A|RRRRRRRRR|D|SA|CCCCCC CCCCCC CCCCCCCCCC CCCCCCCCCC CC|RRRRRRRRR|
	 * A = digito que indica la cantidad de caracteres random
	 * D = nro que ocupa la cantidad de caracteres
	 * SA= digitos que expresan la cantidad de caracteres del string normal
	 * RRRR= caracteres random
	 */
	public static String generarCodigoAleatorio(String texto){

		// A is 0 to 8, and the padding characters are codes 1 to 126. D must be a single digit for
		// processBackCodigo to read it back.
		StringBuffer codigo = new StringBuffer();
		int delta =  NumerosUtil.getEnteroRandomico(0,9); // A
		codigo.append(String.valueOf(delta));
		for(int i=0 ;i<delta;i++){
			codigo.append((char)NumerosUtil.getEnteroRandomico(1, 127));
		}


		codigo.append(String.valueOf(NumerosUtil.contarDigitos(texto.length()))); //D
		codigo.append(String.valueOf(texto.length())); // dato 
		codigo.append(texto.toUpperCase()); //dato real

		delta =  NumerosUtil.getEnteroRandomico(0,9); //delata final
		codigo.append(String.valueOf(delta));
		for(int i=0;i<delta;i++){
			codigo.append((char)NumerosUtil.getEnteroRandomico(1, 127));
		}

		return codigo.toString();
	}

	/** obtiene que la parte util del generarCodigoAleatorio(String texto)
	 */
	public static String processBackCodigo(String c){
		// Returns null for any text that does not match the layout, including trailing padding
		// that does not end exactly at the last character.
		String dato="";
		int limI=-1;
		int limF =-1;


		try {
			limI= Integer.valueOf(c.substring(0,1)) +1; // salto delta incial

			limF = limI+1;

			int sc = Integer.valueOf(c.substring(limI,limF)); //por que es el digito de cuantos caracetres usa la señal de tamaño

			limI= limF;

			limF = limI+sc;

			sc = Integer.valueOf(c.substring(limI,limF)); // tamaño de la señal
			limI= limF;		

			limF = limI+sc;


			dato =c.substring(limI,limF) ;
			limI= limF;

			sc = Integer.valueOf(c.substring(limI,limI+1)); // delta final
			limI++;		

			limI = limI+sc;



			if (!(limI==c.length())) return null;

		}catch(Exception e){
			return null;
		}

		return dato;

	}

	public static boolean calcularXOR(byte[] c, int xor){

		// XOR of every byte from index 1 on, which needs at least three bytes. The bytes are
		// sign-extended, so xor must be given as a signed byte value, -128 to 127.
		int xr = c[1] ^ c[2];

		for(int i=3;i<c.length;i++){

			xr ^= c[i];
		}
		if (xr!=xor){
			return false;
		}
		return true;
	}

	public static int getIntSimpleDeByte(byte b){

		int i=b;
		// Maps a signed byte to 0..255, for example -1 to 255.
		if (i<0) i= 256 + i;

		return i;
	}

	public static <T> T iNull(T obj, T nulo){

		if (obj== null)return nulo;
		else return obj;


	}

}
