/*
 * Lists playlist names, one newly inflated row per name, and sets the text color from
 * AdManager.fontColor. Both values of mode lead to branches that build and color the row the same
 * way.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

public class PlayAdapter extends BaseAdapter
{

	Context context;
	String[] playlistNames;
	int mode;

	/**
	 * This is reassigned from the context on every getView call, so its null start value is never
	 * used for inflating.
	 */
	LayoutInflater inflater = null;

	public PlayAdapter(Context context, String[] playlistNames,
			int text_mode,int icon)
	{

		this.context = context;

		this.playlistNames = playlistNames;
		this.mode = text_mode;

	}

	public int getCount()
	{
		// The row count is the array length, so a null array throws here.
		return playlistNames.length;
	}

	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	/**
	 * Rows are not recycled, and convertView is ignored.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int txtColor;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (mode == 1)
		{
			View itemView = inflater.inflate(R.layout.playadapter, parent,
					false);

			TextView textView = itemView
					.findViewById(R.id.txt_Chapter);
			ImageView imgIcon = itemView.findViewById(R.id.bluebtn_list);

			textView.setText(playlistNames[position]);

			// A value of 1 gives white text, and any other value gives near-black.
			if (AdManager.fontColor == 1)
			{
				txtColor = Color.parseColor("#FFFFFF");
				textView.setTextColor(txtColor);
			}
			else {
				txtColor = Color.parseColor("#030303");
				textView.setTextColor(txtColor);
			}

			return itemView;
		}
		else
		{
			View itemView = inflater.inflate(R.layout.playadapter, parent,
					false);

			TextView textView = itemView
					.findViewById(R.id.txt_Chapter);
			ImageView imgIcon = itemView.findViewById(R.id.bluebtn_list);

			textView.setText(playlistNames[position]);

			if (AdManager.fontColor == 1)
			{
				txtColor = Color.parseColor("#FFFFFF");
				textView.setTextColor(txtColor);
			}
			else {
				txtColor = Color.parseColor("#030303");
				textView.setTextColor(txtColor);
			}
			return itemView;
		}

	}

}
