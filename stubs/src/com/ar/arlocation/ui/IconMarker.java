// Stand-in for the com.ar.arlocation AR library: a marker drawn as a bitmap.
package com.ar.arlocation.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class IconMarker extends Marker {
    private final Bitmap bitmap;

    public IconMarker(String name, double latitude, double longitude, double altitude, int color, Bitmap bitmap) {
        super(name, latitude, longitude, altitude, color);
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() { return bitmap; }

    @Override
    public void draw(Canvas canvas, float x, float y) {
        float left = x - bitmap.getWidth() / 2f, top = y - bitmap.getHeight() / 2f;
        bounds.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
        canvas.drawBitmap(bitmap, left, top, null);
    }
}
