/*
 * Receives the outcome of an SdkCall as a map of string fields.
 */
package com.vivo.unionsdk.open.template;

import java.util.Map;

public interface SdkCallback {
    void onSdkResult(Map<String, String> result);
}
