/*
 * A FrameLayout stacks a full-size image view under a transparent text view, both centred. It
 * implements IView by forwarding measure and layout calls straight to the FrameLayout's own
 * methods, so a virtual-view engine can drive it like a native view. The four corner radii are
 * only stored by their setters and are read in draw to clip the whole view, children included, to
 * a rounded rectangle. The text setters reach only the inner TextView.
 */
package com.vivo.mobilead.unified.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.DebugLog;

import java.io.File;

import app.security.strings.o0OO0o0_2;

public class RoundCornerTextView extends FrameLayout implements IView {
   private TextView textView;
   private NativeImageImp imageView;
   private int topLeftRadius = 0;
   private int topRightRadius = 0;
   private int bottomLeftRadius = 0;
   private int bottomRightRadius = 0;
   private Path clipPath = new Path();
   private RectF clipRect = new RectF();

   public RoundCornerTextView(Context context) {
      super(context);
      this.imageView = new NativeImageImp(context);
      // -1 is MATCH_PARENT and 17 is Gravity.CENTER, so the image fills the frame.
      LayoutParams params = new LayoutParams(-1, -1);
      params.gravity = 17;
      // The image is added before the text, so it is drawn beneath it.
      this.addView(this.imageView, params);
      this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      this.textView = new TextView(context);
      // A transparent background lets the image show through behind the text.
      this.textView.setBackgroundColor(0);
      params = new LayoutParams(-1, -1);
      params.gravity = 17;
      this.addView(this.textView, params);
      // Clears the will-not-draw flag so the framework runs this view's draw override, and so its
      // clipping, instead of only dispatching to children.
      this.setWillNotDraw(false);
   }

   public void loadImage(byte[] data, File file) {
      // Image data goes straight to the inner NativeImageImp; this class does no decoding of its
      // own.
      this.imageView.decode2Src(data, file);
   }

   public void setPicBg(Bitmap bitmap) {
      this.imageView.setImageBitmap(bitmap);
   }

   public void setTvBg(int color) {
      // Replaces the transparent background set in the constructor, and an opaque colour covers
      // the image beneath.
      this.textView.setBackgroundColor(color);
   }

   public void setScaleType(ImageView.ScaleType scaleType) {
      // Replaces the FIT_XY default set in the constructor.
      this.imageView.setScaleType(scaleType);
   }

   @Override
   public void comLayout(int left, int top, int right, int bottom) {
      this.layout(left, top, right, bottom);
   }

   @Override
   public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // These IView methods forward to the FrameLayout equivalents unchanged, so the engine's
      // measure and layout give the same result as normal Android layout.
      this.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   @Override
   public int getComMeasuredWidth() {
      return this.getMeasuredWidth();
   }

   @Override
   public int getComMeasuredHeight() {
      return this.getMeasuredHeight();
   }

   @Override
   public void measureComponent(int childWidthSpec, int childHeightSpec) {
      this.measure(childWidthSpec, childHeightSpec);
   }

   @Override
   public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
      this.onLayout(changed, left, top, right, bottom);
   }

   public void setBorderTopLeftRadius(int r) {
      // Radius setters only store the value and do not request a redraw, so a change shows on the
      // next draw.
      this.topLeftRadius = r;
   }

   public void setBorderTopRightRadius(int r) {
      this.topRightRadius = r;
   }

   public void setBorderBottomLeftRadius(int r) {
      this.bottomLeftRadius = r;
   }

   public void setBorderBottomRightRadius(int r) {
      this.bottomRightRadius = r;
   }

   // Clips to a rounded rectangle when any corner radius is set.
   @Override
   public void draw(Canvas canvas) {
      try {
         if (this.topLeftRadius != 0 || this.topRightRadius != 0 || this.bottomLeftRadius != 0 || this.bottomRightRadius != 0) {
            // The clip uses the measured size, so it depends on measure having run before drawing.
            this.clipRect.set(0.0F, 0.0F, (float)this.getMeasuredWidth(), (float)this.getMeasuredHeight());
            this.clipPath.reset();
            // Path.addRoundRect takes x and y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left, and each corner uses its single value for both axes.
            float[] radii = new float[8];
            radii[0] = (float)this.topLeftRadius;
            radii[1] = (float)this.topLeftRadius;
            radii[2] = (float)this.topRightRadius;
            radii[3] = (float)this.topRightRadius;
            radii[4] = (float)this.bottomRightRadius;
            radii[5] = (float)this.bottomRightRadius;
            radii[6] = (float)this.bottomLeftRadius;
            radii[7] = (float)this.bottomLeftRadius;
            this.clipPath.addRoundRect(this.clipRect, radii, Path.Direction.CCW);
            canvas.save();
            canvas.clipPath(this.clipPath);
            super.draw(canvas);
         } else {
            super.draw(canvas);
         }
      } catch (Exception ex) {
         // Any exception during clipping or drawing is logged and ends this draw pass.
         DebugLog.logWarning(o0OO0o0_2.o0OO0o0(new byte[]{}, 33), "" + ex.getMessage());
      }

   }

   public void setEllipsize(TextUtils.TruncateAt e) {
      this.textView.setEllipsize(e);
   }

   public void setGravity(int g) {
      // Sets gravity only on the inner text; the children's centred layout params are unchanged.
      this.textView.setGravity(g);
   }

   public void setLines(int ls) {
      this.textView.setLines(ls);
   }

   public void setMaxLines(int maxline) {
      this.textView.setMaxLines(maxline);
   }

   public void setMaxWidth(int w) {
      this.textView.setMaxWidth(w);
   }

   public void setMaxHeight(int h) {
      this.textView.setMaxHeight(h);
   }

   public void setMaxEms(int m) {
      this.textView.setMaxEms(m);
   }

   public void setPaintFlags(int v) {
      this.textView.setPaintFlags(v);
   }

   public void setText(CharSequence ct) {
      this.textView.setText(ct);
   }

   public void setTextColor(int colors) {
      this.textView.setTextColor(colors);
   }

   public void setTextSizeValue(int unit, float size) {
      // unit is a TypedValue complex unit, passed through to TextView.setTextSize.
      this.textView.setTextSize(unit, size);
   }

   public void setLineSpacingValues(float add, float mult) {
      this.textView.setLineSpacing(add, mult);
   }

   public void setTypefaceStyle(Typeface tf, int style) {
      this.textView.setTypeface(tf, style);
   }
}
