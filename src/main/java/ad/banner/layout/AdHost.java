/*
 * Host contract that accepts an ad view with a refer string and supplies an Activity.
 */
package ad.banner.layout;

import android.app.Activity;
import android.view.View;

public interface AdHost {
    void addADView(View view, String refer);

    Activity getActivity();
}
