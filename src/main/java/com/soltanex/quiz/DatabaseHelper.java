package com.soltanex.quiz;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <H>DatabaseHelper </H><br>
 * Works as the Helper class of the database.<br>
 * It provides funcionalities to the application to load the questions , create database, open database etc.<br><br>
 * 
 *
 */

public class DatabaseHelper extends SQLiteOpenHelper{
	 
    //The Android's default system path of your application database. 
    private static String DB_PATH = "/data/data/com.soltanex.filipinobible/databases/"; 
 
    /**
     * The same name is used for the asset file and for the database file under DB_PATH.
     */
    private static String DB_NAME = "BibleQuizNew";

	private SQLiteDatabase database; 
 
    private final Context context;
     
    /**
     * Constructor 
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DatabaseHelper(Context context) { 
 
    	// This is version 1. onCreate and onUpgrade are empty, so the schema comes entirely from
    	// the copied asset.
    	super(context, DB_NAME, null, 1); //Database version.
        this.context = context;  
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
       
            
    }    
 
  
    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDatabase() throws IOException{
    	 
    	// Only the file's existence is checked. An existing file is never copied again, whatever
    	// it contains.
    	boolean dbExist = databaseExists();
    	 
    	if(dbExist == false){
 
    		//By calling this method and empty database will be created into the default system path
    		//of your application so we are gonna be able to overwrite that database with our database.
    		this.getReadableDatabase();
 
        	// getReadableDatabase creates the directory and an empty database file. Closing it
        	// lets the copy overwrite that file.
        	this.close();
        	 
        	try {
    			//Copy the database from assests
        		copyDatabase();   			
    		} catch (IOException e) {
        		// copyDatabase prints copy failures, removes the partial file and rethrows them
        		// to this handler.
        		throw new Error("Error copying database");
        	}
    	}
    }
     
   /**
    * Check if the database already exist to avoid re-copying the file each time you open the application.
    * @return true if it exists, false if it doesn't
    */
    private boolean databaseExists(){
 
    	boolean checkDB = false;
    	try{
    		String myPath = DB_PATH + DB_NAME;
    		File dbfile = new File(myPath);
    		checkDB = dbfile.exists();
    	}catch(SQLiteException e){
    		//database not exists
    	}
    	  
    	return checkDB;
    }
  
    // Copies the database from the local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
    private void copyDatabase() throws IOException {
    	 
    	InputStream externalDbStream = null ;
    	OutputStream localDbStream = null;
    	try {
			
			externalDbStream = context.getAssets().open(DB_NAME);
			String outFileName = DB_PATH + DB_NAME; 
			// The asset is copied in 1024-byte chunks. read() returns -1 at the end, which stops
			// the loop.
			localDbStream = new FileOutputStream(outFileName); 
			byte[] buffer = new byte[1024]; 
			int bytesRead; 
			while ((bytesRead = externalDbStream.read(buffer)) > 0) { 
				localDbStream.write(buffer, 0, bytesRead); 
			} 
			localDbStream.flush();
			localDbStream.close(); 
			externalDbStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			new File(DB_PATH + DB_NAME).delete();
			throw new IOException(e);
		} finally {
			try {
				if (localDbStream != null) localDbStream.close();
			} finally {
				if (externalDbStream != null) externalDbStream.close();
			}
		}
  
    }
  
    //Open the database, so we can query it
    public void openDatabase(){
    	try {
    		String myPath = DB_PATH + DB_NAME; 
        	// The database is opened read-only. If opening fails, database stays null and
        	// loadQuestions will throw.
        	database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			e.printStackTrace();
		} 
    	 
    }
    @Override
    public synchronized void close() { 
    	// The opened database is closed first, then the helper's own connection.
    	if(database != null) {
    	    database.close();
    	    
    	}
    	super.close();
    }
  
	@Override
	public void onCreate(SQLiteDatabase db) {	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}    
	


     
  //Loads every question of the quiz table; the level argument is not used
  public List<QuizItem> loadQuestions(int selectedLevel) {
	  List<QuizItem> items = new ArrayList<QuizItem>();
	    // Columns are read by position: 0 goes to reserve, 1 is the text, 2 to 5 are options A to
	    // D, and 6 is the number.
	    Cursor c = database.rawQuery("SELECT * FROM BibleQuiz",null);
	    
	    
	    try {
	    while (c.moveToNext()) {
	    	QuizItem i = new QuizItem();
	    	i.reserve( c.getInt(0));
	    	i.setText( c.getString(1));
	    	i.setOptionA( c.getString(2));
	    	i.setOptionB( c.getString(3));
	    	i.setOptionC( c.getString(4));
	    	i.setOptionD( c.getString(5));
	    	i.setNumber( c.getInt(6));
	    	items.add(i);
	    }
	    } finally {
	    	c.close();
	    }
	      
	    return items;
	  }
  

}
