// Stand-in for Google Maps: a marker on a GoogleMap; showInfoWindow asks the map to show its info window.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private Object tag;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    /**
     * Unlike the real map, this builds a view only while the map has a container; with none it
     * just records this marker as shown.
     */
    public void showInfoWindow() { map.showInfoWindow(this); }

    public void hideInfoWindow() { if (isInfoWindowShown()) map.showInfoWindow(null); }

    public boolean isInfoWindowShown() { return map.getShownInfoWindowMarker() == this; }

    public void remove() { map.removeMarker(this); }
}
