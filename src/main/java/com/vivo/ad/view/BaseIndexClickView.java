/*
 * Adds GIF support to the rounded image. setGifRoundWithOverlayColor switches from clipping to
 * painting: it turns clipCorners off and keeps a paint, and onDraw then covers the four corners in
 * that colour after the image is drawn. Without that call, the base class's clipping rounds the
 * image as usual.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * A rounded ad image (an icon) that can also show a GIF; a GIF is rounded by painting its corners in an overlay
 * colour over it.
 */
public abstract class BaseIndexClickView extends BaseRatioClickView {
    private Paint overlayPaint;

    public BaseIndexClickView(Context context, int radius) {
        super(context, radius);
    }

    public void setGifRoundWithOverlayColor(int color) {
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(color);
        clipCorners = false;
    }

    /** Shows the GIF from its bytes, or else from its file. */
    public void setGifImage(byte[] data, File file) {
        try {
            // The bytes are used when both sources are given. An unreadable GIF, or a native
            // library that fails to load, is logged and the current drawable stays in place.
            setImageDrawable(data != null ? new GifDrawable(data) : new GifDrawable(file));
        } catch (IOException | RuntimeException | UnsatisfiedLinkError e) {
            com.vivo.mobilead.util.DebugLog.logError("BaseIndexClickView", "gif: " + e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlayPaint != null) {
            Path corners = new Path();
            corners.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            // With even-odd fill, the area inside both the full rectangle and the rounded rect is
            // left out, so only the four corners are painted.
            corners.addPath(roundPath());
            corners.setFillType(Path.FillType.EVEN_ODD);
            canvas.drawPath(corners, overlayPaint);
        }
    }
}
