/*
 * A sign-up screen that checks a name, email, mobile number and a repeated password, then posts
 * them as a URL-encoded form to a server on a background task and keeps the JSON reply in shared
 * preferences. When the reply has status 1, the user is marked logged in, the profile and login
 * screens are closed, and the code then runs one of three steps: a restore of bookmarks, chapter
 * bookmarks and notes from the server into the local BibleDatabase, an upload of that same data as
 * '^'-separated text, or closing the screen. Several string fields carry state between threads.
 * The form values and device details are filled on the UI thread and then read by the background
 * tasks. The restored payloads are filled in the background and then parsed on the UI thread. An
 * ad area is filled in onCreate from one of several ad networks chosen by AdManager settings.
 */
package com.soltanex.LoginAndBackup;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.soltanex.filipinobible.R;

import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

import app.banner.sdk.IMBannerSdk;
import app.banner.view.IMBannerView;
import app.banner.view.IMBannerListener;
import app.banner.view.IMBannerError;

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

public class SignupActivity extends AppCompatActivity {
    /**
     * The shared ad area is set by onCreate and by each ad loader. The ad callbacks read it to
     * show or hide the area.
     */
    LinearLayout adContainer = null;
    IMBannerView imBannerView ;
    EditText nameInput;
    EditText emailInput;
    EditText mobileInput;
    EditText passwordInput;
    EditText reEnterPasswordInput;
    ImageView backButtonImage ;
    ImageView mainPageImage ;
    TextView loginLink;
    Button signupButton ;
    ProgressBar progressBar;

    /**
     * These are copied from the inputs, trimmed, by validateInputs and submitSignup on the UI
     * thread. They are read afterwards by SignupTask on its background thread.
     */
    String userName ;
    String email ;
    String mobileNumber ;
    String password ;
    String reEnteredPassword ;
    /**
     * Device details sent with signup, backup and restore requests. Signup sends deviceOs, while
     * backup and restore send deviceOsPlatform. Both are set to "Android", in submitSignup and
     * onCreate respectively.
     */
    String deviceType ;
    String deviceId ;
    String deviceOs ;
    String osVersion ;
    String deviceOsPlatform ;

    /**
     * This path is not opened as given. postRequest passes it through AdManager.serverUrl first.
     */
    public String signupUrl= "https://backend.example/bibleapp/api/nltbible/usersignup/format/json";

    BibleDatabase database;
    /**
     * Upload payloads filled by prepareBackupData in BackupTask.onPreExecute, before the
     * background post reads them.
     */
    String bookmarkData ;
    String chapterData ;
    String notesData ;

    /**
     * Payloads taken from the restore reply in the background and parsed in
     * RestoreTask.onPostExecute. A field stays null when the reply lacks its key. Calling split on
     * null then throws into that restore method's own catch, so nothing is added for that kind of
     * data.
     */
    String restoredBookmarkData;
    String restoredChapterData;
    String restoredNotesData;

    /**
     * Kept as fields because the listener is attached in a second try block after the view is
     * created.
     */
    AdView mediumAdView ;
    AdView bannerAdView;
    /**
     * adContainer is looked up before the adFree check, so it is set even when no ad is shown. The
     * return leaves the whole method and skips the listener block. If admobUnitSets is empty, the
     * lookup throws, the empty catch swallows it and no banner is added.
     */
    private void loadAdMobBanner()  {
        try{
            String adUnitId = AdManager.admobUnitSets.get(0).get(0) ;
            adContainer = findViewById(R.id.linear_ad);
            if(AdManager.adFree)
                return;
            bannerAdView = new AdView(this);
            bannerAdView.setAdSize(AdSize.SMART_BANNER);
            bannerAdView.setAdUnitId(adUnitId);
            bannerAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            adContainer.addView(bannerAdView);
            AdRequest.Builder builder = new  AdRequest.Builder();
            bannerAdView.loadAd(builder.build());
        }
        catch (Exception ex){}

        // This is a separate try, so it still runs when the first block failed. If bannerAdView
        // was never created, this call throws on null and the empty catch leaves the banner
        // without a listener.
        try {
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    Log.d("On Fail called", "Ad");
                    // Collapses the ad area when no ad arrives. onAdLoaded makes it visible again.
                    adContainer.setVisibility(View.GONE);
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    Log.d("On Load called", "Ad");
                    adContainer.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });
        }
        catch (Exception ex){}
    }
    /**
     * Uses the first entry of imAppIds as the app id. Any exception is printed and no banner
     * is added.
     */
    private  void loadIMBanner(){
        try {
            String appId = AdManager.imAppIds.get(0).get(0) ;
            adContainer = findViewById(R.id.linear_ad);
            if(AdManager.adFree)
                return;
            imBannerView = new IMBannerView(this, null);
            // initialise the banner SDK with the app id before loading
            IMBannerSdk.initialize(this,appId);
            imBannerView.setAppId(appId);
            imBannerView.loadBanner();
            imBannerView.setLayoutParams(new
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            adContainer.addView(imBannerView);
            BannerAdListener bannerAdListener = new BannerAdListener();
            imBannerView.setIMBannerListener (bannerAdListener);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Starts BackupTask only when AdManager reports a network. Otherwise it shows a toast and the
     * screen stays open. It is reached from the signup success path when pendingBackup is set and
     * pendingRestore is not.
     */
    private void startBackup(){
        try {
            if(AdManager.isNetworkAvailable(getApplicationContext())){
                new BackupTask().execute("");
            }
            else{ Toast.makeText(getApplicationContext(),"No internet connection...",Toast.LENGTH_LONG).show();}
        }
        catch (Exception e){e.printStackTrace();}
    }
    /**
     * Fills bookmarkData, notesData and chapterData from the database on the UI thread, just
     * before the upload. An exception from getAllNotes skips getChapterBookmarks, so chapterData
     * keeps whatever it held before. buildBookmarkData catches its own failures.
     */
    private void prepareBackupData(){
        try {
            buildBookmarkData();
            notesData = database.getAllNotes();
            chapterData = database.getChapterBookmarks();
        }
        catch (Exception e){
            try{
                e.printStackTrace();
            }
            catch (Exception ex){ex.printStackTrace();}
        }
    }
    /**
     * The upload runs in three steps. onPreExecute builds the data on the UI thread,
     * doInBackground posts it and reads the reply, and onPostExecute closes the screen whether or
     * not the upload worked.
     */
    private class BackupTask extends AsyncTask<String, Void, String >
    {
        @Override
        protected String doInBackground(String... params) {
            try {
                    Map<String, String> backupMap = new HashMap<String, String>();
                   // Strips any "null" text left over from string building. A null payload stays
                   // null, and postRequest then sends it as the text "null" because it passes
                   // values through String.valueOf.
                   bookmarkData = bookmarkData == null ? null : bookmarkData.replace("null","");
                    // The user id comes from the store that SignupTask writes when the signup
                    // reply carries a userid.
                    backupMap.put("userid", AdManager.PrefStore.getInstance(getApplicationContext()).getString2(AdManager.userIdKey));
                    backupMap.put("bookmarkdata", bookmarkData);
                    backupMap.put("chapterdata", chapterData);
                    backupMap.put("notesdata", notesData);
                    backupMap.put("devicetype", deviceType);
                    backupMap.put("deviceid", deviceId);
                    backupMap.put("deviceos", deviceOsPlatform);
                    backupMap.put("osversion", osVersion);
                    // Stays empty when postRequest throws IOException or the server answers with a
                    // code other than 200. The empty check below then skips all parsing.
                    String returnString ="";
                    try {
                        returnString = postRequest(AdManager.backupUrl, backupMap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d("responseUserbackup", returnString);
                    if(!returnString.equalsIgnoreCase("")){
                        // The reply is saved under responseUserbackup. The getString default is
                        // the same text, so parsing sees the reply even if the read returns
                        // nothing stored.
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                        editor.putString("responseUserbackup", returnString);
                        editor.commit();
                        String jsonString =PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("responseUserbackup",returnString);
                        JSONObject json = new JSONObject(jsonString);
                        if(json.has("userid"))
                        {
                            String userId = json.getString("userid");
                            AdManager.PrefStore.getInstance(getApplicationContext()).setString(AdManager.userIdKey, userId );
                        }
                        if(json.has("status"))
                        {   if(Integer.parseInt(json.getString("status"))==1){
                            finish();
                        }
                        }
                        if(json.has("info"))
                        {
                            String info = json.getString("info");
                            // A toast must be shown on the UI thread, so the info text is posted
                            // there from this background thread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(),info, Toast.LENGTH_SHORT).show();
                                }});
                        }
                    }
            }
            catch (Exception e){ e.printStackTrace(); }
            // The result is always null, and onPostExecute does not use it.
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            try{
                finish();

            }catch (Exception e){e.printStackTrace();}
        }

        @Override
        protected void onPreExecute()
        {
            try{
                prepareBackupData();

            }catch (Exception e){e.printStackTrace();}
        }
    }
    /**
     * Fetches the saved backup for the stored user id and keeps each returned part in the restored
     * fields. On the UI thread it then writes those parts into the local database and hides the
     * progress bar.
     */
    private class RestoreTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params) {
            try {
                // The network is checked again here, on the background thread. Without a network
                // nothing is fetched, but onPostExecute still runs the restore methods with
                // whatever the fields already hold.
                if(AdManager.isNetworkAvailable(getApplicationContext())){
                    Map<String, String> restoreMap = new HashMap<String, String>();
                    restoreMap.put("userid", AdManager.PrefStore.getInstance(getApplicationContext()).getString2(AdManager.userIdKey));
                    restoreMap.put("devicetype", deviceType);
                    restoreMap.put("deviceid", deviceId);
                    restoreMap.put("deviceos", deviceOsPlatform);
                    restoreMap.put("osversion", osVersion);
                    String returnString ="";
                    try {
                        returnString = postRequest(AdManager.restoreUrl, restoreMap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d("responseRestore", returnString);
                    // An empty reply leaves every restored field unchanged, so the restore methods
                    // later see null or earlier values.
                    if(!returnString.equalsIgnoreCase("")){
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                        editor.putString("responseRestore", returnString);
                        editor.commit();
                        String jsonString = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("responseRestore",returnString);
                        JSONObject json = new JSONObject(jsonString);
                        // Each key is optional. A missing key leaves its field untouched rather
                        // than clearing it.
                        if(json.has("backupid"))
                        {
                            backupId = json.getString("backupid");
                        }
                        if(json.has("userid"))
                        {
                            String userId = json.getString("userid");
                            AdManager.PrefStore.getInstance(getApplicationContext()).setString(AdManager.userIdKey, userId );
                        }
                        if(json.has("bookmarkdata"))
                        {
                            restoredBookmarkData = json.getString("bookmarkdata");
                        }
                        if(json.has("chapterdata"))
                        {
                            restoredChapterData = json.getString("chapterdata");
                        }
                        if(json.has("notesdata"))
                        {
                            restoredNotesData = json.getString("notesdata");
                        }
                        if(json.has("backupdate"))
                        {
                            backupDate = json.getString("backupdate");
                        }
                        if(json.has("status"))
                        {
                            int status = Integer.parseInt(json.getString("status"));
                        }
                        if(json.has("info"))
                        {
                            final String info = json.getString("info");
                            // info is final so the Runnable can capture it for the toast on the UI
                            // thread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(),info, Toast.LENGTH_SHORT).show();
                                }});
                        }
                    }
                }
            }
            catch (Exception e){ e.printStackTrace(); }
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            try{
                // Each restore method has its own catch. A failure in one does not stop the
                // others, and the progress bar is still hidden.
                restoreBookmarks();
                restoreNotes();
                restoreChapters();
                progressBar.setVisibility(View.GONE);
            }catch (Exception e){e.printStackTrace();}
        }
        @Override
        protected void onPreExecute()
        {
            try{
                // Showing the bar before the background step starts gives feedback while the
                // restore request runs.
                progressBar.setVisibility(View.VISIBLE);
            }catch (Exception e){e.printStackTrace();}
        }
    }
    /**
     * Set from the restore reply only when it carries backupid or backupdate.
     */
    String backupId ;
    String backupDate ;
    /**
     * Builds bookmarkData as book:chapter:verse entries joined by '^'. It reads every row of every
     * cursor from getBookmarkedVerses and closes each cursor after reading it.
     */
    private void buildBookmarkData() {
        Cursor cursor = null;
        List<Cursor> cursorList = null;
        // Reset to null so each call starts fresh. Adding text to a null string gives text
        // starting with "null", which the replace below removes. Example: book 1, chapter 2, verse
        // 3 read from a cursor that is not the last gives "null1:2:3^", which becomes "1:2:3^".
        bookmarkData = null;
        int len;
        try {
            cursorList = database.getBookmarkedVerses();
            len = cursorList.size();
        }
        catch (Exception e){
            e.printStackTrace();
            // A failed query sets len to 0, so the loop is skipped, but getBookmarkCursor below
            // still runs.
            len = 0;
        }

            try {

                ArrayList<String> verseTexts = new ArrayList<String>();
                ArrayList<String> dates = new ArrayList<String>();
                ArrayList<String> verseNumbers = new ArrayList<String>();

                for(int i = 0 ; i < len ; i ++){

                    // The shared cursor variable takes each list entry in turn, so each finally
                    // below closes the one just read.
                    cursor = cursorList.get(i);

                    try {

                        if (cursor.moveToFirst()) {
                            do {

                                String verseText =  cursor.getString(cursor.getColumnIndex("TB"));
                                verseText.replace("<br>", "");
                                verseTexts.add(verseText);
                                String verseNumberText = cursor.getString(cursor.getColumnIndex("Version"));
                                verseNumberText.replace("<br>", "");
                                verseNumbers.add(verseNumberText);

                                // Book, chapter and verse are read as shorts and widened to int
                                // for the entry text.
                                int bookId = cursor.getShort(cursor.getColumnIndex("Book"));

                                int chapter = cursor.getShort(cursor.getColumnIndex("Chapter"));

                                int verse = cursor.getShort(cursor.getColumnIndex("Version"));

                                // Entries read from the last cursor in the list get no trailing
                                // '^'. Entries from every earlier cursor do.
                                if(len == i+1) {
                                    bookmarkData = bookmarkData + bookId + ":" + chapter + ":" + verse  ;
                                }
                                else{
                                    bookmarkData = bookmarkData + bookId + ":" + chapter + ":" + verse +"^";
                                }
                                // This removes the "null" prefix left by the first concatenation.
                                // It would also remove that text anywhere else it appeared in the
                                // data.
                                bookmarkData= bookmarkData.replace("null","");
                            } while (cursor.moveToNext());// end do
                        }// end if

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the cursor even when reading it failed, so a bad cursor is not
                        // left open.
                        if (cursor != null) cursor.close();
                    }

                }	// end for

                // The date cursor reuses the same variable, so the outer finally closes it.
                cursor = database.getBookmarkCursor();

                if (cursor.moveToFirst()) {
                    do {
                        dates.add(cursor.getString(cursor.getColumnIndex("Date")));
                    } while (cursor.moveToNext());
                }

            } catch (Exception e) {
                // This catch covers the date query and any failure outside the per-cursor try.
                // bookmarkData keeps what was built before the failure.
                Log.d("SSSSS","111="+e.toString());
            } finally {
                if (cursor != null) cursor.close();
            }
    }
    /**
     * Returns the platform's ANDROID_ID setting for this device. It is sent as deviceid with every
     * request.
     */
    private String getAndroidId(){
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    /**
     * Starts RestoreTask when AdManager reports a network. Otherwise it only shows a toast. It is
     * reached from the signup success path when pendingRestore is set.
     */
    private void startRestore(){
        try {
            if(AdManager.isNetworkAvailable(getApplicationContext())){
                new RestoreTask().execute("");
            }
            else{ Toast.makeText(getApplicationContext(),"No internet connection...",Toast.LENGTH_LONG).show();}
        }
        catch (Exception e){e.printStackTrace();}
    }
    /**
     * Parses restoredBookmarkData entries of the form book:chapter:verse and toggles each one in
     * the database with a last argument of 0. Example: "1:2:3^4:5:6" leads to
     * toggleBookmark(1,2,3,0) and then toggleBookmark(4,5,6,0).
     */
    private void restoreBookmarks(){
        try {
            String[] str1 =restoredBookmarkData.split("^");
            ArrayList<String> bookmarkData = new ArrayList<String>();

            for(int i = 0 ; i < str1.length ; i++){
                try {

                    String s = str1[i] ;
                    // Empty pieces are dropped before the entries are parsed.
                    if(!s.equalsIgnoreCase("")){
                        bookmarkData.add(s);
                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            String[] bookmarkSplt = new String[bookmarkData.size()];

            for(int i = 0 ; i < bookmarkData.size() ; i++){
                bookmarkSplt[i] = bookmarkData.get(i);
            }
            for(int j = 0 ; j < bookmarkSplt.length ; j++)
            {
                String str = bookmarkSplt[j] ;
               if(!str.equalsIgnoreCase("")){

                   // Splits on a literal '^'. It is escaped because a bare ^ is a
                   // regular-expression anchor. This gives one string per bookmark.
                   String[] bookmarkArr = str.split("\\^");
                   for(int k = 0  ; k < bookmarkArr.length ; k++){
                       String entry = bookmarkArr[k];

                       if(!entry.equalsIgnoreCase("")){
                           String[] parts = entry.split(":");

                           // An entry with fewer than three parts, or with non-numeric text,
                           // throws. The outer catch then stops every entry still left to parse.
                           int book = Integer.parseInt(parts[0]);
                           int chapter = Integer.parseInt(parts[1]);
                           int verse = Integer.parseInt(parts[2]);
                           database.toggleBookmark(
                                   book,chapter,verse,0);
                       }
                   }

               }
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Parses restoredNotesData as '^'-separated notes, each written as subject~text. A note is
     * added only when noteExists returns -1. Example: "Faith~Read daily^Hope~Pray" adds a Faith
     * note and a Hope note if they are not already stored.
     */
    private void restoreNotes(){
        try{
            String[] notesArr = restoredNotesData.split("\\^");

            for (int i = 0; i < notesArr.length; i++) {

                // Each note's subject and text are split on '~'. A '~' inside the note text would
                // cut it short.
                String[] note=notesArr[i].split("~");

                String subjectText=note [0];
                // A note with no '~' has no second part, so this throws and the catch stops the
                // remaining notes. An empty payload splits to one empty string and ends the same
                // way.
                String usernote=note [1];

                if (database.noteExists(usernote, subjectText) == -1) database.addNote(subjectText,usernote);
            }
        }
     catch (Exception e){e.printStackTrace();}
    }
    /**
     * Parses '^'-separated book~chapter pairs and passes each one, as strings, to
     * addChapterBookmark. Example: "43~3^1~1" adds ("43","3") and then ("1","1"). Unlike
     * restoreNotes, no existence check is made before adding.
     */
    private void restoreChapters(){
        try{
            String[] chaptersArr = restoredChapterData.split("\\^");

            for (int i = 0; i < chaptersArr.length; i++) {

                // A pair without '~' throws here, and the catch skips every pair that follows.
                String[] chapter=chaptersArr[i].split("~");

                String book=chapter[0] ;
                String chapterNum=chapter[1];

                database.addChapterBookmark(book, chapterNum);
            }
        }
        catch (Exception e){e.printStackTrace();}
    }
    /**
     * Follows the same flow as loadAdMobBanner, but takes the ad unit id from the second entry of
     * admobUnitSets.
     */
    private void loadAdMobRectangle()  {
        try{
            String adUnitId = AdManager.admobUnitSets.get(1).get(0) ;
            adContainer = findViewById(R.id.linear_ad);
            if(AdManager.adFree)
                return;
            mediumAdView = new  AdView(this);
            mediumAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mediumAdView.setAdUnitId(adUnitId);
            mediumAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            adContainer.addView(mediumAdView);
            AdRequest.Builder builder = new  AdRequest.Builder();
            mediumAdView.loadAd(builder.build());
        }
        catch (Exception ex){}

        try {
            mediumAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // These callbacks have their own try blocks, so a failure inside them is
                    // logged rather than thrown to the ad library.
                    try {
                        Log.d("On Fail called", "Ad");
                        adContainer.setVisibility(View.GONE);
                        super.onAdFailedToLoad(i);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded() {
                    try {
                        Log.d("On Load called", "Ad");
                        adContainer.setVisibility(View.VISIBLE);
                        super.onAdLoaded();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e){e.printStackTrace();}
    }
    /**
     * Sends params as a URL-encoded form POST to the address that AdManager.serverUrl builds from
     * endpoint. It returns the response body for status 200 and an empty string for any other
     * status. Network failures come out as IOException.
     */
    public String postRequest(String endpoint, Map<String, String> params)
            throws IOException {
        URL url;
        try {
            url = new URL(AdManager.serverUrl(this, endpoint));
        } catch (MalformedURLException e) {
            // A malformed address becomes an IllegalArgumentException. The tasks' IOException
            // catch does not handle it, so it reaches their outer catch and skips the rest of that
            // task's work.
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        // Pairs come out in HashMap iteration order, not the order they were put in.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

	  /*
	  constructs the POST body using the parameters
	   */
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            // Only values are encoded, and keys are written as given. Example: key username with
            // value "a b" becomes username=a+b. A null value becomes the text "null".
            bodyBuilder.append(param.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.v("ServerUtillis", "Posting to " + url);
        // The fixed-length mode below needs this exact byte count. The declared length and the
        // written bytes must both come from this array.
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
            Log.e("URL", "> " + url);

            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Declaring the length up front lets the body stream without buffering. Writing a
            // different number of bytes makes the write or close fail.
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
            String output="";
            if (status == 200) {

                //converts input stream to string
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuffer responseServer = new StringBuffer();

                // readLine drops line breaks, so a reply spread over several lines is joined with
                // no separators. A JSON reply still parses.
                while ((inputLine = in.readLine()) != null) {
                    responseServer.append(inputLine);
                }
                in.close();
                output = responseServer.toString();
            }

            Log.d("statusss", "" + status);

            return output;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Example: API level 30 with release "11" returns "Android SDK: 30 (11)".
     */
    public String getDeviceOsVersion()
    {
        String os_version = android.os.Build.VERSION.RELEASE;
        int os_level = android.os.Build.VERSION.SDK_INT;
        return  "Android SDK: " + os_level + " (" + os_version + ")";
    }

    /**
     * Binds the form views, creates the database helper and wires the signup button and the three
     * close actions. It then records device details and fills the ad area from the network chosen
     * in AdManager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        progressBar = findViewById(R.id.progressBar);
        nameInput =findViewById(R.id.input_name);
        emailInput =findViewById(R.id.input_email);
        mobileInput =findViewById(R.id.input_mobile);
        passwordInput =findViewById(R.id.input_password);
        reEnterPasswordInput =findViewById(R.id.input_reEnterPassword);
        signupButton = findViewById(R.id.btn_signup);
        nameInput.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        backButtonImage = findViewById(R.id.imgviewback);
        mainPageImage = findViewById(R.id.mainpage);
        loginLink = findViewById(R.id.link_login) ;
        // The database helper is used by backup and restore, which run only after a successful
        // signup.
        database = new BibleDatabase(getApplicationContext());
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSignup();
            }
        });
        emailInput =findViewById(R.id.input_email);
        ScrollView scrollView = findViewById(R.id.scroll);
        LinearLayout layout = findViewById(R.id.top);
        mobileInput =findViewById(R.id.input_mobile);
        passwordInput =findViewById(R.id.input_password);
        reEnterPasswordInput =findViewById(R.id.input_reEnterPassword);
        try {
            // A failure here is only logged. submitSignup sets deviceType, deviceId and osVersion
            // again before anything is sent.
            deviceType = AdManager.isTablet(getApplicationContext())? "Tablet" : "Mobile";
            deviceId = getAndroidId () ;
            deviceOsPlatform = "Android";
            osVersion = getDeviceOsVersion();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The back arrow, the main-page image and the login link all just close this screen.
        backButtonImage.setOnClickListener(new View.OnClickListener() {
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
        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            // The container is looked up here as well, so the Facebook loaders get a view even
            // though they do not set the field themselves.
            adContainer = findViewById(R.id.linear_ad);
            if (Build.VERSION.SDK_INT>=9) {

                // Ad source: "1", or any unrecognized value, uses AdMob, and bannerKind "1"
                // picks the rectangle over the banner. "2" uses loadIMBanner. "4" uses the
                // Facebook native ad when fbNativeFlag is "1" and the Facebook banner
                // otherwise. A null setting throws, and the catch leaves the ad area as laid out.
                if(AdManager.adNetwork.equalsIgnoreCase("1")) {
                    if (AdManager.bannerKind.equalsIgnoreCase("1")) {
                        loadAdMobRectangle();
                    } else {
                        loadAdMobBanner();
                    }
                }
                else if(AdManager.adNetwork.equalsIgnoreCase("2")) {
                    loadIMBanner();
                }
                else if(AdManager.adNetwork.equalsIgnoreCase("4")) {
                    if(AdManager.fbNativeFlag.equalsIgnoreCase("1")){
                        AdManager.loadFbNativeAd(this,adContainer);
                    }
                    else{
                        AdManager.loadFbBanner(this,adContainer);
                    }
                }
                else
                {
                    if (AdManager.bannerKind.equalsIgnoreCase("1")) {
                        loadAdMobRectangle();
                    } else {
                        loadAdMobBanner();
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Runs validation first. It then rereads the trimmed form values and device details into the
     * fields and starts SignupTask only when a network is available. On invalid input the field
     * errors stay on screen and nothing is sent.
     */
    public void submitSignup() {
        Log.d("SignupActivity", "Signup");
        if (!validateInputs()) {
            return;
        }

        userName = nameInput.getText().toString().trim();
        email = emailInput.getText().toString().trim();
        mobileNumber = mobileInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        reEnteredPassword = reEnterPasswordInput.getText().toString().trim();
        deviceType = AdManager.isTablet(getApplicationContext())? "Tablet" : "Mobile";
        deviceId = getAndroidId () ;
        deviceOs = "Android";
        osVersion = getDeviceOsVersion();
        try {
            if(AdManager.isNetworkAvailable(getApplicationContext())){
                new SignupTask().execute();
            }
            else{
                Toast.makeText(getApplicationContext(),"No Network Connection Available !!!",Toast.LENGTH_LONG).show();
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once.
     * Each field that passes has its error cleared. Example: an empty name plus mismatched
     * passwords returns false with two errors set.
     */
    public boolean validateInputs() {
        boolean valid = true;

        userName = nameInput.getText().toString().trim();
        email = emailInput.getText().toString().trim();
        mobileNumber = mobileInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        reEnteredPassword = reEnterPasswordInput.getText().toString().trim();

        if (userName.isEmpty()) {
            nameInput.setError("Enter the Name");
            valid = false;
        }
        else
            nameInput.setError(null);
        // The email must be non-empty and match the platform's Patterns.EMAIL_ADDRESS.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError("enter a valid email address");
            valid = false;
        }
        else
        {
            emailInput.setError(null);
        }


        // Only emptiness is checked, so any non-blank text passes as a mobile number.
        if (mobileNumber.isEmpty()) {
            mobileInput.setError("Enter Valid Mobile Number");
            valid = false;
        }
        else
            mobileInput.setError(null);
        if (password.isEmpty()) {
            passwordInput.setError("Enter the Password");
            valid = false;
        }
        else
            passwordInput.setError(null);

        // Both passwords are compared after trimming, so "abc " and "abc" count as matching.
        if ( reEnteredPassword.isEmpty() || !reEnteredPassword.equals(password)) {
            reEnterPasswordInput.setError("Password Do not match");
            valid = false;
        }
        else
            reEnterPasswordInput.setError(null);
        return valid;
    }
    /**
     * Posts the signup form and stores the returned user id and name. On status 1 it marks the
     * user logged in and moves on to restore, backup or close. onPreExecute and onPostExecute show
     * and hide the progress bar around the request.
     */
    private class SignupTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params) {
            try {

                    Map<String, String> signupMap = new HashMap<String, String>();
                    signupMap.put("username", userName);
                    signupMap.put("emailid", email);
                    signupMap.put("mobileno", mobileNumber);
                    signupMap.put("logintype", "S");
                    // snid has no value in a plain signup and reaches the server as the text
                    // "null" through postRequest.
                    signupMap.put("snid", null);
                    signupMap.put("password", password);
                    signupMap.put("devicetype", deviceType);
                    signupMap.put("deviceid", deviceId);
                    signupMap.put("deviceos", deviceOs);
                    signupMap.put("osversion", osVersion);
                    String returnString ="";
                    try {
                        returnString = postRequest(signupUrl, signupMap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d("responseSignup", returnString);
                    // An empty reply from a failed request or a non-200 status skips all parsing.
                    // The user then only sees the progress bar disappear.
                    if(!returnString.equalsIgnoreCase("")){
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SignupActivity.this).edit();
                        editor.putString("responseSignup", returnString);
                        editor.commit();
                        String jsonString =PreferenceManager.getDefaultSharedPreferences(SignupActivity.this).getString("responseSignup",returnString);
                        JSONObject json = new JSONObject(jsonString);
                        if(json.has("userid"))
                        {
                            String userId = json.getString("userid");
                            AdManager.PrefStore.getInstance(SignupActivity.this).setString(AdManager.userIdKey, userId);
                        }
                        if(json.has("username"))
                        {
                            String umessage = json.getString("username");
                            AdManager.PrefStore.getInstance(SignupActivity.this).setString(AdManager.userNameKey, umessage);
                        }
                        if(json.has("status"))
                        {
                            // A status that is not numeric throws into the outer catch. That skips
                            // the login steps and the info toast.
                            if(Integer.parseInt(json.getString("status"))==1) {
                                // commit writes before returning, so the login flag and logintype
                                // "S" are stored before any restore or backup starts.
                                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("login", true).putString("logintype", "S").commit();
                                // When the profile and login screens have stored themselves in
                                // these static fields, they are closed too.
                                if(ViewProfile.instance != null){
                                    ((Activity) ViewProfile.instance).finish();
                                }
                                if(LoginActivity.context != null){
                                    ((Activity) LoginActivity.context).finish();
                                }
                                // After a successful signup, exactly one of these follows: restore
                                // when pendingRestore is set, otherwise backup when pendingBackup is
                                // set, otherwise the activity closes.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (AdManager.pendingRestore) {
                                            startRestore();
                                        } else {
                                            if (AdManager.pendingBackup) {
                                                startBackup();
                                            } else {
                                                finish();
                                            }
                                        }
                                    }});

                            }
                        }
                        if(json.has("info"))
                        {
                            final String info = json.getString("info");
                            // info is final so the Runnable can show it on the UI thread. It
                            // appears whether the status was 1 or not.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(),info, Toast.LENGTH_SHORT).show();
                                }});
                        }
                    }

                }
            catch (Exception e){ e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            try{
                // The null check guards against a layout without the bar. onPreExecute relies on
                // its catch instead.
                if(progressBar!=null){
                    progressBar.setVisibility(View.GONE);
                }
            }
            catch (Exception e){e.printStackTrace();}
        }

        @Override
        protected void onPreExecute()
        {
            try{
                progressBar.setVisibility(View.VISIBLE);
            }
            catch (Exception e){e.printStackTrace();}
        }
    }

    /**
     * Each callback only changes adContainer's visibility. onBannerFailed, onBannerPaused, onBannerLeftApp and
     * onBannerDataReceived hide it, while onBannerResumed and onBannerLoaded show it. The null check covers a callback
     * arriving while adContainer is unset.
     */
    class BannerAdListener implements IMBannerListener {


        @Override
        public void onBannerFailed(IMBannerView imBannerView, IMBannerError imBannerError) {
            if(adContainer !=null)
            {
                adContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBannerLoaded(IMBannerView imBannerView) {
            if(adContainer !=null)
            {
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBannerPaused(IMBannerView imBannerView) {
            if(adContainer !=null)
            {
                adContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBannerResumed(IMBannerView imBannerView) {
            if(adContainer !=null)
            {
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBannerLeftApp(IMBannerView imBannerView) {
            if(adContainer !=null)
            {
                adContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBannerDataReceived(IMBannerView imBannerView, Map<String, String> info) {
            if(adContainer !=null)
            {
                adContainer.setVisibility(View.GONE);
            }

        }
    }
}
