package com.org.inca.lib.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers to concatenate arrays and convert between boxed and primitive byte/int arrays.
 */
public class ArraysUtil
{
    /**
     * Aumenta el tamano del arreglo en el tamano del segundo
     * 
     * @param actual
     * @param nuevo
     * @return
     */
    public static Object[] aumentar(Object[] actual, Object[] nuevo)
    {
	// The result holds actual first and then nuevo, e.g. lengths 2 and 3 give a 5-element array.
	Object[] nc = new Object[actual.length + nuevo.length];
	int j = 0;
	for (int i = 0; i < actual.length; i++)
	{
	    nc[j] = actual[i];
	    j++;
	}
	for (int i = 0; i < nuevo.length; i++)
	{
	    nc[j] = nuevo[i];
	    j++;
	}

	return nc;
    }

    /**
     * ArraysUtil.<T>
     * aumentarG
     * (<T>initialize, <T>initialize2, int initialize2.length + initialize.length)
     * 
     * @param actual
     * @param nuevo
     * @param nc
     * @return
     */
    public static <T> T[] aumentarG(T[] actual, T[] nuevo, T[] nc)
    {
	// nc must be supplied with length at least actual.length + nuevo.length, or an
	// ArrayIndexOutOfBoundsException is thrown.
	int j = 0;
	for (int i = 0; i < actual.length; i++)
	{
	    nc[j] = actual[i];
	    j++;
	}
	for (int i = 0; i < nuevo.length; i++)
	{
	    nc[j] = nuevo[i];
	    j++;
	}
	return nc;
    }

    /**
     * Aumenta el tamano de una matriz en una submatriz correspondiente
     * en el eje y
     * 
     * @param actual Matriz el arreglo actual
     * @param nuevo submatriz de igual tamano en y que el arreglo actual para
     *            poder realizar la matriz aumentada
     * @return
     */
    public static Object[][] aumentar(Object[][] actual, Object[][] nuevo)
    {
	// Every row gets the width of actual[0], so an empty actual throws, and rows of nuevo wider
	// than that overflow.
	Object[][] nc = new Object[actual.length + nuevo.length][actual[0].length];
	int j = 0;
	for (int i = 0; i < actual.length; i++)
	{
	    for (int k = 0; k < actual[i].length; k++)
	    {
		nc[i][k] = actual[i][k];
	    }
	    // After this loop j equals actual.length, so the rows of nuevo are placed below those of
	    // actual.
	    j++;
	}
	for (int i = 0; i < nuevo.length; i++)
	{
	    for (int k = 0; k < nuevo[i].length; k++)
	    {
		nc[j][k] = nuevo[i][k];
	    }
	    j++;
	}
	return nc;
    }

    /**
     * Aumenta el tamano del arreglo en el tamano del segundo
     * 
     * @param actual
     * @param nuevo
     * @return
     */
    public static char[] aumentar(char[] actual, char[] nuevo)
    {
	char[] nc = new char[actual.length + nuevo.length];
	int j = 0;
	for (int i = 0; i < actual.length; i++)
	{
	    nc[j] = actual[i];
	    j++;
	}
	for (int i = 0; i < nuevo.length; i++)
	{
	    nc[j] = nuevo[i];
	    j++;
	}

	return nc;
    }

    /**
     * Aumenta el tamano del arreglo en el tamano del segundo
     * 
     * @param actual
     * @param nuevo
     * @return
     */
    public static Byte[] aumentar(Byte[] actual, Byte[] nuevo)
    {
	Byte[] nc = new Byte[actual.length + nuevo.length];
	int j = 0;
	for (int i = 0; i < actual.length; i++)
	{
	    nc[j] = actual[i];
	    j++;
	}
	for (int i = 0; i < nuevo.length; i++)
	{
	    nc[j] = nuevo[i];
	    j++;
	}

	return nc;
    }

    /**
     * Aumenta el tamano del arreglo en el tamano del segundo
     * 
     * @param actual
     * @param nuevo
     * @return
     */
    public static byte[] aumentar(byte[] actual, byte[] nuevo)
    {
	byte[] nc = new byte[actual.length + nuevo.length];
	int j = 0;
	for (int i = 0; i < actual.length; i++)
	{
	    nc[j] = actual[i];
	    j++;
	}
	for (int i = 0; i < nuevo.length; i++)
	{
	    nc[j] = nuevo[i];
	    j++;
	}

	return nc;
    }

    /**
     * Devuelve una lista apartir d eun arreglo de Bytes
     * 
     * @param bytes
     * @return
     */
    public static List<Byte> aLista(byte[] bytes)
    {
	// The initial capacity matches the input length, so the list never grows while it is being
	// filled.
	List<Byte> bytesL = new ArrayList<Byte>(bytes.length);
	for (int i = 0; i < bytes.length; i++)
	{
	    bytesL.add(bytes[i]);
	}
	return bytesL;
    }

    /**
     * Converts the list to a Byte[] of the same size and order.
     */
    public static Byte[] aArray(List<Byte> bytesL)
    {
	Byte[] bytes = new Byte[bytesL.size()];
	bytesL.toArray(bytes);
	return bytes;
    }

    /**
     * Transforma un Array de BYTES a BYTE
     * 
     * @param arrObjetos
     * @return
     */
    public static byte[] aBytePrimitivo(Byte[] arrObjetos)
    {
	byte[] bytes = new byte[arrObjetos.length];
	int i = 0;
	for (Byte unObj : arrObjetos)
	{
	    // Unboxing a null element throws NullPointerException.
	    bytes[i] = unObj;
	    i++;
	}
	return bytes;
    }

    /**
     * Transforma un arreglo objeto en enteros
     * 
     * @param arrObjetos
     * @return
     */
    public static int[] aIntegerPrimitivo(Integer[] arrObjetos)
    {
	int[] ints = new int[arrObjetos.length];
	int i = 0;
	for (Object unObj : arrObjetos)
	{
	    // A null element causes a NullPointerException when it is unboxed.
	    ints[i] = (Integer) unObj;
	    i++;
	}
	return ints;
    }
}
