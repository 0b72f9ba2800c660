package app.bible.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

/**
 * Lists the named playlists one per row in the audio screen's "add to playlist" panel. Row i is
 * the playlist at index i of getUnstatusedPlaylistIds.
 */
public class PlaylistAdapter extends BaseAdapter
{

	Context context;
	String[] playlistNames;

	public PlaylistAdapter(Context context, String[] playlistNames)
	{
		this.context = context;
		this.playlistNames = playlistNames;
	}

	public int getCount()
	{
		return playlistNames.length;
	}

	public Object getItem(int position)
	{
		return playlistNames[position];
	}

	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View itemView = convertView;
		if (itemView == null)
			itemView = LayoutInflater.from(context).inflate(R.layout.playadapter, parent, false);

		TextView textView = itemView.findViewById(R.id.txt_Chapter);
		textView.setText(playlistNames[position]);
		// fontColor 1 is the night theme: white text. Any other value gives dark text.
		textView.setTextColor(Color.parseColor(AdManager.fontColor == 1 ? "#FFFFFF" : "#030303"));
		return itemView;
	}

}
