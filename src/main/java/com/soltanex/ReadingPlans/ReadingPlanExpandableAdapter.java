/*
 * Feeds an expandable list whose groups are strings of the form "<English month> <rest>". Its
 * children are strings of the form "day#chapter#chapter...", looked up by group string in a map.
 * The group view swaps the month word for a string resource. The child view shows the day and
 * places one TextView per chapter in a FlowLayout so the labels wrap. Tapping a chapter shows
 * progress on a ReadingPlanStart host, then after 500 ms calls openDayDetail with the label, the
 * chapter list, the index and the day, and hides progress. AdManager.fontColor 1 switches to
 * night-mode colours.
 */
package com.soltanex.ReadingPlans;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ExpandableListAdapter class for showing the days under each months.
 */
public class ReadingPlanExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Taken from the second constructor argument. It is used for inflation, resources and the
     * ReadingPlanStart casts.
     */
    private Context context;
    // The list of group.
    private List<String> groups;
    // The HashMap used to pass days of month as well as its chapters.
    private HashMap<String, List<String>> children;
    // Counts the chapter views created so far.
    int itemCount = 0;

    /**
     * Constructor of the class.
     * @param context     The context from where the adapter is getting called.
     * @param todoGroups  List containing month string and days.
     * @param children    HashMap containing day and chapters of its month.
     */
    public ReadingPlanExpandableAdapter(ReadingPlanStart context, Context context1, List<String> todoGroups,
                                        HashMap<String, List<String>> children, int messageType)
    {
        this.context = context1;
        this.groups = todoGroups;
        this.children = children;
    }

    /**
     * Each group string must be a key of children. A missing key gives a null list and a
     * NullPointerException.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Getting the items inside days.
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Getting Id of the items inside each day.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        // Getting the days inside each month.
        String item = (String) getChild(groupPosition, childPosition);
        // Getting the values associated with each day.
        final String[] itemArray = item.split("#");
        // The day of the month.
        final String day = itemArray[0];
        // The chapters associated with each day.
        final String[] tempArray = new String[itemArray.length - 1];
        // l always equals m, so each chapter is itemArray[m + 1]. Example: "2#Genesis~1#Genesis~2"
        // gives day "2" and chapters "Genesis~1" and "Genesis~2".
        int l = 0;
        for (int m = 0; m < tempArray.length; m++)
        {
            tempArray[m] = itemArray[1 + l];
            l++;
        }
        // A recycled row keeps the chapter views from its previous use, which is why the
        // FlowLayout is cleared below.
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.exp_list_item, null);
        }

        RelativeLayout mainRelativeLayout = convertView.findViewById(R.id.rl_text);
        TextView readingplandatetv  = convertView.findViewById(R.id.readingPlanDateTV);
        readingplandatetv.setTypeface(AdManager.myriadProTypeface);
        FlowLayout rl = convertView.findViewById(R.id.booklayout);

        if(AdManager.fontColor == 1){
            mainRelativeLayout.setBackgroundColor(Color.BLACK);
            readingplandatetv.setTextColor(Color.parseColor("#999999"));
        }

        // Without this, chapter labels from an earlier day would remain in a reused row.
        rl.removeAllViews();

        final TextView[] dynamicTextView  = new TextView[tempArray.length];
        // k is the last index. Every label except the last gets " ," appended, e.g. "Genesis 1 ,"
        // then "Genesis 2".
        int k =  tempArray.length-1;
        for(int index = 0; index < tempArray.length; index++)
        {
            dynamicTextView[index] = new TextView(context);
            dynamicTextView[index].setTextSize(17);
            dynamicTextView[index].setPadding(5, 5, 5, 5);
            // The index is stored as the view id so the click handler can read back which chapter
            // was tapped. The same ids therefore repeat in every row.
            dynamicTextView[index].setId(index);
            dynamicTextView[index].setTypeface(AdManager.myriadProTypeface);

            if(k == index)
            	dynamicTextView[index].setText(tempArray[index].replace("~", " "));
        	else
        		dynamicTextView[index].setText(tempArray[index].replace("~", " ")+" ,");

            if(AdManager.fontColor == 0)
            	dynamicTextView[index].setTextColor(context.getResources().getColorStateList(R.color.reading_plan_btn_selector));
            else
            	dynamicTextView[index].setTextColor(context.getResources().getColorStateList(R.color.nightmode_exp_header_date_selector));

            // Setting onClick Listener for the TextView.
            dynamicTextView[index].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {

                    try {

                        try {
                            if(context instanceof ReadingPlanStart)
                                ((ReadingPlanStart) context).showProgress();
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        // The work runs 500 ms later on the UI thread, after showProgress has
                        // returned, so the indicator can be drawn before openDayDetail runs.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try{

                                    // The child string is read again from the map at run time
                                    // rather than taken from the views. Positions that are no
                                    // longer valid throw, are logged below, and skip hideProgress.
                                    String strGroup = groups.get(groupPosition);
                                    List<String> childReferences = children.get(strGroup);
                                    String strChild = childReferences.get(childPosition);

                                    final String itemArray[] = strChild.split("#");
                                    // The day of the month.
                                    final String day = itemArray[0];
                                    // The chapters associated with each day.
                                    ArrayList<String> tempArrayList = new ArrayList<String>();
                                    String tempArray[] = new String[itemArray.length-1];
                                    int l = 0;
                                    // Taking out the chapters from the array. "day"#chap1#chap2.....
                                    for(int i = 0; i < tempArray.length; i++)
                                    {
                                        tempArray[i] = itemArray[1+l];
                                        tempArrayList.add(tempArray[i]);
                                        l++;
                                    }

                                    // For debugging purpose.
                                    Log.d("Size", strChild+" "+childReferences.size()+" ");
                                    // Getting containing the position of the text view.
                                    int  pos   = view.getId();
                                    // pos is the chapter index stored with setId when the label
                                    // was built.
                                    Log.d("Pos", pos + "");
                                    // Getting the text of the pressed text view and replacing ~ with space.
                                    String value = tempArrayList.get(pos).replace("~", " ");
                                    // Passing the appropriate values to the ReadingPlanStart activity.
                                    if(context instanceof ReadingPlanStart)
                                        ((ReadingPlanStart) context).openDayDetail(value, tempArrayList, pos, day);
                                    // hideProgress runs only after openDayDetail returns normally.
                                    try{
                                        if(context instanceof ReadingPlanStart)
                                            ((ReadingPlanStart) context).hideProgress();
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }catch(Exception io){
                                    // Any failure in the delayed task is logged and swallowed.
                                    Log.d("execeptio", io.toString());
                                }
                            }
                        }, 500);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            rl.addView(dynamicTextView[index]);
            // Grows by one for each chapter view built, across all calls, and is never reset.
            itemCount++;
        }
        readingplandatetv.setText(day);
        readingplandatetv.setTypeface(AdManager.myriadProTypeface);
        return convertView;
    }



    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same map lookup as getChild, so a missing group key throws here too.
        return children.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {

        String[] groupStringArray;
        String month;
        // Getting the month string.
        String groupName = (String) getGroup(groupPosition);
        // Splitting the month name from the rest of the group string.
        groupStringArray = groupName.split(" ");

        // The first word is matched against English month names. Only a matched branch reads the
        // second word, so a month word with nothing after it throws. Example: "March 2" becomes
        // the March resource followed by " 2".
        String groupName2 = groupStringArray[0];

        if(groupName2.equals("January"))
            month = context.getResources().getString(R.string.January)+" "+groupStringArray[1];
        else if(groupName2.equals("February"))
            month = context.getResources().getString(R.string.February)+" "+groupStringArray[1];
        else if(groupName2.equals("March"))
            month = context.getResources().getString(R.string.March)+" "+groupStringArray[1];
        else if(groupName2.equals("April"))
            month = context.getResources().getString(R.string.April)+" "+groupStringArray[1];
        else if(groupName2.equals("May"))
            month = context.getResources().getString(R.string.May)+" "+groupStringArray[1];
        else if(groupName2.equals("June"))
            month = context.getResources().getString(R.string.June)+" "+groupStringArray[1];
        else if(groupName2.equals("July"))
            month = context.getResources().getString(R.string.July)+" "+groupStringArray[1];
        else if(groupName2.equals("August"))
            month = context.getResources().getString(R.string.August)+" "+groupStringArray[1];
        else if(groupName2.equals("September"))
            month = context.getResources().getString(R.string.September)+" "+groupStringArray[1];
        else if(groupName2.equals("October"))
            month = context.getResources().getString(R.string.October)+" "+groupStringArray[1];
        else if(groupName2.equals("November"))
            month = context.getResources().getString(R.string.November)+" "+groupStringArray[1];
        else if(groupName2.equals("December"))
            month = context.getResources().getString(R.string.December)+" "+groupStringArray[1];
        else
            month = null;

        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_view_group, null);
        }

        TextView textView = convertView.findViewById(R.id.lblListHeader);

        // Only night mode changes the header colours; the typeface is set in both modes.
        if(AdManager.fontColor == 1){
            textView.setBackgroundColor(Color.BLACK);
            textView.setTextColor(context.getResources().getColorStateList(R.color.nightmode_exp_header_date_selector));
        }
        textView.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        // Displaying the Name of the month on each group.
        textView.setText(month);
        return convertView;
    }
    /**
     * Required overrides of BaseExpandableListAdapter.
     * */
    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
