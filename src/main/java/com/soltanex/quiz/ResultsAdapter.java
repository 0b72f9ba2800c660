/*
 * Supplies a list view with one row per question, each showing the question text, its correct
 * answer and the chosen answer, all read from three parallel lists at the same index.
 */
package com.soltanex.quiz;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

import java.util.ArrayList;

/**
 * <h>ResultsAdapter</h><br>
 * Works as the base adapter used by theListview.<br>
 * It is used to associate or control the different view components on the screen.<br>
 * It interacts with the layout file listview_layout;
 * 
 *
 */
class ResultsAdapter extends BaseAdapter {

    private Context context;
    ArrayList<String> questions;
    ArrayList<String> correctAnswers;
    ArrayList<String> chosenAnswers;

    
    public ResultsAdapter(Context context, ArrayList<String> question, ArrayList<String> correctAnswers,
    		ArrayList<String> chosenAnswers) {
        this.context = context;
        this.questions = question;
        this.correctAnswers = correctAnswers;
        this.chosenAnswers = chosenAnswers;
    }

    /**
     * The row count comes from questions alone, so correctAnswers and chosenAnswers need at least
     * as many entries, or getView hits an out-of-range index.
     */
    public int getCount() {
        return questions.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * A fresh row is inflated on every call and v is not reused. If inflation throws, null is
     * returned. A failure after inflation is caught and returns the partly filled row.
     */
    public View getView(int index, View v, ViewGroup p) {
      View result = null;
      try {
        LayoutInflater li =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        result = li.inflate(R.layout.listview_layout, p,false);
        TextView qs = result.findViewById(R.id.qs);
		TextView r_ans = result.findViewById(R.id.r_ans);
		TextView u_ans = result.findViewById(R.id.w_ans);
		LinearLayout rl_bottom = result.findViewById(R.id.linear_list_view);
		//Display the question, correct answer and wrong answer on screen 
        qs.setText(questions.get(index));
        r_ans.setText(correctAnswers.get(index));
        u_ans.setText(chosenAnswers.get(index));
		// A fontColor of 1 gives white text on a black row. Any other value keeps the layout's
		// colors.
		if (AdManager.fontColor == 1) {
			qs.setTextColor(Color.parseColor("#ffffff"));
			r_ans.setTextColor(Color.parseColor("#ffffff"));
			u_ans.setTextColor(Color.parseColor("#ffffff"));
			rl_bottom.setBackgroundColor(Color.BLACK);
		}
      } catch (Exception e) {
        e.printStackTrace();
      }
        return result;
    }
}
