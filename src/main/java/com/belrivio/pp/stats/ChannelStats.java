/*
 * Returns the channel's archive mode; 0 means no archive.
 */
package com.belrivio.pp.stats;

import com.belrivio.pp.media.Channel;

public class ChannelStats {
    public static int getArchiveMode(Channel channel) {
        return channel.archiveMode;
    }
}
