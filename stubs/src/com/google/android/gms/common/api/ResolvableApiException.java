// Stand-in for Play services: a failed API call the user can resolve on a screen it opens.
package com.google.android.gms.common.api;

import android.app.Activity;

public class ResolvableApiException extends ApiException {
    public ResolvableApiException(Status status) { super(status); }

    public void startResolutionForResult(Activity activity, int requestCode) {
        mStatus.startResolutionForResult(activity, requestCode);
    }
}
