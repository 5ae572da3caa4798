/*
 * Holds two groups of fixed values: the id 1 that marks the primary source, and the two outcome
 * words a report carries.
 */
package com.vivo.mobilead.parser;

/**
 * Constants of the weighted choice among ad sources.
 */
public class SelectConstants {
    public static class AdConstants {
        /** the source whose result names the preferred ad ids */
        public static final Integer PRIMARY_ID = 1;
    }

    public static class ReportStrings {
        public static final String SUCCESS_TEXT = "success";
        public static final String FAILURE_TEXT = "failure";
    }
}
