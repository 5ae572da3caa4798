/*
 * Adds a live countdown to the retain dialog's message. The owner calls setStartTime before show;
 * each show recomputes the seconds left.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.xd.xm.tgxxl.vivo.R;

/** The retain dialog that says how many seconds of the given countdown are left since the ad showed. */
public class CountdownAdView extends DefaultAdView {
    private final int countdown;
    private long startTime;

    public CountdownAdView(Context context, int countdown) {
        super(context);
        this.countdown = countdown;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void show() {
        // Integer division of milliseconds by 1000. For example, countdown 30 and 12500 ms elapsed
        // give 30 - 12 = 18. The result never drops below 0, and an unset startTime of 0 always
        // gives 0.
        long left = Math.max(0, countdown - (System.currentTimeMillis() - startTime) / 1000);
        message.setText(getContext().getString(R.string.reward_retain_countdown, left));
        super.show();
    }
}
