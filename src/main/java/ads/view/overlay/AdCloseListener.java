/*
 * Single callback interface with one no-argument method, onClose.
 */
package ads.view.overlay;

public interface AdCloseListener {
  void onClose();
}
