/*
 * Keeps one SimpleDateFormat per pattern and per thread, checks whether two epoch-millisecond
 * times fall on the same calendar day, and parses "yyyy-MM-dd HH:mm:ss" text into milliseconds.
 * getFormat finds the pattern's ThreadLocal in a concurrent map and creates it under LOCK when
 * missing. Each thread then gets its own formatter from that ThreadLocal. parseTime goes through
 * getFormat, while isSameDay builds its own formatters on each call.
 */
package cn.jpush.android.u;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class DateUtils {
    /**
     * Guards only the creation of new map entries in getFormat; lookups of existing patterns never
     * take it.
     */
    public static final Object LOCK = new Object();

    // Creates one SimpleDateFormat per thread for the given pattern
    public static class SimpleDateFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {
        public String pattern;

        @Override
        public SimpleDateFormat initialValue() {
            return createFormat();
        }

        public SimpleDateFormatThreadLocal(String pattern) {
            this.pattern = pattern;
        }

        /**
         * Uses Locale.ENGLISH, so month and day names are parsed and formatted the same whatever
         * the device locale.
         */
        public SimpleDateFormat createFormat() {
            return new SimpleDateFormat(this.pattern, Locale.ENGLISH);
        }
    }

    public static ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>> FORMAT_CACHE = new ConcurrentHashMap<>();

    /**
     * Second lookup inside the lock: two threads that both miss on a new pattern end up sharing
     * the single ThreadLocal stored by the first.
     */
    public static SimpleDateFormat getFormat(String pattern) {
        ThreadLocal<SimpleDateFormat> tl = FORMAT_CACHE.get(pattern);
        if (tl == null) {
            synchronized (LOCK) {
                tl = FORMAT_CACHE.get(pattern);
                if (tl == null) {
                    tl = new SimpleDateFormatThreadLocal(pattern);
                    FORMAT_CACHE.put(pattern, tl);
                }
            }
        }
        // A thread's first get runs initialValue and builds a formatter for that thread alone,
        // because SimpleDateFormat is not safe to share between threads.
        return tl.get();
    }

    public static boolean isSameDay(long time1, long time2) {
        try {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            // The format-then-parse round trip drops the milliseconds, which does not change the
            // calendar day being compared.
            String text1 = format1.format(time1);
            String text2 = format2.format(time2);
            Date date1 = format1.parse(text1);
            Date date2 = format2.parse(text2);
            cal1.setTime(date1);
            cal2.setTime(date2);
            // Compared in the default time zone. Any exception yields false.
            if (!(cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR))) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static long parseTime(String rawTime) {
        if (!TextUtils.isEmpty(rawTime)) {
            try {
                return getFormat("yyyy-MM-dd HH:mm:ss").parse(rawTime).getTime();
            } catch (ParseException e) {
            }
        }
        // Returns -1 for null or empty text and for text the pattern cannot parse; otherwise the
        // milliseconds are read in the default time zone.
        return -1;
    }
}
