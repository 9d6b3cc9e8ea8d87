/*
 * Computes the distance between two Locations with the haversine formula on a spherical Earth.
 */
package com.org.inca.lib.android.geodatos;

import android.location.Location;

public final class OperacionesDistancia {

    private static final double RADIO_TIERRA_METROS = 6371000d;

    private OperacionesDistancia() {
    }

    /**
     * Great-circle distance in whole metres.
     */
    public static int getDistanciaMetros(Location desde, Location hasta) {
        double lat1 = Math.toRadians(desde.getLatitude());
        double lat2 = Math.toRadians(hasta.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(hasta.getLongitude() - desde.getLongitude());
        // a is the haversine of the central angle between the points.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // atan2 turns a into the angle in radians, and the radius turns that into metres: 0.001
        // rad gives 6371 m.
        return (int) Math.round(RADIO_TIERRA_METROS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
