/*
 * Called once per startInstallListen, from the package-added receiver.
 */
package com.vivo.mobilead.util.install;

/**
 * Told when the app an ad downloads has been installed.
 */
public interface InstallListener {
    void onInstall(InstallInfo installInfo);
}
