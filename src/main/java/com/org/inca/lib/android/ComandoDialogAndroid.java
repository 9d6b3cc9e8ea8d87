/*
 * Declares a callback whose one method takes an Android dialog and an int.
 */
package com.org.inca.lib.android;

import android.content.DialogInterface;

public interface ComandoDialogAndroid
{
    public void ejecutar(DialogInterface dialog, int which);
}
