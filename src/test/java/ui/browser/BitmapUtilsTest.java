/*
 * Writes a 2000×1000 PNG to the cache directory and checks that BitmapUtils scales it to the
 * configured pixel budget, keeping its shape, and returns null for a missing file. It then checks
 * that encodeToBase64 produces JPEG data. It registers a content provider whose one row holds a
 * path built from the uri, so getPathFromUri can be checked, and it checks NavCommand.fromLabel on
 * a known and an unknown label.
 */
package ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Images are loaded within the configured pixel budget, sent as Base64 JPEG, found by content uri. */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void imagesAreScaledToTheBudgetEncodedAndFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The source is twice as wide as it is high, so a scaled copy must keep a 2:1 ratio.
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The budget is a pixel count: max width times max height.
        double budget = BitmapUtils.getMaxWidth(app) * BitmapUtils.getMaxHeight(app);
        Bitmap scaled = BitmapUtils.loadScaledBitmap(file.getPath(), app);
        assertEquals(2.0, (double) scaled.getWidth() / scaled.getHeight(), 0.02);
        // The scaled pixel count must be within 2% of the budget. For example, a budget of 200000
        // pixels gives about 632×316, since 632·316 = 199712.
        assertEquals(1.0, scaled.getWidth() * scaled.getHeight() / budget, 0.02);
        // A path with no file behind it yields null rather than an exception.
        assertNull(BitmapUtils.loadScaledBitmap(new File(app.getCacheDir(), "none.png").getPath(), app));

        byte[] jpeg = Base64.decode(BitmapUtils.encodeToBase64(scaled, app), Base64.NO_WRAP);
        // FF D8 is the JPEG start-of-image marker, so the decoded bytes must be JPEG data.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        Robolectric.setupContentProvider(Media.class, "media.test");
        assertEquals("/sdcard/DCIM/7.jpg", BitmapUtils.getPathFromUri(Uri.parse("content://media.test/images/7"), app));

        assertEquals(NavCommand.BACK, NavCommand.fromLabel("Back"));
        // An unknown label maps to null rather than throwing.
        assertNull(NavCommand.fromLabel("home"));
    }

    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor uses whatever projection the caller asks for, and its one row holds a
            // path built from the uri's last segment, so "7" gives /sdcard/DCIM/7.jpg.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
