/*
 * Holds one process-wide location: getInstance creates it on the first call and returns that same
 * object to every caller, so a setLat or setLon made anywhere is seen by every later reader.
 */
package com.smart.haier.zhenwei.model;

public class LocationInfoMode {
    private String city;
    private String address;
    private double lat;
    private double lon;

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    private static LocationInfoMode instance;

    /**
     * Synchronized so two first calls cannot build two instances; the setters take no lock, and
     * lat and lon read 0.0 until they are set.
     */
    public static synchronized LocationInfoMode getInstance() {
        if (instance == null) {
            instance = new LocationInfoMode();
        }
        return instance;
    }
}
