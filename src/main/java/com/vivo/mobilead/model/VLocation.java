/*
 * Immutable fix; getLocationInfo joins longitude, latitude and time with commas, e.g. (116.4,
 * 39.9, 1000) gives "116.4,39.9,1000".
 */
package com.vivo.mobilead.model;

/**
 * A location fix: longitude, latitude and the time it was taken.
 */
public class VLocation {
    private final double lng;
    private final double lat;
    private final long time;

    public VLocation(double lng, double lat, long time) {
        this.lng = lng;
        this.lat = lat;
        this.time = time;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public String getLocationInfo() {
        return lng + "," + lat + "," + time;
    }
}
