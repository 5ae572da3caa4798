/*
 * Callback that receives an updated item together with its page details.
 */
package app.callback3;

import app.pages.model.ItemDetail;
import app.pages.model.PageDetails;

public interface SessionCallback {
    void onSessionUpdated(ItemDetail product, PageDetails metadata);
}
