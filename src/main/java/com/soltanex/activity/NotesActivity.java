/*
 * Switches one screen between three states: the grouped list, the action bar over checked notes,
 * and the editor. navigateBack is the reset point: it hides the editor and the actions and
 * rebuilds the adapter from fresh database reads. It runs at start-up, after a save, on cancel and
 * on back. The checked set lives in NotesExpandableAdapter; editFab, deleteFab and showActions
 * read it by note id. saveNote updates or inserts depending on whether editedText is null.
 */
package com.soltanex.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.NotesExpandableAdapter;
import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

import com.soltanex.fab.FloatingActionButton;
import com.soltanex.filipinobible.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Notes grouped by date. With "notes_boolean" the editor opens on the verses given in "book",
 * "chap", "verse" and "notes" (HTML); the new note is keyed "book~chap~verse" by its first verse,
 * the form the reader reads back through getNoteTexts. Without extras the list shows. A tap checks
 * a note; one checked note can be edited, any number deleted.
 */
public class NotesActivity extends AppCompatActivity {

	/**
	 * Replaced each time navigateBack reloads the list, and the handlers read the current one.
	 */
	BibleDatabase db;
	NotesExpandableAdapter notesAdapter;
	ExpandableListView listView;
	TextView emptyText, countText;
	View actionLayout, editLayout;
	EditText notesEdit;
	FloatingActionButton editFab, deleteFab;
	Animation fadeIn, fadeOut;

	/**
	 * Set only from the intent extras, where they tag a new note; verses may be null.
	 */
	int book, chap;
	int[] verses;
	// Text of the note being edited; null while a new note on the verses is written.
	String editedText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notes_layout);
		setTitle("Notes");
		try {
			listView = findViewById(R.id.notesList);
			emptyText = findViewById(R.id.emptyNotes);
			countText = findViewById(R.id.countTv);
			actionLayout = findViewById(R.id.actionLayout);
			editLayout = findViewById(R.id.editLayout);
			notesEdit = findViewById(R.id.notesEdit);
			notesEdit.setTypeface(AdManager.myriadProTypeface);
			editFab = findViewById(R.id.editFab);
			deleteFab = findViewById(R.id.deleteFab);
			fadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
			fadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);

			// Rows are tagged with their note id, which is also the key of the checked notes.
			listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					try {
						// The row tag is parsed as an int note id. A row without a numeric tag
						// throws, and the catch drops the tap.
						notesAdapter.toggleSelection(Integer.parseInt((String) v.getTag()), 1, childPosition);
						notesAdapter.notifyDataSetChanged();
						showActions();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning true consumes the tap, even when the toggle failed.
					return true;
				}
			});
			editFab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Edit is visible only while exactly one note is checked (see showActions), so
					// keyAt(0) is that note. Its current text is kept and passed to updateNote
					// together with the new text on save.
					editedText = db.getNoteText(notesAdapter.getCheckedItems().keyAt(0));
					openEditor(editedText);
				}
			});
			deleteFab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SparseBooleanArray checked = notesAdapter.getCheckedItems();
					int[] noteIds = new int[checked.size()];
					for (int i = 0; i < noteIds.length; i++) {
						noteIds[i] = checked.keyAt(i);
					}
					notesAdapter.confirmDelete(noteIds, listView, emptyText, countText, emptyText, editFab, deleteFab, deleteFab);
				}
			});
			findViewById(R.id.saveNote).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveNote();
				}
			});
			findViewById(R.id.cancelNote).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					navigateBack();
				}
			});

			// Runs first so that db and notesAdapter exist before the editor may open, and so
			// onBackPressed can read notesAdapter.
			navigateBack();
			Bundle extras = getIntent().getExtras();
			if (extras != null && extras.getBoolean("notes_boolean", false)) {
				book = extras.getInt("book");
				chap = extras.getInt("chap");
				verses = extras.getIntArray("verse");
				// A null editedText marks the editor as writing a new note, so saveNote inserts
				// rather than updates.
				editedText = null;
				// The HTML becomes plain text followed by two line breaks, so the cursor, which
				// openEditor puts at the end, starts on a fresh line below the verses.
				openEditor(Html.fromHtml(extras.getString("notes")).toString().trim() + "\n\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openEditor(String text) {
		listView.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		actionLayout.setVisibility(View.GONE);
		editLayout.setVisibility(View.VISIBLE);
		notesEdit.setText(text);
		notesEdit.setSelection(notesEdit.getText().length());
	}

	private void saveNote() {
		try {
			String text = notesEdit.getText().toString().trim();
			// Whitespace-only text counts as empty. The return skips navigateBack, so the editor
			// stays open.
			if (text.length() == 0) {
				Toast.makeText(this, "Please write a note", Toast.LENGTH_SHORT).show();
				return;
			}
			if (editedText != null) {
				db.updateNote(text, editedText);
			} else {
				// The returned row id is used right after to set that note's Book column.
				long noteId = db.addNoteWithDate(text);
				if (verses != null && verses.length > 0) {
					ContentValues values = new ContentValues();
					// Example: book 43, chapter 3 and verses {16, 17} store "43~3~16"; later
					// verses are not part of the key.
					values.put("Book", book + "~" + chap + "~" + verses[0]);
					db.database.update("notes", values, "id = ?", new String[]{"" + noteId});
				}
			}
			Toast.makeText(this, "Notes Saved", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so the editor closes even after a failed save.
		navigateBack();
	}

	private void showActions() {
		int count = notesAdapter.getCheckedItems().size();
		if (count == 0) {
			actionLayout.setVisibility(View.GONE);
			return;
		}
		// fadeIn plays only when the bar first appears, not on further taps.
		if (actionLayout.getVisibility() != View.VISIBLE) {
			actionLayout.setVisibility(View.VISIBLE);
			actionLayout.startAnimation(fadeIn);
		}
		countText.setText(count + " selected");
		editFab.setVisibility(count == 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Back to the plain list: the editor closes, the notes are read again (updateNote closes the
	 * handle it used, so a new database object reads them) and nothing is checked.
	 */
	public void navigateBack() {
		try {
			editLayout.setVisibility(View.GONE);
			actionLayout.setVisibility(View.GONE);
			editedText = null;
			db = new BibleDatabase(this);
			HashMap<String, List<String>> notesMap = db.getNotesByStatus();
			HashMap<String, List<String>> tagMap = db.getNoteIdsByStatus();
			List<String> groups = new ArrayList<String>(notesMap.keySet());
			notesAdapter = new NotesExpandableAdapter(this, groups, notesMap, tagMap, listView, emptyText,
					emptyText, fadeIn, fadeOut, actionLayout, countText, editFab, deleteFab);
			listView.setAdapter(notesAdapter);
			for (int i = 0; i < groups.size(); i++) {
				listView.expandGroup(i);
			}
			listView.setVisibility(groups.size() == 0 ? View.GONE : View.VISIBLE);
			emptyText.setVisibility(groups.size() == 0 ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves the editor or clears the checks; only from the plain list does it
		// close the screen.
		if (editLayout.getVisibility() == View.VISIBLE || notesAdapter.getCheckedItems().size() > 0) {
			navigateBack();
		} else {
			super.onBackPressed();
		}
	}
}
