/*
 * Runs a Google sign-in screen that posts the account and device details to a sign-up endpoint
 * once an account is obtained, and marks the app as logged in when the JSON reply carries a status
 * of 1. Control reaches handleSignInResult in one of two ways: from onCreate, which opens the
 * interactive chooser with request code 7, or from onStart, which tries a silent sign-in.
 * handleSignInResult then starts SignInTask on a background thread. Depending on the pending flags
 * in AdManager, SignInTask then starts RestoreTask, which downloads caret-separated bookmark, note
 * and chapter-bookmark strings and writes them into BibleDatabase, or BackupTask, which gathers
 * the same data locally and uploads it. All three tasks share the activity's account, device and
 * data fields and send their form-encoded posts through postRequest.
 */
package com.soltanex.LoginAndBackup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.soltanex.activity.HomePageActivity;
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
 * Signs the user in with Google, registers the account with the server and then
 * optionally restores or backs up the local bookmarks, notes and chapter bookmarks.
 */
public class Gmailogin extends AppCompatActivity implements
		View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

	private static final String TAG = Gmailogin.class.getSimpleName();

	private GoogleApiClient googleApiClient;
	private ProgressDialog progressDialog;

	private SignInButton signInButton;
	private Button signOutButton;
	private Button revokeButton;
	private LinearLayout profileLayout;
	private TextView nameTextView, emailTextView;
	BibleDatabase dbHelper;
	/**
	 * RestoreTask fills notesData, chapterData, bookmarkData, backupDate and backupId from the
	 * restore reply, and the three restore methods read them after the task ends.
	 * handleSignInResult fills displayName, email and accountId before SignInTask reads them.
	 */
	String notesData, chapterData, backupDate, bookmarkData=null, displayName, accountId, email, backupId;
	/**
	 * Computed once in onCreate and sent with every post made by the three tasks.
	 */
	String deviceType, deviceId, deviceOs, osVersion;
	String signUpUrl = "https://signup-server.example/bibleapp/api/nltbible/usersignup/format/json";
	/**
	 * loadLocalData fills these just before a backup; localBookmarkData holds "book:chapter:verse"
	 * entries joined by carets.
	 */
	String localNotesData, localChapterData, localBookmarkData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gmail_login_layout);
		try {
			// If any step here throws, the fields after it stay null, and postRequest later sends
			// them as the text "null" because it passes each value through String.valueOf.
			deviceType = AdManager.isTablet(getApplicationContext())?"Tablet":"Mobile";
			deviceId = getDeviceIdentifier();
			deviceOs = "Android";
			osVersion = HomePageActivity.getOsVersionString();
			dbHelper = new BibleDatabase(getApplicationContext());
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		try {
			signInButton = findViewById(R.id.btn_sign_in);
			signOutButton = findViewById(R.id.btn_sign_out);
			revokeButton = findViewById(R.id.btn_revoke_access);
			profileLayout = findViewById(R.id.llProfile);
			ImageView profilePicImageView = findViewById(R.id.imgProfilePic);
			nameTextView = findViewById(R.id.txtName);
			emailTextView = findViewById(R.id.txtEmail);
			((LinearLayout) findViewById(R.id.fullLayout)).setVisibility(View.GONE);

			// Button listeners
			signInButton.setOnClickListener(this);
			signOutButton.setOnClickListener(this);
			revokeButton.setOnClickListener(this);

			// Requesting email is what makes acct.getEmail() return an address for the sign-up
			// post.
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
			googleApiClient = new GoogleApiClient.Builder(Gmailogin.this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
			signInButton.setSize(SignInButton.SIZE_STANDARD);
			// Scopes indicate the information about the user your application will be able to access.
			signInButton.setScopes(gso.getScopeArray());
			// Opens the Google account chooser at once, without waiting for the sign-in button;
			// its result comes back to onActivityResult under request code 7.
			startSignIn();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		try {
			// onStart runs after onCreate, so this silent attempt and the chooser opened in
			// onCreate can each reach handleSignInResult.
			OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
			if (opr.isDone()) {
				// A cached sign-in result is available right away.
				Log.d(TAG, "Got cached sign-in");
				GoogleSignInResult result = opr.get();
				handleSignInResult(result);
			} else {
				// Otherwise wait for the silent sign-in to deliver its result.
				showProgress();
				opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
					@Override
					public void onResult(GoogleSignInResult googleSignInResult) {
						hideProgress();
						handleSignInResult(googleSignInResult);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses hide rather than dismiss, so showProgress can show the same dialog again; onDestroy
	 * performs the final dismiss.
	 */
	private void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.hide();
		}
	}
	
	private void startSignIn() {
		try {
			Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
			// This request code must match the check in onActivityResult, or the chooser's result
			// is ignored.
			startActivityForResult(signInIntent, 7);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void showProgress() {
		try {
			// Creates the dialog on first use and reuses it afterwards, so the silent sign-in and
			// SignInTask share one spinner.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setIndeterminate(true);
			}
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On success, copies the account's name, email and id into fields before starting SignInTask,
	 * because the task builds its post from those fields.
	 */
	private void handleSignInResult(GoogleSignInResult result) {
		try {
			Log.d(TAG, "handleSignInResult:" + result.isSuccess());
			if (result.isSuccess()) {
				// Signed in successfully, show authenticated UI.
				GoogleSignInAccount acct = result.getSignInAccount();
				Log.e(TAG, "display name: " + acct.getDisplayName());
				displayName = acct.getDisplayName();
				email = acct.getEmail();
				accountId = acct.getId();

				nameTextView.setText(displayName);
				emailTextView.setText(email);

				new SignInTask().execute(new String[]{displayName});
				updateButtons(true);
			} else {
				// Signed out, show unauthenticated UI.
				updateButtons(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Switches between two fixed states: signed in shows sign-out, revoke and profile and hides
	 * sign-in, while signed out does the reverse.
	 */
	private void updateButtons(boolean isLoggedin) {
		if (isLoggedin) {
			signInButton.setVisibility(View.GONE);
			signOutButton.setVisibility(View.VISIBLE);
			revokeButton.setVisibility(View.VISIBLE);
			profileLayout.setVisibility(View.VISIBLE);
		} else {
			signInButton.setVisibility(View.VISIBLE);
			signOutButton.setVisibility(View.GONE);
			revokeButton.setVisibility(View.GONE);
			profileLayout.setVisibility(View.GONE);
		}
	}
	
	private void signOut() {
		try {
			// The callback runs whatever status is returned and only changes which buttons are
			// shown.
			Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
				@Override
				public void onResult(Status status) {
					updateButtons(false);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void revokeAccess() {
		try {
			Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback(new ResultCallback<Status>() {
				@Override
				public void onResult(Status status) {
					updateButtons(false);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// Only the request opened by startSignIn is handled here; any other request code is passed
		// to the superclass and nothing more.
		if (requestCode == 7) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
			handleSignInResult(result);
		}
	}
	
	private void startBackup(){
		try {
			// Without a network only a toast is shown, and the activity stays open because
			// BackupTask never runs.
			if(AdManager.isNetworkAvailable(getApplicationContext())){
				new BackupTask().execute(new String[]{""});
			}else{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "No internet connection...", Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the three local fields in order; an exception in one step skips the steps after it,
	 * leaving those fields with their previous values.
	 */
	private void loadLocalData(){
		try {
			// get local bookmarks
			buildBookmarkData();
			// get local notes
			localNotesData = dbHelper.getAllNotes();
			// get local chapterBookmarks
			localChapterData = dbHelper.getChapterBookmarks();
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	}
	/**
	 * Walks every cursor returned by getBookmarkedVerses and appends one "book:chapter:verse"
	 * entry per row to localBookmarkData, with a caret between entries.
	 */
	private void buildBookmarkData(){
		
		localBookmarkData = null;
		
		int tabCount = 0;
		Cursor cursor1;
		List<Cursor> listCursor = null;
		try {
			listCursor = dbHelper.getBookmarkedVerses();
			// If the query throws, tabCount stays 0, so the loop below does nothing and
			// localBookmarkData stays null.
			tabCount = listCursor.size();
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		try {
			List<String> listData=new ArrayList<String>();
			List<String> dateData = new ArrayList<String>();
			List<String> versionData = new ArrayList<String>();
			for (int i = 0; i < tabCount; i++) {
				cursor1 = listCursor.get(i);
				try {
					if (cursor1.moveToFirst()) {
						do {
							String verseText = cursor1.getString(cursor1
									.getColumnIndex("TB"));
							verseText=verseText.replace("<br>", "");
							listData.add(verseText);


							String verseNumberText= cursor1.getString(cursor1
									.getColumnIndex("Version"));
							verseNumberText=verseNumberText.replace("<br>", "");
							versionData.add(verseNumberText);

							int book = cursor1.getShort(cursor1
									.getColumnIndex("Book"));
							int chapter = cursor1.getShort(cursor1
									.getColumnIndex("Chapter"));

							int verse = cursor1.getShort(cursor1
									.getColumnIndex("Version"));
							// Each entry is built from integers read with getShort; for example
							// book 1, chapter 3 and a Version column value of 16 give "1:3:16".
							String bookmark = "" + book + ":" + chapter+":"+verse;

							// The choice depends only on the cursor index: rows from the last
							// cursor in the list get no trailing caret, while rows from every
							// earlier cursor get one.
							if(tabCount == i+1){
								localBookmarkData = localBookmarkData + bookmark;
							}else{
								localBookmarkData = localBookmarkData + bookmark+"^";
							}

							// Appending to the initial null gives text such as "null1:3:16^", and
							// this replace strips that prefix; it also removes any other "null" in
							// the accumulated text.
							localBookmarkData = localBookmarkData.replace("null","");


						} while (cursor1.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Each cursor is closed after its rows are read, even when reading a row threw,
				// because the inner catch absorbs the error.
				cursor1.close();
			}
			// now get the bookmarked dates of all bookmarks
			Cursor dateCursor = dbHelper.getBookmarkCursor();
			String dateString;
			if(dateCursor.moveToFirst()){
				do {
					dateString = dateCursor.getString(dateCursor.getColumnIndex("Date"));
					dateData.add(dateString);
				} while (dateCursor.moveToNext());
			}
			dateCursor.close();
		} catch (Exception e) {
			Log.d("SSSSS", "111="+e.toString());
		}

	}
	
	private String getDeviceIdentifier(){
		String deviceId =  Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		return deviceId;
	}
	
	/**
	 * Builds a form-encoded body from params, posts it to the URL that AdManager.serverUrl gives
	 * for endpoint, and returns the reply body on HTTP 200 or an empty string for any other
	 * status. Keys are appended as given, while each value is passed through String.valueOf and
	 * URL-encoded as UTF-8, so {"age": null} is sent as "age=null". Entries follow the map's
	 * iteration order, and network errors reach the caller as IOException.
	 */
	public String postRequest(String endpoint, Map<String, String> params)
			throws IOException {
		URL url;
		try {
			url = new URL(AdManager.serverUrl(this, endpoint));
		} catch (MalformedURLException e) {
			// This IllegalArgumentException is not caught by the callers' IOException handlers; it
			// reaches their outer catch blocks instead, which also skip the reply handling.
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		Log.v("ServerUtillis", "Posting '" + body + "' to " + url);
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		String responseStr="";
		try {
			Log.e("URL", "> " + url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The fixed length must equal the number of bytes written below, and it does because
			// the whole array is written in one call.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();

			int status = conn.getResponseCode();

			// readLine drops line breaks, so the returned text is the reply with its lines joined.
			if (status == 200) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				StringBuffer response = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					response.append(line);
				}
				reader.close();
				responseStr = response.toString();
			}
			Log.d("statusss", "" + status);
			if (status != 200) {
				return "";
			} else {
				 return responseStr;
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	
	}

	/**
	 * Posts the Google account with login type "G" and the device details, then reads the JSON
	 * reply. The shared progress dialog is shown in onPreExecute and hidden in onPostExecute.
	 */
	private class SignInTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try {
				Map<String, String> m = new HashMap<String, String>();
				m.put("username", displayName);
				m.put("emailid", email);
				// postRequest sends these null values as the text "null".
				m.put("mobileno", null);
				m.put("logintype", "G");
				m.put("password", null);
				m.put("snid", accountId);
				m.put("age", null);
				m.put("gender", null);

				m.put("devicetype", deviceType);
				m.put("deviceid", deviceId);
				m.put("deviceos", deviceOs);
				m.put("osversion", osVersion);

				String responseSignin = "";

				// An IOException leaves responseSignin empty, which skips all of the reply
				// handling below.
				try {
					responseSignin = postRequest(signUpUrl, m);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.d("responseUsersignin", responseSignin);
				if (!responseSignin.equalsIgnoreCase("")) {
					SharedPreferences settings = PreferenceManager
							.getDefaultSharedPreferences(Gmailogin.this);
					SharedPreferences.Editor editor = settings.edit();
					// The reply is saved under "responseUsersignin" and read back with itself as
					// the default, so responseSignin2 holds the text just received.
					editor.putString("responseUsersignin", responseSignin);
					editor.commit();

					String responseSignin2 = PreferenceManager
							.getDefaultSharedPreferences(Gmailogin.this)
							.getString("responseUsersignin", responseSignin);

					JSONObject jObject = null;
					jObject = new JSONObject(responseSignin2);

					String response = "0";
					try {
						// Each key is read in its own try block, so a failure on userid or
						// username does not stop the status check that follows.
						if (jObject.has("userid")) {
							String name = jObject.getString("userid");
							AdManager.PrefStore.getInstance(Gmailogin.this).setString(
									AdManager.userIdKey, name);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						if (jObject.has("username")) {
							String name = jObject.getString("username");
							AdManager.PrefStore.getInstance(Gmailogin.this).setString(
									AdManager.userNameKey, name);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (jObject.has("status")) {
							response = jObject.getString("status");

							// A status of 1 is the only value that logs in. It stores the login
							// flags, closes any open LoginActivity and ViewProfile instances, and
							// prefers restore over backup when both pending flags are set. If
							// neither flag is set, it finishes this activity.
							if (Integer.parseInt(response) == 1) {
								PreferenceManager
										.getDefaultSharedPreferences(getApplicationContext()).edit()
										.putBoolean("login", true).putString("logintype", "G").commit();
								if (LoginActivity.context != null) {
									((Activity) LoginActivity.context).finish();
								}
								if(ViewProfile.instance != null){
									((Activity) ViewProfile.instance).finish();
								}
								if(AdManager.pendingRestore){
									startRestore();
								}else if(AdManager.pendingBackup){
									startBackup();
								}else{
									finish();
								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (jObject.has("info")) {
							final String info = jObject.getString("info");

							// The info message is posted to the UI thread whatever the status was,
							// because doInBackground must not touch views.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(getApplicationContext(), info,
											Toast.LENGTH_SHORT).show();
								}
							});
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPreExecute() {
			try {
				showProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected void onPostExecute(String result) {
			try {
				hideProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * onPreExecute runs loadLocalData before doInBackground, so the local fields are filled by the
	 * time the map is built. The data is uploaded with the stored user id; a reply status of 1
	 * finishes the activity, and any other status leaves it open.
	 */
	private class BackupTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try {

				Map<String, String> m = new HashMap<String, String>();
				// Strips any "null" text left by the concatenation in buildBookmarkData; a field
				// that is still null stays null and is posted as "null".
				localBookmarkData = localBookmarkData == null ? null : localBookmarkData.replace("null","");
				m.put("userid", AdManager.PrefStore.getInstance(getApplicationContext()).getString2(AdManager.userIdKey));
				m.put("bookmarkdata", localBookmarkData);
				m.put("chapterdata", localChapterData);
				m.put("notesdata", localNotesData);

				m.put("devicetype", deviceType);
				m.put("deviceid", deviceId);
				m.put("deviceos", deviceOs);
				m.put("osversion", osVersion);
				String urlBackup = AdManager.backupUrl;

				String responseSignin = "";

				try {
					responseSignin = postRequest(urlBackup, m);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.d("responseUserbackup", responseSignin);
				if(!responseSignin.equalsIgnoreCase(""))
				{
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("responseUserbackup", responseSignin);
					editor.commit();

					String responseSignin2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("responseUserbackup", responseSignin);

					JSONObject jObject = null;
					jObject = new JSONObject(responseSignin2);

					String response = "0";
					if (jObject.has("userid")) {
						String userId = jObject.getString("userid");
						AdManager.PrefStore.getInstance(getApplicationContext()).setString(AdManager.userIdKey, userId);
					}

					if (jObject.has("status")) {
						response = jObject.getString("status");
						if (Integer.parseInt(response) == 1){
							finish();
						}
					}
					if (jObject.has("info")) {
						final String info = jObject.getString("info");

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPreExecute() {
			try {
				loadLocalData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected void onPostExecute(String result) {
		}
	}
	
	
	/**
	 * Returns "1" only when the reply status parses to 1. It returns null when there is no
	 * network, when the reply is empty, when the status is anything else, or when any exception
	 * occurs; onPostExecute chooses between restoring and a failure toast based on that value.
	 */
	private class RestoreTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			try {
				// Connectivity is checked again here; without it the task returns null, and
				// onPostExecute shows the failure toast and finishes.
				if(AdManager.isNetworkAvailable(getApplicationContext())) {
					Map<String, String> m = new HashMap<String, String>();
					m.put("userid", AdManager.PrefStore.getInstance(getApplicationContext()).getString2(AdManager.userIdKey));
					m.put("devicetype", deviceType);
					m.put("deviceid", deviceId);
					m.put("deviceos", deviceOs);
					m.put("osversion", osVersion);
					String urlBackup = AdManager.restoreUrl;

					String response = "";

					try {
						response = postRequest(urlBackup, m);
					} catch (IOException e) {
						e.printStackTrace();
					}
					Log.d("responseRestore", response);
					if (!response.equalsIgnoreCase("")) {
						SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("responseRestore", response);
						editor.commit();

						String responseRestore = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("responseRestore", response);

						JSONObject jObject = null;
						jObject = new JSONObject(responseRestore);

						String status = "0";
						// Each field is overwritten only when its key is present, so a missing key
						// keeps the value from an earlier restore or the field's initial null.
						if (jObject.has("backupid")) {
							backupId = jObject.getString("backupid");
						}
						if (jObject.has("userid")) {
							String userId = jObject.getString("userid");
							AdManager.PrefStore.getInstance(getApplicationContext()).setString(AdManager.userIdKey, userId);
						}
						if (jObject.has("bookmarkdata")) {
							bookmarkData = jObject.getString("bookmarkdata");
						}
						if (jObject.has("chapterdata")) {
							chapterData = jObject.getString("chapterdata");
						}
						if (jObject.has("notesdata")) {
							notesData = jObject.getString("notesdata");
						}
						if (jObject.has("backupdate")) {
							backupDate = jObject.getString("backupdate");
						}
						if (jObject.has("status")) {
							status  = jObject.getString("status");
							// a non-numeric status aborts the rest of the response handling
							if (Integer.parseInt(status) == 1) {
								result = status;
							}
						}
						if (jObject.has("info")) {
							final String info = jObject.getString("info");

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void onPreExecute() {
		}

		protected void onPostExecute(String result) {
			// Runs on the UI thread after doInBackground. Each of the three restore methods
			// catches its own errors, so a bad bookmark string does not stop notes or chapters,
			// and finish runs in both branches.
			try {
				if (result != null) {
					restoreBookmarks();
					restoreNotes();
					restoreChapters();
				} else {
					Toast.makeText(getApplicationContext(), "Restore failed", Toast.LENGTH_SHORT).show();
				}
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void startRestore(){
		try {
			if(AdManager.isNetworkAvailable(getApplicationContext())){
				new RestoreTask().execute(new String[]{""});
			}else{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "No internet connection...", Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns bookmarkData into book, chapter and verse triples and calls toggleBookmark once for
	 * each triple.
	 */
	private void restoreBookmarks(){
		// now restore the bookmarks

		String[] bookMarksArray;
		String[] versesArray;
		ArrayList<String> versesList;
		try {
			bookMarksArray = bookmarkData.split("^");
			versesList = new ArrayList<String>();
			for (int i = 0; i < bookMarksArray.length; i++) {
				try {
					String verses = bookMarksArray[i];
					if (!verses.equalsIgnoreCase("")) {
						versesList.add(verses);
					}
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}

			String versesData[] = new String[versesList.size()];
			for (int index = 0; index < versesList.size(); index++) {
				String verseData = versesList.get(index);
				versesData[index] = verseData;
			}

			for (int bookIndex = 0; bookIndex < versesData.length; bookIndex++) {
				String verseData = versesData[bookIndex];
				if (verseData.equalsIgnoreCase("")) {
					continue;
				}
				// Splitting on the escaped caret breaks "1:3:16^2:4:5" into "1:3:16" and "2:4:5";
				// empty pieces from leading, doubled or trailing carets are skipped below.
				versesArray = verseData.split("\\^");

				for (int versesIndex = 0; versesIndex < versesArray.length; versesIndex++) {
					String entry = versesArray[versesIndex];
					if (entry.equalsIgnoreCase("")) {
						continue;
					}
					String detailsArray[] = entry.split(":");
					// A non-numeric part, or an entry with fewer than three parts, throws here,
					// and the outer catch then abandons every remaining entry.
					int book = Integer.parseInt(detailsArray[0]);
					int chap = Integer.parseInt(detailsArray[1]);
					int verse = Integer.parseInt(detailsArray[2]);
					dbHelper.toggleBookmark(book, chap, verse, 0);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void restoreChapters(){
		try {
			String[] chapterBookMarksArray;
			String subArray[];
			String bookmarkname;
			String bookmarkdata;
			// now restore chapter bookmarks
			chapterBookMarksArray = chapterData.split("\\^");
			for(int count=0;count<chapterBookMarksArray.length;count++){
				subArray = chapterBookMarksArray[count].split("~");
				bookmarkname = subArray[0];
				bookmarkdata = subArray[1];
				dbHelper.addChapterBookmark(bookmarkname, bookmarkdata);
			}
			
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	
	private void restoreNotes(){
		try {
			String[] noteDataArray;
			String subArray[];
			String noteTitle;
			String noteDescription;

			// now restore notes
			noteDataArray = notesData.split("\\^");
			for(int count=0;count<noteDataArray.length;count++){
				subArray = noteDataArray[count].split("~");
				noteTitle = subArray[0];
				noteDescription = subArray[1];
				if (dbHelper.noteExists(noteDescription, noteTitle) == -1) dbHelper.addNote(noteTitle, noteDescription);
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d(TAG, "onConnectionFailed:" + connectionResult);
	}

	@Override
	public void onClick(View v) {
		// The ids match the three buttons bound in onCreate; a click from any other view falls
		// through with no action.
		switch (v.getId()) {
		case R.id.btn_sign_in:
			startSignIn();
			break;
		case R.id.btn_sign_out:
			signOut();
			break;
		case R.id.btn_revoke_access:
			revokeAccess();
			break;
		}
	}
}
