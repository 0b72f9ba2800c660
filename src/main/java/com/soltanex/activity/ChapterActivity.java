/*
 * Builds a chapter-picker screen entirely in code: a top bar with back controls and a title, an ad
 * container, and a six-column grid with one button per chapter. The chapter count comes from the
 * "BNoOfChapter" extra, the title from "title", and "chapnum" picks which button is highlighted.
 * Tapping a chapter works out its one-based number from the button id, starts ProgressLoadTask,
 * and finishes with result code 5 carrying that number as "index" and as the string "strpost". The
 * back arrow and "Verse" button finish without setting a result. The background colours and the
 * choice of ad call depend on static AdManager settings.
 */
package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.soltanex.filipinobible.BaseAsyncTask;
import com.soltanex.filipinobible.R;

import app.adapter.ButtonListAdapter;
import app.bible.ads.AdManager;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ChapterActivity extends AppCompatActivity {
    /**
     * One-based chapter set by chapterClickListener just before finishWithSelectedChapter reads
     * it.
     */
    private int m_selectedChapter;
    AdView interstitialAd;
    com.google.android.gms.ads.AdView bannerAd;
    LinearLayout llad;
    /**
     * Build.VERSION.SDK_INT as read when the activity object is created.
     */
    int sdkVersion = Build.VERSION.SDK_INT;
    ButtonListAdapter chapterAdapter = null;
    AdManager adManager = AdManager.getInstance();
    /**
     * For example chapter 3 returns "index" 3 and "strpost" "3" under result code 5. Any exception
     * is swallowed, so the activity may stay open.
     */
    public void finishWithChapter (final int selectedChapter) {
        try {
            String chapterStr = "" + selectedChapter;

            Intent data = new Intent();
            data.putExtra("index", selectedChapter);
            data.putExtra("strpost", chapterStr);
            setResult(5, data);
            finish();
        } catch (Exception e) {

        }
    }

    public void finishWithSelectedChapter () {
        finishWithChapter(m_selectedChapter);
    }


    /**
     * doInBackground does no work, so the cancelable dialog opened in onPreExecute is dismissed as
     * soon as the background step returns.
     */
    private class ProgressLoadTask extends BaseAsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected String doInBackground(String... arg0) {

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null) {
                dialog.dismiss();
            }

        }

        @Override
        protected void onPreExecute() {

            dialog = new ProgressDialog(ChapterActivity.this);
            dialog.setTitle("Please wait..");
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            dialog.show();

        }

    }

    /**
     * The progress task is started first, then the chapter is worked out and the activity
     * finishes.
     */
    View.OnClickListener chapterClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // API 11 and above run the task on the thread-pool executor; older versions use
                // the default execute.
                if (Build.VERSION.SDK_INT >= 11)
                    new ProgressLoadTask().executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new ProgressLoadTask().execute();
                // chapter buttons have ids starting at 1000
                String s = Integer.valueOf(v.getId()).toString();
                // For example button id 1002 gives (1002 - 1000) + 1 = 3, the same one-based value
                // as that button's tag.
                m_selectedChapter = (Integer.parseInt(s) - 1000) + 1;
                finishWithSelectedChapter();
            } catch (Exception e) {

            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The ad container is created in code so it exists when ads are requested, before the
        // layout holding it is built.
        llad = new LinearLayout(this);
        // With the default of 0, the loop below makes no buttons and the grid stays empty.
        int bookChapterCount = 0;

        int cha = 0;
        String title ="";
        try {
            bookChapterCount = getIntent().getExtras().getInt("BNoOfChapter", 0);
            title = getIntent().getExtras().getString("title");

            // Compared with the zero-based loop index, so chapnum 0 highlights the button labelled
            // "01".
            cha = getIntent().getExtras().getInt("chapnum", 0);

            Log.d("lIntBtncnt", bookChapterCount + "-");
        } catch (Exception e) {
        }
        // The earlier catch leaves these values at 0 and an empty title if the extras are missing.
        try {
            {
                // When bannerNetwork is "1", bannerUnitId is used as the ad unit; otherwise
                // fbSmallBannerUnitId is used.
                if (Build.VERSION.SDK_INT >= 9) {
                    if (AdManager.bannerNetwork.equalsIgnoreCase("1")) {
                        adManager.loadAdByTypeWithUnit(ChapterActivity.this, llad, AdManager.bannerUnitId, AdManager.bannerKind);
                    } else {
                        adManager.loadAdByType(ChapterActivity.this, llad, AdManager.fbSmallBannerUnitId, AdManager.bannerKind);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            RelativeLayout mainrl = new RelativeLayout(this);
            mainrl.setLayoutParams(new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            mainrl.setGravity(Gravity.FILL);
            // fontColor 1 gives a black background, 0 gives white, and any other value gives
            // grey-blue.
            if (AdManager.fontColor == 1)
                mainrl.setBackgroundColor(Color.parseColor("#000000"));
            else if (AdManager.fontColor == 0)
                mainrl.setBackgroundColor(Color.parseColor("#ffffff"));
            else
                mainrl.setBackgroundColor(Color.parseColor("#a5b0be"));
            RelativeLayout topRl = new RelativeLayout(this);
            // Ids 101 and 102 let the grid be laid out below topRl and above childRl through
            // RelativeLayout rules.
            topRl.setId(101);
            if (AdManager.fontColor == 0) {
                topRl.setBackgroundColor(Color.parseColor("#d2e6ff"));
            } else {
                topRl.setBackgroundColor(Color.parseColor("#000000"));
            }
            topRl.setPadding(2, 2, 2, 2);

            // Top bar height is 50 dp converted to pixels by AdManager.dpToPx.
            LayoutParams topRlPara = new LayoutParams(LayoutParams.MATCH_PARENT, AdManager.dpToPx(this, 50));
            topRlPara.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            LayoutParams adPara = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            adPara.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adPara.addRule(RelativeLayout.CENTER_IN_PARENT);
            adPara.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adPara.addRule(RelativeLayout.CENTER_VERTICAL);
            mainrl.addView(topRl, topRlPara);
            mainrl.addView(llad, adPara);
            try {
                // When bannerKind is "1", the interstitialAd field is added as the view,
                // otherwise bannerAd. A failure here is ignored so the rest of the layout is still
                // built.
                if (AdManager.bannerKind.equalsIgnoreCase("1")) {
                    mainrl.addView(interstitialAd, adPara);
                } else {
                    mainrl.addView(bannerAd, adPara);
                }
            } catch (Exception e) {

            }
            ImageView backBtnIv = new ImageView(this);
            backBtnIv.setImageResource(R.drawable.back_arrow_selector);
            RelativeLayout.LayoutParams backBtnLp = new RelativeLayout.LayoutParams(
                    AdManager.dpToPx(this, 20), AdManager.dpToPx(this, 40));
            // setMargins takes raw pixels, so these offsets are not scaled by screen density.
            backBtnLp.setMargins(25, 0, 0, 0);
            backBtnLp.addRule(RelativeLayout.CENTER_VERTICAL);
            backBtnIv.setLayoutParams(backBtnLp);

            LayoutParams bparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            bparams.setMargins(40, 15, 0, 0);
            bparams.addRule(RelativeLayout.CENTER_VERTICAL);


            Button backBtn = new Button(this);
            backBtn.setText("Verse");
            backBtn.setTextSize(16);
            // The text colour comes from a selector resource parsed into a ColorStateList, so it
            // can change with the button's pressed state.
            XmlResourceParser textColorXml = getResources().getXml(R.color.txtcolorday_selector);
            ColorStateList textColors = ColorStateList.createFromXml(getResources(), textColorXml);
            backBtn.setTextColor(textColors);
            backBtn.setBackgroundColor(Color.TRANSPARENT);
            backBtn.setGravity(Gravity.CENTER_HORIZONTAL);
            ViewGroup.LayoutParams lparams1 = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            backBtn.setLayoutParams(lparams1);
            // This replaces the params set on the line above, and addView later passes the same
            // bparams again.
            backBtn.setLayoutParams(bparams);
            backBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChapterActivity.this.finish();
                }
            });

            TextView titleTv = new TextView(this);
            titleTv.setText(title);
            titleTv.setTextColor(Color.parseColor("#007eff"));
            titleTv.setTextSize(18);
            titleTv.setTypeface(Typeface.create("arial", Typeface.NORMAL));
            RelativeLayout.LayoutParams titletvLp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titletvLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            topRl.addView(backBtnIv);
            topRl.addView(backBtn, bparams);
            topRl.addView(titleTv, titletvLp);
            LayoutParams closeBtnLp = new LayoutParams(50, 50);
            closeBtnLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            closeBtnLp.addRule(RelativeLayout.CENTER_VERTICAL);
            // Empty bottom strip with padding; the grid is anchored above it and the top bar sits
            // over it.
            RelativeLayout childRl = new RelativeLayout(this);
            childRl.setId(102);
            childRl.setPadding(2, 2, 2, 2);
            LayoutParams childRlPara = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            childRlPara.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mainrl.addView(childRl, childRlPara);

            GridView dcBtnsGridView = new GridView(this);
            dcBtnsGridView.setVerticalSpacing(2);
            dcBtnsGridView.setHorizontalSpacing(2);
            LayoutParams dcBtnsGridViewLp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            dcBtnsGridViewLp.setMargins(9, 14, 9, 2);

            dcBtnsGridViewLp.addRule(RelativeLayout.ABOVE, childRl.getId());
            dcBtnsGridViewLp.addRule(RelativeLayout.BELOW, topRl.getId());
            mainrl.addView(dcBtnsGridView, dcBtnsGridViewLp);
            // The array has one slot more than the chapter count; only indices
            // 0..bookChapterCount-1 are filled.
            Button buttons[] = new Button[bookChapterCount + 1];
            ArrayList<Button> buttonsGroup = new ArrayList<Button>();
            for (int i = 0; i < bookChapterCount; i++) {
                buttons[i] = new Button(this);
                int br = i + 1;
                String chapterStr;

                // Numbers under 10 get a leading zero, so 7 shows "07" and 12 shows "12".
                if (br > 9) {
                    chapterStr = (br) + "";
                } else {
                    chapterStr = "0" + (br) + "";
                }
                buttons[i].setText(chapterStr);
                buttons[i].setText(chapterStr);


                // Ids start at 1000 so chapterClickListener can recover the chapter from the id.
                buttons[i].setId(i + 1000);
                buttons[i].setHeight(8);
                buttons[i].setWidth(8);
                // The tag holds the one-based chapter, for example i = 0 gives tag 1.
                buttons[i].setTag((i + 1));
                buttons[i].setTextSize(22);
                if (AdManager.fontColor == 1) {

                    buttons[i].setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    buttons[i].setTextColor(ContextCompat.getColor(this, R.color.Black));
                }
                // Only the button whose index equals chapnum gets the blue background; the others
                // are transparent.
                if (i == cha) {
                    buttons[i].setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue));
                } else {
                    if (sdkVersion < 16) {
                        buttons[i].setBackgroundColor(0);
                    } else {
                        buttons[i].setBackgroundColor(0);
                    }
                }

                try {
                    XmlResourceParser buttonColorXml = getResources().getXml(R.color.chapter_btn_selector);

                    ColorStateList buttonColors = null;

                    buttonColors = ColorStateList.createFromXml(getResources(), buttonColorXml);
                } catch (Exception e) {
                }
                buttons[i].setOnClickListener(chapterClickListener);
                buttonsGroup.add(buttons[i]);
            }

            // ButtonListAdapter supplies the prebuilt buttons to the grid in chapter order.
            chapterAdapter = new ButtonListAdapter(ChapterActivity.this,
                    buttonsGroup);
            dcBtnsGridView.setAdapter(chapterAdapter);
            // Six columns, so for example 50 chapters fill nine rows, the last holding two
            // buttons.
            dcBtnsGridView.setNumColumns(6);
            dcBtnsGridView.setSelection(2);

            // The whole view tree is built before it is installed as the content view.
            setContentView(mainrl);

            backBtnIv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChapterActivity.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
