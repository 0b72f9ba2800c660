/*
 * Tests the image-share flow that starts from Genesis 1:3 in the search screen, in two forms. One
 * is the pager of four ready designs; the other is a grid of backgrounds, or a gallery photo, with
 * a caption the user can style and drag. Shared static helpers drive both paths and inspect the
 * results: the chooser intent, the single PNG written to cacheDir/images, the design page in view
 * and the caption overlay. The helpers are package-visible and static so each test can reuse the
 * same path, and they idle the main looper where the screen posts its layout work.
 */
package com.soltanex.activity;

import static com.soltanex.activity.SearchActivityTest.row;
import static com.soltanex.activity.SearchActivityTest.verse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.soltanex.filipinobible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;

import app.bible.ads.AdManager;

/** Ready designs and own backgrounds, reached through the browser's image action on Genesis 1:3. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ImageShareTest {

    /**
     * Goes home, opens search, clicks result row 2 (Genesis 1:3), presses its share button and
     * returns the design screen that this starts.
     */
    static DefaultImageShareActivity designs() {
        SearchActivity search = AppHost.open(AppHost.start(), R.id.home_search, SearchActivity.class);
        row(search, 2).performClick();
        search.findViewById(R.id.share1).performClick();
        return AppHost.follow(search, DefaultImageShareActivity.class);
    }

    static String caption() {
        // The caption the designs and overlay must show: two leading spaces, the verse with every
        // <br> removed, a space, a blank line, then the reference written as "Genesis 1 :3".
        return "  " + verse(1, 1, 3).replace("<br>", "") + " \n\nGenesis 1 :3";
    }

    /** The chooser sends the one PNG in cacheDir/images through the FileProvider, with the link in the text. */
    static void chooser(Activity screen, String link) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        // The shared text must end with the given link followed by the app's package parameter;
        // the two screens are expected to use different link hosts.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + link + "&apn=com.soltanex.filipinobible"));
        String[] files = new File(screen.getCacheDir(), "images").list();
        // Exactly one file must be present, so each share has to leave only its own image; png()
        // depends on this when it reads the first listed name.
        assertEquals(1, files.length);
        // The stream URI must be the FileProvider path for that same file name.
        assertEquals(Uri.parse("content://com.soltanex.filipinobible.fileprovider/images/" + files[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    static Bitmap png(Activity screen) {
        File dir = new File(screen.getCacheDir(), "images");
        // Decodes whichever file the images folder lists first, which chooser() has checked is the
        // only one.
        return BitmapFactory.decodeFile(new File(dir, dir.list()[0]).getPath());
    }

    /** The text view of a design page that shows the given page's text. */
    static TextView pageText(ViewPager pager, int id) {
        // A ViewPager keeps the pages next to the current one as children too, so the text view
        // that is visible identifies the page being shown.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(id);
            if (text.getVisibility() == TextView.VISIBLE)
                return text;
        }
        // Null means no child page had that text view visible.
        return null;
    }

    /**
     * Position 0 of the background grid is "Your photo", which starts a gallery pick; positions 1
     * to 4 are ready backgrounds that open straight away with the caption.
     */
    static ImageShareActivity ownImage(int position) {
        DefaultImageShareActivity designs = designs();
        designs.findViewById(R.id.custom_arrow).performClick();
        ImageGridViewSelector grid = AppHost.follow(designs, ImageGridViewSelector.class);
        GridView backgrounds = grid.findViewById(R.id.gridview);
        assertEquals(5, backgrounds.getCount());
        assertEquals("Your photo", ((TextView) backgrounds.getChildAt(0).findViewById(R.id.share_txtv)).getText().toString());
        shadowOf(backgrounds).performItemClick(position);
        ImageShareActivity screen = AppHost.follow(grid, ImageShareActivity.class);
        // The screen posts the work that places the caption, so the looper is idled before anyone
        // looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static TextView overlay(ImageShareActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        RelativeLayout image = screen.findViewById(R.id.image_layout);
        // The caption is added as the last child of image_layout, above the background image.
        return (TextView) image.getChildAt(image.getChildCount() - 1);
    }

    static Bitmap shown(ImageShareActivity screen) {
        // Reads the bitmap behind the background ImageView; a test where decoding failed expects
        // this to be null.
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageshare)).getDrawable()).getBitmap();
    }

    @Test
    public void fourDesignsShowTheVerseAndShareThePageInView() {
        DefaultImageShareActivity screen = designs();
        ViewPager pager = screen.findViewById(R.id.pager);
        // The expected typeface for each design page; pages 1 and 2 both use Gabriela.
        Typeface[] fonts = {AdManager.greatVibesTypeface, AdManager.gabrielaTypeface, AdManager.gabrielaTypeface, AdManager.minionProTypeface};
        int[] texts = {R.id.textview, R.id.textview1, R.id.textview2, R.id.textview3};
        int[] thumbs = {R.id.firstdesign, R.id.seconddesign, R.id.thirddesign, R.id.fourthdesign};
        // Visiting page 2 again after page 3 checks that the thumbnails also move the pager
        // backwards, and it leaves page 2 as the page in view for the share below.
        for (int page : new int[]{0, 1, 2, 3, 2}) {
            screen.findViewById(thumbs[page]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
            TextView text = pageText(pager, texts[page]);
            assertEquals(caption(), text.getText().toString());
            // assertSame checks that each page uses the shared AdManager typeface object itself,
            // not just an equal one.
            assertSame(fonts[page], text.getTypeface());
        }
        screen.findViewById(R.id.shareimage).performClick();
        chooser(screen, "https://share.example?link=https://www.publisher.example/redirect?1~~1~~3");
        // The pixel near the corner of the saved PNG must be the background colour of the page in
        // view, not of another page.
        assertEquals(0xffd8f3d0, png(screen).getPixel(5, 5));
    }

    @Test
    public void bothScreensShareWhenTheLocalesDateHasSlashes() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.JAPAN);
        try {
            DefaultImageShareActivity designs = designs();
            designs.findViewById(R.id.shareimage).performClick();
            chooser(designs, "https://share.example?link=https://www.publisher.example/redirect?1~~1~~3");
            ImageShareActivity own = ownImage(1);
            own.findViewById(R.id.shareimage).performClick();
            chooser(own, "https://links.verseapp.example?link=https://www.studio-site.example/redirect?1~~1~~3");
        } finally {
            // The default locale is static JVM state, so it is restored in finally even when an
            // assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void ownBackgroundCaptionIsStyledDraggedAndShared() {
        ImageShareActivity screen = ownImage(1);
        // Background 1 fills the image with this colour from its top-left pixel.
        assertEquals(0xfffff3c4, shown(screen).getPixel(0, 0));
        assertEquals(caption(), overlay(screen).getText().toString());
        // Opening the screen stores a caption font size of 20 in the default preferences.
        assertEquals(20, PreferenceManager.getDefaultSharedPreferences(screen).getInt("fontsize", 0));

        int[] taps = {R.id.clr9, R.id.bold, R.id.Lobster};
        for (int tap : taps)
            screen.findViewById(tap).performClick();
        float size = overlay(screen).getTextSize();
        screen.findViewById(R.id.textSizeadd).performClick();
        TextView caption = overlay(screen);
        // One tap on the size button adds 3 sp; at xxhdpi (density 3) that is 3 × 3 = 9 pixels on
        // the measured text size.
        assertEquals(size + 3 * 3, caption.getTextSize(), 0.01);
        assertEquals(0xff007aff, caption.getCurrentTextColor());
        // Bold is combined with the Lobster face, so the expected typeface is created from both.
        assertEquals(Typeface.create(AdManager.lobsterTypeface, Typeface.BOLD), caption.getTypeface());
        screen.findViewById(R.id.txtbgblk).performClick();
        caption = overlay(screen);
        // The black text background has alpha 0x99, so the picture stays partly visible behind the
        // caption.
        assertEquals(0x99000000, ((ColorDrawable) caption.getBackground()).getColor());

        float x = caption.getX(), y = caption.getY();
        // A finger down at (100, 100) that moves to (150, 130) must shift the caption by (50, 30),
        // which the two asserts below check.
        caption.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        caption.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 130, 0));
        assertEquals(x + 50, caption.getX(), 0.01);
        assertEquals(y + 30, caption.getY(), 0.01);

        screen.findViewById(R.id.shareimage).performClick();
        chooser(screen, "https://links.verseapp.example?link=https://www.studio-site.example/redirect?1~~1~~3");
        RelativeLayout image = screen.findViewById(R.id.image_layout);
        Bitmap png = png(screen);
        // The shared PNG is a capture of the whole image layout, so its size matches that layout
        // in pixels.
        assertEquals(image.getWidth(), png.getWidth());
        assertEquals(image.getHeight(), png.getHeight());
    }

    @Test
    public void yourPhotoIsPickedFromTheGalleryAndShownUnderTheCaption() {
        ImageShareActivity screen = ownImage(0);
        // Choosing position 0 starts a pick from the external image store before any background is
        // shown.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The test photo is 40 × 20, encoded as PNG bytes that the content resolver serves for the
        // returned URI.
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes.toByteArray()));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Whatever the photo's shape, the screen shows it as a 602 × 602 bitmap.
        assertEquals(602, shown(screen).getWidth());
        assertEquals(602, shown(screen).getHeight());
        assertEquals(caption(), overlay(screen).getText().toString());
    }

    @Test
    public void aPickedFileThatIsNoImageLeavesTheScreenAsItWas() {
        ImageShareActivity screen = ownImage(0);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // As on a device, bytes that are no image decode to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Uri uri = Uri.parse("content://media/external/images/media/8");
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("not an image".getBytes()));
        // The pick result points at bytes that do not decode.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // No bitmap is shown, and the caption stays unchanged beneath the check.
        assertNull(shown(screen));
        assertEquals(caption(), overlay(screen).getText().toString());
    }
}
