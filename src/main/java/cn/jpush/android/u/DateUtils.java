package cn.jpush.android.u;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Date helpers. SimpleDateFormat is not thread-safe, so shared formats are handed out one per
 * thread.
 */
public class DateUtils {
    public static final Object LOCK = new Object();

    // Creates one SimpleDateFormat per thread for the given pattern
    public static class SimpleDateFormatThreadLocal extends ThreadLocal {
        public String pattern;

        @Override
        public Object initialValue() {
            return createFormat();
        }

        public SimpleDateFormatThreadLocal(String pattern) {
            this.pattern = pattern;
        }

        public SimpleDateFormat createFormat() {
            return new SimpleDateFormat(this.pattern, Locale.ENGLISH);
        }
    }

    public static ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>> FORMAT_CACHE = new ConcurrentHashMap<>();

    /**
     * Returns this thread's formatter for the pattern. Each pattern's ThreadLocal is created and
     * cached once; the second lookup under LOCK stops two threads from inserting different
     * holders.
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
        return tl.get();
    }

    public static boolean isSameDay(long time1, long time2) {
        boolean z = false;
        try {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            // Formatting then parsing drops the milliseconds but keeps the day.
            String ds = simpleDateFormat.format(Long.valueOf(time1));
            String ds2 = simpleDateFormat2.format(Long.valueOf(time2));
            Date date1 = simpleDateFormat.parse(ds);
            Date date2 = simpleDateFormat2.parse(ds2);
            cal1.setTime(date1);
            cal2.setTime(date2);
            // Fields 0, 1 and 6 are Calendar.ERA, YEAR and DAY_OF_YEAR, compared in the default
            // time zone. Any exception yields false.
            if (!(cal1.get(0) == cal2.get(0) && cal1.get(1) == cal2.get(1) && cal1.get(6) == cal2.get(6))) {
                return false;
            }
            z = true;
            return z;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone. Null, empty or unparsable input
     * returns -1.
     */
    public static long parseTime(String rawTime) {
        if (!TextUtils.isEmpty(rawTime)) {
            try {
                return getFormat("yyyy-MM-dd HH:mm:ss").parse(rawTime).getTime();
            } catch (ParseException e) {
            }
        }
        return -1;
    }
}
