/*
 * Draws the wrapped drawable through an optional Animation, applying the animation's matrix for
 * the current time before each draw.
 */
package com.soltanex.quiz;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * Animate a drawable.
 */
public class AnimatedDrawable extends DrawableWrapper
{

    private Animation animation;
    private Transformation transformation = new Transformation();

    public AnimatedDrawable(Drawable drawable, Animation animation)
    {
        super(drawable);
        this.animation = animation;
    }

    @Override
    public void draw(Canvas canvas)
    {
        Drawable drawable = getDrawable();
        if (drawable != null)
        {
            int saveCount = canvas.save();
            if (this.animation != null)
            {
                // Samples the animation at the animation clock's current time, reusing the one
                // Transformation field on every draw.
                this.animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
                canvas.concat(transformation.getMatrix());
            }
            drawable.draw(canvas);
            // Restoring to the saved count undoes the concat, so the matrix does not carry over
            // into later drawing on this canvas.
            canvas.restoreToCount(saveCount);
        }

    }
}
