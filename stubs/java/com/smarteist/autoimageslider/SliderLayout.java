/*
 * Stand-in for the AutoImageSlider library (com.smarteist.autoimageslider), which no registry here serves.
 * Only what the app calls: a frame that shows one of its SliderViews at a time and moves to the next one
 * every setScrollTimeInSec seconds while it is on screen.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SliderLayout extends FrameLayout {

    /** The indicator's animations. */
    public enum Animations {
        FILL
    }

    private int scrollTimeInSec = 2;
    private int current;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) {
                show((current + 1) % getChildCount());
            }
            schedule();
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** This stand-in draws no page indicator, so the animation has nothing to change. */
    public void setIndicatorAnimation(Animations animation) {
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
        schedule();
    }

    public void addSliderView(SliderView sliderView) {
        addView(sliderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show(current);
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    private void schedule() {
        removeCallbacks(advance);
        if (isAttachedToWindow()) {
            postDelayed(advance, scrollTimeInSec * 1000L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
