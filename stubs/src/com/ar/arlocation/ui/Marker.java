// Stand-in for the com.ar.arlocation AR library: a place shown in the AR view; it remembers where it was last
// drawn, so a touch there is a click on it.
package com.ar.arlocation.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;

public class Marker {
    protected final String name;
    protected final double latitude;
    protected final double longitude;
    protected final double altitude;
    protected final int color;
    protected final RectF bounds = new RectF();
    protected boolean visible;

    public Marker(String name, double latitude, double longitude, double altitude, int color) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.color = color;
    }

    public String getName() { return name; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getAltitude() { return altitude; }
    public int getColor() { return color; }
    public boolean isVisible() { return visible; }

    /** Distance in metres and bearing in degrees from the given location. */
    public float[] distanceAndBearingFrom(Location from) {
        float[] results = new float[2];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), latitude, longitude, results);
        return results;
    }

    public RectF getBounds() { return bounds; }

    public void setVisible(boolean visible) { this.visible = visible; }

    /** Draws the marker centred at (x, y) and keeps its bounds. */
    public void draw(Canvas canvas, float x, float y) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        bounds.set(x - 20, y - 20, x + 20, y + 20);
        canvas.drawCircle(x, y, 20, paint);
        paint.setTextSize(28);
        canvas.drawText(name, x + 24, y + 10, paint);
    }

    public boolean handleClick(float x, float y) { return visible && bounds.contains(x, y); }
}
