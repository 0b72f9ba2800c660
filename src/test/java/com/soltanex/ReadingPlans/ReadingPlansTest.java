/*
 * Exercises reading plans through the UI under a Filipino locale: the plan list and each plan's
 * day schedule, starting a plan on a chosen date, the day pager of an active plan, and the daily
 * reminder alarm and its notifications. Tests reach the screens through AppHost and advance the
 * main looper's clock with idle so that posted work runs. They read or preset plan state in the
 * default preferences under keys such as planstart, plantypes and planstartdate. Dates are built
 * from the device clock in the d/M/yyyy form the app stores, so the expected values follow the day
 * the test runs.
 */
package com.soltanex.ReadingPlans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.soltanex.activity.AppHost;
import com.soltanex.activity.ReadingPlanDetailsPage;
import com.soltanex.filipinobible.R;
import com.soltanex.notification.ReadingPlanNotificationReceiver;
import com.soltanex.versenotification.VerseNotifier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneOffsetTransition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Reading plans from the home screen, on the shipped readingplan.sqlite, on a Filipino-language device. */
@RunWith(RobolectricTestRunner.class)
public class ReadingPlansTest {

    /**
     * Captured before a test changes the defaults so restore can put them back; otherwise later
     * tests would see Filipino text or another time zone.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void filipino() {
        Locale.setDefault(Locale.forLanguageTag("fil-PH"));
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    /**
     * Advances the main looper's clock by ms, running every task that falls due by then.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Today plus the offset, day before month with no leading zeros, the form the app stores plan
     * dates in.
     */
    private static String date(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysFromToday);
        return new SimpleDateFormat("d/M/yyyy").format(c.getTime());
    }

    private ReadingPlanStart openPlan(ReadingPlan list, int row) {
        list.findViewById(row).performClick();
        // Lets 300 ms of posted work run so the screen the click starts exists before it is
        // followed.
        idle(300);
        return AppHost.follow(list, ReadingPlanStart.class);
    }

    private ReadingPlanDetails1 start(ReadingPlanStart plan) {
        plan.findViewById(R.id.btn_start_plan).performClick();
        idle(300);
        ReadingPlanDetails1 day = AppHost.follow(plan, ReadingPlanDetails1.class);
        // Runs what the new day view posted during setup before the view is returned.
        idle(0);
        return day;
    }

    /** Home → plans → the plan's row → Start: the day view of that plan. */
    private ReadingPlanDetails1 dayView(int row) {
        return start(openPlan(AppHost.open(AppHost.start(), R.id.home_plans, ReadingPlan.class), row));
    }

    /** The start screen's days, "d/M/yyyy#Book~ch#…", in order, from whichever list it shows. */
    private static List<String> days(ReadingPlanStart plan) {
        List<String> days = new ArrayList<>();
        ListView flat = plan.findViewById(R.id.listview1);
        if (flat.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < flat.getAdapter().getCount(); i++) days.add((String) flat.getAdapter().getItem(i));
            return days;
        }
        ExpandableListView grouped = plan.findViewById(R.id.listview);
        ExpandableListAdapter months = grouped.getExpandableListAdapter();
        for (int g = 0; g < months.getGroupCount(); g++) {
            View header = months.getGroupView(g, false, null, grouped);
            // Each month header must read as one word of letters, a space and a four-digit year.
            assertTrue(((TextView) header.findViewById(R.id.lblListHeader)).getText().toString().matches("\\p{L}+ \\d{4}"));
            for (int c = 0; c < months.getChildrenCount(g); c++) days.add((String) months.getChild(g, c));
        }
        return days;
    }

    /** The page the day pager shows. */
    private static View page(ReadingPlanDetails1 day) {
        ViewPager pager = day.findViewById(R.id.readingPlanViewpager);
        // Day titles put two spaces between the label and the 1-based number; the pager also keeps
        // neighbouring pages as children, so the current page is picked out by its title rather
        // than by child index.
        String title = day.getString(R.string.Day) + "  " + (pager.getCurrentItem() + 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(R.id.tv_count_days)).getText().toString())) return page;
        }
        throw new AssertionError("no page " + title);
    }

    private static int shown(ReadingPlanDetails1 day) {
        // The 0-based index of the page the pager shows: index 3 is the plan's fourth day.
        return ((ViewPager) day.findViewById(R.id.readingPlanViewpager)).getCurrentItem();
    }

    @Test
    public void everyPlanBuildsItsDaySchedule() {
        ReadingPlan list = AppHost.open(AppHost.start(), R.id.home_plans, ReadingPlan.class);
        // Parallel to lengths below: plan p has lengths[p] days.
        int[] rows = {R.id.rl_two_year, R.id.rl_one_year, R.id.rl_five_days_weekly_plan, R.id.rl_chronological_plan,
                R.id.rl_historical_plan, R.id.rl_psalms, R.id.rl_matthew_plan, R.id.rl_john_plan, R.id.rl_romans,
                R.id.rl_proverbs_plan, R.id.rl_genesis_plan, R.id.rl_luke, R.id.rl_corinthians_plan,
                R.id.rl_isaiah_plan, R.id.rl_acts};
        // A card's description and plan rows lie one below the other, each reachable by a tap.
        int[] card = {R.id.abt_canonical, R.id.rl_two_year, R.id.rl_one_year, R.id.rl_five_days_weekly_plan};
        for (int i = 1; i < card.length; i++) assertTrue(list.findViewById(card[i]).getTop() > list.findViewById(card[i - 1]).getTop());
        // Index 5 (psalms) onward are single-book plans, checked chapter by chapter below.
        int[] lengths = {730, 364, 260, 365, 365, 50, 10, 10, 8, 15, 20, 10, 8, 30, 10};
        for (int p = 0; p < rows.length; p++) {
            List<String> days = days(openPlan(list, rows[p]));
            assertEquals(lengths[p], days.size());
            int chapter = 0;
            for (int d = 0; d < days.size(); d++) {
                String[] parts = days.get(d).split("#");
                // With no chosen start date, day d falls d days from today.
                assertEquals(date(d), parts[0]);
                assertTrue(days.get(d), parts.length > 1);
                // A book plan reads its book from chapter 1, leaving none out.
                for (int c = 1; p >= 5 && c < parts.length; c++) assertEquals(days.get(d), ++chapter, Integer.parseInt(parts[c].split("~")[1]));
            }
        }
    }

    @Test
    public void startingAPlanOnAChosenDateSavesItAndOpensItsDays() {
        ReadingPlanStart plan = openPlan(AppHost.open(AppHost.start(), R.id.home_plans, ReadingPlan.class), R.id.rl_luke);
        // Index 41 of the 0-based book array is the 42nd book; the verse markers below use the
        // 1-based 42.
        String luke = app.getResources().getStringArray(R.array.Book)[41];
        // A date next year lies after the picker's minimum, which is now.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;

        plan.findViewById(R.id.edit_layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The minimum date is the current moment, within a minute, so no past day can be picked.
        assertTrue(Math.abs(picker.getDatePicker().getMinDate() - System.currentTimeMillis()) < 60000);
        picker.updateDate(year, Calendar.JANUARY, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The ten days from the 15th to the 24th match the Luke plan's 10 days, and the month
        // names follow the Filipino locale.
        assertEquals("Enero 15, " + year + " - Enero 24, " + year,
                ((TextView) plan.findViewById(R.id.tv_plan_from_to_date)).getText().toString());
        // Index 6 is the seventh day, the 21st, which reads chapters 16 to 19 of Luke.
        assertEquals("21/1/" + year + "#" + luke + "~16#" + luke + "~17#" + luke + "~18#" + luke + "~19", days(plan).get(6));

        // A chapter of the start screen's day list opens its text.
        ListView flat = plan.findViewById(R.id.listview1);
        ViewGroup chapters = (ViewGroup) flat.getAdapter().getView(6, null, flat).findViewById(R.id.booklayout);
        chapters.getChildAt(0).performClick();
        idle(500);
        ReadingPlanDetailsPage text = AppHost.follow(plan, ReadingPlanDetailsPage.class);
        assertEquals(luke + " 16", ((TextView) text.findViewById(R.id.tv_chapter_title)).getText().toString());
        // Each verse item ends with a (book:chapter:verse) marker.
        assertTrue(((ListView) text.findViewById(R.id.verse_list)).getAdapter().getItem(0).toString().endsWith("(42:16:1)"));

        ReadingPlanDetails1 day = start(plan);
        assertTrue(prefs.getBoolean("planstart", false));
        // The plan type is stored as an English key whatever the display language.
        assertEquals("Luke", prefs.getString("plantypes", null));
        assertEquals("15/1/" + year, prefs.getString("planstartdate", null));
        assertEquals("24/1/" + year, prefs.getString("planlastdate", null));
        // The day view writes the same range day first, unlike the start screen.
        assertEquals("15 Enero " + year + " - 24 Enero " + year,
                ((TextView) day.findViewById(R.id.tv_plan_date)).getText().toString());
        // A plan that starts in the future opens on its first day.
        assertEquals(0, shown(day));
    }

    @Test
    public void theActivePlanOpensOnTodaysDayAndPagesJumpsReadsAndStops() {
        // Presets an active Matthew plan started three days ago, without going through the start
        // screen.
        prefs.edit().putBoolean("planstart", true).putString("plantypes", "Matthew").putString("planstartdate", date(-3)).commit();
        ReadingPlan list = AppHost.open(AppHost.start(), R.id.home_plans, ReadingPlan.class);
        // The list marks the running plan.
        assertEquals(View.VISIBLE, list.findViewById(R.id.img_matthew_plan).getVisibility());
        ReadingPlanDetails1 day = start(openPlan(list, R.id.rl_matthew_plan));
        // Three days after the start, the pager shows the fourth day, index 3.
        assertEquals(3, shown(day));

        page(day).findViewById(R.id.next_rlayout).performClick();
        idle(0);
        assertEquals(4, shown(day));
        page(day).findViewById(R.id.layoutDay).performClick();
        GridView goTo = day.findViewById(R.id.grid_view);
        // Tapping grid item 7 jumps to index 7, the eighth day, and hides the grid.
        goTo.performItemClick(goTo.getAdapter().getView(7, null, goTo), 7, 7);
        idle(0);
        assertEquals(7, shown(day));
        assertEquals(View.GONE, day.findViewById(R.id.inflateGrid).getVisibility());

        // Day 8 reads Matthew 23-24: the first chapter opens, and the page goes on to the next.
        String matthew = app.getResources().getStringArray(R.array.Book)[39];
        GridView chapters = page(day).findViewById(R.id.listview);
        Adapter readings = chapters.getAdapter();
        assertEquals(2, readings.getCount());
        readings.getView(0, null, chapters).findViewById(R.id.tv_list_text).performClick();
        ReadingPlanDetailsPage text = AppHost.follow(day, ReadingPlanDetailsPage.class);
        // Index 39 of the 0-based book array is the 40th book, as in the marker (40:24:1) below.
        assertEquals(matthew + " 23", ((TextView) text.findViewById(R.id.tv_chapter_title)).getText().toString());
        // The text screen itself moves on to the next chapter of the day's reading.
        text.findViewById(R.id.next_chapter).performClick();
        assertEquals(matthew + " 24", ((TextView) text.findViewById(R.id.tv_chapter_title)).getText().toString());
        assertTrue(((ListView) text.findViewById(R.id.verse_list)).getAdapter().getItem(0).toString().endsWith("(40:24:1)"));

        page(day).findViewById(R.id.btn_stop).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Confirming stop clears the active-plan flag and closes the day view.
        assertFalse(prefs.getBoolean("planstart", true));
        assertTrue(day.isFinishing());
    }

    /**
     * Opens the day view straight from an intent: length days, each reading Genesis~1 and dated
     * from today on, under the extra keys the view reads.
     */
    private ReadingPlanDetails1 planOfDays(int length) {
        ArrayList<ArrayList<String>> chapters = new ArrayList<>();
        ArrayList<String> dates = new ArrayList<>();
        for (int d = 0; d < length; d++) {
            chapters.add(new ArrayList<>(List.of("Genesis~1")));
            dates.add(date(d));
        }
        Intent plan = new Intent(app, ReadingPlanDetails1.class).putExtra("isArrayListsCountChap", chapters)
                .putExtra("isArrayListCountDates", dates).putExtra("isStart", "Genesis");
        ReadingPlanDetails1 day = Robolectric.buildActivity(ReadingPlanDetails1.class, plan).setup().get();
        idle(0);
        return day;
    }

    @Test
    public void theDayOfThePlanCountsCalendarDaysAndStopsAtItsLastDay() {
        prefs.edit().putBoolean("planstart", true).putString("planstartdate", date(-30)).commit();
        ReadingPlanDetails1 ended = planOfDays(20);
        // Thirty days in but only 20 days long, the plan stays on its last day, index 19, rather
        // than running past it.
        assertEquals(19, shown(ended));
        // Throws unless the pager has built that last page.
        page(ended);

        // Across a spring-forward change one day lasts 23 hours.
        for (String id : new String[]{"America/New_York", "Australia/Sydney"}) {
            // The two zones change their clocks in opposite halves of the year, so normally one of
            // them has a spring-forward as its latest change.
            ZoneId where = ZoneId.of(id);
            ZoneOffsetTransition last = where.getRules().previousTransition(Instant.now());
            if (!last.isGap()) continue;
            TimeZone.setDefault(TimeZone.getTimeZone(where));
            // Starting the day before the gap puts a 23-hour day inside the plan, so counting
            // elapsed hours in 24-hour steps could come out one short; the expected index is whole
            // calendar days from the start to today.
            LocalDate start = last.getInstant().atZone(where).toLocalDate().minusDays(1);
            prefs.edit().putString("planstartdate", start.getDayOfMonth() + "/" + start.getMonthValue() + "/" + start.getYear()).commit();
            // 400 days cover any span since the latest change, which is at most about a year.
            assertEquals(ChronoUnit.DAYS.between(start, LocalDate.now(where)), shown(planOfDays(400)));
            return;
        }
        throw new AssertionError("no spring-forward change found");
    }

    @Test
    public void theReminderTimeIsKeptAndTheDailyAlarmPostsTodaysReading() {
        ReadingPlanDetails1 day = dayView(R.id.rl_john_plan);
        TextView time = day.findViewById(R.id.tv_timing);
        // 06:00 AM is shown before any time is picked.
        assertEquals("06:00 AM", time.getText().toString());

        day.findViewById(R.id.ReadingPalnSettimeTV).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(19, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Stored in 24-hour form and shown in 12-hour form with AM or PM.
        assertEquals("19:05", prefs.getString("readingplannotificationtime", null));
        assertEquals("07:05 PM", time.getText().toString());
        List<Intent> reminders = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            if (fired.getComponent().getClassName().equals(ReadingPlanNotificationReceiver.class.getName())) {
                // Each reminder alarm must repeat daily, and exactly one must exist after the time
                // is set.
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
                reminders.add(fired);
            }
        }
        assertEquals(1, reminders.size());

        // Reopened, the active plan's day view shows the saved time.
        TextView shownAgain = dayView(R.id.rl_john_plan).findViewById(R.id.tv_timing);
        assertEquals("07:05 PM", shownAgain.getText().toString());

        new ReadingPlanNotificationReceiver().onReceive(app, reminders.get(0));
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The John plan started today, so the notification text is the Day label, one space and 1.
        assertEquals(app.getString(R.string.Day) + " 1", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The verse of the day is posted beside the reminder, not in its place.
        new VerseNotifier().onReceive(app, new Intent());
        assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void aReminderTimeAlreadyPastTodayFirstRingsTomorrowAtThatTime() {
        // UTC has no clock changes, so "tomorrow at this time" is exactly one day later and the
        // minute comparison cannot shift.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ReadingPlanDetails1 day = dayView(R.id.rl_john_plan);
        // Five minutes ago, or midnight in the day's first five minutes.
        Calendar expected = Calendar.getInstance();
        // At 10:03 this gives 598 minutes, that is 09:58; at 00:03 it would be -2, clamped to 0,
        // which is midnight and has also passed.
        int minutes = Math.max(0, expected.get(Calendar.HOUR_OF_DAY) * 60 + expected.get(Calendar.MINUTE) - 5);
        expected.add(Calendar.DATE, 1);
        expected.set(Calendar.HOUR_OF_DAY, minutes / 60);
        expected.set(Calendar.MINUTE, minutes % 60);

        day.findViewById(R.id.ReadingPalnSettimeTV).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(minutes / 60, minutes % 60);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Compared at minute precision, which ignores seconds and milliseconds on both sides.
        SimpleDateFormat minute = new SimpleDateFormat("d/M/yyyy HH:mm");
        List<String> firsts = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(ReadingPlanNotificationReceiver.class.getName())) {
                firsts.add(minute.format(new Date(alarm.getTriggerAtMs())));
            }
        }
        // Only one reminder alarm exists, and it first fires tomorrow.
        assertEquals(List.of(minute.format(expected.getTime())), firsts);
    }

    @Test
    public void theReminderPostsOnlyWhileAPlanRunsWithRemindersOn() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // An Acts plan started two days ago, so a posted reminder reads day 3.
        prefs.edit().putString("plantypes", "Acts").putString("planstartdate", date(-2)).commit();
        // Each pair is planstart then readingnotify; the notification count carries over between
        // rounds, so it stays 0 until the last pair posts the only one.
        boolean[][] states = {{false, true}, {true, false}, {true, true}};
        for (boolean[] state : states) {
            prefs.edit().putBoolean("planstart", state[0]).putBoolean("readingnotify", state[1]).commit();
            // Called directly with a bare intent, so the receiver decides from the preferences
            // alone.
            new ReadingPlanNotificationReceiver().onReceive(app, new Intent(app, ReadingPlanNotificationReceiver.class));
            assertEquals(state[0] && state[1] ? 1 : 0, shadowOf(manager).size());
        }
        assertEquals(app.getString(R.string.Day) + " 3",
                shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
