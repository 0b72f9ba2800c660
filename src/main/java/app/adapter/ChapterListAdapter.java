/*
 * Shows chapter labels as a list, one row per label, and marks the chosen row in a sparse boolean
 * array keyed by position. Callers pick a row through selectSingle, which leaves only that
 * position marked. getView reads the array on each draw and gives marked rows a circle background.
 * The global fontColor setting in AdManager then decides the text colour of every row.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltanex.filipinobible.R;

import app.bible.ads.AdManager;

import java.util.ArrayList;

public class ChapterListAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<String> chapters;

    /**
     * Keys are row positions, and only true values are stored, because setChapterSelected never
     * writes false.
     */
    public  SparseBooleanArray selectedChapters;


    public ChapterListAdapter(Context context, ArrayList<String> chapters, int chapter_no){

        this.context = context;
        this.chapters  = chapters;
        selectedChapters = new SparseBooleanArray();

    }
    /**
     * After the clear, get(position) is false, so the call always passes true and the array ends
     * up holding just this position.
     */
    public void selectSingle( int position){

        try {
            selectedChapters.clear();

            setChapterSelected(position, !selectedChapters.get(position));

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Passing false does nothing: it does not remove an existing entry, so a row is only unmarked
     * by the clear in selectSingle.
     */
    public void setChapterSelected(int position, boolean isSelected) {

        try {
            if (isSelected) {

                selectedChapters.put(position, isSelected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

         View view = null;

        try {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, so no styling carries over from convertView.
            view = inflater.inflate(R.layout.chapterlistadapter_layout, parent, false);
            TextView textView = view.findViewById(R.id.chapTV);
            textView.setText(chapters.get(position));

            int selectedColor=0;
            if(selectedChapters.get(position)){
                textView.setBackgroundResource(R.drawable.cirlce_selectchapter);
                selectedColor = Color.parseColor("#FFFFFF");

            }
            else{
                selectedColor = Color.parseColor("#030303");
            }

            textView.setTextColor(selectedColor);

            // These branches override the selection text colour set above. With fontColor 0, for
            // example, a selected row keeps the circle background but gets dark text. The white
            // selected text survives only when fontColor is neither 0 nor 1.
            if(AdManager.fontColor==1){
                int fontColor = Color.parseColor("#FFFFFF");
                textView.setTextColor(fontColor);
            }
            else if(AdManager.fontColor==0){
                int fontColor = Color.parseColor("#030303");
                textView.setTextColor(fontColor);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    return view;
    }

    @Override
    public boolean isEnabled(int position) {
        if(position == position) {
            return true;
        }
        return false;
    }


}
