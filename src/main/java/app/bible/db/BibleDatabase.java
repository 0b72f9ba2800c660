/*
 * Keeps one SQLite file of Bible text and the user's own data: bookmarks, chapter bookmarks,
 * highlights, notes, playlists, daily verses and verse history. The constructor opens the file if
 * it is already in the app's database directory. If it is not, the constructor builds it by
 * joining the unzipped contents of numbered asset parts, then resets the stored Bible version to 0
 * through AdManager. Most methods use the `database` field, which openDatabase opens straight from
 * the path. Others use SQLiteOpenHelper's getWritableDatabase or getReadableDatabase, a second
 * handle to the same file, and several of those close that handle after writing. Results come back
 * as open Cursors, as nested lists, or as strings with "~" between fields and "^" between records.
 */
package app.bible.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BibleDatabase extends SQLiteOpenHelper {
	/**
	 * Directory that holds the database file, ending in "/", so that appending DB_NAME gives the
	 * full path used by openDatabase and getPlaylist.
	 */
	private String databasePath;
    /**
     * One name serves the helper's super call and the copy target, so the helper handle and the
     * direct handle open the same file.
     */
    private static String DB_NAME = "tagalog.sqlite";

    /**
     * copyDatabaseFromAssets opens parts 1 through this count inclusive. If the count is higher
     * than the number of parts, AssetManager.open throws for the first missing part, and
     * ensureDatabase turns that into an Error.
     */
    private int assetCount = 25; //number of split assets
    /**
     * Combined with the part index and ".zip" to give each asset name; index 3 gives
     * "databases/tagalog3.zip".
     */
    private String assetPrefix = "databases/tagalog";
    
    
	/**
	 * Direct read-write handle, opened by openDatabase and shared by most queries. It stays null
	 * if the first open fails. After close() it still refers to a closed handle, and only
	 * getPlaylist reopens it.
	 */
	public SQLiteDatabase database;
	private Context context;
	/**
	 * Set by addPlaylistEntry to the resolved book name or playlist name, and kept after the call
	 * returns.
	 */
	String bookName;
	/**
	 * Overwritten with the current order clause by getBookmarkedVerses and getBookmarkCursor
	 * before each query.
	 */
	String sortOrder;
    /**
     * Written by getNoteId: the id of the last matching note, or null when no note matches.
     */
    public String noteId;
    /**
     * Shared AdManager instance. The constructor uses it to reset the stored Bible version when
     * the database has to be built.
     */
    AdManager settings = AdManager.getInstance();



    /**
     * The fourth argument, 200500, is the helper's schema version. On the first
     * getReadableDatabase or getWritableDatabase call, a file whose stored version is lower makes
     * the helper run onUpgrade.
     */
    public BibleDatabase(Context context) {
        super(context, DB_NAME, null, 200500);
        this.context = context;
        // getDatabasePath gives the full file path, so its parent plus "/" is the directory. This
        // is also the directory copyDatabaseFromAssets writes into.
        databasePath = context.getDatabasePath(DB_NAME).getParent() + "/";

        // An existing file is only opened. Building and the version reset happen only when the
        // file is absent.
        if (databaseExists())
            openDatabase();
        else {
            System.out.println("Database doesn't exist");
            ensureDatabase();
            // Runs only after a fresh build, so a version chosen earlier is kept on later
            // launches.
            settings.setBibleVersion(context, 0);
        }
    }

    // Returns the stream positioned at the first entry, or null if the archive is empty
    private ZipInputStream openFirstZipEntry(InputStream file) throws IOException {
        // Each part is expected to hold its data in its first entry, and later entries in the same
        // archive are never read. The returned stream then reads only that entry's bytes.
        ZipInputStream is = new ZipInputStream(file);
        ZipEntry ze = is.getNextEntry(); // get the zip entry for the input file
        if( ze != null ) {
            String entryName = ze.getName();
            Log.w("TAG", "extracting file: '" + entryName + "'...");
            return is;
        }
        return null;
    }

    private boolean databaseExists() {
        // The answer depends only on whether the file exists; its size and contents aren't looked
        // at.
        boolean fileFound = false;
        String myPath;

        try {
            myPath = databasePath + DB_NAME;
            File file = new File(myPath);
            fileFound = file.exists();
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }

        return fileFound;
    }

    private boolean oldDatabaseExists() {
        // Checks a fixed absolute path for a file named hbible. Only openDatabase uses the answer,
        // to decide whether to delete that file.
        boolean fileFound = false;
        String myPath;

        try {
            myPath = "/data/data/com.soltanex.filipinobible/databases/hbible";
            File file = new File(myPath);
            fileFound = file.exists();
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }

        return fileFound;
    }	

	/**
	 * Builds the database file by writing the decompressed first entry of every part one after
	 * another into a single output. The bytes land in part order, 1 before 2 and so on up to
	 * assetCount, so the order of the loop decides the layout of the resulting file.
	 */
	private void copyDatabaseFromAssets() throws IOException {
        InputStream mInput = null;
        ZipInputStream isZip;
        String outFileName = context.getDatabasePath(DB_NAME).getParent();
        File f = new File(outFileName + "/");

        // mkdir creates only the last directory level. ensureDatabase calls getReadableDatabase
        // first, and that call has already created the directory when the helper builds its file.
        if (!f.exists())
            f.mkdir();

        int size;
        byte[] buffer;


        // FileOutputStream truncates any existing file at this path, so the empty file the helper
        // created in ensureDatabase is replaced by the copied bytes.
        OutputStream mOutput = new FileOutputStream(outFileName + "/tagalog.sqlite");

        // The database is split over several zipped assets; append them in order
        for(int i = 1; i <= assetCount; i++) {
            mInput = context.getAssets().open(assetPrefix + i + ".zip");
            isZip = openFirstZipEntry(mInput);
            if (isZip != null) {
                buffer = new byte[1024];
                // read returns -1 at the end of the current entry, and the test "> 0" ends the
                // loop there.
                while ((size = isZip.read(buffer)) > 0) {
                    mOutput.write(buffer, 0, size);
                }
                // Closing the ZipInputStream also closes the asset stream it wraps.
                isZip.close();
            } else {
                // A part with no entries stops the loop, and the exception propagates out of
                // ensureDatabase's IOException handler only if it is an IOException.
                throw new MissingArchiveException("Archive is missing a SQLite database file");
            }
        }

        mOutput.flush();
        mOutput.close();
        mInput.close();

        Log.w("TAG", "database copy complete");
    }

    /**
     * Removes one verse from a playlist. Book, chapter and verse are compared as quoted text,
     * matching the TEXT columns createTables gives the playlist table, and the playlist id is
     * bound. Returns the number of rows deleted.
     */
    public int removePlaylistVerse(String playlistId, int bookId, int chapterId, int verseId) {
        return database.delete("playlist", "Book='" + bookId + "' and chapter='" + chapterId + "' and verse='" + verseId + "'" + " and id=?", new String[]{playlistId});
    }

    /**
     * Deletes every highlight row whose Verse equals the argument, whatever its Book and Chapter,
     * and returns how many rows went.
     */
    public int removeHighlight(String verse) {
        return database.delete("highlight", "Verse = ?", new String[]{verse});
    }

    /**
     * Returns 1 when at least one note's column3 equals data, and -1 when none does or the query
     * throws. The second argument has no effect on the result.
     */
    public int noteExists(String data, String s) {
        try {
            Cursor c = database.rawQuery("SELECT * FROM notes where column3 =?", new String[]{String.valueOf(data)});
            if (c.moveToFirst()) {
                String text = c.getString(1);
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * All three values must match exactly for a row to be deleted. Returns the count removed,
     * which is 0 when nothing matched.
     */
    public int removeVerseHistory(String date, String verse, String bookchapter) {
        return database.delete("versehistory", "date=? and verse=? and bookchapter=?",
                new String[]{String.valueOf(date), String.valueOf(verse), String.valueOf(bookchapter)});
    }

    /**
     * Deletes by the dailyverse id, the INTEGER PRIMARY KEY in createTables, so the result is 0 or
     * 1.
     */
    public long removeDailyVerse(int did) {
        return database.delete("dailyverse", "id=" + did, null);
    }

    /**
     * Returns "Book~chapter", taken from columns 1 and 2 of the last matching chapterBookmark row,
     * for example "43~3" for book 43, chapter 3. Returns null when no row matches or the query
     * throws. addHighlight, addChapterBookmark and toggleChapterBookmark split this string on "~".
     */
    public String getChapterBookmark(int bookId, int chapterId) {
        String bookStatus = null;
        try {
            // The book is bound as text and the chapter is appended as an integer literal. When
            // SQLite compares a column of TEXT affinity with a number, it converts the number to
            // text, so chapter 3 matches the stored "3".
            String query = "SELECT * FROM chapterBookmark where Book = ? and chapter=" + chapterId;
            Cursor cursor = database.rawQuery(query, new String[]{"" + bookId});
            Resources res = context.getResources();
            String[] bookstr = res.getStringArray(R.array.Book);
            if (cursor.moveToFirst()) {
                do {
                    bookStatus = cursor.getString(1);
                    bookStatus += "~" + cursor.getString(2);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookStatus;
    }

    /**
     * Keys the bookmark on the verse id getVerseId finds, which is the lowest ID for that book,
     * chapter and version. A bookmark therefore marks a chapter in one version. Status "1" means
     * bookmarked. Returns a user message, or "" when version is -1, no verse exists, or an
     * exception occurs.
     */
    public String toggleBookmark(int book, int chapter, int version, int allowRemove) {
        Cursor cursor;
        String date = "";
        String message = "";

        // "0 _id" adds a constant column named _id, which Android's CursorAdapter needs. Every row
        // gets 0 in it, and the real key is read from "id".
        String columnName[] = new String[]{"0 _id", "column3", "status", "id",
                "Date"};
        SQLiteDatabase db;
        ContentValues values;
        if (version == -1) {
            return "";
        }

        try {
            int id = getVerseId(book, chapter, version);
            if (id == -1) {
                return "";
            }
            db = this.database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            String idText = "" + id;
            String selection = "column3" + "=" + "'" + idText + "'";
            String where = selection;
            Calendar c = Calendar.getInstance();
            // This pattern ends in a space, unlike the one in updateNote and addNoteWithDate, so
            // dates written here differ from those by one trailing character.
            SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy ");
            date = df.format(c.getTime());
            builder.setTables("bookmark");
            // Rows come ordered by id ascending and only the first one is examined, so if
            // duplicates exist for a verse id, the oldest row decides the outcome.
            cursor = builder.query(db, columnName, where, null, null, null,
                    "id  asc");
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() >= 1) {
                    if (cursor.getString(cursor.getColumnIndex("status"))
                            .equals("1")) {
                        // With allowRemove 0 the call can only add. Any other value makes a second
                        // call on a bookmarked verse set its status to "0" instead of deleting the
                        // row.
                        if (allowRemove == 0) {
                            message = "Already Available in Bookmark";
                            return message;
                        } else {
                            values = new ContentValues();
                            values.put("column3", idText);
                            values.put("status", "0");
                            values.put("Date", date);
                            db.update("bookmark", values, "id = ?",
                                    new String[]{String.valueOf(cursor
                                            .getString(cursor
                                                    .getColumnIndex("id")))});
                            message = "Removed from Bookmark";
                        }
                    } else {
                        // A row with any status other than "1" is set back to "1", so an earlier
                        // removal is reused rather than a new row being inserted.
                        values = new ContentValues();
                        values.put("column3", idText);
                        values.put("status", "1");
                        values.put("Date", date);
                        db.update("bookmark", values, "id = ?",
                                new String[]{String.valueOf(cursor.getString(cursor
                                        .getColumnIndex("id")))});
                        message = "Added to Bookmark";
                    }
                } else {
                    // No row yet for this verse id, so a new bookmark row is inserted with status
                    // "1" and today's date.
                    values = new ContentValues();
                    values.put("column3", idText);
                    values.put("status", "1");
                    values.put("Date", date);
                    db.insert("bookmark", null, values);
                    message = "Added to bookmark";
                }
            } else {
                values = new ContentValues();
                values.put("column3", idText);
                values.put("status", "1");
                values.put("Date", date);
                db.insert("bookmark", null, values);
                message = "Added to bookmark";
            }
        } catch (Exception e) {
            Log.e("setBookMark Exception", e.toString());
        }

        return message;
    }

    /**
     * verseText is the playlist id shared by all verses of one playlist. A row is inserted unless
     * exactly one identical row already exists: a count of 0 inserts, 1 returns the "already"
     * message, and 2 or more inserts again. After an insert the helper handle is closed.
     */
    public String addToPlaylist(String verseText, int bookName, int chapter, int verse) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        Cursor c1 = db.rawQuery("select * from playlist" + " where "
                + "id" + "=" + "'" + verseText + "'" + "and "
                + "" + "Book" + "=" + "'" + bookName + "'"
                + "and " + "" + "chapter" + "=" + "'" + chapter + "'"
                + "and " + "" + "verse" + "=" + "'" + verse + "'", null);
        int count = c1.getCount();
        // The insert check is count != 1, so only a count of exactly one blocks it.
        if (count != 1) {
            values.put("id", verseText);
            values.put("Book", bookName);
            values.put("chapter", chapter);
            values.put("verse", verse);
            //Insert a row
            db.insert("playlist", null, values);
            db.close();
            return "Added To PlayList";
        } else {
            return "Already Available in PlayList";
        }
    }

    /**
     * bookName and Chapter must parse as integers, because getChapterBookmark is called with their
     * parsed values. Otherwise parseInt throws, nothing is inserted, and the method returns null.
     * On success it returns the same message whether a row was added or an identical row was
     * already there.
     */
    public String addHighlight(String bookName, String Chapter, String Verse,
                               String HighLight) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            /**
             * Add High Light Verse
             */
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy ");
            String formattedDate = df.format(c.getTime());
            String currentPlayingBookmark = getChapterBookmark(Integer.parseInt(bookName),
                    Integer.parseInt(Chapter));
            // The parsed bookmark values aren't compared with anything, so a chapter bookmark has
            // no effect on whether the highlight is stored.
            if (currentPlayingBookmark != null) {
                try {
                    String[] items = currentPlayingBookmark.split("~");
                    int bkmarkValue = Integer.parseInt(items[0]);
                    int chapterValue = Integer.parseInt(items[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ContentValues values = new ContentValues();
            Cursor c1 = db.rawQuery("select * from highlight" + " where "
                    + "Book" + "=" + "'" + bookName + "'" + "and " + ""
                    + "Chapter" + "=" + "'" + Chapter + "'" + "and "
                    + "" + "Verse" + "=" + "?" + "and "
                    + "" + "high_light" + "=" + "'" + HighLight + "'", new String[]{Verse});
            int count = c1.getCount();
            // A row is inserted unless exactly one row already has the same Book, Chapter, Verse
            // and high_light. A different high_light value for the same verse therefore adds a
            // second row.
            if (count != 1) {
                values.put("Book", bookName);
                values.put("Chapter", Chapter);
                values.put("Verse", Verse);
                values.put("high_light", HighLight);
                //Insert a row
                db.insert("highlight", null, values);
                db.close();
            }
            return "Highlighted the Verse";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            db.close();
        }
    }

    /**
     * Finds verses in one book whose TB contains the phrase, using SQLite LIKE, which ignores case
     * only for ASCII letters. A "%" or "_" typed by the user acts as a wildcard. The result is
     * five lists of equal length: book names, column 2, column 3, text with "<br>" removed, and
     * book numbers. Index i in each list describes one match.
     */
    public ArrayList<ArrayList<String>> searchBibleInBook(String verse, int book) {
        Cursor cursor = null;
        ArrayList<ArrayList<String>> multiArray = new ArrayList<ArrayList<String>>();
        ArrayList<String> book_name = new ArrayList<String>();
        ArrayList<String> version_array = new ArrayList<String>();
        ArrayList<String> verses_array = new ArrayList<String>();
        ArrayList<String> associate_array = new ArrayList<String>();
        ArrayList<String> book_id = new ArrayList<String>();
        try {
            cursor = database.rawQuery(
                    "SELECT * FROM bible where TB like ? "
                            + "and Book=" + book, new String[]{"%" + verse + "%"});

            Resources res = context.getResources();
            String[] bookstr = res.getStringArray(R.array.Book);
            // With no matches the outer list stays empty, not five empty lists, so callers must
            // check its size before reading index 0.
            if (cursor.moveToFirst()) {
                do {
                    int temp = 0;
                    try {
                        // Column 1 holds the 1-based book number. If it doesn't parse, temp stays
                        // 0, bookstr[-1] throws, and the whole search returns null.
                        temp = Integer.parseInt(cursor.getString(1));
                    } catch (Exception e) {
                    }
                    String associate = cursor.getString(4).replace("<br>", "");
                    book_id.add(temp + "");
                    temp = temp - 1;
                    // Book numbers start at 1 and the name array at 0, so book 1 reads bookstr[0].
                    book_name.add(bookstr[temp]);
                    version_array.add(cursor.getString(2));
                    associate_array.add(cursor.getString(3));
                    verses_array.add(associate);
                } while (cursor.moveToNext());
                multiArray.add(book_name);
                multiArray.add(version_array);
                multiArray.add(associate_array);
                multiArray.add(verses_array);
                multiArray.add(book_id);
            }
        } catch (Exception e) {
            Log.d("selected words", e.toString());
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return multiArray;
    }

    /**
     * Returns the number of notes deleted, or -1 if the delete throws.
     */
    public long deleteNote(int id) {
        try {
            return database.delete("notes", "id = ?",
                    new String[]{"" + id});
        } catch (Exception e) {
            Log.d("SSSS", e.toString());
        }
        return -1;
    }

    /**
     * Adds a row to playlist1 and shows a Toast, so it must run on a thread with a Looper. With
     * type 1, speech is a 1-based book index. Book "2" with chapter 5 is stored as chapter =
     * bookstr[1] + "  5" (two spaces), verse = 5 and speech = "2". With any other type, speech is
     * a playlist name stored in chapter, with verse and speech left empty. Always returns 0.
     */
    public long addPlaylistEntry(String speech, int chapter, int type, int status) {
        Resources res = context.getResources();
        String[] bookstr = res.getStringArray(R.array.Book);
        Toast toast;
        // type 1: speech holds a 1-based book index
        if (type == 1) {
            // This lookup runs outside the try block, so a non-numeric or out-of-range index
            // throws straight to the caller.
            bookName = bookstr[Integer.parseInt(speech) - 1];
        } else {
            bookName = speech;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();

            if (type == 1) {
                Cursor c1 = db.rawQuery("select * from playlist1" + " where "
                        + "chapter" + "=" + "'" + bookName + "  " + chapter + "'" + "and " + ""
                        + "verse" + "=" + "'" + chapter + "'" + "and "
                        + "" + "status" + "=" + "'" + status + "'", null);
                int count = c1.getCount();
                // As elsewhere, a row is inserted unless exactly one matching row exists, and the
                // helper handle is closed after the insert.
                if (count != 1) {
                    values.put("chapter", bookName + "  " + chapter);
                    values.put("verse", chapter);
                    values.put("status", status);
                    values.put("speech", speech);
                    //Insert a row
                    db.insert("playlist1", null, values);
                    db.close();
                    toast = Toast.makeText(context, "Added To PlayList",
                            Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(context, "Already Available in PlayList",
                            Toast.LENGTH_LONG);
                }

                toast.show();
            } else {
                // Named playlists are matched by name with empty verse and the given status. The
                // name is bound, not appended into the query text.
                Cursor c1 = db.rawQuery("select * from playlist1" + " where "
                        + "chapter" + "=" + "?" + "and " + ""
                        + "verse" + "=" + "'" + "" + "'" + "and "
                        + "" + "status" + "=" + "'" + status + "'", new String[]{speech});
                int count = c1.getCount();
                if (count != 1) {
                    values.put("chapter", speech);
                    values.put("verse", "");
                    values.put("status", status);
                    values.put("speech", "");
                    //Insert a row
                    db.insert("playlist1", null, values);
                    db.close();
                    return 0;
                } else {
                    toast = Toast.makeText(context, "Already Available in PlayList",
                            Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns -1 when the chapter already has a bookmark, when book or chapter isn't numeric, or
     * when the insert fails. Otherwise it returns the new row id. Book and chapter are stored as
     * the strings passed in.
     */
    public long addChapterBookmark(String book, String chapter) {
        try {
            int bk = Integer.parseInt(book);
            int ch = Integer.parseInt(chapter);
            String currentPlayingBookmark = getChapterBookmark(bk, ch);
            if (currentPlayingBookmark != null) {
                try {
                    String[] items = currentPlayingBookmark.split("~");
                    int bkmarkValue = Integer.parseInt(items[0]);
                    int chapterValue = Integer.parseInt(items[1]);

                    // getChapterBookmark already filters on this book and chapter, so any row it
                    // returns passes this check. For example "43~3" parses to 43 and 3 and equals
                    // the arguments.
                    if (bk == bkmarkValue && ch == chapterValue) {
                        return -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            SQLiteDatabase db = database;
            ContentValues cv = new ContentValues();
            cv.put("Book", book);
            cv.put("chapter", chapter);
            // Rows made here store "1" in date, as toggleChapterBookmark's rows do.
            // removeChapterBookmark matches date exactly, so it must be given "1" to delete them.
            cv.put("date", "1");
            return db.insert("chapterBookmark", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns columns 1 and 2 of the last highlight row for the verse, joined by "~", or null when
     * there is none. With the column order createTables gives, these are Book and Chapter.
     */
    public String getHighlight(String verse) {
        SQLiteDatabase db = database;
        ArrayList<String> bookmarks = new ArrayList<String>();
        String mBookmarkStatus = null;
        try {
            String query = "select * from " + "highlight" + " where "
                    + "Verse" + "=?;";

            Cursor cursor = db.rawQuery(query, new String[]{verse});

            if (cursor.moveToFirst()) {
                do {
                    mBookmarkStatus = cursor.getString(1);
                    mBookmarkStatus += "~" + cursor.getString(2);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBookmarkStatus;
    }

    /**
     * Adds a daily verse unless exactly one identical Book, chapter and verse row exists. The
     * helper handle is closed only when an insert happens.
     */
    public void addDailyVerse(int bookName, int chapter, int verse) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        Cursor c1 = db.rawQuery("select * from dailyverse" + " where "
                + "Book" + "=" + "'" + bookName + "'"
                + "and " + "" + "chapter" + "=" + "'" + chapter + "'"
                + "and " + "" + "verse" + "=" + "'" + verse + "'", null);
        int count1 = c1.getCount();
        if (count1 != 1) {
            values.put("Book", bookName);
            values.put("chapter", chapter);
            values.put("verse", verse);
            //Insert a row
            db.insert("dailyverse", null, values);
            db.close();
        }

    }

    /**
     * Same insert-unless-one-match rule as the other add methods, with all three values bound as
     * arguments.
     */
    public void addVerseHistory(String verse, String bookchapter, String date) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues values = new ContentValues();
            Cursor c1 = db.rawQuery("select * from versehistory where verse=? and bookchapter=? and date=?",
                    new String[]{String.valueOf(verse), String.valueOf(bookchapter), String.valueOf(date)});

            int count = c1.getCount();
            if (count != 1) {
                values.put("verse", verse);
                values.put("bookchapter", bookchapter);
                values.put("date", date);
                //Insert a row
                db.insert("versehistory", null, values);
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * All three values are matched as quoted text, so the date must equal the stored string
     * exactly. Rows from addChapterBookmark and toggleChapterBookmark hold "1".
     */
    public int removeChapterBookmark(String bookId, String chapterId, String date) {
        return database.delete("chapterBookmark", "Book='" + bookId + "' and chapter='" + chapterId + "' and date='" + date + "'", null);
    }

    public long removePlaylistEntry(int id) {
        try {
            // The playlist's verses go with it, so a new playlist that gets this id starts empty.
            database.delete("playlist", "id=?", new String[]{String.valueOf(id)});
            // The numeric id is appended into the query. Returns the number of playlist1 rows
            // deleted, or 0 if either delete throws.
            return database.delete("playlist1", "id=" + id, null);
        } catch (Exception e) {
            Log.d("SSSS", e.toString());
        }
        return 0;
    }

    /**
     * Stores the text in column3 and the tag in status. getNotesByStatus and getNoteIdsByStatus
     * group notes by status, so the tag acts as the group key. Returns the new row id, or -1 on
     * failure.
     */
    public long addNote(String noteTag, String noteText) {
        try {
            SQLiteDatabase db = database;
            ContentValues cv = new ContentValues();
            cv.put("column3", noteText);
            cv.put("status", noteTag);
            return db.insert("notes", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the chapter's verses in ID order, with the cursor already on the first row, or null
     * on error. A versionId of -1 leaves out the version filter, so every version is returned. The
     * caller closes the cursor.
     */
    public Cursor getBibleVerses(int bookId, int chapterId, int versionId) {
        try {
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            String selection = "Book" + "=" + bookId + " AND "
                    + "Chapter" + "=" + chapterId;
            String[] columns = new String[]{"0 _id", "TB", "Version",
                    "Book", "Chapter"};
            String where = selection;
            if (versionId != -1) {
                where = "Book" + "=" + bookId + " AND "
                        + "Chapter" + "=" + chapterId + " AND "
                        + "Version" + "=" + versionId;
            }
            builder.setTables("bible");
            Cursor cursor = builder.query(db, columns, where, null, null, null,
                    "ID asc");
            cursor.moveToFirst();
            return cursor;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the id of the last note whose column3 equals text, or null when none does. It also
     * stores that id in noteId. updateNote depends on the null case to skip its update.
     */
    public String getNoteId(String text) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        Cursor c1 = db.rawQuery("select id from notes where column3=?",
                new String[]{String.valueOf(text)});
        noteId = null;

        List<String> datesL = new ArrayList<String>(c1.getCount());
        int count1 = c1.getCount();
        if (count1 > 0) {
            if (c1.moveToFirst()) {
                do {
                    noteId = c1.getString(0);
                    datesL.add(noteId);
                } while (c1.moveToNext());
            }
        }

        return noteId;
    }

    /**
     * getReadableDatabase makes the helper create an empty file and directory and run the empty
     * onCreate. close then releases both handles so that the copy can truncate and rewrite the
     * file. Finally openDatabase points the field at the copied data. An IOException becomes an
     * unchecked Error, which makes the constructor fail.
     */
    public void ensureDatabase() {
        if (!databaseExists()) {
            getReadableDatabase();

            close();
            try {
                copyDatabaseFromAssets();
                openDatabase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Closes the helper's handle and then the direct one, and ignores any exception. The field
     * keeps its closed handle, so later calls that use database directly fail until getPlaylist or
     * openDatabase reopens it.
     */
    @Override
    public synchronized void close() {
        try {
            super.close();
            if (database != null)
                database.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the one bible row with this ID, positioned on it, or null on error. TB is listed
     * twice, so the text can be read at index 1 or 5.
     */
    public Cursor getBibleVerseById(int verseId) {
        try {
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            String selection = "ID" + "=" + verseId;
            String[] columns = new String[]{"0 _id", "TB", "Version",
                    "Book", "Chapter", "TB"};
            String where = selection;

            builder.setTables("bible");
            Cursor cursor = builder.query(db, columns, where, null, null, null,
                    "ID asc");
            cursor.moveToFirst();
            return cursor;
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * Same selection as getBibleVerses, with a second TB column at index 5 and the error printed.
     * A versionIndex of -1 again means all versions.
     */
    public Cursor getBibleVersesWithVersion(int bookIndex, int page, int versionIndex) {
        try {
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            String selection = "Book" + "=" + bookIndex + " AND "
                    + "Chapter" + "=" + page;
            String[] columns = new String[]{"0 _id", "TB", "Version",
                    "Book", "Chapter", "TB"};
            String where = selection;
            if (versionIndex != -1) {
                where = "Book" + "=" + bookIndex + " AND "
                        + "Chapter" + "=" + page + " AND "
                        + "Version" + "=" + versionIndex;
            }
            builder.setTables("bible");
            Cursor cursor = builder.query(db, columns, where, null, null, null,
                    "ID asc");
            cursor.moveToFirst();
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * LIKE without wildcards matches the whole value, ignoring ASCII case. Any "%" or "_" in the
     * argument still acts as a wildcard. Returns column 0 of the last match, which is id in the
     * layout createTables gives, or null.
     */
    public String getPlaylistChapter(String playlistChapter) {
        String id = null;
        try {
            ArrayList<String> bookmarks = new ArrayList<String>();
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

            Cursor cursor = db.rawQuery("SELECT * FROM playlist1 where chapter like ?", new String[]{playlistChapter});

            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return id;
    }

    /**
     * Returns one [column 1, column 2, column 4] list per chapterBookmark row, which is Book,
     * chapter and date in the createTables layout. With no rows the outer list is empty. If an
     * exception occurs, it returns whatever was collected before it.
     */
    public ArrayList<ArrayList<String>> getBookmarks() {
        ArrayList<ArrayList<String>> multiArray = null;
        try {
            multiArray = new ArrayList<ArrayList<String>>();
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            Cursor c1 = db.rawQuery("SELECT * FROM chapterBookmark", null);
            int count = c1.getCount();
            if (count != 0) {
                if (c1.moveToFirst()) {
                    do {
                        ArrayList<String> array = new ArrayList<String>();
                        String mBook = c1.getString(1);
                        String mChapter = c1.getString(2);
                        String mDate = c1.getString(4);
                        array.add(mBook);
                        array.add(mChapter);
                        array.add(mDate);
                        multiArray.add(array);
                    } while (c1.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return multiArray;
    }

    /**
     * Rewrites the note whose text is s with text and today's date as status. If no note
     * matches, parseInt(null) throws and nothing is updated.
     */
    public void updateNote(String text, String s) {
        try {
            String strId = getNoteId(s);
            // The parsed value only checks that the id is numeric. The update binds the original
            // string.
            int id = Integer.parseInt(strId);
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy");
            String formattedDate = df.format(c.getTime());
            // The new status is today's date with no trailing space, so the note moves to that
            // date's group in getNotesByStatus.
            SQLiteDatabase db = getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put("column3", text);
            values.put("status", formattedDate);
            db.update("notes", values, "id = ?",
                    new String[]{strId});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LIKE on the appended integer has no wildcards, so it matches the row whose id as text equals
     * it, for example "7". Returns a cursor on the first row, or null on error.
     */
    public Cursor getDailyVerse(int id) {
        Cursor cursor = null;
        try {

            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            cursor = db.rawQuery("SELECT * FROM dailyverse where id like '" + id + "' ", null);
            cursor.moveToFirst();
            return cursor;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns, as a string, the ID of the last row the query produces for this book, chapter and
     * version. The query has no ORDER BY. Returns "" when nothing matches or an error occurs. By
     * contrast, getVerseId returns the lowest ID as an int, or -1.
     */
    public synchronized String getBibleVerseId(int book_id, int chapt, int ver) {
        String id = "";
        Cursor c = null;
        try {
            String query = "select ID " + " from " + "bible"
                    + " where " + "Book" + " = '" + book_id + "'" + " and "
                    + "Chapter" + " = '" + chapt + "'" + " and "
                    + "Version" + " ='" + ver + "'";
            c = database.rawQuery(query, null);
            if (c.moveToFirst()) {
                do {
                    id = c.getString(0);
                } while (c.moveToNext());
            }
            if (c != null) c.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) c.close();
        }
        return id;
    }

    /**
     * Same as searchBibleInBook, with the same five lists of equal length, the same null on error
     * and the same empty outer list with no matches, but across every book.
     */
    public ArrayList<ArrayList<String>> searchBible(String verse) {
        Cursor cursor = null;
        ArrayList<ArrayList<String>> multiArray = new ArrayList<ArrayList<String>>();
        ArrayList<String> book_name = new ArrayList<String>();
        ArrayList<String> version_array = new ArrayList<String>();
        ArrayList<String> verses_array = new ArrayList<String>();
        ArrayList<String> associate_array = new ArrayList<String>();
        ArrayList<String> book_id = new ArrayList<String>();
        try {
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

            cursor = db.rawQuery("SELECT * FROM bible where TB like ?", new String[]{"%" + verse + "%"});

            Resources res = context.getResources();
            String[] bookstr = res.getStringArray(R.array.Book);
            if (cursor.moveToFirst()) {
                do {
                    int temp = 0;
                    try {
                        temp = Integer.parseInt(cursor.getString(1));
                    } catch (Exception e) {
                    }
                    String associate = cursor.getString(4).replace("<br>", "");
                    book_id.add(temp + "");
                    temp = temp - 1;
                    book_name.add(bookstr[temp]);
                    version_array.add(cursor.getString(2));
                    associate_array.add(cursor.getString(3));
                    verses_array.add(associate);
                } while (cursor.moveToNext());
                multiArray.add(book_name);
                multiArray.add(version_array);
                multiArray.add(associate_array);
                multiArray.add(verses_array);
                multiArray.add(book_id);
            }
        } catch (Exception e) {
            Log.d("selected words", e.toString());
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return multiArray;
    }

    /**
     * Reads the active bookmarks (status "1"), newest id first, and for each one runs a bible
     * query by the verse id stored in column3. Each of these cursors is left before its first row,
     * unlike the other getters, and the caller must move and close each one. Returns an empty list
     * when there are no bookmarks or any query throws.
     */
    public List<Cursor> getBookmarkedVerses() {
        List<Cursor> bookmark_verse = new ArrayList<Cursor>();
        try {
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            Cursor bookMark = null;
            String columns1[] = new String[]{"0 _id", "column3", "status", "id"};
            sortOrder = "id  DESC";
            String selection1 = "status" + "=" + "'1'";
            builder.setTables("bookmark");
            bookMark = builder.query(db, columns1, selection1, null, null, null, sortOrder);
            if (bookMark != null) {
                List<Cursor> bookMarkAll = new ArrayList<Cursor>();
                bookMark.moveToFirst();
                if (bookMark.getCount() >= 1) {
                    String id_bookmark = "";
                    do {
                        id_bookmark += bookMark.getString(bookMark.getColumnIndex("column3")) + ",";
                        String id = bookMark.getString(bookMark.getColumnIndex("column3"));
                        String columns[] = new String[]{"0 _id", "TB", "Version",
                                "Book", "Chapter", "TB"};
                        builder = new SQLiteQueryBuilder();
                        builder.setTables("bible");
                        // column3 is appended unquoted as the ID. A non-numeric value makes the
                        // query throw, and the method then returns the empty list instead of the
                        // cursors built so far.
                        String selection = " ID = " + id;
                        String where = "" + selection;
                        Cursor bookMark2 = null;
                        bookMark2 = builder.query(db, columns, where, null, null,
                                null, null);
                        bookMarkAll.add(bookMark2);
                    } while (bookMark.moveToNext());

                    return bookMarkAll;
                }
            }

        } catch (Exception e) {
            Log.d("setBookMark", e.toString());
        }
        return bookmark_verse;
    }

    /**
     * Returns the first ID in ID order for the chapter and version, that is the lowest. Returns -1
     * when versionId is -1, when no row matches, or when the query throws. toggleBookmark uses
     * this as its bookmark key.
     */
    public int getVerseId(int bookId, int chapterId, int versionId) {
        String selection;
        Cursor cursor;
        if (versionId == -1) {
            return -1;
        }
        try {

            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            selection = "Book" + "=" + bookId + " AND "
                    + "Chapter" + "=" + chapterId + " AND "
                    + "Version" + "=" + versionId;

            String where = selection;
            String columns[] = new String[]{"0 _id", "ID"};
            builder.setTables("bible");
            cursor = builder.query(db, columns, where, null, null, null,
                    "ID asc");
            cursor.moveToFirst();
            if (cursor.getCount() >= 1) {
                return cursor.getInt(cursor
                        .getColumnIndex("ID"));
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Uses today's date (no trailing space) as status, so the note is grouped by day in
     * getNotesByStatus and getNoteIdsByStatus. Returns the row id, or -1.
     */
    public long addNoteWithDate(String noteText) {
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy");
            String formattedDate = df.format(c.getTime());
            SQLiteDatabase db = database;
            ContentValues cv = new ContentValues();
            cv.put("column3", noteText);
            cv.put("status", formattedDate);
            return db.insert("notes", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The argument is compared with the Book column. The distinct pair of constant _id and Chapter
     * collapses each chapter number that several versions repeat into one row.
     */
    public Cursor getChapters(int version_id) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            String selection = "Book" + "=" + version_id;
            builder.setDistinct(true);
            String columns[] = new String[]{"0 _id", "Chapter"};
            String where = selection;
            builder.setTables("bible");
            cursor = builder.query(db, columns, where, null, null, null,
                    "ID asc");
            cursor.moveToFirst();
            return cursor;
        } catch (Exception e) {
            Log.e("getchapter", e.toString());
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Joins every chapter bookmark as "Book~chapter" with "^" between records and no trailing
     * separator. Rows (1,3) and (2,5) give "1~3^2~5". Returns "" with no rows and null on error.
     */
    public String getChapterBookmarks() {
        String mBookmarkStatus = "";
        try {
            Cursor cursor;
            String query = "select * from " + "chapterBookmark";
            cursor = database.rawQuery(query, null);


            int count = cursor.getCount();
            if (count > 0) {
                int i = 0;
                // From the position before the first row, moveToNext lands on the first row, the
                // same as moveToFirst.
                if (cursor.moveToNext()) {
                    do {
                        if (cursor.getColumnCount() > 0) {
                            String mBook = cursor.getString(1);
                            String mChapter = cursor.getString(2);
                            // i counts rows read, so only the last row, where i equals count, gets
                            // no "^" after it.
                            if (count == ++i) {
                                mBookmarkStatus += mBook + "~" + mChapter;
                            } else {
                                mBookmarkStatus += mBook + "~" + mChapter + "^";
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mBookmarkStatus;
    }

    /**
     * Only adds, despite its name. It returns "Already Available in Bookmark" when
     * getChapterBookmark finds the chapter. Otherwise it inserts a row with status "0" and date
     * "1", unless exactly one row matches the query, and returns "Added to Bookmark". Returns null
     * on an exception.
     */
    public String toggleChapterBookmark(int book, int chapterId, int verselength) {
        SQLiteDatabase db = null;
        Cursor cursor;
        String date = "";
        String message = "";
        try {
            db = getWritableDatabase();
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy ");
            date = df.format(c.getTime());
            String currentPlayingBookmark = getChapterBookmark(book, chapterId);
            if (currentPlayingBookmark != null) {
                try {
                    String[] items = currentPlayingBookmark.split("~");
                    int bkmarkValue = Integer.parseInt(items[0]);
                    int chapterValue = Integer.parseInt(items[1]);

                    if (book == bkmarkValue && chapterId == chapterValue) {
                        return "Already Available in Bookmark";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //insert the values to the data base
            ContentValues values = new ContentValues();
            Cursor c1 = db.rawQuery("select * from chapterBookmark" + " where "
                    + "Book" + "=" + "'" + book + "'"
                    + "and " + "" + "chapter" + "=" + "'" + chapterId + "'"
                    + "and " + "" + "status" + "=" + "'" + "0'"
                    + "and " + "" + "date" + "=" + "'" + date + "'", null);

            int count = c1.getCount();
            if (count != 1) {
                values.put("Book", book);
                values.put("chapter", chapterId);
                values.put("status", "0");
                values.put("date", "1");
                //Insert a row
                db.insert("chapterBookmark", null, values);
                db.close();
            }
            return "Added to Bookmark";


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return null;
    }

    /**
     * Same match as getPlaylistChapter, but returns column 3 of the last match, which is status in
     * the createTables layout.
     */
    public String getPlaylistChapterText(String playlistChapter) {
        String id = null;
        try {
            ArrayList<String> bookmarks = new ArrayList<String>();
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

            Cursor cursor = db.rawQuery("SELECT * FROM playlist1 where chapter like ?", new String[]{playlistChapter});

            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getString(3);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return id;
    }

    /**
     * Returns a [Book, chapter, verse] list per daily verse, read by column name, so it doesn't
     * depend on column order. Returns an empty list with no rows, or null on error.
     */
    public ArrayList<ArrayList<String>> getDailyVerses() {
        Cursor cursor = null;
        ArrayList<ArrayList<String>> multiArray = new ArrayList<ArrayList<String>>();
        try {
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            cursor = db.rawQuery("SELECT * FROM dailyverse", null);
            if (cursor.moveToFirst()) {
                do {
                    ArrayList<String> array = new ArrayList<String>();
                    String mBook = cursor.getString(cursor.getColumnIndex("Book"));
                    String mChapter = cursor.getString(cursor.getColumnIndex("chapter"));
                    String mVerse = cursor.getString(cursor.getColumnIndex("verse"));
                    array.add(mBook);
                    array.add(mChapter);
                    array.add(mVerse);
                    multiArray.add(array);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d("selected words", e.toString());
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return multiArray;
    }

    /**
     * Returns the distinct chapter values for a book as strings, through the helper's readable
     * handle. The order is whatever SQLite produces, since there is no ORDER BY. Returns an empty
     * list with no rows and null on error.
     */
    public ArrayList<String> getChapterList(int id) {
        try {
            ArrayList<String> multiArray = new ArrayList<String>();
            SQLiteDatabase db = getReadableDatabase();
            Cursor c1 = db.rawQuery("SELECT DISTINCT chapter FROM bible where Book='" + id + "'", null);
            int count = c1.getCount();
            if (count != 0) {
                if (c1.moveToFirst()) {
                    do {

                        String mBook = c1.getString(0);

                        multiArray.add(mBook);
                    } while (c1.moveToNext());
                }
            }

            return multiArray;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getNoteText(int id) {
        String mNote = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery("SELECT DISTINCT status FROM notes", null);
            int count = cursor.getCount();
            if (count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // This lookup doesn't depend on the outer row, so the result equals one
                        // lookup of the note's column3. If the table has no notes at all, the
                        // outer loop never runs and null is returned.
                        Cursor c2 = db.rawQuery("SELECT column3 FROM notes WHERE id ='" + id + "'", null);
                        int count1 = c2.getCount();
                        if (count1 > 0) {
                            if (c2.moveToFirst()) {
                                do {
                                    mNote = c2.getString(0);

                                } while (c2.moveToNext());
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
            return mNote;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Returns a [column 1, column 2, column 3] list per row, which is date, verse and bookchapter
     * in the createTables layout. If a query throws, it returns the rows collected so far.
     */
    public ArrayList<ArrayList<String>> getVerseHistory() {
        ArrayList<ArrayList<String>> multiArray = null;
        try {
            multiArray = new ArrayList<ArrayList<String>>();
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            Cursor c1 = db.rawQuery("SELECT * FROM versehistory", null);
            int count = c1.getCount();
            if (count != 0) {
                if (c1.moveToFirst()) {
                    do {
                        ArrayList<String> array = new ArrayList<String>();
                        String mDate = c1.getString(1);
                        String mVerse = c1.getString(2);
                        String mBookChapter = c1.getString(3);
                        array.add(mDate);
                        array.add(mVerse);
                        array.add(mBookChapter);
                        multiArray.add(array);
                    } while (c1.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return multiArray;
    }

    /**
     * Reopens the file when the database field is null or closed, and replaces the field with the
     * new handle.
     */
    public Cursor getPlaylist(int id) {
        if (database == null || !database.isOpen())
            database = SQLiteDatabase
                    .openDatabase(databasePath + DB_NAME, null,
                            SQLiteDatabase.OPEN_READWRITE);
        // Returns every verse row of one playlist, positioned on the first row. The caller closes
        // the cursor.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM playlist WHERE id=" + id, null);
        if (cursor != null)
            cursor.moveToFirst();
        return cursor;
    }

    /**
     * Returns column 0 of every daily verse row, which is the id in the createTables layout, in
     * table order. Returns null on SQLException.
     */
    public List<String> getDailyVerseIds() {
        Cursor cursor = null;
        try {
            List<String> articles = new ArrayList<String>();
            cursor = database.rawQuery("SELECT * FROM dailyverse  ",
                    null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    articles.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            return articles;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Returns column 4, speech, of the last playlist1 row with this id. For type-1 entries from
     * addPlaylistEntry this is the 1-based book index; for named playlists it is "".
     */
    public String getPlaylistSpeech(int id) {
        String sentAddress = null;
        try {
            ArrayList<String> bookmarks = new ArrayList<String>();
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

            Cursor cursor = db.rawQuery("SELECT * FROM playlist1 where id  ='" + id + "'", null);

            if (cursor.moveToFirst()) {
                do {
                    sentAddress = cursor.getString(4);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return sentAddress;
    }

    /**
     * Returns [column 3, column 4] for each highlight row, which is Verse and high_light in the
     * createTables layout. Returns an empty list with no rows and null on error.
     */
    public ArrayList<ArrayList<String>> getHighlights() {
        ArrayList<ArrayList<String>> bookmarks = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> highlights = new ArrayList<ArrayList<String>>();
        try {
            String query = "select * from " + "highlight";
            Cursor cursor = database.rawQuery(query, null);

            int count = cursor.getCount();

            if (count > 0) {
                if (cursor.moveToNext()) {
                    do {
                        if (cursor.getColumnCount() > 0) {
                            ArrayList<String> array = new ArrayList<String>();
                            String mBook = cursor.getString(3);
                            String mChapter = cursor.getString(4);
                            array.add(mBook);
                            array.add(mChapter);
                            highlights.add(array);
                        }
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return highlights;
    }

    /**
     * Returns column 2 of the last playlist1 row with this id. In the createTables layout that
     * column is verse, which holds the chapter number for type-1 entries.
     */
    public String getPlaylistStatus(int id) {
        String sentAddress = null;
        try {
            ArrayList<String> bookmarks = new ArrayList<String>();
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

            Cursor cursor = db.rawQuery("SELECT * FROM playlist1 where id  ='" + id + "'", null);

            if (cursor.moveToFirst()) {
                do {
                    sentAddress = cursor.getString(2);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return sentAddress;
    }

    /**
     * Maps each distinct status to the column3 texts of its notes, running one query per status. A
     * NULL status comes back as a null key. String.valueOf then binds the text "null", so that key
     * gets an empty list unless a note's status is literally "null".
     */
    public HashMap<String, List<String>> getNotesByStatus() {
        HashMap<String, List<String>> notes = new HashMap<String, List<String>>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT DISTINCT status FROM notes", null);
            int count = cursor.getCount();
            String mStatus = null;
            int cursorCount = cursor.getCount();
            if (cursorCount > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String mBook = "";
                        if (cursor.getColumnCount() > 0) {
                            mBook = cursor.getString(0);
                        }
                        Cursor cursorNotes = database.rawQuery("SELECT column3 FROM notes WHERE status = ?", new String[]{String.valueOf(mBook)});
                        int cursorCountNotes = cursorNotes.getCount();
                        List<String> articles = new ArrayList<String>(cursorCountNotes);
                        if (cursorNotes.getCount() > 0) {
                            if (cursorNotes.moveToFirst()) {
                                do {
                                    mStatus = cursorNotes.getString(0);
                                    articles.add(mStatus);
                                } while (cursorNotes.moveToNext());
                            }
                        }
                        notes.put(mBook, articles);

                    } while (cursor.moveToNext());
                }
            }
            return notes;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Joins every note as "column2~column1" with "^" between records. Two notes give "a~b^c~d".
     * Returns "" when there are no notes and null on error.
     */
    public String getAllNotes() {
        Cursor cursor = null;
        String mNotes = "";
        try {
            cursor = database.rawQuery("SELECT * FROM notes", null);
            int count = cursor.getCount();
            if (count > 0) {
                int i = 0;
                if (cursor.moveToFirst()) {
                    do {
                        String mBook = "";
                        String mNote = "";
                        if (cursor.getColumnCount() > 0) {
                            mBook = cursor.getString(2);
                        }
                        mNote = cursor.getString(1);
                        if (count == ++i) {
                            mNotes += mBook + "~" + mNote;
                        } else {
                            mNotes += mBook + "~" + mNote + "^";
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return mNotes;
    }

    /**
     * status is text, so BETWEEN '0' AND '1' compares strings. "0" and "1" match, and "10" sorts
     * after "1" and is left out. Returns the ids, or null on error.
     */
    public List<String> getActivePlaylistIds() {
        Cursor cursor = null;
        try {

            List<String> articles1 = new ArrayList<String>();
            SQLiteDatabase db1 = database;
            SQLiteQueryBuilder builder1 = new SQLiteQueryBuilder();
            cursor = db1.rawQuery("SELECT * FROM playlist1 WHERE status BETWEEN '0' AND '1'",
                    null);
            if (cursor.moveToFirst()) {
                do {
                    articles1.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            return articles1;
        } catch (Exception e) {
            Log.d("selected words", e.toString());
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Returns the daily verse ids, highest id first, or null on error.
     */
    public List<String> getDailyVerseIdsDescending() {
        Cursor cursor = null;
        try {

            List<String> articles1 = new ArrayList<String>();
            SQLiteDatabase db1 = database;
            SQLiteQueryBuilder builder1 = new SQLiteQueryBuilder();
            cursor = db1.rawQuery("SELECT * FROM dailyverse ORDER BY id DESC",
                    null);
            if (cursor.moveToFirst()) {
                do {
                    articles1.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            return articles1;
        } catch (Exception e) {
            Log.d("selected words", e.toString());
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * LIKE '0' has no wildcards, so only rows whose status is exactly "0" are included.
     */
    public List<String> getUnstatusedPlaylistIds() {
        Cursor cursor = null;
        try {

            List<String> articles1 = new ArrayList<String>();
            cursor = database.rawQuery("SELECT * FROM playlist1 where status like '" + 0 + "'",
                    null);
            if (cursor.moveToFirst()) {
                do {
                    articles1.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            return articles1;
        } catch (Exception e) {
            Log.d("selected words", e.toString());
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Left empty. The tables come from the copied asset file and from createTables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {


    }

    /**
     * Runs when the helper's version is above the version stored in the file the helper opens. On
     * API 16 and later it deletes the database at the fixed path with
     * SQLiteDatabase.deleteDatabase, which also removes its journal files. It then calls
     * ensureDatabase, which copies again only if nothing exists at databasePath. Every exception
     * is ignored.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            try {
                String myPath = "/data/data/com.soltanex.filipinobible/" +
                        DB_NAME;

                if (Build.VERSION.SDK_INT >= 16) {
                    File myObj = new File(myPath);
                    SQLiteDatabase.deleteDatabase(myObj);
                }
                ensureDatabase();
            } catch (Exception e) {

            }
        }
        Log.e("oldversion", "" + oldVersion);
        Log.e("newversion", "" + newVersion);
    }

    /**
     * Returns column 1, chapter, for rows with status "0". This is either "Book  chapter" for
     * type-1 entries or the playlist name for named ones.
     */
    public List<String> getPlaylistBookNames() {
        Cursor cursor = null;
        try {

            List<String> articles1 = new ArrayList<String>();
            SQLiteDatabase db1 = database;
            SQLiteQueryBuilder builder1 = new SQLiteQueryBuilder();
            cursor = db1.rawQuery("SELECT * FROM playlist1 where status like '" + 0 + "'", null);
            Resources res = context.getResources();
            String[] bookstr = res.getStringArray(R.array.Book);
            if (cursor.moveToFirst()) {
                do {
                    String title = "";

                    title += cursor.getString(1);
                    articles1.add(title);
                } while (cursor.moveToNext());
            }
            return articles1;
        } catch (Exception e) {
            Log.d("selected words", e.toString());
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Returns column 3 of every note through the helper's writable handle. If a query throws, it
     * returns the values collected so far.
     */
    public ArrayList<String> getNoteTexts() {
        ArrayList<String> mNotes = null;
        try {
            mNotes = new ArrayList<String>();
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            Cursor c1 = db.rawQuery("SELECT * FROM notes", null);
            int count = c1.getCount();
            if (count != 0) {
                if (c1.moveToFirst()) {
                    do {
                        String mNote = c1.getString(3);
                        mNotes.add(mNote);
                    } while (c1.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mNotes;
    }

    /**
     * Same grouping as getNotesByStatus, including the null-key case, but collects note ids
     * instead of texts.
     */
    public HashMap<String, List<String>> getNoteIdsByStatus() {
        HashMap<String, List<String>> notes = new HashMap<String, List<String>>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT DISTINCT status FROM notes", null);
            int count = cursor.getCount();
            String mStatus = null;
            int cursorCount = cursor.getCount();
            if (cursorCount > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String mBook = "";
                        if (cursor.getColumnCount() > 0) {
                            mBook = cursor.getString(0);
                        }
                        Cursor cursorNotes = database.rawQuery("SELECT id FROM notes WHERE status = ?", new String[]{String.valueOf(mBook)});
                        int cursorCountNotes = cursorNotes.getCount();
                        List<String> articles = new ArrayList<String>(cursorCountNotes);
                        if (cursorNotes.getCount() > 0) {
                            if (cursorNotes.moveToFirst()) {
                                do {
                                    mStatus = cursorNotes.getString(0);
                                    articles.add(mStatus);
                                } while (cursorNotes.moveToNext());
                            }
                        }
                        notes.put(mBook, articles);

                    } while (cursor.moveToNext());
                }
            }
            return notes;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Active bookmarks (status "1"), newest id first, with the constant _id CursorAdapter needs,
     * positioned on the first row. Returns null on error, and the caller closes the cursor.
     */
    public Cursor getBookmarkCursor() {
        Cursor cursor;
        try {
            SQLiteDatabase db = database;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            String columns[] = new String[]{"0 _id", "column3", "status", "id",
                    "Date"};
            String selection = "status" + "=" + "'1'";
            sortOrder = "id DESC";
            builder.setTables("bookmark");
            cursor = builder.query(db, columns, selection, null, null, null,
                    sortOrder);
            cursor.moveToFirst();
            return cursor;
        } catch (Exception e) {
            Log.d("setBookMark", e.toString());
        }
        return null;
    }

    /**
     * Returns the chapter column for the same status filter as getActivePlaylistIds, or null on
     * error.
     */
    public List<String> getPlaylistChapters() {
        Cursor cursor = null;
        try {

            List<String> articles1 = new ArrayList<String>();
            cursor = database.rawQuery("SELECT * FROM playlist1 WHERE status BETWEEN '0' AND '1'", null);
            if (cursor.moveToFirst()) {
                do {
                    articles1.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
            return articles1;
        } catch (Exception e) {
            Log.d("selected words", e.toString());
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Each execSQL runs on its own. In the first block, any failure, such as a table that already
     * exists on a second call, returns 0 at once and skips the rest of that block and all later
     * blocks. Each later statement has its own try, so its failure is ignored. The method returns
     * 0 on every path.
     */
    public long createTables() {
        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();
            db.execSQL("CREATE TABLE playlist1(id INTEGER PRIMARY KEY,"
                    + "chapter" + " TEXT," + "verse" + " TEXT,"
                    + "status" + " TEXT," + "speech" + " TEXT)");

            db.execSQL("CREATE TABLE playlist(id INTEGER ,"
                    + "Book" + " TEXT," + "chapter" + " TEXT," + "verse" + " TEXT)");

            db.execSQL("CREATE TABLE dailyverse(id INTEGER PRIMARY KEY ,"
                    + "Book" + " TEXT," + "chapter" + " TEXT," + "verse" + " TEXT)");
            db.execSQL("CREATE TABLE" + " localnotification(" + "id"
                    + " INTEGER PRIMARY KEY ," + "time" + " TEXT )");
            // The bookmark table must already exist in the copied file. Adding a column it already
            // has throws and ends the method here.
            db.execSQL("ALTER TABLE bookmark ADD COLUMN Date TEXT ");
        } catch (Exception e) {
            Log.d("DH-initdatabase", e.toString());
            return 0;
        }
        try {
            db.execSQL("CREATE TABLE versehistory(id INTEGER PRIMARY KEY ,"
                    + "date" + " TEXT, " + "verse" + " TEXT, " + "bookchapter" + " TEXT )");
        } catch (Exception e) {
        }
        try {
            db.execSQL("CREATE TABLE chapterBookmark(id INTEGER PRIMARY KEY , "
                    + "Book" + " TEXT, " + "chapter" + " TEXT, "
                    + "status" + " TEXT, " + "date" + " TEXT )");
        } catch (Exception e) {
        } try {
            // IF NOT EXISTS leaves an existing highlight table untouched, so its column order may
            // differ from the one written here.
            db.execSQL("CREATE TABLE IF NOT EXISTS highlight(id"
                    + "INTEGER PRIMARY KEY ," + "Book" + " TEXT, "
                    + "Chapter" + " TEXT, " + "Verse" + " TEXT, "
                    + "high_light" + " TEXT )");
        } catch (Exception e) {
            e.printStackTrace();
        } try {
            // Adds a Book column to notes, and the error is ignored when the column is already
            // there.
            db.execSQL("ALTER TABLE notes ADD COLUMN Book TEXT ");
        } catch (Exception e) {
        }
        return 0;

    }

    /**
     * The annotation turns off lint's API-level warning for SQLiteDatabase.deleteDatabase, which
     * exists from API 16 onward.
     */
    @SuppressLint("NewApi")
    public void openDatabase() {
        try {
            // If the open fails, the exception is swallowed and database keeps its earlier value,
            // which is null on first use.
            database = SQLiteDatabase
                    .openDatabase(databasePath + DB_NAME, null,
                            SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {

        } try {
            // Deletes the old hbible file only when it exists and the stored preference flag is
            // true, defaulting to false. It then writes a second flag, "checkolddatabase", as
            // true.
            if (oldDatabaseExists()) {
                // This local variable hides the AdManager field of the same name inside the block.
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

                boolean checkOld = settings.getBoolean("", false);

                if (checkOld) {

                    String myPath = "/data/data/com.soltanex.filipinobible/databases/hbible";

                    File myObj = new File(myPath);
                    SQLiteDatabase.deleteDatabase(myObj);
                    settings.edit().putBoolean("checkolddatabase", true).commit();
                }
            }
        } catch (Exception e) {

        }
    }


}
