// Stand-in for pl.polidea ZoomView: a FrameLayout whose child is zoomed (pinch, double tap, zoomTo) and panned
// (drag while zoomed) by scale/translate; touches reach the child at its own, unzoomed coordinates.
package pl.polidea.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * One zoom factor and one translation are shared by drawing and touch: dispatchDraw translates
 * then scales the canvas, and dispatchTouchEvent undoes both for the child. Every change passes
 * through clampAndRedraw, which keeps the translation between size*(1-zoom) and 0; at width 100
 * and zoom 2 that is -100 to 0, so the child covers the view. Once a pinch or a zoomed drag takes
 * a gesture, the child gets one cancel and nothing more until the next down, while double taps
 * still reach it.
 */
public class ZoomView extends FrameLayout {
    private float zoom = 1f;
    private float maxZoom = 2f;
    private float translateX;
    private float translateY;
    private boolean gestureTaken;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomView(Context context) { this(context, null); }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                gestureTaken = true;
                zoomAround(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                if (zoom <= 1f || scaleDetector.isInProgress()) return false;
                gestureTaken = true;
                translateX -= distanceX;
                translateY -= distanceY;
                clampAndRedraw();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoom == 1f) smoothZoomTo(maxZoom, (e.getX() - translateX) / zoom, (e.getY() - translateY) / zoom);
                else smoothZoomTo(1f, getWidth() / 2f, getHeight() / 2f);
                return true;
            }
        });
    }

    public float getZoom() { return zoom; }

    public float getMaxZoom() { return maxZoom; }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = Math.max(1f, maxZoom);
        if (zoom > this.maxZoom) zoomTo(this.maxZoom, getWidth() / 2f, getHeight() / 2f);
    }

    /** Zooms to zoom (1 to the max zoom) with the child's point (x, y) at the centre as far as the edges allow. */
    public void zoomTo(float zoom, float x, float y) {
        this.zoom = Math.max(1f, Math.min(maxZoom, zoom));
        translateX = getWidth() / 2f - x * this.zoom;
        translateY = getHeight() / 2f - y * this.zoom;
        clampAndRedraw();
    }

    public void smoothZoomTo(float zoom, float x, float y) {
        float startZoom = this.zoom;
        float startX = (getWidth() / 2f - translateX) / this.zoom;
        float startY = (getHeight() / 2f - translateY) / this.zoom;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            zoomTo(startZoom + (zoom - startZoom) * f, startX + (x - startX) * f, startY + (y - startY) * f);
        });
        animator.start();
    }

    private void zoomAround(float newZoom, float focusX, float focusY) {
        newZoom = Math.max(1f, Math.min(maxZoom, newZoom));
        translateX = focusX - (focusX - translateX) * newZoom / zoom;
        translateY = focusY - (focusY - translateY) * newZoom / zoom;
        zoom = newZoom;
        clampAndRedraw();
    }

    private void clampAndRedraw() {
        translateX = Math.max(getWidth() * (1f - zoom), Math.min(0f, translateX));
        translateY = Math.max(getHeight() * (1f - zoom), Math.min(0f, translateY));
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) gestureTaken = false;
        boolean wasTaken = gestureTaken;
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        if (wasTaken) return true;
        MotionEvent forChild = MotionEvent.obtain(ev);
        if (gestureTaken) forChild.setAction(MotionEvent.ACTION_CANCEL);
        Matrix inverse = new Matrix();
        inverse.setTranslate(-translateX, -translateY);
        inverse.postScale(1f / zoom, 1f / zoom);
        forChild.transform(inverse);
        super.dispatchTouchEvent(forChild);
        forChild.recycle();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.scale(zoom, zoom);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
