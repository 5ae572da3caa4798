/*
 * Host contract that adds a parent ViewGroup to AdHost's ad view insertion and Activity access.
 */
package ad.banner.layout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface AdContainerHost extends AdHost {
    @Override
    void addADView(View view, String refer);

    ViewGroup getParent();

    @Override
    Activity getActivity();
}
