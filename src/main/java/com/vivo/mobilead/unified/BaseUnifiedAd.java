/*
 * Subclasses define release; the base holds no state of its own.
 */
package com.vivo.mobilead.unified;

/**
 * The base of the SDK's ad objects: what every ad gives back when the app is done with it.
 */
public abstract class BaseUnifiedAd {
    public abstract void release();
}
