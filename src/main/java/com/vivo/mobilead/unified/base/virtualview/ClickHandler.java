/*
 * Records each touch on the target as raw screen points, with the times of its first and last
 * point, and decides on release between a slide and a tap. onTouch clears the track on
 * ACTION_DOWN, adds every event's point, and on ACTION_UP measures the straight start-to-end
 * distance against the target width plus padding on both sides. The setters fix what goes to the
 * RewardViewListener and belong before touches arrive; without a listener nothing is reported.
 */
package com.vivo.mobilead.unified.base.virtualview;

import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.virtual.RewardViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows a finger over an interactive node's outer button: the track of points of one touch, and how far it slid
 * as a share of the button's width (with its padding). A slide over at least half of it is a slide on the ad; a
 * touch that barely moves is a tap.
 */
public class ClickHandler implements View.OnTouchListener {
    /**
     * For example, 300 px on a 500 px button with 50 px padding gives 300 / 600 = 0.5, which
     * counts as a slide.
     */
    private static final double MIN_RATIO = 0.5;
    /**
     * Largest start-to-end distance in pixels still reported as a tap; a release between this and
     * the slide share reports nothing.
     */
    private static final float TAP_SLOP = 24;

    private final ViewBase view;
    private final View target;
    /**
     * Only the first and last points feed distance, angle and ratio.
     */
    private final List<Pair<Float, Float>> track = new ArrayList<>();
    private boolean autoDownload;
    private String actionParam;
    private int actionType;
    private float padding;
    private RewardViewListener clickListener;
    /**
     * Uptime stamps of the first and last points, giving the touch's duration for getSpeed.
     */
    private long firstTime;
    private long lastTime;

    public ClickHandler(ViewBase view, View target, AdInfo adInfo) {
        this.view = view;
        this.target = target;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setClickListener(RewardViewListener clickListener) {
        this.clickListener = clickListener;
    }

    public void reset() {
        track.clear();
    }

    /**
     * A point added to an empty track also sets the start time, so speed covers the current touch
     * only.
     */
    public void addTrackPoint(Pair<Float, Float> point) {
        lastTime = SystemClock.uptimeMillis();
        if (track.isEmpty()) {
            firstTime = lastTime;
        }
        track.add(point);
    }

    /** The straight distance of the last touch, in pixels. */
    public double getDistance() {
        // Fewer than two points, such as a lone ACTION_DOWN, means no movement.
        if (track.size() < 2) {
            return 0;
        }
        Pair<Float, Float> first = track.get(0);
        Pair<Float, Float> last = track.get(track.size() - 1);
        return Math.hypot(last.first - first.first, last.second - first.second);
    }

    /** Its direction in degrees, counterclockwise from a slide to the right. */
    public double getAngle() {
        if (track.size() < 2) {
            return 0;
        }
        Pair<Float, Float> first = track.get(0);
        Pair<Float, Float> last = track.get(track.size() - 1);
        // The y difference is taken first minus last because screen y grows downward; from (0,0)
        // to (10,-10) gives 45 degrees, up and to the right.
        return Math.toDegrees(Math.atan2(first.second - last.second, last.first - first.first));
    }

    /** Its speed in pixels per millisecond. */
    public double getSpeed() {
        // Zero when all points share one millisecond, which avoids dividing by zero; 300 px over
        // 150 ms gives 2.0.
        return lastTime > firstTime ? getDistance() / (lastTime - firstTime) : 0;
    }

    public double getRatio() {
        // A null target counts as width 0, leaving only the padding; a total of 0 or less gives
        // ratio 0.
        float width = (target == null ? 0 : target.getWidth()) + 2 * padding;
        return width <= 0 ? 0 : getDistance() / width;
    }

    public boolean isValidRatio(double ratio) {
        return ratio >= MIN_RATIO;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            reset();
        }
        addTrackPoint(new Pair<>(event.getRawX(), event.getRawY()));
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            double ratio = getRatio();
            if (isValidRatio(ratio)) {
                // Action types 1 and 2 become interaction type 1, any other -1; the coordinates
                // are those of the release.
                clickListener.onViewSlide(view, autoDownload, actionParam, actionType == 1 || actionType == 2 ? 1 : -1,
                        ratio, (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
            } else if (getDistance() <= TAP_SLOP) {
                clickListener.onViewClick(view, autoDownload, actionParam, (int) event.getRawX(), (int) event.getRawY(),
                        (int) event.getX(), (int) event.getY());
            }
        }
        // Consuming every event, including ACTION_DOWN, keeps this touch's MOVE and UP events
        // coming here.
        return true;
    }
}
