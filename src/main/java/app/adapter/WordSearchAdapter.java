/*
 * Backs a list of word-search results: each row shows one verse with every occurrence of the
 * search term given a background color, under a "book chapter:verse" title. The constructor takes
 * parallel lists from one result array, and each row reads the entry at its position from each
 * list. Two SparseBooleanArrays record checked rows; toggleItem, setItemChecked, selectItem and
 * clearSelection change them and refresh the list, and getView reads checkedItems to underline and
 * recolor those rows. Typeface, size and color come from static AdManager settings on each draw.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.bible.ads.AdManager;
import com.soltanex.activity.WordsearchActivity;
import com.soltanex.filipinobible.R;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class WordSearchAdapter extends BaseAdapter {


    Context context;
    ArrayList<String> verses = new ArrayList<>();
    ArrayList<String> books = new ArrayList<>();
    ArrayList<String> chapters = new ArrayList<>();
    ArrayList<String> verseNumbers = new ArrayList<>();
    LayoutInflater inflater;
    ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
    ArrayList<String> highlighted = new ArrayList<>();
    public SparseBooleanArray checkedItems;
    public SparseBooleanArray selectedItems;
    String searchTerm;


    private int selectedPosition = -1;// no selection by default for adapters


    /**
     * resultArr must hold at least five parallel lists: 0 books, 1 chapters, 2 verse numbers, 3
     * verse texts, 4 verse ids (index 2 is numbers, 3 is text). Each must be at least as long as
     * the verse-text list, since getCount uses its size.
     */
    public WordSearchAdapter(final WordsearchActivity activity, ArrayList<ArrayList<String>> resultArr, ArrayList<String> highlightedString, String searchTerm) {

        data  = resultArr;
        this.searchTerm = searchTerm;
        context = activity;
        highlighted = highlightedString;
        books  = data.get(0);
        chapters = data.get(1);
        verses = data.get(3);
        verseNumbers = data.get(2);
        ArrayList<String> verseIds = data.get(4);

        checkedItems = new SparseBooleanArray();
        selectedItems = new SparseBooleanArray();
    }

    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    /**
     * Mode 1 flips the check; mode 2 only adds, so a row already checked stays checked. Any other
     * mode returns without refreshing.
     */
    public void toggleItem(int position, int mode) {
        switch(mode) {
            case 1: setItemChecked(position, !checkedItems.get(position)); break;
            case 2: selectItem(position, !checkedItems.get(position)); break;
            default: return;
        }

        notifyDataSetChanged();
    }

    public void setItemChecked(int position, boolean isChecked) {
        // A non-numeric verse number or an out-of-range position throws here and is swallowed,
        // leaving both arrays unchanged.
        try {
            // only rows with a numeric verse number can be checked
            int verse = Integer.parseInt(verseNumbers.get(position));
            if(isChecked) {
                checkedItems.put(position, isChecked);
                selectedItems.put(position, isChecked);
            } else {
                // delete rather than put(false), so getCheckedCount counts only checked rows.
                checkedItems.delete(position);
                selectedItems.delete(position);
            }

            notifyDataSetChanged();
        } catch (Exception ex) {

        }

    }

    public int getCheckedCount() {
        return checkedItems.size();
    }

    /**
     * Only adds: passing false does nothing, and rows with a non-numeric verse number are ignored
     * just as in setItemChecked.
     */
    public void selectItem(int position, boolean isChecked) {
        try {
            int verse = Integer.parseInt(verseNumbers.get(position));
            if (isChecked) {
                checkedItems.put(position, isChecked);
                selectedItems.put(position, isChecked);
                notifyDataSetChanged();
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Replaces both arrays instead of clearing them, so a reference taken earlier from
     * getSelectedItems or the public fields keeps the old entries.
     */
    public void clearSelection() {
        checkedItems = new SparseBooleanArray();
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Row count follows the verse-text list.
        return verses.size();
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

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.wordadapterlayout, parent, false);

        TextView txtVerse = rowView.findViewById(R.id.versetxt);
        txtVerse.setTypeface(AdManager.myriadProTypeface);

        TextView bookTitle = rowView.findViewById(R.id.chaptxt);
        bookTitle.setTypeface(AdManager.myriadProTypeface);

        LinearLayout ad_container = rowView.findViewById(R.id.linear_ad);
        txtVerse.setTextSize(TypedValue.COMPLEX_UNIT_SP, AdManager.fontSize);

        String verseArr[] = new String[verses.size()];
        verseArr = verses.toArray(verseArr);

        String bookArr[] = new String[books.size()];
        bookArr = books.toArray(bookArr);

        String chapterArr[] = new String[chapters.size()];
        chapterArr = chapters.toArray(chapterArr);

        String versenumArr[] = new String[verseNumbers.size()];
        versenumArr = verseNumbers.toArray(versenumArr);


        // fontColor 1 gives white text; 0 and any other value give dark text.
        if(AdManager.fontColor == 0) {
            txtVerse.setTextColor(Color.parseColor("#030303"));
            bookTitle.setTextColor(Color.parseColor("#030303"));
        } else if (AdManager.fontColor == 1) {
            txtVerse.setTextColor(Color.parseColor("#FFFFFF"));
            bookTitle.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            txtVerse.setTextColor(Color.parseColor("#030303"));
            bookTitle.setTextColor(Color.parseColor("#030303"));
        }
        // Verses whose full text is in highlighted turn pink in either theme; the orange of a
        // checked row, set below, overrides this.
        if (highlighted.contains(verseArr[position])) {
            if (AdManager.fontColor == 1) {
                txtVerse.setTextColor(Color.parseColor("#FC5CBF"));
            } else {
                txtVerse.setTextColor(Color.parseColor("#FC5CBF"));
            }
        }

        txtVerse.setTextSize(TypedValue.COMPLEX_UNIT_SP, AdManager.fontSize);
        if (selectedPosition == position) {
            txtVerse.setBackgroundColor(Color.parseColor("#2E9AFE"));
            this.notifyDataSetChanged();
        } else {
            // Checked rows are underlined and turned orange.
            if(checkedItems.get(position)) {
                txtVerse.setPaintFlags(txtVerse.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txtVerse.setTextColor(Color.parseColor("#f08023"));
            }
        }

        String verse = verseArr[position];
        // Each pass over a token builds the same spans from the whole verse and sets them; a verse
        // with no non-space characters never reaches setText.
        StringTokenizer tokens = new StringTokenizer(verse, " ");
        while (tokens.hasMoreTokens()) {
            tokens.nextToken();
            int indexEnds = verse.indexOf(searchTerm,0);
            Spannable spanTxt =new SpannableString(verse);

            // highlight every occurrence of the search term
            for(int i = 0; i < verse.length(); i = indexEnds + 1) {
                // A first lookup of -1 means the term is absent, so no spans are added.
                if(indexEnds == -1){
                    break;
                } else {
                    // Search restarts one past the last match, so overlapping hits count: for
                    // verse "abab" and term "ab", spans cover 0-2 and 2-4, then indexOf from 3
                    // gives -1 and the loop stops.
                    indexEnds = verse.indexOf(searchTerm,i);

                    if(indexEnds == -1) {
                        break;
                    } else {
                        spanTxt.setSpan(
                                new BackgroundColorSpan(ContextCompat.getColor(context, R.color.topbar_clr)), indexEnds, indexEnds + searchTerm.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }


            }

            txtVerse.setText(spanTxt, TextView.BufferType.SPANNABLE);

        }
        // Title reads like "Genesis 1:1", taken from the same position in the books, chapters and
        // verse-number lists.
        bookTitle.setText(bookArr[position] + " " + chapterArr[position] + ":"+versenumArr[position]);
        return rowView;
    }

}
