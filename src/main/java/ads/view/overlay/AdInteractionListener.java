/*
 * Contract pairing a close-callback setter with dismiss, click and show-on-host operations.
 */
package ads.view.overlay;

import ad.banner.layout.AdHost;

public interface AdInteractionListener {
  void setCloseListener(AdCloseListener listener);

  void dismissAd();

  void onClick();

  void show(AdHost adHost);
}
