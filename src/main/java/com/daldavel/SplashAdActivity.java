/*
 * Shows a full-screen native ad chosen by an integer index passed in the launching Intent, and
 * closes at once when that index is absent. onCreate fetches the ad data, wraps it in a
 * NativeAdView, and gives that view a host callback that places the rendered ad view and its
 * content layout into two containers. startAdCountdown then runs a 15-second countdown, after
 * which the close button appears. Tapping the close button dismisses the ad, releases its
 * parameters and finishes the activity.
 */
package com.daldavel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.xd.xm.tgxxl.vivo.R;
import com.widget.CountdownView;

import ad.popup.view.NativeAdView;
import app.ads.nativead.NativeAd;
import ad.banner.layout.AdHost;
import ad.banner.layout.NativeAdProxy;
import ad.banner.layout.AdLayoutManager;
import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class SplashAdActivity extends Activity {
    public CountdownView countdownView;

    public NativeAdView adManager;

    public static final String TAG = SplashAdActivity.class.getSimpleName();

    public int adIndex;

    public ImageView closeButton;


    public LinearLayout adContainer;
    public LinearLayout fallbackContainer;
    public NativeAd adItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG,
                StringDecryptor.decrypt(new byte[]{}, 248));
        setContentView(R.layout.r9m);

        Intent intent = getIntent();
        // -1 is the default returned when the extra is missing, so it doubles as the "no ad"
        // marker checked just below.
        adIndex = intent.getIntExtra(StringDecryptor.decrypt(new byte[]{}, 134), -1);
        if (adIndex == -1) {
            Logger.d(TAG, StringDecoder.decode(new byte[]{}, 58));
            finish();
            return;
        }
        // The cast throws ClassCastException if the object stored at this index is not a NativeAd.
        adItem = (NativeAd) NativeAdProxy.getInstance().getNativeData(adIndex);
        adManager = new NativeAdView(this, adItem);


        adContainer = findViewById(R.id.ad_container);
        fallbackContainer = findViewById(R.id.zf9);


        countdownView = findViewById(R.id.qa0);
        closeButton = findViewById(R.id.qxl);

        adManager.setAdHost(new AdHost() {
            @Override
            public void addADView(View lastAdView, String srcType) {

                ViewGroup.LayoutParams layoutParams = lastAdView.getLayoutParams();
                // An ad view without layout params gets match-parent FrameLayout params so it
                // fills the container; params it already has are kept unchanged.
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                lastAdView.setLayoutParams(layoutParams);
                // Clearing both containers before adding means each call replaces the previous ad
                // and content views instead of stacking them.
                adContainer.removeAllViews();
                adContainer.addView(lastAdView);
                fallbackContainer.removeAllViews();
                fallbackContainer.addView(adManager.getContentLayout());
            }

            @Override
            public Activity getActivity() {
                return SplashAdActivity.this;
            }
        });

        startAdCountdown();
    }

    /**
     * 广告倒计时，开始
     */
    public final void startAdCountdown() {
        // After 15000 ms on the main handler the countdown is hidden and the close button shown;
        // keep this delay equal to the countdown span below.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        }, 15 * 1000);
        countdownView.setVisibility(View.VISIBLE);
        // View.post defers the start until the view's queue runs it, which also waits for the view
        // to be attached.
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                countdownView.setTotalMillis(15 * 1000);
                // Both calls describe the same 15-second span, once in milliseconds and once as
                // the argument 15.
                countdownView.start(15);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Nulling adManager after a successful close makes later taps do nothing; if
                    // any step throws, the trace is printed and the activity stays open.
                    if (adManager != null) {
                        adManager.dismissAd();
                        AdLayoutManager.getInstance().getAdParam(adIndex).release();
                        adManager = null;
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The empty override swallows the back key, so it cannot leave the ad screen.
     */
    @Override
    public void onBackPressed() {
    }
}
