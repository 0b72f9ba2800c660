package app.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.soltanex.activity.BookmarkActivity;

/**
 * Swipes between the two bookmark lists. The tabs read "Verses" then "Chapters", so a swipe to the
 * left shows the chapter list and a swipe to the right the verse list.
 */
public class BookmarkSwipeListener extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    BookmarkActivity activity;

    public void setActivity(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            float distanceX = e2.getX() - e1.getX();
            if (Math.abs(distanceX) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY
                    || Math.abs(distanceX) < Math.abs(e2.getY() - e1.getY())) {
                return false;
            }
            if (distanceX < 0) {
                activity.switchToChapterMode();
            } else {
                activity.switchToVerseMode();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
