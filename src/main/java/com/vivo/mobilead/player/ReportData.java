/*
 * Plain holder of a report's fields; ints start at 0 and strings at null until a caller sets them.
 */
package com.vivo.mobilead.player;

/**
 * The ad request a player view reports its playback result for.
 */
public class ReportData {
    public int status;
    public String requestId;
    public String adId;
    public String slotId;
    public String sourceId;
    public int position;
    public int type;
    public String extra;
}
