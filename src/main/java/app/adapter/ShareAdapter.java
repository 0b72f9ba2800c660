/*
 * Each row shows the icon at its position next to the label at the same position, both taken from
 * parallel arrays and inflated fresh on every call.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltanex.filipinobible.R;

/**
 * Represents the share items (icon and label) of the share dialog.
 */
public class ShareAdapter extends BaseAdapter {
    // Declare Variables
    int[] icons;
    String[] labels;
    LayoutInflater inflater;
    Context context;

    public ShareAdapter(Context context, int[] icons, String[] labels) {
        this.context = context;
        this.icons = icons;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // The count comes from icons, so labels must be at least as long, or getView throws for
        // the extra positions.
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // There is no data object or id per row, and callers use the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * convertView is ignored and every call inflates a new row.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        // Declare Variables
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.share_list, parent, false);
        ImageView iconView = itemView.findViewById(R.id.bmark);
        TextView txtShare = itemView.findViewById(R.id.share_txtv);
        iconView.setImageResource(icons[position]);
        txtShare.setText(labels[position]);
        return itemView;
    }
}
