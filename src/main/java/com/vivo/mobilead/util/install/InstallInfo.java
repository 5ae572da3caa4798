/*
 * Immutable holder of the installed package's name.
 */
package com.vivo.mobilead.util.install;

/**
 * An app that has just been installed.
 */
public class InstallInfo {
    public final String packageName;

    public InstallInfo(String packageName) {
        this.packageName = packageName;
    }
}
