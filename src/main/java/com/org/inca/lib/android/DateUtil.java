package com.org.inca.lib.android;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtil {

    /**
     * A new formatter on each call because SimpleDateFormat is not thread-safe. It uses the
     * default locale and zone.
     */
    public static String formato_dd_mm_yyyy_hh24mi(Date fecha) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(fecha);
    }

    public static String formato_hh24_mi(Date fecha) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(fecha);
    }

    /**
     * Calendar days from b to a: 0 on the same day, whatever the hours.
     */
    public static int getDifereciaDias(Date a, Date b) {
        // Negative when a is before b. For example, a on the 5th at 08:00 and b on the 3rd at
        // 22:00 give 2.
        return (int) TimeUnit.MILLISECONDS.toDays(inicioDelDia(a) - inicioDelDia(b));
    }

    private static long inicioDelDia(Date fecha) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(fecha);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Noon avoids a day lost or gained across a daylight-saving change.
        return cal.getTimeInMillis() + TimeUnit.HOURS.toMillis(12);
    }

    /**
     * A date whose fields, read in this device's zone, show the wall-clock time of zona.
     */
    public static Date getDateInTimeZone(Date fecha, String zona) {
        TimeZone destino = TimeZone.getTimeZone(zona);
        TimeZone local = TimeZone.getDefault();
        long ms = fecha.getTime();
        // The offsets are taken at the same instant in both zones. With zona at UTC-4 and the
        // device at UTC, the result is 4 hours earlier. An unknown zona id resolves to GMT.
        return new Date(ms + destino.getOffset(ms) - local.getOffset(ms));
    }
}
