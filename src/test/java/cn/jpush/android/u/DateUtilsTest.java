/*
 * Tests DateUtils: parsing of "yyyy-MM-dd HH:mm:ss" text to epoch millis, with -1 for bad or null
 * input; same-day checks; and a format cache kept per thread and pattern. The default time zone is
 * set to UTC where results depend on it. It is put back after every test, so later tests see the
 * JVM's own zone.
 */
package cn.jpush.android.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;

public class DateUtilsTest {
    /**
     * Captured when the test instance is built, before any test body changes the default.
     */
    private final TimeZone saved = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(saved);
    }

    /** The README example, line for line. */
    @Test
    public void readmeExample() {
        // A fixed zone makes the epoch millis and day boundaries below the same on every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));    // the outputs below are for UTC
        long t = DateUtils.parseTime("2020-01-02 03:04:05"); // 1577934245000
        long bad = DateUtils.parseTime("2020-01-02");        // -1 (not "yyyy-MM-dd HH:mm:ss")
        long none = DateUtils.parseTime(null);               // -1
        boolean same = DateUtils.isSameDay(t, 1577999999000L);     // true  (2020-01-02 21:19:59)
        boolean other = DateUtils.isSameDay(t, 1578009600000L);    // false (2020-01-03 00:00:00)
        String day = DateUtils.getFormat("dd/MM/yyyy").format(new Date(t)); // "02/01/2020"
        // This is an identity check: two calls on one thread with one pattern must return the very
        // same SimpleDateFormat object.
        boolean cached = DateUtils.getFormat("dd/MM/yyyy") == DateUtils.getFormat("dd/MM/yyyy"); // true: one format per thread and pattern

        assertEquals(1577934245000L, t);
        assertEquals(-1, bad);
        assertEquals(-1, none);
        assertTrue(same);
        assertFalse(other);
        assertEquals("02/01/2020", day);
        assertTrue(cached);
    }

    @Test
    public void eachThreadGetsItsOwnFormat() throws Exception {
        SimpleDateFormat mine = DateUtils.getFormat("HH:mm");
        AtomicReference<SimpleDateFormat> theirs = new AtomicReference<>();
        Thread thread = new Thread(() -> theirs.set(DateUtils.getFormat("HH:mm")));
        thread.start();
        thread.join();
        assertNotSame(mine, theirs.get());
    }
}
