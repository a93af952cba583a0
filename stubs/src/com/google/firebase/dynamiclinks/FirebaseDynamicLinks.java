// Stand-in for Firebase Dynamic Links: builds long dynamic links locally (as the real buildDynamicLink does).
package com.google.firebase.dynamiclinks;

public class FirebaseDynamicLinks {
    private static FirebaseDynamicLinks instance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) instance = new FirebaseDynamicLinks();
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() { return new DynamicLink.Builder(); }
}
