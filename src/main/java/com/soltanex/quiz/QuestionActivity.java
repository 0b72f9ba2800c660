/*
 * Runs one ten-question quiz round. It shows a question with four radio-button options, records
 * each answer as the user moves forward, and hands the round's results to EndGameActivity after
 * the tenth answer. Questions come from a QuizPager held by the application object. A next tap
 * reads the checked option through hasSelectedAnswer, which sets selectedAnswer, compares it with
 * the question's number, logs the answer into parallel lists and advances both the pager and
 * questionIndex; a previous tap steps both back and drops the last logged answer. bindQuestion and
 * bindPreviousQuestion draw currentQuestion into the views and fill the text fields that shareQuiz
 * turns into a plain-text share, while AdManager's static settings pick the banner type and,
 * through fontColor, the light or dark color scheme.
 */
package com.soltanex.quiz;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.soltanex.filipinobible.BibleApplication;
import com.soltanex.filipinobible.R;

import app.bible.ads.AdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * TargetApi only tells lint that the class targets API 11; it does not stop the class from running
 * on older devices.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)

public class QuestionActivity extends AppCompatActivity {
    /**
     * Adaptive AdMob banner built by setupAdViewBanner; loadAdRequest reloads it when bannerKind
     * is not "1".
     */
    com.google.android.gms.ads.AdView adBannerView;
    /**
     * Smart-size AdMob banner built by setupAdMobBanner; loadAdRequest reloads it when bannerKind
     * is "1".
     */
    com.google.android.gms.ads.AdView adMobBanner;
    /**
     * Played by onBackPressed while it hides the share popup.
     */
    private Animation popupCloseAnimation;
    /**
     * True after a next tap and false after a previous tap; onCreate reads it to decide whether to
     * also run bindPreviousQuestion.
     */
    private boolean movingForward = true;
    /**
     * Banner created by setupCustomBanner when adNetwork is "2".
     */
    app.banner.view.IMBannerView bannerAd;
    ImageView shareButton ;
    /**
     * questionText and the four answerText fields hold what the last bind call put on screen, and
     * shareQuiz builds its message from them.
     */
    String questionText;
    String answerText1;
    String answerText2;
    String answerText3;
    String answerText4;
    /**
     * Holds each stage of the share message while shareQuiz rewrites it.
     */
    private String sharedText;
    /**
     * Question on screen; the next handler grades the checked option against it before replacing
     * it.
     */
    private QuizItem currentQuestion;

    /**
     * Re-fetched from the application before each pager move in the next and previous handlers.
     */
    private QuizPager quizSession;
    /**
     * Shows "Question n/10" and is rewritten whenever questionIndex changes.
     */
    TextView questionNumberText;
    // A RedioGroup which contains 4 radioButtons
    // which holds the choices for an answer
    RadioGroup answerGroup;
    /**
     * These are the same views that getSelectedAnswer looks up again by id.
     */
    RadioButton answerButton1,answerButton2,answerButton3,answerButton4;
    // the choice the user picked
    int selectedAnswer = 0;
    // keeps track of which question we are on
    int questionIndex = 1;
    // these are set equal to the choice number
    int choiceOne = 1;
    /**
     * The four codes match both selectedAnswer and currentQuestion.getNumber(), so an answer is
     * correct when the two are equal; for example, checking option B gives 2, and a question whose
     * number is 2 scores.
     */
    int choiceTwo = 2;
    int choiceThree = 3;
    int choiceFour = 4;
    /**
     * nextButton and prevButton only show images; taps are handled on their enclosing layouts
     * rl_next and rl_prev in onCreate.
     */
    ImageView backButton ,nextButton,prevButton;
    TextView quitText ;
    /**
     * Share popup; while it is visible, onBackPressed closes it instead of leaving the screen.
     */
    View shareLayout;
    /**
     * Holds whichever banner gets set up; the banner callbacks show or hide it.
     */
    LinearLayout adContainer;

    static
    {
        String[] permissions = new String[] { "publish_stream" };
    }

    /**
     * Builds the screen. It finds the views, applies the dark scheme when fontColor is 1, sets up
     * one banner, binds the first question from the pager, and wires the option, share, quit, next
     * and previous taps. Everything runs inside one try, so an exception part way through leaves
     * the later listeners unset and is only printed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question);

        try {

            adContainer = findViewById(R.id.linear_ad);

            answerButton1 = findViewById(R.id.answer1);
            answerButton2 = findViewById(R.id.answer2);
            answerButton3 = findViewById(R.id.answer3);
            answerButton4 = findViewById(R.id.answer4);
            // fontColor 1 is the dark scheme. setButtonTintList exists only from API 21, so older
            // devices get just the highlight color.
            if (AdManager.fontColor == 1){
                if(Build.VERSION.SDK_INT >= 21){
                    answerButton1.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.text_blue)));
                    answerButton2.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.text_blue)));
                    answerButton3.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.text_blue)));
                    answerButton4.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.text_blue)));
                }else{
                    answerButton1.setHighlightColor( getResources().getColor(R.color.text_blue) );
                    answerButton2.setHighlightColor( getResources().getColor(R.color.text_blue) );
                    answerButton3.setHighlightColor( getResources().getColor(R.color.text_blue) );
                    answerButton4.setHighlightColor( getResources().getColor(R.color.text_blue) );

                }
            }
            // get the RadioGroup
            answerGroup = findViewById(R.id.group1);

            RadioButton rdbutton = findViewById(answerGroup.getCheckedRadioButtonId());

            RelativeLayout rl_main_layout = findViewById(R.id.question_option_layout);
            TextView lev_tv = findViewById(R.id.level_tv);

            nextButton = findViewById(R.id.nextBtn) ;
            prevButton = findViewById(R.id.prev_Btn) ;
            RelativeLayout rl_next = findViewById(R.id.next_layout) ;
            RelativeLayout rl_prev = findViewById(R.id.prev_layout) ;
            TextView nameTxt = findViewById(R.id.name_tv);
            questionNumberText =findViewById(R.id.question_num);
            shareLayout = findViewById(R.id.inflatedsharequiz_layout);
            // Loaded once here and reused each time onBackPressed hides the share popup.
            popupCloseAnimation =  AnimationUtils.loadAnimation(this, R.anim.popup_close);

            final View vw = findViewById(R.id.view);
            final RelativeLayout rl_bottom = findViewById(R.id.rl_bottom);
            final RelativeLayout rl_quslayout = findViewById(R.id.quslayout);
            // Dark scheme: black panels, white level text, and the dark variants of the next and
            // previous images.
            if (AdManager.fontColor == 1){
                vw.setBackgroundColor(Color.WHITE);
                rl_bottom.setBackgroundColor(Color.BLACK);
                rl_quslayout.setBackgroundColor(Color.BLACK);
                lev_tv.setTextColor(ContextCompat.getColor(this,R.color.white));

                nextButton.setImageResource(R.drawable.quiz_bg);
                prevButton.setImageResource(R.drawable.quiz_pg_pre);

            }

            // Parallel logs of answered questions, captured by the next and previous listeners and
            // sent to EndGameActivity. For each answer, answerLog gets four entries (question,
            // your answer, correct answer, blank line) and every other list gets one; the previous
            // handler removes the same amounts.
            final ArrayList<String> answerLog = new ArrayList<String>();
            final ArrayList<String> question_List = new ArrayList<String>();
            final ArrayList<String> question_Nums = new ArrayList<String>();
            final ArrayList<String> your_ans_List = new ArrayList<String>();
            final ArrayList<String> correct_ans_List = new ArrayList<String>();

            // One "1" or "0" per answered question, counted at the end of the round to give the
            // score.
            final ArrayList<String>resultFlags = new ArrayList<String>();
            shareButton = findViewById(R.id.share_img);
            try{
                adContainer = findViewById(R.id.linear_ad);
                // Ads are set up only on API 9 and above; a failure here is printed and the quiz
                // setup carries on.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD){
                    // Banner choice: "2" builds the custom banner, and "4" loads through
                    // AdManager's primary or secondary banner. "1" and any other value pick a
                    // banner type by bannerKind.
                    if(AdManager.adNetwork.equalsIgnoreCase("1")){
                        if(AdManager.bannerKind.equalsIgnoreCase("1")){
                            setupAdMobBanner();
                        }else{
                            setupAdViewBanner();
                        }
                    }else if(AdManager.adNetwork.equalsIgnoreCase("2")){
                        setupCustomBanner();
                    }else if(AdManager.adNetwork.equalsIgnoreCase("4")){

                        if(AdManager.fbNativeFlag.equalsIgnoreCase("1")){
                            AdManager.loadFbNativeAd(this,adContainer);
                        }else{
                            AdManager.loadFbBanner(this,adContainer);
                        }
                    }else {
                        if(AdManager.bannerKind.equalsIgnoreCase("1")){
                            setupAdMobBanner();
                        }else{
                            setupAdViewBanner();
                        }
                    }

                }
            }catch(Exception e){
                e.printStackTrace();

            }

            // questionIndex starts at 1, so the previous control is hidden on the first question.
            if(questionIndex == 1)
            {
                prevButton.setVisibility(ImageView.GONE);
            }

            // The option tap listeners only recolor text: the tapped option turns blue, and the
            // other three take the scheme's plain color (white for fontColor 1, black otherwise).
            // The RadioGroup itself keeps the checked state, and each bind call resets all four
            // colors.
            answerButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AdManager.fontColor == 1){
                        answerButton1.setTextColor(Color.parseColor("#007aff"));
                        answerButton2.setTextColor(Color.parseColor("#FFFFFF"));
                        answerButton3.setTextColor(Color.parseColor("#FFFFFF"));
                        answerButton4.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    else
                    {
                        answerButton1.setTextColor(Color.parseColor("#007aff"));
                        answerButton2.setTextColor(Color.parseColor("#000000"));
                        answerButton3.setTextColor(Color.parseColor("#000000"));
                        answerButton4.setTextColor(Color.parseColor("#000000"));
                    }

                }
            });

            answerButton2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if(AdManager.fontColor == 1)
                    {
                        answerButton2.setTextColor(Color.parseColor("#007aff"));
                        answerButton1.setTextColor(Color.parseColor("#FFFFFF"));
                        answerButton3.setTextColor(Color.parseColor("#FFFFFF"));
                        answerButton4.setTextColor(Color.parseColor("#FFFFFF"));

                    }
                    else
                    {
                        answerButton2.setTextColor(Color.parseColor("#007aff"));
                        answerButton1.setTextColor(Color.parseColor("#000000"));
                        answerButton3.setTextColor(Color.parseColor("#000000"));
                        answerButton4.setTextColor(Color.parseColor("#000000"));

                    }

                }
            });

            answerButton3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if(AdManager.fontColor == 1)
                    {
                        answerButton3.setTextColor(Color.parseColor("#007aff"));
                        answerButton2.setTextColor(Color.parseColor("#FFFFFF"));
                        answerButton1.setTextColor(Color.parseColor("#FFFFFF"));
                        answerButton4.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    else
                    {
                        answerButton3.setTextColor(Color.parseColor("#007aff"));
                        answerButton2.setTextColor(Color.parseColor("#000000"));
                        answerButton1.setTextColor(Color.parseColor("#000000"));
                        answerButton4.setTextColor(Color.parseColor("#000000"));
                    }
                }
            });

            answerButton4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(AdManager.fontColor == 1)
                    {
                        answerButton4.setTextColor(Color.parseColor("#007aff"));
                        answerButton2.setTextColor(Color.parseColor("#FFFFFF"));
                        answerButton3.setTextColor(Color.parseColor("#FFFFFF"));
                        answerButton1.setTextColor(Color.parseColor("#FFFFFF"));

                    }
                    else
                    {
                        answerButton4.setTextColor(Color.parseColor("#007aff"));
                        answerButton2.setTextColor(Color.parseColor("#000000"));
                        answerButton3.setTextColor(Color.parseColor("#000000"));
                        answerButton1.setTextColor(Color.parseColor("#000000"));
                    }


                }
            });


            // selectedLevel is a static from QuizSplashActivity and is also passed to
            // EndGameActivity as "level".
            lev_tv.setText("Level "+QuizSplashActivity.selectedLevel);
            // The launching intent must carry extras with "name"; if getExtras returns null, the
            // call below throws and the outer catch skips the rest of setup.
            Bundle bundle1=getIntent().getExtras();
            final String str1 = bundle1.getString("name");
            nameTxt.setText(str1);

            // The quiz pager lives in the application object, and its position changes only
            // through nextQuestion and previousQuestion.
            quizSession = ((BibleApplication)getApplication()).getQuizPager();
            // get the first question
            currentQuestion = quizSession.nextQuestion();

            nameTxt.setText(str1);

            // The total of 10 matches the questionIndex < 10 test in the next handler.
            questionNumberText.setText("Question "+this.questionIndex + "/10");
            try
            {
                // movingForward is true on a new instance, so the first bind uses the forward
                // slide from the right and the branch below is skipped.
                bindQuestion();

                if(!movingForward)
                {
                    bindPreviousQuestion();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // Share failures are printed inside the listener, so a failed share leaves the
                // quiz open.
                shareButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View p) {

                        try
                        {
                            shareQuiz();
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                });

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            quitText = findViewById(R.id.quiz_tv) ;
            backButton = findViewById(R.id.qsback_btn);

            // Both the quit text and the back image finish the activity without sending any
            // results.
            quitText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View p) {
                    finish();

                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View p) {
                    finish();
                }
            });

            answerLog.clear();

            resultFlags.clear();
            question_List.clear();

            question_Nums.clear();
            your_ans_List.clear();
            correct_ans_List.clear();
            // Next tap: it reloads the banner and rejects the tap if no option is checked.
            // Otherwise it records the answer to currentQuestion, then either shows the next
            // question or, after question 10, launches EndGameActivity.
            rl_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try
                    {
                        // The dark scheme swaps straight back to its own image, overriding the
                        // selector set just before.
                        nextButton.setImageResource(R.drawable.quiznext_selector);
                        if (AdManager.fontColor == 1){
                            nextButton.setImageResource(R.drawable.quiz_bg);
                        }
                        loadAdRequest();
                        movingForward = true;

                        // if radioButton is not selected
                        if (!hasSelectedAnswer()) {
                            // With no option checked, nothing is recorded and questionIndex stays
                            // where it is.
                            Toast.makeText(getApplicationContext(),
                                    "Select an Answer",Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // get the question for current question
                        String answeredQuestionText = currentQuestion.getText();
                        // currentQuestion still holds the question just answered. It is replaced
                        // by the pager's next question only after questionIndex
                        // advances below, so everything recorded here belongs to the answered
                        // question.
                        answerLog.add("Q. "+questionIndex+": "+answeredQuestionText);
                        // question_List holds the same "Q. n: text" line that starts this
                        // question's block in answerLog.
                        question_List.add("Q. "+questionIndex+": "+answeredQuestionText);

                        question_Nums.add("Question "+questionIndex);

                        // record the chosen answer
                        String your_ans = null;
                        // selectedAnswer was set as a side effect of getSelectedAnswer during the
                        // hasSelectedAnswer check, so this chain depends on that call running
                        // first. Any value other than 1, 2 or 3 records option D.
                        if(selectedAnswer == choiceOne)
                        {
                            your_ans = currentQuestion.getOptionA();
                            answerLog.add("[Your Ans: "+your_ans+"]");
                            your_ans_List.add("[Your Ans: "+your_ans+"]");
                        }
                        else if(selectedAnswer == choiceTwo)
                        {
                            your_ans = currentQuestion.getOptionB();
                            answerLog.add("[Your Ans: "+your_ans+"]");
                            your_ans_List.add("[Your Ans: "+your_ans+"]");
                        }
                        else if(selectedAnswer == choiceThree)
                        {
                            your_ans = currentQuestion.getOptionC();
                            answerLog.add("[Your Ans: "+your_ans+"]");
                            your_ans_List.add("[Your Ans: "+your_ans+"]");
                        }
                        else
                        {
                            your_ans = currentQuestion.getOptionD();
                            answerLog.add("[Your Ans: "+your_ans+"]");
                            your_ans_List.add("[Your Ans: "+your_ans+"]");
                        }

                        // correct_ans and your_ans are declared outside the branches because the
                        // final branch sends the tenth question's values as single extras.
                        String correct_ans = null;
                        // getNumber() is compared against the same 1–4 codes. Any value other than
                        // 1, 2 or 3 shows option four as the correct answer.
                        if(currentQuestion.getNumber() == choiceOne)
                        {
                            correct_ans = currentQuestion.getOptionA();
                            answerLog.add("[Ans: "+correct_ans+"]");
                            answerLog.add("");
                            correct_ans_List.add("[Ans: "+correct_ans+"]");
                        }
                        else if(currentQuestion.getNumber() == choiceTwo)
                        {
                            correct_ans = currentQuestion.getOptionB();
                            answerLog.add("[Ans: "+correct_ans+"]");
                            answerLog.add("");
                            correct_ans_List.add("[Ans: "+correct_ans+"]");

                        }
                        else if(currentQuestion.getNumber() == choiceThree)
                        {
                            correct_ans = currentQuestion.getOptionC();
                            answerLog.add("[Ans: "+correct_ans+"]");
                            answerLog.add("");
                            correct_ans_List.add("[Ans: "+correct_ans+"]");

                        }
                        else
                        {
                            correct_ans = currentQuestion.getOptionD();
                            answerLog.add("[Ans: "+correct_ans+"]");
                            answerLog.add("");
                            correct_ans_List.add("[Ans: "+correct_ans+"]");
                        }

                        // Worked case: checking option C sets selectedAnswer to 3. If getNumber()
                        // is 3, the pager's correct count goes up and "1" is logged; otherwise "0"
                        // is logged and the count is unchanged.
                        if(currentQuestion.getNumber()==selectedAnswer)
                        {
                            quizSession.incrementCorrect();
                            resultFlags.add(""+1);
                        }
                        else
                            resultFlags.add(""+0);

                        // Answers to questions 1 through 9 lead to the next question. The answer
                        // to question 10 ends the round, so the logs hold one record per forward
                        // answer that no previous tap has removed.
                        if(questionIndex < 10)
                        {
                            // increment the question index
                            questionIndex++;

                            // After the increment questionIndex is at least 2, so the previous
                            // control is shown here every time.
                            if(1<questionIndex)
                                prevButton.setVisibility(ImageView.VISIBLE);

                            questionNumberText.setText("Question "+
                                    questionIndex + "/10");

                            // get next question
                            quizSession = ((BibleApplication)getApplication()).getQuizPager();
                            // nextQuestion returns the next question and moves the pager past it.
                            currentQuestion = quizSession.nextQuestion();

                            // bindQuestion also clears the radio check, so the next question
                            // starts with no option checked.
                            bindQuestion();
                        }
                        else
                        {
                            // create a new end game intent
                            String[] flagTexts = new String[resultFlags.size()];
                            // Each flag is parsed so the loop below can count the zeros.
                            int[] flags = new int[flagTexts.length];
                            for(int i = 0;i<resultFlags.size();i++)
                            {
                                flagTexts[i] = resultFlags.get(i);
                                flags[i] = Integer.parseInt(flagTexts[i]);
                            }

                            // Removes one entry from the end of resultFlags for each zero flag, so
                            // its size drops to the number of ones. Example: flags 1,0,1,1 remove
                            // one entry and leave a size of 3. Which entries go does not matter,
                            // because only the size is used afterward.
                            for(int i=0;i<flags.length;i++)
                            {
                                if(flags[i] != 1)
                                {
                                    resultFlags.remove(resultFlags.size()-1);
                                }
                            }

                            // flags is rebuilt only for its length, which is now the
                            // correct-answer count that becomes the score.
                            flagTexts = new String[resultFlags.size()];
                            flags = new int[flagTexts.length];
                            // the score is the number of correct answers
                            int a = flags.length;

                            // The names sent on come from the default shared preferences.
                            ArrayList<String> savedNames = getSavedNames();
                            Intent endGameIntent = new Intent(QuestionActivity.this,
                                    EndGameActivity.class);
                            Bundle data = new Bundle();
                            data.putInt("score", a);
                            data.putString("name_str", str1);
                            // These three extras carry only the tenth question's text and answers;
                            // the full history travels in the list extras below.
                            data.putString("your_question", answeredQuestionText);
                            data.putString("your_answers", your_ans);
                            data.putString("correct_answers", correct_ans);
                            data.putString("name", str1);
                            data.putInt("level", QuizSplashActivity.selectedLevel);
                            endGameIntent.putExtras(data);
                            // ArrayList is Serializable, so each log list is sent as a
                            // serializable extra under its own key.
                            endGameIntent.putExtra("ANS", answerLog);
                            endGameIntent.putExtra("qs_list", question_List);
                            endGameIntent.putExtra("qs_num", question_Nums);
                            endGameIntent.putExtra("select_ans", your_ans_List);
                            endGameIntent.putExtra("correct_ans", correct_ans_List);
                            @SuppressWarnings("unchecked")
                            ArrayList<String> allNames = (ArrayList<String>) getIntent()
                                    .getSerializableExtra("all_names");

                            // The "all_names" extra is filled from getSavedNames.
                            endGameIntent.putExtra("all_names", savedNames);
                            // resultFlags is emptied, and the activity finishes right after
                            // starting EndGameActivity, so going back does not return to this
                            // round.
                            resultFlags.clear();
                            endGameIntent.putExtras(data);
                            startActivity(endGameIntent);
                            finish();
                        }

                        // Reset after every recorded answer; the next tap sets it again through
                        // hasSelectedAnswer.
                        selectedAnswer = 0;
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // Previous tap: it reloads the banner and clears the check. When past the first
            // question, it steps the pager and questionIndex back, shows that question, and drops
            // the last recorded answer so that question must be answered again. Example: on
            // question 4 after answering 1 to 3, one tap shows question 3 and leaves only the
            // answers to 1 and 2 in every log.
            rl_prev.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try
                    {
                        loadAdRequest();
                        answerGroup.clearCheck();
                        // Records the direction; onCreate reads this flag.
                        movingForward = false;
                        prevButton.setImageResource(R.drawable.quizprev_selector);
                        if (AdManager.fontColor == 1){
                            prevButton.setImageResource(R.drawable.quiz_pg_pre);
                        }
                        // The guard keeps the pager from stepping back past the first question.
                        // questionIndex is decremented together with previousQuestion() so the
                        // "Question n/10" label stays in step with the pager.
                        if(questionIndex > 1)
                        {
                            // get the previous question
                            quizSession = ((BibleApplication)getApplication()).getQuizPager();
                            currentQuestion = quizSession.previousQuestion();

                            questionIndex--;
                            questionNumberText.setText("Question "+
                                    questionIndex + "/10");

                            // bindPreviousQuestion shows the options exactly as the question
                            // returns them, without the capitalizeWords pass that bindQuestion
                            // applies.
                            bindPreviousQuestion();
                            // check the previous score
                            if(resultFlags.isEmpty() == false)
                            {
                                // Each list loses only its last entry, which is the record of the
                                // question now back on screen; the isEmpty checks keep a shorter
                                // list from throwing.
                                resultFlags.remove(resultFlags.size()-1);
                                if(!correct_ans_List.isEmpty()){
                                    correct_ans_List.remove(correct_ans_List.size()-1);
                                }
                                if(!your_ans_List.isEmpty()){
                                    your_ans_List.remove(your_ans_List.size()-1);
                                }
                                if(!question_List.isEmpty()){
                                    question_List.remove(question_List.size()-1);
                                }

                                if(!question_Nums.isEmpty()){
                                    question_Nums.remove(question_Nums.size()-1);
                                }
                                // answerLog is trimmed by the four lines recorded for the last
                                // answered question, so earlier answers are kept.
                                for(int i = 0; i < 4 && !answerLog.isEmpty(); i++){
                                    answerLog.remove(answerLog.size()-1);
                                }

                            }
                        }

                        // Back on the first question, the previous control is hidden again.
                        if(questionIndex == 1)
                            prevButton.setVisibility(ImageView.GONE);

                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Toggles adContainer from the banner callbacks: onBannerLoaded and onBannerResumed show it, and every
     * other callback hides it.
     */
    class BannerAdListener implements app.banner.view.IMBannerListener {

        @Override
        public void onBannerLoaded(app.banner.view.IMBannerView banner) {
            adContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBannerFailed(app.banner.view.IMBannerView banner, app.banner.view.IMBannerError errorCode) {
            adContainer.setVisibility(View.GONE);
        }

        @Override
        public void onBannerDataReceived(app.banner.view.IMBannerView banner, Map<String, String> params) {
            adContainer.setVisibility(View.GONE);
        }

        @Override
        public void onBannerPaused(app.banner.view.IMBannerView banner) {
            adContainer.setVisibility(View.GONE);		}

        @Override
        public void onBannerResumed(app.banner.view.IMBannerView banner) {
            adContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBannerLeftApp(app.banner.view.IMBannerView banner) {
            adContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Uppercases the first character of each space-separated word and puts a space after every
     * word, including the last. Example: "the good shepherd" becomes "The Good Shepherd ". Empty
     * pieces from repeated spaces are dropped, so "a  b" becomes "A B ".
     */
    private String capitalizeWords(String value){
        StringBuilder letter = null ;
        try{

            // A null value throws here, letter stays null, and the return line then throws to the
            // caller, where bindQuestion's catch absorbs it.
            String string = value.toString();



            String[] words = string.split(" ");

            letter = new StringBuilder();

            if(words.length > 0)
            {
                for(int i = 0;i < words.length;i++)
                {
                    if(words[i].length() > 0)
                    {
                        letter.append(Character.toUpperCase(words[i].charAt(0))
                                +words[i].substring(1, words[i].length())+" ");
                    }


                }
            }


        }
        catch(Exception e){
            e.printStackTrace();
        }
        return letter.toString();
    }
    /**
     * Checks the options in order one to four, stores the first checked option's code 1 to 4 in
     * selectedAnswer, and returns its text. It returns null and leaves selectedAnswer unchanged
     * when none is checked, and it reapplies the dark-scheme tint on every call.
     */
    private String getSelectedAnswer()
    {
        try
        {
            RadioButton rdbutton1 = findViewById(R.id.answer1);
            RadioButton rdbutton2= findViewById(R.id.answer2);
            RadioButton rdbutton3= findViewById(R.id.answer3);
            RadioButton rdbutton4= findViewById(R.id.answer4);
            if(AdManager.fontColor == 1)
            {
                if(Build.VERSION.SDK_INT >= 21){
                    rdbutton1.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.text_blue)));
                    rdbutton2.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.text_blue)));
                    rdbutton3.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.text_blue)));
                    rdbutton4.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.text_blue)));
                }else{
                    rdbutton1.setHighlightColor( getResources().getColor(R.color.text_blue) );
                    rdbutton2.setHighlightColor( getResources().getColor(R.color.text_blue) );
                    rdbutton3.setHighlightColor( getResources().getColor(R.color.text_blue) );
                    rdbutton4.setHighlightColor( getResources().getColor(R.color.text_blue) );

                }
            }
            if(rdbutton1.isChecked())
            {
                selectedAnswer = choiceOne;
                RadioButton rdbuttonfirst = findViewById(R.id.answer1);
                rdbuttonfirst.setChecked(true);
                return rdbutton1.getText().toString();
            }
            else if(rdbutton2.isChecked())
            {
                selectedAnswer = choiceTwo;
                RadioButton rdbuttonsecond = findViewById(R.id.answer2);
                rdbuttonsecond.setChecked(true);
                return rdbutton2.getText().toString();
            }
            else if(rdbutton3.isChecked())
            {
                selectedAnswer = choiceThree;
                RadioButton rdbuttonthird = findViewById(R.id.answer3);
                rdbuttonthird.setChecked(true);
                return rdbutton3.getText().toString();
            }
            else if(rdbutton4.isChecked())
            {
                selectedAnswer = choiceFour;
                RadioButton rdbuttonfourth= findViewById(R.id.answer4);
                rdbuttonfourth.setChecked(true);
                return rdbutton4.getText().toString();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True when getSelectedAnswer found a checked option; that call's side effect sets
     * selectedAnswer, which the next handler then reads.
     */
    private boolean hasSelectedAnswer()
    {
        try
        {
            if(getSelectedAnswer() == null)
                return false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds a plain-text message from the fields the last bind call filled and opens the system
     * chooser with an ACTION_SEND intent.
     */
    private void shareQuiz()
    {
        try
        {
            // The "~" marks where appendFooter cuts the message: appendFooter keeps only the text
            // before the first "~" and then appends the share footer.
            sharedText = questionText+
                    " ~ "+
                    "<br/>1."+answerText1+
                    "<br/>2."+answerText2+
                    "<br/>3."+answerText3+
                    "<br/>4."+answerText4;

            sharedText = appendFooter(sharedText);
            String val = sharedText;
            // Turns any "~" left after appendFooter into a space, then strips the formatting tags
            // and turns "<br/>" into newlines, since text/plain carries no markup.
            sharedText = val.replace('~', ' ');
            sharedText = sharedText.replace("<font><strong><small>", "");
            sharedText = sharedText.replace("</small></strong></font>", "");
            sharedText = sharedText.replace("<br/>", "\n");

            sharedText = sharedText.replace("<b/>", "");
            sharedText = sharedText.replace("<b>", "");
            sharedText = sharedText.replace("</b>", "");

            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
            whatsappIntent.setType("text/plain");
            // The chooser title appends the app name from resources.
            startActivity(Intent.createChooser(whatsappIntent,
                    "Share Application "+getResources().getString(R.string.app_name)+" 3.0"));

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Shows currentQuestion with its number and slides the question and four options in from the
     * right. It capitalizes each option with capitalizeWords, stores the shown texts for
     * shareQuiz, resets the option colors to the scheme default and clears the radio check.
     */
    private void bindQuestion()
    {
        try
        {
            // Starts 1000 pixels to the right and slides into place over 300 ms; setFillAfter
            // keeps the end position once the slide is done.
            TranslateAnimation animation = new TranslateAnimation(1000, 0, 0, 0);
            TranslateAnimation animation1 = new TranslateAnimation(-200, 0, 0, 0);

            animation.setDuration(300);
            animation.setFillAfter(true);

            animation1.setDuration(300);
            animation1.setFillAfter(true);

            // Example: a questionIndex of 3 puts "3. " before the question text, and the whole
            // line is then passed through TextFormatter.format.
            String qs_no= this.questionIndex+". "+currentQuestion.getText();
            qs_no = TextFormatter.format(qs_no);
            TextView textView = findViewById(R.id.question);
            if(AdManager.fontColor == 1){
                textView.setTextColor(Color.parseColor("#007eff"));
                questionNumberText.setTextColor(Color.parseColor("#007eff"));
            }
            textView.startAnimation(animation);
            textView.setText(qs_no);

            // questionText keeps the raw text, without the number prefix or formatting, for
            // sharing.
            questionText = currentQuestion.getText();

            String choice = this.capitalizeWords(this.currentQuestion.getOptionA());

            TextView firstTextView = findViewById(R.id.answer1);

            firstTextView.startAnimation(animation);
            firstTextView.setText(choice);
            answerText1 = choice;
            //choice 2

            choice = capitalizeWords(this.currentQuestion.getOptionB());
            TextView secondTextView = findViewById(R.id.answer2);
            secondTextView.startAnimation(animation);
            secondTextView.setText(choice);
            this.answerText2 =  choice;

            //choice 3
            choice = this.capitalizeWords(this.currentQuestion.getOptionC());
            TextView thirdTextView = findViewById(R.id.answer3);
            thirdTextView.startAnimation(animation);
            thirdTextView.setText(choice);
            this.answerText3 =  choice;
            //choice 4
            choice = this.capitalizeWords(this.currentQuestion.getOptionD());
            TextView fourthTextView = findViewById(R.id.answer4);
            fourthTextView.startAnimation(animation);
            fourthTextView.setText(choice);
            this.answerText4 =  choice;

            // Resetting the colors here undoes the blue highlight that an option tap left on the
            // previous question.
            if(AdManager.fontColor == 0)
            {
                firstTextView.setTextColor(Color.parseColor("#000000"));
                secondTextView.setTextColor(Color.parseColor("#000000"));
                thirdTextView.setTextColor(Color.parseColor("#000000"));
                fourthTextView.setTextColor(Color.parseColor("#000000"));
            }
            if(AdManager.fontColor == 1)
            {
                firstTextView.setTextColor(Color.parseColor("#FFFFFF"));
                secondTextView.setTextColor(Color.parseColor("#FFFFFF"));
                thirdTextView.setTextColor(Color.parseColor("#FFFFFF"));
                fourthTextView.setTextColor(Color.parseColor("#FFFFFF"));
            }
            // remove any RadioButton Check marks
            answerGroup.clearCheck();



        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Does the same screen update as bindQuestion for a step back, with three differences: the
     * question and options slide in from 200 pixels to the left, the options are shown as given
     * without capitalizeWords, and the question's text color is not set.
     */
    private void bindPreviousQuestion()
    {
        try
        {
            TranslateAnimation animation = new TranslateAnimation(500, 0, 0, 0);
            TranslateAnimation animation1 = new TranslateAnimation(-200, 0, 0, 0);

            animation.setDuration(300);
            animation.setFillAfter(true);

            animation1.setDuration(300);
            animation1.setFillAfter(true);

            String qs_no= this.questionIndex+". "+currentQuestion.getText();
            qs_no = TextFormatter.format(qs_no);
            TextView textView = findViewById(R.id.question);
            textView.startAnimation(animation1);
            textView.setText(qs_no);

            this.questionText =  currentQuestion.getText();
            TextView firstTextView = findViewById(R.id.answer1);

            firstTextView.startAnimation(animation1);
            firstTextView.setText(currentQuestion.getOptionA());
            answerText1 = currentQuestion.getOptionA();

            TextView secondTextView = findViewById(R.id.answer2);
            secondTextView.startAnimation(animation1);
            secondTextView.setText(currentQuestion.getOptionB());
            answerText2 = currentQuestion.getOptionB();

            TextView thirdTextView = findViewById(R.id.answer3);
            thirdTextView.startAnimation(animation1);
            thirdTextView.setText(currentQuestion.getOptionC());
            answerText3 = currentQuestion.getOptionC();

            TextView fourthTextView = findViewById(R.id.answer4);
            fourthTextView.startAnimation(animation1);
            fourthTextView.setText(currentQuestion.getOptionD());
            answerText4 = currentQuestion.getOptionD();

            if(AdManager.fontColor == 0)
            {
                firstTextView.setTextColor(Color.parseColor("#000000"));
                secondTextView.setTextColor(Color.parseColor("#000000"));
                thirdTextView.setTextColor(Color.parseColor("#000000"));
                fourthTextView.setTextColor(Color.parseColor("#000000"));
            }
            if(AdManager.fontColor == 1)
            {
                firstTextView.setTextColor(Color.parseColor("#FFFFFF"));
                secondTextView.setTextColor(Color.parseColor("#FFFFFF"));
                thirdTextView.setTextColor(Color.parseColor("#FFFFFF"));
                fourthTextView.setTextColor(Color.parseColor("#FFFFFF"));
            }
            // remove any RadioButton Check marks
            answerGroup.clearCheck();



        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Builds the custom banner for adNetwork "2". It initializes that SDK with the first id of the
     * first imAppIds list, loads the banner, adds it to adContainer at full size and attaches a
     * BannerAdListener to toggle the container.
     */
    private void setupCustomBanner()
    {
        try
        {
            // The id is read before the adFree check, so an empty imAppIds ends the method
            // through the catch even when ads are off.
            String admobId = AdManager.imAppIds.get(0).get(0);
            if(AdManager.adFree)
                return;
            bannerAd = new app.banner.view.IMBannerView(this,null);
            app.banner.sdk.IMBannerSdk.initialize(this, admobId);
            bannerAd.setAppId(admobId);
            bannerAd.loadBanner();
            bannerAd.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            adContainer.addView(bannerAd);
            QuestionActivity.BannerAdListener bannerAdListener = new BannerAdListener();
            bannerAd.setIMBannerListener(bannerAdListener);
        }
        catch(Exception e)
        {
            try
            {
                e.printStackTrace();
            }
            catch(Exception e1)
            {
                e1.printStackTrace();
            }

        }
    }
    /**
     * Adds a smart-size AdMob banner using the first unit id of the first admobUnitSets list and
     * starts a load, then attaches a listener that toggles adContainer.
     */
    private void setupAdMobBanner()
    {
        try
        {

            // Read before the adFree check, so an empty admobUnitSets reaches the catch even when
            // ads are off.
            String admobId = AdManager.admobUnitSets.get(0).get(0);
            if(AdManager.adFree)
                return ;
            adMobBanner = new com.google.android.gms.ads.AdView(this);
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adMobBanner.setAdUnitId(admobId);
            adMobBanner.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            adContainer.addView(adMobBanner);
            com.google.android.gms.ads.AdRequest.Builder adRequestBuilder = new com.google.android.gms.ads.AdRequest.Builder();
            adMobBanner.loadAd(adRequestBuilder.build());
        }
        catch(Exception e)
        {
            try
            {
                e.printStackTrace();
            }
            catch(Exception e1)
            {
                e1.printStackTrace();
                return;
            }

        }
        // Reached when the block above finished or threw, since the adFree return leaves the
        // method before this point. If adMobBanner was never created, the exception is printed
        // here.
        try
        {
            adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // onAdFailedToLoad hides the ad container and onAdLoaded shows it again.
                    Log.d("On Fail called", "Ad");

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
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Asks the banner built in onCreate for a fresh ad on each next or previous tap.
     */
    private void loadAdRequest()
    {
        try
        {
            // With ads off no banner was created, so nothing is reloaded.
            if(AdManager.adFree)
                return;

            // This repeats the bannerKind test used in onCreate, so it reloads whichever of
            // adMobBanner and adBannerView was built there. Any exception is printed and the tap
            // carries on.
            if(AdManager.bannerKind.equalsIgnoreCase("1")){
                com.google.android.gms.ads.AdRequest.Builder adRequestBuilder = new com.google.android.gms.ads.AdRequest.Builder();
                adMobBanner.loadAd(adRequestBuilder.build());
            }else{
                com.google.android.gms.ads.AdRequest.Builder adRequestBuilder = new com.google.android.gms.ads.AdRequest.Builder();
                adBannerView.loadAd(adRequestBuilder.build());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Reads the comma-separated "names" preference into a list, returning ["Guest"] when nothing
     * is saved. Example: "a,b" gives [a, b], and since String.split drops trailing empty pieces,
     * "a,b," also gives [a, b].
     */
    protected ArrayList<String> getSavedNames(){
        SharedPreferences savedNamesPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        String savedName = savedNamesPreferences.getString("names", "Guest");
        ArrayList<String> giveNames = new ArrayList<String>();
        List<String> items = Arrays.asList(savedName.split(","));
        for(int i=0;i<items.size();i++){
            giveNames.add(i, items.get(i));
        }

        return giveNames;

    }
    /**
     * Closes the activity; the View argument is not used.
     */
    public void doNotShare(View p){
        try
        {
            finish();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * While the share popup is visible, back hides it with the close animation and re-enables the
     * share, navigation, quit, back and option controls; otherwise the default back handling runs.
     */
    @Override

    public void onBackPressed(){
        try
        {
            if(shareLayout.getVisibility() == View.VISIBLE){
                shareLayout.setVisibility(View.GONE);
                shareLayout.startAnimation(popupCloseAnimation);
                shareButton.setEnabled(true);

                nextButton.setEnabled(true);
                prevButton.setEnabled(true);
                quitText.setEnabled(true);
                backButton.setEnabled(true);

                answerButton1.setEnabled(true);
                answerButton2.setEnabled(true);
                answerButton3.setEnabled(true);
                answerButton4.setEnabled(true);

            }else{
                super.onBackPressed();
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds an adaptive AdMob banner sized by computeAdSize, replaces anything already in
     * adContainer with it, loads it, and attaches a listener that toggles the container.
     */
    private void setupAdViewBanner()
    {
        try
        {
            // the initialization result is not needed here
            com.google.android.gms.ads.MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {
                }
            });
            // MobileAds.initialize above runs before this check, so the SDK is initialized even
            // when ads are off.
            if(AdManager.adFree)
                return;
            // This banner uses index 1 of the first admobUnitSets entry, while setupAdMobBanner uses
            // index 0.
            String admobId = AdManager.admobUnitSets.get(0).get(1);
            // removeAllViews below empties the container first, so it holds only this banner
            // afterward.
            adContainer = findViewById(R.id.linear_ad);
            adBannerView = new com.google.android.gms.ads.AdView(this);
            adBannerView.setAdUnitId(admobId);
            adContainer.removeAllViews();
            adContainer.addView(adBannerView);
            // The size is computed after the view is added but before layout; if the container has
            // no width yet, computeAdSize falls back to the screen width.
            com.google.android.gms.ads.AdSize adSize = computeAdSize();
            adBannerView.setAdSize(adSize);
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            adBannerView.loadAd(adRequest);
            adBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    Log.d("On Fail called", "Ad");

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
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Returns an anchored adaptive banner size for the current orientation, using adContainer's
     * width in dp, or the full screen width when the container reports 0.
     */
    private com.google.android.gms.ads.AdSize computeAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        float adWidth = adContainer.getWidth();
        if (adWidth == 0) {
            // If the ad hasn't been laid out, default to the full screen width.
            adWidth = widthPixels;
        }
        int adWidthPixels = (int)adWidth ;
        int adWidthDp = adWidthPixels;
        // The compound division by a float narrows the result back to int, so the fraction is cut
        // off. Example: 1080 pixels at density 2.75 gives 392.7, stored as 392 dp.
        adWidthDp /= density;
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidthDp);
    }

    /**
     * Keeps the part of msg before the first "~", then adds "<br/>" and AdManager's share text.
     * Example: "Q ~ <br/>1.A" becomes "Q " plus the footer. With no "~" in msg, the whole of it is
     * kept; on any exception, such as a null msg, msg is returned unchanged.
     */
    private String appendFooter(String msg) {
        try {
            // "[~]" is a regex character class that matches a literal tilde.
            String[] foot_sp = msg.split("[~]");
            String shareFooterUrl = "<br/>";
            shareFooterUrl = shareFooterUrl + AdManager.getShareTextWithUrl(this);

            msg = foot_sp[0] + shareFooterUrl;

        } catch (Exception e) {

        }
        return msg;
    }

}
