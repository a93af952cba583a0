// Stand-in for the com.ar.arlocation AR library: draws the markers within the radius over the camera
// picture, placed across the screen by their bearing against the compass azimuth (60 degree field of view),
// nearer ones lower; with collision detection overlapping ones move up; with the radar, a small map of them.
package com.ar.arlocation.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.view.View;

import com.ar.arlocation.data.ARData;
import com.ar.arlocation.ui.Marker;

import java.util.ArrayList;
import java.util.List;

public class AugmentedView extends View {
    private static final float FIELD_OF_VIEW = 60f;
    private static final float RADAR_RADIUS = 80f;
    private final boolean useCollisionDetection;
    private final boolean showRadar;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AugmentedView(Context context, boolean useCollisionDetection, boolean showRadar) {
        super(context);
        this.useCollisionDetection = useCollisionDetection;
        this.showRadar = showRadar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Location here = ARData.getCurrentLocation();
        List<RectF> drawn = new ArrayList<>();
        float maxMetres = ARData.getRadius() * 1000f;
        if (showRadar) {
            paint.setColor(Color.argb(100, 0, 0, 0));
            canvas.drawCircle(RADAR_RADIUS + 10, RADAR_RADIUS + 10, RADAR_RADIUS, paint);
        }
        for (Marker marker : ARData.getMarkers()) {
            marker.setVisible(false);
            if (here == null) continue;
            float[] distanceBearing = marker.distanceAndBearingFrom(here);
            if (distanceBearing[0] > maxMetres) continue;
            float angle = ((distanceBearing[1] - ARData.getAzimuth()) % 360f + 540f) % 360f - 180f;
            if (showRadar) {
                double radians = Math.toRadians(angle);
                float r = RADAR_RADIUS * distanceBearing[0] / maxMetres;
                paint.setColor(marker.getColor());
                canvas.drawCircle(RADAR_RADIUS + 10 + r * (float) Math.sin(radians), RADAR_RADIUS + 10 - r * (float) Math.cos(radians), 4, paint);
            }
            if (Math.abs(angle) > FIELD_OF_VIEW / 2) continue;
            float x = getWidth() / 2f + angle / FIELD_OF_VIEW * getWidth();
            float y = getHeight() * (0.75f - 0.5f * distanceBearing[0] / maxMetres);
            marker.draw(canvas, x, y);
            while (useCollisionDetection && overlaps(marker.getBounds(), drawn) && y > 0) {
                y -= marker.getBounds().height();
                marker.draw(canvas, x, y);
            }
            drawn.add(new RectF(marker.getBounds()));
            marker.setVisible(true);
        }
    }

    private static boolean overlaps(RectF bounds, List<RectF> drawn) {
        for (RectF other : drawn) if (RectF.intersects(bounds, other)) return true;
        return false;
    }
}
