// Stand-in for Firebase Remote Config: what the instance knows about its settings and last fetch.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    final FirebaseRemoteConfig config;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfig config) { this.config = config; }

    public FirebaseRemoteConfigSettings getConfigSettings() { return config.settings; }
}
