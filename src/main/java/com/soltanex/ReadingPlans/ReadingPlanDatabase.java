/*
 * Gives read access to a prebuilt SQLite file of reading plans shipped in the app assets. On
 * construction it finds the app's database directory, copies the asset there when the file is
 * missing, and opens it read-write into the database field. The three per-day query methods read
 * that field. getFiftyTwoWeekPlan and getFiveDayPlans go through the helper's getReadableDatabase
 * instead. getFiveDayPlans expands book and chapter ranges into "BookName~chapter" labels, using
 * the Book string array and, for whole-book rows, BibleDatabase chapter lists. Most failures are
 * printed and returned as null.
 */
package com.soltanex.ReadingPlans;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import app.bible.db.BibleDatabase;

import com.soltanex.filipinobible.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ReadingPlanDatabase extends SQLiteOpenHelper
{
    /**
     * Static, so it is shared by all instances. Each constructor sets it to the directory of the
     * database file, with a trailing slash.
     */
    private static String databasePath;

    /**
     * One name serves as the asset name, the destination file and the helper's database name, so
     * the helper and openDatabase open the same file.
     */
    private static String databaseName = "readingplan.sqlite";

    /**
     * Handle opened directly by openDatabase. getFiveDayPlans replaces it with the helper's
     * readable handle.
     */
    private SQLiteDatabase database;

    private BibleDatabase bookHelper;
    private Context context;

    public ReadingPlanDatabase(Context context) {

        super(context, databaseName, null, 1);

        try
        {
            this.context = context;
            // getDatabasePath returns the full file path. Its parent plus "/" lets databasePath +
            // databaseName rebuild that path.
            databasePath = context.getDatabasePath(databaseName).getParent() + "/";

            // An existing file is opened as it is. Its contents are never compared with the asset.
            if (databaseExists())
            {
                openDatabase();
            }
            else
            {
                System.out.println("Database doesn't exist");
                prepareDatabase();
            }

        }
        catch(Exception e)
        {

            // Exceptions are only printed, so database can stay null. The per-day queries then
            // fail inside their own try and return null.
            e.printStackTrace();

        }
    }

    /**
     * Left empty because the schema and data come from the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }

    // This method will check if the database has already been copied into the correct location or not.
    // Returns check of whether it exists or not
    private boolean databaseExists()
    {
        // Checks if database already exists
        boolean check = false;
        try
        {
            String myPath = databasePath + databaseName;
            File myFile = new File(myPath);
            // Only the file's presence is checked.
            check = myFile.exists();
        }
        catch(SQLiteException e)
        {
            // Database doesn't exist
        }

        return check;
    }


    /**
     * Streams the asset to databasePath + databaseName in 1 KB chunks. On any failure it deletes
     * the partial file and rethrows as an IOException.
     */
    private void copyDatabase() throws IOException
    {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try
        {
            inputStream = context.getAssets().open(databaseName);
            String outputFileName = ReadingPlanDatabase.databasePath + ReadingPlanDatabase.databaseName;
            outputStream = new FileOutputStream(outputFileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0)
            {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Removing a partial copy means the next databaseExists call reports false and the
            // copy is retried.
            new File(ReadingPlanDatabase.databasePath + ReadingPlanDatabase.databaseName).delete();
            throw new IOException(e);
        }
        finally
        {
            try { if (outputStream != null) outputStream.close(); } catch (IOException ignored) { }
            try { if (inputStream != null) inputStream.close(); } catch (IOException ignored) { }
        }

    }

    /**
     * Returns a cursor on the rows whose Day matches, already moved to the first row; the caller
     * must close it. A day with no rows still returns an empty cursor. Any error, including a null
     * database, returns null.
     */
    public Cursor getChronologicalPlan(String fromId){

        try {

            SQLiteDatabase myDataBase = this.database;

            String sql = "";

            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

            sql = "SELECT * FROM readingplanofchronologicalbible where Day=? ";

            Cursor c = myDataBase.rawQuery(sql, new String[]{String.valueOf(fromId)});

            c.moveToFirst();

            return c;

        }
        catch(Exception e) {

            e.printStackTrace();
            return null;

        }

    }

    /**
     * Same contract as getChronologicalPlan, against the historical table.
     */
    public Cursor getHistoricalPlan(String fromId){

        try {

            SQLiteDatabase myDataBase = this.database;

            String sql = "";

            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

            sql = "SELECT * FROM readingplanhistorical where Day=? ";

            Cursor c = myDataBase.rawQuery(sql, new String[]{String.valueOf(fromId)});

            c.moveToFirst();

            return c;

        }
        catch(Exception e) {

            e.printStackTrace();
            return null;

        }

    }

	/**
	 * Same contract as getChronologicalPlan, against the two-year table.
	 */
	public Cursor getTwoYearPlan(String fromId){

		try {

			SQLiteDatabase myDataBase = this.database;

			String sql = "";
			
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

			sql = "SELECT * FROM readingplanoftwoyear where Day=? ";
			
			Cursor c = myDataBase.rawQuery(sql, new String[]{String.valueOf(fromId)});
			
			c.moveToFirst();
			
			return c;

		} 
		catch(Exception e) {
			
			e.printStackTrace();
			return null;
			
		}
		
	}  

    public void prepareDatabase() {

        boolean dbExist = databaseExists();

        if (!dbExist)
        {

            // getReadableDatabase makes the helper create the databases directory and a file of
            // this name. Closing it before copyDatabase lets the asset overwrite that file.
            this.getReadableDatabase();
            this.close();

            try {

                copyDatabase();
                openDatabase();

            } catch (IOException e) {

                // A failed copy becomes an Error. The constructor's catch only handles Exception,
                // so this propagates out of the constructor.
                throw new Error("Error copying database");

            }
        }

        else
        {
            this.openDatabase();
        }
    }

    @Override
    public synchronized void close() {

        // Closes the directly opened handle as well as the helper's own.
        if(database != null)
            database.close();
        super.close();
    }

	public void openDatabase() {

		try {

			// A failed open is only printed and leaves the previous value, which is null on the
			// first attempt.
			database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READWRITE);

		} 
		catch(Exception e) {

			e.printStackTrace();
			
		}
	};

    /**
     * Returns the table by column: five lists, each holding one of the first five columns for
     * every row in cursor order. An empty table gives an empty outer list, and an error gives
     * null.
     */
    public ArrayList<ArrayList<String>> getFiftyTwoWeekPlan(){

        ArrayList<ArrayList<String>> plan = new ArrayList<ArrayList<String>>();

        Cursor cursor = null;

        try {

            ArrayList<String> a = new ArrayList<String>();
            ArrayList<String> b = new ArrayList<String>();
            ArrayList<String> c = new ArrayList<String>();
            ArrayList<String> d = new ArrayList<String>();
            ArrayList<String> e = new ArrayList<String>();

            String getValues = "select * from readingplanfiftytwoweek";

            SQLiteDatabase db = getReadableDatabase();

            cursor = db.rawQuery(getValues, null);

            if (cursor.moveToFirst()) {

                do {

                    a.add(cursor.getString(0));
                    b.add(cursor.getString(1));
                    c.add(cursor.getString(2));
                    d.add(cursor.getString(3));
                    e.add(cursor.getString(4));

                } while (cursor.moveToNext());

                plan.add(a);
                plan.add(b);
                plan.add(c);
                plan.add(d);
                plan.add(e);

            }

        } catch (Exception e) {

            e.printStackTrace();
            return null;

        } finally {

            if (cursor != null)
                cursor.close();

        }

        return plan;
    }

    /**
     * Builds one list of "BookName~chapter" labels for each week and day that has rows, in the
     * order the DISTINCT queries return them. The Book column is a 1-based index into the Book
     * string array. Any parse or lookup error returns null for the whole result.
     */
    public ArrayList<ArrayList<String>> getFiveDayPlans(){

        ArrayList<ArrayList<String>> plan = new ArrayList<ArrayList<String>>();

        ArrayList<String> values = new ArrayList<String>();

        int bookNumber = 0;

        Cursor cursor = null;

        try {

            SQLiteDatabase readable = this.getReadableDatabase();
            // The field is switched to the helper's readable handle, and the direct handle is
            // closed when it differs. Later per-day queries then use this handle.
            if (database != null && database != readable)
                database.close();
            database = readable;

            String GET_BOOKS_WEEK = "SELECT DISTINCT Week FROM readingbibleplanoffiveday";
            cursor = database.rawQuery(GET_BOOKS_WEEK, null);

            if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                do {

                    String weekNumber = "";

                    if (cursor.getColumnCount() > 0)
                        weekNumber = cursor.getString(0);
                    // Each week's days are queried, and then each day's rows.
                    String GET_BOOKS_DAYS = "SELECT DISTINCT Day FROM readingbibleplanoffiveday WHERE Week " + "='" + weekNumber + "'";
                    Cursor cursor1 = database.rawQuery(GET_BOOKS_DAYS, null);

                    if (cursor1.getCount() > 0 && cursor1.moveToFirst()) {

                        String dayNumber = "";

                        do {

                            if (cursor1.getColumnCount() > 0)

                                dayNumber = cursor1.getString(0);

                            String GET_BOOKS_EACH_DAYS = "SELECT Book,Fromchapter,Tochapter FROM readingbibleplanoffiveday WHERE Week " + "='" + weekNumber + "' and Day = '" + dayNumber + "'";
                            Cursor cursor2 = database.rawQuery(GET_BOOKS_EACH_DAYS, null);
                            int count = cursor2.getCount();

                            if (cursor2.getCount() > 0 && cursor2.moveToFirst()) {

                                do {

                                    String book = cursor2.getString(0);
                                    String fromchapter = cursor2.getString(1);
                                    String tochapter = cursor2.getString(2);
                                    // Rows with an empty, null or "null" book add nothing.
                                    if (book != null && !book.equalsIgnoreCase("") && !book.equalsIgnoreCase("null")) {

                                        bookNumber = Integer.parseInt(book);
                                        // Book 1 maps to index 0. A number outside the array
                                        // throws, and the method returns null.
                                        String bookname = ((context.getResources().getStringArray(R.array.Book))[bookNumber - 1]);

                                        // No start chapter means the whole book: one label per
                                        // chapter from 1 to the size of that book's BibleDatabase
                                        // chapter list.
                                        if (fromchapter == null || fromchapter.equalsIgnoreCase("") || fromchapter.equalsIgnoreCase("null")) {
                                            try {
                                                // A new BibleDatabase is built for each whole-book
                                                // row and stored in the field, replacing the
                                                // previous one.
                                                bookHelper = new BibleDatabase(context);

                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }
                                            ArrayList<String> chapters = bookHelper.getChapterList(bookNumber);
                                            for (int i = 1; i <= chapters.size(); i++) {

                                                values.add(bookname + "~" + i);
                                            }
                                        } else if (tochapter == null || tochapter.equalsIgnoreCase("") || tochapter.equalsIgnoreCase("null")) {


                                            // A start chapter without an end chapter gives one
                                            // label using the stored text.
                                            values.add(bookname + "~" + (fromchapter));


                                        } else {
                                            // Example: from 3 to 5 gives "~3", "~4", "~5". When
                                            // from is not below to, only the start chapter is
                                            // added.
                                            int fromchap = Integer.parseInt(fromchapter);
                                            int tochap = Integer.parseInt(tochapter);
                                            if (fromchap < tochap) {
                                                for (int i = fromchap; i <= tochap; i++) {
                                                    values.add(bookname + "~" + i);

                                                }
                                            } else {

                                                values.add(bookname + "~" + (fromchap));

                                            }
                                        }
                                    }
                                } while (cursor2.moveToNext());

                                // A list is added for each day whose query returned rows, even if
                                // every row was skipped, which leaves it empty. A new list is then
                                // started for the next day.
                                plan.add(values);
                                values = new ArrayList<String>();
                            }
                            cursor2.close();

                        } while (cursor1.moveToNext());

                    }
                    // Inner cursors are closed only on the normal path; the finally block closes
                    // just the outer cursor.
                    cursor1.close();
                } while (cursor.moveToNext());

            }

        } catch (Exception e) {

            e.printStackTrace();
            return null;

        } finally {

            if (cursor != null) {

                cursor.close();

            }

        }

        return plan;
    }

    /**
     * The helper's version is fixed at 1, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

}
