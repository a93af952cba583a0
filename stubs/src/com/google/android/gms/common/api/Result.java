// Stand-in for Play services: a result carrying a Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
