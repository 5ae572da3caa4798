/*
 * Listener for placement events: rewards with an amount and unit id, close, status changes and
 * text messages.
 */
package app.ads.callback;

public interface PlacementListener {
    
    void init();
    
    void onRewardEarned(int amount, String unitId);
    
    void onClosed();
    
    void onStatusChanged(int status);
    
    void onMessage(String msg);
}
