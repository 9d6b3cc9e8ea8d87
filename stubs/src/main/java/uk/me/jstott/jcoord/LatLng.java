package uk.me.jstott.jcoord;

/**
 * Stand-in for the jcoord library's LatLng, which no reachable registry serves: a latitude and
 * longitude pair in degrees, with only the members OSMRouteServicio calls.
 */
public class LatLng {
    private final double lat;
    private final double lng;

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
