/*
 * Stand-in for daimajia's SwipeLayout (the served 1.2.0 build needs the old support library). A
 * FrameLayout whose last child is the surface and whose bottom view (set by a) lies under it: a
 * horizontal fling or open() swaps them, showing the bottom view, and c (close) swaps them back.
 * It moves no view; the show mode is kept but changes nothing.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    public enum ShowMode {
        LayDown,
        PullOut
    }

    private ShowMode showMode = ShowMode.PullOut;
    private View bottomView;
    private boolean open;
    private final GestureDetector flings = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
            if (bottomView == null || Math.abs(velocityX) <= Math.abs(velocityY)) return false;
            if (open) c(true, true);
            else open();
            return true;
        }
    });

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
    }

    /** Sets the bottom view, which shows while the layout is open. */
    public void a(View bottomView) {
        this.bottomView = bottomView;
        swap(open);
    }

    public void open() {
        swap(true);
    }

    /** Closes the layout (smooth and notify change nothing here). */
    public void c(boolean smooth, boolean notify) {
        swap(false);
    }

    private void swap(boolean open) {
        this.open = open;
        View surface = getChildAt(getChildCount() - 1);
        if (bottomView == null || surface == null || surface == bottomView) return;
        surface.setVisibility(open ? INVISIBLE : VISIBLE);
        bottomView.setVisibility(open ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return flings.onTouchEvent(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return flings.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
