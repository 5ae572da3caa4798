/*
 * event and fieldType may be null: AdViewBase.emit sends only the code.
 */
package com.vivo.mobilead.unified.base.view.dialog.callback;

import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.unified.base.view.dialog.event.ViewEvent;

/**
 * What an ad's dialog tells its screen: 501 close the ad, 502 go on watching, 503 its button, 504 its close
 * button, 505 its ad card was tapped.
 */
public interface AdViewListener {
    void onEvent(int code, ViewEvent event, AdFieldType fieldType);
}
