package com.belrivio.pp.media;

import android.text.TextUtils;

/**
 * A channel of the playlist, or a group entry in the channel list (isGroup, with name the group's
 * title, null for the unnamed group).
 */
public class Channel {
    public String name;
    public boolean isGroup;
    public boolean favorite;
    public boolean locked;
    /** The title of the group the channel belongs to. */
    public String group;
    public String url;
    /** 0 when the channel has no archive. */
    public int archiveMode;

    /** True for the same channel or the same group, not merely one of the same name. */
    public boolean matches(Channel other) {
        return other != null && isGroup == other.isGroup && TextUtils.equals(name, other.name)
                && TextUtils.equals(group, other.group) && TextUtils.equals(url, other.url);
    }
}
