/*
 * Holds an action's outcome: success starts true until a failure clears it.
 */
package com.vivo.mobilead.util;

/**
 * The outcome of opening an ad's target: success, or the failure code and message that is reported.
 */
public class AdActionResult {
    public boolean success = true;
    public int code;
    public String message;
}
