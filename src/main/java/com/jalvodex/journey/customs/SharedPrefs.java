/*
 * Every getter reads straight from one private preferences file and every setter writes with
 * apply. A value written is therefore seen by the next read at once, while the disk write finishes
 * in the background. Instances built over any context of the app share that file.
 */
package com.jalvodex.journey.customs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvodex.journey.utils.Constants;

/**
 * The app's stored settings: language (Constants.LanguageTH 1 or LanguageEN 2, English when
 * unset), the notifications switch (on when unset) and whether the route tutorial was shown.
 */
public class SharedPrefs {

    private static final String PREFS_NAME = "journey_prefs";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_NOTIFICATION = "notification";
    private static final String KEY_TUTORIAL_ROUTES = "tutorial_routes";

    private final SharedPreferences preferences;

    public SharedPrefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * This returns this same object, not a shared one, so callers keep the instance they built.
     */
    public SharedPrefs getInstance() {
        return this;
    }

    public Integer getLanguage() {
        return preferences.getInt(KEY_LANGUAGE, Constants.LanguageEN);
    }

    /**
     * The language must be non-null, because it is unboxed to an int for putInt.
     */
    public void setLanguage(Integer language) {
        preferences.edit().putInt(KEY_LANGUAGE, language).apply();
    }

    public boolean isNotification() {
        return preferences.getBoolean(KEY_NOTIFICATION, true);
    }

    public void setNotification(boolean notification) {
        preferences.edit().putBoolean(KEY_NOTIFICATION, notification).apply();
    }

    public boolean isTutorialRoutes() {
        return preferences.getBoolean(KEY_TUTORIAL_ROUTES, false);
    }

    public void setTutorialRoutes(boolean tutorialRoutes) {
        preferences.edit().putBoolean(KEY_TUTORIAL_ROUTES, tutorialRoutes).apply();
    }
}
