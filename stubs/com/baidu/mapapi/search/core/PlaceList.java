// Part of the Baidu search stand-in: the place list stubs/baidu-places.json that the searches look keywords up in.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PlaceList {

    public static class Place {
        public String uid;
        public String name;
        public String address;
        public String city;
        public String district;
        public double lat;
        public double lng;
        /** A street address rather than a point of interest. */
        public boolean addr;
    }

    private static List<Place> sPlaces;

    private static synchronized List<Place> all() {
        if (sPlaces == null) {
            try (InputStreamReader in = new InputStreamReader(
                    PlaceList.class.getClassLoader().getResourceAsStream("baidu-places.json"), "UTF-8")) {
                sPlaces = new Gson().fromJson(in, new TypeToken<List<Place>>() {}.getType());
            } catch (Exception e) {
                throw new IllegalStateException("baidu-places.json", e);
            }
        }
        return sPlaces;
    }

    /** Places whose name or address holds the keyword, in the given city (any city when null). */
    public static List<Place> find(String keyword, String city) {
        List<Place> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return found;
        }
        String key = keyword.trim();
        for (Place p : all()) {
            if ((city == null || sameCity(p.city, city)) && (p.name.contains(key) || p.address.contains(key))) {
                found.add(p);
            }
        }
        return found;
    }

    public static Place byUid(String uid) {
        for (Place p : all()) {
            if (p.uid.equals(uid)) {
                return p;
            }
        }
        return null;
    }

    /** "上海" and "上海市" name the same city. */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && strip(a).equals(strip(b));
    }

    private static String strip(String city) {
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** Answers arrive later on the main looper, as from the search server. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
