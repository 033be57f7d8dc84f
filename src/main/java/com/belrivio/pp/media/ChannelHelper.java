package com.belrivio.pp.media;

import com.belrivio.pp.MainActivity;
import com.belrivio.pp.store.ChannelGroup;

import java.util.Collections;

public class ChannelHelper {
    /** The EPG shift in hours stored for the channel, 0 when none is stored. */
    public static int getEpgShift(Channel channel) {
        return channel == null ? 0 : MainActivity.prefs.getInt("pref_key_epg_shift_" + ChannelGroup.getKey(channel), 0);
    }

    /** Whether the group, a group entry's own or the channel's, is among the hidden groups. */
    public static boolean isGroupHidden(Channel channel) {
        String group = channel.isGroup ? channel.name : channel.group;
        return MainActivity.prefs.getStringSet("pref_key_hidden_groups", Collections.emptySet()).contains(group);
    }
}
