/*
 * Signs a user in to the server by email or mobile number and password, or through the current
 * Facebook profile, and then runs any pending cloud backup or restore of verse bookmarks, chapter
 * bookmarks and notes held in BibleDatabase. Click handlers wired in onCreate start AsyncTasks,
 * and each task posts the shared device fields (deviceType, deviceId, deviceOs, osVersion) through
 * postRequest. Each task then stores the raw JSON reply in default SharedPreferences, copies
 * userid and username into AdManager.PrefStore and acts on the status and info fields. After a
 * successful sign-in, AdManager.pendingRestore is checked first and AdManager.pendingBackup
 * second, to choose between restore, backup or closing the screen. onCreate also picks one banner
 * source from AdManager settings and places it in the linear_ad container.
 */
package com.soltanex.LoginAndBackup;

import android.app.Activity;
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
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.soltanex.activity.HomePageActivity;
import com.soltanex.filipinobible.R;

import app.banner.sdk.IMBannerSdk;
import app.banner.view.IMBannerView;
import app.banner.view.IMBannerListener;
import app.banner.view.IMBannerError;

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
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    Button loginButton;
    EditText emailField;
    EditText passwordField;
    String email;
    String password;
    TextView signUpLink;
    TextView signOutLink;
    TextView forgotPasswordLink;
    TextView getProfileLink;
    TextView changePasswordLink;
    LoginButton facebookLoginButton;
    /**
     * Set after the first successful login callback in this activity instance. Later onSuccess
     * calls then skip the preference writes and the profile handling.
     */
    Boolean facebookLoginDone = false;
    /**
     * Guards handleFacebookProfile so that a profile triggers loginWithFacebook only once. The
     * login callback resets it to false so that a fresh login sends the profile again.
     */
    Boolean profileLoaded = false;
    ImageView backImageView;
    /**
     * Device description sent with every request. It is filled in onCreate and refreshed by
     * login() and by the Facebook path, then read by the tasks on their background threads.
     */
    String deviceType;
    String deviceId;
    String deviceOs;
    String osVersion;
    String facebookPassword;
    /**
     * Created only in the logged-out branch of the Facebook button handler. onActivityResult
     * forwards activity results to it.
     */
    CallbackManager callbackManager;
    /**
     * Static reference to the most recently created LoginActivity, assigned in onCreate. LoginTask
     * and FacebookLoginTask cast it to Activity and finish it after a successful sign-in.
     */
    public static Context context;
    String facebookName, facebookId;
    /**
     * Backup payload strings. collectUserData fills them on the UI thread in
     * BackupTask.onPreExecute, and BackupTask.doInBackground reads them afterwards.
     */
    String bookmarkData;
    String notesData,chapterData;
    BibleDatabase databaseHelper;
   String backupId, backupDate;
    /**
     * Raw strings from the restore reply, which applyBookmarks, applyNotes and applyChapters parse
     * once RestoreTask finishes. A field the reply lacks keeps its previous value, which is null
     * on a first restore, and the matching apply method then fails inside its own catch.
     */
    String restoredBookmarkData,restoredChapterData,restoredNotesData;
    ImageView mainPageImageView;
    private ProgressBar progressBar;
    /**
     * Sign-in and sign-out endpoints. postRequest passes each one through AdManager.serverUrl
     * before opening the connection.
     */
    public String loginUrl = "https://backend.example/bibleapp/api/nltbible/usersignin/format/json";
    public String signOutUrl = "https://backend.example/bibleapp/api/nltbible/usersignout/format/json";

    /**
     * Banner views. adLayout is the linear_ad container that every setup method fills and whose
     * visibility the ad listeners switch.
     */
    AdView adMobBanner;
    AdView adMobStandardBanner;
    IMBannerView imBanner;
    LinearLayout adLayout = null;

    /**
     * Starts RestoreTask only when AdManager reports a network; otherwise it shows a long toast
     * and sends nothing. The empty string argument is not read by the task.
     */
    private void startRestore() {
        try {
            if (AdManager.isNetworkAvailable(getApplicationContext())) {

                new RestoreTask().execute("");
            } else {
                Toast.makeText(getApplicationContext(), "No internet connection...", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses restoredNotesData as '^'-separated entries of the form id~text. For example,
     * "5~Pray^9~Read" yields id 5 with text "Pray", then id 9 with "Read". A null
     * restoredNotesData, or an entry without '~', throws, and the single outer catch abandons all
     * remaining entries.
     */
    private void applyNotes() {
        try {
            // The caret is escaped because split takes a regular expression, in which a bare '^'
            // is an anchor rather than a separator.
            String[] notesArray = restoredNotesData.split("\\^");

            for (int i = 0; i < notesArray.length; i++) {
                String val = notesArray[i];
                // split has no limit, so text containing a further '~' is cut there. "5~a~b"
                // stores only "a".
                String[] vals = val.split("~");
                String id = vals[0];
                String notes = vals[1];
                // The note is added only when noteExists(notes, id) returns -1; any other result
                // leaves that entry out.
                if (databaseHelper.noteExists(notes, id) == -1) databaseHelper.addNote(id, notes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a medium-rectangle AdView, using the first unit id of the second unit set, to adLayout
     * and requests an ad. The unit id is read before the adFree check, so a missing set throws
     * into the silent catch even for ad-free users. Returning on adFree also skips the listener
     * block below.
     */
    private void setupBannerAd() {
        try {
            final String AD_UNIT_ID = AdManager.admobUnitSets.get(1).get(0);
            adLayout = findViewById(R.id.linear_ad);
            if (AdManager.adFree)
                return;

            adMobBanner = new AdView(this);

            adMobBanner.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adMobBanner.setAdUnitId(AD_UNIT_ID);
            adMobBanner.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            adLayout.addView(adMobBanner);

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adMobBanner.loadAd(adRequestBuilder.build());

        } catch (Exception e) {
        }

        // Runs even when the first block failed. If construction had already happened the listener
        // is still attached; otherwise adMobBanner is null (unless an earlier call set it) and
        // this catch absorbs the exception.
        try {
            // Shows the container when an ad arrives and hides it on failure, so an empty ad slot
            // takes no space.
            adMobBanner.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int error) {
                    try {
                        Log.d("On Fail called", "Ad");
                        adLayout.setVisibility(View.GONE);
                        super.onAdFailedToLoad(error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded() {
                    try {
                        Log.d("On Load called", "Ad");
                        adLayout.setVisibility(View.VISIBLE);
                        super.onAdLoaded();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow as setupBannerAd, but with a SMART_BANNER-sized AdView stored in
     * adMobStandardBanner and the first unit id of the first set. Both of its try blocks swallow
     * exceptions without logging.
     */
    private void setupAdMobBanner() {
        try {
            final String AD_UNIT_ID = AdManager.admobUnitSets.get(0).get(0);
            adLayout = findViewById(R.id.linear_ad);
            if (AdManager.adFree)
                return;

            adMobStandardBanner = new AdView(this);

            adMobStandardBanner.setAdSize(AdSize.SMART_BANNER);
            adMobStandardBanner.setAdUnitId(AD_UNIT_ID);
            adMobStandardBanner.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            adLayout.addView(adMobStandardBanner);

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adMobStandardBanner.loadAd(adRequestBuilder.build());

        } catch (Exception e) {
        }
        try {
            // Loaded shows adLayout and failed hides it. These callbacks have no inner try, unlike
            // those in setupBannerAd.
            adMobStandardBanner.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int error) {
                    Log.d("On Fail called", "Ad");
                    adLayout.setVisibility(View.GONE);
                    super.onAdFailedToLoad(error);
                }

                @Override
                public void onAdLoaded() {
                    Log.d("On Load called", "Ad");
                    adLayout.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Initialises IMBannerSdk with the first id of the first imAppIds set, then creates an
     * IMBannerView that fills the container, starts loading and attaches ImBannerListener. The
     * adFree check returns before any SDK call, but only after the id lookup, so a missing id list
     * also lands in the catch.
     */
    private void setupImBanner() {
        try {
            final String APP_ID = AdManager.imAppIds.get(0).get(0);
            adLayout = findViewById(R.id.linear_ad);
            if (AdManager.adFree)
                return;
            imBanner = new IMBannerView(this, null);
            IMBannerSdk.initialize(this, APP_ID);
            imBanner.setAppId(APP_ID);
            imBanner.loadBanner();
            imBanner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adLayout.addView(imBanner);
            imBanner.setIMBannerListener(new ImBannerListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps banner events to adLayout visibility. Loaded and resumed show the container; failed,
     * paused, left-app and data-received hide it. Each callback does nothing while adLayout is
     * null.
     */
    class ImBannerListener implements IMBannerListener {

        @Override
        public void onBannerLoaded(IMBannerView imBannerView) {
            if (adLayout != null) {
                adLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBannerFailed(IMBannerView imBannerView, IMBannerError error) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBannerPaused(IMBannerView imBannerView) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBannerResumed(IMBannerView imBannerView) {
            if (adLayout != null) {
                adLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBannerLeftApp(IMBannerView imBannerView) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBannerDataReceived(IMBannerView imBannerView, Map<String, String> map) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs SignOutTask when a network is available, else shows a toast. SignOutTask repeats the
     * network check on its background thread.
     */
    private void startSignOut() {
        try {
            if (AdManager.isNetworkAvailable(getApplicationContext())) {
                new SignOutTask().execute();

            } else {
                Toast.makeText(getApplicationContext(), "No Network Connection Available !!!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the SDK's current profile and, once per reset of profileLoaded, stores its id and name
     * in fields and starts loginWithFacebook. It is reached from the login callback, from the
     * profile tracker and after a logout click, and does nothing when there is no profile or it
     * already ran.
     */
    private void handleFacebookProfile() {
        Profile profile = Profile.getCurrentProfile();
        if (profile != null && !profileLoaded) {
            // facebookId and facebookName must be set before loginWithFacebook, because
            // FacebookLoginTask reads these fields rather than its argument.
            facebookId = profile.getId();
            facebookName = profile.getName();
            loginWithFacebook();
            Log.e("getFBId", facebookId);
            Log.e("getFBName", facebookName);
            profileLoaded = true;
        }
    }

    private boolean isNumeric(String str) {
        ParsePosition pos = null;
        try {
            NumberFormat formatter = NumberFormat.getInstance();
            pos = new ParsePosition(0);
            formatter.parse(str, pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str.length() == pos.getIndex();
    }

    /**
     * Starts BackupTask only when a network is available. The task's onPreExecute gathers database
     * content on the UI thread before the upload begins.
     */
    private void startBackup() {
        try {
            if (AdManager.isNetworkAvailable(getApplicationContext())) {

                new BackupTask().execute("");
            } else {
                Toast.makeText(getApplicationContext(), "No internet connection...", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the layout, records this instance in the static context field, opens BibleDatabase,
     * fills the device fields, wires every button and link, and finally chooses a banner. Database
     * and device setup each sit in their own try, so a failure there leaves those fields null
     * without stopping the UI wiring.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        context = this;
        AccessToken.getCurrentAccessToken();

        try {
            databaseHelper = new BibleDatabase(getApplicationContext());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            deviceType = AdManager.isTablet(getApplicationContext()) ? "Tablet" : "Mobile";
            deviceId = getDeviceIdentifier();
            deviceOs = "Android";
            osVersion = getOsVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }

        backImageView = findViewById(R.id.imgviewback);
        mainPageImageView = findViewById(R.id.mainpage);
        forgotPasswordLink = findViewById(R.id.link_forgetpassword);
        changePasswordLink = findViewById(R.id.link_changepassword);
        getProfileLink = findViewById(R.id.link_getuserprofile);
        TextView updateProfileLink = findViewById(R.id.link_updateprofile);
        emailField = findViewById(R.id.input_email);
        passwordField = findViewById(R.id.input_password);
        signUpLink = findViewById(R.id.link_signup);
        signOutLink = findViewById(R.id.link_signout);
        loginButton = findViewById(R.id.btn_login);

        facebookLoginButton = findViewById(R.id.login_button);
        RelativeLayout googleplusLayout = findViewById(R.id.googleplusLayout);

        // The Facebook button toggles on the "_FBlogin" preference. When it is true, the click
        // revokes and logs out and then clears the flag. Otherwise the click creates a fresh
        // CallbackManager and registers the login callback. Offline clicks only show a toast.
        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (AdManager.isNetworkAvailable(getApplicationContext())) {
                        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                        Boolean loginDone = Boolean.valueOf(myPrefs.getBoolean("_FBlogin", false));
                        if (loginDone.booleanValue()) {
                            try {
                                // Revokes permissions through the Graph API when a token exists,
                                // logs out of the SDK at once and drops the requested permissions.
                                // handleFacebookProfile then acts only if a profile is still
                                // reported and profileLoaded is false.
                                logOutFacebook();
                                LoginManager.getInstance().logOut();
                                facebookLoginButton.clearPermissions();
                                // commit writes synchronously, so the cleared flag is already
                                // stored when the next click reads it.
                                myPrefs.edit().putBoolean("_FBlogin", false).commit();
                                handleFacebookProfile();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            callbackManager = CallbackManager.Factory.create();
                            facebookLoginButton.setReadPermissions("email");
                            facebookLoginButton.setReadPermissions("public_profile");
                            facebookLoginButton.setReadPermissions("user_friends");

                            // onSuccess acts once per activity instance because facebookLoginDone
                            // is set after its first run. It marks both "login" and "_FBlogin"
                            // true and resets profileLoaded so that the current profile is sent to
                            // the server.
                            facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                                public void onSuccess(LoginResult loginResult) {
                                    if (!facebookLoginDone) {
                                        SharedPreferences.Editor myPrefsEdit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                        myPrefsEdit.putBoolean("login", true).commit();
                                        myPrefsEdit.putBoolean("_FBlogin", true).commit();
                                        profileLoaded = false;
                                        handleFacebookProfile();
                                        facebookLoginDone = true;
                                    }
                                }

                                public void onCancel() {
                                    Toast.makeText(LoginActivity.this, "facebook logout", Toast.LENGTH_SHORT).show();
                                }

                                public void onError(FacebookException exception) {
                                }
                            });
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No Network Connection Available !!!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Calls handleFacebookProfile whenever the SDK reports a profile change. The profileLoaded
        // flag stops a profile that already triggered a server login from triggering another.
        ProfileTracker profileTracker = new ProfileTracker() {
            protected void onCurrentProfileChanged(Profile profile_old, Profile profile_new) {
                handleFacebookProfile();
            }
        };

        // Opens Gmailogin only when a network is available; otherwise it shows the same offline
        // toast as the other buttons.
        googleplusLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AdManager.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), Gmailogin.class);
                    startActivity(intent);

                } else {
                    Toast.makeText(getApplicationContext(), "No Network Connection Available !!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        progressBar = findViewById(R.id.progressBar);

        // The back image and the main-page image both just close this screen.
        backImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        mainPageImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                login();
            }
        });


        changePasswordLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Changepassword.class);
                startActivity(intent);
            }
        });

        getProfileLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        signUpLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
                startActivity(intent);
            }
        });

        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ForgotPassword.class);
                startActivity(intent);

            }
        });

        // Sign-out goes through startSignOut, which checks connectivity before starting
        // SignOutTask.
        signOutLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startSignOut();
            }
        });
        // Chooses one banner source. With adNetwork "2" an IMBannerView is used. With "4" the work
        // goes to AdManager: a native ad when fbNativeFlag is "1", a banner otherwise. With "1",
        // or any other value, an AdView is used: bannerKind "1" picks setupBannerAd and anything
        // else picks setupAdMobBanner. A null adNetwork throws into the catch, and no banner is
        // shown.
        try {
            adLayout = findViewById(R.id.linear_ad);
            if (Build.VERSION.SDK_INT >= 9) {
                if (AdManager.adNetwork.equalsIgnoreCase("1")) {

                    if (AdManager.bannerKind.equalsIgnoreCase("1")) {
                        setupBannerAd();
                    } else {
                        setupAdMobBanner();
                    }
                } else {
                    if (AdManager.adNetwork.equalsIgnoreCase("2")) {
                        setupImBanner();
                    } else if (AdManager.adNetwork.equalsIgnoreCase("4")) {
                        if(AdManager.fbNativeFlag.equalsIgnoreCase("1")) {
                            AdManager.loadFbNativeAd(this, adLayout);

                        }else {
                            AdManager.loadFbBanner(this, adLayout);
                        }
                    } else {
                        if (AdManager.bannerKind.equalsIgnoreCase("1")) {
                            setupBannerAd();
                        } else {
                            setupAdMobBanner();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the osversion value: SDK level N with release string R gives "Android SDK: N (R)".
     * The Facebook path fills osVersion from HomePageActivity.getOsVersionString instead of this
     * method.
     */
    public String getOsVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        return "Android SDK: " + sdkVersion + " (" + release + ")";
    }

    /**
     * Validates the form, stores the trimmed email and password in fields, refreshes the device
     * fields and starts LoginTask when a network is available. The values must be copied into
     * fields here on the UI thread, because LoginTask reads those fields on its background thread
     * and never touches the views.
     */
    public void login() {
        try {
            if (!validateInput()) {
                return;
            }
            boolean isTablet = AdManager.isTablet(getApplicationContext()) ? true : false;
            email = emailField.getText().toString().trim();
            password = passwordField.getText().toString().trim();

            deviceType = isTablet ? "Tablet" : "Mobile";
            deviceId = getDeviceIdentifier();
            deviceOs = "Android";
            osVersion = getOsVersion();

            try {
                if (AdManager.isNetworkAvailable(getApplicationContext())) {
                    new LoginTask().execute("");
                } else {
                    Toast.makeText(getApplicationContext(), "No Network Connection Available !!!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Used by LoginTask's UI-thread runnable to close the screen when no backup or restore is
     * pending.
     */
    public void closeActivity() {
        finish();
    }


    /**
     * Accepts the identifier when it is non-empty and either numeric per isNumeric or a match for
     * the platform email pattern, and it requires a non-empty password. A numeric identifier skips
     * the inner check, so any error already shown on the email field is left in place. For
     * example, "abc" fails both tests and sets the error, and "0917" passes without touching it.
     * Both fields are always checked, so both errors can appear together.
     */
    public boolean validateInput() {
        email = emailField.getText().toString().trim();
        password = passwordField.getText().toString().trim();
        boolean valid = true;
        try {
            if (email.isEmpty() || !isNumeric(email)) {
                if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    emailField.setError("Enter a valid Email address or Mobile no");
                    valid = false;
                } else {
                    emailField.setError(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (password.isEmpty()) {
            passwordField.setError("Enter the password");
            valid = false;
        } else {
            passwordField.setError(null);
        }
        return valid;
    }

    /**
     * Posts params as an application/x-www-form-urlencoded body to AdManager.serverUrl(this,
     * endpoint). It returns the reply text on HTTP 200 and "" for any other status. A malformed
     * URL becomes IllegalArgumentException; connection and I/O failures propagate as IOException
     * after the finally block disconnects. Every caller invokes it from doInBackground, since it
     * blocks on the network.
     */
    public String postRequest(String endpoint, Map<String, String> params) throws IOException {
        String body;
        URL url;
        try {
            url = new URL(AdManager.serverUrl(this, endpoint));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            String value = param.getValue();
            // Values are URL-encoded as UTF-8 but keys are not, and appending a null String writes
            // the text null. So {username="a b", emailid=null} becomes
            // "username=a+b&emailid=null", with pairs in HashMap iteration order.
            bodyBuilder.append(param.getKey()).append('=').append(value == null ? null : URLEncoder.encode(value, "UTF-8"));
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        body = bodyBuilder.toString();
        Log.v("ServerUtillis", "Posting to " + url);
        // After encoding, the body here is ASCII, so the default-charset byte count equals its
        // character count and matches the fixed length set below.
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;

        int responseCode;
        BufferedReader reader = null;
        StringBuffer buffer = null;
        String line;
        try {
            Log.e("URL", "> " + url);

            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Fixed-length mode sends Content-Length as bytes.length and streams without
            // buffering, so exactly these bytes must be written before reading the response.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // handle the response
            responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                buffer = new StringBuffer();
                // Lines are joined without separators, which keeps a JSON reply parseable while
                // dropping its line breaks.
                while (true) {
                    line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    buffer.append(line);
                }
                reader.close();
                // body is replaced by the reply only on 200; otherwise it still holds the request
                // text, which the final return discards in favour of "".
                body = buffer.toString();
            }
            Log.d("statusss", "" + responseCode);
        } finally {
            if (conn != null)
            {

                conn.disconnect();
            }
        }

        return responseCode == HttpURLConnection.HTTP_OK ? body : "";

    }

    /**
     * Fetches the user's server backup. onPreExecute shows the progress bar. doInBackground posts
     * the stored user id and device fields to AdManager.restoreUrl and copies the reply's fields
     * into this activity. onPostExecute, on the UI thread, writes them into the database and hides
     * the bar. The apply step runs even when the request failed.
     */
    private class RestoreTask extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            try {
                progressBar.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected String doInBackground(String... arg0) {
            String urlString = "";
            try {
                if (AdManager.isNetworkAvailable(getApplicationContext())) {
                    // The user id comes from AdManager.PrefStore, where an earlier login stored it
                    // under AdManager.userIdKey.
                    Map<String, String> userData = new HashMap();
                    userData.put("userid", AdManager.PrefStore.getInstance(getApplicationContext()).getString2(AdManager.userIdKey));
                    userData.put("devicetype", deviceType);
                    userData.put("deviceid", deviceId);
                    userData.put("deviceos", deviceOs);
                    userData.put("osversion", osVersion);
                    try {
                        urlString = postRequest(AdManager.restoreUrl, userData);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Log.d("responseRestore", urlString);

                    // An empty string means postRequest failed or got a non-200 status; nothing is
                    // parsed or shown then.
                    if (!urlString.equalsIgnoreCase("")) {
                        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor myPrefsEdit = myPrefs.edit();
                        // The raw reply is committed under "responseRestore" and then read back
                        // with itself as the default, so the string parsed below is the same reply
                        // that was stored.
                        myPrefsEdit.putString("responseRestore", urlString);
                        myPrefsEdit.commit();
                        SharedPreferences myPrefs1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String jsonStringResponse = myPrefs1.getString("responseRestore", urlString);
                        JSONObject object = new JSONObject(jsonStringResponse);
                        String info = "";
                        if (object.has("backupid")) {
                            backupId = object.getString("backupid");
                        }

                        if (object.has("userid")) {
                            String userId = object.getString("userid");
                            // A returned userid replaces the id stored in AdManager.PrefStore.
                            AdManager.PrefStore.getInstance(getApplicationContext()).setString(AdManager.userIdKey, userId);
                        }

                        if (object.has("bookmarkdata")) {
                            restoredBookmarkData = object.getString("bookmarkdata");
                        }
                        if (object.has("chapterdata")) {
                            restoredChapterData = object.getString("chapterdata");
                        }
                        if (object.has("notesdata")) {
                            restoredNotesData = object.getString("notesdata");
                        }

                        if (object.has("backupdate")) {
                            backupDate = object.getString("backupdate");
                        }
                        if (object.has("status")) {
                            Integer.parseInt(object.getString("status"));
                        }
                        if (object.has("info")) {
                            info = object.getString("info");

                            final String msg = info;

                            // The toast is posted to the UI thread because doInBackground runs on
                            // a worker thread.
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Bookmarks, notes and chapters are applied one after another on the UI thread. Each apply
         * method catches its own failures, so malformed bookmark data does not stop notes or
         * chapters from being restored.
         */
        protected void onPostExecute(String result) {
            try {
                applyBookmarks();
                applyNotes();
                applyChapters();
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Performs the email or mobile sign-in with logintype "S". The reply's userid and username go
     * to AdManager.PrefStore. Status 1 marks the user logged in, finishes an open ViewProfile and
     * the activity held in context, and then, on the UI thread, starts a pending restore, else a
     * pending backup, else closes the screen. Each reply field has its own try, so a bad status
     * still lets info be shown.
     */
    public class LoginTask extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            try {
                progressBar.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected String doInBackground(String... arg0) {
            String urlString = "";


            try {
                Map<String, String> userData = new HashMap();
                userData.put("username", email);
                userData.put("password", password);
                userData.put("logintype", "S");
                userData.put("devicetype", deviceType);
                userData.put("deviceid", deviceId);
                userData.put("deviceos", deviceOs);
                userData.put("osversion", osVersion);
                try {
                    urlString = postRequest(loginUrl, userData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("responseUsersignin", urlString);
                if (!urlString.equalsIgnoreCase("")) {
                    SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                    SharedPreferences.Editor myPrefsEdit = myPrefs.edit();
                    // The reply is kept under "responseUsersignin", a key FacebookLoginTask also
                    // writes, so the stored value is whichever sign-in ran last.
                    myPrefsEdit.putString("responseUsersignin", urlString);
                    myPrefsEdit.commit();
                    SharedPreferences myPrefs1 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                    String jsonStringResponse = myPrefs1.getString("responseUsersignin", urlString);
                    JSONObject object = new JSONObject(jsonStringResponse);
                    String info = "";
                    try {
                        if (object.has("userid")) {
                            String userId = object.getString("userid");
                            AdManager.PrefStore.getInstance(LoginActivity.this).setString(AdManager.userIdKey, userId);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (object.has("username")) {
                            String username = object.getString("username");
                            AdManager.PrefStore.getInstance(LoginActivity.this).setString(AdManager.userNameKey, username);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (object.has("status")) {
                            int status = Integer.parseInt(object.getString("status"));
                            if (status == 1) {
                                SharedPreferences.Editor myPrefsEdit2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                // The "login" flag and the logintype are written in one commit, so
                                // they are stored together.
                                myPrefsEdit2.putBoolean("login", true).putString("logintype", "S").commit();
                                try {
                                    // These finish calls run on the background thread. context
                                    // normally refers to this same activity, because onCreate sets
                                    // it to the newest instance.
                                    if (ViewProfile.instance != null)
                                        ((Activity) ViewProfile.instance).finish();
                                    if (context != null)
                                        ((Activity) context).finish();

                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Restore is checked first, so when both pendingRestore
                                        // and pendingBackup are set only the restore starts from
                                        // here.
                                        if (AdManager.pendingRestore) {
                                            startRestore();

                                        } else {

                                            if (AdManager.pendingBackup) {
                                                startBackup();

                                            } else {
                                                closeActivity();
                                            }

                                        }
                                    }
                                });

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The server's info text is shown whatever the status, including on a
                        // failed sign-in.
                        if (object.has("info")) {
                            info = object.getString("info");

                            final String msg = info;

                            runOnUiThread(new Runnable() {
                                public void run() {

                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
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

        /**
         * Hides the progress bar after the background work, whether the sign-in succeeded or not.
         */
        protected void onPostExecute(String result) {
            try {
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the stored user id and device fields to signOutUrl without showing progress. A userid
     * in the reply overwrites the stored one, status 1 sets the "login" preference to false, and
     * info is shown as a toast. logintype and the "_FBlogin" flag are left unchanged.
     */
    private class SignOutTask extends AsyncTask<String, Void, String> {
        private SignOutTask() {
        }

        protected String doInBackground(String... arg0) {
            String urlString = "";
            try {
                if (AdManager.isNetworkAvailable(getApplicationContext())) {
                    Map<String, String> userData = new HashMap();
                    userData.put("userid", AdManager.PrefStore.getInstance(getApplicationContext()).getString2(AdManager.userIdKey));
                    userData.put("devicetype", deviceType);
                    userData.put("deviceid", deviceId);
                    userData.put("deviceos", deviceOs);
                    userData.put("osversion", osVersion);
                    try {
                        urlString = postRequest(signOutUrl, userData);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d("responseSignout", urlString);
                    if (!urlString.equalsIgnoreCase("")) {
                        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                        SharedPreferences.Editor myPrefsEdit = myPrefs.edit();
                        myPrefsEdit.putString("responseSignout", urlString);
                        myPrefsEdit.commit();
                        SharedPreferences myPrefs1 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                        String jsonStringResponse = myPrefs1.getString("responseSignout", urlString);
                        JSONObject object = new JSONObject(jsonStringResponse);
                        String info = "";
                        if (object.has("userid")) {
                            String userId = object.getString("userid");
                            AdManager.PrefStore.getInstance(LoginActivity.this).setString(AdManager.userIdKey, userId);
                        }
                        if (object.has("status")) {
                            int status = Integer.parseInt(object.getString("status"));

                            if (status == 1) {
                                SharedPreferences.Editor myPrefsEdit2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                myPrefsEdit2.putBoolean("login", false).commit();


                            }
                        }
                        if (object.has("info")) {
                            info = object.getString("info");

                            final String msg = info;

                            runOnUiThread(new Runnable() {
                                public void run() {

                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Gathers the backup content: verse bookmarks through collectBookmarks, then notes and chapter
     * bookmarks as strings from BibleDatabase. It runs in BackupTask.onPreExecute, so these
     * queries happen on the UI thread before the upload.
     */
    private void collectUserData() {
        try {
            collectBookmarks();
            notesData = databaseHelper.getAllNotes();
            chapterData = databaseHelper.getChapterBookmarks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds bookmarkData from every cursor that getBookmarkedVerses returns, adding one
     * Book:Chapter:Version triple per row and closing each cursor in finally. If fetching the list
     * fails it is treated as zero cursors, and bookmarkData stays null.
     */
    private void collectBookmarks() {
        bookmarkData = null;
        String str;
        List<Cursor> allBookmarks = null;
        int numberBookmarks;
        try {
            allBookmarks = databaseHelper.getBookmarkedVerses();
            numberBookmarks = allBookmarks.size();
        } catch (Exception e) {
            e.printStackTrace();
            numberBookmarks = 0;
        }
        try {
            ArrayList<String> bibleNames = new ArrayList();
            ArrayList<String> bibleDates = new ArrayList();
            ArrayList<String> bibleVersions= new ArrayList();

            for (int j = 0; j < numberBookmarks; j++) {
                Cursor c = (Cursor) allBookmarks.get(j);
                try {
                    if (c.moveToFirst()) {
                        do {
                            str = c.getString(c.getColumnIndex("TB"));
                            str = str.replace("<br>", "");
                            bibleNames.add(str);
                            str = c.getString(c.getColumnIndex("Version"));
                            str = str.replace("<br>", "");
                            bibleVersions.add(str);

                            // Each row becomes three short values joined by ':'. Book 1, Chapter 2
                            // and Version 3 give "1:2:3".
                            str = c.getShort(c.getColumnIndex("Book")) + ":" + c.getShort(c.getColumnIndex("Chapter")) + ":" + c.getShort(c.getColumnIndex("Version"));
                            // The separator depends on the cursor index j, not on the row. Rows of
                            // every cursor except the last are followed by '^', and rows of the
                            // last cursor get none. Two cursors with one row each give "1:2:3^"
                            // then "4:5:6", so the result is "1:2:3^4:5:6".
                            if (numberBookmarks == j + 1) {
                                bookmarkData += str;
                            } else {

                                bookmarkData +=str + "^";
                            }
                            // bookmarkData starts null, and Java string concatenation turns a null
                            // operand into "null", so the first append yields "null1:2:3^". This
                            // replace strips that prefix after each append.
                            bookmarkData = bookmarkData.replace("null", "");
                        } while (c.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) c.close();
                }
            }

            // Dates from getBookmarkCursor go into a local list. The cursor is closed after the
            // loop, and any exception in this block is only logged.
            Cursor cursor = databaseHelper.getBookmarkCursor();
            if (cursor.moveToFirst()) {
                do {
                    String date = cursor.getString(cursor.getColumnIndex("Date"));
                    bibleDates.add(date);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.d("SSSSS", "111=" + e.toString());
        }
    }

    /**
     * Reads the Settings.Secure "android_id" value, which every request sends as deviceid.
     */
    private String getDeviceIdentifier() {
        return Settings.Secure.getString(getContentResolver(), "android_id");
    }

    /**
     * Refreshes the device fields and starts FacebookLoginTask. The task reads facebookName and
     * facebookId from the fields rather than from the argument passed here.
     */
    private void loginWithFacebook() {
        try {

            deviceType = AdManager.isTablet(getApplicationContext()) ? "Tablet" : "Mobile";
            deviceId = getDeviceIdentifier();
            deviceOs = "Android";
            osVersion = HomePageActivity.getOsVersionString();
            new FacebookLoginTask().execute(new String[]{this.facebookName});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers or signs in a Facebook user by posting to the sign-up endpoint with logintype "F"
     * and the profile id as snid. Email, mobile number, password, age and gender are put as null,
     * so postRequest sends them as the text null. The reply is handled much like LoginTask's,
     * except that status 1 stores logintype "F" and the screen is closed with finish().
     */
    private class FacebookLoginTask extends AsyncTask<String, Void, String> {
        private FacebookLoginTask() {
        }

        protected void onPreExecute() {
        }

        protected String doInBackground(String... arg0) {
            String urlString = "";
            try {
                // Recomputes, on the background thread, the same device fields that
                // loginWithFacebook has just set.
                deviceType = AdManager.isTablet(getApplicationContext()) ? "Tablet" : "Mobile";
                deviceId = getDeviceIdentifier();
                deviceOs = "Android";
                osVersion = HomePageActivity.getOsVersionString();
                facebookPassword = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Map<String, String> userData = new HashMap();
                userData.put("username", facebookName);
                userData.put("emailid", null);
                userData.put("mobileno", null);
                userData.put("logintype", "F");
                userData.put("password", null);
                userData.put("snid", facebookId);
                userData.put("age", null);
                userData.put("gender", null);
                userData.put("devicetype", deviceType);
                userData.put("deviceid", deviceId);
                userData.put("deviceos", deviceOs);
                userData.put("osversion", osVersion);
                String signupUrl = "https://backend.example/bibleapp/api/nltbible/usersignup/format/json";
                try {
                    urlString = postRequest(signupUrl, userData);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.d("responseUsersignin",  "" + urlString );

                if (!urlString.equalsIgnoreCase("")) {
                    SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                    SharedPreferences.Editor myPrefsEdit = myPrefs.edit();
                    myPrefsEdit.putString("responseUsersignin", urlString);
                    myPrefsEdit.commit();
                    SharedPreferences myPrefs1 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                    String jsonStringResponse = myPrefs1.getString("responseUsersignin", urlString);
                    JSONObject object = new JSONObject(jsonStringResponse);
                    String info = "";
                    try {
                        if (object.has("userid")) {
                            String userId = object.getString("userid");
                            AdManager.PrefStore.getInstance(LoginActivity.this).setString(AdManager.userIdKey, userId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (object.has("username")) {
                            String username = object.getString("username");
                            AdManager.PrefStore.getInstance(LoginActivity.this).setString(AdManager.userNameKey, username);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (object.has("status")) {
                            int status = Integer.parseInt(object.getString("status"));
                            // Only status 1 marks the user logged in; other values fall through to
                            // the info toast.
                            if (status == 1) {

                                SharedPreferences.Editor myPrefsEdit2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                myPrefsEdit2.putBoolean("login", true).putString("logintype", "F").commit();
                                if (context != null)
                                    ((Activity) context).finish();
                                if (ViewProfile.instance != null)
                                    ((Activity) ViewProfile.instance).finish();

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // The same priority as in LoginTask: a pending restore
                                        // wins over a pending backup, and with neither pending the
                                        // screen closes.
                                        if (AdManager.pendingRestore) {
                                            startRestore();

                                        } else {

                                            if (AdManager.pendingBackup) {
                                                startBackup();

                                            } else {
                                                finish();
                                            }

                                        }
                                    }
                                });


                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (object.has("info")) {
                            info = object.getString("info");

                            final String msg = info;

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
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

        protected void onPostExecute(String result) {
        }
    }

    /**
     * When a token exists, sends an asynchronous Graph API DELETE to /me/permissions/ and logs out
     * of the SDK once that request completes; with no token it returns at once. The click handler
     * also calls LoginManager.logOut straight after this, so the local logout does not wait for
     * the request.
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

    /**
     * Uploads bookmarks, chapter bookmarks and notes. onPreExecute fills the data fields through
     * collectUserData, doInBackground posts them with the stored user id to AdManager.backupUrl,
     * and onPostExecute finishes the activity whatever the outcome.
     */
    private class BackupTask extends AsyncTask<String, Void, String> {


        protected void onPreExecute() {
            try {
                collectUserData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            String urlString = "";
            try {
                try {
                    Map<String, String> userData = new HashMap();
                    // Strips any leftover "null" text from the bookmark string. A bookmarkData
                    // that is still null is put as null and reaches the server as the text null.
                    bookmarkData = bookmarkData == null ? null : bookmarkData.replace("null", "");
                    userData.put("userid", AdManager.PrefStore.getInstance(getApplicationContext()).getString2(AdManager.userIdKey));
                    userData.put("bookmarkdata", bookmarkData);
                    userData.put("chapterdata", chapterData);
                    userData.put("notesdata", notesData);
                    userData.put("devicetype", deviceType);
                    userData.put("deviceid", deviceId);
                    userData.put("deviceos", deviceOs);
                    userData.put("osversion", osVersion);
                    try {
                        urlString = postRequest(AdManager.backupUrl, userData);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Log.d("responseUserbackup", urlString);

                    if (!urlString.equalsIgnoreCase("")) {
                        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor myPrefsEdit = myPrefs.edit();
                        // The reply is kept under "responseUserbackup" and read back unchanged for
                        // parsing.
                        myPrefsEdit.putString("responseUserbackup", urlString);
                        myPrefsEdit.commit();
                        SharedPreferences myPrefs1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String jsonStringResponse = myPrefs1.getString("responseUserbackup", urlString);
                        JSONObject object = new JSONObject(jsonStringResponse);
                        String info = "";
                        if (object.has("userid")) {
                            String userId = object.getString("userid");
                            AdManager.PrefStore.getInstance(getApplicationContext()).setString(AdManager.userIdKey, userId);
                        }

                        if (object.has("status")) {
                            int status = Integer.parseInt(object.getString("status"));
                            if (status == 1) {
                                // On status 1, finish is called here on the background thread;
                                // onPostExecute calls finish again in every case.
                                finish();
                            }
                        }

                        if (object.has("info")) {
                            info = object.getString("info");

                            final String msg = info;

                            runOnUiThread(new Runnable() {
                                public void run() {

                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                finish();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Restores verse bookmarks from restoredBookmarkData. The inner loop splits it on '^' into
     * entries of three ':'-separated integers and passes each entry to toggleBookmark with a final
     * 0. For example, "1:2:3^4:5:6" calls toggleBookmark(1,2,3,0) and then
     * toggleBookmark(4,5,6,0). Empty pieces are skipped; a non-integer part or an entry with fewer
     * than three parts throws, and the single outer catch stops the rest.
     */
    private void applyBookmarks() {
        try {
            String[] verseArray;
            verseArray = restoredBookmarkData.split("^");

            ArrayList<String> row = new ArrayList();
            for (int k = 0; k < verseArray.length; k++) {
                String item = verseArray[k];
                if (!item.equalsIgnoreCase("")) {
                    row.add(item);

                }
            }
            String[] verses = new String[row.size()];
            for (int k = 0; k < row.size(); k++) {
                verses[k] = (String) row.get(k);
            }
            for (int k = 0; k < verses.length; k++) {
                String val = verses[k];
                if (!val.equalsIgnoreCase("")) {
                    String[] arrayVals = val.split("\\^");

                    for (int j = 0; j < arrayVals.length; j++) {
                        String entry = arrayVals[j];
                        if (!entry.equalsIgnoreCase("")) {
                            String[] vals = entry.split(":");

                            int bookNumber = Integer.parseInt(vals[0]);
                            int chapterNumber = Integer.parseInt(vals[1]);
                            int verseNumber = Integer.parseInt(vals[2]);
                            databaseHelper.toggleBookmark(bookNumber, chapterNumber, verseNumber,0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores chapter bookmarks from restoredChapterData, whose entries are id~text pairs
     * separated by '^'. Each pair goes to addChapterBookmark with no existence check, unlike
     * applyNotes. An entry without '~' throws and ends the loop through the outer catch, and so
     * does the single empty entry that an empty string splits into.
     */
    private void applyChapters() {
        try {

            String[] chapterEntries = restoredChapterData.split("\\^");

            for (int i = 0; i < chapterEntries.length; i++) {
                String val = chapterEntries[i];

                String[] vals = val.split("~");
                String id = vals[0];
                String notes = vals[1];

                databaseHelper.addChapterBookmark(id, notes);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards results to the Facebook CallbackManager so the registered login callback runs, then
     * to the superclass. A result for request code 0 with RESULT_OK closes this screen.
     * callbackManager exists only after the Facebook button's logged-out branch has run; before
     * that the first call throws and the catch skips the rest of this method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            callbackManager.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 0 && resultCode == RESULT_OK) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Back finishes this activity directly instead of calling the default handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
