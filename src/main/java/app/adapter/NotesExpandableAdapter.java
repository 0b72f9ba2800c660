/*
 * Backs an expandable list of notes grouped by title. groupTitles gives the group order, and
 * notesMap and tagMap map each title to parallel lists of note texts and note id strings. Each
 * child row parses its id and looks it up in the static checkedItems array, which toggleSelection
 * and its helpers fill, so that selected notes are drawn underlined in orange. confirmDelete asks
 * the user, then deleteNotes removes the given ids through BibleDatabase. It reloads the groups,
 * installs a new adapter on the list, expands every group and calls back into NotesActivity.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

import com.soltanex.activity.NotesActivity;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.filipinobible.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotesExpandableAdapter extends BaseExpandableListAdapter
{

	private Context context;
	private List<String> groupTitles;
	private HashMap<String, List<String>> notesMap;
	NotesExpandableAdapter notesAdapter;
	HashMap<String, List<String>> tagMap;
	private BibleDatabase database;
	/**
	 * This is static, so every instance shares it. Each constructor call replaces it with an empty
	 * array, which clears any selection held by an earlier adapter.
	 */
	public static SparseBooleanArray checkedItems;
	ExpandableListView listView;
	Animation fadeOut;
	Animation fadeIn;
	TextView txtV;
	TextView countTv;
	View emptyFrame;
	View layout;
	ImageView fabImage;

	public NotesExpandableAdapter(Context context,
			List<String> groupTitles,
			HashMap<String, List<String>> notesMap,
			HashMap<String, List<String>> tagMap,
			ExpandableListView listView, TextView txtV,
			View emptyFrame,
			Animation fadeIn, Animation fadeOut,
			View layout, TextView countTv , ImageView fabImage , ImageView fabCheckImage)
   { try{
		this.context = context;
		this.groupTitles = groupTitles;
		this.notesMap = notesMap;
		this.tagMap = tagMap;
		this.listView = listView;
		this.txtV = txtV;
		this.emptyFrame = emptyFrame;
		this.fadeIn = fadeIn;
		this.fadeOut = fadeOut;
		this.layout = layout;
		this.countTv = countTv;
		this.fabImage = fabImage;
		checkedItems = new SparseBooleanArray();
	}catch (Exception e){
		e.printStackTrace();
	}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// notesMap and tagMap must hold a list for every title in groupTitles, and the two lists
		// for a title must be the same length, because child positions index both.
		return notesMap.get(groupTitles.get(groupPosition)).get(childPosition);
	}

	private Object getTagAt(int groupPosition, int childPosition)
	{
		return tagMap.get(groupTitles.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are the plain child positions, which is consistent with hasStableIds returning
		// false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		try{
		final String childText = (String) getChild(groupPosition, childPosition);
		String tag = (String) getTagAt(groupPosition, childPosition);
		// Rows are reused when given, so every visual property set below is set on both branches
		// to overwrite state left from an earlier note.
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater
					.inflate(R.layout.list_item, parent, false);
		}

		final TextView txtListChild = convertView.findViewById(R.id.lblListItem);
		txtListChild.setTypeface(AdManager.myriadProTypeface);

		final LinearLayout noteLayout = convertView.findViewById(R.id.notesLayout);
		final View firstView = convertView.findViewById(R.id.firstview);
		int txtColor , bgColor;
		txtListChild.setText(childText);

		if (AdManager.fontColor == 0)
		{
			txtColor=Color.parseColor("#030303");
			txtListChild.setTextColor(txtColor);
			bgColor=Color.parseColor("#FFFFFF");
		}
		else
		{
			txtColor = Color.parseColor("#ffffff");
			txtListChild.setTextColor(txtColor);
			bgColor = Color.parseColor("#000000");
		}
		noteLayout.setBackgroundColor(bgColor);

		// The firstview element is shown only in children of the first group.
		if(groupPosition==0){
			firstView.setVisibility(View.VISIBLE);
		}else {
			firstView.setVisibility(View.GONE);
		}

		txtListChild.setTag(tag);
		convertView.setTag(tag);
		// The tag must be a numeric string. A non-numeric tag throws here, the exception is caught
		// below, and the row is returned without its check styling.
		int tagId = Integer.parseInt((String)txtListChild.getTag());
		Log.d(tagMap + "", "listChildTag");

		// checked notes are underlined and highlighted
		if(checkedItems.get(tagId)){

			txtListChild.setPaintFlags(txtListChild.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			txtListChild.setTextColor(Color.parseColor("#f08023"));
		}else{

			// The underline flag is cleared explicitly because a reused row may still carry it
			// from a checked note.
			txtListChild.setPaintFlags(txtListChild.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
		}
		}catch (Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// The child count is the size of the note list for that title, so a title with no entry in
		// notesMap throws here.
		return notesMap.get(groupTitles.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return groupTitles.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		try{
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater
					.inflate(R.layout.list_group, parent, false);
		}

		TextView lblListHeader = convertView
				.findViewById(R.id.lblListHeader);
		lblListHeader.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
		lblListHeader.setText(headerTitle);
		lblListHeader.setTextSize(18);
		}catch (Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	private void loadGroups() {

		try{
		// Group order follows the key-set iteration of the HashMap returned by the database, not
		// any sort. It reads through the database field, which deleteNotes assigns before calling
		// this.
		groupTitles = new ArrayList<String>();
		notesMap = database.getNotesByStatus();
		tagMap = database.getNoteIdsByStatus();
		Object[] groups = notesMap.keySet().toArray();
		String[] groupsName = new String[groups.length];
		for (int j = 0; j < groups.length; j++) {
			groupsName[j] = groups[j].toString();
			groupTitles.add(groupsName[j]);

		}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * The deletes run first, each with its own toast. Whether or not they succeed, the second
	 * block then rebuilds the list from the database, so the screen reflects what is actually
	 * stored.
	 */
	private void deleteNotes(int[] deleteNotes, ExpandableListView l1,TextView txtV, TextView tvSwipeDelete,
							 TextView emptyFrame, FloatingActionButton fabNote,
							 FloatingActionButton btnHome, FloatingActionButton btnShare) {
		try{
			for (int i = 0; i < deleteNotes.length; i++)
			{

				int tagId = deleteNotes[i];
				Log.d(tagId + "", "GtagId");

				database = new BibleDatabase(context);

				long deletedRows = database.deleteNote(tagId);
				// Any non-negative count, including 0, counts as removed.
				if (deletedRows >= 0)
				{
					Toast.makeText(context,"Notes Removed", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(context,"Notes not Removed", Toast.LENGTH_LONG).show();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		try {

			loadGroups();
			// Creating the new adapter also resets the static checkedItems, so the selection is
			// empty after a delete.
			notesAdapter = new NotesExpandableAdapter(this.context, groupTitles,
					notesMap, tagMap, listView, this.txtV,	this.emptyFrame, fadeIn, fadeOut, layout, countTv, fabImage, fabImage);
			int groupCount = groupTitles.size();
			listView.setAdapter(notesAdapter);

			// Groups are expanded only after setAdapter, because the list view needs the new
			// adapter to know the group count.
			for (int i = 0; i < groupCount; i++)
			{
				listView.expandGroup(i);
			}
			// When no groups remain, the txtV view is shown in place of the list.
			if (groupTitles.size() == 0)
			{
				this.txtV.setVisibility(View.VISIBLE);
				l1.setVisibility(View.GONE);

			}
			else{
				this.txtV.setVisibility(View.GONE);
				l1.setVisibility(View.VISIBLE);
			}

			// The context must be a NotesActivity, otherwise the cast throws and the error is only
			// printed.
			NotesActivity obj=(NotesActivity) context;
			obj.navigateBack();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	public SparseBooleanArray getCheckedItems()
	{
		return checkedItems;
	}

	/**
	 * A select value of 1 toggles the id on or off through setChecked. A value of 2 calls
	 * markChecked, which can only add the id. Any other value does nothing. The child argument is
	 * passed along but is not read by either helper.
	 */
	public void toggleSelection(int position,int select,int preClickId)
	{
		try{
		if(select == 1){
			setChecked(position, !checkedItems.get(position),preClickId);
		} else if(select == 2){
			markChecked(position, !checkedItems.get(position),preClickId);
		}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void setChecked(int position, boolean isChecked,int child)
	{
		try {
			if (isChecked) {
				// Unchecking deletes the key rather than storing false, so checkedItems holds only
				// checked ids.
				checkedItems.put(position, isChecked);
			} else {
				checkedItems.delete(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void markChecked(int position, boolean isMarked,int child)
	{
		// A false argument leaves the array unchanged, so this never unchecks.
		if(isMarked)
			try{
				checkedItems.put(position, isMarked);
			}catch (Exception e){
				e.printStackTrace();
			}

	}

	/**
	 * Nothing is deleted until the user presses Yes. No, or cancelling the dialog, leaves the
	 * notes and the selection as they are.
	 */
	public void confirmDelete(final int[] deleteNotes, final ExpandableListView l1,
							  final TextView txtV ,final TextView tvSwipeDelete,
							  final TextView emptyFrame,final FloatingActionButton fabNotes,
							  final FloatingActionButton btnHome,final FloatingActionButton btnShare) {
		try{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					context);
			alertDialogBuilder.setMessage("Delete this notes?");
			alertDialogBuilder.setCancelable(true);
			alertDialogBuilder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)
						{
							try{
								deleteNotes(deleteNotes, l1, txtV,tvSwipeDelete, emptyFrame, fabNotes, btnHome, btnShare);
							}
							catch (Exception e){
								e.printStackTrace();
							}

						}
					});
			alertDialogBuilder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
	 }catch (Exception e){
          e.printStackTrace();
	 }

	}
}
