package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * Stand-in for the template renderer's view node: a named node of a rendered template with its visibility
 * (0 invisible, 1 visible, 2 gone), its action and action parameter, and the attribute hooks its subclasses
 * override. The renderer itself (template parsing, measuring, drawing) is not rebuilt; a template is a tree of
 * nodes that whoever stands for the renderer builds (see {@link com.vivo.advv.vaf.framework.ViewManager}).
 */
public class ViewBase {
    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected float mScaleFactor = 1.0f;
    protected String actionParam;
    protected String action;
    protected String name;
    protected boolean clickable;
    protected int visibility = 1;
    protected View __mNative;
    protected Paint shaderPaint;
    protected Bitmap backgroundImg;

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    /** How the renderer makes a node of one type. */
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    public void setName(String name) {
        this.name = name;
    }

    /** This node when it has the name; a layout also searches its children. */
    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(this.name) ? this : null;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public String getActionParam() {
        return actionParam;
    }

    /** Whether a tap downloads the app at once: the stand-in renderer reads no such template attribute. */
    public boolean isAutoDL() {
        return false;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        if (__mNative != null) {
            __mNative.setVisibility(visibility == 1 ? View.VISIBLE : visibility == 0 ? View.INVISIBLE : View.GONE);
        }
    }

    public int getVisibility() {
        return visibility;
    }

    public int decideFinalVisibility() {
        return visibility;
    }

    public View getNativeView() {
        return __mNative;
    }

    public void setShaderPaint(Paint paint) {
        this.shaderPaint = paint;
    }

    public void setBackgroundImg(Bitmap bitmap) {
        this.backgroundImg = bitmap;
    }

    public boolean setAttribute(int key, String value) {
        // This stub handles no attribute and always returns false, while VirtualView's ViewBase
        // sets the common attributes, such as size, margins and visibility, and returns true for
        // the ones it knows.
        return false;
    }

    public boolean setAttribute(int key, int value) {
        return false;
    }

    public boolean setAttribute(int key, float value) {
        return false;
    }

    public boolean setPXAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    /** Called by the renderer once a node's attributes are parsed. */
    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public int rp2px(double rp) {
        return mContext.getViewManager().rp2px(rp);
    }

    public int getComMeasuredWidth() {
        // This stub reads the native view's measured size, or 0 without one, where VirtualView
        // returns the node's own measured size.
        return __mNative == null ? 0 : __mNative.getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        return __mNative == null ? 0 : __mNative.getMeasuredHeight();
    }
}
