// Stand-in for Play services location: checks the device's location settings (LocationManager providers);
// when location is off the failure is resolvable by the system's location settings screen.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) { this.context = context; }

    /**
     * The request is ignored in this stub: success needs only the GPS provider to be on, whereas
     * Play services checks the settings each request needs.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationSettingsResult result = check(context);
        if (result.getStatus().isSuccess()) return Tasks.forResult(new LocationSettingsResponse(result.getLocationSettingsStates()));
        return Tasks.forException(new ResolvableApiException(result.getStatus()));
    }

    static LocationSettingsResult check(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationSettingsStates states = new LocationSettingsStates(manager.isProviderEnabled(LocationManager.GPS_PROVIDER),
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        Status status = states.isGpsUsable()
                ? new Status(LocationSettingsStatusCodes.SUCCESS, "Location settings are satisfied.", null)
                : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off.", new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        return new LocationSettingsResult(status, states);
    }
}
