/*
 * Holds one shared, mutable map from scheme to package name, which stays empty until other code
 * fills it.
 */
package com.vivo.mobilead.web;

import java.util.HashMap;
import java.util.Map;

/**
 * The apps that must handle a deeplink scheme, by scheme; a scheme not listed may open in any app that takes it.
 */
public final class SchemeConfig {
    public static final Map<String, String> schemePackages = new HashMap<>();

    private SchemeConfig() {
    }
}
