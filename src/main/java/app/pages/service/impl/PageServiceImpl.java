/*
 * Forwards a given ResultListener to the SDK manager singleton returned by getInstance() as a
 * result callback; a null listener returns early without registering.
 */
package app.pages.service.impl;

import com.razerdp.annotations.modules.ServiceImpl;

import app.log.services.callbacks.listeners.ResultListener;
import app.ads.callback.PluginCallbackSetter;
import sdk.vivo.union.account.VivoSdkManager;

@ServiceImpl
public class PageServiceImpl implements PluginCallbackSetter {

    @Override
    public void setResultListener(ResultListener resultListener) {
        if (resultListener == null) return;
        VivoSdkManager.getInstance().addResultCallback(resultListener);
    }
}
