/*
 * Plays the quiz end to end from the home screen: the level grid and its help pager, players and
 * the names popup, ten-question rounds, the result and review screens, the scoreboard and paid
 * level sets. Expected questions and answers are read straight from the BibleQuizNew database the
 * app copied, ten rows per level in id order, and answer() uses them to reach an exact score. The
 * helpers click real buttons and follow the activity that was started. press() answers the latest
 * alert dialog and then idles the main looper. State carried between steps lives in the default
 * preferences (names, quizlevels, fontcolor) and in the static QuizSplashActivity.selectedLevel,
 * which answer() reads to know which rows apply.
 */
package com.soltanex.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.bible.billing.BillingHelper;

import com.soltanex.activity.AppHost;
import com.soltanex.activity.HomePageActivity;
import com.soltanex.filipinobible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The quiz from the home screen on the shipped BibleQuizNew: players, levels, play, results, purchases. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Answer buttons in choice order. A database answer number from 1 to 4 indexes this array
     * after subtracting one.
     */
    private static final int[] CHOICES = {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};
    /**
     * Started on the first openQuiz call and then reused, so every reopen within a test goes
     * through the same home screen.
     */
    private HomePageActivity home;

    private QuizSplashActivity openQuiz() {
        if (home == null) {
            home = AppHost.start();
        }
        // Each call opens a new splash screen, which reads the players, purchases and resume
        // prompt again.
        return AppHost.open(home, R.id.home_quiz, QuizSplashActivity.class);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static Button levelButton(QuizSplashActivity s, int level) {
        GridView grid = s.findViewById(R.id.gridView_levels);
        // Builds a fresh grid cell for position level - 1 instead of reading the one on screen.
        // The tests rely on its background and click behaving like those of a shown cell.
        return grid.getAdapter().getView(level - 1, null, grid).findViewById(R.id.btn_arr);
    }

    private static QuestionActivity play(QuizSplashActivity s, int level) {
        levelButton(s, level).performClick();
        return AppHost.follow(s, QuestionActivity.class);
    }

    /** The level's rows in the database the app copied: question, four choices, number of the right one. */
    private static String[][] rows(Context c, int level) {
        // Opened read-only, straight from the file the app placed under its databases path.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(c.getDatabasePath("BibleQuizNew").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cur = db.rawQuery("SELECT question, optionA, optionB, optionC, optionD, answer FROM BibleQuiz"
                + " ORDER BY id LIMIT 10 OFFSET ?", new String[]{String.valueOf((level - 1) * 10)});
        String[][] rows = new String[10][6];
        for (int i = 0; cur.moveToNext(); i++) {
            for (int k = 0; k < 6; k++) {
                rows[i][k] = cur.getString(k);
            }
        }
        cur.close();
        db.close();
        return rows;
    }

    private static int right(String[] row) {
        // The answer column holds 1 to 4, which is also the index of the right choice's text
        // within the row. The check row[right(row)] below uses this.
        return Integer.parseInt(row[5]);
    }

    private static void pick(QuestionActivity q, int choice) {
        q.findViewById(CHOICES[choice - 1]).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Answers the open level, the first `right` questions rightly and the rest wrongly; the result screen. */
    private static EndGameActivity answer(QuestionActivity q, int right) {
        String[][] rows = rows(q, QuizSplashActivity.selectedLevel);
        for (int i = 0; i < 10; i++) {
            // A wrong pick moves to the next choice: right % 4 + 1 turns 2 into 3 and turns 4 into
            // 1, so it never equals the right answer.
            pick(q, i < right ? right(rows[i]) : right(rows[i]) % 4 + 1);
            // Next after the tenth question ends the round, which is why the result screen is
            // followed only once the loop is done.
            q.findViewById(R.id.next_layout).performClick();
        }
        return AppHost.follow(q, EndGameActivity.class);
    }

    /**
     * Opens the players popup, types the name and confirms it. The tests then expect this name to
     * be the current player.
     */
    private static void addPlayer(QuizSplashActivity s, String name) {
        s.findViewById(R.id.adname_btn).performClick();
        ((EditText) s.findViewById(R.id.editText)).setText(name);
        s.findViewById(R.id.bAdd).performClick();
    }

    private static void press(int button) {
        // Idling afterwards lets any work the button posted to the main looper finish before the
        // next check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playersLevelGridHelpAndResumePrompt() {
        QuizSplashActivity s = openQuiz();
        View help = s.findViewById(R.id.inflatedhelp);
        // On this first open the help pager, with four pages, is showing; its close button hides
        // it entirely.
        assertEquals(View.VISIBLE, help.getVisibility());
        assertEquals(4, ((ViewPager) s.findViewById(R.id.pager)).getAdapter().getCount());
        s.findViewById(R.id.closepager).performClick();
        assertEquals(View.GONE, help.getVisibility());

        assertEquals(100, ((GridView) s.findViewById(R.id.gridView_levels)).getAdapter().getCount());
        assertEquals(R.drawable.circle_enable, shadowOf(levelButton(s, 20).getBackground()).getCreatedFromResId());
        // Levels 1 to 20 are open without a purchase, and 21 is the first locked level, drawn red.
        assertEquals(R.drawable.circle_red, shadowOf(levelButton(s, 21).getBackground()).getCreatedFromResId());
        levelButton(s, 21).performClick();
        assertEquals("Quiz Pro Level", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The locked level only shows the pro dialog and starts no round.
        assertNull(shadowOf(s).getNextStartedActivity());
        press(DialogInterface.BUTTON_POSITIVE);

        addPlayer(s, "Ann");
        answer(play(s, 2), 6).findViewById(R.id.finishBtn).performClick();
        // Ann plays level 2 and then level 1, so her last played level differs from her highest.
        answer(play(s, 1), 6).findViewById(R.id.finishBtn).performClick();
        addPlayer(s, "Bob");
        assertEquals("Bob", text(s, R.id.lastplayerName_tv));

        s.findViewById(R.id.adname_btn).performClick();
        ListView list = s.findViewById(R.id.listView_popup);
        View annRow = list.getAdapter().getView(1, null, list);
        assertEquals("Ann", text(annRow, R.id.user_name));
        // Her row shows the last played level, 1, not the highest level, 2.
        assertEquals("Level 1", text(annRow, R.id.user_level));
        list.getOnItemLongClickListener().onItemLongClick(list, annRow, 1, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        // Deleting Ann rewrites the comma-terminated name list, newest first, and leaves Bob as
        // the current player.
        assertEquals("Bob,Guest,", prefs().getString("names", null));
        assertEquals("Bob", text(s, R.id.lastplayerName_tv));

        // Back on the quiz, the prompt offers the level after the highest played (2), not after the replayed 1.
        s = openQuiz();
        assertEquals("Do you want to proceed to the last played level?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        QuestionActivity q = AppHost.follow(s, QuestionActivity.class);
        assertEquals("Level 3", text(q, R.id.level_tv));
        // The resumed level outlives Ann's removal and is played under Bob's name.
        assertEquals("Bob", text(q, R.id.name_tv));
    }

    @Test
    public void playLevelOfTenQuestions() {
        QuestionActivity q = play(openQuiz(), 2);
        String[][] rows = rows(q, 2);
        assertEquals("Level 2", text(q, R.id.level_tv));
        assertEquals("Question 1/10", text(q, R.id.question_num));
        assertEquals("1. " + rows[0][0], text(q, R.id.question));
        assertEquals(rows[0][1], text(q, R.id.answer1).trim());

        q.findViewById(R.id.next_layout).performClick();
        // Next with no answer selected only shows a toast and stays on question 1.
        assertEquals("Select an Answer", ShadowToast.getTextOfLatestToast());
        assertEquals("Question 1/10", text(q, R.id.question_num));

        pick(q, right(rows[0]));
        q.findViewById(R.id.next_layout).performClick();
        assertEquals("Question 2/10", text(q, R.id.question_num));
        assertEquals("2. " + rows[1][0], text(q, R.id.question));
        q.findViewById(R.id.prev_layout).performClick();
        assertEquals("Question 1/10", text(q, R.id.question_num));
        // Previous returns to question 1 and shows its text again.
        assertEquals("1. " + rows[0][0], text(q, R.id.question));

        // The first answer is changed to a wrong one; the other nine are right.
        for (int i = 0; i < 10; i++) {
            // After going back, the loop starts again at question 1, so the pick there replaces
            // the earlier right answer with a wrong one.
            pick(q, i == 0 ? right(rows[0]) % 4 + 1 : right(rows[i]));
            q.findViewById(R.id.next_layout).performClick();
        }
        Intent end = shadowOf(q).getNextStartedActivity();
        assertEquals(EndGameActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(9, end.getIntExtra("score", -1));
        assertEquals(2, end.getIntExtra("level", -1));
        // The last next passes the score and level to the result screen as extras and finishes the
        // question screen.
        assertTrue(q.isFinishing());
    }

    @Test
    public void perfectRoundInDarkThemeReviewReplayAndNextLevel() {
        // A fontcolor of 1 gives the dark theme, in which the result texts are drawn white.
        prefs().edit().putInt("fontcolor", 1).commit();
        EndGameActivity e = answer(play(openQuiz(), 1), 10);
        TextView result = e.findViewById(R.id.endgameResult);
        TextView level = e.findViewById(R.id.level_score);
        assertEquals("10/10", result.getText().toString());
        assertEquals("Level 1", level.getText().toString());
        assertEquals(Color.WHITE, result.getCurrentTextColor());
        assertEquals(Color.WHITE, level.getCurrentTextColor());

        ViewGroup root = e.findViewById(R.id.endgame_Rlayout);
        // The animation is the root's last child, and it shows for a perfect round.
        ImageView gif = (ImageView) root.getChildAt(root.getChildCount() - 1);
        assertEquals(View.VISIBLE, gif.getVisibility());
        AnimationDrawable anim = (AnimationDrawable) gif.getDrawable();
        assertTrue(anim instanceof GifAnimationDrawable);
        assertTrue(anim.getNumberOfFrames() > 1);
        assertTrue(anim.isRunning());
        assertFalse(e.findViewById(R.id.playagain_btn).isEnabled());
        e.onBackPressed();
        // Play again stays disabled while the animation runs; the back press is what enables it
        // here.
        assertTrue(e.findViewById(R.id.playagain_btn).isEnabled());

        QuestionActivity again = AppHost.open(e, R.id.playagain_btn, QuestionActivity.class);
        String[][] rows = rows(again, 1);
        assertEquals("Level 1", text(again, R.id.level_tv));
        assertEquals("1. " + rows[0][0], text(again, R.id.question));
        // Nine right means only question 10 is answered wrongly, which the review checks below.
        EndGameActivity e2 = answer(again, 9);
        assertEquals("9/10", text(e2, R.id.endgameResult));

        AnswersActivity review = AppHost.open(e2, R.id.view_ans_btn, AnswersActivity.class);
        ListView list = review.findViewById(R.id.list_quiz);
        assertEquals(10, list.getAdapter().getCount());
        View last = list.getAdapter().getView(9, null, list);
        assertEquals("Q. 10: " + rows[9][0], text(last, R.id.qs));
        assertEquals("[Ans: " + rows[9][right(rows[9])] + "]", text(last, R.id.r_ans));
        // The review shows the right choice next to the wrong pick that answer() made for question
        // 10.
        assertEquals("[Your Ans: " + rows[9][right(rows[9]) % 4 + 1] + "]", text(last, R.id.w_ans));

        QuestionActivity next = AppHost.open(e2, R.id.next_level, QuestionActivity.class);
        assertEquals("Level 2", text(next, R.id.level_tv));
        // Next level moves from 1 to 2 and loads level 2's first question.
        assertEquals("1. " + rows(next, 2)[0][0], text(next, R.id.question));
    }

    @Test
    public void scoresPerPlayerAndScoreboardListsEveryPlayer() {
        QuizSplashActivity s = openQuiz();
        EndGameActivity e = answer(play(s, 20), 6);
        e.findViewById(R.id.next_level).performClick();
        // Level 20 is the last free level, so next level only asks for set 1 and starts nothing.
        assertEquals("Purchase set 1", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(e).getNextStartedActivity());
        e.findViewById(R.id.finishBtn).performClick();

        // Ann is added after the round, so she has no scores; the round above went to Guest.
        addPlayer(s, "Ann");
        Statistics st = AppHost.open(s, R.id.scoreboard_img, Statistics.class);
        ExpandableListAdapter board = ((android.widget.ExpandableListView) st.findViewById(R.id.list))
                .getExpandableListAdapter();
        // One group per player, newest name first, as in the names list.
        assertEquals(2, board.getGroupCount());
        assertEquals("Ann", text(board.getGroupView(0, true, null, null), R.id.score_name));
        assertEquals("0/0 (Levels cleared)", text(board.getGroupView(0, true, null, null), R.id.score_summary));
        assertEquals(0, board.getChildrenCount(0));
        View guest = board.getGroupView(1, true, null, null);
        assertEquals("Guest", text(guest, R.id.score_name));
        // A 6/10 round still counts as one cleared level out of one played.
        assertEquals("1/1 (Levels cleared)", text(guest, R.id.score_summary));
        assertEquals(1, board.getChildrenCount(1));
        View child = board.getChildView(1, 0, true, null, null);
        assertEquals("Level 20", text(child, R.id.score_level));
        assertEquals("6/10", text(child, R.id.score_value));
    }

    @Test
    public void levelHundredScoreIsStoredAndNextLevelStaysAtHundred() {
        QuizSplashActivity s = openQuiz();
        s.findViewById(R.id.purchase_img).performClick();
        // The purchase is recorded while the purchase dialog is open, so the positive press then
        // finds all sets paid.
        BillingHelper.recordPurchase("quiz_set_all");
        press(DialogInterface.BUTTON_POSITIVE);
        // A fresh splash screen picks up the unlock, which lets level 100 be played.
        EndGameActivity e = answer(play(openQuiz(), 100), 7);
        QuestionActivity next = AppHost.open(e, R.id.next_level, QuestionActivity.class);
        // There is no level past 100, so next level reopens 100.
        assertEquals("Level 100", text(next, R.id.level_tv));

        Statistics st = AppHost.open(e, R.id.statistics_btn, Statistics.class);
        ExpandableListAdapter board = ((android.widget.ExpandableListView) st.findViewById(R.id.list))
                .getExpandableListAdapter();
        // Guest is the only player in this test, so group 0 holds the single level 100 score.
        assertEquals(1, board.getChildrenCount(0));
        View child = board.getChildView(0, 0, true, null, null);
        assertEquals("Level 100", text(child, R.id.score_level));
        assertEquals("7/10", text(child, R.id.score_value));

        // Back on the quiz, the prompt offers level 100 again, not a level past it.
        s = openQuiz();
        press(DialogInterface.BUTTON_POSITIVE);
        // The resume prompt also stays at 100 rather than offering a higher level.
        assertEquals(100, QuizSplashActivity.selectedLevel);
    }

    @Test
    public void purchasesUnlockSetsOnlyWhenPaid() {
        QuizSplashActivity s = openQuiz();
        s.findViewById(R.id.purchase_img).performClick();
        AlertDialog unpaid = ShadowAlertDialog.getLatestAlertDialog();
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming with nothing paid stores no unlocked sets.
        assertEquals(0, prefs().getInt("quizlevels", 0));
        levelButton(s, 21).performClick();
        // Level 21 raises its own dialog, distinct from the purchase one, and no round starts.
        assertNotSame(unpaid, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(s).getNextStartedActivity());

        BillingHelper.recordPurchase("quiz_set_1");
        // Set 1 is paid while the level 21 dialog is open, and pressing its negative button still
        // leaves quizlevels at 1.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, prefs().getInt("quizlevels", 0));
        s = openQuiz();
        assertEquals(R.drawable.circle_red, shadowOf(levelButton(s, 41).getBackground()).getCreatedFromResId());
        // Set 1 opens levels 21 to 40: level 40 plays, while 41 stays red and starts nothing.
        play(s, 40);
        assertEquals(40, QuizSplashActivity.selectedLevel);
        levelButton(s, 41).performClick();
        assertNull(shadowOf(s).getNextStartedActivity());

        BillingHelper.recordPurchase("quiz_set_all");
        press(DialogInterface.BUTTON_POSITIVE);
        // Paying for all sets stores 999 in quizlevels, and the purchase button is gone on the
        // next open.
        assertEquals(999, prefs().getInt("quizlevels", 0));
        s = openQuiz();
        assertEquals(View.GONE, s.findViewById(R.id.purchase_img).getVisibility());
        play(s, 100);
        assertEquals(100, QuizSplashActivity.selectedLevel);
    }
}
