/*
 * Routes the widget click interface into onAdClick: the default onClick forwards the view and
 * params unchanged, so an implementer writes only onAdClick.
 */
package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;

/**
 * An ad view's owner: every click on one of its widgets, or an interaction (shake, slide) that stands for one,
 * comes here as an ad click.
 */
public interface AdInteractionCallback extends OnADWidgetClickListener {
    void onAdClick(View view, AdRequestParams params);

    @Override
    default void onClick(View view, AdRequestParams params) {
        onAdClick(view, params);
    }
}
