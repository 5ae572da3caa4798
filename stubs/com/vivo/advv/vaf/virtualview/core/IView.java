package com.vivo.advv.vaf.virtualview.core;

/**
 * Stand-in for the template renderer's (a VirtualView fork's) native-view contract: the measure and layout calls
 * the renderer makes on a native Android view it hosts.
 */
public interface IView {
    void measureComponent(int widthMeasureSpec, int heightMeasureSpec);

    void comLayout(int left, int top, int right, int bottom);

    void onComMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onComLayout(boolean changed, int left, int top, int right, int bottom);

    int getComMeasuredWidth();

    int getComMeasuredHeight();
}
