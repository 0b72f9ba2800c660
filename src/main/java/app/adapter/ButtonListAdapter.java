/*
 * Serves a caller-supplied list of Button views directly as list rows, using the position as the
 * item id.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.List;

public class ButtonListAdapter extends BaseAdapter {

    private List<Button> buttons;

    public ButtonListAdapter(Context context, List<Button> buttons) {
        this.buttons = buttons;
    }

    @Override
    public int getCount() {
        return buttons.size();
    }

    @Override
    public Object getItem(int position) {
        return buttons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Button button = buttons.get(position);
        button.setHeight(50);
        button.setWidth(50);

        return button;
    }
}
