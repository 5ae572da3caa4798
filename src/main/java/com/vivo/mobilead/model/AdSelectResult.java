/*
 * Filled field by field: the two ids start at -1 and every other field at null until set.
 */
package com.vivo.mobilead.model;

/**
 * The outcome of WeightedAdSelector: the ids it weighed and picked, the picked source's ad and a per-source summary.
 */
public class AdSelectResult {
    public int weightedAdId = -1;
    public int finalAdId = -1;
    public String selectedAdId;
    public Object adResult;
    public String source;
    public String extra;
    public String primaryTag;
    public String primaryInfo;
    public String candidateDetail;
    public String codes;
}
