/*
 * Stand-in for ViewPagerIndicator's UnderlinePageIndicator: a line under the bound pager's current page,
 * each page owning an equal share of the view's width. Bound with setViewPager, it becomes the pager's
 * listener and follows the selected page. With fades on (the default) the line fades out shortly after
 * each page change; setFades(false) keeps it in sight.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint();
    private final Runnable fadeOut = new Runnable() {
        @Override
        public void run() {
            // Drops to transparent in one step; the library fades the line out over several
            // frames.
            paint.setAlpha(0);
            invalidate();
        }
    };
    private ViewPager pager;
    private boolean fades = true;
    private int current;

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF33B5E5);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(this);
        onPageSelected(pager.getCurrentItem());
    }

    public void setFades(boolean fades) {
        this.fades = fades;
        show();
    }

    private void show() {
        removeCallbacks(fadeOut);
        paint.setAlpha(255);
        invalidate();
        if (fades) {
            postDelayed(fadeOut, 400);
        }
    }

    /**
     * Empty here; the library moves the line along with the scroll offset.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        show();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        if (count > 0) {
            float share = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
            float left = getPaddingLeft() + current * share;
            canvas.drawRect(left, getPaddingTop(), left + share, getHeight() - getPaddingBottom(), paint);
        }
    }
}
