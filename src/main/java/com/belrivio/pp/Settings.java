package com.belrivio.pp;

import android.content.SharedPreferences;

/**
 * The user's settings, read from the preferences at start.
 */
public class Settings {
    /** Selects the alternative icon set. */
    public static boolean altIconSet;

    public Settings(SharedPreferences prefs) {
        altIconSet = prefs.getBoolean("pref_key_alt_icon_set", false);
    }
}
