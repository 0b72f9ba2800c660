/*
 * Builds a shareable image of a verse. onCreate reads the verse text and ids from the launching
 * intent and cleans the text. It then either renders a bundled background or asks the gallery for
 * a photo, and places the text in a draggable overlay TextView above it. Style, colour, font and
 * size controls update static fields that hold the current overlay settings, then call showText
 * again, which adds a fresh overlay once the old one is hidden. The share button snapshots the
 * layout to a PNG in the cache, asks for a short dynamic link for the verse, and opens a share
 * chooser with the image and text.
 */
package com.soltanex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.adapter.SharePagerAdapter;
import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;

public class ImageShareActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Prefix of the long dynamic link built in saveAndShare; the deep link and the package name
     * are appended to it as query parameters.
     */
    private static String shareBaseUrl = "https://links.verseapp.example";


    /**
     * Holds the gallery pick after it is scaled to 602 by 602; being static, it outlives a single
     * activity instance.
     */
    static Bitmap sourceBitmap;
    private TextView overlayTextView;
    /**
     * Offset from the touch point to the overlay's top-left corner, captured on ACTION_DOWN so a
     * drag moves the view by the finger's travel without a jump.
     */
    float touchOffsetX;
    float touchOffsetY;
    RelativeLayout imageLayout;
    ImageView shareImageView;
    ImageView shareImageButton;
    ImageView mainPageView;
    ImageView backImageView;
    Button boldButton;
    Button italicButton;
    Button normalButton;
    Button boldItalicButton;
    Button textSizeUpButton;
    Button textSizeDownButton;
    Button whiteBgButton;
    Button blackBgButton;
    ImageView colorSwatch1;
    ImageView colorSwatch2;
    ImageView colorSwatch3;
    ImageView colorSwatch4;
    ImageView colorSwatch5;
    ImageView colorSwatch6;
    ImageView colorSwatch7;
    ImageView colorSwatch8;
    ImageView colorSwatch9;
    ImageView colorSwatch10;
    TextView defaultFontView;
    TextView playfairFontView;
    TextView lobsterFontView;
    TextView robotoFontView;
    TextView gentiumFontView;

    /**
     * Verse location from the intent extras; used only to form the deep link query when sharing.
     */
    static int bookId;
    static int chapterId;
    static int verseId;
    String selectedColor;
    String selectedStyle;
    /**
     * Height budget for the overlay: maxTextHeight is the limit, textHeight is the overlay height
     * last reported by a layout pass, and lastTextSize is the size requested in the previous
     * showText call.
     */
    static int maxTextHeight;
    static int textHeight;
    static int lastTextSize;
    RelativeLayout.LayoutParams textLayoutParams;

    static int imageResId;
    static int imagePosition;
    String caption;
    /**
     * Current overlay settings. Each handler passes these back into showText, so a changed setting
     * must be written here first or the next redraw loses it.
     */
    static String text;
    static String textColor;
    static int textSize;
    static String fontStyle;
    static Typeface typeface;
    static boolean resizing;

    /**
     * Background bitmap rendered from a resource in onCreate; it stays null on the gallery path,
     * where the picked photo is shown instead.
     */
    Bitmap shareBitmap;


    /**
     * Decodes the background resource and copies it to a mutable ARGB_8888 bitmap, because a
     * Canvas can only draw on a mutable one. It then draws the text laid out to maxWidth pixels on
     * it. If decoding or copying fails, the error is logged and the drawable wraps a null bitmap,
     * so callers get null from getBitmap.
     */
    private BitmapDrawable renderTextImage(int bgResId, String displayText, int displayTextSize, int maxWidth, String displayTextColor, String style) {
        Bitmap bitmap = null;
        try {
            Bitmap backgroundImage = BitmapFactory.decodeResource(getResources(), bgResId);
            bitmap = backgroundImage.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);
            TextPaint textPaint = new TextPaint();

            StaticLayout staticLayout = new StaticLayout(displayText, textPaint,
                    maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            staticLayout.draw(canvas);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Resets all five font labels to light grey, then darkens the one whose key matches
     * case-insensitively, so at most one is marked; an unknown key leaves all five grey.
     */
    private void highlightFont(String noFonts) {
        defaultFontView.setTextColor(Color.parseColor("#a4b0be"));
        playfairFontView.setTextColor(Color.parseColor("#a4b0be"));
        lobsterFontView.setTextColor(Color.parseColor("#a4b0be"));
        robotoFontView.setTextColor(Color.parseColor("#a4b0be"));
        gentiumFontView.setTextColor(Color.parseColor("#a4b0be"));

        if (noFonts.equalsIgnoreCase("defaultfont")) {
            defaultFontView.setTextColor(Color.parseColor("#293343"));
        } else if (noFonts.equalsIgnoreCase("Playfair")) {
            playfairFontView.setTextColor(Color.parseColor("#293343"));
        } else if (noFonts.equalsIgnoreCase("Lobster")) {
            lobsterFontView.setTextColor(Color.parseColor("#293343"));
        } else if (noFonts.equalsIgnoreCase("robotosans")) {
            robotoFontView.setTextColor(Color.parseColor("#293343"));
        } else if (noFonts.equalsIgnoreCase("gentium")) {
            gentiumFontView.setTextColor(Color.parseColor("#293343"));
        }
    }

    /**
     * Returns the text with every tilde turned into a space; on null input the exception is
     * swallowed and null is returned.
     */
    private String replaceTildes(String newText) {
        try {
            newText = newText.replace('~', ' ');
        } catch (Exception er) {

        }

        return newText;
    }

    // Saves the composed image to the cache and shares it together with a dynamic link
    private void saveAndShare() {
        // Declared outside the try so the second block can find the file; it stays null if
        // capturing fails before the name is built.
        String fileName = null;
        try {
            Bitmap bitmap;

            // The images directory is wiped and recreated on every share, so the cache holds only
            // the latest snapshot.
            File imagePath1 = new File(this.getCacheDir(), "images");
            if (imagePath1.exists()) {
                SharePagerAdapter.deleteRecursively(imagePath1);
            }

            File imagePath = new File(this.getCacheDir(), "images");
            imagePath.mkdirs();

            // The drawing cache captures the whole layout, which is the background plus the
            // overlay at its dragged position.
            imageLayout.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(imageLayout.getDrawingCache());

            // Spaces, commas, colons and slashes are removed from the localized date-time, so the
            // name is a single path segment.
            fileName = "image" + DateFormat.getDateTimeInstance().format(new Date()).replace(" ", "").replace(",", "").replace(":", "").replace("/", "") + ".png";
            FileOutputStream fos = new FileOutputStream(imagePath + "/" + fileName);
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {

            File imagePath1 = new File(this.getCacheDir(), "images");
            if (imagePath1.exists()) {
                imagePath1.delete();
            }

            File imagePath = new File(this.getCacheDir(), "images");
            File newFile = new File(imagePath, fileName);
            // The authority must match a FileProvider registered for the app; the content URI lets
            // the receiving app read the cached file once it is granted read permission.
            final Uri shareUri = FileProvider.getUriForFile(ImageShareActivity.this, "com.soltanex.filipinobible.fileprovider", newFile);
            try {

                FirebaseDynamicLinks dynamicLinks = FirebaseDynamicLinks.getInstance();
                DynamicLink.Builder builder = dynamicLinks.createDynamicLink();
                // The deep link carries the verse as book~~chapter~~verse; book 1, chapter 3,
                // verse 16 gives the query 1~~3~~16.
                String shareLink = "https://www.studio-site.example/redirect?" + bookId + "~~" + chapterId + "~~" + verseId;
                builder.setLongLink(Uri.parse(shareBaseUrl + "?link=" + shareLink + "&apn=com.soltanex.filipinobible"));
                // The short link is built asynchronously. Binding the listener to this activity
                // removes it if the activity stops before the result arrives, and then no chooser
                // opens.
                Task<ShortDynamicLink> shortLinkTask = builder.buildShortDynamicLink();
                shortLinkTask.addOnCompleteListener(ImageShareActivity.this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri dynamicLink = task.getResult().getShortLink();
                            task.getResult().getPreviewLink();
                            if (shareUri != null) {
                                // The share text has its <br/> tags turned into line breaks and is
                                // followed by the short link on its own line.
                                startShareChooser(shareUri, AdManager.getShareText(ImageShareActivity.this).replace("<br/>", "\n") + "\n" + dynamicLink);
                            }
                        } else {
                            try {
                                Log.w("Share error", "Caught");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Without a short link, e.g. offline, the image is shared without it.
                            startShareChooser(shareUri, AdManager.getShareText(ImageShareActivity.this).replace("<br/>", "\n"));
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // After a share request the overlay stops reacting to touches, so it stays where it
            // was captured.
            overlayTextView.setClickable(false);
            overlayTextView.setOnTouchListener(null);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scales both axes independently to the target size, so the aspect ratio is not kept: 1204 by
     * 903 becomes 602 by 602 with scales 0.5 and about 0.667. The source is recycled whenever a
     * new bitmap is returned, so the caller must not use it afterwards.
     */
    public Bitmap resizeBitmap(Bitmap source, int newWidth, int newHeight) {
        int originalWidth = source.getWidth();
        int originalHeight = source.getHeight();
        float scaleWidth = ((float) newWidth) / originalWidth;
        float scaleHeight = ((float) newHeight) / originalHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resized = Bitmap.createBitmap(source, 0, 0, originalWidth, originalHeight, matrix, false);
        // createBitmap may hand back the source itself when no scaling is needed
        if (resized != source) {
            source.recycle();
        }
        return resized;
    }

    /**
     * Sends the image stream plus text. The MIME type comes from the content resolver for the
     * FileProvider URI, and the read-grant flag lets the chosen app open it.
     */
    private void startShareChooser(Uri shareUri, String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setDataAndType(null, getContentResolver().getType(shareUri));
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(shareIntent, "Share from " + getResources().getString(R.string.app_name)));
    }

    /**
     * Each call adds a new overlay TextView to imageLayout. Callers hide the previous overlay with
     * GONE first, so hidden copies pile up while only the newest is visible and draggable. The
     * style string picks a variant of the given font; an unrecognised style yields a null
     * typeface, which falls back to the default font.
     */
    public void showText(String displayText, int displayTextSize, String displayTextColor, String displayTextStyle, boolean resizing, Typeface typeface) {
        if (displayTextStyle.equalsIgnoreCase("bold")) {
            // Only the parameter is replaced, so the static typeface keeps the plain base font for
            // later calls.
            typeface = Typeface.create(typeface, Typeface.BOLD);
        } else if (displayTextStyle.equalsIgnoreCase("italic")) {
            typeface = Typeface.create(typeface, Typeface.ITALIC);
        } else if (displayTextStyle.equalsIgnoreCase("bolditalic")) {
            typeface = Typeface.create(typeface, Typeface.BOLD_ITALIC);
        } else if (displayTextStyle.equalsIgnoreCase("normal")) {
            typeface = Typeface.create(typeface, Typeface.NORMAL);
        } else {
            typeface = null;
        }

        overlayTextView = new TextView(this);
        // The width is fixed at 850 pixels and the view is centred; text wraps within that width
        // and the height follows the content.
        textLayoutParams = new RelativeLayout.LayoutParams(850, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textLayoutParams.setMargins(30, 20, 50, 10);
        overlayTextView.setLayoutParams(textLayoutParams);
        overlayTextView.setPadding(5, 0, 0, 0);
        overlayTextView.setBackgroundColor(Color.parseColor("#77B6B6B6"));
        imageLayout.addView(overlayTextView);

        // The limit is three quarters of the layout's measured height minus 120; for a height of
        // 1000 this goes 500, then 750, then 630.
        maxTextHeight = imageLayout.getMeasuredHeight();
        maxTextHeight = maxTextHeight / 2;
        maxTextHeight = maxTextHeight + (maxTextHeight / 2);
        maxTextHeight = maxTextHeight - 120;

        // The listener records the overlay's height after layout, so the check below sees a height
        // from an earlier pass, not this new view's height.
        overlayTextView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        textHeight = overlayTextView.getMeasuredHeight();

                    }
                });

        // Three cases apply. If the last overlay reached the limit and the size is not shrinking,
        // the static size drops by 3 (24 becomes 21). If the requested size is 9 or less, it rises
        // by 3. Otherwise the requested size is used as is.
        if (textHeight >= maxTextHeight && lastTextSize <= displayTextSize) {
            textSize = textSize - 3;
            overlayTextView.setText(displayText);
            overlayTextView.setTextSize(textSize);
        } else if (displayTextSize <= 9) {
            textSize = textSize + 3;
            overlayTextView.setText(displayText);
            overlayTextView.setTextSize(textSize);
        } else {
            overlayTextView.setText(displayText);
            overlayTextView.setTextSize(displayTextSize);
        }

        overlayTextView.setTypeface(typeface);

        overlayTextView.setTextColor(Color.parseColor(displayTextColor));
        // Remembered so the next call can tell whether the size is growing or shrinking.
        lastTextSize = displayTextSize;

        overlayTextView.setOnTouchListener(this);
    }

    /**
     * Callers change the static textSize before calling, so pressing the larger-text button at
     * size 15 redraws at 18.
     */
    public void changeTextSize(int displayTextSize) {
        try {
            resizing = true;
            overlayTextView.setVisibility(View.GONE);
            showText(text, displayTextSize, textColor, fontStyle, resizing, typeface);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Color.parseColor accepts #RRGGBB or #AARRGGBB and throws on anything else; such an exception
     * propagates to the calling click handler.
     */
    public void setTextColor(String displayTextColor) {
        textColor = displayTextColor;
        resizing = false;
        overlayTextView.setVisibility(View.GONE);
        showText(text, textSize, textColor, fontStyle, resizing, typeface);
    }

    /**
     * Stores the style so later redraws keep it, then redraws with the current font, colour and
     * size.
     */
    public void setTextStyle(String displayTextStyle) {
        try {
            fontStyle = displayTextStyle;
            resizing = false;
            overlayTextView.setVisibility(View.GONE);
            showText(text, textSize, textColor, fontStyle, resizing, typeface);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick is handled
        if (resultCode == RESULT_OK) {
            // The request code is not checked, so any RESULT_OK result is treated as an image
            // pick.
            Uri uri = data.getData();
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                sourceBitmap = BitmapFactory.decodeStream(in);
                in.close();
                // A stream that does not decode as an image leaves the current picture unchanged.
                if (sourceBitmap == null) {
                    return;
                }
                // Picked photos are forced to the same 602 square as the rendered backgrounds; the
                // copy shown is a mutable ARGB_8888 bitmap.
                sourceBitmap = resizeBitmap(sourceBitmap, 602, 602);
                Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

                shareImageView.setImageBitmap(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exceptions thrown by the default back handling are logged rather than crashing the app.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * All setup sits in one try block, so an exception at any step is logged and every later view
     * is left without its listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.share_image_preview);

            // An empty builder yields a VM policy with no checks enabled, and it replaces any
            // earlier policy for the process.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            // commit writes synchronously, so the value is stored before setup continues.
            editor.putInt("fontsize", 20);
            editor.commit();

            TextView txtHeading = findViewById(R.id.txtLogin);
            txtHeading.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);

            /* Get the views from the layout */

            imageLayout = findViewById(R.id.image_layout);

            shareImageView = findViewById(R.id.imageshare);
            shareImageButton = findViewById(R.id.shareimage);
            mainPageView = findViewById(R.id.mainpage);
            textSizeUpButton = findViewById(R.id.textSizeadd);
            textSizeDownButton = findViewById(R.id.textSizered);

            backImageView = findViewById(R.id.imgviewback);

            LinearLayout textStyleLayout = findViewById(R.id.text_style_layout_btn);

            boldButton = findViewById(R.id.bold);
            italicButton = findViewById(R.id.italic);
            normalButton = findViewById(R.id.normal);
            boldItalicButton = findViewById(R.id.bolditalic);
            whiteBgButton = findViewById(R.id.txtbgwht);
            blackBgButton = findViewById(R.id.txtbgblk);
            colorSwatch1 = findViewById(R.id.clr1);
            colorSwatch2 = findViewById(R.id.clr2);
            colorSwatch3 = findViewById(R.id.clr3);
            colorSwatch4 = findViewById(R.id.clr4);
            colorSwatch5 = findViewById(R.id.clr5);
            colorSwatch6 = findViewById(R.id.clr6);
            colorSwatch7 = findViewById(R.id.clr7);
            colorSwatch8 = findViewById(R.id.clr8);
            colorSwatch9 = findViewById(R.id.clr9);
            colorSwatch10 = findViewById(R.id.clr10);

            //font settings
            defaultFontView = findViewById(R.id.defaultfont);
            defaultFontView.setTypeface(AdManager.myriadProTypeface);
            playfairFontView = findViewById(R.id.Playfair);
            playfairFontView.setTypeface(AdManager.playfairTypeface);
            lobsterFontView = findViewById(R.id.Lobster);
            lobsterFontView.setTypeface(AdManager.lobsterTypeface);
            robotoFontView = findViewById(R.id.robotosans);
            robotoFontView.setTypeface(AdManager.robotoSlabTypeface);
            gentiumFontView = findViewById(R.id.gentium);
            gentiumFontView.setTypeface(AdManager.genBasTypeface);

            prefs.getInt("fontsize", 12);

            // Position 0 selects the gallery path below; for any other position the image resource
            // id is used as the background.
            imageResId = getIntent().getExtras().getInt("image", 1);
            imagePosition = getIntent().getExtras().getInt("pos", 1);
            caption = getIntent().getExtras().getString("text");

            bookId = getIntent().getExtras().getInt("book");
            chapterId = getIntent().getExtras().getInt("chap");
            verseId = getIntent().getExtras().getInt("verse");

            // Cleaning runs in a fixed order: tildes become spaces, each newline becomes a space
            // and a blank line, the listed tags are removed, and <br/> becomes a newline. A null
            // or empty caption makes a later step throw, and the outer catch then skips the rest
            // of setup.
            String newImageText = replaceTildes(caption);
            String[] imageTextStrings = newImageText.split("\\s+");
            String firstWord = imageTextStrings[0];


            String displayText = newImageText.replace("\n", " \n\n");

            displayText = displayText.replace('~', ' ');

            displayText = displayText.replace("<font><strong><small>", "");
            displayText = displayText.replace("</small></strong></font>", "");
            displayText = displayText.replace("<br/>", "\n");
            displayText = displayText.replace("</b>", "");
            displayText = displayText.replace("<br>", "");
            displayText = displayText.replace("<b>", "");
            displayText = displayText.replace("<b/>", "");

            // the first character is replaced by a space
            displayText = " " + displayText.substring(1);

            highlightFont("defaultfont");

            caption = displayText;

            int displayImageId = imageResId;

            // These become the starting overlay settings: size 15, black, normal style, default
            // font.
            text = displayText;
            textSize = 15;
            textColor = "#000000";
            fontStyle = "normal";
            typeface = AdManager.myriadProTypeface;

            // The picker result arrives later in onActivityResult; until then shareBitmap is null,
            // so the image view starts empty.
            if (imagePosition == 0) {
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 0);
            } else {
                BitmapDrawable theText = null;
                // The text argument is null, so the returned bitmap shows only the background; the
                // verse appears through the overlay view instead.
                theText = renderTextImage(displayImageId, null, textSize, 602, textColor, fontStyle);
                shareBitmap = theText.getBitmap();
            }

            shareImageView.setImageBitmap(shareBitmap);

            // The overlay is added here once; every later handler hides it and calls showText to
            // add a replacement.
            showText(text, textSize, textColor, fontStyle, resizing, typeface);

            boldButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedStyle = "bold";

                    setTextStyle(selectedStyle);
                }
            });

            italicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedStyle = "italic";

                    setTextStyle(selectedStyle);
                }
            });

            normalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedStyle = "normal";

                    setTextStyle(selectedStyle);
                }
            });

            boldItalicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedStyle = "bolditalic";

                    setTextStyle(selectedStyle);
                }
            });

            // Each swatch passes its colour string to setTextColor, which stores it and redraws.
            colorSwatch1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedColor = "#ffc00000";

                    setTextColor(selectedColor);
                }
            });

            colorSwatch2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedColor = "#80f032e6";

                    setTextColor(selectedColor);
                }
            });

            colorSwatch3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedColor = "#000000";

                    setTextColor(selectedColor);
                }
            });
            colorSwatch4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedColor = "#B3C95A";

                    setTextColor(selectedColor);
                }
            });
            colorSwatch5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedColor = "#FFFFFF";

                    setTextColor(selectedColor);
                }
            });
            colorSwatch6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedColor = "#7a7a7a";

                    setTextColor(selectedColor);
                }
            });
            colorSwatch7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedColor = "#897dae";

                    setTextColor(selectedColor);
                }
            });
            colorSwatch8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedColor = "#F57C00";

                    setTextColor(selectedColor);
                }
            });
            colorSwatch9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedColor = "#007aff";

                    setTextColor(selectedColor);
                }
            });
            colorSwatch10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedColor = "#FF094D51";

                    setTextColor(selectedColor);
                }
            });

            // Changes only the current overlay's background; the next redraw through showText
            // restores the default translucent grey.
            whiteBgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    overlayTextView.setBackgroundColor(Color.parseColor("#77B6B6B6"));
                }
            });

            blackBgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    overlayTextView.setBackgroundColor(Color.parseColor("#99000000"));
                }
            });

            mainPageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            backImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            // Each font label hides the overlay, stores its typeface in the static field so later
            // redraws keep it, redraws, and marks itself selected.
            defaultFontView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    overlayTextView.setVisibility(View.GONE);
                    typeface = AdManager.myriadProTypeface;
                    showText(text, textSize, textColor, fontStyle, resizing, typeface);
                    highlightFont("defaultfont");
                }
            });

            playfairFontView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    overlayTextView.setVisibility(View.GONE);
                    typeface = AdManager.playfairTypeface;
                    showText(text, textSize, textColor, fontStyle, resizing, typeface);
                    highlightFont("Playfair");
                }
            });

            lobsterFontView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    overlayTextView.setVisibility(View.GONE);
                    typeface = AdManager.lobsterTypeface;
                    showText(text, textSize, textColor, fontStyle, resizing, typeface);
                    highlightFont("Lobster");
                }
            });

            robotoFontView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    overlayTextView.setVisibility(View.GONE);
                    typeface = AdManager.robotoSlabTypeface;
                    showText(text, textSize, textColor, fontStyle, resizing, typeface);
                    highlightFont("robotosans");
                }
            });

            gentiumFontView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    overlayTextView.setVisibility(View.GONE);
                    typeface = AdManager.genBasTypeface;
                    showText(text, textSize, textColor, fontStyle, resizing, typeface);
                    highlightFont("gentium");
                }
            });

            // Errors while sharing are logged and the screen is left as it was.
            shareImageButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        try {
                                                            saveAndShare();
                                                        } catch (Exception exp) {
                                                            exp.printStackTrace();
                                                        }
                                                    }
                                                }
            );

            // Tapping the picture removes the overlay's background; as with the background
            // buttons, the next redraw brings the grey back.
            shareImageView.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      overlayTextView.setBackgroundResource(0);
                                                  }
                                              }
            );

            // The static size changes first and changeTextSize passes it back in, so each press
            // steps by 3. Unless the height limit applies, stepping down from 12 gives 9, which
            // showText turns back into 12.
            textSizeUpButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        try {
                                                            textSize = textSize + 3;
                                                            changeTextSize(textSize);
                                                        } catch (Exception exp) {
                                                            exp.printStackTrace();
                                                        }
                                                    }
                                                }
            );

            textSizeDownButton.setOnClickListener(new View.OnClickListener() {
                                                      public void onClick(View view) {
                                                          try {
                                                              textSize = textSize - 3;
                                                              changeTextSize(textSize);
                                                          } catch (Exception exp) {
                                                              exp.printStackTrace();
                                                          }
                                                      }
                                                  }
            );

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // The drag bounds stay 10 pixels inside the layout's right and bottom edges.
        int imageLayoutMaxX = imageLayout.getWidth() - 10;
        int imageLayoutMaxY = imageLayout.getHeight() - 10;

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = view.getX() - motionEvent.getRawX();
                touchOffsetY = view.getY() - motionEvent.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_MOVE:
                // A move that would put the overlay at 0 or less, or past the bound minus its own
                // size, is ignored; with a layout 1000 wide and the 850-wide overlay, newX must
                // lie strictly between 0 and 140.
                float newX = motionEvent.getRawX() + touchOffsetX;
                float newY = motionEvent.getRawY() + touchOffsetY;
                if (newX <= 0 || newX >= (imageLayoutMaxX - view.getWidth())) {
                    return true;
                }

                if (newY <= 0 || newY >= imageLayoutMaxY - view.getHeight()) {
                    return true;
                }

                view.setX(newX);
                view.setY(newY);
                break;

            default:
                // Returning true for down, move and up keeps move events arriving; other actions
                // are left unhandled.
                return false;
        }
        return true;
    }
}
