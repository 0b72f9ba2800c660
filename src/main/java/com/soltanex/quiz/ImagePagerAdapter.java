package com.soltanex.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soltanex.filipinobible.R;

/**
 * Pager adapter showing one image per page.
 */
public class ImagePagerAdapter extends PagerAdapter {
    /**
     * One page per drawable id in drawableIds; the page count is drawableIds.length.
     */
    Context context;
    int[] drawableIds;
    LayoutInflater inflater;
 
    // Pass context and data to the custom adapter
    public ImagePagerAdapter(Context context, int[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }
 
    @Override
    public int getCount() {
        return drawableIds.length;
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of viewpager_item to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }
 
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
 
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without attaching, then added by hand. The same view is returned as
        // the page key for isViewFromObject and destroyItem.
        View itemView = inflater.inflate(R.layout.viewpager_item, container, false);
 
        // Locate the ImageView in viewpager_item.xml
        ImageView imageView = itemView.findViewById(R.id.flag);
        // Capture position and set to the ImageView
        imageView.setImageResource(drawableIds[position]);
 
        // Add viewpager_item.xml to ViewPager
        ((ViewPager) container).addView(itemView);
 
        return itemView;
    }
 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove viewpager_item.xml from ViewPager
        ((ViewPager) container).removeView((View) object);
 
    }
}
