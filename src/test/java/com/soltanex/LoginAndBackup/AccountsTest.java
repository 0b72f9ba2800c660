/*
 * Drives the login, sign-up, password, social sign-in and backup screens end to end against a
 * BackendServer on a free local port. Each test starts screens through AppHost, fills fields and
 * clicks. It then calls settle so the network AsyncTasks on the single worker thread, and their
 * main-thread results, finish before it checks toasts, preferences and the database. setUp points
 * the app's server_url preference at the server and routes AsyncTasks to the worker. tearDown
 * resets the static sign-in state so one test cannot leak into the next.
 */
package com.soltanex.LoginAndBackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.soltanex.activity.AppHost;
import com.soltanex.activity.SettingsActivity;
import com.soltanex.filipinobible.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import server.BackendServer;

/** Accounts, sign-in and backup against the backend stand-in on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * The app's default preferences, which hold the server URL and the login flag, login type and
     * username these tests read.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private final ExecutorService tasks = Executors.newSingleThreadExecutor();
    /**
     * Counts tasks handed to the worker that have not finished; settle waits for it to reach zero.
     */
    private final AtomicInteger running = new AtomicInteger();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which baseUrl then reports.
        server = BackendServer.start(0);
        prefs.edit().putString("server_url", server.baseUrl() + "/").commit();
        // AsyncTasks run one at a time on a real thread, as on a device; counted so a test can wait for them
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            // Counted before the task is queued, so settle never sees zero between a task's
            // scheduling and its start.
            running.incrementAndGet();
            tasks.execute(() -> {
                try {
                    r.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
    }

    @After
    public void tearDown() {
        server.stop();
        tasks.shutdownNow();
        // These statics outlive an activity and would otherwise carry one test's login or pending
        // backup into the next.
        ViewProfile.instance = LoginActivity.context = null;
        AdManager.pendingRestore = AdManager.pendingBackup = false;
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        GoogleSignInApi.setAccount(null);
    }

    /** Runs the main looper until every started task has ended. */
    private void settle() throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds. The looper is idled each round because
        // a finished task posts its result to the main thread, and that result may start another
        // task.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Both conditions are needed: the worker may be empty while results still wait on the
            // looper, and the reverse.
            if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) return;
            Thread.sleep(10);
        }
        fail("tasks still running");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /** Home's profile button: the profile when logged in, else the login screen. */
    private static <T extends Activity> T home(Class<T> screen) {
        return AppHost.open(AppHost.start(), R.id.home_profile, screen);
    }

    /** Settings' backup or restore while logged out opens the profile, whose same button opens the login screen. */
    private static LoginActivity pending(int settingsButton, int profileButton) {
        SettingsActivity settings = AppHost.open(AppHost.start(), R.id.home_settings, SettingsActivity.class);
        return AppHost.open(AppHost.open(settings, settingsButton, ViewProfile.class), profileButton, LoginActivity.class);
    }

    /**
     * Fills a complete, valid form with matching passwords; secret1 is the password later logins
     * use.
     */
    private SignupActivity signUp(LoginActivity login, String name, String email) throws InterruptedException {
        SignupActivity signup = AppHost.open(login, R.id.link_signup, SignupActivity.class);
        type(signup, R.id.input_name, name);
        type(signup, R.id.input_email, email);
        type(signup, R.id.input_mobile, "09171234567");
        type(signup, R.id.input_password, "secret1");
        type(signup, R.id.input_reEnterPassword, "secret1");
        click(signup, R.id.btn_signup);
        settle();
        return signup;
    }

    private void logIn(LoginActivity login, String email, String password) throws InterruptedException {
        type(login, R.id.input_email, email);
        type(login, R.id.input_password, password);
        click(login, R.id.btn_login);
        settle();
    }

    /**
     * Signs out from the profile screen that home opens while logged in.
     */
    private void signOut() throws InterruptedException {
        click(home(ViewProfile.class), R.id.link_signout);
        settle();
    }

    /** Verse bookmarks (book:chapter:verse), chapter bookmarks and notes as the database holds them. */
    private static String saved(BibleDatabase db) {
        StringBuilder sb = new StringBuilder();
        // Only rows with status '1' count, and each verse bookmark is resolved through
        // bookmark.column3 to its bible row's Book, Chapter and Version; after the backup test's
        // two bookmarks this gives "1:1:1 43:3:5 | ...".
        Cursor c = db.database.rawQuery("SELECT Book, Chapter, Version FROM bookmark JOIN bible ON bible.ID = bookmark.column3"
                + " WHERE status = '1' ORDER BY Book, Chapter, Version", null);
        while (c.moveToNext()) sb.append(c.getInt(0)).append(':').append(c.getInt(1)).append(':').append(c.getInt(2)).append(' ');
        c.close();
        return sb + "| " + db.getChapterBookmarks() + " | " + db.getAllNotes();
    }

    /** The last backup the server keeps for the user. */
    private JSONObject backupOf(String userId) throws Exception {
        // Posts userid as a form field to the restore endpoint and parses the JSON answer,
        // bypassing the app.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/bibleapp/api/nltbible/restorebackupdata/format/json").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("userid=" + userId).getBytes(StandardCharsets.UTF_8));
        // The answer is read as UTF-8; a status of 400 or above makes getInputStream throw.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void signUpChangePasswordSignOutAndLogIn() throws Exception {
        // Logged out, so home's profile button opens the login screen.
        LoginActivity login = home(LoginActivity.class);
        SignupActivity signup = signUp(login, "Ana Cruz", "ana@example.com");
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("login", false));
        // Registration closes both the sign-up and login screens.
        assertTrue(signup.isFinishing() && login.isFinishing());

        // Logged in now, so the same button opens the profile.
        ViewProfile profile = home(ViewProfile.class);
        assertEquals("Logged in as : Ana Cruz", text(profile, R.id.usernameBtn));
        Changepassword change = AppHost.open(profile, R.id.link_changepassword, Changepassword.class);
        type(change, R.id.input_oldpassword, "secret1");
        type(change, R.id.input_newpassword, "secret2");
        type(change, R.id.input_confirmpassword, "secret2");
        click(change, R.id.btn_changepassword);
        settle();
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());

        click(profile, R.id.link_signout);
        settle();
        // Read with a default of true, so a pass means the flag was stored as false rather than
        // being absent.
        assertEquals("Logout successful", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("login", true));

        // Logs in with the new password, showing that the change reached the server.
        login = home(LoginActivity.class);
        logIn(login, "ana@example.com", "secret2");
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("login", false) && login.isFinishing());
    }

    @Test
    public void emptyOrInvalidFieldsAndWrongPasswordAreRefusedAndForgotPasswordAnswers() throws Exception {
        LoginActivity login = home(LoginActivity.class);
        SignupActivity signup = AppHost.open(login, R.id.link_signup, SignupActivity.class);
        type(signup, R.id.input_email, "ana@");
        type(signup, R.id.input_password, "secret1");
        type(signup, R.id.input_reEnterPassword, "secret2");
        click(signup, R.id.btn_signup);
        settle();
        // Name and mobile were left empty, the email lacks a domain and the passwords differ; the
        // password field itself passes.
        for (int id : new int[]{R.id.input_name, R.id.input_email, R.id.input_mobile, R.id.input_reEnterPassword}) {
            assertNotNull(error(signup, id));
        }
        // No toast means nothing was sent to the server.
        assertNull(ShadowToast.getTextOfLatestToast());
        signUp(login, "Ana Cruz", "ana@example.com");
        signOut();

        login = home(LoginActivity.class);
        logIn(login, "", "secret1");
        assertNotNull(error(login, R.id.input_email));
        // Still the sign-out toast, so an empty email is refused before any request.
        assertEquals("Logout successful", ShadowToast.getTextOfLatestToast());
        logIn(login, "ana@example.com", "wrong");
        assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
        // A wrong password neither sets the login flag nor closes the screen.
        assertFalse(prefs.getBoolean("login", true) || login.isFinishing());

        ForgotPassword forgot = AppHost.open(login, R.id.link_forgetpassword, ForgotPassword.class);
        type(forgot, R.id.input_email, "ana@example.com");
        click(forgot, R.id.btn_submit);
        settle();
        assertEquals("Password sent to ana@example.com", ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void facebookAndGoogleSignInRegisterTheAccountOnlyWhenThereIsOne() throws Exception {
        LoginActivity login = home(LoginActivity.class);
        click(login, R.id.login_button);
        Gmailogin google = AppHost.open(login, R.id.googleplusLayout, Gmailogin.class);
        // With no Google account signed in, opening the Google screen starts the sign-in intent
        // and leaves its sign-in button visible.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", shadowOf(google).getNextStartedActivity().getAction());
        settle();
        assertEquals("facebook logout", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, google.findViewById(R.id.btn_sign_in).getVisibility());
        assertFalse(prefs.getBoolean("login", false));

        // With a Facebook token and profile set, the same button registers the account under login
        // type F with the profile's full name.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "app", "fb-7"));
        Profile.setCurrentProfile(new Profile("fb-7", "Juan", null, "Dela Cruz", "Juan Dela Cruz", null));
        login = home(LoginActivity.class);
        click(login, R.id.login_button);
        settle();
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("F", prefs.getString("logintype", null));
        assertEquals("Juan Dela Cruz", prefs.getString("username", null));
        assertTrue(prefs.getBoolean("login", false) && login.isFinishing());

        signOut();
        // Signing out also clears the Facebook token.
        assertNull(AccessToken.getCurrentAccessToken());
        GoogleSignInApi.setAccount(new GoogleSignInAccount("g-9", "maria@example.com", "Maria Santos"));
        // With a Google account set, opening the Google screen registers at once under login type
        // G.
        google = AppHost.open(home(LoginActivity.class), R.id.googleplusLayout, Gmailogin.class);
        settle();
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("G", prefs.getString("logintype", null));
        assertEquals("Maria Santos", prefs.getString("username", null));
        assertTrue(prefs.getBoolean("login", false) && google.isFinishing());
    }

    @Test
    public void backupThenRestoreIntoAnEmptyDatabaseBringsTheDataBackOnce() throws Exception {
        signUp(home(LoginActivity.class), "Ana Cruz", "ana@example.com");
        BibleDatabase db = new BibleDatabase(RuntimeEnvironment.getApplication());
        db.toggleBookmark(1, 1, 1, 0);
        db.toggleBookmark(43, 3, 5, 0);
        db.addChapterBookmark("19", "23");
        // &, = and % are separators or escapes in form encoding, so this note checks that they
        // survive the backup and restore round trip.
        db.addNoteWithDate("Faith & works = 100% + grace");
        String data = saved(db);
        ViewProfile profile = home(ViewProfile.class);
        click(profile, R.id.link_backupdata);
        settle();
        assertEquals("Backup successful", ShadowToast.getTextOfLatestToast());
        // The profile closes once the backup answer arrives.
        assertTrue(profile.isFinishing());

        // Empties the three tables so the restore must bring every row back.
        db.database.execSQL("DELETE FROM bookmark");
        db.database.execSQL("DELETE FROM chapterBookmark");
        db.database.execSQL("DELETE FROM notes");
        // Restoring twice must not duplicate rows: the final state still equals the single copy
        // saved above.
        for (int i = 0; i < 2; i++) {
            click(home(ViewProfile.class), R.id.link_restoredata);
            settle();
        }
        assertEquals("Restore successful", ShadowToast.getTextOfLatestToast());
        assertEquals(data, saved(db));
    }

    @Test
    public void backupOrRestoreAskedForLoggedOutRunsAfterEachSignIn() throws Exception {
        BibleDatabase db = new BibleDatabase(RuntimeEnvironment.getApplication());
        db.toggleBookmark(1, 1, 1, 0);
        db.addNoteWithDate("Grace");
        String data = saved(db);
        // The backup is asked for while logged out and runs by itself after sign-up; the server's
        // backup for user id 1, the first account, holds the one bookmark as book:chapter:verse.
        signUp(pending(R.id.backup_btn, R.id.link_backupdata), "Ana Cruz", "ana@example.com");
        assertEquals("1:1:1", backupOf("1").getString("bookmarkdata"));

        signOut();
        // The restore runs after login into a database that still holds the same rows, and they
        // come out unchanged, not doubled.
        logIn(pending(R.id.restore_btn, R.id.link_restoredata), "ana@example.com", "secret1");
        assertEquals(data, saved(db));

        signOut();
        // With the bookmarks gone, the pending backup after Google sign-in sends an empty bookmark
        // list under user id 2, the second account, along with the notes as the database returns
        // them.
        db.database.execSQL("DELETE FROM bookmark");
        GoogleSignInApi.setAccount(new GoogleSignInAccount("g-9", "maria@example.com", "Maria Santos"));
        AppHost.open(pending(R.id.backup_btn, R.id.link_backupdata), R.id.googleplusLayout, Gmailogin.class);
        settle();
        assertEquals("", backupOf("2").getString("bookmarkdata"));
        assertEquals(db.getAllNotes(), backupOf("2").getString("notesdata"));
    }
}
