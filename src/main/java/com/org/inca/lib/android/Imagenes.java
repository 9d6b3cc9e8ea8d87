/*
 * Turns picture bytes into Android drawables or bitmaps. The SVG method parses and rasterises at
 * screen density, and falls back to the bitmap decoder when anything in that path throws. The
 * round drawable wraps the decoded bitmap in a circular RoundedBitmapDrawable. Every bitmap path
 * goes through getImagenBitmapDeBytes, which returns null for null or empty input.
 */
package com.org.inca.lib.android;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.caverock.androidsvg.SVG;

import java.io.ByteArrayInputStream;

/**
 * Pictures that arrive as bytes. Each returns null for null, empty or undecodable bytes.
 */
public class Imagenes {

    /**
     * The bytes are read as SVG first, and as a bitmap when they are not SVG.
     */
    public static Drawable getImagenSVG_OtroDrawableDeByte(byte[] datos, Resources res) {
        if (datos == null || datos.length == 0) {
            return null;
        }
        try {
            SVG svg = SVG.getFromInputStream(new ByteArrayInputStream(datos));
            float densidad = res.getDisplayMetrics().density;
            // A document without a positive width or height uses 100 units instead; ceil turns
            // 10.2 into 11.
            int ancho = (int) Math.ceil(svg.getDocumentWidth() > 0 ? svg.getDocumentWidth() : 100);
            int alto = (int) Math.ceil(svg.getDocumentHeight() > 0 ? svg.getDocumentHeight() : 100);
            // Pixels are units times density, so 100 units at density 2.0 give 200 px; Math.max
            // keeps each side at least 1, since createBitmap rejects zero sizes.
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, (int) (ancho * densidad)),
                    Math.max(1, (int) (alto * densidad)), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            // Scaling by the same density lets the SVG draw in its own units and still fill the
            // enlarged bitmap.
            canvas.scale(densidad, densidad);
            svg.renderToCanvas(canvas);
            return new BitmapDrawable(res, bmp);
        } catch (Exception e) {
            // Reached on any exception in the try, including a failed render of a valid SVG, not
            // only on non-SVG bytes.
            Bitmap bmp = getImagenBitmapDeBytes(datos);
            return bmp == null ? null : new BitmapDrawable(res, bmp);
        }
    }

    public static Drawable getDrawableRedondo_deBytes(Resources res, byte[] datos) {
        Bitmap bmp = getImagenBitmapDeBytes(datos);
        if (bmp == null) {
            return null;
        }
        RoundedBitmapDrawable redondo = RoundedBitmapDrawableFactory.create(res, bmp);
        redondo.setCircular(true);
        return redondo;
    }

    public static Bitmap getImagenBitmapDeBytes(byte[] datos) {
        if (datos == null || datos.length == 0) {
            return null;
        }
        // decodeByteArray returns null for bytes it cannot decode.
        return BitmapFactory.decodeByteArray(datos, 0, datos.length);
    }
}
