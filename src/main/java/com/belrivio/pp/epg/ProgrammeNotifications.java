package com.belrivio.pp.epg;

import com.belrivio.pp.MainActivity;
import com.belrivio.pp.media.Channel;
import com.belrivio.pp.store.ChannelGroup;

import java.util.Collections;

public class ProgrammeNotifications {
    /** Whether a reminder is stored for the programme, by its id and start time, on the channel. */
    public static boolean isScheduled(Programme programme, Channel channel) {
        String key = (channel == null ? "" : ChannelGroup.getKey(channel)) + '|' + programme.id + '|' + programme.startTime;
        return MainActivity.prefs.getStringSet("pref_key_reminders", Collections.emptySet()).contains(key);
    }
}
