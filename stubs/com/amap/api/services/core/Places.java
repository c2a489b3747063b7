// Part of the AMap SDK stand-ins (not in the real SDK): the places of stubs/amap/places.json, which POI
// search, reverse geocoding and the location client answer from.
package com.amap.api.services.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Places {
    private static final String DATA_FILE = "stubs/amap/places.json";
    private static List<PoiItem> places;

    /** Every place, in file order. Read once; callers get their own list. */
    public static synchronized List<PoiItem> all() {
        if (places == null) {
            List<PoiItem> list = new ArrayList<>();
            try (Reader reader = new InputStreamReader(new FileInputStream(DATA_FILE), StandardCharsets.UTF_8)) {
                for (JsonElement e : new JsonParser().parse(reader).getAsJsonArray()) {
                    JsonObject p = e.getAsJsonObject();
                    PoiItem poi = new PoiItem(String.valueOf(list.size() + 1),
                            new LatLonPoint(p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()),
                            p.get("title").getAsString(), p.get("address").getAsString());
                    poi.setCityName(p.get("city").getAsString());
                    list.add(poi);
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + DATA_FILE, e);
            }
            places = list;
        }
        return new ArrayList<>(places);
    }

    /** The places within radius metres of the point, nearest first. */
    public static List<PoiItem> near(LatLonPoint point, double radius) {
        List<PoiItem> list = new ArrayList<>();
        for (PoiItem poi : all()) {
            if (distance(point, poi.getLatLonPoint()) <= radius) {
                list.add(poi);
            }
        }
        list.sort(Comparator.comparingDouble(poi -> distance(point, poi.getLatLonPoint())));
        return list;
    }

    /** Metres between two points (haversine). */
    static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
