/*
 * Rebuilds its whole text from both values whenever either setter runs, drawn in orange 12 dp
 * text.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * An app's score as five stars, followed by its download count.
 */
public class RatingView extends TextView {
    private String downloadStr = "";
    private float rating;

    public RatingView(Context context) {
        super(context);
        setTextColor(Color.rgb(0xff, 0xa5, 0x00));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    }

    public void setDownloadStr(String downloadStr) {
        this.downloadStr = downloadStr;
        update();
    }

    public void setRating(float rating) {
        // Clamps the rating to 0 through 5, so 7 shows five filled stars and -1 shows none.
        this.rating = Math.max(0, Math.min(5, rating));
        update();
    }

    private void update() {
        StringBuilder stars = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            // A star is filled when its position is at most the rounded rating: 3.5 rounds to 4
            // filled stars and 2.4 to 2.
            stars.append(i <= Math.round(rating) ? '\u2605' : '\u2606');
        }
        setText(stars + "  " + downloadStr);
    }
}
