/*
 * Shows a list of rows that each pair the message and the verse at the same index. The count comes
 * from verses, so messages needs at least as many entries. Each getView call inflates a fresh row,
 * and only row 0 is colored orange.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soltanex.filipinobible.R;

import java.util.ArrayList;

public class PushVerseAdapter  extends BaseAdapter {



    Context context;
    ArrayList<String> verses;
    ArrayList<String> messages;


    @Override
    public View getView(final int position, final View convertView,
                        final ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View v = inflater.inflate(R.layout.push_layout, parent, false);

        final TextView textview = v.findViewById(R.id.push_text);
        final TextView versetextview = v.findViewById(R.id.Versetxt);
        textview.setText(messages.get(position));

        // position + 1 is added as integers before the string is built. For example, position 2
        // with verse "abc" shows "3.abc".
        versetextview.setText(position+1 +"."+verses.get(position));

        // Other rows keep the layout's colors. Because each row is newly inflated, no orange
        // carries over from row 0.
        if(position ==0){
            versetextview.setTextColor(ContextCompat.getColor(context, R.color.orange));
            textview.setTextColor(ContextCompat.getColor(context, R.color.orange));
        }
        return v;
    }

    @Override
    public int getCount() {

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
    public PushVerseAdapter(Context context,ArrayList<String> verses,ArrayList<String> message) {
        this.context = context;
        this.verses = verses;
        this.messages = message;
    }
}
