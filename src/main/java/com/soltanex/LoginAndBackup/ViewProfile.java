/*
 * Runs the account screen of the app and its three server calls: backing up local bookmarks, notes
 * and chapter bookmarks, restoring them, and signing out. Each call is an AsyncTask whose
 * background step sends a form POST through postForm and parses the JSON reply. Backup gathers the
 * local data into fields on the UI thread before the upload, and restore fills fields in the
 * background that onPostExecute then writes into the database. The device fields set in onCreate
 * go with every request, and the "login" flag in the default SharedPreferences decides whether a
 * button runs a task or opens LoginActivity. Each non-empty reply is first saved under its own
 * preference key and then read back for parsing.
 */
package com.soltanex.LoginAndBackup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.soltanex.filipinobible.R;

import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity behind the profile layout; onCreate must run first because it builds the database,
 * finds the views and sets the device fields that all three tasks read.
 */
public class ViewProfile extends AppCompatActivity {

    /**
     * Shown in each task's onPreExecute and hidden in onPostExecute, so it stays visible while a
     * request is in flight.
     */
    public ProgressBar progressBar;
    ImageView backImage,mainPageImage;

    Button changePasswordButton,backupButton,restoreButton,signOutButton;

    /**
     * These three strings are filled by collectBackupData during BackupTask.onPreExecute.
     * AsyncTask runs onPreExecute before doInBackground, so the upload reads the newly collected
     * values.
     */
    String chapterData;
    String bookmarkData;
    String notesData;

    BibleDatabase userDatabase;

    /**
     * Set once in onCreate and sent unchanged as form fields with every backup, restore and
     * sign-out request.
     */
    String deviceId;
    String deviceOs;
    String deviceType;
    String osVersion;
    /**
     * Static reference to the live activity, set in onCreate and cleared in onDestroy.
     */
    public static Context instance;

    /**
     * Copied from the restore reply when it carries "backupid" and "backupdate"; a reply without
     * them leaves the earlier values in place.
     */
    String backupId;
    String backupDate;

    /**
     * Written by RestoreTask on the background thread and read by the restore methods from
     * onPostExecute on the UI thread. A reply that lacks a key leaves the value from any earlier
     * restore, or null.
     */
    String restoredBookmarks;
    String restoredChapters;
    String restoredNotes;

    /**
     * Sends the user and device identity to the restore endpoint, keeps the returned data strings,
     * and writes them into the local database once the background step ends.
     */
    private class RestoreTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            try
            {
                // When there is no network, nothing is sent. onPostExecute still runs the three
                // restore methods on whatever the fields already hold.
                if(AdManager.isNetworkAvailable(getApplicationContext())) {
                    Map<String, String> hmap = new HashMap<String, String>();

                    // The user id comes from AdManager's PrefStore rather than from the default
                    // SharedPreferences that hold the login flag.
                    hmap.put("userid", AdManager.PrefStore.getInstance(getApplicationContext()).
                            getString2(AdManager.userIdKey));
                    hmap.put("devicetype", deviceType);
                    hmap.put("deviceid",deviceId);
                    hmap.put("deviceos",deviceOs);
                    hmap.put("osversion",osVersion);

                    String result = "";
                    try {
                        // An IOException leaves result as "", and an empty result skips all
                        // parsing below.
                        result = postForm(AdManager.restoreUrl, hmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d("responseRestore",result);

                    if (!result.equalsIgnoreCase("")) {
                        // The reply is saved under "responseRestore" and then read back with the
                        // reply itself as the default, so storedResponse is always equal to
                        // result.
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                        editor.putString("responseRestore", result);
                        editor.commit();

                        String storedResponse = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).
                                getString("responseRestore",result);

                        // A reply that is not a JSON object throws here. The outer catch then
                        // skips every key below, including the "info" toast.
                        JSONObject rootObject = new JSONObject(storedResponse);

                        // Each key is read only if present, so missing keys never throw and never
                        // clear a field.
                        if(rootObject.has("backupid"))
                        {
                             backupId=(rootObject.getString("backupid"));
                        }

                        if(rootObject.has("userid"))
                        {
                            String userId = (rootObject.getString("userid"));
                            // A "userid" in the reply replaces the stored user id for all later
                            // requests.
                            AdManager.PrefStore.getInstance(getApplicationContext()).setString(AdManager.userIdKey,userId);
                        }

                        if(rootObject.has("bookmarkdata"))
                        {
                            restoredBookmarks=(rootObject.getString("bookmarkdata"));
                        }

                        if(rootObject.has("chapterdata"))
                        {
                           restoredChapters=(rootObject.getString("chapterdata"));
                        }

                        if(rootObject.has("notesdata"))
                        {
                            restoredNotes=(rootObject.getString("notesdata"));
                        }

                        if(rootObject.has("backupdate"))
                        {
                            backupDate=(rootObject.getString("backupdate"));
                        }

                        if (rootObject.has("status")) {
                            final String statusCheck = rootObject.getString("status");
                            // "status" must be numeric text. For example, "1" calls finish(), and
                            // "abc" throws NumberFormatException into the outer catch, which skips
                            // the "info" toast. finish() does not stop this task, so onPostExecute
                            // still restores the data.
                            if (Integer.parseInt(statusCheck) == 1)
                            {
                                finish();
                            }
                        }

                        if (rootObject.has("info"))
                        {
                            final String statusCheck = rootObject.getString("info");

                            // Toasts must be shown from the UI thread, so the message is posted
                            // there from doInBackground.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), statusCheck, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
                try
                {
                    // Runs in the order bookmarks, notes, chapters. Each method catches its own
                    // exceptions, so a bad section does not stop the others, and the progress bar
                    // is hidden afterwards.
                    restoreBookmarks();
                    restoreNotes();
                    restoreChapters();
                    progressBar.setVisibility(View.GONE);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Runs on the UI thread from BackupTask.onPreExecute and fills bookmarkData, notesData and
     * chapterData from the database. An exception leaves any field not yet assigned at its
     * previous value.
     */
    private void collectBackupData()
    {
        try
        {
             // The bookmark string is built first. Notes and chapter bookmarks come as ready-made
             // strings from BibleDatabase.
             buildBookmarkData();

            //Get all notes
            notesData = userDatabase.getAllNotes();

            //Get chapter bookmarks
            chapterData = userDatabase.getChapterBookmarks();
        }
        catch(Exception e)
        {
            try
            {
                e.printStackTrace();
            }
            catch(Exception e1)
            {
                e1.printStackTrace();
            }
        }
    }

    /*Build the bookmark data*/
    private void buildBookmarkData()
    {
        // Builds bookmarkData as "book:chapter:verse" entries joined by '^'. It is reset to null
        // so a failed read never re-sends an older value.
        bookmarkData = null;
        try
        {

            // If getBookmarkedVerses throws, listsize stays 0, the loop is skipped, and
            // bookmarkData stays null.
            List<Cursor> bCursorList = null;
            int listsize = 0;
            try
            {
                bCursorList = userDatabase.getBookmarkedVerses();
                listsize = bCursorList.size();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            Cursor mCursor =null;

            ArrayList<String> bArray = new ArrayList<String>();
            ArrayList<String> dArray = new ArrayList<String>();

            ArrayList<String> versionArray = new ArrayList<String>();

            // Each list element is its own cursor, and every row of every cursor becomes one
            // entry.
            for(int j= 0; j<listsize;j++)
            {
                mCursor = bCursorList.get(j);

                try
                {
                    if(mCursor.moveToFirst())
                    {
                        do
                        {
                            String text = mCursor.getString(mCursor.getColumnIndex("TB"));
                            text.replace("<br>","");

                            bArray.add(text);

                            String version = mCursor.getString(mCursor.getColumnIndex("Version"));
                            version.replace("<br>","");

                            versionArray.add(version);

                            // Each id is read as a short and turned into decimal text before being
                            // joined.
                            String bookId = String.valueOf(mCursor.getShort(mCursor.getColumnIndex("Book")));
                            String chapterId = String.valueOf(mCursor.getShort(mCursor.getColumnIndex("Chapter")));
                            String verseId = String.valueOf(mCursor.getShort(mCursor.getColumnIndex("Version")));

                            String bookmarkString="";

                            // With book 1, chapter 3 and verse 16 this builds "1:3:16".
                            bookmarkString = bookmarkString + bookId+ ":" + chapterId + ":" + verseId;

                            // The separator depends on the cursor index j, not on the row. Every
                            // row gets a trailing '^' unless its cursor is the last in the list.
                            // For example, two cursors with one row each give "1:3:16^2:1:1".
                            if(listsize==(j+1))
                            {
                                // bookmarkData starts as null, so the first concatenation yields
                                // "null1:3:16". The replace below strips that prefix.
                                bookmarkData =  bookmarkData + bookmarkString ;

                            }
                            else
                            {
                                bookmarkData =  bookmarkData + bookmarkString + "^";
                            }
                            bookmarkData = bookmarkData.replace("null", "");
                        }
                        while(mCursor.moveToNext());
                    }

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // The finally closes each cursor even when reading one of its rows throws.
                    if (mCursor != null) {
                        mCursor.close();
                    }
                }
            }
            // Reads the "Date" column of every bookmark row into dArray. The cursor is closed
            // whether or not it had rows.
            final Cursor dCursor = userDatabase.getBookmarkCursor();

                if(dCursor.moveToFirst())
                {
                    do
                    {
                            dArray.add(dCursor.getString(dCursor.getColumnIndex("Date")));
                    }
                    while(dCursor.moveToNext());
                }
                dCursor.close();
        }
        catch(Exception e)
        {
            // Any failure outside the per-cursor try, such as getBookmarkCursor throwing, is only
            // logged. bookmarkData keeps whatever was built up to that point.
            Log.d("SSSSS", "111=" + e.toString());
        }
    }

    /**
     * Applies the restored bookmark string from RestoreTask to the database. It does nothing when
     * the reply carried no "bookmarkdata".
     */
    private void restoreBookmarks()
    {
       try
            {
                if(restoredBookmarks==null)
                {
                    return;
                }
                // "^" as a regex only anchors the start; the entries are split on a literal '^' below
                String[] bookmarkString = restoredBookmarks.split("^");

                ArrayList<String> delArray = new ArrayList<String>();

                // Empty pieces are dropped, so an empty restoredBookmarks adds nothing.
                for(int i=0;i<bookmarkString.length;i++)
                {
                    if(!bookmarkString[i].equalsIgnoreCase(""))
                    {
                        delArray.add(bookmarkString[i]);
                    }

                }

                // Copies the non-empty pieces into a plain array for the loop below.
                String bookmarks[] = new String[delArray.size()];

                for(int k=0; k<delArray.size();k++)
                {
                    bookmarks[k] = delArray.get(k);
                }

               for(int j=0;j<bookmarks.length;j++)
                {
                    String entry = bookmarks[j];

                    if(!entry.equalsIgnoreCase(""))
                    {
                            // This is where the string is cut into entries. For example,
                            // "1:3:16^2:1:1" gives "1:3:16" and "2:1:1", and empty pieces from
                            // doubled or trailing '^' are skipped.
                            String[] entryParts = entry.split("\\^");

                            for(int m=0;m<entryParts.length;m++)
                            {
                                    String item = entryParts[m];

                                    if(!item.equalsIgnoreCase(""))
                                    {
                                        // Each entry must hold at least three numeric fields. A
                                        // short or non-numeric entry throws into the outer catch,
                                        // which stops all remaining entries. The entries already
                                        // applied stay in the database.
                                        String[] fields = item.split(":");

                                        int bookId = Integer.parseInt(fields[0]);
                                        int chapterId = Integer.parseInt(fields[1]);
                                        int verseId = Integer.parseInt(fields[2]);

                                        userDatabase.toggleBookmark(bookId,chapterId,verseId,0);
                                    }

                            }
                    }
                }
            }

            catch(Exception e)
            {
                e.printStackTrace();
            }
    }

    /**
     * Expects restoredChapters as "title~number" entries joined by '^'. For example, "A~3^B~7"
     * calls addChapterBookmark("A","3") and then ("B","7"). An entry without '~', or a null
     * string, throws into the catch and stops the rest. There is no duplicate check here.
     */
    private void restoreChapters()
    {

        try
        {
                String[] chapterArray = restoredChapters.split("\\^");

                for(int i=0;i<chapterArray.length;i++)
                {
                        String[] chapterString = chapterArray[i].split("~");

                        String chapter_title = chapterString[0];
                        String chapter_Number = chapterString[1];

                        userDatabase.addChapterBookmark(chapter_title,chapter_Number);
                }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Expects restoredNotes as "text~title" entries joined by '^', with the text first. A note is
     * added only when noteExists returns -1. noteExists takes title then text, while addNote takes
     * text then title. An entry without '~', or a null string, throws and ends the loop.
     */
    private void restoreNotes()
    {
        try
        {
                String[] notesArray = restoredNotes.split("\\^");

                for(int i=0;i<notesArray.length;i++)
                {
                        String[] noteString = notesArray[i].split("~");

                        String note_text = noteString[0];
                        String note_title = noteString[1];

                        if(userDatabase.noteExists(note_title,note_text)==-1)
                        {
                                userDatabase.addNote(note_text, note_title);
                        }
                }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Uploads the data gathered in onPreExecute together with the user and device identity, and
     * reports the server's reply.
     */
    private class BackupTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            try
            {
                Map<String, String> hmap = new HashMap<String, String>();

                try
                {
                    // Strips any leftover "null" text from the bookmark string. If bookmarkData is
                    // itself null, the NullPointerException is caught and null goes into the map,
                    // where postForm's String.valueOf sends it as the text "null".
                    bookmarkData = bookmarkData.replace("null","");
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                hmap.put("userid", AdManager.PrefStore.getInstance(getApplicationContext()).
                        getString2(AdManager.userIdKey));
                hmap.put("bookmarkdata",bookmarkData);
                hmap.put("chapterdata",chapterData);
                hmap.put("notesdata",notesData);
                hmap.put("devicetype", deviceType);
                hmap.put("deviceid",deviceId);
                hmap.put("deviceos",deviceOs);
                hmap.put("osversion",osVersion);
                String result = "";
                try {
                     // An IOException leaves result empty, which leads to the failure toast below.
                     result = postForm(AdManager.backupUrl, hmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("responseUserbackup",result);

                // An empty result covers network errors, non-200 statuses and an empty 200 body,
                // and each shows the same failure toast.
                if (result.equalsIgnoreCase("")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Backup failed. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                if (!result.equalsIgnoreCase("")) {
                    // Saved under "responseUserbackup" and read back with result as the default,
                    // so the parsed text equals the reply.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                    editor.putString("responseUserbackup", result);
                    editor.commit();

                    String storedResponse = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).
                            getString("responseUserbackup",result);

                    JSONObject rootObject = new JSONObject(storedResponse);

                    if(rootObject.has("userid"))
                    {
                        String userId = (rootObject.getString("userid"));
                        AdManager.PrefStore.getInstance(getApplicationContext()).setString(AdManager.userIdKey,userId);
                    }

                    // A status of "1" closes the activity, but the "info" toast below still runs.
                    // Non-numeric text throws into the outer catch and skips the toast.
                    if (rootObject.has("status")) {
                        final String statusCheck = rootObject.getString("status");
                        if (Integer.parseInt(statusCheck) == 1)
                        {
                                finish();

                        }
                    }

                    if (rootObject.has("info"))
                    {
                        final String statusCheck = rootObject.getString("info");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), statusCheck, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            try
            {
                progressBar.setVisibility(View.VISIBLE);
                // The data is collected here on the UI thread, before doInBackground reads the
                // fields.
                collectBackupData();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            try
            {
                progressBar.setVisibility(View.GONE);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tells the server the user is signing out. On status "1" it clears the local login flag and
     * closes the screen.
     */
    private class SignOutTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            try
            {
                Map<String, String> hmap = new HashMap<String, String>();

                hmap.put("userid", AdManager.PrefStore.getInstance(getApplicationContext()).
                        getString2(AdManager.userIdKey));
                hmap.put("devicetype", deviceType);
                hmap.put("deviceid",deviceId);
                hmap.put("deviceos",deviceOs);
                hmap.put("osversion",osVersion);

                String result = "";

                try {
                    result = postForm(AdManager.signOutUrl, hmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("responseSignout", result);

                // Same handling as the other tasks: an empty reply is ignored, and a non-empty one
                // is saved under "responseSignout" before parsing.
                if (!result.equalsIgnoreCase("")) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                    editor.putString("responseSignout", result);
                    editor.commit();

                    String storedResponse = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).
                            getString("responseSignout",result);

                    JSONObject rootObject = new JSONObject(storedResponse);

                    if(rootObject.has("userid"))
                    {
                        String userId = (rootObject.getString("userid"));
                        AdManager.PrefStore.getInstance(getApplicationContext()).setString(AdManager.userIdKey,userId);
                    }

                    if (rootObject.has("status")) {
                        final String statusCheck = rootObject.getString("status");
                        // Only status "1" clears the login flag, so a failed sign-out leaves the
                        // user logged in locally.
                        if (Integer.parseInt(statusCheck) == 1) {
                            // Saving boolean - true/false
                            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                            // commit() writes the flag synchronously before it is read back below.
                            defaultPrefs.edit().putBoolean("login", false).commit();

                            // Reads back the value just written, so loggedIn is false here, the
                            // label becomes "Login", and then the activity finishes.
                            final Boolean loggedIn = defaultPrefs.getBoolean("login", false);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!loggedIn)
                                    {
                                        signOutButton.setText("Login");
                                    }
                                    finish();
                                }
                            });
                        }
                    }

                    if (rootObject.has("info"))
                    {
                        final String statusCheck = rootObject.getString("info");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), statusCheck, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            try
            {
                progressBar.setVisibility(View.VISIBLE);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            try
            {
                progressBar.setVisibility(View.GONE);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the Settings.Secure.ANDROID_ID value, which is sent as the device id with every
     * request.
     */
    private String getDeviceIdentifier() {
        String device_id = "";
        device_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return device_id;
    }

    /**
     * POSTs formData as an application/x-www-form-urlencoded body to the URL that
     * AdManager.serverUrl builds from url. It returns the body of a 200 reply with its lines
     * joined without newlines, and "" for any other status. A malformed URL throws
     * IllegalArgumentException, which is not an IOException, so callers only catch it through
     * their outer catch.
     */
    public String postForm(String url, Map<String, String> formData)
            throws IOException {
        URL urlObj = null;
        try {
            urlObj = new URL(AdManager.serverUrl(this, url));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + url);
        }

        StringBuilder bodyBuilder = new StringBuilder();

        // Entries follow HashMap iteration order, and '&' goes only between pairs. For example,
        // {userid=abc, deviceos=Android} can give "userid=abc&deviceos=Android". Keys are appended
        // as they are and values are UTF-8 URL-encoded, with a null value sent as "null".
        for (Iterator<Map.Entry<String, String>> iterator = formData.entrySet()
                .iterator(); iterator.hasNext(); ) {

            Map.Entry<String, String> param = iterator.next();

            bodyBuilder.append(param.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }

        }

        String body = bodyBuilder.toString();

        Log.v("ServerUtillis", "Posting '" + body + "' to " + urlObj);

        // The byte count must match the fixed-length streaming mode set below. Here every byte is
        // ASCII, because the keys are plain literals and the values are percent-encoded.
        byte[] bytes = body.getBytes();

        HttpURLConnection conn = null;
        String result = "";

        try {

            Log.e("URL", "> " + urlObj);

            conn = (HttpURLConnection) urlObj.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Fixed-length streaming sends a Content-Length equal to bytes.length, so the whole
            // body must be written in the single write below.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");

            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();

            // handle the response
            int status = conn.getResponseCode();

            // Only a 200 reply is read. For any other status the body is never opened and the
            // method returns "".
            if (status == 200) {
                // Reading response

                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                StringBuffer resultBuffer = new StringBuffer();
                String line;

                while ((line = rd.readLine()) != null) {
                    resultBuffer.append(line);
                }

                rd.close();
                result = resultBuffer.toString();

            }

            Log.d("statusss", status + "");

            // Both branches disconnect before returning. The finally also covers exceptions thrown
            // while opening, writing or reading, which propagate as IOException.
            if (status != HttpURLConnection.HTTP_OK) {
                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }
                return "";

            } else {
                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }

                return result;
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
                conn = null;
            }

        }
    }

    /**
     * Revokes the app's Facebook permissions with a Graph DELETE on /me/permissions. The local
     * LoginManager logout happens only in that request's callback. With no current access token it
     * returns at once.
     */
    public void logOutFacebook() {
        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }

        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                .Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {

                LoginManager.getInstance().logOut();

            }
        }).executeAsync();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewprofile_layout);

        // Stores this activity in the static field that onDestroy clears.
        instance = this;

        // If the BibleDatabase constructor throws, userDatabase stays null. Later database calls
        // then throw inside their try blocks, and those sections are skipped.
        userDatabase = null;
        try {
            userDatabase = new BibleDatabase(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar = findViewById(R.id.progressBar);

        backImage = findViewById(R.id.imgviewback);
        mainPageImage =findViewById(R.id.mainpage);
        changePasswordButton = findViewById(R.id.link_changepassword);
        final Button txtWelcome = findViewById(R.id.usernameBtn);
        backupButton = findViewById(R.id.link_backupdata);
        restoreButton = findViewById(R.id.link_restoredata);
        signOutButton = findViewById(R.id.link_signout);

        RelativeLayout base_layout = findViewById(R.id.content_frame);

        // Device details are computed once here and reused by every task.
        deviceType = AdManager.isTablet(getApplicationContext()) ? "Tablet" : "Mobile";
        deviceId = getDeviceIdentifier();
        deviceOs = "Android";
        osVersion = getOsVersion();

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mainPageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // "logintype" defaults to "S". The change-password link appears only when the user is
        // logged in and the type is "S".
        String type = defaultPrefs.getString("logintype", "S");
        final String userName = defaultPrefs.getString("username",null);

        // Read once here for the initial labels. The backup, restore and sign-out listeners
        // re-read the preference on every click.
        final Boolean loggedIn = defaultPrefs.getBoolean("login", false);

        if (loggedIn) {
            txtWelcome.setVisibility(View.VISIBLE);
            txtWelcome.setText("Logged in as : "+userName);

            if (type.equalsIgnoreCase("S")) {
                changePasswordButton.setVisibility(View.VISIBLE);
            } else {
                changePasswordButton.setVisibility(View.GONE);
            }
        } else {
            txtWelcome.setVisibility(View.GONE);
            changePasswordButton.setVisibility(View.GONE);
        }

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Changepassword.class);
                startActivity(intent);
            }
        });

        // Re-reads the login flag on every click. A logged-in user with network access starts
        // BackupTask, and anyone else is sent to login.
        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                final Boolean loggedIn = defaultPrefs.getBoolean("login", false);
                if (loggedIn)
                {
                    if(AdManager.isNetworkAvailable(getApplicationContext()))
                    {
                        new BackupTask().execute("");
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "No internet connection...",
                                Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    // The backup is marked pending and restore is cleared, so only one action is
                    // pending when LoginActivity opens.
                    AdManager.pendingBackup=true;
                    AdManager.pendingRestore=false;
                    Intent nextActivity = new Intent(ViewProfile.this, LoginActivity.class);
                    startActivity(nextActivity);
                }
            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                final Boolean loggedIn = defaultPrefs.getBoolean("login", false);
                if (loggedIn)
                {
                    if(AdManager.isNetworkAvailable(getApplicationContext()))
                    {
                        new RestoreTask().execute("");
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "No internet connection...",
                                Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    // Same pattern as backup, with restore marked pending and backup cleared.
                    AdManager.pendingRestore=true;
                    AdManager.pendingBackup=false;
                    Intent nextActivity = new Intent(ViewProfile.this, LoginActivity.class);
                    startActivity(nextActivity);
                }
            }
        });

        // Initial label of the sign-out button. onResume refreshes it each time the screen returns
        // to the front.
        if (loggedIn) {
            signOutButton.setText("Logout");
        } else {
            signOutButton.setText("Login");
        }

        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AdManager.isNetworkAvailable(getApplicationContext())) {

                        // A logged-in user is signed out on three fronts, in this order: the
                        // "_FBlogin" flag is cleared, Facebook permissions are revoked, and the
                        // server sign-out task runs. A logged-out user is sent to LoginActivity
                        // instead.
                        if (defaultPrefs.getBoolean("login", false)) {
                            defaultPrefs.edit().putBoolean("_FBlogin", false).commit();
                            logOutFacebook();
                            runSignOut();
                        } else {
                            Intent nextActivity = new Intent(ViewProfile.this, LoginActivity.class);
                            startActivity(nextActivity);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No Network Connection Available !!!",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Updates the sign-out label from the login flag, so returning from LoginActivity shows the
     * current state.
     */
    @Override
    protected void onResume()
    {
        try {
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            Boolean loggedIn = defaultPrefs.getBoolean("login", false);
            if (loggedIn) {
                signOutButton.setText("Logout");
            } else {
                signOutButton.setText("Login");
            }
            super.onResume();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Clears the static reference only if it still points to this instance, so a newer
        // ViewProfile that has already replaced it keeps its entry.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Combines the API level and release name. For example, SDK 30 with release "11" gives
     * "Android SDK: 30 (11)".
     */
    public String getOsVersion()
    {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        String osVersion = "Android SDK: " + sdkVersion + " (" + release + ")";
        return osVersion;
    }

    /**
     * Checks the network again before starting SignOutTask, and shows a toast instead when it is
     * unavailable.
     */
    private void runSignOut()
    {
        try
        {
            if(AdManager.isNetworkAvailable(getApplicationContext()))
            {
                new SignOutTask().execute();
            }
            else
            {
                Toast.makeText(getApplicationContext(), "No Network Connection Available !!!",
                        Toast.LENGTH_LONG).show();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }
}
