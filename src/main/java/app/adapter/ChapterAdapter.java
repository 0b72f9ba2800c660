/*
 * Shows the numbers 1 to count as rows and circles the one equal to the selected index given at
 * construction. The text color follows AdManager.fontColor, and the circled number uses the
 * opposite color to the other rows.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

public class ChapterAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * itemcount is the number of rows. selectedIndex is 1-based and is compared with position + 1.
     */
    private int itemcount , selectedIndex;

    public ChapterAdapter(Context c, int count , int selectIndex) {
     try{
         mContext = c;
            itemcount = count;
            selectedIndex = selectIndex;
     }catch (Exception e){
         e.printStackTrace();
     }
    }

    public int getCount() {
        return itemcount;
    }

    /**
     * Rows carry no data object or id, so callers work from the position itself.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // inflate a chapter number item for each position; the selected chapter is circled
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null if inflation fails, and null is then returned.
        View itemView= null;
        try{
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             itemView = inflater.inflate(R.layout.chapterlistadapter_layout, parent, false);
        TextView txt=itemView.findViewById(R.id.chapTV);

            // The label is 1-based, so position 0 shows "1".
            txt.setText(""+(position+1));

            // Example: selectIndex 3 matches position 2, which is the row labelled "3".
            if(selectedIndex == (position+1))
            {
                txt.setBackgroundResource(R.drawable.cirlce_selectchapter);
                // This is the reverse of the unselected branch. With fontColor 0 the circled
                // number is white and the other rows are black, so it contrasts with its circle
                // background.
                if (AdManager.fontColor == 0) {
                    int modeColor = Color.parseColor("#FFFFFF");
                    txt.setTextColor(modeColor);
                } else {
                    int modeColor = Color.parseColor("#000000");
                    txt.setTextColor(modeColor);
                }

            }else{
                if (AdManager.fontColor == 1) {
                    int modeColor = Color.parseColor("#FFFFFF");
                    txt.setTextColor(modeColor);
                } else {
                    int modeColor = Color.parseColor("#000000");
                    txt.setTextColor(modeColor);
                }
            }


        }catch (Exception e){
            e.printStackTrace();
        }
        return itemView;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

}
