/*
 * Draws the dots centred horizontally and vertically within the padding, with spacing taken from
 * the view's height. The current page comes from the pager when it is attached and from
 * onPageSelected after that. Scroll callbacks are ignored, so the filled dot only jumps once a
 * page is settled.
 */
package com.soltanex.quiz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under the help pager: one dot per page, the current page filled, the others drawn as
 * rings. It follows the pager it is given in setViewPager.
 */
public class CirclePageIndicator extends View implements PageChangeListener {
    private ViewPager viewPager;
    private int currentPage;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#1565c0"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        strokePaint.setColor(Color.parseColor("#9E9E9E"));
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Detaches from any earlier pager so it no longer moves the dots.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        // Read here because onPageSelected only reports later changes.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With a 20px inner height and density 1, the stroke is 2, the radius 8 and the gap 24.
        // Three dots in a 100px width start at (100 - 48) / 2 = 26, giving centres at 26, 50 and
        // 74. The max keeps the radius at least 1 in very short views.
        float radius = Math.max(1, height / 2 - strokePaint.getStrokeWidth());
        float gap = radius * 3;
        float cy = getPaddingTop() + height / 2;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * gap, cy, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
