package com.belrivio.pp.store;

import com.belrivio.pp.media.Channel;

public class ChannelGroup {
    /** The key a channel's own settings are stored under: its group's title and its name. */
    public static String getKey(Channel channel) {
        return (channel.group == null ? "" : channel.group) + '/' + channel.name;
    }
}
