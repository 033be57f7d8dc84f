package com.belrivio.pp.epg;

public class Programme {
    public String id;
    /** Milliseconds since the epoch. */
    public long startTime;
}
