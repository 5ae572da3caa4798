package com.adsdk.adapter;

/**
 * Stand-in for an outside ad adapter that no registry serves: only the event type that AppLauncher reports
 * under (the launch of an app that an ad named).
 */
public class ThirdPartyAdapter {
    public static final String x5Open = "x5Open";
}
