/*
 * Wraps another Drawable and passes size, opacity, alpha, color filter, dither and bitmap-filter
 * calls on to it, while drawing nothing itself. Each call is skipped when the wrapped drawable is
 * null.
 */
package com.soltanex.quiz;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class DrawableWrapper extends Drawable {
	  private Drawable drawable;

	  public DrawableWrapper(Drawable contents) {
	    drawable = contents;
	  }

	  public Drawable getDrawable()
	  {
		  return drawable;
	  }
	  
	  /**
	   * Paints nothing, and the wrapped drawable's draw is not called, so only its size and
	   * settings pass through this wrapper.
	   */
	  @Override public void draw(Canvas canvas) { }
	  @Override public int getIntrinsicHeight() {
	    // -1 is the Drawable value for "no intrinsic size", returned when nothing is wrapped.
	    return drawable != null ? drawable.getIntrinsicHeight() : -1;
	  }

	  @Override public int getIntrinsicWidth() {
	    return drawable != null ? drawable.getIntrinsicWidth(): -1;
	  }

	  @Override public int getOpacity() {
	    return drawable != null ? drawable.getOpacity() : PixelFormat.UNKNOWN;
	  }

	  @Override public void setAlpha(int alpha) {
	    if (drawable != null) drawable.setAlpha(alpha);
	  }

	  @Override public void setColorFilter(ColorFilter cf) {
	    if (drawable != null) drawable.setColorFilter(cf);
	  }

	  @Override public void setDither(boolean dither) {
	    if (drawable != null) drawable.setDither(dither);
	  }

	  @Override public void setFilterBitmap(boolean filter) {
	    if (drawable != null) drawable.setFilterBitmap(filter);
	  }

	}
