// Stand-in for Play services: a status code with, when the user can fix it, the screen that resolves it.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;

public final class Status implements Result {
    private final int statusCode;
    private final String statusMessage;
    private final Intent resolution;

    public Status(int statusCode, String statusMessage, Intent resolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    public int getStatusCode() { return statusCode; }
    public String getStatusMessage() { return statusMessage; }
    public boolean isSuccess() { return statusCode == CommonStatusCodes.SUCCESS; }
    public boolean hasResolution() { return resolution != null; }

    @Override
    public Status getStatus() { return this; }

    /** Opens the resolving screen; its result comes back to the activity's onActivityResult with requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(resolution, requestCode);
    }
}
