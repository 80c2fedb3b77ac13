// Stand-in helper (not a Baidu class) for Baidu's web services: the table of places
// (com/baidu/mapapi/search/places.txt on the class path) that the search and location stand-ins
// answer from, and the main-thread delivery of their answers.
package com.baidu.mapapi.search.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public final class Place {
    public final String name, address, city, district, street;
    public final LatLng location;
    private static List<Place> all;

    private Place(String[] f) {
        name = f[0];
        address = f[1];
        city = f[2];
        district = f[3];
        street = f[4];
        location = new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
    }

    private static synchronized List<Place> all() {
        if (all == null) {
            all = new ArrayList<Place>();
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        Place.class.getResourceAsStream("/com/baidu/mapapi/search/places.txt"), "UTF-8"));
                for (String line; (line = in.readLine()) != null;) {
                    if (!line.startsWith("#") && line.trim().length() > 0) {
                        all.add(new Place(line.trim().split(",")));
                    }
                }
                in.close();
            } catch (Exception e) {
                throw new IllegalStateException("places.txt", e);
            }
        }
        return all;
    }

    /** The places within radius metres of point, nearest first. */
    public static List<Place> near(final LatLng point, double radius) {
        List<Place> list = new ArrayList<Place>();
        for (Place p : all()) {
            if (DistanceUtil.getDistance(point, p.location) <= radius) {
                list.add(p);
            }
        }
        Collections.sort(list, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location),
                        DistanceUtil.getDistance(point, b.location));
            }
        });
        return list;
    }

    /** The nearest place less than 50 km away, or null: the table knows no other area. */
    public static Place nearest(LatLng point) {
        List<Place> list = near(point, 50000);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The places of a city whose name is the name given, or else holds it. */
    public static List<Place> named(String city, String name) {
        List<Place> exact = new ArrayList<Place>(), holding = new ArrayList<Place>();
        for (Place p : all()) {
            if (city != null && name != null && (p.city.startsWith(city) || city.startsWith(p.city))) {
                if (p.name.equals(name)) {
                    exact.add(p);
                } else if (p.name.contains(name)) {
                    holding.add(p);
                }
            }
        }
        return exact.isEmpty() ? holding : exact;
    }

    public PoiInfo toPoi() {
        PoiInfo poi = new PoiInfo();
        poi.name = name;
        poi.address = address;
        poi.location = location;
        return poi;
    }

    /** Answers reach their listeners later on the main thread, as the web service's do. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
