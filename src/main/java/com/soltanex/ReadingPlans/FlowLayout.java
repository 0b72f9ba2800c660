/*
 * Lays out visible children left to right and wraps to a new row when the next child would pass
 * the right padding edge. onMeasure measures every child, counts the wraps and keeps one row
 * height for all rows: the tallest child's height plus its vertical spacing. It stores that height
 * in a field, and onLayout reads it back. Layout therefore depends on a measure pass having run
 * first.
 */
package com.soltanex.ReadingPlans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only FlowParams pass this check, so onMeasure and onLayout can cast each child's params
        // without testing them. The framework converts any other params through
        // generateLayoutParams.
        return p instanceof FlowParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get a spacing of 1 in each direction.
        return new FlowParams(1, 1);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Params of any other type are replaced by the same default spacing.
        return new FlowParams(1, 1);
    }

    /**
     * Spacing for one child. The horizontal value is the gap after the child in its row. The
     * vertical value is added to the child's height when the shared row height is computed.
     */
    public static class FlowParams extends LayoutParams {
        public final int horizontalSpacing;
        public final int verticalSpacing;

        public FlowParams(int horizontalSpacing, int verticalSpacing) {
            // Width and height are passed as 0 because children are measured against the parent's
            // content width, not against these fields.
            super(0, 0);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }
    }

    /**
     * Row height set by the last onMeasure and read by onLayout. It is zero until the first
     * measure.
     */
    private int lineHeight;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // This is the parent's full width, so the right limit in the wrap test is width minus the
        // right padding.
        final int width = r - l;

        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childw = child.getMeasuredWidth();
                final int childh = child.getMeasuredHeight();
                final FlowParams lp =
                        (FlowParams) child.getLayoutParams();

                // Wrap example: width 300, right padding 10, xpos 250, child width 60. Since 310 >
                // 290, the child moves to the left padding on the next row.
                if (xpos + childw > width - getPaddingRight()) {
                    xpos = getPaddingLeft();
                    // Every row advances by the same shared height, so shorter children sit
                    // top-aligned in a taller row.
                    ypos += lineHeight;
                }

                child.layout(xpos, ypos, xpos + childw, ypos + childh);
                // Spacing is added after every child, including the last in a row. It only matters
                // when the next child is tested for wrapping.
                xpos += childw + lp.horizontalSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both values are content sizes, with the padding already removed.
        final int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        final int count = getChildCount();
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        int childHeightMeasureSpec;
        // An AT_MOST parent height becomes a limit for each child. For EXACTLY or UNSPECIFIED,
        // children are measured without a height limit.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        } else {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        int lineHeight = 0;
        int rows = 0;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final FlowParams lp =
                        (FlowParams) child.getLayoutParams();
                child.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        childHeightMeasureSpec);
                final int childw = child.getMeasuredWidth();
                // This is the maximum over all children, not over each row.
                lineHeight = Math.max(lineHeight,
                        child.getMeasuredHeight() + lp.verticalSpacing);

                // Same wrap rule as onLayout. Here the limit is the left padding plus the content
                // width, which equals onLayout's limit when the layout width matches the measured
                // width.
                if (xpos + childw > getPaddingLeft() + width) {
                    xpos = getPaddingLeft();
                    rows++;
                }

                xpos += childw + lp.horizontalSpacing;
            }
        }

        // ypos becomes the top of the last row. Example: top padding 8, two wraps, row height 40
        // gives 88, and the last row then adds another 40.
        ypos += rows * lineHeight;
        this.lineHeight = lineHeight;

        // By default the layout takes the full spec size, which is the EXACTLY case.
        int measuredHeight = height + getPaddingTop() + getPaddingBottom();
        int measuredWidth = width + getPaddingLeft() + getPaddingRight();

        // UNSPECIFIED uses the content height. AT_MOST shrinks to the content height only when
        // that is smaller than the available height.
        if (MeasureSpec.getMode(heightMeasureSpec)==MeasureSpec.UNSPECIFIED) {
            measuredHeight = ypos + lineHeight;
        } else if (MeasureSpec.getMode(heightMeasureSpec)==
                MeasureSpec.AT_MOST) {
            if (ypos+lineHeight < height) {
                measuredHeight = ypos + lineHeight;
            }
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

}
