/*
 * Collects three password fields, checks them locally, then gathers the user id saved in
 * AdManager.PrefStore and the device details, and sends everything off the main thread. submitForm
 * runs validateInputs first, because that method also fills oldPassword and newPassword. It then
 * fills the remaining fields before ChangePasswordTask starts, since doInBackground reads these
 * instance fields rather than task arguments. postRequest does the HTTP work and turns any non-200
 * reply or thrown error into an empty string, which onPostExecute treats as nothing to show.
 */
package com.soltanex.LoginAndBackup;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.soltanex.filipinobible.R;

import app.bible.ads.AdManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Changes the password of an e-mail/phone account (logintype "S"), opened from ViewProfile and
 * LoginActivity. Posts userid, oldpassword, newpassword and the device fields to the
 * changepassword endpoint, shows the server's "info" and closes on status 1.
 */
public class Changepassword extends AppCompatActivity {

    /**
     * The address actually opened is the one AdManager.serverUrl returns for this value.
     */
    public String changePasswordUrl = "https://api.example/bibleapp/api/nltbible/changepassword/format/json";

    EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    Button submitButton;
    ProgressBar progressBar;
    /**
     * Written on the main thread by validateInputs and submitForm, and read by the background
     * task, so they hold the values of the last submit.
     */
    String oldPassword, newPassword, userId, deviceType, deviceId, deviceOs, osVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        setTitle("Change password");
        oldPasswordInput = findViewById(R.id.input_oldpassword);
        newPasswordInput = findViewById(R.id.input_newpassword);
        confirmPasswordInput = findViewById(R.id.input_confirmpassword);
        progressBar = findViewById(R.id.progressBar);
        submitButton = findViewById(R.id.btn_changepassword);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    public void submitForm() {
        if (!validateInputs()) {
            return;
        }
        userId = AdManager.PrefStore.getInstance(getApplicationContext()).getString2(AdManager.userIdKey);
        deviceType = AdManager.isTablet(getApplicationContext()) ? "Tablet" : "Mobile";
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceOs = "Android";
        osVersion = "Android SDK: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")";
        // Without a connection the task never starts and only a toast shows.
        if (AdManager.isNetworkAvailable(getApplicationContext())) {
            new ChangePasswordTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), "No Network Connection Available !!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * As on the sign-up screen, every field is checked so all errors show at once.
     */
    public boolean validateInputs() {
        boolean valid = true;
        // Both passwords are trimmed, so leading or trailing spaces never reach the server.
        oldPassword = oldPasswordInput.getText().toString().trim();
        newPassword = newPasswordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        if (oldPassword.isEmpty()) {
            oldPasswordInput.setError("Enter the old password");
            valid = false;
        } else
            oldPasswordInput.setError(null);
        if (newPassword.isEmpty()) {
            newPasswordInput.setError("Enter the new password");
            valid = false;
        } else
            newPasswordInput.setError(null);
        // An empty confirmation fails even when the new password is also empty, so both fields
        // then show an error.
        if (confirmPassword.isEmpty() || !confirmPassword.equals(newPassword)) {
            confirmPasswordInput.setError("Password Do not match");
            valid = false;
        } else
            confirmPasswordInput.setError(null);
        return valid;
    }

    private class ChangePasswordTask extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... urls) {
            // A HashMap keeps no fixed order, so the form fields may be posted in any order.
            Map<String, String> values = new HashMap<String, String>();
            values.put("userid", userId);
            values.put("oldpassword", oldPassword);
            values.put("newpassword", newPassword);
            values.put("devicetype", deviceType);
            values.put("deviceid", deviceId);
            values.put("deviceos", deviceOs);
            values.put("osversion", osVersion);
            try {
                return postRequest(changePasswordUrl, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any thrown error, such as a timeout or an unreachable host, ends as "", the same as
            // a non-200 reply.
            return "";
        }

        protected void onPostExecute(String response) {
            progressBar.setVisibility(View.GONE);
            try {
                // An empty body means the request failed. No toast shows then, and the screen
                // stays open.
                if (!response.equalsIgnoreCase("")) {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.has("info")) {
                        Toast.makeText(getApplicationContext(), jobj.getString("info"), Toast.LENGTH_SHORT).show();
                    }
                    // getString also accepts a JSON number, so status may arrive as 1 or "1". A
                    // value that doesn't parse as an int throws, is caught, and leaves the screen
                    // open.
                    if (jobj.has("status") && Integer.parseInt(jobj.getString("status")) == 1) {
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts params form-encoded (a null value as the text "null", as the other screens send it)
     * and returns the body, or "" for any status other than 200.
     */
    public String postRequest(String url, Map<String, String> params) throws Exception {
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // Example: userid 7 and oldpassword "a b" become "userid=7&oldpassword=a+b", because
        // URLEncoder turns spaces into "+". The '&' is added only while another entry follows, so
        // there is no trailing separator.
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            String value = param.getValue();
            bodyBuilder.append(param.getKey()).append('=')
                    .append(value == null ? null : URLEncoder.encode(value, "UTF-8"));
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        // The length given to setFixedLengthStreamingMode must match the bytes written exactly, so
        // both come from this one array.
        byte[] bytes = bodyBuilder.toString().getBytes();
        HttpURLConnection conn = (HttpURLConnection) new URL(AdManager.serverUrl(this, url)).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // Only exactly 200 counts; other 2xx codes also return "".
            if (conn.getResponseCode() != 200) {
                return "";
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            return sb.toString();
        } finally {
            // disconnect runs on every path, including the early return and thrown errors.
            conn.disconnect();
        }
    }
}
