package com.soltanex.quiz;

import androidx.viewpager.widget.ViewPager;

/**
 * Adds no members; implementers take on exactly what ViewPager.OnPageChangeListener declares.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
