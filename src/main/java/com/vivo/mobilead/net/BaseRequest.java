package com.vivo.mobilead.net;

/**
 * Common base of the SDK's request classes.
 */
public abstract class BaseRequest {
}
