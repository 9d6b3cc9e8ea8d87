package com.org.inca.lib.android;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Metodos intsanciados para el tratmiento de Archivos
 * 
 * 
 */
public class Archivos
{
    /**
     * Devuelve un array de URLs de todos los archivos de un directorio
     * Devuelve null si <archivo> no es un directorio
     * 
     * @param archivo
     * @return
     */
    public static URL[] getURLsArchivos(File archivo)
    {
	// A non-directory gives null rather than an empty array, so callers must check for null.
	if (!archivo.isDirectory()) { return null; }
	File[] archivosEnDirectorio = Archivos.getArchivosEnDirectorio(archivo);
	URL[] urls = new URL[archivosEnDirectorio.length];
	for (int i = 0; i < archivosEnDirectorio.length; i++)
	{
	    try
	    {
		// On MalformedURLException the slot stays null, so the array can hold null entries.
		urls[i] = archivosEnDirectorio[i].toURI().toURL();
	    }
	    catch (MalformedURLException e)
	    {
	    }
	}
	return urls;
    }

    /**
     * Devuelve un array con los nombres de todos los archivos de un directorio
     * Devuelve null si <archivo> no es un directorio
     * 
     * @param archivo
     * @return
     */
    public static String[] getNombreArchivos(File archivo)
    {
	if (!archivo.isDirectory()) { return null; }
	File[] archivosEnDirectorio = Archivos.getArchivosEnDirectorio(archivo);
	String[] nomArch = new String[archivosEnDirectorio.length];
	for (int i = 0; i < archivosEnDirectorio.length; i++)
	{
	    nomArch[i] = archivosEnDirectorio[i].getName();
	}
	return nomArch;
    }

    /**
     * Devuelve un array de todos los archivos exixtentes en un directorio (incluida la recursividad,no nulo)
     * 
     * @param archivo
     * @return
     */
    public static File[] getArchivosEnDirectorio(File archivo)
    {
	// Subdirectories are walked recursively and only files are listed; directories themselves
	// never appear.
	List<File> archs = Archivos.getArchivosEnDirectorioLista(archivo);
	File[] files = new File[archs.size()];
	archs.toArray(files);
	return files;
    }

    /**
     * Funcion recursiva para obtener la lista de todos los arhivos existentes en un directorio
     * 
     * @param archivo
     * @return
     */
    private static List<File> getArchivosEnDirectorioLista(File archivo)
    {
	// listFiles gives null if the directory cannot be read; such a directory adds no files.
	File[] archivos = archivo.listFiles();
	List<File> l = new ArrayList<File>();
	for (int i = 0; archivos != null && i < archivos.length; i++)
	{
	    if (archivos[i].isDirectory())
		l.addAll(Archivos.getArchivosEnDirectorioLista(archivos[i]));
	    else
		l.add(archivos[i]);
	}
	return l;
    }

    /**
     * Recibe como entrada un archivo serializado, el cual me lo devuelve como objeto
     * El objeto debe estar almacenado en el archivo
     * 
     * @param objeto
     * @return null en caso de no poder acceder al archivo o ClassNotFoundException (archivo no existe)
     */
    public static Object getObjetoAlmacenado(File objeto)
    {
	ObjectInputStream ois = null;
	FileInputStream fis = null;
	try
	{
	    // Any IOException, including a missing file or a corrupt stream, ends in a log line and a
	    // null return.
	    ois = new ObjectInputStream(fis = new FileInputStream(objeto));
	    return ois.readObject();
	}
	catch (IOException e)
	{
	    // The message says the file does not exist, but any read error reaches this branch.
	    Log.d("ArchivosUtil", "Archivo " + objeto.getName() + " no existe:::");
	}
	catch (ClassNotFoundException e)
	{
	    Log.d("ArchivosUtil", "Clase del archivo\u00a8" + objeto.getName() + " no existe:::");
	}
	finally
	{
	    if (ois != null)
	    {
		try
		{
		    ois.close();
		}
		catch (IOException e)
		{
		    e.printStackTrace();
		}
	    }
	    else if (fis != null)
	    {
		try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
	    }
	}
	// Reached only after an exception, because a successful read returns from inside the try.
	return null;
    }

    /**
     * Almacena un objeto en un archivo
     * 
     * @param objeto
     * @param data
     */
    public static void almacenarObjeto(File objeto, Object data)
    {
	ObjectOutputStream objOut = null;
	try
	{
	    // The file is overwritten, not appended; errors are printed and never reach the caller.
	    objOut = new ObjectOutputStream(new FileOutputStream(objeto));
	    objOut.writeObject(data);
	}
	catch (IOException e)
	{
	    e.printStackTrace();
	}
	finally
	{
	    if (objOut != null)
	    {
		try
		{
		    objOut.close();
		}
		catch (IOException e)
		{
		    e.printStackTrace();
		}
	    }
	}
    }

    /**
     * Guarda bytes en un archivo
     * 
     * @param imaPeque
     * @param ruta
     */
    public static void guardarEnArchivo(byte[] imaPeque, String ruta)
    {
	// The stream is closed whether or not the write succeeds.
	try (FileOutputStream fos = new FileOutputStream(ruta))
	{
	    fos.write(imaPeque);
	}
	catch (IOException e)
	{
	    e.printStackTrace();
	}
    }

    /**
     * Metodo que guarda bytes en un archivo
     * 
     * @param imaPeque
     * @param arch
     */
    public static void guardarEnArchivo(byte[] imaPeque, File arch)
    {
	try (FileOutputStream fos = new FileOutputStream(arch))
	{
	    fos.write(imaPeque);
	}
	catch (IOException e)
	{
	    e.printStackTrace();
	}
    }

    /**
     * Devuelve un arreglo de bytes del archivo ingresado
     * Devuelve null, si es que no puede leer el archivo
     * 
     * @param f
     * @return
     */
    public static byte[] getArchivoEnBytes(File f)
    {
	byte[] b = null;
	FileInputStream data = null;
	try
	{
	    data = new FileInputStream(f);
	    // The buffer is sized from f.length() cast to int, so files over Integer.MAX_VALUE bytes
	    // do not fit.
	    b = new byte[(int) f.length()];
	    // A single read may return fewer bytes than requested; the rest of the buffer would then
	    // stay zero.
	    data.read(b);
	}
	catch (IOException e1)
	{
	    e1.printStackTrace();
	    return null;
	}
	finally
	{
	    try
	    {
		if (data != null)
		{
		    data.close();
		}
	    }
	    catch (Exception e2)
	    {
		e2.printStackTrace();
	    }
	}
	return b;
    }

    /**
     * Por windows me devuelve el path con comillas cada vez que la ruta contenga espacios
     * Los espacios me disminuyen cuando intento ejecutar el comando
     * 
     * @param pathOriginal
     * @return
     */
    public static String getPathconComi(String pathOriginal)
    {
	// Each segment that contains a space is wrapped in quotes, e.g. a/my dir/b becomes a/"my
	// dir"/b.
	String[] pathArr = StringUtil.dividirCadena(pathOriginal, File.separator);
	for (int i = 0; i < pathArr.length; i++)
	{
	    if (pathArr[i].contains(" "))
	    {
		pathArr[i] = "\"" + pathArr[i] + "\"";
	    }
	}
	StringBuffer b = new StringBuffer();
	for (int i = 0; i < pathArr.length; i++)
	{
	    b.append(pathArr[i]);
	    // Separators go between segments, so a file's path still names the file.
	    if (i < pathArr.length - 1)
		b.append(File.separator);
	}
	return b.toString();
    }

    /**
     * Devuelve un arreglo de bytes a partir de un stream en este caso un
     * inputstream
     * 
     * @param stream
     * @return
     */
    public static byte[] getArchivoEnBytesDeStream(InputStream stream)
    {
	try
	{
	    List<Byte> bytes = new ArrayList<Byte>();
	    int lectura = -1;
	    // Reads one byte at a time until -1; the stream is not closed here, so the caller keeps
	    // ownership of it.
	    while ((lectura = stream.read()) >= 0)
	    {
		bytes.add((byte) lectura);
	    }
	    // Boxes into List<Byte>, then converts to Byte[] and then to byte[]; any exception gives
	    // null.
	    return ArraysUtil.aBytePrimitivo(ArraysUtil.aArray(bytes));
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
	return null;
    }
}
