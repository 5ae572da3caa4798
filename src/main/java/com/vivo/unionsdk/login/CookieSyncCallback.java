/*
 * Has one method with no arguments, so it carries no success or failure detail.
 */
package com.vivo.unionsdk.login;

/**
 * Told when the account cookies have been written to the web view.
 */
public interface CookieSyncCallback {
    void complete();
}
