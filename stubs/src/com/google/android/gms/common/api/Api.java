// Stand-in for Play services: names an API a GoogleApiClient is built with (e.g. LocationServices.API).
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {
    private final String name;

    public Api(String name) { this.name = name; }

    public String getName() { return name; }

    public interface ApiOptions {
        interface NoOptions extends ApiOptions {
        }
    }
}
