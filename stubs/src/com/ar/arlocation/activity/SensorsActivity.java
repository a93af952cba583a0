// Stand-in for the com.ar.arlocation AR library: an Activity that, while started, feeds ARData with the
// compass azimuth (accelerometer + magnetic field) and the GPS location.
package com.ar.arlocation.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.ar.arlocation.data.ARData;

public class SensorsActivity extends Activity implements SensorEventListener, LocationListener {
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];
    private SensorManager sensorManager;
    private LocationManager locationManager;

    @SuppressLint("MissingPermission")
    @Override
    protected void onStart() {
        super.onStart();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1f, this);
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) ARData.setCurrentLocation(last);
        } catch (SecurityException e) {
            // Without location permission the markers cannot be placed; the camera view still shows.
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(this);
        locationManager.removeUpdates(this);
    }

    @Override
    public void onSensorChanged(SensorEvent evt) {
        if (evt.sensor.getType() == Sensor.TYPE_ACCELEROMETER) System.arraycopy(evt.values, 0, gravity, 0, 3);
        else if (evt.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) System.arraycopy(evt.values, 0, geomagnetic, 0, 3);
        else return;
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            SensorManager.getOrientation(rotation, orientation);
            ARData.setAzimuth(((float) Math.toDegrees(orientation[0]) + 360f) % 360f);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onLocationChanged(Location location) {
        ARData.setCurrentLocation(location);
    }
}
