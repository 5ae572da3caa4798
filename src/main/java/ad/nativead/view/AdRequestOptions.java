/*
 * Error-listener type that callers pass when requesting native ads.
 */
package ad.nativead.view;

import adsdk.client.core.ad.AdLoader;

public interface AdRequestOptions extends AdLoader.ErrorListener {
}
