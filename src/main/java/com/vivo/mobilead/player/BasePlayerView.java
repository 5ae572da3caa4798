/*
 * Lays out the contract of an ad's video player view: its content, playback control, progress
 * queries and release. Subclasses fill in every abstract method; this base only adds the loading
 * indicator on top.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo;

/**
 * A player view of an ad: a subclass builds its content in initView(), then onViewCreated() lays the loading
 * indicator over it (shown until playback starts).
 */
public abstract class BasePlayerView extends RelativeLayout {
    protected View loadingView;

    public BasePlayerView(Context context) {
        super(context);
        // initView runs from this constructor, before a subclass's own field initializers, so
        // fields a subclass assigns in their declarations are still unset inside initView.
        initView();
    }

    /**
     * Nothing here calls this; the owner must call it after construction, and each call adds
     * another indicator.
     */
    public void onViewCreated() {
        loadingView = new ProgressBar(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the view; because it is added after initView's children, it draws above them.
        params.addRule(CENTER_IN_PARENT);
        addView(loadingView, params);
    }

    public abstract void initView();

    public abstract void bindAd(AdInfo adInfo);

    public abstract void setMediaCallback(VideoStateCallback callback);

    public abstract void setNeedLooper(boolean needLooper);

    public abstract void setOnTouchListenerIntercept(boolean needIntercept);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void pause();

    public abstract void resume();

    public abstract void release();
}
