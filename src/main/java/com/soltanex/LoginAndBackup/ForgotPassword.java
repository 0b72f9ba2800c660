/*
 * Runs a password-reset screen: it checks an email address, sends it with device details to a
 * server endpoint on a background task, and reports the reply with toasts. On creation it wires
 * the buttons and, from AdManager flags, picks one ad loader; each loader adds a view to the
 * shared linearAd container and shows or hides that container from its load callbacks. submitForm
 * must fill the email and device fields before it starts SubmitForgotPasswordTask, whose
 * doInBackground reads those fields to build the form body for postRequest. postRequest returns
 * the body only on HTTP 200 and an empty string otherwise, and the task treats the empty string as
 * failure.
 */
package com.soltanex.LoginAndBackup;

import android.content.SharedPreferences;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.soltanex.filipinobible.R;

import app.banner.sdk.IMBannerSdk;
import app.banner.view.IMBannerError;
import app.banner.view.IMBannerListener;
import app.banner.view.IMBannerView;
import app.bible.ads.AdManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity {

    Button submitButton;
    EditText emailInput;
    public ProgressBar progressBar;
    LinearLayout linearAd;
    ImageView backImage,mainPageImage;


    /**
     * Reads the Secure ANDROID_ID setting, which submitForm sends as the deviceid form value.
     */
    private String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
    //Admob Ad
    AdView primaryAdView;
    com.google.android.gms.ads.AdView secondaryAdView;
    /**
     * Builds a medium-rectangle AdMob view from the first entry of admobUnitSets index 1, adds it
     * to linearAd and requests an ad. The listener is attached afterwards in a separate try block.
     */
    private void loadPrimaryAd(){

        try {

            // The unit id and the container are fetched before the adFree check, so the lookup
            // runs even when ads are off. An absent entry throws and the catch below swallows it.
            String secondaryAdUnitId=AdManager.admobUnitSets.get(1).get(0);
            linearAd = findViewById(R.id.linear_ad);

            // When adFree is set, no view is created or added, and linearAd keeps the visibility
            // its layout gave it.
            if (AdManager.adFree) {
                return;
            }

            primaryAdView = new AdView(ForgotPassword.this);

            primaryAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            primaryAdView.setAdUnitId(secondaryAdUnitId);
            ViewGroup.LayoutParams adViewLayoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            primaryAdView.setLayoutParams(adViewLayoutParams);

            linearAd.addView(primaryAdView);
            //  Requesting new ad
            AdRequest.Builder adRequestBuilder=new AdRequest.Builder();
            primaryAdView.loadAd(adRequestBuilder.build());

        }catch(Exception ex){
            //ad failed
        }
        try {

            // The callbacks toggle the whole linearAd container rather than the ad view, so a
            // failed load hides the space the ad would take.
            primaryAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // Code to be executed when an ad request fails.
                    try {
                        Log.d("On Fail called", "Ad");
                        linearAd.setVisibility(View.GONE);
                        super.onAdFailedToLoad(i);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    try {
                        Log.d("On Load called", "Ad");
                        linearAd.setVisibility(View.VISIBLE);
                        super.onAdLoaded();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Mirrors loadPrimaryAd, but uses a SMART_BANNER size and the unit from index 0.
     */
    private void loadSecondaryAd(){
        try {
            // The secondary ad takes index 0 of admobUnitSets, while the primary ad takes index 1.
            String adUnitId=AdManager.admobUnitSets.get(0).get(0);
            linearAd = findViewById(R.id.linear_ad);

            if (AdManager.adFree) {
                return;
            }
            secondaryAdView = new com.google.android.gms.ads.AdView(ForgotPassword.this);

            secondaryAdView.setAdSize(AdSize.SMART_BANNER);
            secondaryAdView.setAdUnitId(adUnitId);
            ViewGroup.LayoutParams adViewLayoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            secondaryAdView.setLayoutParams(adViewLayoutParams);
            linearAd.addView(secondaryAdView);
            //  Requesting new ad
            AdRequest.Builder adRequestBuilder=new AdRequest.Builder();
            secondaryAdView.loadAd(adRequestBuilder.build());

        }catch(Exception ex){
            //ad failed
        }

        try {
            // Unlike the primary listener, these callbacks have no inner try/catch around the
            // visibility change.
            secondaryAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // Code to be executed when an ad request fails.
                    Log.d("On Fail called", "Ad");
                    linearAd.setVisibility(View.GONE);
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Log.d("On Load called", "Ad");
                    linearAd.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });

        }catch(Exception e){
        }
    }


    IMBannerView imBanner;
    /**
     * Initializes IMBannerSdk with the first id in imAppIds, sets that id on a new banner view and
     * starts loading it. Only after that is the view given full-size layout params, added to
     * linearAd and given an ImBannerListener.
     */
    private void loadImBanner(){

        try {

            // The app id comes from imAppIds, not admobUnitSets.
            String appId = AdManager.imAppIds.get(0).get(0);
            linearAd = findViewById(R.id.linear_ad);

            if (AdManager.adFree) {
                return;
            }

            imBanner = new IMBannerView(this,null);

            IMBannerSdk.initialize(ForgotPassword.this, appId);
            imBanner.setAppId(appId);
            // Loading starts before the view is attached to linearAd and before its listener is
            // set.
            imBanner.loadBanner();
            ViewGroup.LayoutParams adViewLayoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imBanner.setLayoutParams(adViewLayoutParams);
            linearAd.addView(imBanner);
            ImBannerListener imBannerListener = new ImBannerListener();
            imBanner.setIMBannerListener(imBannerListener);

        }catch(Exception ex){
            //ad failed
            ex.printStackTrace();

        }

    }

    /**
     * Maps banner events to container visibility: loaded and resumed show linearAd, while failed,
     * data received, paused and left app hide it. Each callback checks linearAd for null first.
     */
    class ImBannerListener implements IMBannerListener {

        @Override
        public void onBannerLoaded(IMBannerView banner) {
            if (linearAd != null) {
                linearAd.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBannerFailed(IMBannerView banner, IMBannerError error) {
            if (linearAd != null) {
                linearAd.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBannerDataReceived(IMBannerView banner, Map<String, String> customParams) {
            if (linearAd != null) {
                linearAd.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBannerPaused(IMBannerView banner) {
            if (linearAd != null) {
                linearAd.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBannerResumed(IMBannerView banner) {
            if (linearAd != null) {
                linearAd.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onBannerLeftApp(IMBannerView banner) {
            if (linearAd != null) {
                linearAd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resolves url through AdManager.serverUrl, form-encodes params into a body joined by '&', and
     * POSTs it with a fixed length. It returns the response lines joined together on HTTP 200 and
     * "" on any other status. A malformed URL becomes IllegalArgumentException, and IOException
     * propagates to the caller.
     */
    public  String postRequest(String url, Map<String, String> params) throws IOException {
        URL requestUrl = null;
        try {
            requestUrl = new URL(AdManager.serverUrl(this, url));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + url);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            // values are form-encoded to match the declared content type
            String value = param.getValue();
            bodyBuilder.append(param.getKey()).append('=')
                    .append(value == null ? null : URLEncoder.encode(value, "UTF-8"));
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();

        Log.v("ServerUtillis", "Posting '" + body + "' to " + url);

        // After encoding, the body is pure ASCII, so its byte count matches its character count
        // and the fixed length set below matches what is written.
        byte[] bytes = body.getBytes();

        HttpURLConnection conn = null;
        String resultString = "";
        int status = 0;
        try {
            Log.e("URL", "> " + url);

            conn = (HttpURLConnection) requestUrl.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Fixed-length streaming means exactly bytes.length bytes must be written before the
            // response is read.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();

            // handle the response
            status = conn.getResponseCode();

            if (status == 200) {

                // readLine strips line terminators, so a multi-line body comes back joined with no
                // newlines between lines.
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                StringBuffer sb = new StringBuffer();
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                resultString = sb.toString();


            }
            Log.d("statusss", status + "");

        } catch (Throwable e) {
            if (conn != null) {
                conn.disconnect();
            }
            // Rethrowing the caught Throwable compiles with only IOException declared, because the
            // try body can throw only IOException or unchecked exceptions. The connection is
            // disconnected before the exception leaves.
            throw e;
        }

        // If response is not success
        if (status != 200) {

            // A non-200 status and an empty 200 body both yield "", so callers cannot tell them
            // apart.
            if (conn != null) {
                conn.disconnect();
            }
            return "";
        }
        if (conn != null) {
            conn.disconnect();
        }

        return resultString;
    }

    /**
     * submitForm writes these fields on the UI thread, and SubmitForgotPasswordTask reads them in
     * doInBackground.
     */
    String email;
    String deviceType;
    String deviceId;
    String deviceOs;
    String osVersion;

    /**
     * Produces text such as "Android SDK: 30 (11)", joining the API level with the release string.
     */
    public String getDeviceOsInfo() {
        StringBuilder deviceOsInfo = new StringBuilder();
        String osVersion = android.os.Build.VERSION.RELEASE;
        deviceOsInfo.append("Android SDK: ").append(Build.VERSION.SDK_INT).append(" (").append(osVersion).append(")");
        return deviceOsInfo.toString();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);

        // All views are looked up before listeners are attached, because the listeners refer to
        // them.
        progressBar = findViewById(R.id.progressBar);
        submitButton=findViewById(R.id.btn_submit);
        backImage=findViewById(R.id.imgviewback);
        mainPageImage=findViewById(R.id.mainpage);

        emailInput = findViewById(R.id.input_email);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    submitForm();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        // The back image and the main-page image both simply finish this activity.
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

        try{
            // linearAd is assigned here so the Facebook loaders, which receive it as a parameter,
            // get the container even though they never call findViewById themselves.
            linearAd = findViewById(R.id.linear_ad);
            //Ad
            if (Build.VERSION.SDK_INT >= 9) {

                // "1" picks a Google ad, chosen by bannerKind. "2" picks the IM banner. "4"
                // picks a Facebook native ad or banner, chosen by fbNativeFlag. Any other
                // value behaves like "1".
                if (AdManager.adNetwork.equalsIgnoreCase("1")) {

                    if (AdManager.bannerKind.equalsIgnoreCase("1")) {
                        loadPrimaryAd();
                    } else {
                        loadSecondaryAd();
                    }

                } else if (AdManager.adNetwork.equalsIgnoreCase("2")) {

                    loadImBanner();

                } else if (AdManager.adNetwork.equalsIgnoreCase("4")) {

                    // The Facebook paths hand the container to AdManager, and no local listener
                    // changes its visibility.
                    if (AdManager.fbNativeFlag.equalsIgnoreCase("1")) {
                        AdManager.loadFbNativeAd(ForgotPassword.this, linearAd);
                    } else {
                        AdManager.loadFbBanner(ForgotPassword.this, linearAd);
                    }
                } else {

                    if (AdManager.bannerKind.equalsIgnoreCase("1")) {
                        loadPrimaryAd();
                    } else {
                        loadSecondaryAd();
                    }
                }

            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Shows the progress bar, performs the request and handles the reply off the UI thread, then
     * hides the bar. doInBackground always returns null, so onPostExecute gets nothing to act on.
     */
    private class SubmitForgotPasswordTask extends AsyncTask<String, Void, String> {



        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }
        protected String doInBackground(String... urls) {
            try {

                Map<String, String> values = new HashMap<String, String>();

                values.put("email", email);
                values.put("devicetype", deviceType);
                values.put("deviceid", deviceId);
                values.put("deviceos", deviceOs);
                values.put("osversion", osVersion);
                String response = "";
                try {
                    // An IOException is caught here and leaves response as "", which produces the
                    // failure toast below. Other exceptions, such as IllegalArgumentException, go
                    // to the outer catch with no toast.
                    response = postRequest("https://backend.example/bibleapp/api/nltbible/forgetpassword/format/json", values);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("responseSignup", response);

                if (response.equalsIgnoreCase("")) {
                    // doInBackground runs off the main thread, so each toast is posted through
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Request failed. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                if (!response.equalsIgnoreCase("")) {
                    // The raw reply is saved under "responseforgotpassword" with a synchronous
                    // commit, then read back with response as the default. So responseTemp holds
                    // the same text that was just stored.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ForgotPassword.this).edit();
                    // Storing the key and its value as shown below
                    editor.putString("responseforgotpassword", response);
                    editor.commit();
                    String responseTemp = PreferenceManager.getDefaultSharedPreferences(ForgotPassword.this).getString("responseforgotpassword", response);

                    JSONObject jobj = new JSONObject(responseTemp);

                    String userId;
                    String userName;
                    String status;
                    String info;
                    // userid and username are optional in the reply; each one that is present is
                    // stored in PrefStore under its AdManager key.
                    if (jobj.has("userid")) {
                        userId = jobj.getString("userid");
                        AdManager.PrefStore.getInstance(getApplicationContext()).setString(AdManager.userIdKey, userId);
                    }
                    if (jobj.has("username")) {
                        userName = jobj.getString("username");
                        AdManager.PrefStore.getInstance(getApplicationContext()).setString(AdManager.userNameKey, userName);
                    }


                    if (jobj.has("status")) {
                        status = jobj.getString("status");
                        // status is parsed as an integer, and "1" finishes the activity; the info
                        // toast below still runs afterwards. A non-numeric status throws
                        // NumberFormatException, which the outer catch takes, so info is skipped.
                        if(Integer.parseInt(status)==1){
                            finish();
                        }
                    }

                    if (jobj.has("info")) {
                        // info is assigned only once, so it is effectively final and the Runnable
                        // can capture it.
                        info = jobj.getString("info");
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

            }catch (Exception ex){ex.printStackTrace();}

            return null;
        }

        /**
         * Runs however doInBackground ended, because every exception there is caught, so the
         * progress bar is always hidden.
         */
        protected void onPostExecute(String result) {

            try {

                progressBar.setVisibility(View.GONE);


            }catch(Exception ex){ex.printStackTrace();}
        }
    }
    /**
     * Validates the email, snapshots the device fields the task will read, and starts the task
     * only when AdManager reports a network. Otherwise it shows a toast.
     */
    public void submitForm() {
        if (!validateEmail()) {
            return;
        }

        email=emailInput.getText().toString().trim();
        // The value is "Tablet" when AdManager.isTablet returns true and "Mobile" otherwise.
        deviceType = (AdManager.isTablet(getApplicationContext()) ? "Tablet" : "Mobile");
        deviceId = getAndroidId();
        deviceOs = "Android";
        osVersion = getDeviceOsInfo();


        try {
            if (AdManager.isNetworkAvailable(getApplicationContext())) {
                // A new task starts on each tap, so tapping again while a request is pending sends
                // another request.
                new SubmitForgotPasswordTask().execute();
            } else {
                Toast.makeText(getApplicationContext(), "No Network Connection Available !!!", Toast.LENGTH_LONG).show();
            }
        }catch(Exception ex){
            
        }

    }

    public boolean validateEmail() {
        email=emailInput.getText().toString().trim();
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError("enter a valid email address");
            return false;
        } else {
            // Clearing the error on success removes a message left by an earlier failed attempt.
            emailInput.setError(null);
        }
        return true;
    }

}
