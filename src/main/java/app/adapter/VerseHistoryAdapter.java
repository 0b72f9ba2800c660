/*
 * Lists verse history rows. Each row pairs a verse text with a title from rawTexts and a date, and
 * all three are read at the same position. Row state lives in two position-keyed sparse boolean
 * arrays: checkedPositions, changed through toggleItem and the check methods, and
 * highlightedPositions. getView inflates a fresh row on every call and styles it from these arrays
 * and the global font settings in AdManager.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltanex.filipinobible.R;

import app.bible.ads.AdManager;

import java.util.ArrayList;

public class VerseHistoryAdapter extends BaseAdapter{

    private Context context;

    private ArrayList<String> verseTexts;
    private ArrayList<String> rawTexts;
    private ArrayList<String> dates;
    /**
     * Holds only the verse view from the most recent getView call, because each call reassigns it.
     */
    private TextView verseView;
    public  SparseBooleanArray checkedPositions;
    public SparseBooleanArray highlightedPositions;
    String cleanText;
    String currentText;
    /**
     * Grows on every getView call, since each call appends a cleaned copy of all rawTexts. Indexes
     * below rawTexts.size() keep the values from the first call. With three raw texts, two calls
     * leave six entries, and index 1 still holds the second text.
     */
    ArrayList<String> cleanTexts = new ArrayList<String>();
    private int selectedPosition = -1;

    /**
     * Returns the live array; clearChecked later replaces it, so a kept reference stops tracking
     * the adapter.
     */
    public SparseBooleanArray getCheckedPositions() {
        return checkedPositions;
    }

    /**
     * Type 1 flips the checked state, while type 2 can only check because markChecked ignores
     * false, so an already checked row stays checked. Any other type changes nothing.
     */
    public void toggleItem(int position, int type) {

        try {

            if(type==1) {
                boolean shouldSelect = !checkedPositions.get(position);
                setItemChecked(position, shouldSelect);
            }
            else if(type == 2) {

                boolean shouldSelect = !checkedPositions.get(position);
                markChecked(position, shouldSelect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Deletes on false, so the array holds only true entries and getCheckedCount equals the number
     * of checked rows.
     */
    public void setItemChecked(int position, boolean isChecked) {

        try {


            if (isChecked) {

                checkedPositions.put(position, isChecked);

            } else {
                checkedPositions.delete(position);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getCheckedCount() {
        return this.checkedPositions.size();
    }
    public void markChecked(int position, boolean isChecked) {

        try {


            if (isChecked) {

                checkedPositions.put(position, isChecked);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Replaces the array instead of clearing it, so earlier references keep their contents.
     */
    public void clearChecked() {

        this.checkedPositions = new SparseBooleanArray();
    }

    public VerseHistoryAdapter(Context context, ArrayList<String> verseTexts,
                               ArrayList<String> rawTexts, ArrayList<String> dates){
        this.context = context;
        this.verseTexts = verseTexts;
        this.rawTexts = rawTexts;
        this.dates = dates;
        this.checkedPositions = new SparseBooleanArray();
        this.highlightedPositions = new SparseBooleanArray();
    }


    @Override
    public int getCount() {
        // The row count comes from verseTexts alone, so rawTexts and dates must be at least as
        // long. If they are shorter, getView throws, the exception is caught, and the row is
        // returned with only what was set before the throw.
        return verseTexts.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.verseofdayhistory_layout, parent, false);
        try {

            verseView =  rowView.findViewById(R.id.Versetxt);
            verseView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AdManager.fontSize);
            verseView.setTypeface(AdManager.myriadProTypeface);
            TextView title = rowView.findViewById(R.id.bookNameTV);
            title.setTypeface(AdManager.myriadProTypeface);
            TextView date = rowView.findViewById(R.id.date);
            date.setTypeface(AdManager.myriadProTypeface);
            String[] resultArray = new String[rawTexts.size()];
            resultArray = rawTexts.toArray(resultArray);
            for(int i=0; i<resultArray.length;i++){
                currentText = rawTexts.get(i);
                // Each '#' becomes a space in the title text.
                cleanText = currentText.replace("#", " ");
                cleanTexts.add(cleanText);
            }

            verseView.setText(verseTexts.get(position));
            title.setText(cleanTexts.get(position));
            date.setText(dates.get(position));

            // Values other than 0 and 1 leave the layout's own text colours.
            if(AdManager.fontColor == 0){
                verseView.setTextColor(Color.parseColor("#000000"));
                title.setTextColor(Color.parseColor("#000000"));
            }
            else if(AdManager.fontColor == 1){
                verseView.setTextColor(Color.parseColor("#FFFFFF"));
                title.setTextColor(Color.parseColor("#FFFFFF"));
            }
            // A selected row gets a blue background; otherwise a checked row gets an underline and
            // orange text.
            if (selectedPosition == position)
            {
                verseView.setBackgroundColor(Color.parseColor("#2E9AFE"));
            }
            else
            {
                if (this.checkedPositions.get(position))
                {
                    verseView.setPaintFlags(
                            verseView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    verseView.setTextColor(Color.parseColor("#f08023"));

                }
            }

            if (selectedPosition == position)
            {

                verseView.setBackgroundColor(Color.parseColor("#2E9AFE"));
            }
            else
            {
                // A highlighted row's text turns black, which would hide the checked colour, so
                // the underline and orange are applied again when the row is also checked. The
                // highlight changes no background here.
                if (this.highlightedPositions.get(position))
                {


                    verseView.setTextColor(Color.parseColor("#000000"));

                    if (this.checkedPositions.get(position)) {
                        verseView.setPaintFlags(
                                verseView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        verseView.setTextColor(Color.parseColor("#f08023"));
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return rowView;
    }

}
