// Stand-in for Google Maps: keeps its markers and camera (no tiles are drawn); a marker's info window is the
// adapter's view shown in the map's container, and tapping it calls the info-window click listener.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private FrameLayout container;
    private View infoWindow;
    private Marker infoWindowMarker;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), 2.0f);

    void setContainer(FrameLayout container) { this.container = container; }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** Stand-in only (the real map has no such getter): the markers on the map, in the order added. */
    public List<Marker> getMarkers() { return new ArrayList<>(markers); }

    public void clear() {
        showInfoWindow(null);
        markers.clear();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { onInfoWindowClickListener = listener; }

    public void moveCamera(CameraUpdate update) { cameraPosition = update.applyTo(cameraPosition); }

    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    public CameraPosition getCameraPosition() { return cameraPosition; }

    /** Shows marker's info window in place of any other; null hides it. Used by Marker. */
    public void showInfoWindow(Marker marker) {
        if (infoWindow != null && container != null) container.removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = marker;
        if (marker == null || container == null) return;
        View view = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (view == null && infoWindowAdapter != null) view = infoWindowAdapter.getInfoContents(marker);
        if (view == null) {
            TextView text = new TextView(container.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            view = text;
        }
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        view.setOnClickListener(v -> { if (onInfoWindowClickListener != null) onInfoWindowClickListener.onInfoWindowClick(marker); });
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        infoWindow = view;
    }

    public Marker getShownInfoWindowMarker() { return infoWindowMarker; }

    public void removeMarker(Marker marker) {
        if (infoWindowMarker == marker) showInfoWindow(null);
        markers.remove(marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
}
