/*
 * Carries the two ids as public, mutable fields; the constructor stores them exactly as given,
 * nulls included.
 */
package com.vivo.mobilead.player;

/**
 * The request an ad view was loaded for (position and request ids), kept by the view for its reports.
 */
public class AdRequest {
    public String positionId;
    public String requestId;

    public AdRequest(String positionId, String requestId) {
        this.positionId = positionId;
        this.requestId = requestId;
    }
}
