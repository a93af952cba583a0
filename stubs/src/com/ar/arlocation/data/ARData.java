// Stand-in for the com.ar.arlocation AR library: the shared state of the AR view (markers by name, radius,
// the device's location and compass azimuth).
package com.ar.arlocation.data;

import android.location.Location;

import com.ar.arlocation.ui.Marker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ARData {
    private static final Map<String, Marker> markers = new LinkedHashMap<>();
    private static float radius = 20f;
    private static float azimuth;
    private static Location currentLocation;

    /** Radius in km: markers farther away are not shown. */
    public static void setRadius(float km) { radius = km; }

    public static float getRadius() { return radius; }

    /** Adds the markers; one with a name already kept replaces the kept one. */
    public static synchronized void addMarkers(Collection<Marker> list) {
        for (Marker marker : list) markers.put(marker.getName(), marker);
    }

    public static synchronized List<Marker> getMarkers() { return new ArrayList<>(markers.values()); }

    public static synchronized void clearMarkers() { markers.clear(); }

    public static void setAzimuth(float degrees) { azimuth = degrees; }

    public static float getAzimuth() { return azimuth; }

    public static void setCurrentLocation(Location location) { currentLocation = location; }

    public static Location getCurrentLocation() { return currentLocation; }
}
