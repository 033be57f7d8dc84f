package com.belrivio.pp.store;

import com.belrivio.pp.MainActivity;

/**
 * Settings stored per channel key, group title and info, or playlist url.
 */
public class ChannelSettings {
    public static class Entry {
        /** One of the array_decoder_value_* strings. */
        public String decoder;
    }

    /** The entry stored under query, null when none is stored. */
    public static Entry find(String query) {
        String decoder = MainActivity.prefs.getString("pref_key_decoder_" + query, null);
        if (decoder == null) {
            return null;
        }
        Entry entry = new Entry();
        entry.decoder = decoder;
        return entry;
    }
}
