// Stand-in for Google Maps: a marker image, either an app resource or the default pin in a hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** The drawable resource, or 0 for the default pin. */
    public int getResourceId() { return resourceId; }

    public float getHue() { return hue; }
}
