/*
 * When the slot closes, drops the container view and native ad stored under the slot's id in the
 * manager's maps, then has the manager stop any tracked video.
 */
package ad.banner.controller;

import ad.banner.layout.AdParam;

public class AdCloseListener implements AdParam.AdSlotCloseCallback{
    public final NativeAdLoadListener loadListener;

    public AdCloseListener(NativeAdLoadListener nativeAdLoadListener) {
        loadListener = nativeAdLoadListener;
    }

    @Override
    public void onClose() {
        try {
            loadListener.manager.mNativeViews.remove(loadListener.adParam.getId());
            loadListener.manager.mNativeBeans.remove(loadListener.adParam.getId());
            loadListener.manager.closeMsg(loadListener.adParam);
        } catch (Throwable th) {

        }
    }
}
