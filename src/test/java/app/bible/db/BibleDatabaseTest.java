/*
 * Checks on a fresh Robolectric database that chapter bookmarks and highlights are not stored
 * twice.
 */
package app.bible.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The duplicate checks the reader's bookmark-chapter and highlight actions rest on. */
@RunWith(RobolectricTestRunner.class)
public class BibleDatabaseTest {

    @Test
    public void aChapterBookmarkIsFoundByItsOwnBookOnly() {
        BibleDatabase db = new BibleDatabase(RuntimeEnvironment.getApplication());
        assertEquals("Added to Bookmark", db.toggleChapterBookmark(1, 1, 0));
        // Book 11 shares chapter 1 with book 1, so a lookup that confused the two book numbers
        // would report this add as a duplicate.
        assertEquals("Added to Bookmark", db.toggleChapterBookmark(11, 1, 0));
        assertEquals("Already Available in Bookmark", db.toggleChapterBookmark(1, 1, 0));
        assertEquals("Already Available in Bookmark", db.toggleChapterBookmark(11, 1, 0));
        assertEquals(2, db.getBookmarks().size());
    }

    @Test
    public void theSameHighlightIsStoredOnce() {
        BibleDatabase db = new BibleDatabase(RuntimeEnvironment.getApplication());
        String verse = "2  Sapagka't ang hari ay umawit. (1:1:2)\n";
        assertEquals("Highlighted the Verse", db.addHighlight("1", "1", verse, "#FFC1C1"));
        // Repeating the same verse and colour still reports success but adds no row.
        assertEquals("Highlighted the Verse", db.addHighlight("1", "1", verse, "#FFC1C1"));
        assertEquals(1, db.getHighlights().size());
        db.addHighlight("1", "1", verse, "B");
        // A different colour counts as a new highlight, and rows are listed as [text, colour]
        // pairs in insertion order.
        assertEquals("[[" + verse + ", #FFC1C1], [" + verse + ", B]]", "" + db.getHighlights());
    }
}
