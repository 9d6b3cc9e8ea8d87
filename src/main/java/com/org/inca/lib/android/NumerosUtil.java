/*
 * Static numeric helpers: validators that return a Spanish error message or null, truncation and
 * rounding, random integers drawn by rejection loops, a search for multiples, prime factorisation,
 * and spelling an amount in uppercase Spanish words. getLiteral splits the integer part with
 * getNumeroDAtres, names each three-digit group through the recursive literal, and pads the cents
 * via StringUtil.rpad. No state is shared except one constant, so calls need no order.
 */
package com.org.inca.lib.android;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NumerosUtil {

	private static final int MAX_ENTERO = 999999999;

	/**
	 * Returns null when numero parses as an int inside the bounds, else the first failing message;
	 * a bound of -1 is not checked. Example: ("0", 1, -1) fails the minimum.
	 */
	public static String enteroValido(String numero, int linf, int lsup) {

		int v=0;
		try{


			v = Integer.parseInt(numero);
		}catch (NumberFormatException e) {
			return "el valor ingresado tiene que ser numero";
		}

		if (linf!=-1){
			if (v < linf){
				return "el valor esta fuera del rango minimo (" + linf + ")";
			}
		}

		if (lsup!=-1){
			if (v > lsup){
				return "el valor esta fuera del rango maximo ("+lsup+")";
			}
		}


		return null;

	}

	public static String dobleValido(final String number , double lmin, double lmax) {

		double v=0;

		try{

			v = Double.parseDouble(number);
		}catch (NumberFormatException e) {
			return "el valor ingresado tiene que ser numero";
		}

		if (lmin!=-1){
			if (v < lmin){
				return "el valor esta fuera del rango minimo (" + lmin + ")";
			}
		}

		if (lmax!=-1){
			if (v > lmax){
				return "el valor esta fuera del rango maximo ("+lmax+")";
			}
		}


		return null;

	}

	/**
	 * Cuts the plain decimal text after decimales digits, without rounding, and parses it back:
	 * 3.14159 with 2 gives 3.14, and with 0 it parses "3." as 3.0. A value with fewer decimals or
	 * no point is returned unchanged.
	 */
	public static double truncar(double number, int decimales){
		String ss = BigDecimal.valueOf(number).toPlainString();
		int pos = ss.indexOf(".");
		String dec = ss.substring(pos + 1);
		if (pos < 0 || dec.length()<=decimales)
			return number;

		String r = ss.substring(0, pos + 1);
		String dec1 = dec.substring(0, decimales);
		r = r + dec1;

		return Double.valueOf(r).doubleValue();
	}

	/**
	 * Scale, Math.round, scale back: 1.2367 with 2 places gives 123.67, then 124, then 1.24.
	 */
	public static double redondear(double value, int places) {

		    return Math.round(value * Math.pow(10, places)) / Math.pow(
		  	      10, places);

	}

	/**
	 * nextInt(maximo) lies in 0..maximo-1 and is redrawn while below minimo, so for 0 <= minimo <
	 * maximo results span minimo..maximo-1, e.g. (65, 90) gives 65 to 89; the loop ends only if
	 * minimo < maximo.
	 */
	public static int getEnteroRandomico(int minimo, int maximo){

		Random r = new Random();
		int result = minimo-1;

		while(result< minimo){
			result = r.nextInt(maximo) ;
		}

		return result;
	}

	/**
	 * Rounding can reach 1.0, e.g. 0.996 with 2 decimals.
	 */
	public static double getDoubleRandomico(int decimales){
		Random r = new Random();
		return redondear(r.nextDouble(), decimales);

	}

	public static int contarDigitos(int numero){

		return String.valueOf(numero).length();
	}

	/**
	 * Returns the first value above semilla that is divisible by base and by no entry of
	 * grupoBases, or -1 if none is found below MAX_ENTERO. Example: semilla 10, base 3, grupoBases
	 * {2} rejects 12 as even and returns 15.
	 */
	public static int getNumeroMultiploValido(int semilla ,final int base , final int[] grupoBases ){

		int[] bases = new int[1];
		bases[0] = base;
		int result =-1;
		for (int i = semilla +1; i < MAX_ENTERO; i++){

			if (esMultiploDe(i, bases)==base){  // tienes que ser multiplo de la base

				if (esMultiploDe(i, grupoBases)<0) {

					result =i;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * First entry of mb, in array order, that divides numero, or -1; entries above numero are
	 * skipped, so a value below base never counts as its multiple.
	 */
	private static int esMultiploDe(int numero, final int[] mb){

		for (int i = 0; i < mb.length; i++){
			if (numero< mb[i])continue;

			if (numero%mb[i]==0) 
				return mb[i];			 

		}

		return -1;

	}

	/**
	 * Trial division from 2; a composite x never divides because its prime factors were already
	 * removed. Each factor is stored as the factor, a random letter 'A' to 'Y', and the exponent
	 * if above 1, e.g. 12 gives 2X2 and 3Y with X and Y random. Inputs up to 1 give an empty list.
	 */
	public static List descomponerEnFactorPrimo(long numeroADescomponer){

		List resultado = new ArrayList();
		int x = 2;
		while (numeroADescomponer>1){

			int exponente=0;
			while(numeroADescomponer%x==0){

				exponente++;
				numeroADescomponer = numeroADescomponer/x;

			}

			if (exponente > 0){

				resultado.add(x + String.valueOf((char) NumerosUtil.getEnteroRandomico(65, 90)) + (exponente==1?"":exponente));
			}

			x++;
		}

		return resultado;
	}

	/**
	 * Cents are truncated to two digits. Example: 1234.5 splits into {234, 1} and gives "UN MIL
	 * DOSCIENTOS TREINTA Y CUATRO 50/100". Groups equal to 1 or 101 use UN instead of literal's
	 * UNO.
	 */
	public static String getLiteral(Double dnumero){

		String sd = BigDecimal.valueOf(dnumero).setScale(2, RoundingMode.DOWN).toPlainString();
		int pos = sd.indexOf(".");
		String dec = sd.substring(pos + 1);
		
		int[] narray = getNumeroDAtres(dnumero.intValue());
		String result = "";
		switch (narray.length) {
		case 1:
			result = literal(narray[0]);
			break;
			
		case 2:
			
			if (narray[1] == 1){
				result = "UN MIL " + literal(narray[0]);
			}else if (narray[1] == 101){
				result = "CIENTO UN MIL " + literal(narray[0]);
			}else {
				result = literal(narray[1]) + " MIL " + literal(narray[0]);
			}
			
			break;
			
		case 3:
			
			String millones = "";
			
			if (narray[2] == 1){
				millones = "UN MILLON ";
			}else if (narray[2] == 101){
				millones = "CIENTO UN MILLONES ";
			}else{
				millones = literal(narray[2]) + " MILLONES ";
			}
			
			if (narray[1] == 1){
				result = millones + "UN MIL " + literal(narray[0]);
			}else if (narray[1] == 101){
				result = millones + "CIENTO UN MIL " + literal(narray[0]);
			}else {
				result = millones + literal(narray[1]) + " MIL " + literal(narray[0]);
			}
			
			
			break;

		default:
			result = "NUMERO GRANDE NO SOPARTO!!!";
		}

		return result + " " + StringUtil.rpad(dec,"0",2) + "/100";
	}

	/**
	 * Groups are taken from the right: 1234567 has ceil(7/3)=3 groups {567, 234, 1}; the last
	 * keeps the one to three digits left.
	 */
	private static int[] getNumeroDAtres(int n){

		String sn = String.valueOf(n);

		double mfd = Math.ceil(sn.length()/3.0);
		int d = (int)mfd;

		int[] narray = new int[d];
		for (int i = 0; i < d; i++){
			if (sn.length() > 3) {

				narray[i] = Integer.valueOf(sn.substring(sn.length() - 3));
				sn = sn.substring(0, sn.length() - 3);

			}else{ 
				narray[i] = Integer.valueOf(sn.substring(0));
			}

		}

		return narray;
	}

	/**
	 * Spells 0..999, with 0 as empty. Compound values recurse on the text after the first digit:
	 * 23 joins VEINTI and TRES with no space, 34 gives TREINTA Y CUATRO, and 305 gives TRESCIENTOS
	 * CINCO.
	 */
	private static String literal(int n){

		String result ="";

		switch (n){
		case 0:
			result = "";
			break;
		case 1:
			result = "UNO";
			break;
		case 2:
			result = "DOS";
			break;
		case 3:
			result ="TRES";
			break;
		case 4:
			result ="CUATRO";
			break;
		case 5:
			result ="CINCO";
			break;
		case 6:
			result ="SEIS";
			break;
		case 7:
			result ="SIETE";
			break;
		case 8:
			result ="OCHO";
			break;
		case 9:
			result ="NUEVE";
			break;
		case 10:
			result ="DIEZ";
			break;
		case 11:
			result ="ONCE";
			break;
		case 12:
			result ="DOCE";
			break;
		case 13:
			result ="TRECE";
			break;
		case 14:
			result ="CATORCE";
			break;
		case 15:
			result ="QUINCE";
			break;
		case 16:
			result ="DIECISEIS";
			break;
		case 17:
			result ="DIECISIETE";
			break;
		case 18:
			result ="DIECIOCHO";
			break;
		case 19:
			result ="DIECINUEVE";
			break;
		case 20:
			result ="VEINTE";
			break;
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
			result ="VEINTI";
			break;
		case 30:
			result = "TREINTA";
			break;
		case 40:
			result = "CUARENTA";
			break;
		case 50:
			result = "CINCUENTA";
			break;
		case 60:
			result = "SESENTA";
			break;
		case 70:
			result = "SETENTA";
			break;
		case 80:
			result = "OCHENTA";
			break;
		case 90:
			result = "NOVENTA";
			break;
		case 100:
			result = "CIEN";
			break;
		default:
			if (n > 30 && n < 40) result = "TREINTA Y";
			else if (n > 40 && n < 50) result = "CUARENTA Y";
			else if (n > 50 && n < 60) result = "CINCUENTA Y";
			else if (n > 60 && n < 70) result = "SESENTA Y";
			else if (n > 70 && n < 80) result = "SETENTA Y";
			else if (n > 80 && n < 90) result = "OCHENTA Y";
			else if (n > 90 && n < 100) result = "NOVENTA Y";
			else if (n > 100 && n < 200) result = "CIENTO";
			else if (n > 199 && n < 300) result = "DOSCIENTOS";
			else if (n > 299 && n < 400) result = "TRESCIENTOS";
			else if (n > 399 && n < 500) result = "CUATROCIENTOS";
			else if (n > 499 && n < 600) result = "QUINIENTOS";
			else if (n > 599 && n < 700) result = "SEISCIENTOS";
			else if (n > 699 && n < 800) result = "SETECIENTOS";
			else if (n > 799 && n < 900) result = "OCHOCIENTOS";
			else if (n > 899 && n < 1000) result = "NOVECIENTOS";
			else result = "NO DEFINIDO";
			break;
		}

		if (result.contains("VEINTI"))
			return result + literal(Integer.valueOf(String.valueOf(n).substring(1)));
		else if (result.contains("Y"))
			return result + " " + literal(Integer.valueOf(String.valueOf(n).substring(1)));
		else if (n > 100)
			return result + " " + literal(Integer.valueOf(String.valueOf(n).substring(1)));


		return result;
	}

	/**
	 * Math.round(Math.random()*factor) yields 0..factor and is redrawn until it falls in
	 * [rangoInferior, rangoSuperior), so factor must reach rangoInferior. Example: (4, 9, 10)
	 * returns 4 to 8.
	 */
	public static int getNumeroRandomico(int rangoInferior, int rangoSuperior , int factor){

		long azar = Math.round(Math.random() * factor);	

		while((azar< rangoInferior) || (azar>=rangoSuperior))
			azar = Math.round(Math.random() * factor);

		return (int)azar;
	}

	/**
	 * Returns the first run of digits: "AB12C34" gives 12. With no digit the builder stays empty
	 * and parsing throws NumberFormatException.
	 */
	public static int getParteNumericaDeAlfa(String alfa) throws NumberFormatException{

		boolean enc =false;
		StringBuilder nu = new StringBuilder() ;
		byte[] car = alfa.getBytes();

		for(int i=0;i<car.length;i++){
			if (Character.isDigit((char) car[i])){
				nu.append((char) car[i]);
				enc = true;
			}else{
				if (enc)break;
			}
		}

		return Integer.valueOf(nu.toString());
	}

	public static int getUltimoDigito(int numero) throws NumberFormatException{
		String n = String.valueOf(numero);

		return Integer.valueOf(n.substring(n.length() -1 ));
	}

	public static double getPorcentaje(double valor, double porcentaje){

		return (valor * porcentaje)/100;
	}

}
