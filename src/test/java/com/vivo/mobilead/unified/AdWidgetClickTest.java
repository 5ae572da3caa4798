/*
 * Robolectric tests that tap each kind of ad widget and check the AdRequestParams its click
 * listener receives. The shared callback appends every params object to clicks. tap gives the view
 * bounds, sends a down and an up at one point, calls performClick, and returns the newest entry.
 * The first test sends four widgets through the same list one after another, so its final size
 * check covers all four taps together. The second test reads ClickReportView's measures and the
 * values NativeManager gives for plain views.
 */
package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.unified.base.callback.AdInteractionCallback;
import com.vivo.mobilead.unified.base.view.adwidget.AdCallbackClickView;
import com.vivo.mobilead.unified.base.view.adwidget.AdClickCompatView;
import com.vivo.mobilead.unified.base.view.adwidget.AdFrameLayout;
import com.vivo.mobilead.unified.base.view.adwidget.AdTwoWayClickView;
import com.vivo.mobilead.unified.base.view.adwidget.ClickReportView;
import com.vivo.mobilead.unified.base.view.adwidget.TouchTrackingClickView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A tap on each kind of ad widget reaches its listener with where it fell and which area it was. */
@RunWith(RobolectricTestRunner.class)
public class AdWidgetClickTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test, and the callback is its only writer.
     */
    private final List<AdRequestParams> clicks = new ArrayList<>();
    private final AdInteractionCallback callback = new AdInteractionCallback() {
        @Override
        public void onAdClick(View view, AdRequestParams params) {
            clicks.add(params);
        }
    };

    /**
     * Returns the last recorded params, not one tied to this tap. If the tap reports nothing, it
     * throws on an empty list or hands back the previous tap's params. Both events share down time
     * t, and the up comes 50 ms after the down.
     */
    private AdRequestParams tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Bounds of 0..200 on both axes hold every point the tests tap, the largest being (100,
        // 120).
        view.layout(0, 0, 200, 200);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.performClick();
        return clicks.get(clicks.size() - 1);
    }

    @Test
    public void eachWidgetKindHandsItsClickToTheListener() {
        AdClickCompatView row = new AdClickCompatView(context);
        row.setOnADWidgetClickListener(callback);
        // The row widget passes the tap point through unchanged: (30, 40) in gives x 30 and y 40
        // out, tagged WIDGET_CLICK and carrying the row itself as its view.
        AdRequestParams p = tap(row, 30, 40);
        assertEquals(30, p.x);
        assertEquals(40, p.y);
        assertEquals(AdFieldType.WIDGET_CLICK, p.fieldType);
        assertSame(row, p.view);

        // The value 8 goes both to the constructor and to the tag, and the test then expects area
        // 8 with handlerJump set.
        AdTwoWayClickView image = new AdTwoWayClickView(context, 8);
        image.setTag(8);
        image.setOnADWidgetClickListener(callback);
        p = tap(image, 12, 14);
        assertEquals(8, p.area);
        assertTrue(p.handlerJump);
        assertEquals(12, p.x);

        AdCallbackClickView button = new AdCallbackClickView(context);
        // This widget takes its listener through setOnAWClickListener, not
        // setOnADWidgetClickListener, and reports CLICK with clickFlag set instead of
        // WIDGET_CLICK.
        button.setOnAWClickListener(callback);
        p = tap(button, 5, 6);
        assertEquals(AdFieldType.CLICK, p.fieldType);
        assertTrue(p.clickFlag);
        assertEquals(9, p.area);
        assertEquals(-1.0, p.secondaryMeasure, 0);

        TouchTrackingClickView content = new TouchTrackingClickView(context);
        content.setOnADWidgetClickListener(callback);
        p = tap(content, 100, 120);
        assertEquals(100, p.x);
        assertEquals(120, p.y);
        assertEquals(8, p.area);
        // Four widgets were tapped, and four params objects were recorded between them.
        assertEquals(4, clicks.size());
    }

    @Test
    public void reportViewSetsBothMeasuresAndPlainFramesTakeNoJump() {
        ClickReportView report = new ClickReportView(context);
        report.setOnAWClickListener(callback);
        AdRequestParams p = tap(report, 1, 2);
        assertEquals(-1.0, p.primaryMeasure, 0);
        assertEquals(-1.0, p.secondaryMeasure, 0);
        assertEquals(1, p.clickMode);
        // Both calls go through the NativeManager singleton on views that carry no ad data: a
        // plain View gives no jump, and an AdFrameLayout gives area 1.
        assertFalse(com.vivo.mobilead.nnative.NativeManager.getInstance().handlerJump(new View(context)));
        assertEquals(1, com.vivo.mobilead.nnative.NativeManager.getInstance().getArea(new AdFrameLayout(context)));
    }
}
