/*
 * Events an ad's H5 view sends its owner, one call per event; VideoPlayerView also maps its
 * prepared and error events onto onPageFinished and onError.
 */
package com.vivo.mobilead.unified.base.view.lightcomponent;

import com.vivo.mobilead.model.constant.AdFieldType;

/**
 * What an ad's H5 page (AdWebView) tells its owner: a refresh tick while it plays, the result of a download it
 * started, the page loaded, or an error.
 */
public interface PlayerListener {
    void onRefresh();

    void onDownloadResult(int state, boolean directDownload, AdFieldType fieldType);

    void onPageFinished(String url);

    void onError();
}
