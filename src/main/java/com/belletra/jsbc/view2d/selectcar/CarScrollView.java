/*
 * Keeps exactly one child visible as the selected car. The touch handlers record where a gesture
 * went down and take the gesture from the children once it moves past the touch slop. On release
 * they move one car left or right through scrollToCar, which updates visibility and reports the
 * new index.
 */
package com.belletra.jsbc.view2d.selectcar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The pager of the car items: one car is shown at a time, and a swipe of at least swipeDistance
 * pixels, or scrollToCar, shows the next one and tells the listener.
 */
public class CarScrollView extends FrameLayout {
    private final int swipeDistance;
    private final int touchSlop;
    /**
     * Index of the only visible child; children added later are shown or hidden against it in
     * onViewAdded.
     */
    private int current;
    /**
     * X of the last ACTION_DOWN, set by whichever handler saw it; the drag distance on release is
     * measured from here.
     */
    private float downX;
    private OnCarChangeListener listener;

    public CarScrollView(Context context, AttributeSet attrs, int swipeDistance, int current) {
        super(context, attrs);
        this.swipeDistance = swipeDistance;
        this.current = current;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnCarChangeListener(OnCarChangeListener listener) {
        this.listener = listener;
    }

    public void scrollToCar(int index) {
        // Out-of-range and unchanged indexes return before the listener, so a swipe past the first
        // or last car does nothing.
        if (index < 0 || index >= getChildCount() || index == current) {
            return;
        }
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == current ? View.VISIBLE : View.GONE);
        }
        if (listener != null) {
            listener.onCarChanged(current);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(indexOfChild(child) == current ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        // Taking the gesture only after it moves farther than the slop lets plain taps still reach
        // the children.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            return true;
        case MotionEvent.ACTION_UP:
            float dx = event.getX() - downX;
            // Example: with swipeDistance 100, down at x 500 and up at 380 give dx -120, so the
            // next car shows; a rightward swipe of the same size shows the previous one.
            if (dx <= -swipeDistance) {
                scrollToCar(current + 1);
            } else if (dx >= swipeDistance) {
                scrollToCar(current - 1);
            }
            return true;
        default:
            // Returning true for every action keeps the rest of the gesture coming to this view.
            return true;
        }
    }
}
