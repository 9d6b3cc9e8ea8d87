/*
 * String helpers for padding, common prefix, splitting on a literal separator, reversing,
 * filtering, joining and hex output, plus a reversible scrambling encoder. cencriptada and
 * cencriptadaURL bury each character among random filler, using NumerosUtil.getNumeroRandomico for
 * every choice, so each call yields a different string; decriptar, with getPosiciones, reads the
 * same layout back. The encoded string is a prefix holding the header length, then a header with
 * one offset digit plus filler per character, then one block per character.
 */
package com.org.inca.lib.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

public class StringUtil {

	/**
	 * Adds car (lon minus the starting length) times, so lpad("7", "0", 3) gives "007"; a car
	 * longer than one character goes past lon.
	 */
	public static String lpad(String str, String car, int lon){

		for (int len = str.length(); len < lon; len++){

			str = car + str;
		}

		return str;
	}

	public static String rpad(String str, String car, int lon){

		for (int len = str.length(); len < lon; len++){

			str = str + car ;
		}

		return str;
	}
	
	/**
	 * Longest common prefix, grown one character at a time: ("casa", "cama") gives "ca". A
	 * first-character mismatch or an empty s1 returns null.
	 */
	public static String interseccion(String s1, String s2) {
        String sub = null;
        for (int i = 1; i <= s1.length(); i++) {
            if (s1.regionMatches(0, s2, 0, i))
                sub = s1.substring(0, i);
            else {
                return sub;
            }
        }
        return sub;
    }

	/**
	 * @return  vedadero si no es vacio ni es Null, falso en lo comtrario
	 */
	public static boolean tieneContenido(String s){

		if (s==null)return false;
		else if (s.trim().isEmpty()) return false;

		return true;
	}

	/**
	 * The scan stops len short of the end, so a trailing separator is handled afterwards. Example:
	 * "a,b,c" gives a, b, c; "a,b," gives a, b with no empty last token; with no separator the
	 * whole string is returned.
	 */
	public static String[] dividirCadena(String str,String simple) {

		int len = simple.length();
		char[] input = str.toCharArray();

		List tokenList = new ArrayList();
		int startIndex = 0;

		for (int i = 0; i < (input.length - len); i++) {

			String item = new String(input, i, len);

			// A leading separator gives an empty first token, as any other separator does.
			if (item.equals(simple)) {
				String token = new String(input, startIndex,
						(i - startIndex));

				startIndex = i + len;

				tokenList.add(token);
			}
		}
		
		int lastIndexCaracterSimplo = str.lastIndexOf(simple);
		
		if (tokenList.isEmpty()){ // no encontro ninguno

			tokenList.add(str.substring(0, lastIndexCaracterSimplo<0?str.length():lastIndexCaracterSimplo));

		}else {

			// The text ends with the separator, so the last token lies between startIndex and that
			// separator.
			if (lastIndexCaracterSimplo + len == str.length()){
				
				tokenList.add(str.substring(startIndex , lastIndexCaracterSimplo));
			}else{
				
				tokenList.add(str.substring(str.lastIndexOf(simple) + len, str.length()));
				
			}
			
		}

		String[] tokenArry = new String[tokenList.size()];
		tokenList.toArray(tokenArry);

		return tokenArry;
	}

	public static String volcarCadena(String str) {

		StringBuilder builder = new StringBuilder();

		for (int i = str.length() - 1; i >= 0; i--) {
			builder.append(str.charAt(i));
		}
		return builder.toString();
	}

	public static String[] quitarElemntosSimples(String[] array, String simple){

		List l = new ArrayList();
		for (int i = 0; i < array.length; i++){
			if (array[i].equals(simple)) continue;

			l.add(array[i]);
		}

		String[] tokenArry = new String[l.size()];
		l.toArray(tokenArry);

		return tokenArry;

	}

	/**
	 * For each character, writes a digit m (4..8), then m+d slots where d (1..8) is a random
	 * offset. Slot d holds a position digit p, slot p holds the real character, and the other
	 * slots hold random chars below 127. Example: 'A' with m 5, d 2, p 4 gives 5, r, 4, r, A, r,
	 * r, r.
	 */
	public static String cencriptada(String dato){

		char[] c = dato.toCharArray();

		int[] delta = new int[c.length];

		StringBuffer  sbdato = new StringBuffer();

		int modTotal;
		int lenOFRandom = 0;
		for(int i=0 ; i < c.length ; i++){	 

			modTotal = NumerosUtil.getNumeroRandomico(4, 9, 10) ;

			sbdato.append(modTotal);

			delta[i] = NumerosUtil.getNumeroRandomico(1, 9, 10) ;


			int fd = modTotal + delta[i];
			// la posicion de la letra real no pasa de 9 (un solo digito)
			int fdMax = fd>9 ? 9 : fd;

			// p is redrawn until it differs from delta[i], so the digit and the character never
			// share a slot; fdMax keeps p a single digit.
			int posicionLetraReal = NumerosUtil.getNumeroRandomico(1, fdMax, 10);
			int fi = 1;

			while(posicionLetraReal ==  delta[i]) posicionLetraReal = NumerosUtil.getNumeroRandomico(fi, fdMax, 10);

			for(int j = fi; j<=fd; j++){

				if (j == delta[i]){

					sbdato.append(String.valueOf(posicionLetraReal));

				}else if((j == posicionLetraReal)){

					sbdato.append(c[i]);  // lo que sea debe estar aqui el dato

				}else{

					sbdato.append((char)NumerosUtil.getNumeroRandomico(0, 127, 1000));
				}

			}

		}


		// Header: for each character, its delta digit followed by that many random chars, so
		// decriptar learns each delta without reading the filler.
		StringBuffer random = new StringBuffer();

		for(int i=0;i<c.length;i++){

			random.append(String.valueOf(delta[i]));

			for(int j=0;j<delta[i];j++){
				random.append((char)NumerosUtil.getNumeroRandomico(0, 127, 1000));
			}

		}

		lenOFRandom = random.length();

		random.append(sbdato.toString());

		// Prefix: a digit k (3..6), k random digits, the digit count of the header length, then
		// the header length. Example: for header length 14 with k 3, the prefix is 3, three
		// digits, 2, 14.
		modTotal = NumerosUtil.getNumeroRandomico(3, 7, 10);
		StringBuffer r1 = new StringBuffer(String.valueOf(modTotal));

		for(int i=0;i<modTotal;i++){

			r1.append((char)NumerosUtil.getNumeroRandomico(48, 57, 1000));

		}

		r1.append( String.valueOf(lenOFRandom).length());
		r1.append( String.valueOf(lenOFRandom));
		r1.append(random.toString());

		return r1.toString();

	}

	/**
	 * Same layout as cencriptada, so decriptar reads it too; filler is drawn from 33..125 and
	 * redrawn while it is one of + & / # % *.
	 */
	public static String cencriptadaURL(String dato){

		char[] c = dato.toCharArray();

		int[] delta = new int[c.length];

		StringBuffer  sbdato = new StringBuffer();

		int modTotal;
		int lenOFRandom = 0;
		char caracter;
		int posicionLetraReal;
		for(int i=0 ; i < c.length ; i++){	 

			modTotal = NumerosUtil.getNumeroRandomico(4, 9, 10) ;

			sbdato.append(modTotal);

			delta[i] = NumerosUtil.getNumeroRandomico(1, 9, 10) ;


			int fd = modTotal + delta[i];
			// la posicion de la letra real no pasa de 9 (un solo digito)
			int fdMax = fd>9 ? 9 : fd;

			posicionLetraReal = NumerosUtil.getNumeroRandomico(1, fdMax, 10);
			int fi = 1;

			while(posicionLetraReal ==  delta[i]) posicionLetraReal = NumerosUtil.getNumeroRandomico(fi, fdMax, 10);

			for(int j = fi; j<=fd; j++){

				if (j == delta[i]){

					sbdato.append(String.valueOf(posicionLetraReal));

				}else if((j == posicionLetraReal)){

					sbdato.append(c[i]);  // lo que sea debe estar aqui el dato

				}else{

					do{
						caracter = (char)NumerosUtil.getNumeroRandomico(33, 126, 1000);
					}while(caracter=='+'|| caracter=='&' || caracter=='/' || caracter=='#'|| caracter=='%'|| caracter=='*');	
					sbdato.append(caracter);
				}

			}

		}


		StringBuffer random = new StringBuffer();

		for(int i=0;i<c.length;i++){

			random.append(String.valueOf(delta[i]));

			for(int j=0;j<delta[i];j++){

				do{
					caracter = (char)NumerosUtil.getNumeroRandomico(33, 126, 1000);
				}while(caracter=='+'|| caracter=='&' || caracter=='/' || caracter=='#'|| caracter=='%'|| caracter=='*');	
				random.append(caracter);
			}

		}

		lenOFRandom = random.length();

		random.append(sbdato.toString());

		modTotal = NumerosUtil.getNumeroRandomico(3, 7, 10);
		StringBuffer r1 = new StringBuffer(String.valueOf(modTotal));

		for(int i=0;i<modTotal;i++){

			r1.append((char)NumerosUtil.getNumeroRandomico(48, 57, 1000));

		}

		r1.append( String.valueOf(lenOFRandom).length());
		r1.append( String.valueOf(lenOFRandom));
		r1.append(random.toString());

		return r1.toString();

	}

	/**
	 * The first digit k places the length-of-length digit at k+1, which bounds the header length
	 * field. In each block, m comes first and the next m+d chars are the slots: index d-1 holds
	 * the position p, index p-1 the character, and cd then advances by m+d+1.
	 */
	public static String decriptar(String dato){

		int posDE_LV= Integer.valueOf(dato.substring(0, 1));
		int posLenOFLV=  posDE_LV + 2;
		int posEndLV = posLenOFLV + ((Integer.valueOf(dato.substring( posDE_LV +1, posLenOFLV))).intValue() );
		int posEndLDT = posEndLV + ((Integer.valueOf(dato.substring( posLenOFLV, posEndLV))).intValue() );

		String cdts = dato.substring(posEndLV, posEndLDT);

		String cdatos = dato.substring(posEndLDT);


		int rls[] = getPosiciones(cdts);


		int cd=0;
		StringBuffer f = new StringBuffer();
		for(int i=0;i<rls.length;i++){

			String sc = cdatos.substring(cd+1, cd +  (Integer.valueOf(cdatos.substring(cd, cd + 1))).intValue()  + rls[i] + 1  );
			cd =  cd + (Integer.valueOf(cdatos.substring(cd, cd + 1))).intValue() + rls[i]+1;

			char[] cse = sc.toCharArray();

			// + rls[i] -1 posicion de la letra

			int delta = Integer.valueOf(String.valueOf(cse[rls[i]-1]));
			f.append(cse[delta-1] );


		}

		return f.toString() ;
	}

	/**
	 * Reads each delta digit, and the inner loop moves i past that many filler chars, so digits
	 * inside the filler are never taken as deltas. Example: "2ab3xyz" gives {2, 3}.
	 */
	private static int[] getPosiciones(String cabe){

		char[] cde = cabe.toCharArray();
		int h, i;

		List l = new ArrayList();

		int n=0;
		for(i=0;i<cde.length;i++){

			n = Integer.valueOf((String.valueOf(cde[i])));

			l.add(n);

			for(h=0;h<n;h++){

				i++;

			}

		}

		int[] array = new int[l.size()];

		Iterator it = l.iterator();
		int c=0;
		while(it.hasNext()){
			array[c] = ((Integer)it.next()).intValue();
			c++;
		}


		return array;
	}
	
	/**
	 * Takes the first character of each word, drops duplicates and sorts them in natural String
	 * order, so uppercase letters come before lowercase.
	 */
	public static List<String> getPrimerasLetrasUnicas(List<String> lpalabras){
		
		List<String> letras = new ArrayList<String>();
		String l;
		for (String s : lpalabras){
			
			l = s.substring(0,1);
			
			if(letras.contains(l))continue;
			
			letras.add(l);
				
		}
		
		Collections.sort(letras);
		return letras;
	}
	
	/**
	 * Appends the separator after every string, then cuts at its last occurrence, which is the
	 * trailing one: ("-", "a", "b") gives a-b. With no strings and a non-empty separator,
	 * lastIndexOf is -1 and substring throws.
	 */
	public static String concatenarCadenas(String simple, String... s){
		
		StringBuilder sb = new StringBuilder();
		
		for (int i=0; i < s.length;i++){
			
			sb.append(s[i]).append(simple);
		}
		
		String r = sb.toString();
		r=r.substring(0, r.lastIndexOf(simple));
		
		return r;
	}
	
	public static String toHex(byte[] bytes) {
		return DatatypeConverter.printHexBinary(bytes);
	
	}
	
	public static String getS_N_de_Bool(boolean b){
		
		return b?"S":"N";
	}


}
