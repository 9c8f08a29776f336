/*
 * Checks DatabaseManager's recent-file and extension data through Robolectric's application
 * context. The tests expect recency to follow the local clock, so hour() shifts the default zone
 * to fake a local hour. @After puts the original zone back so later tests see the real one.
 */
package com.example.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.printer.model.Office;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private final TimeZone zone = TimeZone.getDefault();
    private final DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());

    /** Moves the clock's zone so that the local hour is now the given one, on today's date. */
    private void hour(int hour) {
        // Only the hour moves, and minutes stay as they are. Example: at 09:xx UTC, hour(11) gives
        // offset 2 and zone GMT+02:00, while hour(1) gives -8 and GMT-08:00, since %+03d always
        // writes a sign and two digits.
        int offset = hour - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void recentGivesOneRowPerPathNewestFirstAtMostFifteen() {
        // The two inserts of one path must collapse to one row, and the insert made at 13:00 must
        // sort above the one made at 11:00.
        hour(11);
        db.insertData("a.pdf", "/a.pdf");
        db.insertData("a.pdf", "/a.pdf");
        hour(13);
        db.insertData("b.pdf", "/b.pdf");
        ArrayList<Office> recent = db.getRecent();
        assertEquals(2, recent.size());
        assertEquals("/b.pdf", recent.get(0).getPath());
        assertEquals("/a.pdf", recent.get(1).getPath());

        // After 20 more distinct paths, 22 in all, getRecent must cap its result at 15.
        for (int i = 0; i < 20; i++) {
            db.insertData(i + ".pdf", "/" + i + ".pdf");
        }
        assertEquals(15, db.getRecent().size());
    }

    @Test
    public void recentRowsAreNumberedFoundUpdatedAndDeleted() {
        // On a fresh database checkData is false and getMaxID gives 1. After two inserts, getMaxID
        // and getCount both give 3.
        assertFalse(db.checkData());
        assertEquals(1, db.getMaxID());
        db.insertData("a.pdf", "/a.pdf");
        db.insertData("b.pdf", "/b.pdf");
        assertEquals(3, db.getMaxID());
        assertEquals(3, db.getCount());
        assertTrue(db.checkRecent("/a.pdf"));

        hour(11);
        db.insertData("c.pdf", "/c.pdf");
        // updateRecent at 10:00 must not lift /a.pdf above /c.pdf, which was inserted at 11:00,
        // but at 12:00 it must, so an update rewrites the row's time.
        hour(10);
        db.updateRecent("/a.pdf");
        assertEquals("/c.pdf", db.getRecent().get(0).getPath());
        hour(12);
        db.updateRecent("/a.pdf");
        assertEquals("/a.pdf", db.getRecent().get(0).getPath());

        db.deleteData("/a.pdf");
        assertFalse(db.checkRecent("/a.pdf"));
        assertTrue(db.checkRecent("/b.pdf"));
    }

    @Test
    public void extensionsMatchBySuffix() {
        // The extension is stored without a dot, yet report.pdf matches and notes.txt does not, so
        // matching goes by suffix.
        db.insertExtension("pdf");
        assertTrue(db.checkExtension("report.pdf"));
        assertFalse(db.checkExtension("notes.txt"));
    }
}
