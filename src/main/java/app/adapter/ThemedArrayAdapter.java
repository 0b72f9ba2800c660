/*
 * A spinner adapter for strings that recolours the rows the base ArrayAdapter builds. The closed
 * view always shows blue text, and dropdown rows follow the global fontColor setting.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.bible.ads.AdManager;

import java.util.List;

public class ThemedArrayAdapter extends ArrayAdapter<String> {

    public ThemedArrayAdapter(Context context, int resource, int textViewResourceId,
                              List<String> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // The cast requires the layout's root to be a TextView, because ArrayAdapter returns the
        // whole inflated row. fontColor 1 gives white text on black; every other value gives black
        // text on white.
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);

        if(AdManager.fontColor==1) {
            textView.setBackgroundColor(Color.parseColor("#000000"));
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        }
        else{
            textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            textView.setTextColor(Color.parseColor("#000000"));
        }
        textView.setText(textView.getText());
        return textView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The closed spinner ignores fontColor.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTextColor(Color.parseColor("#007eff"));
        textView.setText(textView.getText());
        return textView;
    }
}
